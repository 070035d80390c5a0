/*
 * Fallback DownloadCallback that addDownload uses when given none. It ignores start, waiting,
 * progress and stop, and shows a long toast from the application context on success and on error.
 */
package com.nordania.wnwd.download;

import android.view.View;
import android.widget.Toast;

import org.xutils.x;

import java.io.File;

public class ToastDownloadCallback extends DownloadCallback {

    /**
     * Passes the view on to DownloadCallback's injection; DownloadManager2 supplies null.
     */
    public ToastDownloadCallback(View callbackView, DownloadInfo downloadInfo) {
        super(callbackView, downloadInfo);
    }

    @Override
    public void onProgress(long total, long current) {

    }

    @Override
    public void onStopped(org.xutils.common.Callback.CancelledException cancelledException) {

    }

    @Override
    public void onSuccess(File result) {
        Toast.makeText(x.app(), "", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(x.app(), "", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onWaiting() {

    }
}
