/*
 * Downloads an update package through the system DownloadManager and reports its progress to a
 * bound client. Binding starts the download: onBind reads the version extra, enqueues the request
 * and registers a content observer on the downloads provider. Each change the observer sees
 * schedules progressTask on a single-thread executor every two seconds. That task queries the row
 * for downloadId and posts the bytes and status to progressHandler, which turns them into a
 * fraction for the ProgressListener that a client sets through DownloadBinder.getService().
 * onDestroy shuts down the executor, drops pending messages and unregisters the observer.
 */
package com.nordania.wnwd.ui.user.system;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nordania.wnwd.model.result.VersionResult;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {

	public static final float PROGRESS_FACTOR = 2f;
	public static final int MSG_PROGRESS = 1;
	public static final String VERSION_EXTRA = "download_version";
	public static final String URL_EXTRA = "download_url";

	private String downloadUrl;
	/**
	 * Id that enqueue returns; queryProgress filters on it, and startDownload also stores it in
	 * preferences.
	 */
	private long downloadId;

	/**
	 * Set by the bound client; while it is null, progressHandler drops every progress message.
	 */
	private ProgressListener progressListener;

	private DownloadBinder binder;

	private DownloadManager downloadManager;

	private ScheduledExecutorService executor;
	private DownloadObserver observer;

	public DownloadService() {
	}

	/**
	 * The intent's extras must hold a VersionResult.Version under VERSION_EXTRA. The binder
	 * returned here is the one onCreate built.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		VersionResult.Version version = (VersionResult.Version) intent.getExtras().getSerializable(VERSION_EXTRA);
		downloadUrl = version.url;
		startDownload(version);
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The executor and handler are stopped before the observer is unregistered, so no
		// scheduled poll is left to post progress after teardown.
		release();
		unregisterObserver();
	}

	private void startDownload(VersionResult.Version version) {
		downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
		// The observer has to exist before registerObserver, which does nothing while it is null;
		// its constructor also creates the executor that onChange uses.
		observer = new DownloadObserver();
		registerObserver();
		ToastUtil.show(this, "开始下载...");
		Uri uri = Uri.parse(version.url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Adding the version and the current time in milliseconds gives each enqueue its own file
		// name, so a repeat download of the same version gets a new file.
		request.setDestinationInExternalPublicDir("/twaqg/apk/", "twaqg_" + version.version + "_" + System.currentTimeMillis() + ".apk");
		request.setTitle("样例课堂" + version.name);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		downloadId = downloadManager.enqueue(request);
		// The id is kept in preferences under this key so that code outside the service can find
		// the same download.
		PreferenceHelper.putLong("downloadApk_referenceId", downloadId);
	}

	private void registerObserver() {
		if (observer != null) {
			// The second argument, true, also reports changes to child URIs of this path, so
			// updates to single download rows reach onChange.
			getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
					true, observer);
		}
	}

	private void unregisterObserver() {
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
		}
	}

	private void reportProgress() {
		// Runs on the executor thread, so the result is handed to progressHandler as arg1, arg2
		// and obj rather than given to the listener directly.
		int[] data = queryProgress(downloadId);
		progressHandler.sendMessage(progressHandler.obtainMessage(MSG_PROGRESS, data[0], data[1], data[2]));
	}

	// returns downloaded bytes, total bytes and status of the given download
	private int[] queryProgress(long downloadId) {
		// Stays at -1, -1, 0 when no row matches downloadId. The handler then sees arg1 < 0 and
		// reports nothing.
		int[] bytesAndStatus = new int[]{
				-1, -1, 0
		};
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.
						getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressListener != null && MSG_PROGRESS == msg.what) {

				// Skips rows with no known size yet. For example, 512000 of 2048000 bytes gives
				// 0.25 to onProgress.
				if (msg.arg1 >= 0 && msg.arg2 > 0) {
					progressListener.onProgress((float) msg.arg1 / msg.arg2);

					Log.d("--------------------;", (msg.arg1 / msg.arg2) + "");
				}
			}
		}
	};

	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			reportProgress();
		}
	};

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	private void release() {
		if (executor != null && !executor.isShutdown())
			executor.shutdown();
		if (progressHandler != null) {
			progressHandler.removeCallbacksAndMessages(null);
		}
	}

	private class DownloadObserver extends ContentObserver {

		public DownloadObserver() {
			// progressHandler is passed in, so onChange runs on that handler's thread.
			super(progressHandler);
			executor = Executors.newSingleThreadScheduledExecutor();
		}

		@Override
		public void onChange(boolean selfChange) {
			// poll the download progress every two seconds
			executor.scheduleAtFixedRate(progressTask, 0, 2, TimeUnit.SECONDS);
			Log.d("--------------------;", "onChange()");
		}
	}

	/**
	 * Lets a bound client reach the service instance, for example to call setProgressListener.
	 */
	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	public interface ProgressListener {
		void onProgress(float progress);
	}
}
