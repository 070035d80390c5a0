/*
 * Mutable, serializable set of parameters for downloading one video: vid, optional decryption key
 * id, optional RAM access key pair, format, title, quality with a force flag, and size. Each field
 * has a plain getter and setter and nothing is validated, so an unset String stays null, the size
 * stays 0 and the force flag stays false.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class DownloadDataSource implements Serializable {

    /**
     * Vid
     */
    private String mVid;

    /***
     * 加密视频的解密密钥ID，非加密视频不需要设置
     */
    private String mPlayKey;

    /***
     * RAM鉴权AccessKeyID,需要配置开通RAM服务的AccessKeyID，非RAM鉴权不需要  设置
     */
    private String mAki;

    /***
     * RAM鉴权AccessKeySecret,需要配置开通RAM服务的AccessKeySecret，非RAM鉴权
     * 不需要设置
     */
    private String mAks;

    /***
     * 视频格式
     */
    private String mFormat;

    /**
     * 视频标题
     */
    private String mTitle;

    /***
     * 清晰度
     */
    private String mQuality;

    /**
     * 是否强制使用指定清晰度
     */
    private boolean mForceQuality;

    /***
     * 文件大小
     */
    private int mSize;

    /**
     * Accessors keep the m prefix (getmAki, setmAki), so bean-style tools see property names such
     * as mAki.
     */
    public String getmAki() {
        return mAki;
    }

    public String getmAks() {
        return mAks;
    }

    public String getmFormat() {
        return mFormat;
    }

    public String getmPlayKey() {
        return mPlayKey;
    }

    public String getmQuality() {
        return mQuality;
    }

    /**
     * An int, so sizes above Integer.MAX_VALUE (about 2 GiB) cannot be held.
     */
    public int getmSize() {
        return mSize;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmVid() {
        return mVid;
    }

    /**
     * Defaults to false until setmForceQuality(true) is called.
     */
    public boolean ismForceQuality() {
        return mForceQuality;
    }

    public void setmAki(String mAki) {
        this.mAki = mAki;
    }

    public void setmAks(String mAks) {
        this.mAks = mAks;
    }

    public void setmForceQuality(boolean mForceQuality) {
        this.mForceQuality = mForceQuality;
    }

    public void setmFormat(String mFormat) {
        this.mFormat = mFormat;
    }

    public void setmPlayKey(String mPlayKey) {
        this.mPlayKey = mPlayKey;
    }

    public void setmQuality(String mQuality) {
        this.mQuality = mQuality;
    }

    public void setmSize(int mSize) {
        this.mSize = mSize;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmVid(String mVid) {
        this.mVid = mVid;
    }
}
