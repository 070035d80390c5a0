package com.nordania.wnwd.ui.item;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ReportAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Report;
import com.nordania.wnwd.model.UserRank;
import com.nordania.wnwd.model.params.UserRankParams;
import com.nordania.wnwd.model.result.ForecastScoreResult;
import com.nordania.wnwd.model.result.ReportResult;
import com.nordania.wnwd.model.result.UserRankResult;
import com.nordania.wnwd.ui.user.mine.MyReportActivity;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.List;

import retrofit2.Call;

/**
 * 总报告：预测分数、全部课程的排名统计和我的检测报告列表。ClassCourseFragment opens it with no
 * extras. The rank and report requests go without a kpId, which asks for every course.
 */
public class TotalReportActivity extends AutoLayoutActivity {

    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.tv_forecast_score)
    TextView tvForecastScore;
    @BindView(R.id.tv_current_position)
    TextView tvCurrentPosition;
    @BindView(R.id.tv_total_correct_rate)
    TextView tvTotalCorrectRate;
    @BindView(R.id.tv_train_time)
    TextView tvTrainTime;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private ReportAdapter adapter;
    private List<Report> reports;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_report);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        classTitle.setText(R.string.total_report_title);
        adapter = new ReportAdapter(context, reports);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
        userId = app.getCurrentUser().getUserId();
        loadForecastScore();
        loadUserRank();
        loadReports();
    }

    private void loadForecastScore() {
        Call<ForecastScoreResult> call = ApiClient.getApiService().getForecastScore(userId);
        call.enqueue(new ApiCallback<ForecastScoreResult>() {
            @Override
            public void onSuccess(ForecastScoreResult result) {
                tvForecastScore.setText(String.valueOf(result.getData()));
            }

            @Override
            public void onFailed(ForecastScoreResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
        runningCalls.add(call);
    }

    private void loadUserRank() {
        Call<UserRankResult> call = ApiClient.getApiService().getUserRank(new UserRankParams(userId, null));
        call.enqueue(new ApiCallback<UserRankResult>() {
            @Override
            public void onSuccess(UserRankResult result) {
                UserRank rank = result.getData();
                if (rank != null) {
                    fillStats(rank);
                }
            }

            @Override
            public void onFailed(UserRankResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
        runningCalls.add(call);
    }

    private void loadReports() {
        showDefaultLoading();
        Call<ReportResult> call = ApiClient.getApiService().getUserReportList(new UserRankParams(userId, null));
        call.enqueue(new ApiCallback<ReportResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(ReportResult result) {
                // The field and the adapter share the list, so click positions match the rows.
                reports = result.data;
                adapter.setReports(reports);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ReportResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
        runningCalls.add(call);
    }

    /**
     * Shown like ItemReportFragment's stats: rank as "第N名", accuracy truncated to a whole percent.
     */
    private void fillStats(UserRank rank) {
        if (rank.getUserRank() != null) {
            tvCurrentPosition.setText("第" + rank.getUserRank() + "名");
        }
        if (rank.getAccurancyRate() != null) {
            tvTotalCorrectRate.setText((int) (rank.getAccurancyRate() * 100.0) + "%");
        }
        tvTrainTime.setText(ToastUtil.formatDuration(rank.getTotalTime()));
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Report report = reports.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("id", report.id != null ? report.id : 0);
        bundle.putString("title", report.name);
        openActivity(MyReportActivity.class, bundle);
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }
}
