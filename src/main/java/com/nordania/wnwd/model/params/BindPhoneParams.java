/*
 * Mutable holder with the same thirdId, thirdType, nickName and telephone as BindPhoneNewParams,
 * but with a code and a secret in place of a password.
 */
package com.nordania.wnwd.model.params;

public class BindPhoneParams {
    /**
     * code and secret are plain Strings stored as set, with no format check.
     */
    private String code;
    private String nickName;
    private String secret;
    private String telephone;
    private String thirdId;
    /**
     * Boxed Integer, so an unset thirdType stays null; unboxing it without a check would throw
     * NullPointerException.
     */
    private Integer thirdType;

    public String getCode() {
        return code;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSecret() {
        return secret;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getThirdId() {
        return thirdId;
    }

    public Integer getThirdType() {
        return thirdType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdType(Integer thirdType) {
        this.thirdType = thirdType;
    }
}
