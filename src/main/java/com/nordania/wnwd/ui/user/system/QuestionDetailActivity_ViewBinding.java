/*
 * Links QuestionDetailActivity to its views: it assigns the tvQuestion, wvAnswer and classTitle
 * fields and sends clicks on class_back_layout to onViewClicked. It uses a debouncing click
 * listener for that. unbind clears these fields and the listener, and a second unbind throws.
 */
package com.nordania.wnwd.ui.user.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class QuestionDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QuestionDetailActivity target;

  private View viewClassBackLayout;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing or the view has a
    // different type.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.wvAnswer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wvAnswer'", WebView.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    // The debouncing listener lets a quick double tap on the back layout call onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local first, so its fields can still be cleared after
    // this.target is set to null.
    QuestionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.wvAnswer = null;
    target.classTitle = null;

    // Removing the listener lets the back layout hold no reference back to the activity.
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    super.unbind();
  }
}
