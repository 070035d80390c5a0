/*
 * Runs the social SDK's WeChat callback screen, and closes the activity instead of crashing if its
 * startup throws any exception.
 */
package com.nordania.wnwd.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
    } catch (Exception e) {
      finish();
    }
  }
}
