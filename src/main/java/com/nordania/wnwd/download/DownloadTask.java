/*
 * Bridges one xUtils HTTP download to the app. Before notifying, each reported event saves the new
 * state into DownloadInfo through the manager. The event then goes to the attached
 * DownloadCallback, but only if that callback is still alive and bound to the same record. The
 * callback is held weakly, so a running download does not keep a discarded listener alive. attach,
 * success, error and cancellation all lock on the class, which orders rebinding against terminal
 * events across all tasks. cancel sets a flag and cancels the request, and onFinished clears the
 * flag and drops the task from the manager's map.
 */
package com.nordania.wnwd.download;

import java.io.File;
import java.lang.ref.WeakReference;

class DownloadTask implements org.xutils.common.Callback.CommonCallback<File>, org.xutils.common.Callback.ProgressCallback<File>, org.xutils.common.Callback.Cancelable {

    private WeakReference<DownloadCallback> callbackRef;
    private boolean cancelled = false;
    private DownloadInfo info;
    private DownloadManager2 manager;
    private org.xutils.common.Callback.Cancelable cancelable;

    public DownloadTask(DownloadCallback callback) {
        attach(callback);
    }

    /**
     * Returns null when the callback was collected or now points at another record, compared by
     * id; the event is then saved but not delivered.
     */
    private DownloadCallback getAliveCallback() {

        DownloadCallback callback = null;
        if (callbackRef == null) {
            return null;
        }
        if ((callback = callbackRef.get()) != null) {
            DownloadInfo taskKey = callback.getInfo();
            if (info == null || !info.equals(taskKey)) {
                callback = null;
            }
        }
        return callback;
    }

    /**
     * True once the task is cancelled or its state ranks above STARTED; after that, a new callback
     * is refused.
     */
    private boolean shouldAbort() {
        DownloadState state = info.getState();
        return isCancelled() || (state.getValue() > DownloadState.STARTED.getValue());
    }


    // Download started
    @Override
    public void onStarted() {
        // A failed save is only logged, and the callback is still notified.
        try {
            info.setState(DownloadState.STARTED);
            manager.updateInfo(info);
        } catch (org.xutils.ex.DbException ex) {
            org.xutils.common.util.LogUtil.e(ex.getMessage(), ex);
        }
        DownloadCallback callback = getAliveCallback();
        if (callback != null) {
            callback.onStart();
        }
    }

    // Download finished successfully
    @Override
    public void onSuccess(File result) {
        // Terminal events hold the class-wide lock so that attach cannot rebind between saving the
        // state and notifying.
        synchronized (DownloadTask.class) {
            try {
                info.setState(DownloadState.FINISHED);
                manager.updateInfo(info);
            } catch (org.xutils.ex.DbException ex) {
                org.xutils.common.util.LogUtil.e(ex.getMessage(), ex);
            }
            DownloadCallback callback = getAliveCallback();
            if (callback != null) {
                callback.onSuccess(result);
            }

        }
    }

    // Download failed
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadTask.class) {
            try {
                info.setState(DownloadState.ERROR);
                manager.updateInfo(info);
            } catch (org.xutils.ex.DbException ex2) {
                org.xutils.common.util.LogUtil.e(ex2.getMessage(), ex2);
            }
            DownloadCallback callback = getAliveCallback();
            if (callback != null) {
                callback.onError(ex, isOnCallback);
            }
        }
    }

    // Download stopped
    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cancelledException) {
        synchronized (DownloadTask.class) {
            try {
                info.setState(DownloadState.STOPPED);
                manager.updateInfo(info);
            } catch (org.xutils.ex.DbException ex) {
                org.xutils.common.util.LogUtil.e(ex.getMessage(), ex);
            }
            DownloadCallback callback = getAliveCallback();
            if (callback != null) {
                callback.onStopped(cancelledException);
            }
        }
    }

    // Download is waiting to run
    @Override
    public void onWaiting() {
        try {
            info.setState(DownloadState.WAITING);
            manager.updateInfo(info);
        } catch (org.xutils.ex.DbException ex) {
            org.xutils.common.util.LogUtil.e(ex.getMessage(), ex);
        }
        DownloadCallback callback = getAliveCallback();
        if (callback != null) {
            callback.onWaiting();
        }
    }

    // Download progress
    @Override
    public void onLoading(long total, long current, boolean forceUpdateUI) {
        // Progress is saved and delivered only on forced updates; all other calls are ignored.
        if (forceUpdateUI) {
            try {
                info.setState(DownloadState.STARTED);
                info.setFileLength(total);
                // Multiplying as long before dividing keeps precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                info.setProgress((int) (current * 100 / total));
                manager.updateInfo(info);
            } catch (org.xutils.ex.DbException ex) {
                org.xutils.common.util.LogUtil.e(ex.getMessage(), ex);
            }
            DownloadCallback callback = getAliveCallback();
            if (callback != null) {
                callback.onProgress(total, current);
            }
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        // Read once into a local; before setCancelable runs, the flag is set but no request is
        // cancelled.
        org.xutils.common.Callback.Cancelable localCancelable = cancelable;
        if (localCancelable != null) {
            localCancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }


    // Clears the cancelled flag and lets the manager drop this task, however it ended
    @Override
    public void onFinished() {
        cancelled = false;
        manager.removeTask(info, this);
    }

    public boolean attach(DownloadCallback callback) {
        if (callback == null) {
            return false;
        }
        synchronized (DownloadTask.class) {
            // This is checked only once the task is bound, so the first attach from the
            // constructor succeeds for any non-null callback.
            if (info != null && shouldAbort()) {
                return false;
            }
            // Rebinding means the task's record becomes whatever info the new callback carries.
            info = callback.getInfo();
            callbackRef = new WeakReference<>(callback);
        }
        return true;
    }

    public void setManager(DownloadManager2 manager) {
        this.manager = manager;
    }

    public void setCancelable(org.xutils.common.Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }
}
