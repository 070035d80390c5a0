/*
 * Binds HomePageFragment's pager, tab strip and top bar, and sends clicks from the search, scan
 * and message views to its single onClick. The constructor throws if any of these ids is missing
 * from source. It keeps the three clickable views so that unbind can detach their listeners.
 * unbind clears all references and throws on a second call.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  private View viewSearch;

  private View viewScan;

  private View viewMessage;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    target.tabViewPager = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabLayout'", TabLayout.class);
    target.homeTopBar = Utils.findRequiredViewAsType(source, R.id.home_search_bar, "field 'homeTopBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is forwarded unchanged, so the fragment's onClick tells the three
        // buttons apart by id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan, "method 'onClick'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClick'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // Checking and clearing target first makes a repeated unbind fail before it touches fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabViewPager = null;
    target.tabLayout = null;
    target.homeTopBar = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
  }
}
