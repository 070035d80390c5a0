/*
 * Mutable holder pairing a telephone and password with thirdId, thirdType and nickName; it has
 * only getters and setters.
 */
package com.nordania.wnwd.model.params;

public class BindPhoneNewParams {
    private String nickName;
    /**
     * The password is kept as a plain String with no masking or clearing in this class.
     */
    private String password;
    private String telephone;
    private String thirdId;
    /**
     * Primitive int, so thirdType is 0 until set, whereas BindPhoneParams uses a nullable Integer
     * for the same name.
     */
    private int thirdType;

    public String getNickName() {
        return this.nickName;
    }

    public String getPassword() {
        return this.password;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getThirdId() {
        return this.thirdId;
    }

    public int getThirdType() {
        return this.thirdType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }
}
