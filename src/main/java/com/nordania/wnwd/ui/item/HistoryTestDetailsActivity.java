/*
 * Opens a test-score preview page in the shared web-view base activity. The URL is built from the
 * paperId and answerId intent extras plus the current user id.
 */
package com.nordania.wnwd.ui.item;

import android.os.Bundle;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;

/**
 * Description: 测试答案页面
 */
public class HistoryTestDetailsActivity extends WebViewBaseActivity {

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取试题id
        int paperId = getIntent().getIntExtra("paperId", -1);
        // A missing extra defaults to -1, and that -1 still goes into the URL.
        int answerId = getIntent().getIntExtra("answerId", -1);
        int userId = app.getCurrentUser().getUserId();
        String url = "";
        // When the user id is -1, url stays empty and that empty string is passed on to setupPage.
        if(userId != -1) {
            url = "https://open.learning.example/wnwd-api/testscorepreview?id=" + answerId + "&" + "paperId=" + paperId + "&" +
                    "userId=" + userId;
        }
        setupPage(R.string.result_anaysis,url,1);
    }
    
}
