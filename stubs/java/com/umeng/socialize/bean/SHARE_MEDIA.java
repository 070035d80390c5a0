/*
 * Stand-in for Umeng's SHARE_MEDIA (the Umeng SDK is not served on Maven Central).
 * Here: the platforms the app names for sign-in and the share board.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
