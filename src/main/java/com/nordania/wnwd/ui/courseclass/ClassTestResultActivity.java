/*
 * Shows the results of one class test. The screen takes a class, an activity and the viewing
 * member from saved state or launch extras, fills the title bar, attaches a TestResultAdapter and
 * starts a refresh; its load fetches the result from the API. The response is flattened into
 * members: a summary row first, then joined members, then unjoined members. That list is handed to
 * the adapter. Row taps, the right title button and the adapter's listener callbacks each open a
 * follow-up screen, passing the same serialized objects under fixed keys.
 */
package com.nordania.wnwd.ui.courseclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.TestResultAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemActionListener;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.JoinTestMember;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.Task;
import com.nordania.wnwd.model.result.BkTaskResult;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassTestResultActivity extends RefreshBaseCommonActivity<JoinTestMember> implements ItemActionListener {
    @BindView(R.id.class_title)
    TextView titleTv;
    @BindView(R.id.class_right)
    TextView rightTv;

    /**
     * Created in setupList and passed to setJoinTestMemberData on each successful load, so it must
     * exist before the first load returns.
     */
    TestResultAdapter adapter;

    private BkClass bkClass;
    private ActiveInfo activeInfo;
    private MemberInfo memberInfo;
    private Task task;
    private boolean isFromTest;
    /**
     * Backs the list rows: index 0 is the summary built from the task, followed by joined then
     * unjoined members, so list positions index straight into it.
     */
    private List<JoinTestMember> members = new ArrayList<>();

    private void loadTestResult() {
        showDefaultLoading();
        // The request is keyed by the activity id, the class id and the signed-in user's id, so
        // activeInfo and bkClass must already be restored; onFinish dismisses the loading
        // indicator shown above.
        ApiClient.getApiService().getBkTaskResult(activeInfo.getId(), bkClass.getId(), App.getInstance().getCurrentUser().getUserId()).enqueue(new ApiCallback<BkTaskResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(BkTaskResult result) {
                // Cleared first so a repeated refresh replaces the rows instead of appending to
                // the previous result.
                members.clear();

                // The first row holds the summary of the whole test
                members.add(toJoinTestMember(result.getData().getBkTaskResult()));

                // Either list may be null or empty and is then skipped, so a test nobody joined
                // still shows its summary row.
                if (result.getData().getJoinList() != null && result.getData().getJoinList().size() > 0) {
                    members.addAll(result.getData().getJoinList());
                }

                if (result.getData().getUnJoinList() != null && result.getData().getUnJoinList().size() > 0) {
                    members.addAll(result.getData().getUnJoinList());
                }

                setJoinTestMemberData(adapter, members);
            }

            @Override
            public void onFailed(BkTaskResult result) {
                // Both failure paths end the refresh indicator and show the server message or
                // error text; the rows already shown stay as they were.
                endRefreshing();
                ToastUtil.show(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                endRefreshing();
                ToastUtil.show(context, message);
            }
        });
    }

    private void bindTitle() {
        titleTv.setText(activeInfo.getName().toString());

        // The right title button shows only when the activity status is 2; an INVISIBLE view keeps
        // its space but receives no touches, so the class_right case in onClick can only fire in
        // that state.
        if (activeInfo.getStatus() == 2) {
            rightTv.setText("\u5206\u6790");
            rightTv.setTextColor(getResources().getColor(R.color.black_little));
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.INVISIBLE);
        }
    }

    private void setupList() {
        this.pageSize = 500;
        adapter = new TestResultAdapter(context);
        adapter.setListener(this);
        adapter.setActiveInfo(activeInfo);
        adapter.setMemberInfo(memberInfo);
        listView.setAdapter(adapter);

        // Kept after the adapter is created, since the success path of loadData passes adapter to
        // setJoinTestMemberData.
        refreshLayout.beginRefreshing();
    }

    private void openAnalysis() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("active_info", activeInfo);
        bundle.putSerializable("bk_class_info", bkClass);
        bundle.putSerializable("member_info", memberInfo);
        startActivityWithBundle(ClassResultAnalysisActivity.class, bundle);
    }

    private void openCourseClass() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("active_info", activeInfo);
        bundle.putSerializable("bk_class_info", bkClass);
        bundle.putSerializable("member_info", memberInfo);
        startActivityWithBundle(StartCourseClassActivity.class, bundle);
    }

    @Override
    protected void loadData() {
        loadTestResult();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_class_test_result);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initRefreshLayout();
        // restoreState must run before bindTitle and setupList, which read activeInfo and
        // memberInfo.
        restoreState(bundle);
        bindTitle();
        setupList();
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the summary row, not a member, so tapping it does nothing.
        if (position <= 0) {
            return;
        }

        // Only member types 1 and 5 can open a student's result; other types get no reaction. A
        // member with a null score has no result, so it gets a toast instead of the analysis
        // screen.
        if (memberInfo.getType() == 1 || memberInfo.getType() == 5) {
            JoinTestMember member = members.get(position);
            if (member.getScore() != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("active_info", activeInfo);
                bundle.putSerializable("bk_class_info", bkClass);
                bundle.putSerializable("member_info", memberInfo);
                bundle.putSerializable("joinTestMember", member);
                startActivityWithBundle(ClassResultAnalysisActivity.class, bundle);
            } else {
                ToastUtil.show(context, "\u8be5\u5b66\u751f\u672a\u53c2\u4e0e\u6d4b\u8bd5");
            }
        }
    }

    @OnClick({R.id.class_back_layout, R.id.class_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.class_right:
                // Reuses the launching intent, extras included, and only swaps the target class,
                // so ActiveAnalysisActivity receives the same inputs this screen received.
                Intent intent = getIntent();
                intent.setClass(context, ActiveAnalysisActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Same keys that restoreState reads; isFromTest is not saved because restoreState always
        // rereads it from the intent.
        bundle.putSerializable("bk_class_info", bkClass);
        bundle.putSerializable("active_info", activeInfo);
        bundle.putSerializable("member_info", memberInfo);
    }

    @Override
    public void onRefresh() {
        openCourseClass();
        finish();
    }

    @Override
    public void onRetry() {
        openAnalysis();
    }

    private void restoreState(Bundle bundle) {
        // Saved state takes precedence over launch extras; each object is kept only when its key
        // is present, otherwise the field stays null.
        if (bundle == null) bundle = getIntent().getExtras();

        isFromTest = getIntent().getBooleanExtra("is_from_test", false);

        if (bundle != null && bundle.getSerializable("bk_class_info") != null) {
            bkClass = (BkClass) bundle.getSerializable("bk_class_info");
        }

        if (bundle != null && bundle.getSerializable("active_info") != null) {
            activeInfo = (ActiveInfo) bundle.getSerializable("active_info");
        }

        if (bundle != null && bundle.getSerializable("member_info") != null) {
            memberInfo = (MemberInfo) bundle.getSerializable("member_info");
        }
    }

    private JoinTestMember toJoinTestMember(Task task) {
        JoinTestMember member = new JoinTestMember();

        if (task != null) {
            // A task without seconds yields a row carrying only total; with seconds, num, score,
            // seconds and total are all copied. A null task gives an empty member, so the summary
            // row is always added. For example, seconds null and total 40 give a row with total 40
            // and nothing else set.
            if (task.getSeconds() == null) {
                member.setTotal(task.getTotal());
            } else {
                member.setNum(task.getNum());
                member.setScore(task.getScore());
                member.setSeconds(task.getSeconds());
                member.setTotal(task.getTotal());
            }
        }

        return member;
    }
}
