package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 班课
 */
public class BkClass implements Serializable {

    private int id;
    private String name;
    private String img; //封面图
    private String teacherName; //授课老师

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
