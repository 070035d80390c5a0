/*
 * Adds MemberFragment's list item-click forwarding on top of the base class's bindings. unbind
 * detaches that listener before letting the base class clear its own bindings. A list view that
 * cannot be found makes the constructor throw.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragmentV4_ViewBinding;

public class MemberFragment_ViewBinding extends RefreshBaseCommonFragmentV4_ViewBinding {
  private MemberFragment target;

  /**
   * Kept so unbind can remove the item-click listener it installed.
   */
  private View itemClickView;

  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
    itemClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw before the base class unbind runs again.
   */
  @Override
  public void unbind() {
    MemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((AdapterView<?>) itemClickView).setOnItemClickListener(null);
    itemClickView = null;

    super.unbind();
  }
}
