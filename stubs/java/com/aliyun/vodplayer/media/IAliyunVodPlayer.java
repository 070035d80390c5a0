/*
 * Stand-in for Aliyun VOD's IAliyunVodPlayer (the Aliyun player SDK is not served on Maven
 * Central). Here: the player states and the listener interfaces the AliyunVodPlayer stand-in
 * reports through.
 */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completion, Released, Error
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(int errorCode, int lastErrorCode, String errorMsg);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
