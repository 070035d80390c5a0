/*
 * Connects StartCourseClassActivity's views and click handlers to its layout, then undoes this on
 * unbind. The constructor finds each required view by id and writes it into the activity's
 * package-visible fields. Taps on the start and back views go through debouncing listeners to the
 * activity's single onClick, which tells them apart by view id. unbind clears the fields and
 * listeners and may run only once.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class StartCourseClassActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind, and this is how a second unbind is detected.
     */
    private StartCourseClassActivity target;

    /**
     * Both clickable views are kept only so that unbind can detach their listeners.
     */
    private View startView;
    private View backView;
    @UiThread
    public StartCourseClassActivity_ViewBinding(StartCourseClassActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartCourseClassActivity_ViewBinding(final StartCourseClassActivity target, View source) {
        super(target, source);
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
        // ButterKnife's findRequiredView throws when the id is missing, and the description string
        // names the field and method in that error.
        View dangan = Utils.findRequiredView(source, R.id.test_start, "field 'testStart' and method 'onClick'");
        target.testStart = Utils.castView(dangan, R.id.test_start, "field 'testStart'", TextView.class);
        startView = dangan;
        // The debouncing listener drops a repeated tap that arrives before its reset runs on the
        // main thread, so a quick double tap calls onClick once.
        dangan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public  void doClick(View view) {
                target.onClick(view);
            }
        });
        target.canDoCount = Utils.findRequiredViewAsType(source, R.id.do_dount, "field 'canDoCount'", TextView.class);
        target.testDate = Utils.findRequiredViewAsType(source, R.id.test_date, "field 'testDate'", TextView.class);
        target.testDate2 = Utils.findRequiredViewAsType(source, R.id.test_date2, "field 'testDate2'", TextView.class);
        target.testTime = Utils.findRequiredViewAsType(source, R.id.test_time, "field 'testTime'", TextView.class);
        target.testScore = Utils.findRequiredViewAsType(source, R.id.test_score, "field 'testScore'", TextView.class);
        target.testDetail = Utils.findRequiredViewAsType(source, R.id.test_detail, "field 'testDetail'", TextView.class);

        View back = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


    }


    @Override
    public void unbind() {
        StartCourseClassActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so that any later unbind call throws IllegalStateException.
            this.target= null;

            target.titleTv = null;
            target.testStart = null;
            target.canDoCount = null;
            target.testDate = null;
            target.testDate2 = null;
            target.testTime = null;
            target.testScore = null;
            target.testDetail = null;

            this.startView.setOnClickListener(null);
            this.startView = null;

            this.backView.setOnClickListener(null);
            this.backView = null;
            // The base binding is released last, after this class's own views.
            super.unbind();
        }
    }
}
