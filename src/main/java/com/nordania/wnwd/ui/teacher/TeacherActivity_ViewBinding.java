/*
 * Binds TeacherActivity's web view from its view hierarchy on top of the base-class bindings, and
 * clears that field again on unbind.
 */
package com.nordania.wnwd.ui.teacher;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity_ViewBinding;

public class TeacherActivity_ViewBinding extends WebViewBaseActivity_ViewBinding {
    private TeacherActivity target;

    @UiThread
    public TeacherActivity_ViewBinding(TeacherActivity target) {
        // The one-argument form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        TeacherActivity target = this.target;
        // target is set to null just below, so a second unbind call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;

        super.unbind();
    }

    @UiThread
    public TeacherActivity_ViewBinding(TeacherActivity target, View source) {
        super(target, source);

        this.target = target;

        // This throws if the layout has no R.id.web_view.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }
}
