package com.nordania.wnwd.model.params;

/**
 * 分页参数
 */
public class PageParams {

    private int start;
    private int rows;

    public void setStart(int start) {
        this.start = start;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getStart() {
        return start;
    }

    public int getRows() {
        return rows;
    }
}
