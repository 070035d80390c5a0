/*
 * Opens the business-consulting web page for the signed-in user: the current user's id goes into
 * the uid query parameter of a URL under WEB_BASE_URL, and the base web activity loads that URL
 * under this screen's title.
 */
package com.nordania.wnwd.ui.user.system;

import android.os.Bundle;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.WebViewBaseActivity;

/**
 * 商务咨询页面，按当前用户 id 打开
 */
public class BusisAskActivity extends WebViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int uid = App.getInstance().getCurrentUser().getUserId();
        setupPage(R.string.busis_ask_title, ApiClient.WEB_BASE_URL + "busisask?uid=" + uid, 3);
    }
}
