/*
 * An activity base that swaps framework layout tags for their AutoLayout library versions during
 * inflation. It also provides a password check, a loader that fetches one frequently asked
 * question and opens its detail screen, and a foreground check. The loader shows a loading
 * indicator that is dismissed when the request finishes, and it registers the call in the
 * inherited runningCalls collection.
 */
package com.nordania.wnwd.widget;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.FrequencyQuestion;
import com.nordania.wnwd.model.result.FrequencyResult;
import com.nordania.wnwd.ui.user.system.QuestionDetailActivity;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import retrofit2.Call;

public class AutoLayoutActivity extends BaseActivity {
    private static final String LINEAR_LAYOUT_TAG = "LinearLayout";
    private static final String FRAME_LAYOUT_TAG = "FrameLayout";
    private static final String RELATIVE_LAYOUT_TAG = "RelativeLayout";

    private boolean hasPendingRequest;
    //正则判断密码是否符合规范
    public static boolean isValidPassword(final String password) {
        boolean isValid = false;
        // Three lookaheads each need at least one character from a class: letter or digit, letter
        // or non-word, digit or non-word. The whole string must be 6 to 18 characters long.
        String expression = "^(?=.*[a-zA-Z0-9].*)(?=.*[a-zA-Z\\W].*)(?=.*[0-9\\W].*).{6,18}$";
        if (password.matches(expression)) {
            isValid = true;
        }
        return isValid;
    }


    @Override
    protected void closeActivity() {
        finish();
    }

    /**
     * 加载答疑
     */
    protected void loadFrequencyQuestion(final String question) {
        // dismissLoading runs in onFinish, so the indicator shown here is only hidden when the
        // callback reports the call has finished.
        showDefaultLoading();
        Call<FrequencyResult> call = ApiClient.getApiService().getQuestion(question);
        call.enqueue(new ApiCallback<FrequencyResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(FrequencyResult result) {
                // result.data is used without a null check, so a successful response must carry a
                // question.
                final FrequencyQuestion que = result.data;
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                // The extras "question" and "answer" are the keys the detail screen receives.
                intent.putExtra("question", que.getQuestion());
                intent.putExtra("answer", que.getAnswer());
                startIntent(intent);
            }

            @Override
            public void onFailed(FrequencyResult result) {

            }

            @Override
            public void onError(String error) {

            }
        });
        // The call is added to runningCalls after enqueue.
        runningCalls.add(call);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Tag names are compared exactly, so only the plain names "FrameLayout", "LinearLayout"
        // and "RelativeLayout" are replaced. Any other name, including a fully qualified one, goes
        // to super.onCreateView.
        View v = null;
        if (name.equals(FRAME_LAYOUT_TAG)) {
            v = new AutoFrameLayout(context, attrs);
        }
        if (name.equals(LINEAR_LAYOUT_TAG)) {
            v = new AutoLinearLayout(context, attrs);
        }
        if (name.equals(RELATIVE_LAYOUT_TAG)) {
            v = new AutoRelativeLayout(context, attrs);
        }
        if (v != null) {
            return v;
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    private boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground;
        // Lollipop and later scan every process with IMPORTANCE_FOREGROUND and match this package
        // against each entry in its pkgList. Earlier versions compare the package of the top
        // activity in the most recent task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isInBackground = false;
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activeProcesses = appProcess.pkgList;
                    for (String activeProcess : activeProcesses) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = true;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = true;
            } else {
                isInBackground = false;
            }
        }

        return isInBackground;
    }
}
