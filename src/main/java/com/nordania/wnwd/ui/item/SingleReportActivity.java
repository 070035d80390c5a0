/*
 * Opens the current user's report page for one knowledge point in the shared web view screen,
 * building its URL from the user id and the kpId extra.
 */
package com.nordania.wnwd.ui.item;

import android.os.Bundle;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;

public class SingleReportActivity extends WebViewBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int user_id = App.getInstance().getCurrentUser().getUserId();
        int kpId = getIntent().getIntExtra("kpId", -1);
        String url ="";
        // Without a kpId extra the value is -1, and an empty URL is passed to setupPage.
        if(kpId != -1) {
           url = "https://open.api.example/wnwd-api/reportchartkp?userId=" + user_id + "&kpId=" + kpId;
        }
        setupPage(R.string.my_prediction, url , 3);
    }
}
