/*
 * Binds the class content screen's views into a ClassContentActivity and sends the clicks on seven
 * of them to its single onClick(View) handler. The constructor finds each view by id under a root
 * view and assigns it to the target's field. For each clickable view it also keeps a private
 * reference, so that unbind can later detach the listener. unbind nulls the target's fields,
 * removes those listeners and drops the references. It can run only once for each binding.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.BottomLayoutTextView;

public class ClassContentActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, held until unbind. Null means the bindings have already been cleared.
   */
  private ClassContentActivity target;

  /**
   * The click-bound views are kept here as well as in the target's fields, so unbind can still
   * reach them to remove their listeners after the target's fields have been nulled.
   */
  private View viewTvMember;

  private View viewTvActive;

  private View viewTvDetial;

  private View viewRlAddBottom;

  private View viewClassRight;

  private View viewClassBackLayout;

  private View viewTryLoad;

  @UiThread
  public ClassContentActivity_ViewBinding(ClassContentActivity target) {
    // With no explicit root, the window's decor view is used, so any view in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassContentActivity_ViewBinding(final ClassContentActivity target, View source) {
    this.target = target;

    View view;
    // The description string only labels the error that ButterKnife raises when no view with this
    // id exists under the root.
    view = Utils.findRequiredView(source, R.id.tv_bottom_member, "field 'tvMember' and method 'onClick'");
    target.tvMember = Utils.castView(view, R.id.tv_bottom_member, "field 'tvMember'", BottomLayoutTextView.class);
    viewTvMember = view;
    // Through the debouncing listener, a quick repeated tap on the same control does not reach
    // target.onClick again until ButterKnife re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_active, "field 'tvActive' and method 'onClick'");
    target.tvActive = Utils.castView(view, R.id.tv_bottom_active, "field 'tvActive'", BottomLayoutTextView.class);
    viewTvActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_detial, "field 'tvDetial' and method 'onClick'");
    target.tvDetial = Utils.castView(view, R.id.tv_bottom_detial, "field 'tvDetial'", BottomLayoutTextView.class);
    viewTvDetial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only assigned to fields and get no listener, so no extra reference is kept
    // for them.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
    target.successLayout = Utils.findRequiredViewAsType(source, R.id.load_data_success, "field 'successLayout'", LinearLayout.class);
    target.filureLayout = Utils.findRequiredViewAsType(source, R.id.load_data_filure, "field 'filureLayout'", LinearLayout.class);
    target.ivBottomAdd = Utils.findRequiredViewAsType(source, R.id.iv_bottom_add, "field 'ivBottomAdd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_bottom, "field 'rlAddBottom' and method 'onClick'");
    target.rlAddBottom = Utils.castView(view, R.id.rl_add_bottom, "field 'rlAddBottom'", RelativeLayout.class);
    viewRlAddBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBottomAdd = Utils.findRequiredViewAsType(source, R.id.tv_bottom_add, "field 'tvBottomAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_right, "field 'classRight' and method 'onClick'");
    target.classRight = Utils.castView(view, R.id.class_right, "field 'classRight'", BottomLayoutTextView.class);
    viewClassRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back layout and the retry button have no field on the target. Only their clicks are
    // bound, and the view is kept so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_load, "method 'onClick'");
    viewTryLoad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three bottom tabs are looked up a second time and grouped in member, active, detail
    // order. They are the same views as tvMember, tvActive and tvDetial.
    target.bottomLayoutTextViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_bottom_member, "field 'bottomLayoutTextViews'", BottomLayoutTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_bottom_active, "field 'bottomLayoutTextViews'", BottomLayoutTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_bottom_detial, "field 'bottomLayoutTextViews'", BottomLayoutTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassContentActivity target = this.target;
    // A second unbind fails fast here, before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMember = null;
    target.tvActive = null;
    target.tvDetial = null;
    target.titleTv = null;
    target.successLayout = null;
    target.filureLayout = null;
    target.ivBottomAdd = null;
    target.rlAddBottom = null;
    target.tvBottomAdd = null;
    target.classRight = null;
    target.bottomLayoutTextViews = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // references the activity.
    viewTvMember.setOnClickListener(null);
    viewTvMember = null;
    viewTvActive.setOnClickListener(null);
    viewTvActive = null;
    viewTvDetial.setOnClickListener(null);
    viewTvDetial = null;
    viewRlAddBottom.setOnClickListener(null);
    viewRlAddBottom = null;
    viewClassRight.setOnClickListener(null);
    viewClassRight = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;
    viewTryLoad.setOnClickListener(null);
    viewTryLoad = null;
  }
}
