/*
 * Connects UserQuestionFragment to its question list: the constructor finds the required list
 * view, stores it in the fragment's field and forwards item clicks to the fragment's onItemClick,
 * and unbind clears both.
 */
package com.nordania.wnwd.ui.user.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class UserQuestionFragment_ViewBinding implements Unbinder {
  private UserQuestionFragment target;

  /**
   * Kept so unbind can remove the item-click listener, which captures the fragment.
   */
  private View questionListView;

  @UiThread
  public UserQuestionFragment_ViewBinding(final UserQuestionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_question, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.lv_question, "field 'listView'", ListView.class);
    questionListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserQuestionFragment target = this.target;
    // A cleared target makes a second unbind fail here instead of touching the list again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) questionListView).setOnItemClickListener(null);
    questionListView = null;
  }
}
