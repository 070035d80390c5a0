/*
 * Stand-in for Aliyun's AliVcMediaPlayer (the Aliyun player SDK is not served on Maven Central).
 * Here: init has nothing to set up; playback is done by the AliyunVodPlayer stand-in.
 */
package com.alivc.player;

import android.content.Context;

public final class AliVcMediaPlayer {

    private AliVcMediaPlayer() {
    }

    public static void init(Context context) {
    }
}
