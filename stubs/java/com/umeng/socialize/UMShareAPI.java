/*
 * Stand-in for Umeng's UMShareAPI (the Umeng SDK is not served on Maven Central).
 * Here: there is no QQ/WeChat/Weibo SDK to sign in with, so doOauthVerify and getPlatformInfo
 * answer cancelled through the listener the code passes (on the main thread, after the call
 * returns). deleteOauth has no stored authorisation to remove and answers done
 * (ACTION_DELETE, no data). onActivityResult has nothing pending.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void cancel(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, action);
            }
        });
    }
}
