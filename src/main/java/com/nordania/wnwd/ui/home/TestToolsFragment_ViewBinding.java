/*
 * Connects a TestToolsFragment to the views of its layout with ButterKnife. The constructor looks
 * up each view by id in source and stores eleven of them in the fragment's fields. It gives twelve
 * of them a debouncing click listener that forwards to the fragment's single onClick. Those twelve
 * clicked views are also kept in this object, because unbind needs them to detach their listeners
 * after it has nulled the fragment's fields. Construct on the UI thread once the layout exists,
 * and call unbind only once.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class TestToolsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here. unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private TestToolsFragment target;

  /**
   * Each view field from here down holds a view that got a click listener, so that unbind can
   * remove it. Four of them also back a fragment field; the rest are referenced only here.
   */
  private View viewTvItemFavor1;

  private View viewTvItemWrong1;

  private View viewLlSingleReport;

  private View viewLlNote;

  private View viewClassBackLayout;

  private View viewTvItemWrong2;

  private View viewTvItemFavor2;

  private View viewLlKaodian;

  private View viewLlMoni;

  private View viewLlZhenti;

  private View viewLlOnlineTest;

  private View viewContinueTestItem;

  /**
   * Every lookup is required: if an id is absent from source, ButterKnife throws an
   * IllegalStateException quoting the description string. The layout must therefore contain all of
   * these ids.
   */
  @UiThread
  public TestToolsFragment_ViewBinding(final TestToolsFragment target, View source) {
    this.target = target;

    View view;
    target.llPrediction = Utils.findRequiredViewAsType(source, R.id.ll_prediction, "field 'llPrediction'", LinearLayout.class);
    target.spTitle = Utils.findRequiredViewAsType(source, R.id.spin_title, "field 'spTitle'", Spinner.class);
    target.tvItemNum = Utils.findRequiredViewAsType(source, R.id.tv_item_num, "field 'tvItemNum'", TextView.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'tvAccuracy'", TextView.class);
    // A view that is both a fragment field and a click target is looked up once untyped and then
    // cast. That way the same instance gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.tv_item_favor1, "field 'tvItemFavor' and method 'onClick'");
    target.tvItemFavor = Utils.castView(view, R.id.tv_item_favor1, "field 'tvItemFavor'", TextView.class);
    viewTvItemFavor1 = view;
    // ButterKnife's debouncing listener drops a tap that arrives while a previous debounced click
    // is still pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call the same target.onClick with the clicked view, so the fragment
        // has to branch on the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_wrong1, "field 'tvItemWrong' and method 'onClick'");
    target.tvItemWrong = Utils.castView(view, R.id.tv_item_wrong1, "field 'tvItemWrong'", TextView.class);
    viewTvItemWrong1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_single_report, "field 'llSingleReport' and method 'onClick'");
    target.llSingleReport = Utils.castView(view, R.id.ll_single_report, "field 'llSingleReport'", LinearLayout.class);
    viewLlSingleReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_note, "field 'llNote' and method 'onClick'");
    target.llNote = Utils.castView(view, R.id.ll_note, "field 'llNote'", LinearLayout.class);
    viewLlNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two text views only get a fragment field and no listener, so unbind just nulls them.
    target.continueTitleTv = Utils.findRequiredViewAsType(source, R.id.test_item_title, "field 'continueTitleTv'", TextView.class);
    target.continueTv = Utils.findRequiredViewAsType(source, R.id.continue_tv, "field 'continueTv'", TextView.class);
    // From here on, views are bound for their click only. The fragment gets no field, and the
    // local field is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_wrong2, "method 'onClick'");
    viewTvItemWrong2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_favor2, "method 'onClick'");
    viewTvItemFavor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kaodian, "method 'onClick'");
    viewLlKaodian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moni, "method 'onClick'");
    viewLlMoni = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhenti, "method 'onClick'");
    viewLlZhenti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_online_test, "method 'onClick'");
    viewLlOnlineTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_test_item, "method 'onClick'");
    viewContinueTestItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper means any subclass overriding this must still call it, or the fragment fields and
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    TestToolsFragment target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its hold on the view hierarchy.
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

    // Each anonymous listener captured the final target, so removing it stops the views from
    // holding the fragment. The local reference is dropped afterwards.
    viewTvItemFavor1.setOnClickListener(null);
    viewTvItemFavor1 = null;
    viewTvItemWrong1.setOnClickListener(null);
    viewTvItemWrong1 = null;
    viewLlSingleReport.setOnClickListener(null);
    viewLlSingleReport = null;
    viewLlNote.setOnClickListener(null);
    viewLlNote = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;
    viewTvItemWrong2.setOnClickListener(null);
    viewTvItemWrong2 = null;
    viewTvItemFavor2.setOnClickListener(null);
    viewTvItemFavor2 = null;
    viewLlKaodian.setOnClickListener(null);
    viewLlKaodian = null;
    viewLlMoni.setOnClickListener(null);
    viewLlMoni = null;
    viewLlZhenti.setOnClickListener(null);
    viewLlZhenti = null;
    viewLlOnlineTest.setOnClickListener(null);
    viewLlOnlineTest = null;
    viewContinueTestItem.setOnClickListener(null);
    viewContinueTestItem = null;
  }
}
