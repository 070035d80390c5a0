/*
 * Binds UserClauseActivity's WebView and title fields and sends back-layout clicks to
 * onViewClicked through a debouncing listener. unbind must run at most once. It clears target,
 * nulls both fields, removes the listener from the stored back view, then lets the base binding
 * unbind.
 */
package com.nordania.wnwd.ui.user.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class UserClauseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserClauseActivity target;

  private View viewClassBack;

  @UiThread
  public UserClauseActivity_ViewBinding(UserClauseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserClauseActivity_ViewBinding(final UserClauseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    // The back layout gets no field of its own; its reference is kept here only so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserClauseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.classTitle = null;

    viewClassBack.setOnClickListener(null);
    viewClassBack = null;

    super.unbind();
  }
}
