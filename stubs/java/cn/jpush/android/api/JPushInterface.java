/*
 * Stand-in for JPush's JPushInterface (not served on Maven Central).
 * Here: no push service: init, debug mode and the pause/resume hooks do nothing, and no
 * registration id is ever issued (getRegistrationID answers ""). The action and extra names are
 * those of the broadcast the push service sends for a received message.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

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
