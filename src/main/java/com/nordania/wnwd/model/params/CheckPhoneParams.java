/*
 * Carries a phone number with appid, timestamp, onecestr and sign, all as Strings supplied by the
 * caller, with getters and setters for each.
 */
package com.nordania.wnwd.model.params;

public class CheckPhoneParams {
    private String phone;
    private String appid;
    /**
     * The timestamp is kept as text, not a number or date, so its format is whatever the caller
     * chose.
     */
    private String timestamp;
    private String onecestr;
    private String sign;

    /**
     * Stores the five values as given: nothing here checks them or derives sign from the other
     * fields.
     */
    public CheckPhoneParams(String phone, String appid, String timestamp, String onecestr, String sign) {
        this.phone = phone;
        this.appid = appid;
        this.timestamp = timestamp;
        this.onecestr = onecestr;
        this.sign = sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getOnecestr() {
        return onecestr;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setOnecestr(String onecestr) {
        this.onecestr = onecestr;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
