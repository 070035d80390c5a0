/*
 * Connects the AllReplyActivity fields to views in its layout and routes clicks on the back area,
 * the title and the commit button to the activity's onClick. The one-argument constructor uses the
 * window's decor view as the root of the search. unbind reverses all of this and may be called
 * only once; a second call throws.
 */
package com.nordania.wnwd.ui.question;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class AllReplyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * unbind clears this, and its null value marks the binding as already released.
   */
  private AllReplyActivity target;

  /**
   * The three clickable views are kept only so that unbind can detach their listeners.
   */
  private View backLayoutView;

  private View titleView;

  private View commitView;

  @UiThread
  public AllReplyActivity_ViewBinding(AllReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllReplyActivity_ViewBinding(final AllReplyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This is a required lookup: if the layout lacks this id, binding fails with a message that
    // names the field and the method.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.class_back_layout, "field 'backBtn'", LinearLayout.class);
    backLayoutView = view;
    // A debounced listener. A second tap that arrives before the main thread re-enables clicks is
    // dropped, so it never reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_title, "field 'tvClassTitle' and method 'onClick'");
    target.tvClassTitle = Utils.castView(view, R.id.class_title, "field 'tvClassTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text box and the comment frame get no listener, only a typed lookup.
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.flComment = Utils.findRequiredViewAsType(source, R.id.fl_comment_all, "field 'flComment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_commit, "field 'tvCommentCommit' and method 'onClick'");
    target.tvCommentCommit = Utils.castView(view, R.id.tv_comment_commit, "field 'tvCommentCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before anything else, so a repeated call fails the check above instead
    // of touching the fields again.
    this.target = null;

    target.backBtn = null;
    target.tvClassTitle = null;
    target.etComment = null;
    target.flComment = null;
    target.tvCommentCommit = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
