package com.nordania.wnwd.model;

/**
 * 推送消息中的消息id
 */
public class MsgId {

    private String msgId;

    public String getMsgId() {
        return msgId;
    }
}
