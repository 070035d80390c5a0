/*
 * Stand-in for Tencent LiteAV's TXLivePlayer (the SDK is not served on Maven Central).
 * Here: a player with no decoding: startPlay takes the address (an empty one answers -2), then
 * reports the stream begun to the play listener on the main thread; a VOD source advances its
 * position on a Handler clock and reports progress, and its end, through the same listener.
 * pause, resume and stopPlay act on that clock.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    private static final int PLAY_EVT_PLAY_END = 2006;
    /** A VOD source is taken to last this long; there is no decoder to read its length. */
    private static final int VOD_DURATION_MS = 60 * 1000;
    private static final int TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private TXCloudVideoView view;
    private int renderMode;
    private int renderRotation;
    private boolean playing;
    private boolean vod;
    private int positionMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            positionMs = Math.min(positionMs + TICK_MS, VOD_DURATION_MS);
            Bundle progress = new Bundle();
            progress.putInt("EVT_PLAY_PROGRESS", positionMs / 1000);
            progress.putInt("EVT_PLAY_DURATION", VOD_DURATION_MS / 1000);
            progress.putInt("EVT_PLAY_PROGRESS_MS", positionMs);
            progress.putInt("EVT_PLAY_DURATION_MS", VOD_DURATION_MS);
            event(PLAY_EVT_PLAY_PROGRESS, progress);
            if (positionMs >= VOD_DURATION_MS) {
                playing = false;
                event(PLAY_EVT_PLAY_END, message("播放结束"));
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -2;
        }
        stop();
        vod = playType >= PLAY_TYPE_VOD_FLV;
        positionMs = 0;
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                event(PLAY_EVT_PLAY_BEGIN, message("视频播放开始"));
                if (vod) {
                    handler.postDelayed(tick, TICK_MS);
                }
            }
        });
        return 0;
    }

    public void pause() {
        if (vod && playing) {
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (vod && !playing && positionMs < VOD_DURATION_MS) {
            playing = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        stop();
        return 0;
    }

    private void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void event(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }

    private static Bundle message(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("EVT_MSG", text);
        return bundle;
    }
}
