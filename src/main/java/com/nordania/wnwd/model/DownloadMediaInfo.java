/*
 * Mutable, serializable description of one video download: vid, title, quality, cover URL,
 * duration in seconds, size in bytes, format, progress, status, save path and a download index.
 * The constructor sets progress and index to 0 and the save path to null, the same values Java
 * would give anyway; the rest stay at defaults until their setters run.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class DownloadMediaInfo implements Serializable {

    /**
     * 视频VID
     */
    private String mVid;

    /**
     * 视频标题
     */
    private String mTitle;

    /**
     * 格式图标对应的清晰度信息
     */
    private String mQuality;

    /**
     * 视频封面地址
     */
    private String mCoverUrl;

    /**
     * 视频文件总时长,单位：秒
     */
    private long mDuration;

    /**
     * 文件大小，单位：字节
     */
    private int mSize;

    /**
     * 格式信息
     */
    private String mFormat;

    /**
     * 已下载进度
     */
    private int mProgress;

    /**
     * 下载状态
     */
    private String mStatus;

    /**
     * 保存路径
     */
    private String mSavePath;

    /**
     * 下载序号
     */
    private int mDownloadIndex;

    public DownloadMediaInfo(){
        mProgress = 0;
        mSavePath = null;
        mDownloadIndex = 0;
    }
    public String getmCoverUrl() {
        return mCoverUrl;
    }

    public int getmDownloadIndex() {
        return mDownloadIndex;
    }

    public long getmDuration() {
        return mDuration;
    }

    public String getmFormat() {
        return mFormat;
    }

    public int getmProgress() {
        return mProgress;
    }

    public String getmQuality() {
        return mQuality;
    }

    public String getmSavePath() {
        return mSavePath;
    }

    /**
     * Bytes as an int, so files of 2^31 bytes or more cannot be represented.
     */
    public int getmSize() {
        return mSize;
    }

    public String getmStatus() {
        return mStatus;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmVid() {
        return mVid;
    }

    public void setmCoverUrl(String mCoverUrl) {
        this.mCoverUrl = mCoverUrl;
    }

    public void setmDownloadIndex(int mDownloadIndex) {
        this.mDownloadIndex = mDownloadIndex;
    }

    /**
     * Seconds as a long, stored without a range check.
     */
    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public void setmFormat(String mFormat) {
        this.mFormat = mFormat;
    }

    /**
     * Stored as given; this class does not bound it or fix its scale.
     */
    public void setmProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    public void setmQuality(String mQuality) {
        this.mQuality = mQuality;
    }

    /**
     * Remains null until a path is set here.
     */
    public void setmSavePath(String mSavePath) {
        this.mSavePath = mSavePath;
    }

    public void setmSize(int mSize) {
        this.mSize = mSize;
    }

    /**
     * A free String; no fixed set of status values is enforced here.
     */
    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmVid(String mVid) {
        this.mVid = mVid;
    }
}
