/*
 * Connects a FragmentActive to its inflated layout. The constructor finds each required view by
 * id, casts it to the declared field type and assigns it to the fragment, then routes clicks on
 * the two add images to the fragment's onViewClicked. unbind undoes all of this and must be called
 * exactly once, after the constructor.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class FragmentActive_ViewBinding implements Unbinder {
  private FragmentActive target;

  private View ivAddTaskView;

  private View ivAddGrabView;

  @UiThread
  public FragmentActive_ViewBinding(final FragmentActive target, View source) {
    this.target = target;

    View view;
    // Every id here must exist in source: a missing one throws with the quoted field name, so the
    // layout has to contain all thirteen views.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.remindImg = Utils.findRequiredViewAsType(source, R.id.class_content_remind_title, "field 'remindImg'", ImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.class_active_title_rgp, "field 'radioGroup'", RadioGroup.class);
    target.allRbtn = Utils.findRequiredViewAsType(source, R.id.class_active_all, "field 'allRbtn'", RadioButton.class);
    target.noGoRbtn = Utils.findRequiredViewAsType(source, R.id.class_active_no_action, "field 'noGoRbtn'", RadioButton.class);
    target.goingRbtn = Utils.findRequiredViewAsType(source, R.id.class_active_ongoing, "field 'goingRbtn'", RadioButton.class);
    target.finishRbtn = Utils.findRequiredViewAsType(source, R.id.class_active_finish, "field 'finishRbtn'", RadioButton.class);
    target.llTeacherAddTask = Utils.findRequiredViewAsType(source, R.id.ll_teacher_add_task, "field 'llTeacherAddTask'", LinearLayout.class);
    target.tvAddTask = Utils.findRequiredViewAsType(source, R.id.tv_add_task, "field 'tvAddTask'", TextView.class);
    target.tvAddQuestion = Utils.findRequiredViewAsType(source, R.id.tv_add_question, "field 'tvAddQuestion'", TextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    // Clickable views are fetched untyped first so the same view can be cast into the field and
    // also kept in a local reference for removing its listener later.
    view = Utils.findRequiredView(source, R.id.iv_add_task, "field 'ivAddTask' and method 'onViewClicked'");
    target.ivAddTask = Utils.castView(view, R.id.iv_add_task, "field 'ivAddTask'", ImageView.class);
    ivAddTaskView = view;
    // Both listeners forward to onViewClicked, which switches on the view id; the debouncing base
    // class drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_grab, "field 'ivAddGrab' and method 'onViewClicked'");
    target.ivAddGrab = Utils.castView(view, R.id.iv_add_grab, "field 'ivAddGrab'", ImageView.class);
    ivAddGrabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentActive target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Setting target to null before clearing the fields makes any second unbind throw instead of
    // running on cleared state.
    this.target = null;

    target.viewPager = null;
    target.remindImg = null;
    target.radioGroup = null;
    target.allRbtn = null;
    target.noGoRbtn = null;
    target.goingRbtn = null;
    target.finishRbtn = null;
    target.llTeacherAddTask = null;
    target.tvAddTask = null;
    target.tvAddQuestion = null;
    target.llAdd = null;
    target.ivAddTask = null;
    target.ivAddGrab = null;

    // Listeners are detached through the saved views because the fragment's own fields are already
    // null at this point.
    ivAddTaskView.setOnClickListener(null);
    ivAddTaskView = null;
    ivAddGrabView.setOnClickListener(null);
    ivAddGrabView = null;
  }
}
