/*
 * Runs the screen that links a phone number to a third-party account identity (thirdId, thirdType
 * and nickName from the intent). Tapping the code button calls checkPhone. Code "0" builds
 * bindPhoneParams, starts the countdown and sends a verification code. Failure code "3" on a first
 * bind offers a rebind dialog that skips the password step. Next then either binds at once or
 * shows the password panel, and bindPhone submits the params. On success, thirdLogin signs in with
 * the same identity, stores the token and calls fetchUserInfo, which finishes with RESULT_OK. The
 * needSetPassword and bindPhoneParams fields carry checkPhone's outcome into onClick and
 * bindPhone.
 */
package com.nordania.wnwd.ui.user.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.params.BindPhoneParams;
import com.nordania.wnwd.model.params.BindThirdLoginParams;
import com.nordania.wnwd.model.params.ThirdLoginParams;
import com.nordania.wnwd.model.result.BindThirdLoginResult;
import com.nordania.wnwd.model.result.CheckPhoneResult;
import com.nordania.wnwd.model.result.LoginResult;
import com.nordania.wnwd.model.result.PersonInfoResult;
import com.nordania.wnwd.model.result.PhoneCodeResult;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.ValidCodeButton;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BindPhoneActivity extends AutoLayoutActivity {
    @BindView(R.id.et_phone_input)
    EditText etPhoneInput;
    @BindView(R.id.et_verify_code_input)
    EditText etVerifyCodeInput;
    @BindView(R.id.btn_get_verify_code)
    ValidCodeButton btnGetVerifyCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ll_get_code)
    LinearLayout llGetCode;
    @BindView(R.id.et_password_input)
    EditText etPasswordInput;
    @BindView(R.id.et_confirm_password_input)
    EditText etConfirmPasswordInput;
    @BindView(R.id.btn_edit_password)
    Button btnEditPassword;
    @BindView(R.id.ll_edit_password)
    LinearLayout llEditPassword;
    @BindView(R.id.class_title)
    TextView classTitle;
    /**
     * These are the case labels in showStep. The STEP constants passed to it have the same values
     * 1 and 2, so showStep(STEP_PASSWORD) reaches the FLAG_PASSWORD case.
     */
    private static final int FLAG_CODE = 1;
    private static final int FLAG_PASSWORD = 2;
    /**
     * Built in initInputLists from the bound views. ToastUtil.isAllFilled checks it before any
     * password is submitted.
     */
    List<EditText> passwordInputs;
    List<EditText> codeInputs;
    private static final int STEP_CODE = 1;
    private static final int STEP_PASSWORD = 2;
    /**
     * Read from the intent. It gates the Next button and password submission, and it decides
     * whether bindPhone or bindThirdLogin goes on to thirdLogin.
     */
    private boolean isFirstBind;
    private Integer thirdType;
    private String thirdId;
    private String nickName;

    /**
     * Stays -1 until initIntentData sets it from isFirstBind.
     */
    private int step = -1;
    /**
     * Set to true by every successful checkPhone response and to false on the rebind path or a
     * resend tap. It decides whether Next asks for a password and whether bindPhone sends a
     * secret.
     */
    private boolean needSetPassword;
    /**
     * Stays null until checkPhone gets code "0" or code "3". While it is null, bindPhone returns
     * without a request, so Next does nothing before a check completes.
     */
    private BindPhoneParams bindPhoneParams;
    /**
     * Holds the data field of a code "3" check response.
     */
    private Integer checkPhoneData;


    /**
     * 按钮点击处理
     *
     * @param view 被点击的按钮
     */
    @OnClick({R.id.btn_edit_password, R.id.btn_get_verify_code, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                // A tap while the button shows its resend label clears needSetPassword before the
                // new check. A successful check sets it true again.
                if (btnGetVerifyCode.getText().toString().trim().equals("重新获取")) {
                    needSetPassword = false;
                }
                // Only the trimmed length is checked. A 10-digit entry shows a toast and sends no
                // request.
                if (etPhoneInput.getText().toString().trim().length() == 11) {
                    checkPhone();
                } else {
                    ToastUtil.show(context, R.string.phone_must_be_11);
                }
                break;
            case R.id.btn_next:
                // When this is not a first bind, Next has no effect.
                if (isFirstBind) {
                    if (!needSetPassword) {
                        bindPhone();
                    } else {
                        // This only reveals the password panel. The bind itself happens later
                        // through btn_edit_password.
                        showStep(STEP_PASSWORD);
                    }
                }
                break;
            case R.id.btn_edit_password:
                // The checks run in order: both fields filled, isValidPassword, the two entries
                // equal, then length greater than 7, so 8 or more characters. The first failing
                // check shows its own toast and stops the rest.
                if (ToastUtil.isAllFilled(passwordInputs)) {
                    if (isValidPassword(etPasswordInput.getText().toString().trim())) {
                        //判断两次输入的密码是否一致
                        if (etPasswordInput.getText().toString().trim().equals(etConfirmPasswordInput.getText().toString().trim())) {
                            //判断密码长度是否大于七位
                            if (etPasswordInput.getText().toString().trim().length() > 7) {
                                if (isFirstBind) {
                                    bindPhone();
                                }
                            } else {
                                ToastUtil.show(context, R.string.length_cannot_blow_six);
                            }
                        } else {
                            ToastUtil.show(context, R.string.password_not_same);
                        }
                    } else {
                        ToastUtil.show(context, R.string.length_cannot_blow_two_type);
                    }
                } else {
                    ToastUtil.show(context, R.string.input_password_hint);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        StatusBarHelper.applyStatusBarStyle(this);
        // Views must be bound before initInputLists copies the fields into the lists and before
        // initIntentData sets classTitle.
        ButterKnife.bind(this);
        initInputLists();
        initIntentData();
        // This runs last, so the screen always opens on the code panel whatever step was set.
        initStep();
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }

    /**
     * Switches between the two panels. Only the password case changes the title, and any other
     * value leaves the views as they are.
     */
    private void showStep(int step) {
        switch (step) {
            case FLAG_CODE:
                llGetCode.setVisibility(View.VISIBLE);
                llEditPassword.setVisibility(View.GONE);
                break;
            case FLAG_PASSWORD:
                classTitle.setText(R.string.input_password);
                llGetCode.setVisibility(View.GONE);
                llEditPassword.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the MD5 digest as lowercase hex, two characters per byte. For example, the byte 0x0A
     * gives "a" from toHexString and is padded to "0a", so 16 bytes give 32 characters. Returns
     * null if MD5 or UTF-8 is unavailable.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    private void bindPhone() {
        if (bindPhoneParams == null) {
            return;
        }
        // The code is read at submit time, so edits after the code was sent are what gets posted.
        bindPhoneParams.setCode(etVerifyCodeInput.getText().toString().trim());
        if (needSetPassword) {
            // A secret goes only with the password path. The rebind path sends the phone and code
            // alone.
            bindPhoneParams.setSecret(ToastUtil.encryptPassword(etPasswordInput.getText().toString().trim()));
        }
        Call<LoginResult> call = ApiClient.getApiService().bindPhone(bindPhoneParams);
        call.enqueue(new ApiCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                // Saves the encrypted password-field value and the phone as the login name,
                // whichever path was taken.
                PreferenceHelper.putString("ease_key", ToastUtil.encryptPassword(etPasswordInput.getText().toString().trim()));
                PreferenceHelper.putString("login_name", etPhoneInput.getText().toString().trim());
                ToastUtil.show(context, data.getMsg());
                // A first bind goes straight on to a third-party login with the intent's identity.
                // The chain continues through thirdLogin and fetchUserInfo to finish.
                if (isFirstBind) {
                    ThirdLoginParams params = new ThirdLoginParams(nickName, thirdId, thirdType);
                    thirdLogin(params);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(LoginResult data) {
                ToastUtil.show(context, data.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        // The call is kept in the inherited runningCalls list along with the other requests here.
        runningCalls.add(call);
    }

    /**
     * Builds 8 characters, each picked from the 36 candidates. floor(random * 36) gives an index
     * from 0 to 35, so the index stays in range.
     */
    private String generateRandomString() {
        String candidateChars = "1234567890abcdefghijklmnopqrstuvwxyz";
        String randomString = "";
        for (int i = 0; i < 8; i++) {
            randomString += candidateChars.charAt((int) Math.floor(Math.random() * candidateChars.length()));
        }
        return randomString;
    }

    private void initIntentData() {
        isFirstBind = getIntent().getBooleanExtra("isFirstBind", false);
        // Falls back to 0 when the extra is absent.
        thirdType = getIntent().getIntExtra("thirdType", 0);
        thirdId = getIntent().getStringExtra("thirdId");
        nickName = getIntent().getStringExtra("nickName");
        // The change-phone title is the default and is overwritten for a first bind.
        classTitle.setText(R.string.change_phone);
        if (isFirstBind) {
            step = STEP_CODE;
            classTitle.setText(R.string.bind_phone);
        } else {
            step = STEP_PASSWORD;
        }
    }

    private void initInputLists() {
        codeInputs = new ArrayList<>();
        passwordInputs = new ArrayList<>();
        codeInputs.add(etPhoneInput);
        codeInputs.add(etVerifyCodeInput);
        passwordInputs.add(etPasswordInput);
        passwordInputs.add(etConfirmPasswordInput);
        etPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initStep() {
        showStep(STEP_CODE);
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Without a positive user id, no request is made and the screen stays open.
        if (app.getCurrentUser().getUserId() <= 0) {
            return;
        }
        Call<PersonInfoResult> call = ApiClient.getApiService().getPersonInfo(
                app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<PersonInfoResult>() {

            @Override
            public void onSuccess(PersonInfoResult data) {
                app.setProfileEntity(data.getData());
                PreferenceHelper.putBoolean("has_login", true);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(PersonInfoResult data) {
                ToastUtil.show(context, data.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    private void checkPhone() {
        Call<CheckPhoneResult> call = ApiClient.getApiService().checkPhone(etPhoneInput.getText().toString().trim());
        call.enqueue(new ApiCallback<CheckPhoneResult>() {
            @Override
            public void onSuccess(CheckPhoneResult data) {
                // This is set before the code check, so even a success whose code is not "0"
                // leaves Next pointing to the password step.
                needSetPassword = true;
                if (data.getCode().equals("0")) {
                    btnNext.setText(R.string.next);
                    bindPhoneParams = new BindPhoneParams();
                    bindPhoneParams.setTelephone(etPhoneInput.getText().toString().trim());
                    bindPhoneParams.setNickName(nickName);
                    bindPhoneParams.setThirdId(thirdId);
                    bindPhoneParams.setThirdType(thirdType);
                    // The countdown starts before the send request, so it runs even if sending
                    // fails.
                    btnGetVerifyCode.startCountDown();
                    sendVerifyCode(etPhoneInput.getText().toString().trim());
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(CheckPhoneResult data) {
                // Code "3" on a first bind asks before sending a code. The button label,
                // needSetPassword and params below are set at once, whichever dialog button is
                // pressed.
                if (data.getCode().equals("3") && isFirstBind) {//询问用户是否改绑
                    AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.confirm_change_bind)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendVerifyCode(etPhoneInput.getText().toString().trim());
                                    btnGetVerifyCode.startCountDown();
                                }
                            }).create();
                    // An outside tap cannot dismiss the dialog, so the user must pick an answer.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    btnNext.setText(R.string.confirm);
                    needSetPassword = false;
                    checkPhoneData = data.getData();
                    bindPhoneParams = new BindPhoneParams();
                    bindPhoneParams.setTelephone(etPhoneInput.getText().toString().trim());
                    bindPhoneParams.setNickName(nickName);
                    bindPhoneParams.setThirdId(thirdId);
                    bindPhoneParams.setThirdType(thirdType);
                } else {
                    // Any other failure, or code "3" when this is not a first bind, shows the
                    // server message only.
                    ToastUtil.show(context, data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * On success it stores the returned user. For a non-first bind it then logs in with the
     * intent's identity. Failures and errors show nothing.
     */
    private void bindThirdLogin(BindThirdLoginParams params) {
        Call<BindThirdLoginResult> call = ApiClient.getApiService().bindThirdLogin(params);
        call.enqueue(new ApiCallback<BindThirdLoginResult>() {
            @Override
            public void onSuccess(BindThirdLoginResult data) {
                app.setUser(data.getData());
                if (!isFirstBind) {
                    ThirdLoginParams params = new ThirdLoginParams(nickName, thirdId, thirdType);
                    thirdLogin(params);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(BindThirdLoginResult data) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String mobile) {
        // A successful send changes nothing on screen, because callers have already started or
        // will start the countdown.
        Call<PhoneCodeResult> call = ApiClient.getApiService().getPhoneCode3(mobile);
        call.enqueue(new ApiCallback<PhoneCodeResult>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(PhoneCodeResult data) {
            }

            @Override
            public void onFailed(PhoneCodeResult data) {
                ToastUtil.show(context, data.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    private void thirdLogin(ThirdLoginParams params) {
        // The loading indicator is removed in onFinish, which pairs it with this call on every
        // outcome.
        showLoading(getResources().getString(R.string.login_ing));
        Call<LoginResult> call = ApiClient.getApiService().thirdLoginNew(params);
        call.enqueue(new ApiCallback<LoginResult>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(LoginResult data) {
                // Clears the timeout flag and stores the user, token and phone before
                // fetchUserInfo, because that request reads the current user's id.
                App.token_timeout = false;
                app.setUser(data.getData());
                App.setToken(data.getData().getToken());
                PreferenceHelper.putString("user_phone", data.getData().getTelephone());
                fetchUserInfo();
            }

            @Override
            public void onFailed(LoginResult data) {
                ToastUtil.show(context, data.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }
}
