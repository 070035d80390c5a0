/*
 * Connects a DetialFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the fragment, and wires the change-name row
 * and the remove-class text to the fragment's single onClick handler. unbind reverses this, so it
 * must be called once, after the constructor, before the views are discarded.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class DetialFragment_ViewBinding implements Unbinder {
    private DetialFragment target;
    private View changeNameView;
    private View removeClassView;

    @UiThread
    public DetialFragment_ViewBinding(final DetialFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the id is absent from source, so a
        // layout missing any of these ids cannot be bound at all.
        target.classId = Utils.findRequiredViewAsType(source, R.id.class_id, "field 'classId'", TextView.class);
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.class_teacher_name, "field 'teacherName'", TextView.class);
        target.lineTv = Utils.findRequiredViewAsType(source, R.id.line, "field 'lineTv'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.class_change_user_name, "field 'userName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.change_name, "field 'changeNameLayout' and method 'onClick'");
        target.changeNameLayout = Utils.castView(view, R.id.change_name, "field 'changeNameLayout'", LinearLayout.class);
        // The raw view is kept separately so unbind can still detach its listener after the
        // fragment's field has been set to null.
        changeNameView = view;
        // Both clickable views call the same target.onClick, which has to tell them apart by the
        // clicked view's id; the debouncing wrapper drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.activeImg = Utils.findRequiredViewAsType(source, R.id.active_img, "field 'activeImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.remove_class_in, "field 'remomeClass' and method 'onClick'");
        target.remomeClass = Utils.castView(view, R.id.remove_class_in, "field 'remomeClass'", TextView.class);
        removeClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Setting this.target to null first makes a second unbind call hit the exception instead
        // of clearing fields again.
        DetialFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.classId = null;
        target.teacherName = null;
        target.lineTv = null;
        target.userName = null;
        target.changeNameLayout = null;
        target.activeImg = null;
        target.remomeClass = null;

        changeNameView.setOnClickListener(null);
        changeNameView = null;
        removeClassView.setOnClickListener(null);
        removeClassView = null;
    }
}
