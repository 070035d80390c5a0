/*
 * Stand-in for Umeng's ShareAction (the Umeng SDK is not served on Maven Central).
 * Here: open() hands the web link (title, description and URL as text) to Android's share
 * chooser (Intent.ACTION_SEND) and reports start and result to the listener; when no chooser
 * can be started it reports cancel. The platform passed to the listener is the first of the
 * display list, as no single platform was picked.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        StringBuilder text = new StringBuilder();
        String subject = null;
        if (web != null) {
            subject = web.getTitle();
            if (!TextUtils.isEmpty(web.getTitle())) {
                text.append(web.getTitle()).append('\n');
            }
            if (!TextUtils.isEmpty(web.getDescription())) {
                text.append(web.getDescription()).append('\n');
            }
            text.append(web.toUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        boolean started;
        try {
            activity.startActivity(Intent.createChooser(send, subject));
            started = true;
        } catch (ActivityNotFoundException e) {
            started = false;
        }
        if (listener == null) {
            return;
        }
        final UMShareListener callback = listener;
        final boolean handedOver = started;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handedOver) {
                    callback.onStart(platform);
                    callback.onResult(platform);
                } else {
                    callback.onCancel(platform);
                }
            }
        });
    }
}
