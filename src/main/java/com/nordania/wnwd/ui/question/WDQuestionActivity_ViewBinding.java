/*
 * Connects a WDQuestionActivity to its layout. The constructor looks up each view by resource id
 * under a source view, stores the typed views in the activity's fields, and attaches a click
 * listener to six views that forwards every click to the activity's single onClick method. unbind
 * reverses this by clearing the fields and listeners; it reads the views the constructor saved, so
 * it must follow a constructor and may run only once.
 */
package com.nordania.wnwd.ui.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class WDQuestionActivity_ViewBinding implements Unbinder {
  private WDQuestionActivity target;

  private View ivCollectView;
  private View ivShareView;
  private View etCommentView;
  private View flCommentView;
  private View tvCommentCommitView;
  private View classBackLayoutView;

  @UiThread
  public WDQuestionActivity_ViewBinding(WDQuestionActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WDQuestionActivity_ViewBinding(final WDQuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // without class_title fails at bind time rather than later.
    target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'tvClassTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    // Each clickable view gets its own debouncing listener, which drops rapid repeat clicks. All
    // of them call the same onClick, which must tell the views apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'container'", FrameLayout.class);
    target.llCommentBar = Utils.findRequiredViewAsType(source, R.id.ll_comment_bar, "field 'llCommentBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_comment, "field 'etComment' and method 'onClick'");
    target.etComment = Utils.castView(view, R.id.et_comment, "field 'etComment'", EditText.class);
    etCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_comment_all, "field 'flComment' and method 'onClick'");
    target.flComment = Utils.castView(view, R.id.fl_comment_all, "field 'flComment'", FrameLayout.class);
    flCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_commit, "field 'tvCommentCommit' and method 'onClick'");
    target.tvCommentCommit = Utils.castView(view, R.id.tv_comment_commit, "field 'tvCommentCommit'", TextView.class);
    tvCommentCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for its click only: no activity field receives this view, so unbind only has to detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    classBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The target is nulled first, so a second call throws instead of dereferencing views that were
   * already set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    WDQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassTitle = null;
    target.ivCollect = null;
    target.ivShare = null;
    target.container = null;
    target.llCommentBar = null;
    target.etComment = null;
    target.flComment = null;
    target.tvCommentCount = null;
    target.tvCommentCommit = null;

    // Removing each listener drops the reference to the activity that its anonymous class held
    // through these views.
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    etCommentView.setOnClickListener(null);
    etCommentView = null;
    flCommentView.setOnClickListener(null);
    flCommentView = null;
    tvCommentCommitView.setOnClickListener(null);
    tvCommentCommitView = null;
    classBackLayoutView.setOnClickListener(null);
    classBackLayoutView = null;
  }
}
