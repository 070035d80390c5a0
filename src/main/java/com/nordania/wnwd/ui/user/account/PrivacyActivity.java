/*
 * Opens the privacy policy web page through the base web-view activity's setupPage, then sets the
 * screen's title text.
 */
package com.nordania.wnwd.ui.user.account;

import android.os.Bundle;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;

public class PrivacyActivity extends WebViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.system_assessment, "https://open.example/app-api//privacy_app", 3);
        setTitleText("隐私政策");
    }

}
