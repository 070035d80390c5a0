/*
 * Lets a logged-in user move their account to a new phone number. Requesting a code first checks
 * the typed number with the server: an available number (success code "0") leads straight to the
 * SMS request and button countdown, and an already-bound one (failure code "3") leads there only
 * after the user confirms in a dialog. Both paths fill changePhoneParams with the current user id
 * and that number. Next then copies the typed code into those params and submits them. On success
 * it stores the new login name, drops the cached phone and asks the user to log in again, and
 * every request is added to the inherited runningCalls list.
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
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.params.ChangePhoneParams;
import com.nordania.wnwd.model.params.ThirdLoginParams;
import com.nordania.wnwd.model.result.CheckPhoneResult;
import com.nordania.wnwd.model.result.LoginResult;
import com.nordania.wnwd.model.result.PersonInfoResult;
import com.nordania.wnwd.model.result.PhoneCodeResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.ValidCodeButton;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ChangePhoneActivity extends AutoLayoutActivity {

    private static final int STEP_PHONE = 1;
    private static final int STEP_PASSWORD = 2;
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
     * Two input groups, phone plus code and password plus confirmation, filled by initInputs once
     * the views are bound.
     */
    List<EditText> phoneInputs;
    List<EditText> passwordInputs;
    private int step = -1;
    /**
     * Null until a checkPhone callback builds it; submitChange returns silently while it is null,
     * so Next does nothing before a number has been checked.
     */
    private ChangePhoneParams changePhoneParams;
    /**
     * Read from the launching intent's change_bind extra, defaulting to false; Next submits only
     * when it is true.
     */
    private boolean isChangeBind;
    private boolean phoneAvailable;
    /**
     * Copied from the current user at check time and sent in the params as its string form.
     */
    private Integer userId;

    @OnClick({R.id.btn_get_verify_code, R.id.btn_next, R.id.btn_edit_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                if (btnGetVerifyCode.getText().toString().trim().equals("重新获取")) {

                }
                // Length counts characters after trimming, so only an 11-character entry reaches
                // the server check; 10 digits, or a leading plus followed by 11 digits, shows the
                // 11-digit toast instead.
                if (etPhoneInput.getText().toString().trim().length() == 11) {
                    checkPhone();
                } else {
                    ToastUtil.showMessageRes(context, R.string.phone_must_be_11);
                }
                break;
            case R.id.btn_next:
                // Without the change_bind extra the Next button has no effect.
                if (isChangeBind) {
                    submitChange();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        StatusBarHelper.applyStatusBarStyle(this);
        // Views exist only after setContentView, so binding must follow it, and initInputs must
        // run after binding because it reads the bound EditTexts; reordering these calls leaves
        // the fields null.
        ButterKnife.bind(this);
        initInputs();
        initTitle();
        initStep();
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }

    /**
     * Only STEP_PHONE changes visibility: it shows the phone and code section and hides the
     * password section.
     */
    private void showStep(int step) {
        if (step == STEP_PHONE) {
            llGetCode.setVisibility(View.VISIBLE);
            llEditPassword.setVisibility(View.GONE);
        }
    }

    /**
     * 将string转化为32位小写十六进制md5串，失败时返回null
     */
    public static String md5(String str) {
        // Both catch blocks return, so digest is non-null whenever the loop below runs.
        byte[] digest = null;
        try {
            // JCA algorithm names are case-insensitive, so the lowercase name finds MD5; a null
            // str throws NullPointerException at getBytes, which is not caught here.
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // MD5 yields 16 bytes, so the builder is sized for the 32 hex characters.
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking turns the signed byte into 0 to 255, e.g. byte -1 becomes 255 and appends
            // ff, while 10 becomes a and is padded below to 0a, so every byte yields exactly two
            // characters.
            int c = b & 0xff;
            if (c < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(c));
        }
        return sb.toString();
    }

    /**
     * Reuses the params built during the phone check and only adds the code, so the submitted
     * number is the one that was checked, even if the phone field was edited afterwards.
     */
    private void submitChange() {
        if (changePhoneParams == null) {
            return;
        }
        // An empty code field is sent as an empty string; validation of the code is left to the
        // server.
        changePhoneParams.setCode(etVerifyCodeInput.getText().toString().trim());

        ApiClient.getApiService().changePhone(changePhoneParams).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {

                // login_name is the number that was checked and submitted. The cached user_phone
                // is dropped and the user is asked to log in again.
                PreferenceHelper.putString("login_name", changePhoneParams.getTelephone());
                showConfirmDialog("更换手机成功，请重新登陆");
                PreferenceHelper.remove("user_phone");
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showMessage(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showMessage(context, error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private String generateNonce() {
        String str = "1234567890abcdefghijklmnopqrstuvwxyz";
        String nonce = "";
        for (int i = 0; i < 8; i++) {
            nonce += str.charAt((int) Math.floor(Math.random() * 36));
        }
        return nonce;
    }

    private void initTitle() {
        isChangeBind = getIntent().getBooleanExtra("change_bind", false);
        classTitle.setText(R.string.change_phone);
        step = STEP_PASSWORD;
    }

    private void initInputs() {
        phoneInputs = new ArrayList<>();
        passwordInputs = new ArrayList<>();
        phoneInputs.add(etPhoneInput);
        phoneInputs.add(etVerifyCodeInput);
        passwordInputs.add(etPasswordInput);
        passwordInputs.add(etConfirmPasswordInput);
        etPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initStep() {
        showStep(STEP_PHONE);
    }

    private void fetchUserInfo() {

        if (app.getCurrentUser().getUserId() <= 0) {
            return;
        }

        Call<PersonInfoResult> call = ApiClient.getApiService().getPersonInfo(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<PersonInfoResult>() {
            @Override
            public void onSuccess(PersonInfoResult result) {
                app.setProfileEntity(result.getData());
                PreferenceHelper.putBoolean("has_login", true);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(PersonInfoResult result) {
                ToastUtil.showMessage(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showMessage(context, error);
            }

            @Override
            public void onFinish() {

            }
        });
        runningCalls.add(call);
    }

    private void checkPhone() {

        // The number is read from the field again inside each callback, so an edit made while this
        // request is in flight changes what gets stored and texted.
        Call<CheckPhoneResult> call = ApiClient.getApiService().checkPhone(etPhoneInput.getText().toString().trim());
        call.enqueue(new ApiCallback<CheckPhoneResult>() {
            @Override
            public void onSuccess(CheckPhoneResult result) {

                phoneAvailable = true;
                if (result.getCode().equals("0")) {
                    changePhoneParams = new ChangePhoneParams();

                    // The user id is taken at this moment and sent as a string in the params.
                    userId = app.getCurrentUser().getUserId();
                    changePhoneParams.setUserId(userId.toString());
                    changePhoneParams.setTelephone(etPhoneInput.getText().toString().trim());
                    // The countdown starts before the SMS request returns, so it runs even if
                    // requestPhoneCode later reports a failure.
                    btnGetVerifyCode.startCountDown();
                    requestPhoneCode(etPhoneInput.getText().toString().trim());
                }
            }

            @Override
            public void onFailed(CheckPhoneResult result) {
                // "3": the number is already bound, ask before rebinding it
                if (result.getCode().equals("3")) {
                    // Cancel only closes the dialog; within it, only Confirm starts the countdown
                    // and requests a code.
                    AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(R.string.confirm_change_bind)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    btnGetVerifyCode.startCountDown();
                                    requestPhoneCode(etPhoneInput.getText().toString().trim());
                                }
                            }).create();
                    // Touches outside the dialog do not dismiss it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();

                    // The params are filled as soon as the dialog appears, independent of the
                    // user's answer, mirroring the success branch but with the flag set to false.
                    phoneAvailable = false;
                    userId = app.getCurrentUser().getUserId();
                    changePhoneParams = new ChangePhoneParams();
                    changePhoneParams.setUserId(userId.toString());
                    changePhoneParams.setTelephone(etPhoneInput.getText().toString().trim());
                } else {
                    // Any other failure code only shows the server message and leaves earlier
                    // params in place.
                    ToastUtil.showMessage(context, result.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showMessage(context, error);
            }

            @Override
            public void onFinish() {

            }
        });
        runningCalls.add(call);
    }

    private void requestPhoneCode(String phone) {

        // Success is silent here; only failures and transport errors reach the user as toasts.
        Call<PhoneCodeResult> call = ApiClient.getApiService().getPhoneCode3(phone);
        call.enqueue(new ApiCallback<PhoneCodeResult>() {
            @Override
            public void onSuccess(PhoneCodeResult result) {

            }

            @Override
            public void onFailed(PhoneCodeResult result) {
                ToastUtil.showMessage(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showMessage(context, error);
            }

            @Override
            public void onFinish() {

            }
        });
        // Added to the inherited runningCalls list like the other requests of this screen.
        runningCalls.add(call);
    }

    private void loginWithThird(ThirdLoginParams params) {
        showLoading(getResources().getString(R.string.login_ing));
        Call<LoginResult> call = ApiClient.getApiService().thirdLoginNew(params);
        call.enqueue(new ApiCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                App.token_timeout = false;
                app.setUser(result.getData());
                App.setToken(result.getData().getToken());

                PreferenceHelper.putString("user_phone", result.getData().getTelephone());
                fetchUserInfo();
            }

            @Override
            public void onFailed(LoginResult result) {
                ToastUtil.showMessage(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showMessage(context, error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }
}
