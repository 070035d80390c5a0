/*
 * Shows the user's QQ and WeChat bindings as a two-row list and lets them bind or unbind each one
 * through the Umeng social SDK, then reports the change to the server. A tap on a row goes to
 * onThirdPartyClicked, which starts either doOauthVerify or deleteOauth, and both report back to
 * the shared authListener. Binding takes two callbacks: the first fetches the platform profile,
 * and the second sends its name and id to requestBindThirdLogin. On server success the returned
 * user replaces the app's current user and the list is rebuilt from it. onActivityResult must
 * forward to shareApi so the SDK can finish authorization.
 */
package com.nordania.wnwd.ui.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ThirdPartyAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ValueListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ThirdPartyEntity;
import com.nordania.wnwd.model.params.BindThirdLoginParams;
import com.nordania.wnwd.model.result.BindThirdLoginResult;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 帐号绑定页面
 */
public class BindThirdPartyActivity extends AutoLayoutActivity {
    @BindView(R.id.lv_bind_third_party)
    ListView lvBindThirdParty;
    ThirdPartyAdapter adapter;
    @BindView(R.id.class_title)
    TextView classTitle;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * replaced; it always holds QQ first, then WeChat.
     */
    List<ThirdPartyEntity> thirdPartyEntities = new ArrayList<>();
    UMShareAPI shareApi;

    /**
     * False until the first authorize callback of a bind, true while the profile is being fetched;
     * it is reset when the profile arrives and on every new bind tap.
     */
    boolean profileRequested = false;

