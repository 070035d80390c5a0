/*
 * Process-wide registry of downloads. On first use it loads every stored DownloadInfo, then starts
 * downloads through xUtils HTTP on a shared executor and keeps each live DownloadTask in taskMap,
 * keyed by its info. tasks is the ordered list that callers index into, while taskMap holds only
 * live tasks, and each task removes itself when it finishes. Because DownloadInfo compares by id,
 * a fresh copy read from the database finds the same map entry and list slot as the instance
 * already held.
 */
package com.nordania.wnwd.download;

import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class DownloadManager2 {

    /**
     * Pool size of the executor that every download request shares.
     */
    private static final int MAX_RUNNING = 2;
    private static volatile DownloadManager2 instance;

    static {
        // Runs when the class loads, before the constructor's first query, so the state column can
        // be read and written as an integer.
        org.xutils.db.converter.ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
    }

    private final List<DownloadInfo> tasks;
    private final ConcurrentHashMap<DownloadInfo, DownloadTask> taskMap;
    private final org.xutils.DbManager database;
    private final Executor executor = new org.xutils.common.task.PriorityExecutor(MAX_RUNNING, true);

    private DownloadManager2() {
        this.tasks = new ArrayList<>();
        this.taskMap = new ConcurrentHashMap<>(5);
        database = x.getDb(new org.xutils.DbManager.DaoConfig().setDbName("download").setDbVersion(1));
        try {
            List<DownloadInfo> infoList = database.selector(DownloadInfo.class).findAll();
            if (infoList != null) {
                for (DownloadInfo info : infoList) {
                    // A new manager has no tasks running yet, so records whose state ranks below
                    // FINISHED are shown as stopped rather than active.
                    if (info.getState().getValue() < DownloadState.FINISHED.getValue()) {
                        info.setState(DownloadState.STOPPED);
                    }
                    tasks.add(info);
                }
            }
        } catch (org.xutils.ex.DbException ex) {
            // A failed query leaves the list empty, but the manager is still created.
            org.xutils.common.util.LogUtil.e(ex.getMessage(), ex);
        }
    }

    public static DownloadManager2 getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public int getTaskCount() {
        return tasks.size();
    }

    public void cancelTask(DownloadInfo downloadInfo) {
        // DownloadTask is itself the Cancelable stored in taskMap; a record with no live task is
        // left alone.
        org.xutils.common.Callback.Cancelable cancelable = taskMap.get(downloadInfo);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    public DownloadInfo getTask(int index) {
        return tasks.get(index);
    }

    public synchronized void addDownload(String url, String label, String saveFilePath, boolean autoResume, boolean autoRename, DownloadCallback callback) throws org.xutils.ex.DbException {
        DownloadInfo downloadInfo = null;
        DownloadTask mDownloadTask = null;
        // Normalizing to an absolute path makes the lookup agree with the path stored under the
        // unique index.
        saveFilePath = new File(saveFilePath).getAbsolutePath();
        downloadInfo = database.selector(DownloadInfo.class).where("label", "=", label).and("fileSavePath", "=", saveFilePath).findFirst();
        if (downloadInfo != null) {
            //下载任务在下载管理中已经存在
            mDownloadTask = taskMap.get(downloadInfo);
            // A live task for this record is reused if it still accepts the callback, that is, if
            // it is not cancelled and not past STARTED; otherwise it is cancelled and replaced
            // below.
            if (mDownloadTask != null) {
                if (callback == null) {
                    callback = new ToastDownloadCallback(null, downloadInfo);
                }
                if (mDownloadTask.attach(callback)) {
                    return;
                } else {
                    mDownloadTask.cancel();
                }
            }
        }
        // 数据库无
        if (downloadInfo == null) {
            // 保存下载信息至数据库
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(url);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setLabel(label);
            downloadInfo.setFilePath(saveFilePath);
            // saveBindingId writes the generated id back into the object, and equals, hashCode and
            // the map key all depend on that id.
            database.saveBindingId(downloadInfo);
        }

        if (callback == null) {
            callback = new ToastDownloadCallback(null, downloadInfo);
        } else {
            // Rebinds the caller's callback to the stored record so that
            // DownloadTask.getAliveCallback accepts it.
            callback.setInfo(downloadInfo);
        }
        mDownloadTask = new DownloadTask(callback);
        mDownloadTask.setManager(this);
        mDownloadTask.attach(callback);
        // The url comes from the argument, while resume, rename and save path come from the
        // record, which for an existing row still holds its stored values.
        org.xutils.http.RequestParams downloadParam = new org.xutils.http.RequestParams(url);
        downloadParam.setAutoResume(downloadInfo.isAutoResume());
        downloadParam.setAutoRename(downloadInfo.isAutoRename());
        downloadParam.setSaveFilePath(downloadInfo.getFilePath());
        downloadParam.setExecutor(executor);
        downloadParam.setCancelFast(true);
        org.xutils.common.Callback.Cancelable cancelable = x.http().get(downloadParam, mDownloadTask);
        mDownloadTask.setCancelable(cancelable);
        taskMap.put(downloadInfo, mDownloadTask);
        // The list holds one entry per id; an existing slot keeps its position but now holds this
        // instance.
        if (tasks.contains(downloadInfo)) {
            int pos = tasks.indexOf(downloadInfo);
            tasks.remove(downloadInfo);
            tasks.add(pos, downloadInfo);
        } else {
            tasks.add(downloadInfo);
        }
    }

    public void cancelAll() {
        for (DownloadInfo downloadInfo : tasks) {
            org.xutils.common.Callback.Cancelable cancelable = taskMap.get(downloadInfo);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public void removeDownload(DownloadInfo downloadInfo) throws org.xutils.ex.DbException {
        database.delete(downloadInfo);
        cancelTask(downloadInfo);
        tasks.remove(downloadInfo);
    }

    public void removeAt(int index) throws org.xutils.ex.DbException {
        DownloadInfo downloadInfo = tasks.get(index);
        database.delete(downloadInfo);
        cancelTask(downloadInfo);
        tasks.remove(index);
    }

    // Only this task's own entry goes; a newer task for the same download stays.
    void removeTask(DownloadInfo downloadInfo, DownloadTask task) {
        taskMap.remove(downloadInfo, task);
    }

    public void updateInfo(DownloadInfo info) throws org.xutils.ex.DbException {
        // Every DownloadTask state change goes through here to persist the record.
        database.update(info, new String[0]);
    }

    public void cancelAt(int index) {
        DownloadInfo downloadInfo = tasks.get(index);
        cancelTask(downloadInfo);
    }
}
