/*
 * Mutable, serializable single downloadable video inside a DownloadGood, holding its ids, name,
 * vid, length, progress, size text, error code, download state, watched time and an
 * AliyunDownloadMediaInfo from the Aliyun VOD player SDK. The class has plain getters and setters
 * only, with no checks.
 */
package com.nordania.wnwd.model;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.io.Serializable;

public class DownloadSonGoods implements Serializable {
    private Integer courseId;

    private String dlState;

    private String errorCode;

    /**
     * A primitive defaulting to 0, while the other numeric fields are Integer and start null.
     */
    private int haveSeeTime;

    private Integer id;

    private Integer length;

    private String mbCount;

    /**
     * Integer and null until set, so unboxing it unchecked throws NullPointerException.
     */
    private Integer progress;

    private Integer shopId;

    private Integer type;

    private String vid;

    private String name;

    /**
     * Java serialization of this object also writes this SDK object, which must then be
     * serializable or null, or writeObject throws NotSerializableException.
     */
    private AliyunDownloadMediaInfo mediaInfo;

    public Integer getCourseId() {
        return courseId;
    }

    public String getDlState() {
        return dlState;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getHaveSeeTime() {
        return haveSeeTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLength() {
        return length;
    }

    public String getMbCount() {
        return mbCount;
    }

    public AliyunDownloadMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public String getName() {
        return name;
    }

    public Integer getProgress() {
        return progress;
    }

    public Integer getShopId() {
        return shopId;
    }

    public Integer getType() {
        return type;
    }

    public String getVid() {
        return vid;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setDlState(String dlState) {
        this.dlState = dlState;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setHaveSeeTime(int haveSeeTime) {
        this.haveSeeTime = haveSeeTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setMbCount(String mbCount) {
        this.mbCount = mbCount;
    }

    /**
     * Keeps the given reference, so later changes made through the SDK object show here.
     */
    public void setMediaInfo(AliyunDownloadMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

}
