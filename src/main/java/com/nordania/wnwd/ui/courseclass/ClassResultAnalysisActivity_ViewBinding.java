/*
 * Adds the analysis screen's bindings on top of the base activity binding. It assigns the title,
 * score, time and list views, and routes a click on the back layout to onViewClicked. unbind
 * clears those fields and the one listener, then hands over to the base unbind.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class ClassResultAnalysisActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ClassResultAnalysisActivity target;

  private View viewClassBackLayout;

  @UiThread
  public ClassResultAnalysisActivity_ViewBinding(ClassResultAnalysisActivity target) {
    // With no explicit root, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassResultAnalysisActivity_ViewBinding(final ClassResultAnalysisActivity target,
      View source) {
    // The base binding runs first, so the views of the base class are bound before this class's
    // views.
    super(target, source);

    this.target = target;

    View view;
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClassResultAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTitle = null;
    target.tvScore = null;
    target.tvTime = null;
    target.listView = null;

    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    // The base unbind runs last, after this layer's state is cleared. A repeated unbind throws
    // above and never reaches it.
    super.unbind();
  }
}
