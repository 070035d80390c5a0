package com.nordania.wnwd.model;

/**
 * 本地保存的推送消息
 */
public class PushMessage {

    private String id;
    private String title;
    private String content;
    private String time; //接收时间
    private String msgType; //1 详情，2 商品，3 班课，4 问题反馈，5 班课问答
    private String data; //随消息的 json 数据

    public PushMessage(String id, String title, String content, String time, String msgType, String data) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
        this.msgType = msgType;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getData() {
        return data;
    }
}
