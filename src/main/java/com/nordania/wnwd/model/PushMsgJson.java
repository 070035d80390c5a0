/*
 * Pairs a message type with its data payload, both kept as plain Strings with getters and setters.
 */
package com.nordania.wnwd.model;

/**
 * 推送消息
 * 
 */
public class PushMsgJson {
	
	/**
	 * 消息类型
	 */
    private String msgType;
    /**
     * data is a String, so any structure inside it must be parsed by whoever reads it.
     */
    private String data;
    
    public String getMsgType() {
        return msgType;
    }

    public String getData() {
        return data;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setData(String data) {
        this.data = data;
    }
}
