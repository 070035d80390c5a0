/*
 * Binds TestResultActivity's views for ButterKnife: the constructor fills the five view fields
 * from the layout and sends clicks on the back, all-analysis and error-analysis views to
 * onViewClicked, and unbind undoes all of it. The base binding runs first in the constructor and
 * last in unbind, so the base class's bindings wrap this one. Each click view is kept in a field
 * only so that unbind can remove its listener.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class TestResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestResultActivity target;

  private View viewBtnErrorAnalysis;

  private View viewClassBackLayout;

  private View viewBtnAllAnalysis;

  @UiThread
  public TestResultActivity_ViewBinding(TestResultActivity target) {
    // With no root given, the window's decor view is searched, so the content view must be set
    // before binding, as TestResultActivity does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestResultActivity_ViewBinding(final TestResultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has another type; the quoted text
    // names the field in that error.
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.tvTestScore = Utils.findRequiredViewAsType(source, R.id.tv_test_score, "field 'tvTestScore'", TextView.class);
    target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tvTestTime'", TextView.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.gvAnswerSheet = Utils.findRequiredViewAsType(source, R.id.gv_answer_sheet, "field 'gvAnswerSheet'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_error_analysis, "method 'onViewClicked'");
    viewBtnErrorAnalysis = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start two
    // analysis screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_analysis, "method 'onViewClicked'");
    viewBtnAllAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TestResultActivity target = this.target;
    // A second unbind throws; target is cleared first, so each field is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTitle = null;
    target.tvTestScore = null;
    target.tvTestTime = null;
    target.tvResultCount = null;
    target.gvAnswerSheet = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // listeners.
    viewBtnErrorAnalysis.setOnClickListener(null);
    viewBtnErrorAnalysis = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;
    viewBtnAllAnalysis.setOnClickListener(null);
    viewBtnAllAnalysis = null;

    // super.unbind runs last, clearing the base class's bindings after this class's own.
    super.unbind();
  }
}
