/*
 * Binds the views of a course group detail screen to fields on CourseGroupDetailActivity and
 * routes clicks on seven views to its handlers, then undoes all of it in unbind. The constructor
 * looks up each view by id under the source view, fails if a view is missing or of the wrong type,
 * and assigns it to the activity field. It also keeps its own reference to each clickable view so
 * that unbind can detach the listener later. unbind must follow the constructor and may run only
 * once; a second call throws.
 */
package com.nordania.wnwd.ui.course;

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

public class CourseGroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private CourseGroupDetailActivity target;

  /**
   * The clickable views are kept here as well as on the activity because add, share, service and
   * back have no activity field, and unbind still needs them to clear their listeners.
   */
  private View viewGoSign;

  private View viewPractice;

  private View viewTrySee;

  private View viewAdd;

  private View viewShare;

  private View viewService;

  private View viewBack;

  @UiThread
  public CourseGroupDetailActivity_ViewBinding(CourseGroupDetailActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseGroupDetailActivity_ViewBinding(final CourseGroupDetailActivity target,
      View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup and the setup of its listener.
    View view;
    target.courseViewPager = Utils.findRequiredViewAsType(source, R.id.course_detail_viewpager, "field 'courseViewPager'", ViewPager.class);
    target.courseRadioGroup = Utils.findRequiredViewAsType(source, R.id.course_detail_radioGroup, "field 'courseRadioGroup'", RadioGroup.class);
    target.detailsRBtn = Utils.findRequiredViewAsType(source, R.id.course_detail_comment, "field 'detailsRBtn'", RadioButton.class);
    target.menuRBtn = Utils.findRequiredViewAsType(source, R.id.course_detail_info, "field 'menuRBtn'", RadioButton.class);
    target.replyRBtn = Utils.findRequiredViewAsType(source, R.id.course_detail_reply, "field 'replyRBtn'", RadioButton.class);
    target.remindImg = Utils.findRequiredViewAsType(source, R.id.course_detail_remind_title, "field 'remindImg'", ImageView.class);
    target.courseTitTv = Utils.findRequiredViewAsType(source, R.id.course_detail_title, "field 'courseTitTv'", TextView.class);
    target.courseNewpriceTv = Utils.findRequiredViewAsType(source, R.id.course_detail_new_price, "field 'courseNewpriceTv'", TextView.class);
    target.coursePriceTv = Utils.findRequiredViewAsType(source, R.id.course_detail_price, "field 'coursePriceTv'", TextView.class);
    // The view is found once as a plain View and then cast, so the same instance gets both the
    // field and the listener. The description string only shows up in the failure message.
    view = Utils.findRequiredView(source, R.id.course_detail_gosign, "field 'courseSignup' and method 'onClickView'");
    target.courseSignup = Utils.castView(view, R.id.course_detail_gosign, "field 'courseSignup'", TextView.class);
    viewGoSign = view;
    // The Butter Knife debouncing listener guards against quick repeated taps before it forwards
    // the click to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because onClickView is shared by six views and needs to know
        // which one fired.
        target.onClickView(p0);
      }
    });
    target.saleCount = Utils.findRequiredViewAsType(source, R.id.course_detail_totalsale, "field 'saleCount'", TextView.class);
    target.pointTv = Utils.findRequiredViewAsType(source, R.id.course_detail_point_buy, "field 'pointTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.course_group_practice, "field 'courseGpPratice' and method 'onClickView'");
    target.courseGpPratice = Utils.castView(view, R.id.course_group_practice, "field 'courseGpPratice'", TextView.class);
    viewPractice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_try_see, "field 'trySeeLayout' and method 'onClickView'");
    target.trySeeLayout = Utils.castView(view, R.id.course_try_see, "field 'trySeeLayout'", LinearLayout.class);
    viewTrySee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Add, share and service are only click targets; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.course_detail_add, "method 'onClickView'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_group_share, "method 'onClickView'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_service, "method 'onClickView'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Back is the only binding whose handler is called without the clicked view.
    view = Utils.findRequiredView(source, R.id.course_detail_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGroupDetailActivity target = this.target;
    // Guard against unbinding twice: target is nulled before anything else, so a repeated call
    // throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding on to the old view tree.
    target.courseViewPager = null;
    target.courseRadioGroup = null;
    target.detailsRBtn = null;
    target.menuRBtn = null;
    target.replyRBtn = null;
    target.remindImg = null;
    target.courseTitTv = null;
    target.courseNewpriceTv = null;
    target.coursePriceTv = null;
    target.courseSignup = null;
    target.saleCount = null;
    target.pointTv = null;
    target.courseGpPratice = null;
    target.trySeeLayout = null;

    // Each listener is removed before the reference is dropped. The anonymous listeners capture
    // target, so leaving them on the views would keep the activity reachable from them.
    viewGoSign.setOnClickListener(null);
    viewGoSign = null;
    viewPractice.setOnClickListener(null);
    viewPractice = null;
    viewTrySee.setOnClickListener(null);
    viewTrySee = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
