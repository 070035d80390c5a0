/*
 * Shows users of interest in a refreshable list and lets the viewer open a profile or follow and
 * unfollow them. loadData asks the API for users when the network is up and reads the cached last
 * result when it is not. Both paths refill the one shared userList through mergeUsers and hand it
 * to the adapter. Follow changes update the row at once and send the request in the background.
 * Leaving the page fetches the current user's profile and broadcasts a refresh when needRefresh is
 * set.
 */
package com.nordania.wnwd.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.UserFocusAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.ProfileInfo;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.model.result.AddFocusUserResult;
import com.nordania.wnwd.model.result.DeleteFocusUserResult;
import com.nordania.wnwd.model.result.InterestUserResult;
import com.nordania.wnwd.model.result.UserInfoResult;
import com.nordania.wnwd.ui.user.userinfo.UserInfoActivity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 用户
 */
public class UserAllActivity extends RefreshBaseCommonActivity<UserEntity> implements ItemClickListener {
    private UserFocusAdapter adapter;
    ProfileInfo profileInfo;
    private List<UserEntity> userList;
    private String sortTitle;
    /**
     * This id is sent with follow requests and passed to UserInfoActivity; guests get -1.
     */
    private int userId;// 已登录用户Id
    /**
     * Only a confirmed unfollow, or a successful fetch with refresh set, makes this true.
     */
    private boolean needRefresh = false;//是否刷新个人信息
    @BindView(R.id.class_title)
    TextView pageTitle;
    @BindView(R.id.list_view)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_all);
        ButterKnife.bind(this);
        sortTitle = getResources().getString(R.string.user_sort);

        initContentView(R.layout.activity_user_all, sortTitle);

        setupList();
    }

    /**
     * 获取网络数据
     */
    @Override
    protected void loadData() {
        // A new list is made on every load, and mergeUsers replaces its contents rather than
        // appending, so only the latest response is shown.
        userList = new ArrayList<>();
        if (ToastUtil.isNetworkAvailable(context)){
            if (PreferenceHelper.getBoolean("has_login", false)) {
                userId = app.getCurrentUser().getUserId();
                requestInterestUsers(userId, offset, pageSize);
            } else {//而访客登录，则userId为-1
                userId = -1;
                // The guest id is stored as -1, but the list request sends 0.
                requestInterestUsers(0, offset, pageSize);
            }
        } else {
            loadCachedUsers();
        }
    }

    /**
     * 加载缓存中的用户数据
     */
    private void loadCachedUsers() {
        // The cache is written by each successful request. If nothing was cached, result is null
        // and the list stays empty.
        InterestUserResult result = (InterestUserResult) ObjectPrefs.getObject(context, "user_all");
        userList = mergeUsers(userList, result);
        setUserData(adapter, userList);
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
        }
        ToastUtil.showToast(context, "网络不好，请检查网络设置！");
    }

    /**
     * 初始化用户列表
     */
    private void setupList() {
        adapter = new UserFocusAdapter(context);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    /**
     * 事件触发
     */
    @Override
    public void itemClick(View v) {
        // The adapter has to tag each clickable view with its row position under
        // R.id.list_position, because the row is looked up from that tag.
        int position = (Integer) v.getTag(R.id.list_position);

        final UserEntity user = adapter.getUsers().get(position);
        switch (v.getId()) {
            case R.id.tv_user_name:
            case R.id.civ_avatar:
                if (user.getUserId() != null && !"".equals(user.getUserId())) {
                    openUserInfo(user.getUserId());
                }
                break;
            case R.id.iv_focus_btn:
                //是否已经关注
                //已经关注
                if (user.isFocus()) {
                    //取消关注布局
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage(getResources().getString(R.string.delete_focus) + " " + user.getNickName())
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The local flag and count change without waiting for the
                                    // server. A failed request shows a toast and reloads the list.
                                    deleteFocus(user.getUserId());
                                    // These lines run when the user confirms, so the count only
                                    // drops after confirmation.
                                    user.setFocus(false);
                                    user.setFocusCount(user.getFocusCount() - 1);
                                    adapter.notifyDataSetChanged();

                                    needRefresh = true;
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {//未关注
                    // Following needs no confirmation. The flag and count change at once, for
                    // example a count of 5 becomes 6 before the server replies.
                    addFocus(user.getUserId());
                    user.setFocus(true);
                    user.setFocusCount(user.getFocusCount() + 1);
                }
                // For unfollow this runs as soon as the dialog is shown, before any change has
                // been made.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 添加关注
     */
    private void addFocus(int authorId) {
        // The first argument is the target user and the second the viewer's id, which is -1 for
        // guests.
        Call<AddFocusUserResult> call = ApiClient.getApiService().addFocusUser(authorId, userId);
        call.enqueue(new ApiCallback<AddFocusUserResult>() {
            @Override
            public void onFinish() {
            }

            // onSuccess has nothing to do because itemClick already changed the row. Only the
            // failure paths act.
            @Override
            public void onFailed(AddFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
                reload();
            }

            @Override
            public void onSuccess(AddFocusUserResult result) {
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
                reload();
            }
        });
    }

    /**
     * 删除关注
     */
    private void deleteFocus(int authorId) {
        Call<DeleteFocusUserResult> call = ApiClient.getApiService().deleteFocusUser(authorId, userId);
        call.enqueue(new ApiCallback<DeleteFocusUserResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(DeleteFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
                reload();
            }

            @Override
            public void onSuccess(DeleteFocusUserResult result) {
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
                reload();
            }
        });
    }

    /**
     * 打开用户详情
     */
    private void openUserInfo(int authorId) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, UserInfoActivity.class);
        //传入已登录用户Id及关注用户Id
        bundle.putInt("user_id", userId);
        bundle.putInt("author_id", authorId);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    /**
     * The userId parameter hides the field of the same name, so this sends what loadData passes
     * in, which is 0 for guests.
     */
    private void requestInterestUsers(int userId, int offset, int pageSize) {
        Call<InterestUserResult> call = ApiClient.getApiService().searchInterestUser(userId, offset, pageSize);
        call.enqueue(new ApiCallback<InterestUserResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(InterestUserResult result) {
                // The raw result is cached before merging, so an offline load shows the last
                // successful response.
                ObjectPrefs.putObject(context, "user_all", result);
                userList = mergeUsers(userList, result);
                Logger.debug("userList0000000:", " size = " + userList.size());
                setUserData(adapter, userList);
            }

            @Override
            public void onFailed(InterestUserResult result) {
                // Both failure paths stop the refresh indicator and keep the list as it was.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
                ToastUtil.showToast(context, errorMsg);
            }
        });
    }

    private List<UserEntity> mergeUsers(List<UserEntity> users, InterestUserResult result) {
        //清空原数据，加入新数据
        users.clear();
        // A null result, null data or an empty data list leaves the list empty.
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            users.addAll(result.getData());
        }
        return users;
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo(final boolean refresh) {
        // The request uses app.getCurrentUser() rather than the userId field.
        final Call<UserInfoResult> call = ApiClient.getApiService().getUserInfo(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<UserInfoResult>() {
            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(UserInfoResult result) {
                // The profile is always stored. The broadcast is sent only when refresh is true.
                app.setProfileInfo(result.getData());
                profileInfo = result.getData();

                if (refresh) {
                    needRefresh = true;//刷新个人信息
                    sendRefreshPersonInfoBroadcast();
                }
            }

            @Override
            public void onFailed(UserInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });
        // The call is added to the base class's runningCalls collection.
        runningCalls.add(call);
    }

    /**
     * 返回、取消监听
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first key-up of a back press is handled, so a held key does not repeat this.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResult(Activity.RESULT_OK);
            // The fetch is started and finish() follows without waiting, so the callback can run
            // after the activity has closed.
            fetchUserInfo(needRefresh);
            finish();

            return true;
        }
        // Other keys are reported as unhandled without calling the superclass.
        return false;
    }

    /**
     * 退出页面监听
     */
    @OnClick(R.id.class_back_layout)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_back_layout:

                // Same as the back key, but no result is set before finishing.
                fetchUserInfo(needRefresh);
                finish();
                break;
        }
    }
}
