/*
 * Holds question text with a userId, sortType, start and rows, and, unlike SearchAnswerParams, has
 * only an implicit no-argument constructor.
 */
package com.nordania.wnwd.model.params;

public class SearchParams {

    private String question;
    /**
     * The int fields default to 0 and the question to null until their setters run; no value is
     * range-checked.
     */
    private int rows;
    private int sortType;
    private int start;
    private int userId;

    public String getQuestion() {
        return this.question;
    }

    public int getRows() {
        return this.rows;
    }

    public int getSortType() {
        return this.sortType;
    }

    public int getStart() {
        return this.start;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
