/*
 * Lets JavaScript in a WebView ask whether media is muted: judgeMuted answers "0" when the music
 * stream volume is zero and "1" otherwise.
 */
package com.nordania.wnwd.util;

import android.content.Context;
import android.media.AudioManager;
import android.webkit.JavascriptInterface;

public class AudioJsInterface {
    private Context context;

    public AudioJsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String judgeMuted()
    {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
            return "0";
        else
            return	"1";
    }


}
