/*
 * Binds the web_view into CourseRecommendActivity and nulls it on unbind, which may run only once.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity_ViewBinding;

public class CourseRecommendActivity_ViewBinding extends WebViewBaseActivity_ViewBinding {
  private CourseRecommendActivity target;

  @UiThread
  public CourseRecommendActivity_ViewBinding(CourseRecommendActivity target) {
    // With no source view given, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseRecommendActivity_ViewBinding(CourseRecommendActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CourseRecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