    /**
     * One listener serves the authorize, profile and delete requests, and the action argument
     * tells them apart.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Logger.debug("bindlog", "action = " + action);
            String loginName = "";
            String loginId = "";
            int loginType = -1;
            // Authorize and profile callbacks share one branch; profileRequested decides whether
            // to fetch the profile or to submit the bind.
            switch (action) {
                case UMAuthListener.ACTION_AUTHORIZE:
                case UMAuthListener.ACTION_GET_PROFILE:
                    if (!profileRequested) {
                        // 授权完成后先获取用户信息，再次回调时提交绑定
                        shareApi.getPlatformInfo((Activity) context, platform, authListener);
                        profileRequested = true;
                        break;
                    }
                    // QQ takes its id from "openid" and WeChat from "unionid", with types 1 and 2
                    // matching the unbind branch; if the map has no keys, the body never runs and
                    // "", "" and -1 are sent.
                    for (String key : data.keySet()) {
                        Logger.debug("bindlog ACTION_GET_PROFILE", key + " = " + data.get(key));
                        if (platform == SHARE_MEDIA.QQ) {
                            loginName = data.get("name");
                            loginId = data.get("openid");
                            loginType = 1;
                        } else if (platform == SHARE_MEDIA.WEIXIN) {
                            loginName = data.get("name");
                            loginId = data.get("unionid");
                            loginType = 2;
                        }
                    }
                    // Cleared before the request so the next bind starts again with a profile
                    // fetch.
                    profileRequested = false;
                    // The action is passed on so requestBindThirdLogin picks the bind endpoint.
                    requestBindThirdLogin(new BindThirdLoginParams(app.getCurrentUser().getUserId()
                            , loginName, loginId, loginType), action);
                    break;
                // Unbinding reads the id from the stored current user, not from SDK data, and
                // sends a null name.
                case UMAuthListener.ACTION_DELETE:
                    if (platform == SHARE_MEDIA.QQ) {
                        loginId = app.getCurrentUser().getQqLoginId();
                        loginType = 1;
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        loginId = app.getCurrentUser().getWxLoginId();
                        loginType = 2;
                    }
                    requestBindThirdLogin(new BindThirdLoginParams(app.getCurrentUser().getUserId()
                            , null, loginId, loginType), action);
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An error from any action only shows a toast and makes no server call.
            ToastUtil.showToast(context, R.string.authorize_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.showToast(context, R.string.authorize_canceled);
        }
    };

    /**
     * 返回
     */
    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }

    /**
     * 是否为仅剩的登录方式（未绑定手机号且最多只绑定了一个三方账号）
     */
    private boolean isOnlyLoginAccount(ThirdPartyEntity entity) {
        // Having a phone number always allows unbinding; otherwise the linked accounts are
        // counted. For example, with no phone and only QQ bound, i is 1, so the method returns
        // true and unbinding QQ is refused.
        if (ToastUtil.isNotEmpty(app.getCurrentUser().getTelephone())) return false;

        int i = 0;
        if (ToastUtil.isNotEmpty(app.getCurrentUser().getQqLoginId())) i++;

        if (ToastUtil.isNotEmpty(app.getCurrentUser().getWxLoginId())) i++;

        if (i > 1) return false;
        return true;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        classTitle.setText(R.string.bind_status);
        // Must run before the adapter is built so the adapter receives the filled list.
        loadThirdPartyEntities();
        adapter = new ThirdPartyAdapter(context, thirdPartyEntities, R.layout.list_item_bind_third_party);
        adapter.setBindListener(new ValueListener<ThirdPartyEntity>() {
            @Override
            public void onResult(ThirdPartyEntity entity) {
                onThirdPartyClicked(entity);
            }
        });
        lvBindThirdParty.setAdapter(adapter);

        // Both the listener and onActivityResult use shareApi, so initViews must run before any
        // tap or activity result.
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_third_party);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding comes after setContentView so the views exist, and before initViews, which uses
        // classTitle and the list.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 加载三方授权的信息
     */
    private void loadThirdPartyEntities() {
        // A row counts as bound whenever its login id is non-empty.
        ThirdPartyEntity qqEntity = new ThirdPartyEntity(R.drawable.ic_login_qq, getResources().getString(R.string.qq),
                app.getCurrentUser().getQqLoginName(), app.getCurrentUser().getQqLoginId(), ToastUtil.isNotEmpty(app.getCurrentUser().getQqLoginId()));
        ThirdPartyEntity wxEntity = new ThirdPartyEntity(R.drawable.ic_login_weixin, getResources().getString(R.string.wechat),
                app.getCurrentUser().getWxLoginName(), app.getCurrentUser().getWxLoginId(), ToastUtil.isNotEmpty(app.getCurrentUser().getWxLoginId()));
        thirdPartyEntities.clear();
        thirdPartyEntities.add(qqEntity);
        thirdPartyEntities.add(wxEntity);
    }

    /**
     * 将QQ/微信授权结果交给友盟处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新界面
     */
    private void refreshThirdPartyList() {
        loadThirdPartyEntities();
        // The same list is passed back after being refilled from the updated user;
        // notifyDataSetChanged redraws the rows.
        adapter.setData(thirdPartyEntities);
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理QQ/微信授权
     */
    private void onThirdPartyClicked(ThirdPartyEntity entity) {
        // Refuses to unbind the last remaining way to log in.
        if (entity.isbind() && isOnlyLoginAccount(entity)) {
            ToastUtil.showToast(context, "请至少保留一个登陆账号!");
            return;
        }

        SHARE_MEDIA platform = null;
        // The platform is chosen by matching the row's display name against the qq and wechat
        // string resources; if neither matches, it stays null.
        if (entity.getPlatform().equals(getResources().getString(R.string.qq))) {
            platform = SHARE_MEDIA.QQ;
        } else if (entity.getPlatform().equals(getResources().getString(R.string.wechat))) {
            platform = SHARE_MEDIA.WEIXIN;
        }

        if (entity.isbind()) {
            // 解绑
            shareApi.deleteOauth(BindThirdPartyActivity.this, platform, authListener);
        } else {
            // Reset so the first authorize callback fetches the profile instead of submitting.
            profileRequested = false;
            shareApi.doOauthVerify(BindThirdPartyActivity.this, platform, authListener);
        }
    }

    /**
     * 向服务器发送绑定/解绑请求
     */
    private void requestBindThirdLogin(BindThirdLoginParams params, int action) {
        Call<BindThirdLoginResult> call;
        // Any action other than authorize or profile, in practice ACTION_DELETE, goes to the
        // unbind endpoint.
        if (action != UMAuthListener.ACTION_GET_PROFILE && action != UMAuthListener.ACTION_AUTHORIZE) {
            call = ApiClient.getApiService().unbindThirdLogin(params);
        } else {
            call = ApiClient.getApiService().bindThirdLogin(params);
        }
        call.enqueue(new ApiCallback<BindThirdLoginResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BindThirdLoginResult response) {
                // The user is replaced first because refreshThirdPartyList rebuilds the rows from
                // app.getCurrentUser().
                app.setUser(response.getData());
                ToastUtil.showToast(context, response.getMsg());
                refreshThirdPartyList();
            }

            @Override
            public void onFailed(BindThirdLoginResult response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }
}
