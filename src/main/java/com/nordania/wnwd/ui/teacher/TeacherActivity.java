/*
 * Shows a teacher page in a web view. A URL stored under "web_url" in preferences wins and is
 * removed once used. Otherwise the page URL is built from the "teacherId" intent extra, which
 * defaults to 0.
 */
package com.nordania.wnwd.ui.teacher;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;
import com.nordania.wnwd.util.PreferenceHelper;

public class TeacherActivity extends WebViewBaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String app_url = PreferenceHelper.getString("web_url", "");
        int teacherId = getIntent().getIntExtra("teacherId", 0);
        // When nothing is stored, the lookup falls back to the empty default.
        if(app_url.equals("")) {
            setupPage(R.string.course_teacher_info, "https://share.example/wnwd-api/shareteacher?id=" + teacherId, 3);
        } else {
            // The stored URL is removed before the page loads, so the next launch uses the
            // teacher-id URL unless a new one is saved.
            PreferenceHelper.remove("web_url");
            setupPage(R.string.course_teacher_info, app_url, 3);
        }
    }
}
