/*
 * Binds NoRealNameActivity's two EditText fields and wires its submit button through a debouncing
 * listener to the activity's onClick. unbind() releases both again, exactly once, and then calls
 * the base binding's unbind.
 */
package com.nordania.wnwd.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class NoRealNameActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NoRealNameActivity target;

    /**
     * Only the click listener needs this reference; the button itself is not stored on the
     * activity.
     */
    private View finishButtonView;

    @UiThread
    public NoRealNameActivity_ViewBinding(NoRealNameActivity t) {
        this(t, t.getWindow().getDecorView());
    }

    @UiThread
    public NoRealNameActivity_ViewBinding(final NoRealNameActivity t, View source) {
        super(t, source);

        this.target = t;

        t.infoIndustry = Utils.findRequiredViewAsType(source, R.id.finish_info_industry, "field 'infoIndustry'", EditText.class);
        t.infoName = Utils.findRequiredViewAsType(source, R.id.finish_info_name, "field 'infoName'", EditText.class);
        View view;
        // Required lookup: a layout without finish_info_btn fails here at bind time rather than
        // when the button is tapped.
        view = Utils.findRequiredView(source, R.id.finish_info_btn, "method 'onClick'");
        finishButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind() finds target null and throws, because the first call cleared it.
        NoRealNameActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.infoIndustry = null;
        t.infoName = null;

        this.finishButtonView.setOnClickListener(null);
        this.finishButtonView = null;

        super.unbind();
    }
}
