/*
 * Mutable, serializable node of a course menu, where type tells chapter from section and pid
 * points to the parent node. live, url, urlPush and liveUrl describe the stream or its replay,
 * price, buyFlag and trySeconds the purchase state, and vid the video. Beyond these it carries
 * three extra booleans, isExpand, isDownload and the public field selected, all false until set.
 * Every setter stores its argument without checking it.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class CourseMenu implements Serializable {

    //是否购买	1:购买0:未购买
    private int buyFlag;
    //课程描述
    private String content;
    //课程ID
    private int courseId;
    //------截止日期----------
    private String endTime;
    //--------ID----------
    private int id;
    //课程长度
    private int length;
    //-----------------直播----------------
    //直播标示	1：直播0：录播
    private int live;
    //直播回放地址
    private String liveUrl;
    //课程名称
    private String name;
    //父ID
    private int pid;
    //练习题数
    private int practiceCount;
    //课程单价
    private double price;
    //-------保存地址----------
    private String saveUrl;
    //节ID
    private int sectionId;
    //-----------------直播----------------
    //---------开始日期----------
    private String startTime;
    //课程状态	1：未开始0：正常
    private int status;
    //-------试听时长-----------
    private int trySeconds;
    //课程类型--章/节 -- type = 1/2
    private int type;
    //回放地址
    private String url;
    //直播推流地址
    private String urlPush;
    //---------视频ID----------
    private String vid;
    //-------手机使用----
    private boolean isExpand;
    //代表是否下载
    private boolean isDownload;
    //判断是否选择
     public boolean selected; //是否被选择


    public int getBuyFlag() {
        return buyFlag;
    }

    public String getContent() {
        return content;
    }

    public int getCourseId() {
        return courseId;
    }

    /**
     * Reads isDownload; with this getter and setDownload, bean tools see the property as download,
     * not isDownload.
     */
    public boolean getDownload() {
        return isDownload;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public int getLive() {
        return live;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public int getPracticeCount() {
        return practiceCount;
    }

    /**
     * Stored as double; CourseMenuInfo.SonCourses keeps its price as float, so copying a value
     * from there to here cannot gain back precision already lost.
     */
    public double getPrice() {
        return price;
    }

    public String getSaveUrl() {
        return saveUrl;
    }

    public int getSectionId() {
        return sectionId;
    }

    /**
     * selected is also a public field, so code can change it without setSelected; this getter
     * returns whatever was last written either way.
     */
    public boolean getSelected() {
        return selected;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTrySeconds() {
        return trySeconds;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlPush() {
        return urlPush;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Paired with setExpand, which writes the isExpand field, so bean tools name this property
     * expand.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setBuyFlag(int buyFlag) {
        this.buyFlag = buyFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPracticeCount(int practiceCount) {
        this.practiceCount = practiceCount;
    }

    /**
     * No range check: negative or zero values are stored as given.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Writes the same public field that other code may assign directly.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores any int; only the values listed on the field comment carry a meaning, and nothing
     * here rejects others.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrySeconds(int trySeconds) {
        this.trySeconds = trySeconds;
    }

    /**
     * Accepts any int, not only the chapter and section codes listed on the field.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlPush(String urlPush) {
        this.urlPush = urlPush;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
