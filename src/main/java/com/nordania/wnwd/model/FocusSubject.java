/*
 * Holds one followed subject's data as a mutable bean: text fields, counters, ordering and
 * grouping values, and the following user's id and follow time. Each value is read and written
 * through a plain getter and setter with no checks or derived values.
 */
package com.nordania.wnwd.model;

import java.util.Date;

/**
 * 关注主题
 */
public class FocusSubject {

    private String content;
    private int id;
    private String name;
    private int focusUserCount;
    private int pid;
    private int goodQuestionCount;
    private String icon;
    /**
     * sortNum is an int, so an unset subject sorts as 0 alongside any subject explicitly given 0,
     * and ties are not broken here.
     */
    private int sortNum;//排序
    private int userId;
    /**
     * java.util.Date is mutable, and getFollowedDate and setFollowedDate pass the same reference
     * through, so a caller changing the returned Date changes this object too. It is null until
     * set.
     */
    private Date followedDate;
    private String groupName;
    /**
     * Counters are primitive ints, so a missing value reads as 0 rather than null, and nothing
     * here rejects negatives.
     */
    private int questionCount;//问答数

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFocusUserCount() {
        return focusUserCount;
    }

    public int getPid() {
        return pid;
    }

    public int getGoodQuestionCount() {
        return goodQuestionCount;
    }

    public String getIcon() {
        return icon;
    }

    public int getSortNum() {
        return sortNum;
    }

    public int getUserId() {
        return userId;
    }

    public Date getFollowedDate() {
        return followedDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFocusUserCount(int focusUserCount) {
        this.focusUserCount = focusUserCount;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setGoodQuestionCount(int goodQuestionCount) {
        this.goodQuestionCount = goodQuestionCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFollowedDate(Date followedDate) {
        this.followedDate = followedDate;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
