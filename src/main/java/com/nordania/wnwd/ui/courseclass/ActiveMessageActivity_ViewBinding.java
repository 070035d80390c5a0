/*
 * Connects ActiveMessageActivity's annotated fields to views under a root view, and routes clicks
 * on the retry panel and the back layout to the activity's onViewClicked. The superclass binds its
 * own fields first. unbind undoes everything in reverse order: it nulls the fields, detaches the
 * listeners, then clears the superclass. A binding can be unbound once; a second call throws.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class ActiveMessageActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {
  private ActiveMessageActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View getDataFailureView;

  private View classBackLayoutView;

  @UiThread
  public ActiveMessageActivity_ViewBinding(ActiveMessageActivity target) {
    // Searches the whole window, using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveMessageActivity_ViewBinding(final ActiveMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if its id is absent from the root or the view has another type, naming
    // the field in the message.
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvLastStartTime = Utils.findRequiredViewAsType(source, R.id.tv_last_start_time, "field 'tvLastStartTime'", TextView.class);
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rgp_message, "field 'radioGroup'", RadioGroup.class);
    target.tvNoAttend = Utils.findRequiredViewAsType(source, R.id.tv_no_attend, "field 'tvNoAttend'", RadioButton.class);
    target.tvAttend = Utils.findRequiredViewAsType(source, R.id.tv_attend, "field 'tvAttend'", RadioButton.class);
    target.nullDataTv = Utils.findRequiredViewAsType(source, R.id.null_data, "field 'nullDataTv'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.get_data_failure, "field 'getDataFileurl' and method 'onViewClicked'");
    target.getDataFileurl = Utils.castView(view, R.id.get_data_failure, "field 'getDataFileurl'", LinearLayout.class);
    getDataFailureView = view;
    // The debouncing listener drops further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for its click, so no field on the target is set.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    classBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActiveMessageActivity target = this.target;
    // A cleared target marks the binding as spent, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTitle = null;
    target.tvCreateTime = null;
    target.tvLastStartTime = null;
    target.tvStopTime = null;
    target.radioGroup = null;
    target.tvNoAttend = null;
    target.tvAttend = null;
    target.nullDataTv = null;
    target.getDataFileurl = null;

    // Removing the listeners keeps the views from holding the activity through them after unbind.
    getDataFailureView.setOnClickListener(null);
    getDataFailureView = null;
    classBackLayoutView.setOnClickListener(null);
    classBackLayoutView = null;

    // The superclass is cleared last, the reverse of construction, where it bound first.
    super.unbind();
  }
}
