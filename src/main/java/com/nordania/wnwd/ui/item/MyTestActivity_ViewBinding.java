/*
 * Binds MyTestActivity's question pager, overlay, favorite and submit controls, title and text
 * views, and its back layout. The constructor looks up each required view in the source, stores it
 * in the activity's field and attaches debounced click listeners. The overlay calls onTap, while
 * the favorite layout, submit text and back layout all call onClick with the tapped view. unbind
 * clears the seven fields, removes the four listeners and may run only once.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class MyTestActivity_ViewBinding extends BaseActivity_ViewBinding {

    private MyTestActivity target;

    /**
     * The four views that get listeners are kept so unbind can remove them.
     */
    private View coverView;
    private View favariteView;
    private View submitView;
    private View backView;

    @UiThread
    public MyTestActivity_ViewBinding(MyTestActivity target) {
        // Searches the window's decor view when no source is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyTestActivity_ViewBinding(final MyTestActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Field only; no listener is attached to the pager here.
        target.vpTestItem = Utils.findRequiredViewAsType(source, R.id.vp_test_item, "field 'vpTestItem'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.cover_testing, "field 'cover' and method 'onTap'");
        target.cover = Utils.castView(view, R.id.cover_testing, "field 'cover'", RelativeLayout.class);
        coverView = view;
        // Taps on the overlay call onTap, which takes no view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTap();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_favarite, "field 'favariteLayout' and method 'onClick'");
        target.favariteLayout = Utils.castView(view, R.id.item_favarite, "field 'favariteLayout'", LinearLayout.class);
        favariteView = view;
        // The favorite, submit and back views share onClick, which is given the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
        target.favariteImg = Utils.findRequiredViewAsType(source, R.id.item_favarite_img, "field 'favariteImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.test_right, "field 'submitTv' and method 'onClick'");
        target.submitTv = Utils.castView(view, R.id.test_right, "field 'submitTv'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.kongTv = Utils.findRequiredViewAsType(source, R.id.kong_view, "field 'kongTv'", TextView.class);
        // The back layout is kept only as a listener holder and has no field on the activity.
        view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyTestActivity target = this.target;
        // Clearing target first makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpTestItem = null;
        target.cover = null;
        target.favariteLayout = null;
        target.titleTv = null;
        target.favariteImg = null;
        target.submitTv = null;
        target.kongTv = null;

        // Listeners are removed so the views no longer call into the activity.
        coverView.setOnClickListener(null);
        coverView = null;
        favariteView.setOnClickListener(null);
        favariteView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }

}
