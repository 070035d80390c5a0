/*
 * One user's answer to a single question within a task: its answer id, question id, task id and
 * user id, the answer text, the time taken and the wrong-answer flag. The fields are read-only
 * through getters, and BkTaskAnalysis embeds one of these records.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class BkTaskUser implements Serializable {
    private Integer id;//作答ID

    private Integer itemId;//题目id

    private Integer mistaked;//是否错题；1：错题   0：非错题

    private Integer seconds;//用时/s

    private Integer taskId; //任务Id

    private String userAnswer;//用户作答内容

    private Integer userId;//用户id

    public Integer getId() {
        return id;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getMistaked() {
        return mistaked;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public Integer getUserId() {
        return userId;
    }
}
