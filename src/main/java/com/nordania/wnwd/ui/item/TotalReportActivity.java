/*
 * Shows the current user's predicted score above an ItemReportFragment that covers all courses.
 * onCreate binds the views, adds the fragment only on a first start and starts the score request
 * on every create; onDestroy cancels that request. The request and its callbacks share the userId
 * and context that onCreate sets.
 */
package com.nordania.wnwd.ui.item;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.result.ForecastScoreResult;
import com.nordania.wnwd.ui.user.mine.ItemReportFragment;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;

import retrofit2.Call;

/**
 * 总报告：预测分数，其下是全部课程的 ItemReportFragment（排名统计、我的检测报告、生成报告）。
 * ClassCourseFragment opens it with no extras. The fragment keeps its item id -1, which asks the
 * rank and report calls for every course. A FragmentActivity (as SmartItemActivity) to hold the
 * support fragment.
 */
public class TotalReportActivity extends FragmentActivity {

    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.tv_forecast_score)
    TextView tvForecastScore;

    /**
     * Kept for the toasts in the callbacks, where this would refer to the callback object.
     */
    private Context context;
    private int userId;
    /**
     * Kept so onDestroy can cancel the request if the screen closes before the reply arrives.
     */
    private Call<ForecastScoreResult> forecastCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_report);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        context = this;
        classTitle.setText(R.string.total_report_title);
        userId = App.getInstance().getCurrentUser().getUserId();
        // After recreation the fragment manager restores the fragment by itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            ItemReportFragment fragment = new ItemReportFragment();
            fragment.setSectionName(getString(R.string.report_all_courses));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_report, fragment).commit();
        }
        // Runs on every create, including after recreation, because the score is not saved in the
        // state.
        loadForecastScore();
    }

    private void loadForecastScore() {
        forecastCall = ApiClient.getApiService().getForecastScore(userId);
        forecastCall.enqueue(new ApiCallback<ForecastScoreResult>() {
            @Override
            public void onSuccess(ForecastScoreResult result) {
                // The score is shown as returned, with no rounding or formatting.
                tvForecastScore.setText(String.valueOf(result.getData()));
            }

            @Override
            public void onFailed(ForecastScoreResult result) {
                // onFailed receives the server's result object and onError only a message string;
                // both end in a toast.
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the score request before the activity goes away, so it does not outlive the
        // screen.
        forecastCall.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }
}
