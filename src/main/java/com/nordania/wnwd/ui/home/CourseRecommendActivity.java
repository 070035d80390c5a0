/*
 * Shows a web page for one discovery tile, chosen by the viewquestion_id extra. A missing extra,
 * read as -1, only shows an error toast. Each id from 103 to 108 loads the same URL with the id as
 * its query and sets a matching title; any other id sets nothing up.
 */
package com.nordania.wnwd.ui.home;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;
import com.nordania.wnwd.util.ToastUtil;

public class CourseRecommendActivity extends WebViewBaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int viewQuestionId = getIntent().getIntExtra("viewquestion_id", -1);
        if (viewQuestionId == -1) {
            ToastUtil.showToast(this, "加载错误，请重试");
        } else {
            String uri = "https://open.course-host.example/wnwd-api/viewquestion?id=" + viewQuestionId;
            // For example, id 104 sets the training-center title and loads the page with query id
            // 104.
            switch (viewQuestionId) {
                case 103:
                    setupPage(R.string.course_recommendation, uri, 3);
                    break;
                case 104:
                    setupPage(R.string.training_center, uri, 3);
                    break;
                case 105:
                    setupPage(R.string.job_recommendation, uri, 3);
                    break;
                case 106:
                    setupPage(R.string.solution, uri, 3);
                    break;
                case 107:
                    setupPage(R.string.consultation_service, uri, 3);
                    break;
                case 108:
                    setupPage(R.string.system_assessment, uri, 3);
                    break;
            }
        }
    }
}
