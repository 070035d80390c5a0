/*
 * Binds ClassCourseFragment's annotated views and handlers from the inflated layout and clears
 * them again in unbind. It fills the fragment's five view fields. It sends taps on both add-course
 * views to onClick and taps on list rows to onItemClick. findRequiredView throws if a layout lacks
 * one of these ids. unbind can run only once, because a second call finds target null and throws.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseFragment_ViewBinding;

public class ClassCourseFragment_ViewBinding extends RefreshLayoutBaseFragment_ViewBinding {
  private ClassCourseFragment target;

  /**
   * These views are kept only so that unbind can remove the listeners set here.
   */
  private View addCourseView;

  private View listViewWidget;

  private View addCourseButton;

  @UiThread
  public ClassCourseFragment_ViewBinding(final ClassCourseFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_course_tv, "field 'addCourseTv' and method 'onClick'");
    target.addCourseTv = Utils.castView(view, R.id.add_course_tv, "field 'addCourseTv'", TextView.class);
    addCourseView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.course_class_tag, "field 'tagTv'", TextView.class);
    target.dataNullLayout = Utils.findRequiredViewAsType(source, R.id.date_null, "field 'dataNullLayout'", LinearLayout.class);
    target.llNoCourse = Utils.findRequiredViewAsType(source, R.id.ll_no_course, "field 'llNoCourse'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewWidget = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_course, "method 'onClick'");
    addCourseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addCourseTv = null;
    target.tagTv = null;
    target.dataNullLayout = null;
    target.llNoCourse = null;
    target.listView = null;

    // The listeners are cleared before the references are dropped, so the views no longer call
    // back into the fragment.
    addCourseView.setOnClickListener(null);
    addCourseView = null;
    ((AdapterView<?>) listViewWidget).setOnItemClickListener(null);
    listViewWidget = null;
    addCourseButton.setOnClickListener(null);
    addCourseButton = null;

    // super clears the refresh-layout bindings of the base class.
    super.unbind();
  }
}
