/*
 * Stand-in for Tencent LiteAV's ITXLivePlayListener (the SDK is not served on Maven Central).
 * Here: what the TXLivePlayer stand-in reports play events through.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
