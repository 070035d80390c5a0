/*
 * Links FrequencyQuestionActivity to its layout by finding the list_view view in the source view
 * and passing each item click to target.onItemClick with only its position. unbind removes that
 * listener and lets go of the view and the target. A second unbind call throws, because the target
 * is already null.
 */
package com.nordania.wnwd.ui.user.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class FrequencyQuestionActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {
  private FrequencyQuestionActivity target;

  private View viewListView;

  @UiThread
  public FrequencyQuestionActivity_ViewBinding(FrequencyQuestionActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrequencyQuestionActivity_ViewBinding(final FrequencyQuestionActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with a message naming onItemClick if the layout has no list_view. The cast that
    // follows assumes that view is an AdapterView.
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
    viewListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks bindings that are already cleared, so a repeat unbind throws instead of
    // dropping the listener a second time.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((AdapterView<?>) viewListView).setOnItemClickListener(null);
    viewListView = null;

    super.unbind();
  }
}
