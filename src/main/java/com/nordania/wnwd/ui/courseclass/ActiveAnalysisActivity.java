/*
 * Loads a web page with the analysis of one activity's results for one class. initWebView reads
 * the class and the activity from the intent's serialized extras, and onCreate joins their ids and
 * the signed-in user's id into the query string before passing the URL to the base class's
 * setupPage.
 */
package com.nordania.wnwd.ui.courseclass;

import android.os.Bundle;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkClass;

//结果分析 WebViewBaseActivity
public class ActiveAnalysisActivity extends WebViewBaseActivity {

    private BkClass bkClass;
    private ActiveInfo activeInfo;
    private String analysisUrl;

    private void initWebView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("bk_class_info") != null) {
            bkClass = (BkClass) bundle.getSerializable("bk_class_info");
        }
        if (bundle != null && bundle.getSerializable("active_info") != null) {
            activeInfo = (ActiveInfo) bundle.getSerializable("active_info");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the URL is built, since the URL reads both ids; an extra that is absent
        // leaves its field null.
        initWebView();
        analysisUrl = "https://learn.example/api/bkAnalysis?id=" + activeInfo.getId() + "&classId=" + bkClass.getId() + "&userId=" + app.getCurrentUser().getUserId();
        setupPage(R.string.result_anaysis, analysisUrl, 3);
    }
}
