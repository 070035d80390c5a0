/*
 * Lets the signed-in user change their password through three masked fields. onClick checks, in
 * order, that all fields are filled, that isValidPassword accepts the new password, that it
 * matches the confirmation and that it has more than seven characters. submitPasswordChange trims
 * the old and new passwords, passes each through ToastUtil.encryptPassword and sends them with the
 * user id. On success it shows a dialog asking the user to log in again.
 */
package com.nordania.wnwd.ui.user.account;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.params.ChangeSecretParams;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 修改密码页面
 */
public class ChangePasswordActivity extends AutoLayoutActivity {
    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.et_old_password_input)
    EditText etOldPasswordInput;
    @BindView(R.id.et_new_password_input)
    EditText etNewPasswordInput;
    @BindView(R.id.et_confirm_new_password_input)
    EditText etConfirmNewPasswordInput;
    @BindView(R.id.btn_edit_password)
    Button btnEditPassword;

    /**
     * Holds the three fields for the all-filled check; it is built in initPasswordInputs during
     * onCreate, so onClick depends on that having run.
     */
    List<EditText> passwordInputs;

    /**
     * 提交修改密码请求
     */
    private void submitPasswordChange() {
        // Paired with dismissLoading in onFinish.
        showDefaultLoading();

        // The confirmation field is never sent; it is only compared in onClick.
        String oldPassword = ToastUtil.encryptPassword(etOldPasswordInput.getText().toString().trim());
        String newPassword = ToastUtil.encryptPassword(etNewPasswordInput.getText().toString().trim());

        Call<ResultBase> call = ApiClient.getApiService().changeSecret (new ChangeSecretParams
                (app.getCurrentUser().getUserId(), oldPassword, newPassword));
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBase response) {
                ToastUtil.showToast(context, response.getMsg());
                showConfirmDialog("密码已被修改，请重新登陆！");
            }

            @Override
            public void onFailed(ResultBase response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });

        // Added to the inherited runningCalls list after being enqueued.
        runningCalls.add(call);
    }

    /**
     * 初始化密码框
     */
    private void initPasswordInputs() {
        passwordInputs = new ArrayList<>();
        passwordInputs.add(etOldPasswordInput);
        passwordInputs.add(etNewPasswordInput);
        passwordInputs.add(etConfirmNewPasswordInput);

        // Each field masks its text through the transformation method rather than through its
        // input type.
        etOldPasswordInput.setTransformationMethod (PasswordTransformationMethod.getInstance());
        etNewPasswordInput.setTransformationMethod (PasswordTransformationMethod.getInstance());
        etConfirmNewPasswordInput.setTransformationMethod (PasswordTransformationMethod.getInstance());
    }

    /**
     * 初始化标题区
     */
    private void initTitle() {
        classTitle.setText(R.string.change_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // Runs after binding because it reads the bound fields.
        initPasswordInputs();
        initTitle();
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }

    /**
     * 收集用户填写的密码并验证有效性，通过验证后向服务器发起修改密码请求
     */
    @OnClick(R.id.btn_edit_password)
    public void onClick() {
        if (!ToastUtil.allNotEmpty(passwordInputs)) {
            ToastUtil.showToast(context, R.string.input_password_hint);
            return;
        }

        if (!isValidPassword(etNewPasswordInput.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.length_cannot_blow_two_type);
            return;
        }

        // Both sides are trimmed, so trailing spaces alone do not cause a mismatch.
        if (!etNewPasswordInput.getText().toString().trim().equals
                (etConfirmNewPasswordInput.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.password_not_same);
            return;
        }

        // More than seven means at least eight characters after trimming: "abc12345" (8) is
        // submitted, while "abc1234" (7) shows length_cannot_blow_six.
        if (etNewPasswordInput.getText().toString().trim().length() > 7) {
            submitPasswordChange();
        } else {
            ToastUtil.showToast(context, R.string.length_cannot_blow_six);
        }
    }
}
