/*
 * Connects EditCommonActivity's views and click handler. The constructor first lets the parent
 * binding set the optional top bar, then finds four required views and routes both clickable views
 * to onViewClicked. unbind undoes this in reverse, clearing this class's fields and listeners
 * before calling super to clear the top bar.
 */
package com.nordania.wnwd.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class EditCommonActivity_ViewBinding extends BaseActivity_ViewBinding {
    private EditCommonActivity target;

    private View classRightView;
    private View backLayoutView;

    @UiThread
    public EditCommonActivity_ViewBinding(EditCommonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditCommonActivity_ViewBinding(final EditCommonActivity target, View source) {
        // The parent binding runs first and sets topBar from the same source view.
        super(target, source);
        this.target = target;

        // Required lookups throw if the id is missing from the layout, so activity_edit_common
        // must contain all of these views.
        target.etSignatureEdit = Utils.findRequiredViewAsType(source, R.id.et_signature_edit, "field 'etSignatureEdit'", EditText.class);
        target.tvSignatureCount = Utils.findRequiredViewAsType(source, R.id.tv_signature_count, "field 'tvSignatureCount'", TextView.class);
        target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
        // class_right is bound both as the classRight field and as a click target, so one lookup
        // serves both.
        View view = Utils.findRequiredView(source, R.id.class_right, "field 'classRight' and method 'onViewClicked'");
        target.classRight = Utils.castView(view, R.id.class_right, "field 'classRight'", TextView.class);
        classRightView = view;
        // DebouncingOnClickListener drops clicks that come in right after another, so a double tap
        // on save calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back layout has no field; it is kept only in backLayoutView so its listener can be
        // removed in unbind.
        view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        EditCommonActivity target = this.target;
        // Setting target to null below makes a second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSignatureEdit = null;
        target.tvSignatureCount = null;
        target.classTitle = null;
        target.classRight = null;

        // Listeners are removed so the views no longer hold a reference to the activity after
        // unbinding.
        classRightView.setOnClickListener(null);
        classRightView = null;
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;

        // Runs last, so the parent clears topBar and its own reference after this class is done.
        super.unbind();
    }
}
