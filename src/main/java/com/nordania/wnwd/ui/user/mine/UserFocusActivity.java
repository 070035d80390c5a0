/*
 * Shows the users the current user follows and lets the user follow or unfollow from each row; on
 * the first page the list is headed by a blank entry that opens UserAllActivity. loadData fetches
 * the followed users when the network is up and a login flag is set, and mergeUsers rebuilds the
 * shared users list before it is handed to the adapter. Follow and unfollow update the row and the
 * cached profile counts at once and send the request in the background. focusChanged records that
 * something may have changed; on leaving, loadProfile refetches the profile and sends a refresh
 * broadcast when the flag is set.
 */
package com.nordania.wnwd.ui.user.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.UserFocusAdapter2;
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
import com.nordania.wnwd.ui.user.UserAllActivity;
import com.nordania.wnwd.ui.user.userinfo.UserInfoActivity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UserFocusActivity extends RefreshBaseCommonActivity<UserEntity> implements
        ItemClickListener {

    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.list_view)
    ListView listView;

    private List<UserEntity> users = new ArrayList<UserEntity>();

    private UserFocusAdapter2 adapter;

    /**
     * Current user's id, set in loadData, or -1 when not logged in. It is used as the follower in
     * follow, unfollow and user info requests.
     */
    private int userId;

    private boolean firstLoad = true;

    /**
     * Set by a confirmed unfollow, by row taps and by loadProfile. When it is true at exit,
     * loadProfile sends the refresh broadcast.
     */
    private boolean focusChanged = false;

    /**
     * Null until the first loadProfile succeeds; focus count edits are skipped while it is null.
     */
    ProfileInfo profileInfo;
    Bundle bundle;

    /**
     * Must run after initRefreshLayout, because it starts refreshing. focusChanged is still false
     * here, so this profile load sends no broadcast.
     */
    private void initView() {
        loadProfile(focusChanged);
        classTitle.setText(R.string.my_focus);
        adapter = new UserFocusAdapter2(context);
        adapter.setItemClickCallback(this);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    @Override
    public void itemClick(View v) {
        // The row index is read from the view tag under R.id.list_position and indexes
        // adapter.getUsers().
        int pos = (int) v.getTag(R.id.list_position);
        final UserEntity user = adapter.getUsers().get(pos);
        switch (v.getId()) {
            case R.id.civ_avatar:
                openUserInfo(user.getUserId());
                break;
            case R.id.iv_focus_btn:
                // Unfollow changes local state only when confirmed, while follow applies it
                // immediately. In both cases a server failure shows a toast and reloads the list.
                if (user.isFocus()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setMessage(getResources().getString(R.string.delete_focus) + " " + user.getNickName())
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteFocus(user.getUserId());
                                    // Local state changes once the request is enqueued, not when
                                    // it succeeds. Example: a passive count of 10 becomes 9, and a
                                    // profile focus count of 5 becomes 4.
                                    user.setFocus(false);
                                    user.setPassiveFocusCount(user.getPassiveFocusCount() - 1);
                                    if (profileInfo != null) {
                                        profileInfo.setFocusCount(profileInfo.getFocusCount() - 1);
                                    }
                                    adapter.notifyDataSetChanged();
                                    focusChanged = true;
                                }
                            }).create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                } else {
                    // Counts go up by one at once; for example, a passive count of 10 becomes 11.
                    addFocus(user.getUserId());
                    user.setFocus(true);
                    user.setPassiveFocusCount(user.getPassiveFocusCount() + 1);
                    if (profileInfo != null) {
                        profileInfo.setFocusCount(profileInfo.getFocusCount() + 1);
                    }
                }
                // Refreshes the rows for the follow path; for unfollow, the dialog's confirm
                // handler refreshes again after its changes.
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_user_name:
                openUserInfo(user.getUserId());
                break;
        }
    }

    /**
     * Without network nothing is requested. When not logged in, userId becomes -1 and no list is
     * loaded.
     */
    @Override
    protected void loadData() {
        if (ToastUtil.isNetworkAvailable(context)) {
            if (PreferenceHelper.getBoolean("has_login", false)) {
                userId = app.getCurrentUser().getUserId();
                loadInterestUsers(userId);
            } else {
                userId = -1;
            }
        }
    }

    /**
     * Leaving by the title bar refetches the profile, broadcasting only if focusChanged is set,
     * then finishes.
     */
    @OnClick(R.id.class_back_layout)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_back_layout:
                loadProfile(focusChanged);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initRefreshLayout();
        initView();
    }

    /**
     * Position 0 is the blank entry added by mergeUsers and opens UserAllActivity; later positions
     * open that user's info. Both cases set focusChanged. Without network only a toast is shown.
     */
    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ToastUtil.isNetworkAvailable(context)) {
            if (position == 0) {
                openActivity(UserAllActivity.class);
                focusChanged = true;
            } else if (position > 0) {
                openUserInfo(adapter.getUsers().get(position).getUserId());
                focusChanged = true;
            }
        } else {
            ToastUtil.showToast(context, R.string.net_state);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the hardware back key sets a result; the title-bar back does not. Returning true
            // stops the default back handling from also running.
            setResult(RESULT_OK);
            loadProfile(focusChanged);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Starts a refresh on every resume, so the list is fetched again after returning from another
     * screen. On first start this follows the refresh already begun in initView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLayout.beginRefreshing();
    }

    /**
     * authorId is the user to follow and userId is the current user. Success needs no action
     * because itemClick has already updated the row. On failure a toast is shown and reload is
     * called; the local counts are not reverted here.
     */
    private void addFocus(int authorId) {
        ApiClient.getApiService().addFocusUser(authorId,  userId).enqueue(new ApiCallback<AddFocusUserResult>() {
            @Override
            public void onSuccess(AddFocusUserResult result) {
            }

            @Override
            public void onFailed(AddFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
                reload();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
                reload();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Mirror of addFocus for unfollowing, with the same failure handling.
     */
    private void deleteFocus(int authorId) {

        ApiClient.getApiService().deleteFocusUser(authorId,  userId).enqueue(new ApiCallback<DeleteFocusUserResult>() {
            @Override
            public void onSuccess(DeleteFocusUserResult result) {
            }

            @Override
            public void onFailed(DeleteFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
                reload();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
                reload();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Rebuilds users through mergeUsers and passes the list to setUserCardData. The call is
     * tracked in runningCalls, and failures only end the refresh.
     */
    private void loadInterestUsers(int userId) {
        Call<InterestUserResult> call = ApiClient.getApiService().searchFocusUser(userId);
        call.enqueue(new ApiCallback<InterestUserResult>() {
            @Override
            public void onSuccess(InterestUserResult result) {
                users = mergeUsers(users, result);
                Logger.log("focus_user_number:", users.size() + "");
                setUserCardData(adapter, users);
            }

            @Override
            public void onFailed(InterestUserResult result) {
                endRefreshing();
            }

            @Override
            public void onError(String message) {
                endRefreshing();
            }

            @Override
            public void onFinish() {

            }
        });
        runningCalls.add(call);
    }

    /**
     * user_id carries the current user and author_id the user to show. The local bundle shadows
     * the bundle field, which stays unchanged.
     */
    private void openUserInfo(int authorId) {
        final Bundle bundle = new Bundle();
        Intent intent = new Intent(context, UserInfoActivity.class);
        bundle.putInt("user_id", userId);
        bundle.putInt("author_id",authorId);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    /**
     * Clears base in place and returns the same list. On the first page (offset 0) a blank
     * UserEntity is put first as the header row. Example: offset 0 with three results gives four
     * entries, with the blank one at index 0; a null result gives just the blank entry.
     */
    private List<UserEntity> mergeUsers(List<UserEntity> base, InterestUserResult result) {
        base.clear();
        UserEntity me = new UserEntity();
        if (offset == 0) {
            base.add(me);
        }
        if (result != null && result.getData().size() > 0) {
            base.addAll(result.getData());
        }
        return base;
    }

    /**
     * Uses the app's current user id, not the userId field. The result replaces both the app's
     * profile and profileInfo. When refreshPersonInfo is true, focusChanged is set and a refresh
     * broadcast is sent.
     */
    private void loadProfile(final boolean refreshPersonInfo) {
        Call<UserInfoResult> call = ApiClient.getApiService().getUserInfo(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                app.setProfileInfo(result.getData());
                profileInfo = result.getData();
                if (refreshPersonInfo) {
                    focusChanged = true;
                    sendRefreshPersonInfoBroadcast();
                }
            }

            @Override
            public void onFailed(UserInfoResult result) {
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
        runningCalls.add(call);
    }

}
