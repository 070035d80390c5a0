package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class TotalReportActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TotalReportActivity target;

  private View viewListView;

  private View viewClassBackLayout;

  @UiThread
  public TotalReportActivity_ViewBinding(TotalReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TotalReportActivity_ViewBinding(final TotalReportActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.tvForecastScore = Utils.findRequiredViewAsType(source, R.id.tv_forecast_score, "field 'tvForecastScore'", TextView.class);
    target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'tvCurrentPosition'", TextView.class);
    target.tvTotalCorrectRate = Utils.findRequiredViewAsType(source, R.id.tv_total_correct_rate, "field 'tvTotalCorrectRate'", TextView.class);
    target.tvTrainTime = Utils.findRequiredViewAsType(source, R.id.tv_train_time, "field 'tvTrainTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    viewListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TotalReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTitle = null;
    target.tvForecastScore = null;
    target.tvCurrentPosition = null;
    target.tvTotalCorrectRate = null;
    target.tvTrainTime = null;
    target.listView = null;
    target.tvEmpty = null;

    ((AdapterView<?>) viewListView).setOnItemClickListener(null);
    viewListView = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    super.unbind();
  }
}
