/*
 * Shows a web page titled by the VIP string, passing that title, a fixed address and the value 3
 * to setupPage.
 */
package com.nordania.wnwd.ui.user.mine;

import android.os.Bundle;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;

public class VIPActivity extends WebViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.home_page_vip,"https://open.service.example/app-api/vip",3);
    }
}
