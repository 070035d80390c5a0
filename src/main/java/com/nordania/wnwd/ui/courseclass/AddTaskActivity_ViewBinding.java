/*
 * Connects AddTaskActivity's annotated fields and handlers to the views of its layout and detaches
 * them again. The constructor finds each required view under the given root, casts it to the
 * field's type and assigns it to the target; the list forwards item clicks to onItemClick, and the
 * three clickable views forward clicks to onViewClicked through debouncing listeners. Views
 * carrying listeners are kept in fields so unbind can remove those listeners; unbind then nulls
 * every field it set and calls the base binding, and a second call throws.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity_ViewBinding;
import com.nordania.wnwd.widget.RYEmptyView;

public class AddTaskActivity_ViewBinding extends RefreshLayoutBaseActivity_ViewBinding {

    private AddTaskActivity target;

    private View viewListView;
    private View viewPClass;
    private View viewCClass;
    private View viewClassBackLayout;

    @UiThread
    public AddTaskActivity_ViewBinding(AddTaskActivity addTestActivity) {
        // Uses the window's decor view as root, so the content view must be set before binding, as
        // onCreate does.
        this(addTestActivity, addTestActivity.getWindow().getDecorView());
    }

    @UiThread
    public AddTaskActivity_ViewBinding(final AddTaskActivity target, View  view) {
        super(target, view);
        this.target = target;

        target.classTitle = Utils.findRequiredViewAsType(view, R.id.class_title, "field 'classTitle'", TextView.class);
        // One lookup serves both the field and the click handler, and the message names both for
        // the error raised when the view is missing.
        View view1 = Utils.findRequiredView(view, R.id.list_view, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view1, R.id.list_view, "field 'listView'", ListView.class);
        viewListView = view1;
        ((AdapterView<?>) view1).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View  view, int  i, long  l) {
                target.onItemClick(adapterView, view, i, l);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.p_class, "field 'pClass' and method 'onViewClicked'");
        target.pClass = Utils.castView(view2, R.id.p_class, "field 'pClass'", TextView.class);
        viewPClass = view2;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // does not call onViewClicked twice and open two popups.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View  view) {
                target.onViewClicked(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.c_class, "field 'cClass' and method 'onViewClicked'");
        target.cClass = Utils.castView(view3, R.id.c_class, "field 'cClass'", TextView.class);
        viewCClass = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View  view) {
                target.onViewClicked(view);
            }
        });

        target.llCourseSort = Utils.findRequiredViewAsType(view, R.id.ll_course_sort, "field 'llCourseSort'", LinearLayout.class);
        target.pClassTriangle = Utils.findRequiredViewAsType(view, R.id.p_class_triangle, "field 'pClassTriangle'", ImageView.class);
        target.cClassTriangle = Utils.findRequiredViewAsType(view, R.id.c_class_triangle, "field 'cClassTriangle'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'emptyView'", RYEmptyView.class);

        // The back layout has only a handler and no field, so just its view reference is kept for
        // unbind.
        View view4 = Utils.findRequiredView(view, R.id.class_back_layout, "method 'onViewClicked'");
        viewClassBackLayout = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View  view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        AddTaskActivity target = this.target;
        // target is nulled right after this check, so a repeated unbind fails here instead of
        // clearing views a second time.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.classTitle = null;
        target.listView = null;
        target.pClass = null;
        target.cClass = null;
        target.llCourseSort = null;
        target.pClassTriangle = null;
        target.cClassTriangle = null;
        target.refreshLayout = null;
        target.emptyView = null;

        ((AdapterView<?>) viewListView).setOnItemClickListener(null);
        viewListView = null;
        viewPClass.setOnClickListener(null);
        viewPClass = null;
        viewCClass.setOnClickListener(null);
        viewCClass = null;
        viewClassBackLayout.setOnClickListener(null);
        viewClassBackLayout = null;

        // The base binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}
