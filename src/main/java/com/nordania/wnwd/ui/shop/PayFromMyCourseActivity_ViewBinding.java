/*
 * Connects the activity's bound fields and click handler to views in its layout. The constructor
 * looks up each view by id, casts it where a typed field needs it, and attaches a
 * DebouncingOnClickListener to five views that all forward to target.onClick. unbind reverses this
 * by clearing the fields and listeners, and a second call throws.
 */
package com.nordania.wnwd.ui.shop;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class PayFromMyCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind so the fields can be cleared; a null value means the bindings are already
     * gone.
     */
    private PayFromMyCourseActivity target;

    private View viewPay2;
    private View viewPay1;
    private View viewPay;
    private View viewBackLayout;
    private View viewRight;

    @UiThread
    public PayFromMyCourseActivity_ViewBinding(PayFromMyCourseActivity target) {
        // With no explicit root, the lookups search the window's decor view, which covers the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayFromMyCourseActivity_ViewBinding(final PayFromMyCourseActivity target, View source) {
        // The base binding runs first, so any views it binds are set before this class binds its
        // own.
        super(target, source);

        this.target = target;

        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", TextView.class);
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
        target.select1 = Utils.findRequiredView(source, R.id.select1, "field 'select1'");
        target.select2 = Utils.findRequiredView(source, R.id.select2, "field 'select2'");
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method in that error.
        View pay1Found = Utils.findRequiredView(source, R.id.pay1, "field 'pay1' and method 'onClick'");
        // castView checks that the found view is a LinearLayout before assigning it to the field.
        target.pay1 = Utils.castView(pay1Found, R.id.pay1, "field 'pay1'", LinearLayout.class);
        viewPay1 = pay1Found;
        // The debouncing listener filters rapid repeated clicks before they reach onClick.
        pay1Found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View pay2Found = Utils.findRequiredView(source, R.id.pay2, "field 'pay2' and method 'onClick'");
        target.pay2 = Utils.castView(pay2Found, R.id.pay2, "field 'pay2'", LinearLayout.class);
        viewPay2 = pay2Found;
        pay2Found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View payFound = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
        target.pay = Utils.castView(payFound, R.id.pay, "field 'pay'", Button.class);
        viewPay = payFound;
        payFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // class_back_layout and class_right have no fields in the activity, so only these
        // references keep them for unbind.
        viewBackLayout = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
        viewBackLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewRight = Utils.findRequiredView(source, R.id.class_right, "method 'onClick'");
        viewRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PayFromMyCourseActivity target = this.target;
        // Calling unbind a second time fails here, because target was set to null on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.price = null;
        target.order = null;
        target.point = null;
        target.select1 = null;
        target.select2 = null;
        target.pay1 = null;
        target.pay2 = null;
        target.pay = null;

        // Removing each listener drops the view's reference to the activity through the anonymous
        // listener.
        viewPay1.setOnClickListener(null);
        viewPay1 = null;
        viewPay2.setOnClickListener(null);
        viewPay2 = null;
        viewPay.setOnClickListener(null);
        viewPay = null;
        viewBackLayout.setOnClickListener(null);
        viewBackLayout = null;
        viewRight.setOnClickListener(null);
        viewRight = null;

        // The base class unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
