/*
 * Binds ChooseSubjectActivity's fields to views in the layout and sends clicks on the right title
 * button and the back layout to its onClick. The constructor looks up each required view by id
 * under the given root, fills the activity's fields, and keeps the two clickable views so that
 * unbind can detach their listeners. unbind nulls every bound field and listener and can run only
 * once; a null boundActivity marks the cleared state.
 */
package com.nordania.wnwd.ui.subject;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class ChooseSubjectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseSubjectActivity boundActivity;

  private View rightButton;

  private View backLayout;

  @UiThread
  public ChooseSubjectActivity_ViewBinding(ChooseSubjectActivity target) {
    // The window's decor view is the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    ChooseSubjectActivity target = boundActivity;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    boundActivity = null;

    target.refresh_layout = null;
    target.recyclerView = null;
    target.myRecyclerView = null;
    target.tabLayout = null;
    target.llRightBtn = null;
    target.title = null;

    rightButton.setOnClickListener(null);
    rightButton = null;
    backLayout.setOnClickListener(null);
    backLayout = null;

    super.unbind();
  }

  @UiThread
  public ChooseSubjectActivity_ViewBinding(final ChooseSubjectActivity activity,
      View source) {
    // The base binding runs first on the same root.
    super(activity, source);
    boundActivity = activity;

    View view;
    activity.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", BGARefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recyclerView, "field 'myRecyclerView'", RecyclerView.class);
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_item_selected, "field 'tabLayout'", TabLayout.class);
    // The right button is both a field and a click target, so it is found once and then cast, and
    // the message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'llRightBtn' and method 'onClick'");
    activity.llRightBtn = Utils.castView(view, R.id.tv_title_right, "field 'llRightBtn'", TextView.class);
    rightButton = view;
    // Clicks go through a debouncing listener, which ignores a repeat tap that comes before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    activity.title = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'title'", TextView.class);
    // The back layout has no field and is bound only for its clicks.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    backLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
  }
}
