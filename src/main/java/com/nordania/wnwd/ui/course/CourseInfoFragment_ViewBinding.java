/*
 * Butter Knife binding for CourseInfoFragment. The constructor assigns the WebView and failure
 * layout fields from the fragment's inflated view and routes taps on the retry view to onClick.
 * unbind clears these once and throws if it is called again.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class CourseInfoFragment_ViewBinding implements Unbinder {
  private CourseInfoFragment target;

  /**
   * Kept so that unbind can remove the retry listener, since the fragment has no field for that
   * view.
   */
  private View viewTryAgain;

  @UiThread
  public CourseInfoFragment_ViewBinding(final CourseInfoFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.course_reply_webview, "field 'webView'", WebView.class);
    target.loadFailLayout = Utils.findRequiredViewAsType(source, R.id.webview_load_failure, "field 'loadFailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tyr_again, "method 'onClick'");
    viewTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadFailLayout = null;

    // The listener is removed before the reference is dropped because it captures the fragment.
    viewTryAgain.setOnClickListener(null);
    viewTryAgain = null;
  }
}
