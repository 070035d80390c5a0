/*
 * Holds one answer or reply to a question: the author's ID and object, a parent ID, the question
 * ID, the text and time, like data, a reply count and a state. All numeric fields are primitives,
 * so an unset one reads 0; pid is 0 until a caller sets it.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 回答、回复Model
 */
public class Reply implements Serializable {

    private int id;
    private int userId; //用户id
    /**
     * Stored beside userId; setting one does not update the other.
     */
    private UserEntity user;
    private int pid; //父级ID
    private int zan; //赞的总数
    private String replyDate; //回答/回复时间
    private int questionId;
    private String content;//回复内容
    private boolean isZan; //判断是否点赞
    private String shortName;
    /**
     * Set by callers; nothing here counts child replies to produce it.
     */
    private int replyCount;
    private int state;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getShortName() {
        return shortName;
    }

    public int getState() {
        return state;
    }

    public UserEntity getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public int getZan() {
        return zan;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * setZan is overloaded: setZan(true) sets this flag and setZan(3) sets the zan count to 3, and
     * neither call touches the other field.
     */
    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

}
