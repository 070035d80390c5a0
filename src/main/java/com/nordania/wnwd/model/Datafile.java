package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 问题的资料文件
 */
public class Datafile implements Serializable {

    private int id;
    private String name;
    private String fileUrl;
    private double price; //价格，0 为免费
    private int downCount; //下载人数
    private long lastDate; //上传时间（毫秒）
    private int state;

    public int getDownCount() {
        return downCount;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getLastDate() {
        return lastDate;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }
}
