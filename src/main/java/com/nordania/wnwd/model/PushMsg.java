package com.nordania.wnwd.model;

/**
 * 消息推送列表中的一条
 */
public class PushMsg {

    private String id;
    private String title;
    private String createDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }
}
