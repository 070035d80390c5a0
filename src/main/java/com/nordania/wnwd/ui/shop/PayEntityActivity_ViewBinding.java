/*
 * Binds PayEntityActivity's views and clicks for ButterKnife. The constructor looks up each view
 * by id, fills the activity's seven view fields and routes six clickable views to target.onClick
 * through debouncing listeners. It keeps those views so that unbind can clear the fields and
 * detach the listeners, which it can do only once.
 */
package com.nordania.wnwd.ui.shop;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class PayEntityActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PayEntityActivity target;

    private View watchOrderVideoView;
    private View closeView;
    private View close2View;
    private View close3View;
    private View btnOrderView;
    private View btnStudyView;

    @UiThread
    public PayEntityActivity_ViewBinding(PayEntityActivity target) {
        // Binding against the window's decor view searches the whole content hierarchy set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayEntityActivity_ViewBinding(final PayEntityActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // description string names the field in that error.
        target.bgTextView = Utils.findRequiredViewAsType(source, R.id.order_pay_bg, "field 'bgTextView'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root'", LinearLayout.class);
        target.paySuccessTv = Utils.findRequiredViewAsType(source, R.id.pay_succuess, "field 'paySuccessTv'", TextView.class);
        target.payEntityBg = Utils.findRequiredViewAsType(source, R.id.pay_entity_bg, "field 'payEntityBg'", LinearLayout.class);
        target.goSeeOrderLayout = Utils.findRequiredViewAsType(source, R.id.go_see_order, "field 'goSeeOrderLayout'", LinearLayout.class);
        target.goStudyLayout = Utils.findRequiredViewAsType(source, R.id.go_to_study, "field 'goStudyLayout'", LinearLayout.class);

        // watch_order_video is both a field and a click target, so one lookup feeds the field and
        // the listener.
        view = Utils.findRequiredView(source, R.id.watch_order_video, "field 'watchTv' and method 'onClick'");
        target.watchTv = Utils.castView(view, R.id.watch_order_video, "field 'watchTv'", TextView.class);
        watchOrderVideoView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its
        // re-enable post, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Each clickable view is kept in a field only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btnOrder, "method 'onClick'");
        btnOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close2, "method 'onClick'");
        close2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close3, "method 'onClick'");
        close3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStudy, "method 'onClick'");
        btnStudyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PayEntityActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bgTextView = null;
        target.root = null;
        target.paySuccessTv = null;
        target.payEntityBg = null;
        target.goSeeOrderLayout = null;
        target.goStudyLayout = null;
        target.watchTv = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // listeners.
        watchOrderVideoView.setOnClickListener(null);
        watchOrderVideoView = null;
        btnOrderView.setOnClickListener(null);
        btnOrderView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        close2View.setOnClickListener(null);
        close2View = null;
        close3View.setOnClickListener(null);
        close3View = null;
        btnStudyView.setOnClickListener(null);
        btnStudyView = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
