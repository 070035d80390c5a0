/*
 * Connects the activity's fields and click handlers to views in its layout, and later disconnects
 * them. The constructor looks up each required view by id and stores it in the target's fields. It
 * routes clicks on the answer, finish and back views through debouncing listeners to
 * onViewClicked. unbind clears those fields, detaches the listeners and then lets the base class
 * clear its own bindings.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class QuestionAndAnswerActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {
  private QuestionAndAnswerActivity target;

  private View viewClassBack;

  private View viewDoAnswer;

  private View viewFinish;

  @UiThread
  public QuestionAndAnswerActivity_ViewBinding(QuestionAndAnswerActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionAndAnswerActivity_ViewBinding(final QuestionAndAnswerActivity target,
      View source) {
    // The base class binds the views of the inherited refresh layout first.
    super(target, source);

    this.target = target;

    View view;
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // One lookup serves both the field and the click listener. The view is also kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_do_answer, "field 'tvDoAnswer' and method 'onViewClicked'");
    target.tvDoAnswer = Utils.castView(view, R.id.tv_do_answer, "field 'tvDoAnswer'", TextView.class);
    viewDoAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llGoing = Utils.findRequiredViewAsType(source, R.id.ll_going, "field 'llGoing'", LinearLayout.class);
    // The back layout has no field. Its view is kept only so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionAndAnswerActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTitle = null;
    target.listView = null;
    target.tvDoAnswer = null;
    target.tvFinish = null;
    target.llGoing = null;

    viewDoAnswer.setOnClickListener(null);
    viewDoAnswer = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewClassBack.setOnClickListener(null);
    viewClassBack = null;

    // The base bindings are cleared last, after this class has released its own views.
    super.unbind();
  }
}
