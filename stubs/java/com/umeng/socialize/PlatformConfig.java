/*
 * Stand-in for Umeng's PlatformConfig (the Umeng SDK is not served on Maven Central).
 * Here: the platform keys are accepted and not used; no platform SDK is present to sign in
 * or share through.
 */
package com.umeng.socialize;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
