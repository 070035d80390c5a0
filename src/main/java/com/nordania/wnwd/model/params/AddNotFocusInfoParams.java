/*
 * Mutable holder of three int ids, a subjectIds string and a deviceId string, with a plain getter
 * and setter per field and no logic.
 */
package com.nordania.wnwd.model.params;

public class AddNotFocusInfoParams {

    private String deviceId;
    /**
     * The ids are primitive int, so an unset id reads as 0 rather than null, and an unset id
     * cannot be told apart from an explicit 0.
     */
    private int id;
    private int notFocusUserId;
    /**
     * subjectIds is one String, not a collection.
     */
    private String subjectIds;
    private int userId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getId() {
        return this.id;
    }

    public int getNotFocusUserId() {
        return this.notFocusUserId;
    }

    public String getSubjectIds() {
        return this.subjectIds;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotFocusUserId(int notFocusUserId) {
        this.notFocusUserId = notFocusUserId;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
