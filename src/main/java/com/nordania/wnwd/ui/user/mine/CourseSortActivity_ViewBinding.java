/*
 * Binds CourseSortActivity's four views and routes clicks on the back layout, the right title
 * button and the refresh button to onViewClicked. The parent binding covers the base activity's
 * views. unbind nulls the view fields, detaches the three click listeners and then calls the
 * parent's unbind, and it may run only once.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class CourseSortActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CourseSortActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View backLayoutView;
    private View rightView;
    private View refreshView;

    @UiThread
    public CourseSortActivity_ViewBinding(CourseSortActivity target) {
        // With no root view given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseSortActivity_ViewBinding(final CourseSortActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks the id or the view has a different type, so a
        // layout change shows up at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.barTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'barTitle'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", FrameLayout.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
        backLayoutView = view;
        // All three buttons share one handler, which tells them apart by view id. Each listener is
        // a DebouncingOnClickListener, ButterKnife's guard against rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.class_right, "method 'onViewClicked'");
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onViewClicked'");
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CourseSortActivity target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.barTitle = null;
        target.refresh = null;
        target.tvTitleRight = null;

        // Listeners are removed so the views stop calling into the activity after unbinding.
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;

        super.unbind();
    }
}
