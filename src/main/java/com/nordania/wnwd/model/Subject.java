package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 主题
 */
public class Subject implements Serializable {

    private int id;
    private int pid; //父主题id，0 为分组
    private String name;
    private String icon;
    private Integer userId; //关注该主题的用户id，未关注为 null

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
