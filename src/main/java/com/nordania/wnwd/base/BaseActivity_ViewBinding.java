/*
 * Binds BaseActivity's optional top bar from the window's decor view and clears it again on
 * unbind.
 */
package com.nordania.wnwd.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.CommonTopBar;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity activity;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity activity, View view) {
        this.activity = activity;
        // Optional lookup: a missing R.id.top_bar yields null instead of throwing.
        activity.topBar = Utils.findOptionalViewAsType(view, R.id.top_bar, "field 'topBar'", CommonTopBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = activity;
        // A second unbind() throws, because the first one sets activity to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        target.topBar = null;
    }
}
