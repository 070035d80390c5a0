/*
 * Holds telephone, secret and code, filled either field by field after the empty constructor or
 * all at once.
 */
package com.nordania.wnwd.model.params;

public class RegisterParams {
    private String code;
    private String secret;
    private String telephone;

    /**
     * Leaves all three fields null until the setters run.
     */
    public RegisterParams() {
    }

    public String getCode() {
        return code;
    }

    public String getSecret() {
        return secret;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Argument order is telephone, secret, code, which differs from the field order.
     */
    public RegisterParams(String telephone, String secret, String code) {
        this.telephone = telephone;
        this.secret = secret;
        this.code = code;
    }

}
