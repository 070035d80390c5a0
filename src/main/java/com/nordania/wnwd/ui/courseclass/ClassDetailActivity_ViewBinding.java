/*
 * Adds the detail screen's bindings on top of the base activity binding. It assigns the
 * teacher-name and class-name text views, and routes clicks on the back and join controls to
 * onClick, which tells them apart by view id. unbind clears this layer's fields and listeners,
 * then hands over to the base unbind.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class ClassDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ClassDetailActivity target;

  private View viewBack;

  private View viewRemoveClassIn;

  @UiThread
  public ClassDetailActivity_ViewBinding(ClassDetailActivity target) {
    // With no explicit root, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassDetailActivity_ViewBinding(final ClassDetailActivity target, View source) {
    // The base binding runs first, so the views of the base class are bound before this class's
    // views.
    super(target, source);

    this.target = target;

    View view;
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.class_teacher_name, "field 'teacherName'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'className'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remove_class_in, "method 'onClick'");
    viewRemoveClassIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClassDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherName = null;
    target.className = null;

    viewRemoveClassIn.setOnClickListener(null);
    viewRemoveClassIn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The base unbind runs last, after this layer's state is cleared. A repeated unbind throws
    // above and never reaches it.
    super.unbind();
  }
}
