/*
 * Lists the members of a class, loaded from the server in one page of up to 300, and opens a
 * member's details when a row is tapped. The list is the current user's own entry, then every
 * returned member, then sometimes one empty MemberInfo as a trailing row. The current user's entry
 * is also handed to the host activity's detail fragment. setBkClass must be called before loading,
 * since the request uses the class id.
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

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.MemberListAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragmentV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.result.MemberInfoResult;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.courseclass.MemberInfoActivity;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级服务的详情界面成员碎片
 */
public class MemberFragment extends RefreshBaseCommonFragmentV4<MemberInfo> {

    private MemberListAdapter adapter;
    private List<MemberInfo> members = new ArrayList<>();
    private MemberInfo mineInfo;
    private BkClass bkClass;
    private LinearLayout footLayout;
    /**
     * Total member count reported by the server on the first item. It marks where the trailing
     * empty row sits.
     */
    private int memberCount;
    private View footView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_member, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * List positions index straight into members. Position 0 is the current user's copy and
     * position memberCount + 1 is the empty trailing row, so both are skipped. For example, with 6
     * members the list holds 8 entries, and only positions 1 to 6 open MemberInfoActivity with
     * request code 5.
     */
    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0 && position != memberCount + 1) {
            MemberInfo memberInfo = members.get(position);
            if (memberInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("member_info", memberInfo);
                bundle.putSerializable("mine_member_info", mineInfo);
                bundle.putSerializable("bk_class_info", bkClass);
                bundle.putInt("user_num", position);
                startActivityWithBundle(MemberInfoActivity.class, bundle, 5);
            }
        }
    }

    /**
     * The footer view is inflated without a parent, added to the list, and hidden at once.
     * onFinish hides it again after each load.
     */
    private void initFooter() {
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.member_info_foot_view, null);
        footLayout = (LinearLayout) footView.findViewById(R.id.footview);
        listView.addFooterView(footView);
        hideFooter();
    }

    /**
     * Sets pageSize to 300 so one request can return the whole member list, then starts the first
     * refresh.
     */
    private void initList() {
        pageSize = 300;
        adapter = new MemberListAdapter(context);
        listView.setAdapter(adapter);
        initFooter();
        refreshLayout.beginRefreshing();
    }

    private void hideFooter() {
        if (footLayout != null) {
            footLayout.setVisibility(View.GONE);
        }
    }

    private void showFooter() {
        if (footLayout != null) {
            footLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        loadMembers();
    }

    public void loadMembers() {
        showDefaultLoading();
        ApiClient.getApiService().getBkClassUserList(bkClass.getId(), offset, pageSize)
                .enqueue(new ApiCallback<MemberInfoResult>() {
                    @Override
                    public void onSuccess(MemberInfoResult res) {
                        // First page with data. It rebuilds the list from scratch and numbers the
                        // members 1 to n in server order.
                        if (res.getData().size() > 0 && offset == 0) {
                            if (offset == 0) {
                                members.clear();
                            }
                            // A null count is passed to the adapter as is, but leaves memberCount
                            // unchanged.
                            adapter.setMemberCount(res.getData().get(0).getCount());
                            if (res.getData().get(0).getCount() != null) {
                                memberCount = res.getData().get(0).getCount();
                            }
                            // Defaults to an empty MemberInfo, so the first row is blank if the
                            // current user is not among the returned members.
                            MemberInfo analyse = new MemberInfo();
                            for (int i = 0; i < res.getData().size(); i++) {
                                res.getData().get(i).setNum(i + 1);
                                if (app.getCurrentUser().getUserId().equals(res.getData().get(i).getUserId())) {
                                    ClassContentActivity activity = (ClassContentActivity) context;
                                    analyse = res.getData().get(i);
                                    activity.detailFragment.setMemberInfo(analyse);
                                }
                            }
                            members.add(analyse);
                            members.addAll(res.getData());
                            if (mineInfo != null) {
                                adapter.setMemberInfo(mineInfo);
                            }
                            // Adds the empty trailing row only when the whole class arrived in
                            // this page and there are at least 6 members. For example, 8 members
                            // give a list of size 9, which equals memberCount + 1, so the row is
                            // added.
                            if (members.size() == memberCount + 1 && memberCount >= 6) {
                                MemberInfo info = new MemberInfo();
                                members.add(info);
                            }
                            handleMemberInfoData(adapter, members);

                        } else if (offset > 0) {
                            if (res.getData().size() > 0) {
                                List<MemberInfo> data = new ArrayList<>();
                                data.addAll(res.getData());
                                if (members.size() + res.getData().size() == memberCount + 1) {
                                    MemberInfo info = new MemberInfo();
                                    data.add(info);
                                }
                                handleMemberInfoData(adapter, data);
                            }
                        } else {
                            endRefreshing();
                        }
                    }

                    @Override
                    public void onFailed(MemberInfoResult res) {
                        endRefreshing();
                        ToastUtil.showToast(context, res.getMsg());
                    }

                    @Override
                    public void onError(String err) {
                        endRefreshing();
                        ToastUtil.showToast(context, err);
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                        hideFooter();
                    }
                });
    }

    public void setMineInfo(MemberInfo mineInfo) {
        this.mineInfo = mineInfo;
    }

    public void setBkClass(BkClass bkClass) {
        this.bkClass = bkClass;
    }

    /**
     * Starts the activity from the host activity, so the result goes to the activity's
     * onActivityResult rather than this fragment's.
     */
    public void startActivityWithBundle(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, requestCode);
    }


}
