/*
 * Connects SearchActivity's views after the base class's bindings. It looks up each required view
 * under the source view, assigns the activity's fields, and attaches listeners that forward clicks
 * on the search input, the clear button and the history delete icon to onClick, and list row taps
 * to onListItemClick. The views carrying listeners are kept so that unbind can detach them, clear
 * the activity's fields and then hand over to the base class.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity_ViewBinding;
import com.nordania.wnwd.widget.ZFlowLayout;

public class SearchActivity_ViewBinding extends RefreshLayoutBaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private SearchActivity target;

  private View searchClickView;

  private View listView;

  private View classRightView;

  private View historyDeleteView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root in which to look up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // et_search is both a field and a click target, so its view is also kept in searchClickView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClick'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    searchClickView = view;
    // Debounced, so rapid repeated clicks are dropped before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSearchTrend = Utils.findRequiredViewAsType(source, R.id.ll_search_trend, "field 'llSearchTrend'", LinearLayout.class);
    target.flKeyword = Utils.findRequiredViewAsType(source, R.id.fl_keyword, "field 'flKeyword'", ZFlowLayout.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'flHistory'", ZFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onListItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemClick(p0, p1, p2, p3);
      }
    });
    // class_right has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.class_right, "method 'onClick'");
    classRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history_delete, "method 'onClick'");
    historyDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.llSearchTrend = null;
    target.flKeyword = null;
    target.llSearchHistory = null;
    target.flHistory = null;
    target.listView = null;

    searchClickView.setOnClickListener(null);
    searchClickView = null;
    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    classRightView.setOnClickListener(null);
    classRightView = null;
    historyDeleteView.setOnClickListener(null);
    historyDeleteView = null;

    super.unbind();
  }
}
