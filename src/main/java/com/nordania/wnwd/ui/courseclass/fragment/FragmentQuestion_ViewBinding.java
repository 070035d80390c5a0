/*
 * Binds FragmentQuestion's view fields and its add-button click to views found by id in the
 * inflated layout, and undoes that binding on unbind. A view that is missing or of the wrong type
 * makes the constructor throw, naming the field in the message.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class FragmentQuestion_ViewBinding implements Unbinder {
  private FragmentQuestion target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View addQuestionView;

  @UiThread
  public FragmentQuestion_ViewBinding(final FragmentQuestion target, View source) {
    this.target = target;

    View view;
    target.questionOnwritting = Utils.findRequiredViewAsType(source, R.id.question_onwritting, "field 'questionOnwritting'", RadioButton.class);
    target.questionOngoing = Utils.findRequiredViewAsType(source, R.id.question_ongoing, "field 'questionOngoing'", RadioButton.class);
    target.questionFinish = Utils.findRequiredViewAsType(source, R.id.question_finish, "field 'questionFinish'", RadioButton.class);
    target.classQuestionTitleRgp = Utils.findRequiredViewAsType(source, R.id.class_question_title_rgp, "field 'classQuestionTitleRgp'", RadioGroup.class);
    target.remindImg = Utils.findRequiredViewAsType(source, R.id.class_content_remind_title, "field 'remindImg'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // Found first as a plain View because it serves both a field and the click handler. It is then
    // cast for the field and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ib_add_question, "field 'ibAddQuestion' and method 'onViewClicked'");
    target.ibAddQuestion = Utils.castView(view, R.id.ib_add_question, "field 'ibAddQuestion'", ImageButton.class);
    addQuestionView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts the add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clearing target first makes a repeated unbind throw instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentQuestion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionOnwritting = null;
    target.questionOngoing = null;
    target.questionFinish = null;
    target.classQuestionTitleRgp = null;
    target.remindImg = null;
    target.viewPager = null;
    target.ibAddQuestion = null;

    addQuestionView.setOnClickListener(null);
    addQuestionView = null;
  }
}
