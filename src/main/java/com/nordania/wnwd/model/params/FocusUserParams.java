/*
 * Serializable holder of a userId, a deviceId and a start and rows pair, each with a plain getter
 * and setter.
 */
package com.nordania.wnwd.model.params;

import java.io.Serializable;

public class FocusUserParams implements Serializable {

    private String deviceId;
    /**
     * rows and start are primitive ints with no range check, so both are 0 until set and negative
     * values are stored as given.
     */
    private int rows;
    private int start;
    private int userId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getRows() {
        return this.rows;
    }

    public int getStart() {
        return this.start;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
