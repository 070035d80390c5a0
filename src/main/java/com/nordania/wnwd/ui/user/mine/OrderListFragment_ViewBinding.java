/*
 * Connects the fragment's list view to its onItemClick and removes that link on unbind. The
 * constructor finds the required view with id list_view and forwards every item click to the
 * fragment. It keeps the view so unbind can remove the listener before the parent binding is
 * released.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment_ViewBinding;

public class OrderListFragment_ViewBinding extends RefreshBaseCommonFragment_ViewBinding {
  private OrderListFragment target;

  private View listViewListener;

  @UiThread
  public OrderListFragment_ViewBinding(final OrderListFragment fragment, View source) {
    super(fragment, source);
    this.target = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
    listViewListener = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        fragment.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared on the first one.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((AdapterView<?>) listViewListener).setOnItemClickListener(null);
    listViewListener = null;

    super.unbind();
  }
}
