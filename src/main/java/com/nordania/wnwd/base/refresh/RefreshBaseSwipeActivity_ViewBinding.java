/*
 * Binds RefreshBaseSwipeActivity's SwipeMenuListView after the parent binding and clears it before
 * the parent unbinds.
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nordania.wnwd.R;

public class RefreshBaseSwipeActivity_ViewBinding extends RefreshLayoutBaseActivity_ViewBinding {
    private RefreshBaseSwipeActivity target;

    @UiThread
    public RefreshBaseSwipeActivity_ViewBinding(RefreshBaseSwipeActivity refreshBaseSwipeActivity) {
        // The single-argument form looks up views from the window's decor view.
        this(refreshBaseSwipeActivity, refreshBaseSwipeActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        RefreshBaseSwipeActivity refreshBaseSwipeActivity = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (refreshBaseSwipeActivity != null) {
            this.target = null;
            refreshBaseSwipeActivity.listView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public RefreshBaseSwipeActivity_ViewBinding(RefreshBaseSwipeActivity refreshBaseSwipeActivity, View view) {
        super(refreshBaseSwipeActivity, view);
        this.target = refreshBaseSwipeActivity;
        // list_view must exist and be a SwipeMenuListView, or binding fails.
        refreshBaseSwipeActivity.listView = Utils.findRequiredViewAsType(view, R.id.list_view, "field 'listView'", SwipeMenuListView.class);
    }
}
