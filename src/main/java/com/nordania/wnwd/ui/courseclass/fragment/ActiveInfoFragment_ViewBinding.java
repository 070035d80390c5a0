/*
 * Connects ActiveInfoFragment's empty-data view to its layout, sends taps on the add-course view
 * to onClick, and sends list item clicks to onItemClick. unbind detaches both listeners and clears
 * the field, and a second unbind throws IllegalStateException because the fragment reference is
 * already null.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragmentV4_ViewBinding;

public class ActiveInfoFragment_ViewBinding extends RefreshBaseCommonFragmentV4_ViewBinding {
    private ActiveInfoFragment fragment;

    private View addCourseView;

    /**
     * Held as a plain View, so it is cast to AdapterView both to set and to clear the item
     * listener.
     */
    private View listView;

    @UiThread
    public ActiveInfoFragment_ViewBinding(final ActiveInfoFragment target, View source) {
        super(target, source);
        this.fragment = target;

        target.noneData = Utils.findRequiredViewAsType(source, R.id.date_null, "field 'noneData'", LinearLayout.class);
        View dangan = Utils.findRequiredView(source, R.id.add_course_tv, "method 'onClick'");
        addCourseView = dangan;
        dangan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The view with id list_view must be an AdapterView, or the cast below throws
        // ClassCastException. Unlike the add-course tap, item clicks are not debounced.
        View dangan1 = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
        this.listView = dangan1;
        ((AdapterView) dangan1).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void unbind() {
        ActiveInfoFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so that a repeated unbind is caught by the null check.
            this.fragment = null;
            target.noneData = null;

            this.addCourseView.setOnClickListener(null);
            this.addCourseView = null;

            ((AdapterView) this.listView).setOnItemClickListener(null);
            this.listView = null;
            super.unbind();
        }
    }
}
