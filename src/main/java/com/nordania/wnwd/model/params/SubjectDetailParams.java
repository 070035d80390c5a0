package com.nordania.wnwd.model.params;

/**
 * 主题下的问题列表
 */
public class SubjectDetailParams {

    private int id; //主题id
    private int userId;
    private String deviceId;
    private int start;
    private int rows;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getStart() {
        return start;
    }

    public int getRows() {
        return rows;
    }
}
