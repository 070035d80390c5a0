/*
 * Stand-in for Umeng's WXCallbackActivity (the Umeng SDK is not served on Maven Central).
 * Here: the screen WeChat returns to after a Umeng sign-in or share; with no WeChat SDK behind
 * Umeng there is nothing to hand the result to, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
