/*
 * Connects SmartItemActivity's annotated view fields and click handler to views found under a
 * source view. The constructor stores five views in the activity and attaches debouncing listeners
 * that send clicks on the back layout, the course picker icon and the retry button to
 * onViewClicked. It keeps its own references to those three clickable views so that unbind can
 * detach their listeners. unbind clears the fields and listeners and may run only once.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class SmartItemActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released.
   */
  private SmartItemActivity target;

  private View classBackLayoutView;

  private View selectCourseView;

  private View refreshButtonView;

  @UiThread
  public SmartItemActivity_ViewBinding(SmartItemActivity target) {
    // Defaults the search root to the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartItemActivity_ViewBinding(final SmartItemActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type; the quoted name identifies
    // the field in that error.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'barTitle'", TextView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    classBackLayoutView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_course, "method 'onViewClicked'");
    selectCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The retry button sits inside the refresh frame, so its listener exists even while that frame
    // is hidden.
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
    SmartItemActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;
    target.barTitle = null;
    target.tab = null;
    target.refresh = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    classBackLayoutView.setOnClickListener(null);
    classBackLayoutView = null;
    selectCourseView.setOnClickListener(null);
    selectCourseView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
  }
}
