/*
 * Stand-in for Aliyun VOD's AliyunDownloadConfig (the Aliyun player SDK is not served on Maven
 * Central). Here: the directory downloads are written to and how many run at once; the key
 * file path is kept, nothing is encrypted.
 */
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {

    private String downloadDir;
    private int maxNums = 1;
    private String secretImagePath;

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public int getMaxNums() {
        return maxNums;
    }

    public void setMaxNums(int maxNums) {
        this.maxNums = maxNums;
    }

    public String getSecretImagePath() {
        return secretImagePath;
    }

    public void setSecretImagePath(String secretImagePath) {
        this.secretImagePath = secretImagePath;
    }
}
