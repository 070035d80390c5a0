/*
 * Connects PreTaskShowActivity's title-bar button and WebView to its fields. It sends taps on the
 * button to onViewClicked through a debouncing listener, and unbind clears the fields and the
 * listener again.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity_ViewBinding;

public class PreTaskShowActivity_ViewBinding extends WebViewBaseActivity_ViewBinding {
  private PreTaskShowActivity target;

  private View classRightView;

  @UiThread
  public PreTaskShowActivity_ViewBinding(PreTaskShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreTaskShowActivity_ViewBinding(final PreTaskShowActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. It fails with the quoted description
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.class_right, "field 'classRight' and method 'onViewClicked'");
    target.classRight = Utils.castView(view, R.id.class_right, "field 'classRight'", TextView.class);
    classRightView = view;
    // The debouncing listener filters quick repeat taps, so one tap does not send copyBkTask
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PreTaskShowActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classRight = null;
    target.webView = null;

    // Removing the listener stops the button from keeping the activity reachable.
    classRightView.setOnClickListener(null);
    classRightView = null;

    super.unbind();
  }
}
