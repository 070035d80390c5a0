/*
 * Binds the six TextView fields of a history-test row holder by looking up their ids in the row
 * view, and clears them again on unbind. Unbind may run only once; a second call throws.
 */
package com.nordania.wnwd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class HistoryTestListAdapter$ViewHolder01_ViewBinding implements Unbinder {
  private HistoryTestListAdapter.ViewHolder01 target;

  @UiThread
  public HistoryTestListAdapter$ViewHolder01_ViewBinding(HistoryTestListAdapter.ViewHolder01 target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or has another view type.
    target.testTitle = Utils.findRequiredViewAsType(source, R.id.test_title, "field 'testTitle'", TextView.class);
    target.testDate = Utils.findRequiredViewAsType(source, R.id.test_date, "field 'testDate'", TextView.class);
    target.testDate2 = Utils.findRequiredViewAsType(source, R.id.test_date2, "field 'testDate2'", TextView.class);
    target.testTime = Utils.findRequiredViewAsType(source, R.id.test_time, "field 'testTime'", TextView.class);
    target.testTotalScore = Utils.findRequiredViewAsType(source, R.id.test_total_score, "field 'testTotalScore'", TextView.class);
    target.testScore = Utils.findRequiredViewAsType(source, R.id.test_score, "field 'testScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTestListAdapter.ViewHolder01 target = this.target;
    // The target is cleared before the fields, so a repeated unbind is rejected instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testTitle = null;
    target.testDate = null;
    target.testDate2 = null;
    target.testTime = null;
    target.testTotalScore = null;
    target.testScore = null;
  }
}
