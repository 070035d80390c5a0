/*
 * Binds a DiscoveryFragment to its inflated layout: it puts the banner image into the fragment's
 * ivBanner field and sends clicks from eight row views to the fragment's single onClick method.
 * The constructor looks up each view by resource id in the source view and keeps a private
 * reference to every clickable row. unbind later uses those references to detach the listeners and
 * clear them, and it also clears ivBanner. The two calls form a pair: bind once, then unbind once.
 * A second unbind throws, because target is cleared on the first one. Clicks pass through
 * ButterKnife's DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.RoundImageView;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value means the bindings were already cleared, and
   * unbind checks for exactly that.
   */
  private DiscoveryFragment target;

  /**
   * These eight row views are kept here only so that unbind can remove their listeners. The
   * fragment itself never receives references to them.
   */
  private View viewQuestionBank;

  private View viewCourseRecommend;

  private View viewTrainingCenter;

  private View viewJobRecommend;

  private View viewSolution;

  private View viewConsultation;

  private View viewSystemAssessment;

  private View viewDataDownload;

  /**
   * Must run on the UI thread. findRequiredView and findRequiredViewAsType throw if an id is
   * missing from source, so the layout must contain the banner and all eight rows.
   */
  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    // Only the banner is handed to the fragment. The lookup also checks that the view really is a
    // RoundImageView.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_question_bank, "method 'onClick'");
    viewQuestionBank = view;
    // Every row forwards the clicked view itself. The fragment's one onClick method therefore has
    // to tell the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_course_recommend, "method 'onClick'");
    viewCourseRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_training_center, "method 'onClick'");
    viewTrainingCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_job_recommend, "method 'onClick'");
    viewJobRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_solution, "method 'onClick'");
    viewSolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_consultation, "method 'onClick'");
    viewConsultation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_system_assessment, "method 'onClick'");
    viewSystemAssessment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_data_download, "method 'onClick'");
    viewDataDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    // Reading target and nulling it before any other step is what makes a repeated call fail here,
    // instead of dereferencing row fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;

    // Removing each listener drops the anonymous class's hold on the fragment. Nulling the field
    // then releases the view.
    viewQuestionBank.setOnClickListener(null);
    viewQuestionBank = null;
    viewCourseRecommend.setOnClickListener(null);
    viewCourseRecommend = null;
    viewTrainingCenter.setOnClickListener(null);
    viewTrainingCenter = null;
    viewJobRecommend.setOnClickListener(null);
    viewJobRecommend = null;
    viewSolution.setOnClickListener(null);
    viewSolution = null;
    viewConsultation.setOnClickListener(null);
    viewConsultation = null;
    viewSystemAssessment.setOnClickListener(null);
    viewSystemAssessment = null;
    viewDataDownload.setOnClickListener(null);
    viewDataDownload = null;
  }
}
