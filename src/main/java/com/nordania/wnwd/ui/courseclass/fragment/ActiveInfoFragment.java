/*
 * Lists a class's tasks for one status tab and routes a tapped entry to a result, analysis or
 * start screen, based on member type and task status. The host must call setBkClass, setMemberInfo
 * and setTabFragment before onActivityCreated, which builds the adapter with the member info and
 * begins a refresh. loadActiveInfos fetches either all tasks or the tasks of one status, drops
 * status 9, and keeps entries through collectResult. The count then goes onto the matching tab
 * button, and the list or the empty view is shown.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ActiveAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragmentV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.result.ActiveInfoResult;
import com.nordania.wnwd.model.result.TestItemResult;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.courseclass.ClassTestResultActivity;
import com.nordania.wnwd.ui.courseclass.StartCourseClassActivity;
import com.nordania.wnwd.ui.item.TestActivity;
import com.nordania.wnwd.ui.item.TestAnalysisActivity;

import java.util.ArrayList;
import java.util.List;

public class ActiveInfoFragment extends RefreshBaseCommonFragmentV4<ActiveInfo> {
    @BindView(R.id.date_null)
    LinearLayout noneData;
    public ActiveAdapter adapter;
    private View rootView;
    private BkClass bkClass;
    private MemberInfo memberInfo;
    /**
     * A negative value means all tasks, and 0, 1 and 2 each update one tab label. It stays 0 if
     * setFilterStatus is never called.
     */
    private int filterStatus;
    private FragmentActive tabFragment;
    /**
     * Shared by the adapter, onItemClick's position lookup and getActiveInfos. It is cleared on
     * each successful load, and with a negative filter the reference is replaced by the filtered
     * list.
     */
    private List<ActiveInfo> activeInfos = new ArrayList<>();
    List<TestItem> testItems = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListView();
    }

    @OnClick({R.id.add_course_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_course_tv:
                // Tapping add_course_tv reloads the task list.
                loadActiveInfos();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_active_info, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activeInfos directly, which is the same list given to the adapter.
        ActiveInfo activeInfo = activeInfos.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("active_info", activeInfo);
        bundle.putSerializable("bk_class_info", bkClass);
        bundle.putSerializable("member_info", memberInfo);
        // member types 1 and 5 open the active directly, type 9 goes by the active's status
        if (memberInfo.getType() == 1 || memberInfo.getType() == 5) {
            openActiveInfo(activeInfo, bundle);
        } else if (memberInfo.getType() == 9) {
            // For type 9, status 2 goes to the result screen. Status 1 goes to the result screen
            // only if a done count is stored, and any other status does nothing.
            if (activeInfo.getStatus() == 2) {
                startActivityWithBundle(ClassTestResultActivity.class, bundle);
            } else if (activeInfo.getStatus() == 1) {
                // Reads the same per-task, per-user key that StartCourseClassActivity reads. A
                // missing key gives -1, and both -1 and 0 lead to the start screen.
                int test = PreferenceHelper.getInt("have_down_item" + activeInfo.getId() + app.getCurrentUser().getUserId(), -1);
                if (test > 0) {
                    startActivityWithBundle(ClassTestResultActivity.class, bundle);
                } else {
                    startActivityWithBundle(StartCourseClassActivity.class, bundle);
                }
            }
        }

    }

    /**
     * Fetches the items of a task, flattens sub-items with TestActivity.expandSubItems, and opens
     * TestAnalysisActivity in teacher mode. The loading indicator shown first is dismissed in
     * onFinish.
     */
    private void loadTestAnalysis(int activeindex) {
        showDefaultLoading();
        ApiClient.getApiService().getTaskItems(activeindex).enqueue(new ApiCallback<TestItemResult>() {
            @Override
            public void onSuccess(TestItemResult model) {
                testItems.clear();
                testItems = TestActivity.expandSubItems(model.getData());
                Intent intent = new Intent(getActivity(), TestAnalysisActivity.class);
                Bundle bundle = new Bundle();
                // The flattened list is wrapped in a fresh result object so that it can travel as
                // one serializable bundle value.
                TestItemResult testitem = new TestItemResult();
                testitem.setData(testItems);
                bundle.putSerializable("testItemList", testitem);
                bundle.putBoolean("is_from_teacher", true);
                intent.putExtras(bundle);
                startIntent(intent);
            }

            @Override
            public void onFailed(TestItemResult model) {
                ToastUtil.showToast(context, model.getMsg());
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    private void initListView() {
        pageSize = 50;
        adapter = new ActiveAdapter(context, activeInfos, R.layout.list_item_active_info);
        // The adapter takes memberInfo at this point, so setMemberInfo must be called before
        // onActivityCreated.
        adapter.setMember(memberInfo);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    public void setFilterStatus(int status) {
        filterStatus = status;
    }


    @Override
    protected void loadData() {
        loadActiveInfos();
    }

    public List<ActiveInfo> getActiveInfos() {
        return activeInfos;
    }

    public void loadActiveInfos() {
        (filterStatus < 0 ? ApiClient.getApiService().getBkTaskList(bkClass.getId())
                : ApiClient.getApiService().getBkTaskListByStatus(bkClass.getId(), filterStatus))
            .enqueue(new ApiCallback<ActiveInfoResult>(){
                @Override
                public void onSuccess(ActiveInfoResult model) {
                    // Cleared before collectResult so that each load starts from an empty list.
                    activeInfos.clear();
                    collectResult(model);
                    // A filterStatus above 2 updates no tab label.
                    if (filterStatus < 0) {
                        tabFragment.allRbtn.setText("全部(" + activeInfos.size() + ")");
                    } else if (filterStatus == 0) {
                        tabFragment.noGoRbtn.setText("未开始(" + activeInfos.size() + ")");
                    } else if (filterStatus == 1) {
                        tabFragment.goingRbtn.setText("进行中(" + activeInfos.size() + ")");
                    } else if (filterStatus == 2) {
                        tabFragment.finishRbtn.setText("已结束(" + activeInfos.size() + ")");
                    }
                    if (activeInfos.size() > 0) {

                        refreshLayout.setVisibility(View.VISIBLE);
                        noneData.setVisibility(View.GONE);
                        handleBaseData(adapter, activeInfos);

                    } else {
                        // When nothing matches, the empty view replaces the list and
                        // handleBaseData is not called.
                        refreshLayout.setVisibility(View.GONE);
                        noneData.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onFailed(ActiveInfoResult model) {
                    // Every failure ends the refresh. Code "3" also closes the hosting activity,
                    // which must be a ClassContentActivity; other codes leave the list as it was.
                    refreshLayout.endRefreshing();
                    if (model.getCode().equals("3")) {
                        ((ClassContentActivity) context).finish();
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(String msg) {
                    refreshLayout.endRefreshing();
                    ToastUtil.showToast(context, msg);
                }
            });

    }

    // leaves out entries with status 9
    private List<ActiveInfo> filterValidInfos(ActiveInfoResult model) {
        List<ActiveInfo> data = new ArrayList<ActiveInfo>();
        // Expects the response data list to be non-null.
        for (int i = 0; i < model.getData().size(); i++) {
            if (model.getData().get(i).getStatus() != 9) {
                data.add(model.getData().get(i));
            }
        }
        return data;
    }


    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setBkClass(BkClass bkClass) {
        this.bkClass = bkClass;
    }

    public void setTabFragment(FragmentActive tabFragment) {
        this.tabFragment = tabFragment;
    }


    /**
     * Type 9 ignores filterStatus and also drops status 0, so statuses [0, 1, 2, 9] keep [1, 2].
     * Other members keep the entries whose status equals filterStatus, for example only [1] when
     * it is 1.
     */
    private void collectResult(ActiveInfoResult model) {
        if (memberInfo.getType() == 9) {
            if (filterValidInfos(model).size() > 0) {
                for (int i = 0; i < filterValidInfos(model).size(); i++) {
                    if (filterValidInfos(model).get(i).getStatus() != 0) {
                        activeInfos.add(filterValidInfos(model).get(i));
                    }
                }
            }

        } else {
            filterByStatus(filterValidInfos(model), filterStatus);

        }
    }

    /**
     * A negative status takes the whole list as is, and any other status appends only the matching
     * entries. Empty input leaves activeInfos as it was cleared.
     */
    private void filterByStatus(List<ActiveInfo> model, int status) {
        if (model.size() > 0) {
            for (int i = 0; i < model.size(); i++) {
                if (status < 0) {
                    activeInfos = model;
                } else if (model.get(i).getStatus() == status) {
                    activeInfos.add(model.get(i));
                }
            }
        }
    }

    /**
     * Used for member types 1 and 5. Status 1 or 2 opens the result screen, status 0 loads the
     * analysis, and any other status does nothing.
     */
    private void openActiveInfo(ActiveInfo activeInfo, Bundle bundle) {
        if (activeInfo.getStatus() == 1
                || activeInfo.getStatus() == 2) {
            startActivityWithBundle(ClassTestResultActivity.class, bundle);
        } else if (activeInfo.getStatus() == 0) {
            loadTestAnalysis(activeInfo.getId());
        }
    }
}
