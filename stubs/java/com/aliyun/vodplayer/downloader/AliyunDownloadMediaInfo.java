/*
 * Stand-in for Aliyun VOD's AliyunDownloadMediaInfo (the Aliyun player SDK is not served on
 * Maven Central). Here: one downloadable rendition of a video (vid, definition, format) with its
 * download state, progress, size and saved path.
 */
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {

    public enum Status {
        Idle, Prepare, Wait, Start, Stop, Complete, Error
    }

    private String vid;
    private String quality;
    private String format;
    private String title;
    private String coverUrl;
    private String savePath;
    private long duration;
    private int size;
    private int progress;
    private int downloadIndex;
    private int encripted;
    private Status status = Status.Idle;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public int isEncripted() {
        return encripted;
    }

    public void setEncripted(int encripted) {
        this.encripted = encripted;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
