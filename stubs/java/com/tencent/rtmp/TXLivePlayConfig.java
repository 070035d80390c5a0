/*
 * Stand-in for Tencent LiteAV's TXLivePlayConfig (the SDK is not served on Maven Central).
 * Here: the cache settings the app picks; the TXLivePlayer stand-in keeps them, it buffers
 * nothing.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {

    private boolean autoAdjustCacheTime = true;
    private float cacheTime = 5;
    private float maxAutoAdjustCacheTime = 5;
    private float minAutoAdjustCacheTime = 1;

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        this.autoAdjustCacheTime = autoAdjust;
    }

    public void setCacheTime(float seconds) {
        this.cacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        this.maxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        this.minAutoAdjustCacheTime = seconds;
    }
}
