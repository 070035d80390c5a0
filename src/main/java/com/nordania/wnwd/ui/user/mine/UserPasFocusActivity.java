/*
 * Shows a refreshable list of users fetched for the logged-in user, lets the viewer follow or
 * unfollow each row, and opens profile pages from taps. A refresh reaches loadData, which calls
 * loadInterestUsers; mergeUsers rebuilds userList from the response and setUserCardData hands it
 * to the adapter. Follow toggles update the row and the cached ProfileInfo without waiting for the
 * server, and call reload() only when a request fails. The changed flag records navigation or
 * confirmed changes and is passed to loadProfile when the screen is left.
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
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.ProfileInfo;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.model.result.AddFocusUserResult;
import com.nordania.wnwd.model.result.DeleteFocusUserResult;
import com.nordania.wnwd.model.result.InterestUserResult;
import com.nordania.wnwd.model.result.UserInfoResult;
import com.nordania.wnwd.ui.user.UserAllActivity;
import com.nordania.wnwd.ui.user.userinfo.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的关注
 */

public class UserPasFocusActivity extends RefreshBaseCommonActivity<UserEntity> implements ItemClickListener {
    /**
     * Lists the users who follow the logged-in user. Row 0 is always a blank entry that opens the
     * all-users page.
     */
    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Both click handlers index adapter.getUsers() with the raw list position, so position 0 is
     * the blank entry that mergeUsers inserts.
     */
    private UserFocusAdapter2 adapter;
    /**
     * Reused across refreshes: mergeUsers clears and refills this same list rather than creating a
     * new one.
     */
    private List<UserEntity> userList = new ArrayList<>();
    /**
     * Null until the first loadProfile response arrives, which is why the follow handlers check it
     * before adjusting the focus count.
     */
    ProfileInfo profileInfo;
    /**
     * Set on each connected loadData, or -1 when not logged in; that value is sent as the follower
     * id in follow requests and passed as user_id to profile pages.
     */
    private int loginUserId;
    /**
     * Set by row taps, confirmed unfollows and a reloading loadProfile; read when leaving, where
     * it decides whether loadProfile also calls reload().
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews, which uses classTitle and listView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pas_focus);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initRefreshLayout();
        initViews();
    }

    private void initViews() {
        // changed is still false here, so only the profile is fetched.
        loadProfile(changed);
        classTitle.setText(R.string.my_follows);
        adapter = new UserFocusAdapter2(context);
        adapter.setItemClickCallback(this);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, such as back from a profile or the all-users page,
        // so the list is fetched again.
        refreshLayout.beginRefreshing();
    }

    @Override
    protected void loadData() {
        if (ToastUtil.isNetworkConnected(context)) {
            if (PreferenceHelper.getBoolean("has_login", false)) {
                loginUserId = app.getCurrentUser().getUserId();
                loadInterestUsers(loginUserId);
            } else {
                loginUserId = -1;
            }
        }
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ToastUtil.isNetworkConnected(context)) {
            if (position == 0) {
                //点击“查看全站”
                openActivity(UserAllActivity.class);
                changed = true;
            } else if (position > 0) {
                int userId = adapter.getUsers().get(position).getUserId();
                openUserInfo(userId);
                changed = true;
            }
        } else {
            ToastUtil.showShortToastRes(context, R.string.net_state);
        }
    }

    @Override
    public void itemClick(View view) {
        int position = (int) view.getTag(R.id.list_position);
        final UserEntity user = adapter.getUsers().get(position);
        switch (view.getId()) {
            case R.id.civ_avatar:
                openUserInfo(user.getUserId());
                break;
            case R.id.tv_user_name:
                openUserInfo(user.getUserId());
                break;
            case R.id.iv_focus_btn:
                if (user.isFocus()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setMessage(getResources().getString(R.string.delete_focus) + " "
                                    + user.getNickName())
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The request is enqueued, then the local state flips without
                                    // waiting: the row loses its follow mark and its follower
                                    // count and the cached profile's focus count each drop by one,
                                    // e.g. 10 becomes 9.
                                    cancelFocus(user.getUserId());
                                    user.setFocus(false);
                                    user.setPassiveFocusCount(user.getPassiveFocusCount() - 1);
                                    if (profileInfo != null) {
                                        profileInfo.setFocusCount(profileInfo.getFocusCount() - 1);
                                    }
                                    adapter.notifyDataSetChanged();
                                    changed = true;
                                }
                            }).create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                } else {
                    // Following needs no confirmation and does not set changed; a follower count
                    // of 4 shows 5 right away.
                    addFocus(user.getUserId());
                    user.setFocus(true);
                    user.setPassiveFocusCount(user.getPassiveFocusCount() + 1);
                    if (profileInfo != null) {
                        profileInfo.setFocusCount(profileInfo.getFocusCount() + 1);
                    }
                }
                // For a follow this redraws the new state; for an unfollow it runs before the
                // dialog is answered, and the confirm handler redraws again.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) is handled: RESULT_OK is set, loadProfile gets
        // changed, and the activity finishes. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            loadProfile(changed);
            finish();
            return true;
        }
        return false;
    }

    @OnClick({R.id.class_back_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_back_layout:
                loadProfile(changed);
                finish();
                break;
            default:
                break;
        }
    }

    private void addFocus(int authorId) {
        // Success needs no action since itemClick already updated the row; failure or error shows
        // the message and calls reload(), and the local flip is not undone here.
        ApiClient.getApiService().addFocusUser(authorId, loginUserId).enqueue(new ApiCallback<AddFocusUserResult>() {
            @Override
            public void onSuccess(AddFocusUserResult result) {

            }

            @Override
            public void onFailed(AddFocusUserResult result) {
                ToastUtil.showShortToast(context, result.getMsg());
                reload();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(context, message);
                reload();
            }
        });
    }

    private void cancelFocus(int authorId) {
        // Same handling as addFocus, for the unfollow request.
        ApiClient.getApiService().deleteFocusUser(authorId, loginUserId).enqueue(new ApiCallback<DeleteFocusUserResult>() {
            @Override
            public void onSuccess(DeleteFocusUserResult result) {

            }

            @Override
            public void onFailed(DeleteFocusUserResult result) {
                ToastUtil.showShortToast(context, result.getMsg());
                reload();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(context, message);
                reload();
            }
        });
    }

    private void loadInterestUsers(int userId) {
        // On failure or error only the refresh indicator stops and the current rows stay.
        Call<InterestUserResult> call = ApiClient.getApiService().searchMyPassiveFocusUser(userId);
        call.enqueue(new ApiCallback<InterestUserResult>() {
            @Override
            public void onSuccess(InterestUserResult result) {
                userList = mergeUsers(userList, result);
                setUserCardData(adapter, userList);
            }

            @Override
            public void onFailed(InterestUserResult result) {
                endRefreshing();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String message) {
                endRefreshing();
            }
        });
        // Tracked in the base class's runningCalls along with the profile call.
        runningCalls.add(call);
    }

    private void openUserInfo(int authorId) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, UserInfoActivity.class);
        // user_id is the viewer and author_id the tapped user; user_id is -1 when no one is logged
        // in.
        bundle.putInt("user_id", loginUserId);
        bundle.putInt("author_id", authorId);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private List<UserEntity> mergeUsers(List<UserEntity> target, InterestUserResult data) {
        // With offset 0 and 3 users returned, target ends with 4 entries: the blank UserEntity at
        // index 0 and the users at 1 to 3. With a nonzero offset no blank entry is added. A null
        // result or empty data leaves only the blank entry, or nothing.
        target.clear();
        UserEntity user = new UserEntity();
        if (offset == 0) {
            //添加第一项：查看全站（item点击调查看全站activity）
            target.add(user);
        }
        if (data != null && data.getData().size() > 0) {
            target.addAll(data.getData());
        }
        return target;
    }

    /**
     * When reload is true, a successful response also sets changed and triggers reload. When
     * it is false, only the profile is refreshed.
     */
    private void loadProfile(final boolean reload) {
        // Uses app.getCurrentUser() without the has_login check that loadData makes.
        Call<UserInfoResult> call = ApiClient.getApiService().getUserInfo(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // Stored both app-wide and locally, so the follow handlers can adjust its focus
                // count.
                app.setProfileInfo(result.getData());
                profileInfo = result.getData();
                if (reload) {
                    changed = true;
                    reload();
                }
            }

            @Override
            public void onFailed(UserInfoResult result) {
                ToastUtil.showShortToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(context, message);
            }
        });
        runningCalls.add(call);
    }

}
