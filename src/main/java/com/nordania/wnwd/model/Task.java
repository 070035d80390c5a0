/*
 * Holds a user's result on a task (counts, seconds and score), with getters only.
 */
package com.nordania.wnwd.model;

public class Task {

    private Integer taskId;
    private Integer num;
    private Integer total;
    private Integer seconds;
    private Integer score;
    private int userId;
    private String userName;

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

    /**
     * Returns the primitive userId boxed as an Integer, so unlike the other Integer getters it
     * never returns null; an unset value reads 0.
     */
    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
