/*
 * Holds a userId, sortType, start and rows, plus an optional state.
 */
package com.nordania.wnwd.model.params;

public class SearchAnswerParams {

    private int userId;
    private int sortType;
    private int start;
    private int rows;
    /**
     * The only boxed field, so it alone can be null; the four-argument constructor leaves it null.
     */
    private Integer state;

    public int getRows() {
        return this.rows;
    }

    public int getSortType() {
        return this.sortType;
    }

    public int getStart() {
        return this.start;
    }

    public Integer getState() {
        return state;
    }

    public int getUserId() {
        return this.userId;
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

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * state sits between sortType and start, so the two constructors differ in more than the extra
     * argument.
     */
    public SearchAnswerParams(int userId, int sortType, Integer state, int start, int rows) {
        this.userId = userId;
        this.sortType = sortType;
        this.state = state;
        this.start = start;
        this.rows = rows;
    }
    /**
     * Omits state, so getState returns null; the int fields take the arguments unchecked.
     */
    public SearchAnswerParams(int userId, int sortType,int start, int rows) {
        this.userId = userId;
        this.sortType = sortType;
        this.start = start;
        this.rows = rows;
    }
}
