/*
 * Stand-in for Aliyun VOD's AliyunPlayAuth (the Aliyun player SDK is not served on Maven
 * Central). Here: a video id with its play authorisation and the wanted definition, for the
 * AliyunVodPlayer and AliyunDownloadManager stand-ins.
 */
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {

    private final String vid;
    private final String playAuth;
    private final String quality;
    private final String format;
    private final String title;
    private final int isEncripted;

    private AliyunPlayAuth(AliyunPlayAuthBuilder builder) {
        this.vid = builder.vid;
        this.playAuth = builder.playAuth;
        this.quality = builder.quality;
        this.format = builder.format;
        this.title = builder.title;
        this.isEncripted = builder.isEncripted;
    }

    public String getVid() {
        return vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public String getQuality() {
        return quality;
    }

    public String getFormat() {
        return format;
    }

    public String getTitle() {
        return title;
    }

    public int getIsEncripted() {
        return isEncripted;
    }

    public static class AliyunPlayAuthBuilder {
        private String vid;
        private String playAuth;
        private String quality;
        private String format;
        private String title;
        private int isEncripted;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIsEncripted(int isEncripted) {
            this.isEncripted = isEncripted;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(this);
        }
    }
}
