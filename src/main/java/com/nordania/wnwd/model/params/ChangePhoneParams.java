package com.nordania.wnwd.model.params;

/**
 * 修改手机号
 */
public class ChangePhoneParams {

    private String userId;
    private String telephone;
    private String code; //短信验证码

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getCode() {
        return code;
    }
}
