/*
 * Connects BindPhoneActivity to its layout. The constructor looks up each required view in the
 * source view, the window's decor view by default, and writes it into the activity's fields. It
 * attaches four debounced click listeners that forward to onClick or onViewClicked. The clickable
 * views are kept so that unbind can later clear every field and listener, and unbind fails if
 * called a second time.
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

public class BindPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Becomes null on unbind, which is how a repeated unbind is detected.
   */
  private BindPhoneActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View viewGetVerifyCode;

  private View viewNext;

  private View viewEditPassword;

  private View viewBack;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With no view given, the lookup searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing view or one of the wrong type throws, and the quoted description names the field
    // in the error.
    target.etPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_phone_input, "field 'etPhoneInput'", EditText.class);
    target.etVerifyCodeInput = Utils.findRequiredViewAsType(source, R.id.et_verify_code_input, "field 'etVerifyCodeInput'", EditText.class);
    // The view is fetched untyped first because it is also needed as a plain View to receive the
    // click listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode' and method 'onClick'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'", ValidCodeButton.class);
    viewGetVerifyCode = view;
    // Rapid repeated taps are filtered before they reach onClick, so one tap cannot start
    // duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llGetCode = Utils.findRequiredViewAsType(source, R.id.ll_get_code, "field 'llGetCode'", LinearLayout.class);
    target.etPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'etPasswordInput'", EditText.class);
    target.etConfirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_confirm_password_input, "field 'etConfirmPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_password, "field 'btnEditPassword' and method 'onClick'");
    target.btnEditPassword = Utils.castView(view, R.id.btn_edit_password, "field 'btnEditPassword'", Button.class);
    viewEditPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llEditPassword = Utils.findRequiredViewAsType(source, R.id.ll_edit_password, "field 'llEditPassword'", LinearLayout.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    // The back layout has no field, only a listener that closes the activity.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneInput = null;
    target.etVerifyCodeInput = null;
    target.btnGetVerifyCode = null;
    target.btnNext = null;
    target.llGetCode = null;
    target.etPasswordInput = null;
    target.etConfirmPasswordInput = null;
    target.btnEditPassword = null;
    target.llEditPassword = null;
    target.classTitle = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewEditPassword.setOnClickListener(null);
    viewEditPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The parent's bindings are cleared after this class's own bindings.
    super.unbind();
  }
}
