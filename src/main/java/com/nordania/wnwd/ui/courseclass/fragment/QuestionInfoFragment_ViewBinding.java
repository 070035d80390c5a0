/*
 * Binds QuestionInfoFragment's annotated views and handlers after the base class has bound its
 * own. The constructor finds each required view, casts it, stores it in the fragment's field, and
 * wires list item taps to OnItemClick and both buttons to onViewClicked through debouncing
 * listeners. unbind reverses this: it nulls the fields, detaches the listeners, then lets the base
 * class clear its part.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragmentV4_ViewBinding;
import com.nordania.wnwd.widget.RYEmptyView;

public class QuestionInfoFragment_ViewBinding extends RefreshBaseCommonFragmentV4_ViewBinding {
  private QuestionInfoFragment target;

  /**
   * The views that carry listeners are kept here so unbind can detach those listeners later.
   */
  private View listViewView;

  private View addCourseTvView;

  private View cbSelectMineView;

  @UiThread
  public QuestionInfoFragment_ViewBinding(final QuestionInfoFragment target, View source) {
    // The base binding runs first, so the fields it owns are set before this class's.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, with a message naming the
    // field and method bound to it.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'OnItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnItemClick(position);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.add_course_tv, "field 'addCourseTv' and method 'onViewClicked'");
    target.addCourseTv = Utils.castView(view, R.id.add_course_tv, "field 'addCourseTv'", TextView.class);
    addCourseTvView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // debounced, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dateNull = Utils.findRequiredViewAsType(source, R.id.date_null, "field 'dateNull'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RYEmptyView.class);
    view = Utils.findRequiredView(source, R.id.cb_select_mine, "field 'cbSelectMine' and method 'onViewClicked'");
    target.cbSelectMine = Utils.castView(view, R.id.cb_select_mine, "field 'cbSelectMine'", Button.class);
    cbSelectMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionInfoFragment target = this.target;
    // The target is nulled first, so a second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.addCourseTv = null;
    target.dateNull = null;
    target.emptyView = null;
    target.cbSelectMine = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    addCourseTvView.setOnClickListener(null);
    addCourseTvView = null;
    cbSelectMineView.setOnClickListener(null);
    cbSelectMineView = null;

    // The base class clears its own bindings last, after this subclass's.
    super.unbind();
  }
}
