/*
 * Connects ChangePhoneActivity's fields to the views of its layout, routes clicks to its handlers,
 * and later undoes both. The constructor looks each id up under a root view and stores the result
 * in the activity's package-visible fields. For the three buttons and the back area it keeps the
 * view and sets a debounced listener that calls onClick or onViewClicked. unbind clears fields and
 * listeners and may run only once.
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

public class ChangePhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePhoneActivity target;

  private View viewGetVerifyCode;

  private View viewNext;

  private View viewEditPassword;

  private View viewBack;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // With no root given, lookups start at the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    // The base binding runs first, before this class assigns its own fields.
    super(target, source);

    this.target = target;

    // Required lookups throw with the quoted field name if the id is missing or the view has
    // another type, so a layout without these views fails here rather than later.
    target.etPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_phone_input, "field 'etPhoneInput'", EditText.class);
    target.etVerifyCodeInput = Utils.findRequiredViewAsType(source, R.id.et_verify_code_input, "field 'etVerifyCodeInput'", EditText.class);
    View view;
    // Looked up untyped so the same view can be kept for listener removal and also cast into the
    // typed field.
    view = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode' and method 'onClick'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'", ValidCodeButton.class);
    viewGetVerifyCode = view;
    // Debounced listener, so a fast double tap reaches onClick once; the activity's switch picks
    // the action by view id.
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
    // The back area has no field; only its listener is set, and the view is kept in viewBack just
    // so unbind can remove it.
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
    ChangePhoneActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else so the check above catches a repeat call.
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

    // Removing the listeners stops the views from holding the activity through the captured
    // target.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewEditPassword.setOnClickListener(null);
    viewEditPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Base bindings are cleared last, after this class's own.
    super.unbind();
  }
}
