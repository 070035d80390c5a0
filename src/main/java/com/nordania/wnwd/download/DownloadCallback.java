/*
 * Base for UI-side download listeners: DownloadTask forwards its start, waiting, progress,
 * success, error and stop events here, but only while this callback's DownloadInfo equals the
 * task's. The constructor binds annotated view fields through xUtils view injection against the
 * given view.
 */
package com.nordania.wnwd.download;

import android.view.View;

import org.xutils.x;

import java.io.File;

public abstract class DownloadCallback {

    protected DownloadInfo info;

    public DownloadCallback(View callbackView, DownloadInfo downloadInfo) {
        info = downloadInfo;
        x.view().inject(this, callbackView);
    }

    public abstract void onProgress(long total, long current);

    public abstract void onStopped(org.xutils.common.Callback.CancelledException cancelledException);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onStart();

    public abstract void onWaiting();

    public final DownloadInfo getInfo() {
        return info;
    }

    /**
     * addDownload calls this to point a caller's callback at the stored record, so that the
     * record's id matches the task's.
     */
    public void setInfo(DownloadInfo info) {
        this.info = info;
    }
}
