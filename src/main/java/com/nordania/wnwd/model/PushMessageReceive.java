package com.nordania.wnwd.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的推送消息列表
 */
public class PushMessageReceive {

    private List<PushMessage> messages = new ArrayList<>();

    public List<PushMessage> getMessages() {
        return messages;
    }
}
