/*
 * Stand-in for Aliyun VOD's AliyunDownloadManager (the Aliyun player SDK is not served on Maven
 * Central). Here: prepareDownloadMedia offers one rendition of the video: the definition the
 * authorisation asks for, or LD (the app's default definition) when it asks for none.
 * startDownloadMedia writes that rendition as a file named vid_definition.format into the
 * configured download dir on a worker thread, at most maxNums at a time (the rest wait), and
 * reports start, progress, stop, completion or error to the listeners on the main thread.
 * There is no media service behind it, so the file holds FILE_SIZE placeholder bytes.
 */
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one shared manager whose downloads always produce a file of 524288 zero bytes, written in
 * 16 chunks of 32768 bytes, so progress always steps 6, 12, 18, 25 and on to 100 at fixed points.
 * Aliyun's SDK instead fetches the real media from its VOD service and reports progress from the
 * bytes it receives.
 */
public class AliyunDownloadManager {

    private static final int FILE_SIZE = 512 * 1024;
    private static final int CHUNK = FILE_SIZE / 16;
    private static final int ERROR_NO_DOWNLOAD_DIR = 4001;
    private static final int ERROR_WRITE = 4002;

    private static AliyunDownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AliyunDownloadMediaInfo> medias = new ArrayList<>();
    private final Map<AliyunDownloadMediaInfo, Task> running = new HashMap<>();
    private AliyunDownloadConfig config = new AliyunDownloadConfig();
    private AliyunRefreshPlayAuthCallback refreshAuthCallback;

    private AliyunDownloadManager() {
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager();
        }
        return instance;
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
    }

    public void setRefreshAuthCallBack(AliyunRefreshPlayAuthCallback callback) {
        this.refreshAuthCallback = callback;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.remove(listener);
    }

    public void prepareDownloadMedia(AliyunPlayAuth auth) {
        final AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.setVid(auth.getVid());
        info.setQuality(TextUtils.isEmpty(auth.getQuality()) ? "LD" : auth.getQuality());
        info.setFormat(TextUtils.isEmpty(auth.getFormat()) ? "mp4" : auth.getFormat());
        info.setTitle(auth.getTitle());
        info.setEncripted(auth.getIsEncripted());
        info.setSize(FILE_SIZE);
        info.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AliyunDownloadMediaInfo> infos = Collections.singletonList(info);
                for (AliyunDownloadInfoListener listener : listeners) {
                    listener.onPrepared(infos);
                }
            }
        });
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (find(info) == null) {
            medias.add(info);
        }
    }

    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media = find(info);
        if (media == null) {
            medias.add(info);
            media = info;
        }
        if (running.containsKey(media)) {
            return;
        }
        if (running.size() >= Math.max(1, config.getMaxNums())) {
            media.setStatus(AliyunDownloadMediaInfo.Status.Wait);
            for (AliyunDownloadInfoListener listener : listeners) {
                listener.onWait(media);
            }
            return;
        }
        begin(media);
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media = find(info);
        if (media == null) {
            return;
        }
        Task task = running.remove(media);
        if (task != null) {
            task.cancelled = true;
        }
        media.setStatus(AliyunDownloadMediaInfo.Status.Stop);
        for (AliyunDownloadInfoListener listener : listeners) {
            listener.onStop(media);
        }
        startNextWaiting();
    }

    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media = find(info);
        if (media == null) {
            return;
        }
        Task task = running.remove(media);
        if (task != null) {
            task.cancelled = true;
        }
        medias.remove(media);
        startNextWaiting();
    }

    public List<AliyunDownloadMediaInfo> getDownloadingMedias() {
        return new ArrayList<>(medias);
    }

    private AliyunDownloadMediaInfo find(AliyunDownloadMediaInfo info) {
        for (AliyunDownloadMediaInfo media : medias) {
            if (media == info || (TextUtils.equals(media.getVid(), info.getVid())
                    && TextUtils.equals(media.getQuality(), info.getQuality()))) {
                return media;
            }
        }
        return null;
    }

    private void startNextWaiting() {
        for (AliyunDownloadMediaInfo media : new ArrayList<>(medias)) {
            if (running.size() >= Math.max(1, config.getMaxNums())) {
                return;
            }
            if (media.getStatus() == AliyunDownloadMediaInfo.Status.Wait) {
                begin(media);
            }
        }
    }

    private void begin(final AliyunDownloadMediaInfo media) {
        String dir = config.getDownloadDir();
        if (TextUtils.isEmpty(dir)) {
            fail(media, ERROR_NO_DOWNLOAD_DIR, "download dir not set");
            return;
        }
        final File file = new File(dir, media.getVid() + "_" + media.getQuality() + "."
                + (TextUtils.isEmpty(media.getFormat()) ? "mp4" : media.getFormat()));
        final Task task = new Task();
        running.put(media, task);
        media.setStatus(AliyunDownloadMediaInfo.Status.Start);
        media.setSize(FILE_SIZE);
        for (AliyunDownloadInfoListener listener : listeners) {
            listener.onStart(media);
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    write(file, media, task);
                    if (task.cancelled) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (task.cancelled) {
                                return;
                            }
                            running.remove(media);
                            medias.remove(media);
                            media.setSavePath(file.getAbsolutePath());
                            media.setProgress(100);
                            media.setStatus(AliyunDownloadMediaInfo.Status.Complete);
                            for (AliyunDownloadInfoListener listener : listeners) {
                                listener.onCompletion(media);
                            }
                            startNextWaiting();
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.cancelled) {
                                running.remove(media);
                                fail(media, ERROR_WRITE, e.getMessage());
                                startNextWaiting();
                            }
                        }
                    });
                }
            }
        });
    }

    /** Writes the rest of the file (a stopped download goes on from where it stopped). */
    private void write(File file, final AliyunDownloadMediaInfo media, final Task task) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long written = file.isFile() && file.length() < FILE_SIZE ? file.length() : 0;
        OutputStream out = new FileOutputStream(file, written > 0);
        try {
            byte[] chunk = new byte[CHUNK];
            while (written < FILE_SIZE && !task.cancelled) {
                int length = (int) Math.min(CHUNK, FILE_SIZE - written);
                out.write(chunk, 0, length);
                written += length;
                final int percent = (int) (written * 100 / FILE_SIZE);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.cancelled) {
                            return;
                        }
                        media.setProgress(percent);
                        for (AliyunDownloadInfoListener listener : listeners) {
                            listener.onProgress(media, percent);
                        }
                    }
                });
            }
        } finally {
            out.close();
        }
    }

    private void fail(AliyunDownloadMediaInfo media, int code, String msg) {
        media.setStatus(AliyunDownloadMediaInfo.Status.Error);
        for (AliyunDownloadInfoListener listener : listeners) {
            listener.onError(media, code, msg, "");
        }
    }

    private static final class Task {
        volatile boolean cancelled;
    }
}
