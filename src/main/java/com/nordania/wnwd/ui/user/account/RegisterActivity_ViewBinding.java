/*
 * Connects RegisterActivity's fields and click handling to the views of a layout, and undoes this
 * in unbind. The constructor looks up each required id in source and casts it where a typed field
 * needs it. It attaches a DebouncingOnClickListener that forwards to loginVerify on each of the
 * five clickable views, and keeps those views so unbind can detach the listeners. unbind clears
 * target first, so a second call throws, then nulls the activity fields and listeners before the
 * base class unbinds.
 */
package com.nordania.wnwd.ui.user.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.ValidCodeButton;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  private View viewGetVerifyCode;

  private View viewRegist;

  private View viewRegPolicy1;

  private View viewRegPolicy2;

  private View viewRegisterBack;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_phone_input, "field 'etPhoneInput'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code_input, "field 'etVerifyCode'", EditText.class);
    // One view is both the validCodeButton field and a click source; the description string names
    // them for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'validCodeButton' and method 'loginVerify'");
    target.validCodeButton = Utils.castView(view, R.id.btn_get_verify_code, "field 'validCodeButton'", ValidCodeButton.class);
    viewGetVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginVerify(v);
      }
    });
    target.etPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'etPasswordInput'", EditText.class);
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm_password_input, "field 'etPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'loginVerify'");
    target.btnRegist = Utils.castView(view, R.id.btn_regist, "field 'btnRegist'", Button.class);
    viewRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginVerify(v);
      }
    });
    // The two policy views and the back view are click sources only, with no matching field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.reg_policy1, "method 'loginVerify'");
    viewRegPolicy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginVerify(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_policy2, "method 'loginVerify'");
    viewRegPolicy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginVerify(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_register_back, "method 'loginVerify'");
    viewRegisterBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginVerify(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneInput = null;
    target.etVerifyCode = null;
    target.validCodeButton = null;
    target.etPasswordInput = null;
    target.etPasswordConfirm = null;
    target.btnRegist = null;

    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewRegist.setOnClickListener(null);
    viewRegist = null;
    viewRegPolicy1.setOnClickListener(null);
    viewRegPolicy1 = null;
    viewRegPolicy2.setOnClickListener(null);
    viewRegPolicy2 = null;
    viewRegisterBack.setOnClickListener(null);
    viewRegisterBack = null;

    // The base binding releases its own bindings last, after this class has cleared its own.
    super.unbind();
  }
}
