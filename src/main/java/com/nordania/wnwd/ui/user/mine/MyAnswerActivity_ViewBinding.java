/*
 * Binds a MyAnswerActivity to its views. It sets the list, sort label and bar title fields,
 * forwards row taps to onItemClick, and sends taps on the sort label and the title to onClick.
 * unbind later detaches those listeners and clears the fields.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity_ViewBinding;

public class MyAnswerActivity_ViewBinding extends RefreshLayoutBaseActivity_ViewBinding {
  private MyAnswerActivity target;

  private View listView;

  private View sortTypeView;

  private View classTitleView;

  @UiThread
  public MyAnswerActivity_ViewBinding(MyAnswerActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAnswerActivity_ViewBinding(final MyAnswerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    // Kept as a plain View, so it is cast to AdapterView both here and in unbind to reach the
    // item-click listener.
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_type, "field 'tvSortType' and method 'onClick'");
    target.tvSortType = Utils.castView(view, R.id.tv_sort_type, "field 'tvSortType'", TextView.class);
    sortTypeView = view;
    // Debounced so that rapid repeat taps do not toggle the sort order twice and fire two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_left, "field 'tvBarTitle'", TextView.class);
    // The title needs only a click handler, and the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.class_title, "method 'onClick'");
    classTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAnswerActivity target = this.target;
    // Nulling target first makes any second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSortType = null;
    target.tvBarTitle = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    sortTypeView.setOnClickListener(null);
    sortTypeView = null;
    classTitleView.setOnClickListener(null);
    classTitleView = null;

    super.unbind();
  }
}
