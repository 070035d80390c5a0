/*
 * Binds TotalReportActivity's title and score views and its back button for ButterKnife; unbind
 * clears them and removes the back listener. It implements Unbinder directly, so there is no
 * parent binding to call in either direction.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class TotalReportActivity_ViewBinding implements Unbinder {
  private TotalReportActivity target;

  private View viewClassBackLayout;

  @UiThread
  public TotalReportActivity_ViewBinding(TotalReportActivity target) {
    // Searches the window's decor view, so setContentView must come before binding, as it does in
    // TotalReportActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TotalReportActivity_ViewBinding(final TotalReportActivity target, View source) {
    this.target = target;

    View view;
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.tvForecastScore = Utils.findRequiredViewAsType(source, R.id.tv_forecast_score, "field 'tvForecastScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onViewClicked takes no argument here, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TotalReportActivity target = this.target;
    // A repeat unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTitle = null;
    target.tvForecastScore = null;

    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;
  }
}
