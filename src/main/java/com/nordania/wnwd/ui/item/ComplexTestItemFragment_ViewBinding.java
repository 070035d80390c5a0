/*
 * Fills ComplexTestItemFragment's stem web view, root layout and ViewPager from the view inflated
 * in onCreateView, and clears them again in unbind. The lookups throw if view_pager_complex_test
 * lacks an id, and a second unbind throws IllegalStateException.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class ComplexTestItemFragment_ViewBinding implements Unbinder {
  private ComplexTestItemFragment target;

  /**
   * source is the root view passed to ButterKnife.bind, so lookups search only within the
   * fragment's own layout.
   */
  @UiThread
  public ComplexTestItemFragment_ViewBinding(ComplexTestItemFragment target, View source) {
    this.target = target;

    target.wvTestContentBig = Utils.findRequiredViewAsType(source, R.id.wv_test_content_big, "field 'wvTestContentBig'", WebView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.sonViewpager = Utils.findRequiredViewAsType(source, R.id.son_viewpager, "field 'sonViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplexTestItemFragment target = this.target;
    // Cleared on the first call, so this check rejects any later unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTestContentBig = null;
    target.root = null;
    target.sonViewpager = null;
  }
}
