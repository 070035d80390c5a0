/*
 * Binds the five views of one SonFragment page from the given root view into the fragment's
 * fields: title, progress, count, content web view and option list. There are no click listeners.
 * unbind nulls the same fields and throws if it is called a second time.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class ComplexTestItemFragment$SonFragment_ViewBinding implements Unbinder {
  private ComplexTestItemFragment.SonFragment target;

  @UiThread
  public ComplexTestItemFragment$SonFragment_ViewBinding(ComplexTestItemFragment.SonFragment target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if frag_son_viewpager lacks the id or the view has another
    // type.
    target.tvTestTitle = Utils.findRequiredViewAsType(source, R.id.tv_test_title, "field 'tvTestTitle'", TextView.class);
    target.tvTestProgress = Utils.findRequiredViewAsType(source, R.id.tv_test_progress, "field 'tvTestProgress'", TextView.class);
    target.tvTestCount = Utils.findRequiredViewAsType(source, R.id.tv_test_count, "field 'tvTestCount'", TextView.class);
    target.wvTestContent = Utils.findRequiredViewAsType(source, R.id.wv_test_content, "field 'wvTestContent'", WebView.class);
    target.lvTestItemOptions = Utils.findRequiredViewAsType(source, R.id.lv_test_item_options, "field 'lvTestItemOptions'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplexTestItemFragment.SonFragment target = this.target;
    // target is cleared right after this check, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTestTitle = null;
    target.tvTestProgress = null;
    target.tvTestCount = null;
    target.wvTestContent = null;
    target.lvTestItemOptions = null;
  }
}
