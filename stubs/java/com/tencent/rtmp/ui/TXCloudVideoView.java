/*
 * Stand-in for Tencent LiteAV's TXCloudVideoView (the SDK is not served on Maven Central).
 * Here: a plain FrameLayout the TXLivePlayer stand-in is attached to; it renders nothing, and
 * the lifecycle hooks have nothing to pause or free.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
