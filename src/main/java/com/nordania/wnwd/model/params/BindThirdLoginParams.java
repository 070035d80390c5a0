package com.nordania.wnwd.model.params;

/**
 * 绑定/解绑第三方登录；thirdType：1 QQ，2 微信
 */
public class BindThirdLoginParams {

    private Integer userId;
    private String nickName;
    private String thirdId;
    private Integer thirdType;

    public BindThirdLoginParams(Integer userId, String nickName, String thirdId, Integer thirdType) {
        this.userId = userId;
        this.nickName = nickName;
        this.thirdId = thirdId;
        this.thirdType = thirdType;
    }

    public Integer getUserId() {
        return userId;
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
}
