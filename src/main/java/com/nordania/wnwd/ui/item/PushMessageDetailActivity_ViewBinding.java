/*
 * Binds PushMessageDetailActivity's WebView and title view, and routes debounced taps on the back
 * layout to onViewClicked. unbind clears the two fields and the listener, and throws if called
 * twice.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class PushMessageDetailActivity_ViewBinding extends BaseActivity_ViewBinding {

    private PushMessageDetailActivity target;

    private View backView;

    @UiThread
    public PushMessageDetailActivity_ViewBinding(PushMessageDetailActivity target) {
        // Searches the window's decor view when no source is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PushMessageDetailActivity_ViewBinding(final PushMessageDetailActivity target, View source) {
        // The base binding is applied first with the same target and source.
        super(target, source);
        this.target = target;

        View view;
        // These two views only fill fields; no listeners are attached to them.
        target.wvPushMessageDetail = Utils.findRequiredViewAsType(source, R.id.wv_push_message_detail, "field 'wvPushMessageDetail'", WebView.class);
        target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PushMessageDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw.
        this.target = null;

        target.wvPushMessageDetail = null;
        target.classTitle = null;

        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }

}
