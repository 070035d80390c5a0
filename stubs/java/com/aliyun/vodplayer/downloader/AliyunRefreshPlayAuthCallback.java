/*
 * Stand-in for Aliyun VOD's AliyunRefreshPlayAuthCallback (the Aliyun player SDK is not served
 * on Maven Central). Here: kept by the AliyunDownloadManager stand-in; its authorisations never
 * expire, so it is not asked.
 */
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

public interface AliyunRefreshPlayAuthCallback {
    AliyunPlayAuth refreshPlayAuth(String vid, String quality, String format, String title, boolean encripted);
}
