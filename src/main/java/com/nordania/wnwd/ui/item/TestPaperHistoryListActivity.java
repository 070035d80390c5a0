/*
 * Lists the current user's past test papers and opens a paper's answer details when its
 * answer-visibility rule allows. onCreate binds the views and calls initView, which reads the
 * train type and kpId extras, wires the adapter and empty view, and starts loadPapers. loadPapers
 * sends an asynchronous request and either fills the adapter or shows an empty tip. A row tap
 * checks the paper's viewAnswer value, and for one rule its end time, before starting
 * HistoryTestDetailsActivity.
 */
package com.nordania.wnwd.ui.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.HistoryTestListAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.TestPaper;
import com.nordania.wnwd.model.params.TestPaperParams;
import com.nordania.wnwd.model.result.TestPaperResult;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.RYEmptyView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * 历史考卷
 */

public class TestPaperHistoryListActivity extends AutoLayoutActivity {
    @BindView(R.id.lv_test_paper_list)
    ListView lvTestPaperList;
    @BindView(R.id.class_title)
    TextView barTitle;
    String title = "";
    int kpId = -1;
    HistoryTestListAdapter adapter;
    List<TestPaper> papers = new ArrayList<>();

    @BindView(R.id.empty_view)
    protected RYEmptyView emptyView;
    String lastTitle;
    int unusedCount = -1;

    int trainType = -1;

    private void loadPapers() {
        // RESULT_OK is set on every load, before the user check, so the caller receives it even
        // when no request is sent.
        setResult(RESULT_OK);
        showDefaultLoading();
        // 用户ID
        int uid = App.getInstance().getCurrentUser().getUserId();
        // A user id of -1 stops here with the loading indicator dismissed and no request sent.
        if (uid == -1) {
            dismissLoading();
            return;
        }
        Call<TestPaperResult> call = ApiClient.getApiService().getMyTestPaper(new TestPaperParams(uid, trainType, kpId));
        call.enqueue(new ApiCallback<TestPaperResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(TestPaperResult testPaperResult) {
                // A non-empty list replaces the papers shown. An empty one shows the tip and
                // leaves the adapter's earlier data as it was.
                if (testPaperResult.getData().size() > 0 ){
                    emptyView.showContent();
                    papers.clear();
                    papers = testPaperResult.getData();
                    adapter.setTests(papers);
                    adapter.notifyDataSetChanged();
                }else {
                    emptyView.showTip("您还未参加过考试");
                }
            }

            @Override
            public void onFailed(TestPaperResult testPaperResult) {
                // Failures and errors only show a toast with the message.
                ToastUtil.showToast(context, testPaperResult.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });
        // The call is recorded in runningCalls, which the base activity holds.
        runningCalls.add(call);
    }

    private void initView() {
        // Missing extras default to -1 and are sent unchanged in the request parameters.
        trainType = getIntent().getIntExtra("train_type", -1);
        title = "历史考试";
        kpId = getIntent().getIntExtra("kpId", -1);
        barTitle.setText(title);

        adapter = new HistoryTestListAdapter(context);
        lvTestPaperList.setAdapter(adapter);
        // The empty view takes the list as its content, and its reload button repeats the request.
        emptyView.setContentView(lvTestPaperList);
        emptyView.getBtnReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPapers();
            }
        });
        loadPapers();
    }

    /**
     * Parses text in the form year-month-day hour:minute:second. It returns null for null input or
     * any text that fails to parse, and isExamEnded treats null as a format error.
     */
    public Date parseDate(String dateString) {
        if (dateString == null) return null;

        try {
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return fmt.parse(dateString);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper_list);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initView();

    }

    // 进入考试详情
    @OnItemClick(R.id.lv_test_paper_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TestPaper paper = (TestPaper) adapter.getItem(position);
        if (paper == null) {
            return;
        }

        // The end time is parsed before the branches, but only the viewAnswer 1 case reads it.
        Date end = parseDate(paper.getEndTime());

        // 考试结束后查看答案
        if (paper.getViewAnswer() == 1) {
            if (isExamEnded(end)) {
                openAnswerDetail(paper);
            } else {
                ToastUtil.showToast(context, "请在考试结束后查看答案");
            }
        }

        // 立即查看答案
        if (paper.getViewAnswer() == 2) {
            openAnswerDetail(paper);
        }

        // 暂不可见
        if (paper.getViewAnswer() == 0) {
            ToastUtil.showToast(context, "答案暂不可见");
        }

    }

    @OnClick({R.id.class_back_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
        }
    }

    private void openAnswerDetail(TestPaper paper) {
        Intent intent = new Intent(this, HistoryTestDetailsActivity.class);
        intent.putExtra("answerId", paper.getAnswerId());
        intent.putExtra("paperId", paper.getId());
        startActivity(intent);
    }

    public static boolean isInFuture(final Date date) {
        return date.after(new Date());
    }

    /**
     * Returns true only when the end time is strictly before now. A null date shows a toast, calls
     * onBackPressed and returns false, so tapping a paper with an unparseable end time leaves this
     * screen.
     */
    public boolean isExamEnded(Date endDate) {
        if (endDate == null) {
            ToastUtil.showToast(context, "时间格式有误");
            onBackPressed();
            return false;
        }
        return endDate.before(new Date());
    }
}
