/*
 * ButterKnife binding for the quiz activity: the parent binding binds its own views first, then
 * the web view is looked up by id and assigned to the activity's field, and unbind clears it
 * again.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity_ViewBinding;

public class CoursePracticeActivity_ViewBinding extends WebViewBaseActivity_ViewBinding {
    private CoursePracticeActivity target;

    @UiThread
    public CoursePracticeActivity_ViewBinding(CoursePracticeActivity target) {
        // Binds against the window's decor view, so views anywhere in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoursePracticeActivity_ViewBinding(CoursePracticeActivity target, View source) {
        super(target, source);
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        CoursePracticeActivity target = this.target;
        // The target is set to null just below, so a second unbind call fails with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.webView = null;
        super.unbind();
    }
}
