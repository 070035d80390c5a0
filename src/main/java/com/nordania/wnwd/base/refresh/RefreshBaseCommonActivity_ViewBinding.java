/*
 * Binds RefreshBaseCommonActivity's listView after the refresh-layout parent binding, and clears
 * it before the parent on unbind.
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class RefreshBaseCommonActivity_ViewBinding extends RefreshLayoutBaseActivity_ViewBinding {
    private RefreshBaseCommonActivity target;

    @UiThread
    public RefreshBaseCommonActivity_ViewBinding(RefreshBaseCommonActivity refreshBaseCommonActivity) {
        // With only the activity given, lookups start from its window's decor view.
        this(refreshBaseCommonActivity, refreshBaseCommonActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        RefreshBaseCommonActivity refreshBaseCommonActivity = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (refreshBaseCommonActivity != null) {
            this.target = null;
            refreshBaseCommonActivity.listView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public RefreshBaseCommonActivity_ViewBinding(RefreshBaseCommonActivity refreshBaseCommonActivity, View view) {
        super(refreshBaseCommonActivity, view);
        this.target = refreshBaseCommonActivity;
        // listView is required: a layout lacking list_view, or holding another view type there,
        // fails at bind time.
        refreshBaseCommonActivity.listView = Utils.findRequiredViewAsType(view, R.id.list_view, "field 'listView'", ListView.class);
    }
}
