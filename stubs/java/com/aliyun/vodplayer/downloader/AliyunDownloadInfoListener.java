/*
 * Stand-in for Aliyun VOD's AliyunDownloadInfoListener (the Aliyun player SDK is not served on
 * Maven Central). Here: what the AliyunDownloadManager stand-in reports through, on the main
 * thread.
 */
package com.aliyun.vodplayer.downloader;

import java.util.List;

public interface AliyunDownloadInfoListener {
    void onPrepared(List<AliyunDownloadMediaInfo> infos);

    void onStart(AliyunDownloadMediaInfo info);

    void onProgress(AliyunDownloadMediaInfo info, int percent);

    void onStop(AliyunDownloadMediaInfo info);

    void onCompletion(AliyunDownloadMediaInfo info);

    void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId);

    void onWait(AliyunDownloadMediaInfo info);

    void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index);
}
