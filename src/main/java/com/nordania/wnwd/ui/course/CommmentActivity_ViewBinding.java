/*
 * Connects CommmentActivity's layout to its fields and click handler. The constructor looks up the
 * comment input and the post button by id and stores them in the activity. It attaches listeners
 * on the post, back and comment-area views, and each listener forwards the tap to the activity's
 * onClick. unbind reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class CommmentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommmentActivity target;

  private View viewFabu;

  private View viewLiuyan;

  private View viewBack;

  @UiThread
  public CommmentActivity_ViewBinding(CommmentActivity target) {
    // Without an explicit root, the views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommmentActivity_ViewBinding(final CommmentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required lookups throw when an id is missing from the layout, so the layout must contain
    // all four ids used here.
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.comment_fabu, "field 'fabuTv' and method 'onClick'");
    target.fabuTv = Utils.castView(view, R.id.comment_fabu, "field 'fabuTv'", TextView.class);
    viewFabu = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_liuyan, "method 'onClick'");
    viewLiuyan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommmentActivity target = this.target;
    // target is nulled just below, so a second unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.fabuTv = null;

    // Removing listeners stops the views from holding references back to the activity.
    viewFabu.setOnClickListener(null);
    viewFabu = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLiuyan.setOnClickListener(null);
    viewLiuyan = null;

    super.unbind();
  }
}
