/*
 * Static log wrappers controlled by one flag: verbose and debug write only when the flag is set,
 * while info and logEvent always write. The flag starts as the build's DEBUG value and init can
 * widen it.
 */
package com.nordania.wnwd.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.nordania.wnwd.BuildConfig;

/**
 * 日志输出：调试包（debuggable）输出全部级别，正式包只输出 info 及以上。
 */
public class Logger {

    private static boolean debuggable = BuildConfig.DEBUG;

    public static void init(Application application) {
        // Also true when the installed app is marked debuggable, even if the build's DEBUG is
        // false.
        debuggable = BuildConfig.DEBUG
                || (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void verbose(String tag, String msg) {
        if (debuggable) {
            // String.valueOf turns a null message into the text "null" instead of handing null to
            // Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * 记录一次用户操作事件
     */
    public static void logEvent(String event, String detail) {
        Log.i("event", event + ": " + detail);
    }
}
