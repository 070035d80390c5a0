/*
 * Connects ClassTestResultActivity's annotated fields and handlers to its views. The constructor
 * looks up the title, right button, back layout and list by id, stores the two text views on the
 * target, and routes clicks to onClick and item clicks to onItemClick. unbind reverses each step
 * so the activity and its views can be released.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class ClassTestResultActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {
  private ClassTestResultActivity target;

  private View classBackLayoutView;

  private View classRightView;

  private View listViewView;

  @UiThread
  public ClassTestResultActivity_ViewBinding(ClassTestResultActivity target) {
    // Without an explicit source view, the lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassTestResultActivity_ViewBinding(final ClassTestResultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
    // The description string goes into the exception that findRequiredView raises when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.class_right, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.class_right, "field 'rightTv'", TextView.class);
    classRightView = view;
    // The debouncing listener ignores further clicks until a posted reset runs, so a rapid double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    classBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    ClassTestResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the check above and throws.
    this.target = null;

    target.titleTv = null;
    target.rightTv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    classRightView.setOnClickListener(null);
    classRightView = null;
    classBackLayoutView.setOnClickListener(null);
    classBackLayoutView = null;
    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;

    super.unbind();
  }
}
