/*
 * Binds the login screen's views to LoginActivity. The phone and password EditTexts are stored in
 * the activity's fields, and eight clickable views get debounced listeners: five forward to
 * onClick, the login button calls loginClick, and the QQ and WeChat buttons pass the clicked view
 * to thirdPartyLoginClick. Each clickable view is kept in a field only so unbind can detach its
 * listener. unbind clears the activity fields and all listeners, then calls the base class, and a
 * second call throws.
 */
package com.nordania.wnwd.ui.user.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Kept per view so unbind can set each listener back to null.
   */
  private View registerView;

  private View forgetPasswordView;

  private View backView;

  private View userClauseView;

  private View privacyClauseView;

  private View loginButtonView;

  private View qqLoginView;

  private View weixinLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_phone_input, "field 'etPhoneInput'", EditText.class);
    target.etPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'etPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_clause, "method 'onClick'");
    userClauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_clause, "method 'onClick'");
    privacyClauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // loginClick takes no argument, so the clicked view is dropped here, unlike in the other
    // listeners.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'loginClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    // Both third-party buttons share thirdPartyLoginClick, which tells them apart by the id of the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.btn_qq_login, "method 'thirdPartyLoginClick'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thirdPartyLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weixin_login, "method 'thirdPartyLoginClick'");
    weixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thirdPartyLoginClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Throwing here means a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneInput = null;
    target.etPasswordInput = null;

    registerView.setOnClickListener(null);
    registerView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    backView.setOnClickListener(null);
    backView = null;
    userClauseView.setOnClickListener(null);
    userClauseView = null;
    privacyClauseView.setOnClickListener(null);
    privacyClauseView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;

    // Base class cleanup runs only after this subclass has released its fields and listeners.
    super.unbind();
  }
}
