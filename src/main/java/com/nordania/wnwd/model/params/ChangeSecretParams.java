/*
 * Holds a userId with the current secret and a new one, all set together by the only constructor.
 */
package com.nordania.wnwd.model.params;

public class ChangeSecretParams {
    private Integer userId;
    private String secret;
    /**
     * The field name starts with a capital S, so the constructor and setSecretNew assign it
     * without this.; the parameter secretNew differs in case and does not shadow it.
     */
    private String SecretNew;

    public ChangeSecretParams(Integer userId, String secret, String secretNew) {
        this.userId = userId;
        this.secret = secret;
        SecretNew = secretNew;
    }

    public String getSecret() {
        return secret;
    }

    public String getSecretNew() {
        return SecretNew;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSecretNew(String secretNew) {
        SecretNew = secretNew;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
