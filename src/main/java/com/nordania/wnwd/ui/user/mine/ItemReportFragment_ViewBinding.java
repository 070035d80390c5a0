/*
 * Connects ItemReportFragment's view fields to the views with the matching ids in the given root,
 * and routes clicks on the create-report button to onViewClicked. Each call to unbind clears those
 * fields and the click listener; a second call to unbind throws IllegalStateException.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class ItemReportFragment_ViewBinding implements Unbinder {
  private ItemReportFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View createReportView;

  @UiThread
  public ItemReportFragment_ViewBinding(final ItemReportFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the error raised when the view is missing or has another
    // type.
    target.tvTestScore = Utils.findRequiredViewAsType(source, R.id.tv_test_score, "field 'tvTestScore'", TextView.class);
    target.tvTestSectionHolder = Utils.findRequiredViewAsType(source, R.id.tv_test_section_holder, "field 'tvTestSectionHolder'", RelativeLayout.class);
    target.tvTestSection = Utils.findRequiredViewAsType(source, R.id.tv_test_section, "field 'tvTestSection'", TextView.class);
    target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'tvCurrentPosition'", TextView.class);
    target.tvTotalCorrectRate = Utils.findRequiredViewAsType(source, R.id.tv_total_correct_rate, "field 'tvTotalCorrectRate'", TextView.class);
    target.tvTrainTime = Utils.findRequiredViewAsType(source, R.id.tv_train_time, "field 'tvTrainTime'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_create_report, "field 'btnCreateReport' and method 'onViewClicked'");
    target.btnCreateReport = Utils.castView(view, R.id.btn_create_report, "field 'btnCreateReport'", Button.class);
    createReportView = view;
    // The debouncing listener ignores a tap that comes right after another, so a quick double tap
    // doesn't start two report creations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemReportFragment target = this.target;
    // target doubles as the bound flag: it is nulled right after this check, so a second unbind
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTestScore = null;
    target.tvTestSectionHolder = null;
    target.tvTestSection = null;
    target.tvCurrentPosition = null;
    target.tvTotalCorrectRate = null;
    target.tvTrainTime = null;
    target.listView = null;
    target.btnCreateReport = null;

    // Removing the listener stops the view from holding a reference back to the fragment after
    // unbind.
    createReportView.setOnClickListener(null);
    createReportView = null;
  }
}
