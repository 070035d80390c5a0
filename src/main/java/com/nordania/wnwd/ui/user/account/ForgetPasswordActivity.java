/*
 * Resets a forgotten password using a phone number, a texted code and a new password. Requesting a
 * code first checks the number with the server, and only the failure code "3" builds
 * registerParams with that number, sends the SMS request and starts the countdown. Saving then
 * runs the password fields through four checks in a fixed order. If a code has been requested, it
 * fills the code and encrypted password into registerParams, posts them and closes the screen on
 * success. Requests join the inherited runningCalls list, and the check and reset calls show a
 * loading indicator that their onFinish dismisses.
 */
package com.nordania.wnwd.ui.user.account;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.params.RegisterParams;
import com.nordania.wnwd.model.result.CheckPhoneResult;
import com.nordania.wnwd.model.result.PhoneCodeResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.ValidCodeButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ForgetPasswordActivity extends AutoLayoutActivity {

    private static final int STEP_PHONE = 1;
    private static final int STEP_PASSWORD = 2;
    @BindView(R.id.et_phone_input)
    EditText etPhoneInput;
    @BindView(R.id.et_verify_code_input)
    EditText etVerifyCodeInput;
    @BindView(R.id.btn_get_verify_code)
    ValidCodeButton btnGetVerifyCode;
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
    TextView titleTv;

    List<EditText> phoneInputs;
    List<EditText> passwordInputs;
    /**
     * Null until a code has been requested for a registered number; it keeps the telephone from
     * that moment, so submitReset posts that number even if the field changed later.
     */
    private RegisterParams registerParams;

    private void requestPhoneCode(String phone){
        Call<PhoneCodeResult> call = ApiClient.getApiService().getPhoneCode3(phone);
        call.enqueue(new ApiCallback<PhoneCodeResult>() {
            @Override
            public void onSuccess(PhoneCodeResult result) {
                // Both the success and failure messages from the server are shown.
                ToastUtil.showMessage(context,result.getMsg());
            }

            @Override
            public void onFailed(PhoneCodeResult result) {
                ToastUtil.showMessage(context,result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showMessage(context,error);
            }

            @Override
            public void onFinish() {

            }
        });
        runningCalls.add(call);
    }

    private void submitReset() {
        // Loading is shown before the null check, so the early return must dismiss it itself;
        // otherwise the call's onFinish dismisses it.
        showDefaultLoading();

        if (registerParams == null) {
            dismissLoading();
            ToastUtil.showMessage(context, "请先获取验证码");
            return;
        }
        registerParams.setCode(etVerifyCodeInput.getText().toString().trim());
        // The trimmed password is passed through ToastUtil.encryptPassword before sending; the
        // confirmation field is not sent.
        registerParams.setSecret(ToastUtil.encryptPassword(etPasswordInput.getText().toString().trim()));
        Call<ResultBase> call = ApiClient.getApiService().forgetSecret(registerParams);
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                ToastUtil.showMessage(context, result.getMsg());
                // The screen closes only on success; on failure it stays open so the user can
                // correct the code or password.
                finish();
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
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }


    private void initInputs() {
        phoneInputs = new ArrayList<>();
        passwordInputs = new ArrayList<>();
        phoneInputs.add(etPhoneInput);
        phoneInputs.add(etVerifyCodeInput);
        passwordInputs.add(etPasswordInput);
        passwordInputs.add(etConfirmPasswordInput);
        etPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Masks the characters of both password fields on screen, while the phone field only gets
        // a phone keypad.
        etPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etConfirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void initTitle() {
        titleTv.setText("找回密码");
    }

    private void checkPhone() {
        // The loading indicator stays up until this call's onFinish.
        showDefaultLoading();
        Call<CheckPhoneResult> call = ApiClient.getApiService().checkPhone(etPhoneInput.getText().toString().trim());
        call.enqueue(new ApiCallback<CheckPhoneResult>() {
            @Override
            public void onSuccess(CheckPhoneResult result) {
                // Code "0" on success only shows the server message; no params are built and no
                // code is sent.
                if(result.getCode().equals("0"))
                    ToastUtil.showMessage(context,result.getMsg());
            }

            @Override
            public void onFailed(CheckPhoneResult result) {
                // "3": the number is registered, so a reset code can be sent
                if(result.getCode().equals("3")){
                    // A new params object each time, so a repeat request replaces the stored
                    // number.
                    registerParams = new RegisterParams();
                    registerParams.setTelephone(etPhoneInput.getText().toString().trim());
                    // The SMS request and the countdown start together; the countdown does not
                    // wait for the request's result.
                    requestPhoneCode(etPhoneInput.getText().toString().trim());
                    btnGetVerifyCode.startCountDown();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showMessage(context,error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    @OnClick({R.id.btn_edit_password, R.id.btn_get_verify_code,R.id.class_back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                // The trimmed entry must be exactly 11 characters before the server check runs.
                if (etPhoneInput.getText().toString().trim().length() == 11) {
                    checkPhone();
                } else {
                    ToastUtil.showMessageRes(context, R.string.phone_must_be_11);
                }
                break;
            case R.id.btn_edit_password:
                // Checks run in this order: isAllFilled on the two password fields,
                // isValidPassword on the first, both fields equal, then length above 7, and the
                // first failure picks the toast. With matching entries that pass isValidPassword,
                // 8 characters such as abcd1234 submits, while 7 such as abc1234 shows the length
                // toast.
                if (ToastUtil.isAllFilled(passwordInputs)) {
                    if (AutoLayoutActivity.isValidPassword(etPasswordInput.getText().toString().trim())) {
                        if (etPasswordInput.getText().toString().trim().equals(etConfirmPasswordInput.getText().toString().trim())) {
                            // Length is counted after trimming, so surrounding spaces do not count
                            // toward the 8 characters needed.
                            if (etPasswordInput.getText().toString().trim().length() > 7) {
                                submitReset();
                            } else {
                                ToastUtil.showMessageRes(context, R.string.length_cannot_blow_six);
                            }
                        } else {
                            ToastUtil.showMessageRes(context, R.string.password_not_same);
                        }
                    } else {
                        ToastUtil.showMessageRes(context, R.string.length_cannot_blow_two_type);
                    }
                } else {
                    ToastUtil.showMessageRes(context, R.string.input_password_hint);
                }
                break;
            case R.id.class_back_layout:
                closeActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding must follow setContentView, and initInputs needs the bound fields, so this order
        // is required.
        ButterKnife.bind(this);
        initInputs();
        initTitle();
    }
}
