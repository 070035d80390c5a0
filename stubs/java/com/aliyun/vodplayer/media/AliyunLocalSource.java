/*
 * Stand-in for Aliyun VOD's AliyunLocalSource (the Aliyun player SDK is not served on Maven
 * Central). Here: a source given by a local path or a plain URL, for the AliyunVodPlayer
 * stand-in.
 */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {

    private final String source;

    private AliyunLocalSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source);
        }
    }
}
