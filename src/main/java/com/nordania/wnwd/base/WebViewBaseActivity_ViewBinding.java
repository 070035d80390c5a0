/*
 * Connects WebViewBaseActivity's annotated fields to views in its layout and sends clicks on the
 * back layout to onClickView. It uses a debouncing listener that ignores rapid repeat taps. It
 * extends the parent binding, which binds first in the constructor and is released last in unbind.
 */
package com.nordania.wnwd.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class WebViewBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WebViewBaseActivity target;
    private View backLayoutView;

    @UiThread
    public WebViewBaseActivity_ViewBinding(WebViewBaseActivity webViewBaseActivity) {
        // Uses the window's decor view as the root for every lookup.
        this(webViewBaseActivity, webViewBaseActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second unbind finds null and throws; each bound field
        // and the back listener are cleared before the parent binding unbinds.
        WebViewBaseActivity webViewBaseActivity = this.target;
        if (webViewBaseActivity != null) {
            this.target = null;
            webViewBaseActivity.webView = null;
            webViewBaseActivity.ll_neterror = null;
            webViewBaseActivity.ll_loading = null;
            webViewBaseActivity.titleTv = null;
            this.backLayoutView.setOnClickListener(null);
            this.backLayoutView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public WebViewBaseActivity_ViewBinding(final WebViewBaseActivity webViewBaseActivity, View view) {
        super(webViewBaseActivity, view);
        this.target = webViewBaseActivity;
        // Required lookups fail at once if an id is missing or holds another view type, and the
        // message names the field.
        webViewBaseActivity.webView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'webView'", WebView.class);
        webViewBaseActivity.ll_neterror = Utils.findRequiredViewAsType(view, R.id.empty_error, "field 'll_neterror'", LinearLayout.class);
        webViewBaseActivity.ll_loading = Utils.findRequiredViewAsType(view, R.id.data_load, "field 'll_loading'", LinearLayout.class);
        webViewBaseActivity.titleTv = Utils.findRequiredViewAsType(view, R.id.class_title, "field 'titleTv'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.class_back_layout, "method 'onClickView'");
        this.backLayoutView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                webViewBaseActivity.onClickView(view2);
            }
        });
    }
}
