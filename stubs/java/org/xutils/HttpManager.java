/*
 * Stand-in for xUtils 3's HttpManager (xUtils is not served on Maven Central).
 * Here: get(params, callback) downloads params' URL with OkHttp into params' save file on the
 * given executor, resuming a partial file with an HTTP Range request when asked, and reports
 * waiting, started, progress and the outcome to the callback on the main thread.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a request's URL to its save path on a worker thread and reports each stage to the
 * callback on the main thread: waiting, then started, then progress at most every 300 ms, then
 * success, error or cancel, and always finished last. If autoResume is set and part of the file
 * exists, it sends a Range request and appends to the file; a 416 reply means the file is already
 * whole. Unlike xUtils, whose get accepts any request and converts the response to the callback's
 * result type, this stub handles only file downloads: it fails when there is no save path.
 */
public class HttpManager {

    private static final long PROGRESS_INTERVAL_MS = 300;
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    private final OkHttpClient client = new OkHttpClient();
    private final Executor defaultExecutor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        final Download<T> download = new Download<>(params, callback);
        if (callback instanceof Callback.ProgressCallback) {
            final Callback.ProgressCallback<T> progressCallback = (Callback.ProgressCallback<T>) callback;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressCallback.onWaiting();
                }
            });
        }
        Executor executor = params.getExecutor() != null ? params.getExecutor() : defaultExecutor;
        executor.execute(download);
        return download;
    }

    private class Download<T> implements Runnable, Callback.Cancelable {
        private final RequestParams params;
        private final Callback.CommonCallback<T> callback;
        private volatile boolean cancelled;
        private volatile Call call;

        Download(RequestParams params, Callback.CommonCallback<T> callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void cancel() {
            cancelled = true;
            Call running = call;
            if (params.isCancelFast() && running != null) {
                running.cancel();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            try {
                if (cancelled) {
                    throw new Callback.CancelledException("cancelled before start");
                }
                final Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                        ? (Callback.ProgressCallback<T>) callback : null;
                if (progress != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onStarted();
                        }
                    });
                }
                final File result = download(progress);
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // The result is always the saved File, cast to T, whatever result type the
                        // callback declares.
                        callback.onSuccess((T) result);
                        callback.onFinished();
                    }
                });
            } catch (final Throwable ex) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled || ex instanceof Callback.CancelledException) {
                            callback.onCancelled(ex instanceof Callback.CancelledException
                                    ? (Callback.CancelledException) ex
                                    : new Callback.CancelledException("cancelled by user"));
                        } else {
                            callback.onError(ex, false);
                        }
                        callback.onFinished();
                    }
                });
            }
        }

        private File download(final Callback.ProgressCallback<T> progress) throws IOException {
            if (params.getSaveFilePath() == null) {
                throw new IOException("no save file path for " + params.getUri());
            }
            File target = new File(params.getSaveFilePath());
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long existing = params.isAutoResume() && target.exists() ? target.length() : 0;
            Request.Builder builder = new Request.Builder().url(params.getUri());
            if (existing > 0) {
                builder.header("Range", "bytes=" + existing + "-");
            }
            call = client.newCall(builder.build());
            Response response = call.execute();
            try {
                if (response.code() == 416 && existing > 0) {
                    // The partial file is already whole.
                    return target;
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + params.getUri());
                }
                if (response.code() != 206) {
                    existing = 0;
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                final long total = length < 0 ? -1 : length + existing;
                long current = existing;
                long lastReport = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(target, existing > 0);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new Callback.CancelledException("cancelled by user");
                        }
                        out.write(buffer, 0, read);
                        current += read;
                        long now = System.currentTimeMillis();
                        if (progress != null && (now - lastReport >= PROGRESS_INTERVAL_MS || current == total)) {
                            lastReport = now;
                            final long reported = current;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.onLoading(total, reported, true);
                                }
                            });
                        }
                    }
                } finally {
                    out.close();
                }
                if (cancelled) {
                    throw new Callback.CancelledException("cancelled by user");
                }
                if (params.isAutoRename()) {
                    target = renameFromServer(target, response.header("Content-Disposition"));
                }
                return target;
            } finally {
                response.close();
            }
        }

        private File renameFromServer(File target, String disposition) {
            if (disposition == null) {
                return target;
            }
            Matcher matcher = FILE_NAME.matcher(disposition);
            if (!matcher.find()) {
                return target;
            }
            File renamed = new File(target.getAbsoluteFile().getParentFile(), new File(matcher.group(1)).getName());
            if (!renamed.exists() && target.renameTo(renamed)) {
                return renamed;
            }
            return target;
        }
    }
}
