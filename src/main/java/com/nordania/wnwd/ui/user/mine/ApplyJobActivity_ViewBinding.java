/*
 * Wires ApplyJobActivity's web view from the given root view, after the parent binding has wired
 * the base-class views. unbind clears that field and then lets the parent clear its own.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity_ViewBinding;

public class ApplyJobActivity_ViewBinding extends WebViewBaseActivity_ViewBinding {
    private ApplyJobActivity target;

    @UiThread
    public ApplyJobActivity_ViewBinding(ApplyJobActivity target) {
        // With no root view given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyJobActivity_ViewBinding(ApplyJobActivity target, View source) {
        super(target, source);
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ApplyJobActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;

        super.unbind();
    }
}
