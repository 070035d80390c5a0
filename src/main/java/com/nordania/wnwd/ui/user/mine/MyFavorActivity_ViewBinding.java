/*
 * Routes item clicks on list_view to MyFavorActivity.onItemClick and removes that listener in
 * unbind.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class MyFavorActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {
  private MyFavorActivity target;

  private View boundListView;

  @UiThread
  public MyFavorActivity_ViewBinding(MyFavorActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavorActivity_ViewBinding(final MyFavorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
    boundListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; the parent, view and id are dropped.
        target.onItemClick(position);
      }
    });
  }

  @Override
  public void unbind() {
    MyFavorActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((AdapterView<?>) boundListView).setOnItemClickListener(null);
    boundListView = null;

    super.unbind();
  }
}
