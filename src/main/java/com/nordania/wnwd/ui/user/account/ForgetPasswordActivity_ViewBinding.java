/*
 * Binds the forgot-password screen's views to its activity. The constructor finds each required
 * view by id, stores it in the activity's fields, and gives the get-code button, the edit-password
 * button and the back layout debounced click listeners that all forward to the activity's single
 * onClick. unbind reverses this: it clears the activity fields, detaches the three listeners and
 * then runs the base class cleanup, and it can succeed only once per binding. The one-argument
 * constructor searches from the window's decor view, so the activity's layout must already be set.
 */
package com.nordania.wnwd.ui.user.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.ValidCodeButton;

public class ForgetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that null is how a second
   * unbind is detected.
   */
  private ForgetPasswordActivity target;

  /**
   * Views that carry click listeners are kept here only so unbind can detach their listeners.
   */
  private View getVerifyCodeView;

  private View editPasswordView;

  private View backView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_phone_input, "field 'etPhoneInput'", EditText.class);
    target.etVerifyCodeInput = Utils.findRequiredViewAsType(source, R.id.et_verify_code_input, "field 'etVerifyCodeInput'", EditText.class);
    // The view is found untyped first because it is both a field and a click source. castView then
    // checks that it is a ValidCodeButton, and the description string names both uses in any
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode' and method 'onClick'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'", ValidCodeButton.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llGetCode = Utils.findRequiredViewAsType(source, R.id.ll_get_code, "field 'llGetCode'", LinearLayout.class);
    target.etPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'etPasswordInput'", EditText.class);
    target.etConfirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_confirm_password_input, "field 'etConfirmPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_password, "field 'btnEditPassword' and method 'onClick'");
    target.btnEditPassword = Utils.castView(view, R.id.btn_edit_password, "field 'btnEditPassword'", Button.class);
    editPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEditPassword = Utils.findRequiredViewAsType(source, R.id.ll_edit_password, "field 'llEditPassword'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
    // The back layout has no field on the activity, so it is held only here, for unbinding its
    // listener.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A repeated unbind throws rather than doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneInput = null;
    target.etVerifyCodeInput = null;
    target.btnGetVerifyCode = null;
    target.llGetCode = null;
    target.etPasswordInput = null;
    target.etConfirmPasswordInput = null;
    target.btnEditPassword = null;
    target.llEditPassword = null;
    target.titleTv = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // calling into the unbound activity.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    editPasswordView.setOnClickListener(null);
    editPasswordView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Base class cleanup runs last, after this subclass has released its own fields and listeners.
    super.unbind();
  }
}
