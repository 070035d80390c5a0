/*
 * Shows a class course's pre-class task page in a WebView. The title-bar button lets the user
 * choose that task. loadPage reads the class ids from the intent, builds the page URL and hands it
 * to setupPage. The button calls initWebView, which sends copyBkTask. On success it closes
 * AddTaskActivity if that screen is still open, flags ClassContentActivity to refresh when it
 * resumes, and finishes.
 */
package com.nordania.wnwd.ui.courseclass;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.WebViewBaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.result.ResultBase;

/**
 * @describe 班级课程课前任务详情
 */

public class PreTaskShowActivity extends WebViewBaseActivity {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.class_right)
    TextView classRight;

    private String url;
    /**
     * Holds -1 when the intent extra is missing.
     */
    private int classId ;
    private int bkClassId ;
    private int userId;

    @OnClick({R.id.class_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_right:
                initWebView();
                break;
        }
    }

    private void initWebView(){
        // Nothing is sent unless all three ids are present.
        if (bkClassId!=-1&&classId!=-1&&userId!=-1){
            ApiClient.getApiService()
                    .copyBkTask(userId,classId,bkClassId)
                    .enqueue(new  ApiCallback<ResultBase>() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(ResultBase result) {
                            // Closes the still-open AddTaskActivity instance held statically, so
                            // choosing a task goes back past that screen too.
                            if ((AddTaskActivity.currentActivity!=null)&&!AddTaskActivity.currentActivity.isFinishing()){
                                AddTaskActivity.currentActivity.finish();
                            }
                            new ClassContentActivity();
                            ClassContentActivity.refreshOnResume=true;
                            finish();
                        }

                        @Override
                        public void onFailed(ResultBase result) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        }
    }

    private void loadPage() {
        classRight.setText("选择");
        classRight.setTextColor(getResources().getColor(R.color.black_little));

        bkClassId = getIntent().getIntExtra("bk_class_id",-1);
        classId = getIntent().getIntExtra("classId",-1);
        userId =  app.getCurrentUser().getUserId();
        // The page URL carries classId and userId as query parameters.
        url = "https://api.server.example/wnwd-api//bkdetailtaskpre?id=" + classId + "&userId=" + userId;
        setupPage(R.string.testing, url, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_base);
        // Binding must come before loadPage, which sets text on classRight.
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        loadPage();
    }

}
