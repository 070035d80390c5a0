/*
 * Wires MainActivity's bottom bar to its layout. The constructor looks up a LinearLayout container
 * and five BottomLayoutTextView tabs by id and stores them in the activity's fields. Each tab's
 * click goes through a debouncing listener to the activity's single onClick(View), so that method
 * has to tell the tabs apart by the view's id. The tab views are also kept here so that unbind()
 * can detach their listeners. The constructor needs the activity's content view to be in place
 * already, and unbind() may run only once for each binding.
 */
package com.nordania.wnwd.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.BottomLayoutTextView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity the views were bound into; unbind() sets it to null, so a second unbind() call can
     * be detected.
     */
    private MainActivity target;

    /**
     * Each bottomTabViewN holds the same view as bottomLayoutTextViewN, kept only so that unbind()
     * can remove its click listener.
     */
    private View bottomTabView1;

    private View bottomTabView2;

    private View bottomTabView3;

    private View bottomTabView4;

    private View bottomTabView5;

    @UiThread
    public MainActivity_ViewBinding(MainActivity t) {
        // The one-argument form searches the window's decor view, which covers the whole activity
        // layout.
        this(t, t.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity t, View source) {
        // The base binding runs first, so the fields it binds are set before the bottom bar is
        // wired.
        super(t, source);

        this.target = t;

        t.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        View view;
        // The description string only goes into the exception message that ButterKnife's Utils
        // throws when the id is not found in the layout, which makes a layout missing tv_bottom_1
        // fail here at bind time.
        view = Utils.findRequiredView(source, R.id.tv_bottom_1, "field 'bottomLayoutTextView1' and method 'onClick'");
        t.bottomLayoutTextView1 = Utils.castView(view, R.id.tv_bottom_1, "field 'bottomLayoutTextView1'", BottomLayoutTextView.class);
        bottomTabView1 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap on a tab calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_2, "field 'bottomLayoutTextView2' and method 'onClick'");
        t.bottomLayoutTextView2 = Utils.castView(view, R.id.tv_bottom_2, "field 'bottomLayoutTextView2'", BottomLayoutTextView.class);
        bottomTabView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_3, "field 'bottomLayoutTextView3' and method 'onClick'");
        t.bottomLayoutTextView3 = Utils.castView(view, R.id.tv_bottom_3, "field 'bottomLayoutTextView3'", BottomLayoutTextView.class);
        bottomTabView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_4, "field 'bottomLayoutTextView4' and method 'onClick'");
        t.bottomLayoutTextView4 = Utils.castView(view, R.id.tv_bottom_4, "field 'bottomLayoutTextView4'", BottomLayoutTextView.class);
        bottomTabView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_5, "field 'bottomLayoutTextView5' and method 'onClick'");
        t.bottomLayoutTextView5 = Utils.castView(view, R.id.tv_bottom_5, "field 'bottomLayoutTextView5'", BottomLayoutTextView.class);
        bottomTabView5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read and cleared first, so that a repeated unbind() call throws instead of
        // clearing already-null fields.
        MainActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.ll_bottom = null;
        t.bottomLayoutTextView1 = null;
        t.bottomLayoutTextView2 = null;
        t.bottomLayoutTextView3 = null;
        t.bottomLayoutTextView4 = null;
        t.bottomLayoutTextView5 = null;

        // Removing the listeners stops the tab views, which may outlive this binding, from calling
        // back into a destroyed activity.
        this.bottomTabView1.setOnClickListener(null);
        this.bottomTabView1 = null;
        this.bottomTabView2.setOnClickListener(null);
        this.bottomTabView2 = null;
        this.bottomTabView3.setOnClickListener(null);
        this.bottomTabView3 = null;
        this.bottomTabView4.setOnClickListener(null);
        this.bottomTabView4 = null;
        this.bottomTabView5.setOnClickListener(null);
        this.bottomTabView5 = null;

        // The base unbind runs last, after this class has released everything it added.
        super.unbind();
    }
}
