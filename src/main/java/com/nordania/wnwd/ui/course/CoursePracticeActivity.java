/*
 * Loads the section quiz page: the quiz id from the launching intent and the current user's id go
 * into the query string, and the base class's setupPage shows that URL under the quiz title.
 */
package com.nordania.wnwd.ui.course;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;
import com.nordania.wnwd.util.ToastUtil;

/**
 * 小节测验
 */

public class CoursePracticeActivity extends WebViewBaseActivity {
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url;
        String params;
        int id = getIntent().getIntExtra("course_practice_id", -1);
        // -1 is the getIntExtra default, so an absent extra ends here, a toast is shown and no
        // page is loaded.
        if (id == -1) {
            ToastUtil.showToast(this, "加载错误，请重试");
        } else {

            params = "?id=" + id + "&userId=" + App.getInstance().getCurrentUser().getUserId().intValue();
            url = "https://open.service.example/api/coursepractice" + params;
            setupPage(R.string.course_practice, url, 3);
        }

    }
}
