/*
 * Stand-in for JPush's JPushInterface (not served on Maven Central).
 * Here: no push service: init, debug mode and the pause/resume hooks do nothing, and no
 * registration id is ever issued (getRegistrationID answers "").
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
