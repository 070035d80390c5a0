/*
 * Checks the server for a newer app version, offers it in a non-cancelable dialog, and downloads
 * the APK through the system DownloadManager while a progress dialog shows the megabytes received.
 * Control runs checkUpdate → requestVersionInfo → showUpdateDialog → startDownload, which enqueues
 * the request, starts polling and registers the completion receiver. downloadId links these steps:
 * the poller queries by it and the receiver ignores completions for any other id. silentMode is
 * set on each checkUpdate call and read when the response arrives; it decides whether errors are
 * toasted and whether a version flagged in preferences is skipped.
 */
package com.nordania.wnwd.util;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.result.VersionResult;

public class AppUpdater {
    private BroadcastReceiver downloadReceiver;
    private Context context;
    /**
     * Zero until startDownload stores the id returned by enqueue; startProgressPolling does
     * nothing while it is still zero.
     */
    private long downloadId;
    private ProgressDialog progressDialog;
    private DownloadManager downloadManager;
    private boolean silentMode;
    private final ProgressPoller progressPoller = new ProgressPoller();

    public AppUpdater(Context context) {
        // Built here but registered only in startDownload, so it hears completions only after a
        // download is enqueued. On a matching id it dismisses the progress dialog and unregisters
        // itself, using the outer context because its own parameter shadows the field, so each
        // download needs a fresh registration.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) return;
                progressDialog.dismiss();
                AppUpdater.this.context.unregisterReceiver(this);
            }
        };
        this.context = context;
    }

    /**
     * Runs once per poll tick, reading the bytes received and the total size for downloadId and
     * forwarding them to progressHandler. A null cursor or an empty result shows a failure toast
     * instead.
     */
    private void queryDownloadProgress() {

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(
                downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            ToastUtil.showToast(context, "下载失败");
        } else {
            if (!cursor.moveToFirst()) {
                ToastUtil.showToast(context, "下载失败");
                if (!cursor.isClosed()) cursor.close();
                return;
            }

            int soFarBytes = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalBytes = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            Message msg = Message.obtain();
            // DownloadManager reports a total of -1 until the size is known, so such ticks send
            // nothing and the dialog keeps its previous values.
            if (totalBytes > 0) {
                msg.what = 1001;
                msg.arg1 = soFarBytes;
                msg.arg2 = totalBytes;
                progressHandler.sendMessage(msg);
            }

            if (!cursor.isClosed()) cursor.close();
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs AppUpdater, so
     * construction must happen on a looper thread, normally the main thread, where the dialog
     * updates then run.
     */
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001 && progressDialog != null) {
                // Integer division gives whole megabytes: 5,767,168 of 10,485,760 bytes becomes 5
                // of 10, which the "%1d M /%2d M" format displays.
                int soFarMb = msg.arg1 / 1024 / 1024, totalMb = msg.arg2 / 1024 / 1024;
                progressDialog.setProgress(soFarMb);
                progressDialog.setMax(totalMb);
            }
        }
    };

    /**
     * Each run queries once, then schedules the same instance again 100 ms later on
     * progressHandler, forming a repeating chain on that handler's thread.
     */
    private class ProgressPoller implements Runnable {
        @Override
        public void run() {
            queryDownloadProgress();
            progressHandler.postDelayed(progressPoller, 100);
        }
    }

    private void startProgressPolling() {
        if (downloadId != 0) {
            showProgressDialog(context, "下载中...");
            progressHandler.post(progressPoller);
        }
    }

    /**
     * Builds the offer dialog from view_update_dialog with the server's release notes; it is
     * non-cancelable, so one of its two buttons must be pressed to close it.
     */
    private void showUpdateDialog(final VersionResult.Version version) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.view_update_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        final TextView updateContent = v.findViewById(R.id.update_content);
        final CheckBox remindCheck = v.findViewById(R.id.update_id_check);
        updateContent.setText(version.content);
        remindCheck.setVisibility(View.GONE);
        dialog.setCancelable(false);
        final Button btnYes = (Button) v.findViewById(R.id.update_id_ok);
        final Button btnNo = (Button) v.findViewById(R.id.update_id_cancel);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startDownload(version);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (remindCheck.isChecked()) {
                    // Storing true under "version" plus the version value makes later silent
                    // checks skip this version; non-silent checks ignore the flag.
                    PreferenceHelper.putBoolean("version" + version.version, true);
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Silent mode waits 200 ms before requesting and shows no error toasts; otherwise the request
     * goes out at once, followed by a please-wait toast.
     */
    public void checkUpdate(boolean isSlientMode) {
        silentMode = isSlientMode;
        if (silentMode) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    requestVersionInfo();
                }
            }, 200);
        } else {
            requestVersionInfo();
            ToastUtil.showToast(context, R.string.please_wait);
        }
    }

    private void startDownload(final VersionResult.Version version) {

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(version.url);

        // The destination name set below combines the version with the current time in
        // milliseconds, so repeated downloads of one version get distinct files.
        DownloadManager.Request req = new DownloadManager.Request(uri);
        // Android 10 and later accept only a standard public directory here.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "wnwd/apk/wnwd_" + version.version + "_" + System.currentTimeMillis() + ".apk");
        req.setTitle("蜗牛问答" + version.name);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        req.setMimeType("application/vnd.android.package-archive");
        req.setAllowedOverRoaming(true);
        // The id is stored before polling starts and before the receiver is registered, since both
        // compare against it.
        downloadId = downloadManager.enqueue(req);
        startProgressPolling();

        context.registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Sends the stored location, read as strings that default to "0.0". A stored value that fails
     * to parse throws NumberFormatException, which the catch below prints, and no request is made.
     */
    private void requestVersionInfo() {
        try {
            double longitude = Double.parseDouble(PreferenceHelper.getString("longitude", "0.0"));
            double latitude = Double.parseDouble(PreferenceHelper.getString("latitude", "0.0"));
            int clientAppId = ToastUtil.getClientAppId(context);
            String sign = ToastUtil.getSign(context);
            ApiClient.getApiService()
                    .checkVersion(1, ToastUtil.getClientAppId(context), ToastUtil.getSign(context), longitude, latitude, "YOUR_APP_KEY")
                    .enqueue(new ApiCallback<VersionResult>() {
                        @Override
                        public void onSuccess(VersionResult rst) {
                            final VersionResult.Version version = rst.data;
                            // In silent mode a version flagged as skipped shows nothing; a
                            // non-silent check always shows the dialog.
                            if (!silentMode || !PreferenceHelper.getBoolean("version" + version.version, false)) {
                                showUpdateDialog(version);
                            }
                        }

                        @Override
                        public void onError(String errorResp) {
                            // Errors and failures are toasted only in non-silent mode, so
                            // background checks fail quietly.
                            if (!silentMode) ToastUtil.showToast(context, errorResp);
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailed(VersionResult rst) {
                            if (!silentMode) ToastUtil.showToast(context, rst.getMsg());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The dialog is created with the context passed on the first call and then reused; later calls
     * only reset the message and show it again.
     */
    public void showProgressDialog(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressNumberFormat("%1d M /%2d M");
        }

        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
