/*
 * Holds one test paper with its settings and a user's progress on it: name, question count,
 * length, knowledge point, type, auto-submit and answer-view settings, the practice answer ID,
 * start and end times, total and earned score, finished count and last date. Each accessor stores
 * or returns the value as given, and no setter checks one field against another.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class TestPaper implements Serializable{

    private Integer id;
    private String name;
    private int testCount;
    /**
     * An Integer, so it stays null until set, unlike testCount, which reads 0.
     */
    private Integer length;
    private Integer kpId;
    private int type;
    /**
     * An int setting rather than a boolean; this class does not interpret its value.
     */
    private int autoCommit;//启用自动交卷功能
    private int answerId; //练习答案ID
    /**
     * Start and end times are plain strings, kept without parsing.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * totalScore and score are separate ints; no method here works out either one from item
     * results.
     */
    private int totalScore;
    private int finishedCount;
    private int score;
    /**
     * Another int setting, stored as given and not interpreted here.
     */
    private int viewAnswer;
    private String lastDate;

    public int getAnswerId() {
        return answerId;
    }

    public int getAutoCommit() {
        return autoCommit;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public Integer getId() {
        return id;
    }

    public Integer getKpId() {
        return kpId;
    }

    public String getLastDate() {
        return lastDate;
    }

    public Integer getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTestCount() {
        return testCount;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getType() {
        return type;
    }

    public int getViewAnswer() {
        return viewAnswer;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setAutoCommit(int autoCommit) {
        this.autoCommit = autoCommit;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewAnswer(int viewAnswer) {
        this.viewAnswer = viewAnswer;
    }
}
