package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 班课活动（测试、任务等）
 */
public class ActiveInfo implements Serializable {

    private int id;
    private int classId; //所属班课id
    private String name;
    private int type;
    private int status; //0 未开始，1 进行中，2 已结束
    private int count;
    private int itemCount; //题目数
    private int userCount; //作答人数
    private int time; //时长（分钟）
    private int experience; //学分
    private String userName; //创建人
    private String createTime;
    private String startTime;
    private String endTime;
    private int score; //总分（各题分值之和）

    public int getId() {
        return id;
    }

    public int getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getTime() {
        return time;
    }

    public int getExperience() {
        return experience;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getScore() {
        return score;
    }
}
