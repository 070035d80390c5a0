/*
 * Opens the apply-job web page in the shared web-view screen. A URL left in preferences under
 * "web_url" is loaded once and then removed; otherwise a default URL carrying the current user's
 * id as uid is loaded.
 */
package com.nordania.wnwd.ui.user.mine;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;
import com.nordania.wnwd.util.PreferenceHelper;

public class ApplyJobActivity extends WebViewBaseActivity {
    @BindView(R.id.web_view)
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = PreferenceHelper.getString("web_url","");
        int uid = app.getCurrentUser().getUserId();

        // The stored URL is removed before loading so that later openings fall back to the default
        // page.
        if(url.equals("")){
            setupPage(R.string.apply_job,"https://open.jobs-portal.example/api/applyjob?uid="+uid,3);
        }else {
            PreferenceHelper.remove("web_url");
            setupPage(R.string.apply_job,url,3);
        }


    }
}
