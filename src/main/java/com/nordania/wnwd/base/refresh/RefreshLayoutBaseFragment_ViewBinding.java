/*
 * ButterKnife binding for RefreshLayoutBaseFragment. The constructor looks up refresh_layout and
 * empty_view in the root view and assigns them to the fragment's fields. unbind clears them again,
 * which makes the fragment's handlers and endRefreshing return early through their refreshLayout
 * null checks.
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.RYEmptyView;

public class RefreshLayoutBaseFragment_ViewBinding implements Unbinder {
  private RefreshLayoutBaseFragment target;

  @UiThread
  public RefreshLayoutBaseFragment_ViewBinding(RefreshLayoutBaseFragment target, View source) {
    this.target = target;

    // Fails when the id is missing from source or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RYEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshLayoutBaseFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.emptyView = null;
  }
}
