/*
 * Binds TestPaperListActivity's views from a root view. It looks up the list, the empty view, the
 * title and the right-hand text by id and stores them in the activity's fields. Clicks on the
 * right item and on the back layout are sent to the activity's onViewClicked. unbind undoes this
 * by clearing the fields and listeners, then releases the base binding.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.RYEmptyView;

public class TestPaperListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestPaperListActivity target;

  private View viewRightItem;

  private View viewBack;

  @UiThread
  public TestPaperListActivity_ViewBinding(TestPaperListActivity target) {
    // Passes the window's decor view as the root, so each id is searched for across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestPaperListActivity_ViewBinding(final TestPaperListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing or has the wrong type, so a layout mismatch fails here at bind time.
    target.lvTestPaperList = Utils.findRequiredViewAsType(source, R.id.lv_test_paper_list, "field 'lvTestPaperList'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RYEmptyView.class);
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'barTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_right, "field 'rightItem' and method 'onViewClicked'");
    target.rightItem = Utils.castView(view, R.id.class_right, "field 'rightItem'", TextView.class);
    viewRightItem = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled. Both clickable views call the same onViewClicked and pass in the clicked view, so
    // the activity can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TestPaperListActivity target = this.target;
    // Clearing target first means a second unbind call fails here instead of working on views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTestPaperList = null;
    target.emptyView = null;
    target.barTitle = null;
    target.rightItem = null;

    viewRightItem.setOnClickListener(null);
    viewRightItem = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    super.unbind();
  }
}
