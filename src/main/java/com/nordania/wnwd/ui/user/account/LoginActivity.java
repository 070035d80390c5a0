/*
 * Runs the login screen. A phone-and-password login and a QQ or WeChat authorization through the
 * Umeng share API both end in a server login call. Its result is stored in the app object, in
 * preferences and as the API token, and then user info and person info are fetched side by side.
 * The activity finishes with RESULT_OK and an "is_login_succuess" extra once user info succeeds,
 * and person info also finishes it if it arrives after that. Register, phone-binding and
 * subject-choice screens are started for result, and onActivityResult routes their replies by
 * request code, passing any other code on to the share API.
 */
package com.nordania.wnwd.ui.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.model.params.LoginParams;
import com.nordania.wnwd.model.params.ThirdLoginParams;
import com.nordania.wnwd.model.result.CourseResult;
import com.nordania.wnwd.model.result.FocusSubjectsResult;
import com.nordania.wnwd.model.result.LoginResult;
import com.nordania.wnwd.model.result.PersonInfoResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.UserInfoResult;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.subject.ChooseSubjectActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public class LoginActivity extends AutoLayoutActivity {

    /**
     * Filled by LoginActivity_ViewBinding during ButterKnife.bind in onCreate; the binding sets
     * them to null again on unbind.
     */
    @BindView(R.id.et_phone_input) EditText etPhoneInput;
    @BindView(R.id.et_password_input) EditText etPasswordInput;
    /**
     * Set up by initInputs with the phone field and then the password field, and passed to
     * ToastUtil.isAllFilled by loginClick.
     */
    List<EditText> inputViews;
    UMShareAPI shareApi;
    /**
     * Request codes for startActivityForResult. onActivityResult checks each one together with
     * RESULT_OK, and any other combination goes to shareApi.
     */
    private final int chooseSubjectRequest = 3000;
    private final int bindPhoneRequest = 4000;
    private final int registerRequest = 5000;
    private final int exitRequest = 6000;
    /**
     * Flag for the two-phase Umeng callback. While false, the next onComplete is the OAuth result;
     * while true, it is the platform-info result. It is reset on error, on cancel and after the
     * info has been handled.
     */
    boolean isAuthorizing = false;
    /**
     * 登录成功的flag；退出时把登录成功信息返回
     */
    private boolean loginSuccess = false;
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The first completion comes from doOauthVerify. It asks for the user's profile with
            // this same listener and raises the flag, so the next onComplete takes the else
            // branch. Example: QQ tap, onComplete with the flag false, getPlatformInfo, onComplete
            // with the flag true, then thirdPartyLogin.
            if (!isAuthorizing) {
                shareApi.getPlatformInfo((Activity) context, share_media, authListener);
                isAuthorizing = true;
            } else {
                Set<String> keys = map.keySet();
                int type = -1;
                String id = "";
                String name = "";
                // QQ takes its id from "openid" with type 1, and WeChat takes it from "unionid"
                // with type 2. If the map is empty the loop body never runs, so type stays -1 and
                // name and id stay empty.
                for (String key : keys) {
                    Logger.debug("oauth", key);
                    if (share_media == SHARE_MEDIA.QQ) {
                        name = map.get("name");
                        id = map.get("openid");
                        type = 1;
                    } else if (share_media == SHARE_MEDIA.WEIXIN) {
                        name = map.get("name");
                        id = map.get("unionid");
                        type = 2;
                    }
                }
                isAuthorizing = false;
                ToastUtil.showToast(context, R.string.authorize_success);
                ThirdLoginParams params = new ThirdLoginParams(name, id, type);
                // The params are kept on the app object before the server call, so they remain
                // there whether or not the login succeeds.
                app.setThirdLoginParams(params);
                thirdPartyLogin(params);
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Clearing the flag makes the next button tap start again from the OAuth phase.
            isAuthorizing = false;
            ToastUtil.showToast(context, R.string.authorize_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            isAuthorizing = false;
            ToastUtil.showToast(context, R.string.authorize_canceled);
        }
    };

    @OnClick(R.id.btn_login)
    public void loginClick() {
        if (ToastUtil.isAllFilled(inputViews)) {
            // Both inputs are trimmed. Only the password goes through ToastUtil.encryptPassword
            // before it is sent.
            login(new LoginParams(etPhoneInput.getText().toString().trim(), ToastUtil.encryptPassword(etPasswordInput.getText().toString().trim())));
        } else {
            // When ToastUtil.isAllFilled returns false, only this message is shown and no request
            // is made.
            ToastUtil.showToast(context, "请将手机号和密码填写完整");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == chooseSubjectRequest && resultCode == RESULT_OK) {
            // Subject choice is done, so the main screen opens and login closes.
            startActivityAndFinish(MainActivity.class);
        } else if (requestCode == bindPhoneRequest && resultCode == RESULT_OK) {
            // A phone has been bound after a third-party login. loadCourses then marks has_login
            // and opens the main screen on success.
            loadCourses();
        } else if (requestCode == registerRequest && resultCode == RESULT_OK) {
            // Registration returns its own LoginParams under "loginParams", and they are used to
            // log in at once. data is read without a null check, so the register screen must
            // return an intent with RESULT_OK.
            LoginParams params = data.getParcelableExtra("loginParams");
            login(params);
        } else if (requestCode == exitRequest && resultCode == RESULT_OK) {
            finish();
        } else {
            // Non-OK results for the codes above also land here, as do the share API's own codes;
            // the share API needs them to deliver its callbacks to authListener.
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.tv_register, R.id.tv_forget_password, R.id.user_login_back, R.id
            .tv_user_clause, R.id.tv_privacy_clause})
    public void onClick(View v) {
        // Register is started for result so that onActivityResult can log in with the new account.
        // The other links open screens without waiting for a result, and back just finishes.
        switch (v.getId()) {
            case R.id.tv_register:
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivityForResult(intent, registerRequest);
                break;
            case R.id.tv_forget_password:
                openActivity(ForgetPasswordActivity.class);
                break;
            case R.id.user_login_back:
                finish();
                break;
            case R.id.tv_user_clause:
                openActivity(UserClauseActivity.class);
                break;
            case R.id.tv_privacy_clause:
                openActivity(PrivacyActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before ButterKnife.bind looks up the views, and
        // initInputs and initData use the bound EditTexts.
        setContentView(R.layout.activity_login);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initInputs();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always reports RESULT_OK to the caller. Success is carried in the extra rather than
        // in the result code, and it is true only after loadUserInfo has succeeded.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            getIntent().putExtra("is_login_succuess", loginSuccess);
            this.setResult(Activity.RESULT_OK, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_qq_login, R.id.btn_weixin_login})
    public void thirdPartyLoginClick(View view) {
        // media stays null for any other view id; the binding wires only the QQ and WeChat buttons
        // to this method.
        SHARE_MEDIA media = null;
        switch (view.getId()) {
            case R.id.btn_qq_login:
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.btn_weixin_login:
                media = SHARE_MEDIA.WEIXIN;
                break;
        }

        // Starts the OAuth phase of the two-phase flow handled by authListener.
        shareApi.doOauthVerify(this, media, authListener);
    }

    /**
     * Fetches the subjects the user follows and then opens either subject choice or the main
     * screen. A user id of -1 stops before any request, so loading is dismissed here directly,
     * because onFinish will not run.
     */
    private void loadFocusSubjects() {
        showDefaultLoading();
        int userId = app.getCurrentUser().getUserId();
        if (userId == -1) {
            dismissLoading();
            return;
        }

        Call<FocusSubjectsResult> call = ApiClient.getApiService().searchMyFocusSubjects(userId);
        call.enqueue(new ApiCallback<FocusSubjectsResult>() {
            @Override
            public void onSuccess(final FocusSubjectsResult result) {
                app.setSubjects(result.getData());
                int count = 0;
                boolean isFocused = false;
                // Only subjects with a non-empty user id count as followed. Example: with 5
                // subjects of which 2 carry a user id, count is 2, which is below 3, so the
                // choose-subject screen opens with isFirstSet. A count of 3 or more saves the
                // subjects and goes to the main screen.
                for (Subject s : result.getData()) {
                    if (s.getUserId() == null || "".equals(s.getUserId())){
                        continue;
                    }
                    count++;
                    isFocused = true;
                }
                if (!isFocused || count < 3) {
                    Intent intent = new Intent(context, ChooseSubjectActivity.class);
                    intent.putExtra("isFirstSet", true);
                    startActivityForResult(intent, chooseSubjectRequest);
                } else {
                    PreferenceHelper.putBoolean("has_login", true);
                    app.sendSubjectToPref(result);
                    startActivityAndFinish(MainActivity.class);
                }
            }

            @Override
            public void onFailed(FocusSubjectsResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    /**
     * Stores the course list on the app, marks the user as logged in and opens the main screen. It
     * is reached after phone binding succeeds, and a user id of -1 returns early in the same way
     * as loadFocusSubjects.
     */
    private void loadCourses() {
        showDefaultLoading();
        int userId = app.getCurrentUser().getUserId();
        if (userId == -1) {
            dismissLoading();
            return;
        }

        Call<CourseResult> call = ApiClient.getApiService().getCourseList(userId);
        call.enqueue(new ApiCallback<CourseResult>() {
            @Override
            public void onSuccess(final CourseResult result) {
                app.setCourses(result.getData());
                for (Course course : result.getData()) {
                    course.isSelected();
                }
                PreferenceHelper.putBoolean("has_login", true);
                startActivityAndFinish(MainActivity.class);
            }

            @Override
            public void onFailed(CourseResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    private void initInputs() {
        inputViews = new ArrayList<>();
        inputViews.add(etPhoneInput);
        inputViews.add(etPasswordInput);
        // The phone field gets the phone keypad; the password field keeps the input type set by
        // its layout.
        etPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initData() {
        // Prefills the phone field with the last login name saved by a successful login, or with
        // empty text when none is stored. The share API is obtained here, so authorization and
        // onActivityResult depend on onCreate having run first.
        etPhoneInput.setText(PreferenceHelper.getString("login_name", ""));
        shareApi = UMShareAPI.get(this);
    }

    //上传推送表示id
    private void uploadPushId() {
        // Sends the JPush registration id to the server. Exceptions are printed and not rethrown,
        // so the login flow carries on.
        String id = JPushInterface.getRegistrationID(this);
        Logger.info(tag, id);
        try {
            uploadDeviceInfo(id, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * intValue unboxes the current user's id, so a login success must already have set the user.
     * Loading is not shown here; it stays from the login call and is dismissed in onFinish.
     */
    private void loadUserInfo() {
        Call<UserInfoResult> call = ApiClient.getApiService().getUserInfo(app.getCurrentUser().getUserId().intValue());
        call.enqueue(new ApiCallback<UserInfoResult>() {
            @Override
            public void onSuccess(final UserInfoResult result) {
                // Marks login as successful and finishes with RESULT_OK and "is_login_succuess"
                // set.
                app.setProfileInfo(result.getData());
                PreferenceHelper.putBoolean("has_login", true);
                loginSuccess = true;
                getIntent().putExtra("is_login_succuess", loginSuccess);
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onFailed(UserInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    /**
     * Finishes only if loadUserInfo has already succeeded; otherwise loadUserInfo finishes when its
     * response arrives.
     */
    private void loadPersonInfo() {
        Call<PersonInfoResult> call = ApiClient.getApiService().getPersonInfo(app.getCurrentUser().getUserId().intValue());
        call.enqueue(new ApiCallback<PersonInfoResult>() {
            @Override
            public void onSuccess(final PersonInfoResult result) {
                app.setProfileEntity(result.getData());
                // The extra records loginSuccess as it is now, which is still false if user info
                // has not arrived. The push id is uploaded on every success either way.
                getIntent().putExtra("is_login_succuess", loginSuccess);
                uploadPushId();
                if (loginSuccess) {
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }
            }

            @Override
            public void onFailed(PersonInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    /**
     * Saves the secret and phone before calling the server. On success it stores the user, the
     * token and the login preferences, starts both profile fetches and opens the main screen while
     * they run.
     */
    private void login(final LoginParams params) {
        showLoading(getResources().getString(R.string.login_ing));
        PreferenceHelper.putString("ease_key", params.getSecret());
        PreferenceHelper.putString("user_phone", params.getTelephone());
        Call<LoginResult> call = ApiClient.getApiService().loginSecret(params);
        call.enqueue(new ApiCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                App.token_timeout = false;
                app.setUser(result.getData());
                App.setToken(result.getData().getToken());
                PreferenceHelper.putString("user_phone", result.getData().getTelephone());
                // login_name is taken from the phone field, which initData reads back next time.
                // For a login started from registration it holds whatever the field contains, not
                // the phone in params.
                PreferenceHelper.putString("login_name", etPhoneInput.getText().toString().trim());
                PreferenceHelper.putString("login_secret", params.getSecret());
                Log.i(getClass().getSimpleName(), "登录把userId存进去");
                Log.i(getClass().getSimpleName(), "登录把userId存进去：" + result.getData()
                        .getUserId());
                // 登录成功后获取用户个人信息
                loadUserInfo();
                // loadPersonInfo finishes the activity only if loadUserInfo has already succeeded;
                // otherwise loadUserInfo finishes it when its response arrives.
                loadPersonInfo();
                PreferenceHelper.putBoolean("has_login", true);
                openActivity(MainActivity.class);

            }

            @Override
            public void onFailed(LoginResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    /**
     * A server user with no telephone must bind a phone first: BindPhoneActivity receives the
     * nickname, third id and type, and its OK result leads to loadCourses. Otherwise the user is
     * logged in as in login, except that no secret is saved and the main screen is not opened
     * here.
     */
    private void thirdPartyLogin(final ThirdLoginParams params) {
        showLoading(getResources().getString(R.string.login_ing));
        Call<LoginResult> call = ApiClient.getApiService().thirdLoginNew(params);
        call.enqueue(new ApiCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                if (!ToastUtil.isNotEmpty(result.getData().getTelephone())) {
                    Intent intent = new Intent(context, BindPhoneActivity.class);
                    intent.putExtra("isFirstBind", true);
                    intent.putExtra("nickName", params.getNickName());
                    intent.putExtra("thirdId", params.getThirdId());
                    intent.putExtra("thirdType", params.getThirdType());
                    startActivityForResult(intent, bindPhoneRequest);
                } else {
                    App.token_timeout = false;
                    app.setUser(result.getData());
                    App.setToken(result.getData().getToken());
                    PreferenceHelper.putString("user_phone", result.getData().getTelephone());
                    PreferenceHelper.putString("login_name", etPhoneInput.getText().toString().trim());

                    // 登录成功后获取用户个人信息
                    loadUserInfo();
                    loadPersonInfo();
                }
            }

            @Override
            public void onFailed(LoginResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    /**
     * Returns without a request when the push id, the current user or the user id is null. Every
     * callback ignores the response, and this call is not added to runningCalls.
     */
    private void uploadDeviceInfo(final String regId, Context cxt) throws Exception {
        if (regId == null) {
            return;
        }

        if (app.getCurrentUser() == null) {
            return;
        } else {
            if (app.getCurrentUser().getUserId() == null){
                return;
            }
        }

        // Sends the user id, push id, platform (1 = Android), model, OS release and app version.
        Call<ResultBase> call = ApiClient.getApiService().updateDeviceInfo(app.getCurrentUser().getUserId().intValue(), regId, 1,
                Build.MODEL, Build.VERSION.RELEASE, ToastUtil.getAppVersion(context));
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase base) {
            }

            @Override
            public void onFailed(ResultBase base) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
