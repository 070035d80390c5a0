package com.nordania.wnwd.download;

import b.c.o;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class DownloadManager2 {

    private static final int MAX_RUNNING = 2;
    private static volatile DownloadManager2 instance;

    static {
        b.c.j.e.f.a(DownloadState.class, new DownloadStateConverter());
    }

    private final List<DownloadInfo> tasks;
    private final ConcurrentHashMap<DownloadInfo, DownloadTask> taskMap;
    private final b.c.b_2 database;
    private final Executor executor = new b.c.h.c.c(MAX_RUNNING, true);

    private DownloadManager2() {
        this.tasks = new ArrayList<>();
        this.taskMap = new ConcurrentHashMap<>(5);
        database = o.a(new b.c.b_2.a_2().a("download").a(1));
        try {
            List<DownloadInfo> infoList = database.f(DownloadInfo.class).b();
            if (infoList != null) {
                for (DownloadInfo info : infoList) {
                    if (info.getState().getValue() < DownloadState.FINISHED.getValue()) {
                        info.setState(DownloadState.STOPPED);
                    }
                    tasks.add(info);
                }
            }
        } catch (b.c.k.b_2 ex) {
            b.c.h.d.f.b(ex.getMessage(), ex);
        }
    }

    public static DownloadManager2 getInstance() {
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
        b.c.h.a_2.c cancelable = taskMap.get(downloadInfo);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    public DownloadInfo getTask(int index) {
        return tasks.get(index);
    }

    public synchronized void addDownload(String url, String label, String saveFilePath, boolean autoResume, boolean autoRename, DownloadCallback callback) throws b.c.k.b_2 {
        DownloadInfo downloadInfo = null;
        DownloadTask mDownloadTask = null;
        saveFilePath = new File(saveFilePath).getAbsolutePath();
        downloadInfo = database.f(DownloadInfo.class).c("label", "=", label).a("fileSavePath", "=", saveFilePath).c();
        if (downloadInfo != null) {
            //下载任务在下载管理中已经存在
            mDownloadTask = taskMap.get(downloadInfo);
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
            database.a(downloadInfo);
        }

        if (callback == null) {
            callback = new ToastDownloadCallback(null, downloadInfo);
        } else {
            callback.setInfo(downloadInfo);
        }
        mDownloadTask = new DownloadTask(callback);
        mDownloadTask.setManager(this);
        mDownloadTask.attach(callback);
        b.c.l.f downloadParam = new b.c.l.f(url);
        downloadParam.d(downloadInfo.isAutoResume());
        downloadParam.c(downloadInfo.isAutoRename());
        downloadParam.g(downloadInfo.getFilePath());
        downloadParam.a(executor);
        downloadParam.e(true);
        b.c.h.a_2.c cancelable = o.b().b(downloadParam, mDownloadTask);
        mDownloadTask.setCancelable(cancelable);
        taskMap.put(downloadInfo, mDownloadTask);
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
            b.c.h.a_2.c cancelable = taskMap.get(downloadInfo);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public void removeDownload(DownloadInfo downloadInfo) throws b.c.k.b_2 {
        database.d(downloadInfo);
        cancelTask(downloadInfo);
        tasks.remove(downloadInfo);
    }

    public void removeAt(int index) throws b.c.k.b_2 {
        DownloadInfo downloadInfo = tasks.get(index);
        database.d(downloadInfo);
        cancelTask(downloadInfo);
        tasks.remove(index);
    }

    public void updateInfo(DownloadInfo info) throws b.c.k.b_2 {
        database.a(info, new String[0]);
    }

    public void cancelAt(int index) {
        DownloadInfo downloadInfo = tasks.get(index);
        cancelTask(downloadInfo);
    }
}
