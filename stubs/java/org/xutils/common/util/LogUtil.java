/*
 * Stand-in for xUtils 3's LogUtil (xUtils is not served on Maven Central).
 * Here: e(msg, tr) writes an error line to the Android log.
 */
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "xUtils";

    private LogUtil() {
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
