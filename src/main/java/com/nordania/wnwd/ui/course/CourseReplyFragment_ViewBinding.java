/*
 * ButterKnife binding for the reply fragment: it assigns the web view and the failure layout to
 * the fragment's fields and sends clicks on the retry view to the fragment's onClick; unbind
 * clears these references and the listener.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class CourseReplyFragment_ViewBinding implements Unbinder {
    private CourseReplyFragment target;

    private View tryAgainView;

    @UiThread
    public CourseReplyFragment_ViewBinding(final CourseReplyFragment target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.course_reply_webview, "field 'webView'", WebView.class);
        target.loadFailLayout = Utils.findRequiredViewAsType(source, R.id.webview_load_failure, "field 'loadFailLayout'", LinearLayout.class);
        // findRequiredView throws if the retry view is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tyr_again, "method 'onClick'");
        tryAgainView = view;
        // The debouncing listener drops a click that comes right after another, so rapid taps do
        // not trigger several reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseReplyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.webView = null;
        target.loadFailLayout = null;

        // Removing the listener stops later clicks from reaching the released fragment.
        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
    }
}
