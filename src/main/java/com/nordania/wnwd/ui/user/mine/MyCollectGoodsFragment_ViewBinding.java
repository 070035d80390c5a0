/*
 * Forwards row taps on the fragment's list to its onItemClick and removes that listener in unbind,
 * which throws if called a second time.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment_ViewBinding;

public class MyCollectGoodsFragment_ViewBinding extends RefreshBaseCommonFragment_ViewBinding {
  private MyCollectGoodsFragment target;

  private View listView;

  @UiThread
  public MyCollectGoodsFragment_ViewBinding(final MyCollectGoodsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The list is looked up only to attach the item-click handler, and it is kept so that unbind
    // can remove it.
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;

    // Base bindings are released last, after this class's own listener.
    super.unbind();
  }
}
