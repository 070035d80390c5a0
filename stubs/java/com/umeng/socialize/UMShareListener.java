/*
 * Stand-in for Umeng's UMShareListener (the Umeng SDK is not served on Maven Central).
 * Here: the listener the ShareAction stand-in reports a share through.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
