/*
 * Stand-in for zhy AutoLayout's AutoUtils (not served on Maven Central).
 * Here: autoSize(view) leaves the view as laid out; the app declares no design size to scale
 * list rows from, as the Auto*Layout stand-ins do.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {

    private AutoUtils() {
    }

    public static void autoSize(View view) {
    }
}
