/*
 * Stand-in for Aliyun VOD's AliyunVodPlayer (the Aliyun player SDK is not served on Maven
 * Central). Here: a player with no decoding. prepareAsync takes the source and, on the main
 * thread, reports it prepared (a missing local file or an empty vid is reported to the error
 * listener instead). start reports the first frame and advances the position on a Handler
 * clock at the set speed until the duration is reached, then reports completion. seekTo and
 * changeQuality answer through their listeners. A local file's duration is read from its
 * metadata when it has any; otherwise a source is taken to last DEFAULT_DURATION_MS.
 * A play-auth source offers the definitions a transcoded video has (VOD_QUALITIES) and plays the
 * one it asked for.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.alivc.player.AliyunErrorCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the Context and SurfaceHolder it is given but draws nothing to that display, unlike the
 * SDK's player, which renders the video onto it.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {

    private static final long DEFAULT_DURATION_MS = 60 * 1000;
    private static final long TICK_MS = 500;
    private static final String[] VOD_QUALITIES = {"FD", "LD", "SD", "HD"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolder display;
    private PlayerState state = PlayerState.Idle;
    private AliyunMediaInfo mediaInfo;
    private String currentQuality = "";
    private long durationMs;
    private long positionMs;
    private float speed = 1.0f;
    private boolean firstFrameShown;

    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameStartListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnChangeQualityListener changeQualityListener;
    private OnSeekCompleteListener seekCompleteListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PlayerState.Started) {
                return;
            }
            positionMs = Math.min(durationMs, positionMs + (long) (TICK_MS * speed));
            if (positionMs >= durationMs) {
                state = PlayerState.Completion;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    /**
     * Empty here; the SDK's player uses this call to adjust its rendering to the changed surface.
     */
    public void surfaceChanged() {
    }

    public void prepareAsync(AliyunLocalSource source) {
        String path = source == null ? null : source.getSource();
        String error = null;
        long duration = DEFAULT_DURATION_MS;
        if (TextUtils.isEmpty(path)) {
            error = "no source";
        } else if (path.startsWith("/") || path.startsWith("file://")) {
            File file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
            if (!file.isFile()) {
                error = "file not found: " + path;
            } else {
                duration = localDuration(file, duration);
            }
        }
        prepare(error, duration, Collections.<String>emptyList(), "");
    }

    /**
     * The play authorisation, format and title are never read, and only a missing vid fails, while
     * the SDK's player uses the authorisation to fetch the video from the VOD service.
     */
    public void prepareAsync(AliyunPlayAuth auth) {
        String error = auth == null || TextUtils.isEmpty(auth.getVid()) ? "no vid" : null;
        String quality = auth == null || auth.getQuality() == null ? "" : auth.getQuality();
        List<String> qualities = new ArrayList<>(Arrays.asList(VOD_QUALITIES));
        if (quality.length() > 0 && !qualities.contains(quality)) {
            qualities.add(quality);
        }
        prepare(error, DEFAULT_DURATION_MS, qualities, quality);
    }

    private void prepare(final String error, final long duration, final List<String> qualities, final String quality) {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Idle;
        positionMs = 0;
        firstFrameShown = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == PlayerState.Released) {
                    return;
                }
                if (error != null) {
                    state = PlayerState.Error;
                    if (errorListener != null) {
                        errorListener.onError(AliyunErrorCode.ALIVC_ERR_DATA_SOURCE.getCode(), 0, error);
                    }
                    return;
                }
                durationMs = duration;
                mediaInfo = new AliyunMediaInfo(qualities);
                currentQuality = quality;
                state = PlayerState.Prepared;
                // Reports 100 once because nothing is loaded; the SDK's player reports buffering
                // progress while it loads data.
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(100);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    private static long localDuration(File file, long fallback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : fallback;
        } catch (RuntimeException e) {
            return fallback;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (state == PlayerState.Completion) {
            positionMs = 0;
        } else if (state != PlayerState.Prepared && state != PlayerState.Paused && state != PlayerState.Started) {
            return;
        }
        if (state == PlayerState.Started) {
            return;
        }
        state = PlayerState.Started;
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == PlayerState.Started && firstFrameStartListener != null) {
                        firstFrameStartListener.onFirstFrameStart();
                    }
                }
            });
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state == PlayerState.Started) {
            state = PlayerState.Paused;
            handler.removeCallbacks(tick);
        }
    }

    public void stop() {
        if (state != PlayerState.Released) {
            state = PlayerState.Stopped;
            positionMs = 0;
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void release() {
        state = PlayerState.Released;
        handler.removeCallbacksAndMessages(null);
        display = null;
    }

    public void seekTo(int position) {
        if (state == PlayerState.Idle || state == PlayerState.Released || state == PlayerState.Error) {
            return;
        }
        positionMs = Math.max(0, Math.min(durationMs, position));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.Released && seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    /**
     * Only records the definition: no other stream is loaded and playback goes on untouched,
     * whereas the SDK's player switches to the stream of that definition.
     */
    public void changeQuality(final String quality) {
        final boolean offered = mediaInfo != null && mediaInfo.getQualities().contains(quality);
        if (offered) {
            currentQuality = quality;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == PlayerState.Released || changeQualityListener == null) {
                    return;
                }
                if (offered) {
                    changeQualityListener.onChangeQualitySuccess(quality);
                } else {
                    changeQualityListener.onChangeQualityFail(-1, "definition " + quality + " not offered");
                }
            }
        });
    }

    public void setPlaySpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public long getDuration() {
        return durationMs;
    }

    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public String getCurrentQuality() {
        return currentQuality;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        this.firstFrameStartListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener listener) {
        this.changeQualityListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }
}
