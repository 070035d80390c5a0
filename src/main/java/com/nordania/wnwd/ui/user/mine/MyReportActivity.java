/*
 * Shows a report web page for the report id in the launching intent's "id" extra, with 0 used if
 * the extra is absent, titled from its "title" extra.
 */
package com.nordania.wnwd.ui.user.mine;

import android.os.Bundle;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;

public class MyReportActivity extends WebViewBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.my_prediction, "https://open.service.example/wnwd-api/report?reportId=" + getIntent().getIntExtra("id", 0), 3);
        setTitleText(getIntent().getStringExtra("title"));
    }
}
