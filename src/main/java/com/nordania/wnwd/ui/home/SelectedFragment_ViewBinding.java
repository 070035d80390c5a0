/*
 * Binds SelectedFragment's four view fields and its two click handlers to views found under a
 * given root, and unbind undoes all of it. Every lookup is required, so a layout that lacks any of
 * these ids fails in the constructor.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class SelectedFragment_ViewBinding implements Unbinder {
  private SelectedFragment target;

  private View selectCourseView;

  private View refreshButtonView;

  /**
   * Both click ids share one handler, and DebouncingOnClickListener drops rapid repeat clicks, so
   * a fast double tap calls onViewClicked once.
   */
  @UiThread
  public SelectedFragment_ViewBinding(final SelectedFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_selected_course, "field 'tabLayout'", TabLayout.class);
    target.vpGoods = Utils.findRequiredViewAsType(source, R.id.vp_goods_course, "field 'vpGoods'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select_course, "method 'onViewClicked'");
    // The click views are kept so that unbind can remove their listeners.
    selectCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onViewClicked'");
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are set to null so that the fragment holds no views after unbinding.
    target.tabLayout = null;
    target.vpGoods = null;
    target.tab = null;
    target.refresh = null;

    selectCourseView.setOnClickListener(null);
    selectCourseView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
  }
}
