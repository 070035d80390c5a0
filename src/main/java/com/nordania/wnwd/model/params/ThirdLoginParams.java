/*
 * Carries a nickName, thirdId and thirdType, the same three fields BindPhoneParams holds beside a
 * telephone, code and secret.
 */
package com.nordania.wnwd.model.params;

public class ThirdLoginParams {
    private String nickName;
    private String thirdId;
    private Integer thirdType;

    /**
     * Sole constructor, so instances always start with all three values; thirdType is a boxed
     * Integer and may be null.
     */
    public ThirdLoginParams(String nickName, String thirdId, Integer thirdType) {
        this.nickName = nickName;
        this.thirdId = thirdId;
        this.thirdType = thirdType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getThirdId() {
        return thirdId;
    }

    public Integer getThirdType() {
        return thirdType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdType(Integer thirdType) {
        this.thirdType = thirdType;
    }
}
