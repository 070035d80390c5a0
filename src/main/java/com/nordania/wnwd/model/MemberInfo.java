/*
 * Holds one member's record: ids, experience, image, join and live times, status, state, type,
 * count and name. Only num and type have setters; the other fields are read through getters alone,
 * so within this class they stay null unless written directly.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 成员信息
 */
public class MemberInfo implements Serializable {

    private Integer classId;
    private Integer experience;
    private Integer id;
    private String img;
    private String joinTime;
    private String liveTime;
    private Integer num;
    private Integer status;
    private Integer userId;
    private Integer state;

    /**
     * count is declared after its getter, and like the other Integer fields it reads as null when
     * unset.
     */
    public Integer getCount() {
        return count;
    }

    private Integer count;

    private String userName;
    private Integer type;

    public Integer getNum() {
        return num;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getClassId() {
        return classId;
    }

    public Integer getExperience() {
        return experience;
    }

    public Integer getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public Integer getState() {
        return state;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }


    public void setNum(Integer num) {
        this.num = num;
    }

    /**
     * setType takes an int and boxes it, so once it is set, getType never returns null.
     */
    public void setType(int type) {
        this.type = type;
    }


}
