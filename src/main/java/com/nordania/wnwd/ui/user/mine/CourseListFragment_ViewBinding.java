/*
 * Hooks the fragment's list view item clicks to CourseListFragment.onItemClick on top of the base
 * refresh bindings. The list view is kept so unbind can detach the listener before the parent
 * binding clears its views.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment_ViewBinding;

public class CourseListFragment_ViewBinding extends RefreshBaseCommonFragment_ViewBinding {
    private CourseListFragment target;

    private View listViewListener;

    @UiThread
    public CourseListFragment_ViewBinding(final CourseListFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
        // Kept only so unbind can remove the click listener it installs below.
        listViewListener = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of detaching twice.
        target = null;

        ((AdapterView<?>) listViewListener).setOnItemClickListener(null);
        listViewListener = null;

        super.unbind();
    }
}
