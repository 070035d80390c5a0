/*
 * Binds ChangePasswordActivity's three password fields, submit button and title by id, and routes
 * clicks on the submit button to onClick and on the back area to onViewClicked. unbind nulls the
 * fields and detaches both listeners.
 */
package com.nordania.wnwd.ui.user.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class ChangePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePasswordActivity target;

  private View viewBtnEditPassword;

  private View viewClassBackLayout;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etOldPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_old_password_input, "field 'etOldPasswordInput'", EditText.class);
    target.etNewPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_new_password_input, "field 'etNewPasswordInput'", EditText.class);
    target.etConfirmNewPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_password_input, "field 'etConfirmNewPasswordInput'", EditText.class);
    View view;
    // One lookup serves both the button field and its click listener; castView checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_edit_password, "field 'btnEditPassword' and method 'onClick'");
    target.btnEditPassword = Utils.castView(view, R.id.btn_edit_password, "field 'btnEditPassword'", Button.class);
    viewBtnEditPassword = view;
    // The debouncing listener drops repeated taps, which keeps a quick double tap from sending two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPasswordInput = null;
    target.etNewPasswordInput = null;
    target.etConfirmNewPasswordInput = null;
    target.btnEditPassword = null;
    target.classTitle = null;

    // Listeners are detached before the view references are dropped, so the views no longer point
    // back to the activity.
    viewBtnEditPassword.setOnClickListener(null);
    viewBtnEditPassword = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    super.unbind();
  }
}
