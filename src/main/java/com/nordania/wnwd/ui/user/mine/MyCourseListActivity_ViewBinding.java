/*
 * Binds MyCourseListActivity's five views and routes clicks on refresh_order_data and
 * class_back_layout to its single onClick, which tells them apart by view id. unbind then clears
 * all of them.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class MyCourseListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCourseListActivity target;

  private View refreshDataView;

  private View backView;

  @UiThread
  public MyCourseListActivity_ViewBinding(MyCourseListActivity target) {
    // Uses the window's decor view as the root to search, so the activity's whole layout is
    // covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseListActivity_ViewBinding(final MyCourseListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given type.
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.vpOrder = Utils.findRequiredViewAsType(source, R.id.vpOrder, "field 'vpOrder'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_order_layout, "field 'refreshLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_order_data, "method 'onClick'");
    refreshDataView = view;
    // ButterKnife's debouncing listener ignores repeated clicks arriving in quick succession
    // before passing the click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyCourseListActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.classTitle = null;
    target.horizontalScrollView = null;
    target.linearLayout = null;
    target.vpOrder = null;
    target.refreshLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    refreshDataView.setOnClickListener(null);
    refreshDataView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
