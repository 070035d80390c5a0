/*
 * Exposes methods to JavaScript running in a WebView through the JavascriptInterface annotation.
 * One method prints page HTML to standard output, and the other opens a native preview screen for
 * a list of image URLs.
 */
package com.nordania.wnwd.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;

import java.util.ArrayList;
import java.util.Collections;

public class JsBridge {
    private Activity activity;

    public JsBridge(Activity context) {
        activity = context;
    }

    @JavascriptInterface
    public void showSource(String html) {
        System.out.println("====>html=" + html);
    }

    @JavascriptInterface
    public void open(String[] stringArray, int i) {
        // The URL array is copied into an ArrayList because putStringArrayList requires one. The
        // list goes under key_pic_url and the selected index i under key_pic_selected.
        ArrayList<String> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, stringArray);

        Intent netpicintent = new Intent(activity, NetImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", i);
        bundle.putStringArrayList("key_pic_url", arrayList);
        netpicintent.putExtras(bundle);
        this.activity.startActivity(netpicintent);
    }

    public void open(String[] stringArray, String heihei) {
    }
}
