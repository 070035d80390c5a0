/*
 * Binds TestPoolActivity's views from a root view and connects its click targets. Eleven ids are
 * stored in the activity's fields, and eleven clickable views all forward to the activity's single
 * onClick, which switches on the view id. Some ids are both stored and clickable, and others are
 * clickable only. unbind clears every field and listener and then releases the base binding.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class TestPoolActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestPoolActivity target;

  private View viewItemFavor;

  private View viewItemWrong;

  private View viewSingleReport;

  private View viewNote;

  private View viewBack;

  private View viewItemWrong2;

  private View viewItemFavor2;

  private View viewKaodian;

  private View viewMoni;

  private View viewZhenti;

  private View viewContinue;

  @UiThread
  public TestPoolActivity_ViewBinding(TestPoolActivity target) {
    // Uses the activity window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestPoolActivity_ViewBinding(final TestPoolActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing or has the wrong type, so a layout mismatch fails at bind time.
    target.llPrediction = Utils.findRequiredViewAsType(source, R.id.ll_prediction, "field 'llPrediction'", LinearLayout.class);
    target.spTitle = Utils.findRequiredViewAsType(source, R.id.spin_title, "field 'spTitle'", Spinner.class);
    target.tvItemNum = Utils.findRequiredViewAsType(source, R.id.tv_item_num, "field 'tvItemNum'", TextView.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'tvAccuracy'", TextView.class);
    // The favor, wrong, single-report and note views are both stored in a field and clickable.
    // Each is found once, cast into the field, kept privately for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_item_favor1, "field 'tvItemFavor' and method 'onClick'");
    target.tvItemFavor = Utils.castView(view, R.id.tv_item_favor1, "field 'tvItemFavor'", TextView.class);
    viewItemFavor = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled. Each listener passes the clicked view, and onClick reads its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_wrong1, "field 'tvItemWrong' and method 'onClick'");
    target.tvItemWrong = Utils.castView(view, R.id.tv_item_wrong1, "field 'tvItemWrong'", TextView.class);
    viewItemWrong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_single_report, "field 'llSingleReport' and method 'onClick'");
    target.llSingleReport = Utils.castView(view, R.id.ll_single_report, "field 'llSingleReport'", LinearLayout.class);
    viewSingleReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_note, "field 'llNote' and method 'onClick'");
    target.llNote = Utils.castView(view, R.id.ll_note, "field 'llNote'", LinearLayout.class);
    viewNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // continueTv is only the visible label. Clicks that continue the last test come from the
    // separate continue_test_item view bound below.
    target.continueTitleTv = Utils.findRequiredViewAsType(source, R.id.test_item_title, "field 'continueTitleTv'", TextView.class);
    target.continueTv = Utils.findRequiredViewAsType(source, R.id.continue_tv, "field 'continueTv'", TextView.class);
    // The remaining seven ids are click-only. Each view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_wrong2, "method 'onClick'");
    viewItemWrong2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_favor2, "method 'onClick'");
    viewItemFavor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kaodian, "method 'onClick'");
    viewKaodian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moni, "method 'onClick'");
    viewMoni = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhenti, "method 'onClick'");
    viewZhenti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This listener is what reaches the continue_test_item case in onClick, and that case checks
    // hasLastTest before launching.
    view = Utils.findRequiredView(source, R.id.continue_test_item, "method 'onClick'");
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TestPoolActivity target = this.target;
    // Clearing target first means a second unbind call fails here instead of working on views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the eleven view fields so the activity holds no view references after unbind.
    target.llPrediction = null;
    target.spTitle = null;
    target.tvItemNum = null;
    target.tvItemTime = null;
    target.tvAccuracy = null;
    target.tvItemFavor = null;
    target.tvItemWrong = null;
    target.llSingleReport = null;
    target.llNote = null;
    target.continueTitleTv = null;
    target.continueTv = null;

    // Each listener holds the activity through target. Detaching it before dropping the view
    // reference means a view that outlives the activity can no longer call onClick.
    viewItemFavor.setOnClickListener(null);
    viewItemFavor = null;
    viewItemWrong.setOnClickListener(null);
    viewItemWrong = null;
    viewSingleReport.setOnClickListener(null);
    viewSingleReport = null;
    viewNote.setOnClickListener(null);
    viewNote = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewItemWrong2.setOnClickListener(null);
    viewItemWrong2 = null;
    viewItemFavor2.setOnClickListener(null);
    viewItemFavor2 = null;
    viewKaodian.setOnClickListener(null);
    viewKaodian = null;
    viewMoni.setOnClickListener(null);
    viewMoni = null;
    viewZhenti.setOnClickListener(null);
    viewZhenti = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
