/*
 * Shows one item's statistics and report list for the current user, and lets the user generate a
 * new report. After the views are bound, onActivityCreated calls initList. initList attaches a
 * ReportAdapter to the list and sends two independent requests keyed by the user id and itemId.
 * The rank request fills the score, position, correct-rate, training-time and section labels, and
 * the report request replaces the adapter's data. Tapping a row opens MyReportActivity for that
 * report, and the create button asks the server for a new report and then reloads the list.
 * setItemId and setSectionName must be called before onActivityCreated, or the requests and labels
 * use their defaults.
 */
package com.nordania.wnwd.ui.user.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ReportAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Report;
import com.nordania.wnwd.model.UserRank;
import com.nordania.wnwd.model.params.UserRankParams;
import com.nordania.wnwd.model.result.ReportResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.UserRankResult;
import com.nordania.wnwd.util.ToastUtil;

import java.util.List;

import retrofit2.Call;

public class ItemReportFragment extends Fragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_test_score)
    TextView tvTestScore;
    @BindView(R.id.tv_test_section_holder)
    RelativeLayout tvTestSectionHolder;
    @BindView(R.id.tv_test_section)
    TextView tvTestSection;
    @BindView(R.id.tv_current_position)
    TextView tvCurrentPosition;
    @BindView(R.id.tv_total_correct_rate)
    TextView tvTotalCorrectRate;
    @BindView(R.id.tv_train_time)
    TextView tvTrainTime;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.btn_create_report)
    Button btnCreateReport;

    private View rootView;
    private Context context;
    protected App app;
    /**
     * Sent with every rank, report and create request; stays -1 unless setItemId runs before
     * onActivityCreated.
     */
    private int itemId = -1;
    /**
     * Only shown once the rank request succeeds, because fillStats is the only place that writes
     * it to the view.
     */
    private String sectionName = "";
    /**
     * Null until the first successful report load; onItemClick indexes into it, so rows can only
     * be tapped after that load has filled the adapter.
     */
    private List<Report> reports;
    private LayoutInflater inflater;

    private ReportAdapter adapter;
    private UserRank userRank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_report_list, container, false);
        this.inflater = inflater;
        // Binds before returning so every view field is set by the time onActivityCreated calls
        // initList.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreate because it needs the bound views and getActivity.
        initList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position maps straight to the reports index because the adapter was handed the same
        // list.
        bundle.putInt("id", reports.get(position).id);
        bundle.putString("title", reports.get(position).name);
        Intent intent = new Intent(context, MyReportActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * context and app must be set before the two loads, since the requests read the current user
     * from app and the callbacks toast through context.
     */
    private void initList() {
        context = getActivity();
        app = App.getInstance();
        // The adapter starts with whatever reports holds, which is null on the first call;
        // loadReports later gives it the real list through setReports.
        adapter = new ReportAdapter(context, reports);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The two requests run in parallel, and either may finish first; neither depends on the
        // other's result.
        loadUserRank();
        loadReports();
    }

    private void loadUserRank() {
        UserRankParams userRankParams = new UserRankParams(app.getCurrentUser().getUserId(), itemId);
        Call<UserRankResult> getMyRankCall = ApiClient.getApiService().getUserRank(userRankParams);
        getMyRankCall.enqueue(new ApiCallback<UserRankResult>() {
            @Override
            public void onSuccess(UserRankResult result) {
                // fillStats runs only on success, so on a failure or error the stat labels keep
                // their layout defaults.
                userRank = result.getData();
                fillStats();
            }

            @Override
            public void onFailed(UserRankResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void loadReports() {
        UserRankParams userRankParams = new UserRankParams(app.getCurrentUser().getUserId(), itemId);
        Call<ReportResult> getReportsCall = ApiClient.getApiService().getUserReportList(userRankParams);
        getReportsCall.enqueue(new ApiCallback<ReportResult>() {
            @Override
            public void onSuccess(ReportResult result) {
                // Replaces the list wholesale, so a reload after createReport shows the server's
                // full current list rather than appending to it.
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

            @Override
            public void onFinish() {

            }
        });
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    private void fillStats() {
        // The accuracy rate is scaled by 100 and truncated toward zero, e.g. 0.876 gives 87; the
        // correct-rate line below does the same and adds a percent sign, giving "87%".
        int totalTestScore = (int) (userRank.getAccurancyRate() * 100.0);
        int totalCorrectRate = (int) (userRank.getAccurancyRate() * 100.0);
        String trackTime = ToastUtil.formatDuration(userRank.getTotalTime());
        tvTestScore.setText(String.valueOf(totalTestScore));
        // Wraps the rank number in the place-label text.
        tvCurrentPosition.setText("第" + userRank.getUserRank() + "名");
        tvTotalCorrectRate.setText(String.valueOf(totalCorrectRate) + "%");
        tvTrainTime.setText(trackTime);
        tvTestSection.setText(sectionName);
    }

    @OnClick(R.id.btn_create_report)
    public void onViewClicked() {
        createReport();
    }

    /**
     * On success this toasts the server message and reloads the list so the new report appears.
     * Failures and errors toast their message.
     */
    private void createReport() {
        UserRankParams userRankParams = new UserRankParams(app.getCurrentUser().getUserId(), itemId);
        Call<ResultBase> createReportCall = ApiClient.getApiService().genReport(userRankParams);
        createReportCall.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
                loadReports();
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
