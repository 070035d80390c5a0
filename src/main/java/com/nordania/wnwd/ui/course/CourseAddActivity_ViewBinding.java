/*
 * Connects CourseAddActivity's layout to its fields and click handler. The constructor finds the
 * four action layouts and the collect label by id and stores them in the activity. It gives each
 * of the eight clickable views a listener that forwards the tap to the activity's onClick, which
 * tells the views apart by id. unbind undoes all of this in one pass and throws if it is called
 * again.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class CourseAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CourseAddActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener.
   */
  private View viewDownload;

  private View viewComment;

  private View viewHaveDownload;

  private View viewCollect;

  private View viewService;

  private View viewClose;

  private View viewHaveShare;

  private View viewOutside;

  @UiThread
  public CourseAddActivity_ViewBinding(CourseAddActivity target) {
    // Views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseAddActivity_ViewBinding(final CourseAddActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The download, downloaded, service and share layouts serve as both fields and click targets,
    // so each one is found once, cast to LinearLayout and given a listener.
    view = Utils.findRequiredView(source, R.id.course_add_download, "field 'downloadLayout' and method 'onClick'");
    target.downloadLayout = Utils.castView(view, R.id.course_add_download, "field 'downloadLayout'", LinearLayout.class);
    viewDownload = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_add_have_download, "field 'haveDlLayout' and method 'onClick'");
    target.haveDlLayout = Utils.castView(view, R.id.course_add_have_download, "field 'haveDlLayout'", LinearLayout.class);
    viewHaveDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_add_service, "field 'serviceLayout' and method 'onClick'");
    target.serviceLayout = Utils.castView(view, R.id.course_add_service, "field 'serviceLayout'", LinearLayout.class);
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_add_have_share, "field 'shareLayout' and method 'onClick'");
    target.shareLayout = Utils.castView(view, R.id.course_add_have_share, "field 'shareLayout'", LinearLayout.class);
    viewHaveShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // collectTv is only a field; taps for collecting are bound to course_add_collect below.
    target.collectTv = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.course_add_collect, "method 'onClick'");
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The comment, close and outside views are click targets only and are not stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.course_add_comment, "method 'onClick'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_add_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_outside_layout, "method 'onClick'");
    viewOutside = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseAddActivity target = this.target;
    // target is nulled right after this check, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadLayout = null;
    target.haveDlLayout = null;
    target.serviceLayout = null;
    target.shareLayout = null;
    // Clearing the fields keeps the activity from pointing at views of a discarded layout.
    target.collectTv = null;

    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewHaveDownload.setOnClickListener(null);
    viewHaveDownload = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewHaveShare.setOnClickListener(null);
    viewHaveShare = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewOutside.setOnClickListener(null);
    viewOutside = null;

    // The base class unbind runs last, after this class has dropped its own references.
    super.unbind();
  }
}
