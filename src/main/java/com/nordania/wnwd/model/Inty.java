/*
 * Holds one record of a type code, a points amount, a memo, an id and a creation date kept as
 * text, each read and written through plain accessors.
 */
package com.nordania.wnwd.model;

public class Inty {
    private Integer type;
    private Integer points;
    private String memo;
    private Integer id;
    /**
     * createDate stays a String; nothing here parses it or checks its format.
     */
    private String createDate;

    public String getCreateDate() {
        return createDate;
    }

    public Integer getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getType() {
        return type;
    }


    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }


    public void setId(Integer id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
