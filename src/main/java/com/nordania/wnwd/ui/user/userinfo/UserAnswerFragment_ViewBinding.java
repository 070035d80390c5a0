/*
 * ButterKnife binding for UserAnswerFragment: it finds lv_answer, assigns it to listView and
 * forwards the list's item clicks to onItemClick. unbind clears the field and the listener, and a
 * second call throws because target is already null.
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

public class UserAnswerFragment_ViewBinding implements Unbinder {
  private UserAnswerFragment target;

  private View sourceView;

  @UiThread
  public UserAnswerFragment_ViewBinding(final UserAnswerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_answer, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.lv_answer, "field 'listView'", ListView.class);
    // Kept so unbind can still remove the click listener after target.listView has been cleared.
    sourceView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAnswerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) sourceView).setOnItemClickListener(null);
    sourceView = null;
  }
}
