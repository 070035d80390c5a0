/*
 * Connects VideoQuestionActivity's six view fields to views in its layout and routes clicks on the
 * input, the all-comments button and the send button to its onClick. Construction must come after
 * the content view is set, because every lookup is required. unbind then clears the fields and
 * listeners, and it can be called only once.
 */
package com.nordania.wnwd.ui.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class VideoQuestionActivity_ViewBinding implements Unbinder {
    private VideoQuestionActivity target;

    private View etCommentView;
    private View flCommentView;
    private View tvCommentCommitView;

    @UiThread
    public VideoQuestionActivity_ViewBinding(VideoQuestionActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoQuestionActivity_ViewBinding(final VideoQuestionActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type, and the
        // message names the field.
        target.container = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'container'", FrameLayout.class);
        target.llCommentBar = Utils.findRequiredViewAsType(source, R.id.ll_comment_bar, "field 'llCommentBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.et_comment, "field 'etComment' and method 'onClick'");
        target.etComment = Utils.castView(view, R.id.et_comment, "field 'etComment'", EditText.class);
        etCommentView = view;
        // Debouncing listeners filter out rapid repeat clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_comment_all, "field 'flComment' and method 'onClick'");
        target.flComment = Utils.castView(view, R.id.fl_comment_all, "field 'flComment'", FrameLayout.class);
        flCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_comment_commit, "field 'tvCommentCommit' and method 'onClick'");
        target.tvCommentCommit = Utils.castView(view, R.id.tv_comment_commit, "field 'tvCommentCommit'", TextView.class);
        tvCommentCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoQuestionActivity target = this.target;
        // A second call to unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later call fail fast.
        this.target = null;

        target.container = null;
        target.llCommentBar = null;
        target.etComment = null;
        target.flComment = null;
        target.tvCommentCount = null;
        target.tvCommentCommit = null;

        // The listeners are removed so the views no longer hold a path back to the activity.
        etCommentView.setOnClickListener(null);
        etCommentView = null;
        flCommentView.setOnClickListener(null);
        flCommentView = null;
        tvCommentCommitView.setOnClickListener(null);
        tvCommentCommitView = null;
    }
}
