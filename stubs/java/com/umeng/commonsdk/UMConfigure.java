/*
 * Stand-in for Umeng's UMConfigure (the Umeng SDK is not served on Maven Central).
 * Here: analytics does nothing; preInit and init accept the keys and send nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
