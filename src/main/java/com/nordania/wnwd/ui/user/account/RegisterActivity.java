/*
 * Collects a phone number, a verification code and a password typed twice, checks them on the
 * device, then runs a chain of asynchronous calls through ApiClient. Every server action starts in
 * checkPhoneStep. Only a result code of "0" lets it go on, either to start the button countdown
 * and requestPhoneCode, or to build registerParams and call submitRegister. A successful
 * registration hands a LoginParams parcel back to the caller with RESULT_OK and closes the screen.
 * ButterKnife.bind must run before initInputFields, and every click goes through loginVerify.
 */
package com.nordania.wnwd.ui.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.params.LoginParams;
import com.nordania.wnwd.model.params.RegisterParams;
import com.nordania.wnwd.model.result.CheckPhoneResult;
import com.nordania.wnwd.model.result.PhoneCodeResult;
import com.nordania.wnwd.model.result.PhoneRegisterResult;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.ValidCodeButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 用户注册
 */
public class RegisterActivity extends AutoLayoutActivity {

    /**
     * Step codes passed to checkPhoneStep to choose what follows a successful phone check: 1
     * requests a verification code, 2 submits the registration.
     */
    public static final int ACTION_SEND_CODE = 1;
    public static final int ACTION_REGISTER = 2;

    @BindView(R.id.et_phone_input)
    EditText etPhoneInput;
    @BindView(R.id.et_verify_code_input)
    EditText etVerifyCode;
    @BindView(R.id.btn_get_verify_code)
    ValidCodeButton validCodeButton;
    @BindView(R.id.et_password_input)
    EditText etPasswordInput;
    @BindView(R.id.et_confirm_password_input)
    EditText etPasswordConfirm;
    @BindView(R.id.btn_regist)
    Button btnRegist;

