/*
 * Holds one member's result row: user id and name, score, total, seconds, task id and num.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 成员信息
 */
public class JoinTestMember implements Serializable {
    /**
     * Fields are boxed Integers but the setters take int, so a getter returns null until its
     * setter runs and never null after. Callers unboxing an unset field get a
     * NullPointerException.
     */
    private Integer userId;
    private String userName;
    private Integer score;
    private Integer total;
    private Integer seconds;
    private Integer taskId;
    private Integer num;

    public Integer getNum() {
        return num;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
