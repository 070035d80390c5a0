/*
 * Binds TestPaperHistoryListActivity's list, empty view and title. It routes list item clicks to
 * the activity's onItemClick and back-layout clicks to its onViewClicked. The list and back views
 * are kept in fields so that unbind can remove the listeners set here. The parent binding is set
 * up first in the constructor and cleared last in unbind.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.RYEmptyView;

public class TestPaperHistoryListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestPaperHistoryListActivity target;

  private View paperListView;

  private View backLayoutView;

  @UiThread
  public TestPaperHistoryListActivity_ViewBinding(TestPaperHistoryListActivity target) {
    // This form binds against the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestPaperHistoryListActivity_ViewBinding(final TestPaperHistoryListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The list view is looked up once and serves both as the field and as the source of item
    // clicks.
    view = Utils.findRequiredView(source, R.id.lv_test_paper_list, "field 'lvTestPaperList' and method 'onItemClick'");
    target.lvTestPaperList = Utils.castView(view, R.id.lv_test_paper_list, "field 'lvTestPaperList'", ListView.class);
    paperListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RYEmptyView.class);
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'barTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    backLayoutView = view;
    // The debouncing listener drops clicks that follow too closely on one already handled, so a
    // quick double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TestPaperHistoryListActivity target = this.target;
    // A second call throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTestPaperList = null;
    target.emptyView = null;
    target.barTitle = null;

    ((AdapterView<?>) paperListView).setOnItemClickListener(null);
    paperListView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    super.unbind();
  }
}
