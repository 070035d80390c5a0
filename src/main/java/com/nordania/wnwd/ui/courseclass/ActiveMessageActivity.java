/*
 * Lists the students who did and did not take part in one class task, with two radio buttons
 * choosing which list is shown. loadData, the retry panel and each tab change all call
 * requestTaskInfo, which fetches the whole task by the intent's id and classId. On success it
 * replaces the task, both member lists and the activity info, rewrites the tab counts and time
 * labels, and passes the checked tab's list to setMemberData. On failure or error it shows the
 * retry panel and a toast.
 */
package com.nordania.wnwd.ui.courseclass;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.MemberAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkTaskClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.result.BkTaskInfoResult;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActiveMessageActivity extends RefreshBaseCommonActivity<MemberInfo> implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_last_start_time)
    TextView tvLastStartTime;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.rgp_message)
    RadioGroup radioGroup;
    @BindView(R.id.tv_no_attend)
    RadioButton tvNoAttend;
    @BindView(R.id.tv_attend)
    RadioButton tvAttend;
    @BindView(R.id.null_data)
    TextView nullDataTv;
    @BindView(R.id.get_data_failure)
    LinearLayout getDataFileurl;
    MemberAdapter adapter;
    ActiveInfo activeInfo;
    BkTaskClass taskData = new BkTaskClass();
    /**
     * Both lists are replaced by the response's lists on each successful load, never merged with
     * earlier data.
     */
    List<MemberInfo> joinedMembers = new ArrayList<>();    //参加列表
    List<MemberInfo> unjoinedMembers = new ArrayList<>();    //未参加列表

    //加载失败
    private void showLoadFailed() {
        refreshLayout.setVisibility(View.GONE);
        getDataFileurl.setVisibility(View.VISIBLE);
        nullDataTv.setVisibility(View.GONE);
    }

    /**
     * Also hides the retry panel, so an empty result after an earlier failure no longer offers a
     * retry.
     */
    private void showEmpty() {
        refreshLayout.setVisibility(View.GONE);
        getDataFileurl.setVisibility(View.GONE);
        nullDataTv.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        getDataFileurl.setVisibility(View.GONE);
        nullDataTv.setVisibility(View.GONE);
    }

    @OnClick({R.id.get_data_failure, R.id.class_back_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_data_failure:
                loadData();
                break;
            case R.id.class_back_layout:
                finish();
                break;
        }
    }

    private void requestTaskInfo() {
        // Both ids fall back to 0 when the intent lacks them, and the request is still sent with
        // that 0.
        int id = getIntent().getIntExtra("id", 0);
        int classId = getIntent().getIntExtra("classId", 0);
        ApiClient.getApiService().getBkTaskInfo(id, classId).enqueue(new ApiCallback<BkTaskInfoResult>() {
            @Override
            public void onFailed(BkTaskInfoResult bkTaskInfoResult) {
                showLoadFailed();
                // Shows the message the server put in the failed result.
                ToastUtil.showToast(context, bkTaskInfoResult.getMsg());
            }

            @Override
            public void onSuccess(BkTaskInfoResult bkTaskInfoResult) {
                taskData = bkTaskInfoResult.getData();
                joinedMembers = bkTaskInfoResult.getData().getBkUserJoin();
                unjoinedMembers = bkTaskInfoResult.getData().getBkUserUnJoin();
                activeInfo = bkTaskInfoResult.getData().getBkTask();
                // With 3 joined members the label reads 参加活动（3人). Both counts come from the new
                // lists before either list is shown.
                tvAttend.setText("参加活动（" + joinedMembers.size() + "人)");
                tvNoAttend.setText("未参加活动（" + unjoinedMembers.size() + "人)");
                // Content is shown first so the empty check below can override it when the
                // selected list has no members.
                showContent();
                // The no-attend button decides the list. Any other state, including neither button
                // checked, falls through to the joined list.
                if (tvNoAttend.isChecked()) {
                    if (unjoinedMembers.size() > 0) {
                        setMemberData(adapter, unjoinedMembers);
                    } else {
                        showEmpty();
                    }
                } else {
                    if (joinedMembers.size() > 0) {
                        setMemberData(adapter, joinedMembers);
                    } else {
                        showEmpty();
                    }
                }
                // The time labels are refilled from the task's activity info on every successful
                // load, after the list is set.
                tvCreateTime.setText(activeInfo.getCreateTime());
                tvLastStartTime.setText(activeInfo.getStartTime());
                tvStopTime.setText(activeInfo.getEndTime());
            }

            @Override
            public void onError(String message) {
                showLoadFailed();
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view in it.
        // initViews runs last because it uses refreshLayout and listView.
        setContentView(R.layout.activity_bottom_teacher_message);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initRefreshLayout();
        initViews();
    }

    private void initViews() {
        pageSize = 500;
        // The adapter starts over the still-empty unjoined list, and later data reaches it only
        // through setMemberData.
        adapter = new MemberAdapter(this, unjoinedMembers);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
        radioGroup.setOnCheckedChangeListener(this);
        classTitle.setText(getIntent().getStringExtra("active_name"));
    }

    @Override
    protected void loadData() {
        requestTaskInfo();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.tv_no_attend:
                tvNoAttend.setChecked(true);
                requestTaskInfo();
                break;
            case R.id.tv_attend:
                tvAttend.setChecked(true);
                requestTaskInfo();
                break;
        }
    }
}