    /**
     * These four fields must all be non-empty, as checked by ToastUtil.isAllFilled, before
     * registration continues; the list is filled in initInputFields.
     */
    List<EditText> verifyInputs;
    /**
     * Created anew in checkPhoneStep on each register attempt and completed by submitRegister; its
     * telephone and secret are reused in the success result.
     */
    private RegisterParams registerParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding must come after setContentView so the ids resolve in the layout, and before
        // initInputFields, which dereferences the bound fields.
        ButterKnife.bind(this);
        initInputFields();
        initPresenter();
    }

    private void initInputFields() {
        verifyInputs = new ArrayList<>();
        verifyInputs.add(etPhoneInput);
        verifyInputs.add(etVerifyCode);
        verifyInputs.add(etPasswordInput);
        verifyInputs.add(etPasswordConfirm);
        // Gives the number field a phone keypad, while both password fields mask their text.
        etPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        etPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @OnClick({R.id.btn_get_verify_code, R.id.btn_regist, R.id.reg_policy1, R.id.reg_policy2, R.id.user_register_back})
    public void loginVerify(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                // Only the trimmed length is checked, so " 13800000000 " passes with 11
                // characters, while 10 digits shows a toast and sends nothing.
                if (etPhoneInput.getText().toString().trim().length() == 11) {
                    checkPhoneStep(ACTION_SEND_CODE);
                } else {
                    ToastUtil.showToast(context, "手机号必须为11位");
                }
                break;
            case R.id.btn_regist:
                // The checks run in order and the first failure shows a toast and stops: all
                // fields filled, phone length 11, isValidPassword on the confirm field, both
                // passwords equal after trimming, then a password length above 5.
                if (ToastUtil.isAllFilled(verifyInputs)) {
                    if (etPhoneInput.getText().toString().trim().length() == 11) {
                        if (!AutoLayoutActivity.isValidPassword(etPasswordConfirm.getText().toString().trim())) {
                            ToastUtil.showToast(context, R.string.length_cannot_blow_two_type);
                            return;
                        }
                        if (etPasswordConfirm.getText().toString().trim().equals(etPasswordInput.getText().toString().trim())) {
                            // This means at least 6 characters: "abc123" (6) goes on to the phone
                            // check, "abc12" (5) shows the length toast.
                            if (etPasswordInput.getText().toString().length() > 5) {
                                checkPhoneStep(ACTION_REGISTER);
                            } else {
                                ToastUtil.showToast(context, "密码长度不能小于6位！");
                            }
                        } else {
                            Logger.debug("password and confirm", "mismatch");
                            ToastUtil.showToast(context, "两次输入的密码不同");
                        }
                    } else {
                        ToastUtil.showToast(context, "手机号必须为11位");
                    }
                } else {
                    ToastUtil.showToast(context, "请将手机号和密码填写完整");
                }
                break;
            case R.id.reg_policy1:
                openActivity(UserClauseActivity.class);
                break;
            case R.id.reg_policy2:
                openActivity(PrivacyActivity.class);
                break;
            case R.id.user_register_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the trimmed number for checking; the step captured here decides what the callback does
     * once the answer arrives.
     */
    private void checkPhoneStep(final int step) {
        // Check Phone
        Call<CheckPhoneResult> call = ApiClient.getApiService().checkPhone(etPhoneInput.getText().toString().trim());
        Logger.info("telephone", etPhoneInput.getText().toString());
        call.enqueue(new ApiCallback<CheckPhoneResult>() {
            @Override
            public void onSuccess(CheckPhoneResult result) {
                // The flow continues only when the code is "0". The phone text is read from the
                // field again at this point, so edits made while the request was in flight are
                // what get used.
                if (result.getCode().equals("0")) {
                    if (step == ACTION_SEND_CODE) {
                        // The countdown starts before the code request is sent, not when it
                        // returns.
                        validCodeButton.startCountDown();
                        requestPhoneCode(etPhoneInput.getText().toString().trim());
                    } else if (step == ACTION_REGISTER) {
                        registerParams = new RegisterParams();
                        registerParams.setTelephone(etPhoneInput.getText().toString().trim());
                        submitRegister();
                    }
                }
            }

            @Override
            public void onFailed(CheckPhoneResult result) {
                ToastUtil.showToast(context, result.getMsg());
                // Failure and error both re-enable the register button so the user can try again.
                btnRegist.setEnabled(true);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
                btnRegist.setEnabled(true);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Needs registerParams already created by checkPhoneStep with the telephone set. This adds the
     * code and the value returned by ToastUtil.encryptPassword.
     */
    private void submitRegister() {
        registerParams.setCode(etVerifyCode.getText().toString().trim());
        registerParams.setSecret(ToastUtil.encryptPassword(etPasswordInput.getText().toString().trim()));
        Call<PhoneRegisterResult> call = ApiClient.getApiService().register(registerParams);
        call.enqueue(new ApiCallback<PhoneRegisterResult>() {
            @Override
            public void onSuccess(PhoneRegisterResult result) {
                btnRegist.setEnabled(true);
                ToastUtil.showToast(context, result.getMsg());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The telephone and the same secret that was sent are packed as LoginParams under
                // "loginParams"; setResult then returns them with RESULT_OK before finish closes
                // the screen.
                bundle.putParcelable("loginParams", new LoginParams(registerParams.getTelephone(), registerParams.getSecret()));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(PhoneRegisterResult result) {
                ToastUtil.showToast(context, result.getMsg());
                btnRegist.setEnabled(true);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
                btnRegist.setEnabled(true);
            }

            @Override
            public void onFinish() {

            }
        });
        // Adds the call to runningCalls, a collection inherited from AutoLayoutActivity.
        runningCalls.add(call);
    }

    private void requestPhoneCode(String phone) {
        // The loading indicator is shown before the request is queued, and onFinish dismisses it.
        showDefaultLoading();
        Call<PhoneCodeResult> call = ApiClient.getApiService().getPhoneCode3(phone);
        call.enqueue(new ApiCallback<PhoneCodeResult>() {
            @Override
            public void onSuccess(PhoneCodeResult result) {
                ToastUtil.showToast(context, result.getMsg());
                btnRegist.setEnabled(true);
            }

            @Override
            public void onFailed(PhoneCodeResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    private void initPresenter() {

    }
}
