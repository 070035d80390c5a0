/*
 * Holds the push extension fields classId, type, status and taskId. All are Strings with getters
 * only, so ids such as taskId stay text, and callers comparing or parsing them work on Strings.
 */
package com.nordania.wnwd.model;

/**
 * 推送扩展信息
 */
public class PushActive {
    private String classId;
    /**
     * 消息类型
     */
    private String type;

    /**
     * 消息状态
     */
    private String status;
    private String taskId;

    public String getClassId() {
        return classId;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }
}
