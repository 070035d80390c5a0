/*
 * Records one search: an ID, the user who searched, the keyword and when it happened. Getters and
 * setters pass values straight through; the numeric fields default to 0 and the strings to null.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 搜索Model
 */
public class SearchKeyword implements Serializable {

    private int id;
    private int userId;
    private String keyword;
    /**
     * Kept as a string, with no parsing.
     */
    private String searchDate;

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
