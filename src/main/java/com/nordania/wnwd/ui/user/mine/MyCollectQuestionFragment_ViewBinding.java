/*
 * Connects the fragment's list_view to its item click and long click handlers, and detaches both
 * in unbind.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment_ViewBinding;

public class MyCollectQuestionFragment_ViewBinding extends RefreshBaseCommonFragment_ViewBinding {
  private MyCollectQuestionFragment target;

  private View boundListView;

  @UiThread
  public MyCollectQuestionFragment_ViewBinding(final MyCollectQuestionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks list_view; the text names the handler methods for that error.
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick' and method 'onItemLongClick'");
    boundListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Returns the fragment's answer, so the fragment decides whether the long press is
        // consumed.
        return target.onItemLongClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectQuestionFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((AdapterView<?>) boundListView).setOnItemClickListener(null);
    ((AdapterView<?>) boundListView).setOnItemLongClickListener(null);
    // Dropping the view reference lets the list view be freed after unbinding.
    boundListView = null;

    super.unbind();
  }
}
