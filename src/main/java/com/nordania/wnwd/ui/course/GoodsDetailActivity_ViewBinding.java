/*
 * Finds the views of the goods detail screen inside an inflated layout, stores them in the target
 * activity's fields and sends clicks on six views to the activity's handlers. The constructor does
 * every lookup at once and fails on the first missing or wrongly typed view. unbind is meant to be
 * called once afterwards. It nulls each of the fourteen fields the constructor filled and detaches
 * all six listeners, using view references kept only for that purpose.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the activity's fields. It is null after unbind, which is how a
     * second unbind call is detected.
     */
    private GoodsDetailActivity target;

    /**
     * Views that got click listeners, kept so unbind can remove those listeners without looking
     * the views up again.
     */
    private View viewGoSign;
    private View viewPractice;
    private View viewAdd;
    private View viewShare;
    private View viewService;
    private View viewBack;

    @UiThread
    public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
        // Uses the activity's whole window decor view as the search root, so any view in the
        // activity's content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or if the view has another type. The
        // quoted text only names the field in that error message.
        target.courseViewPager = Utils.findRequiredViewAsType(source,
                R.id.course_detail_viewpager, "field 'courseViewPager'", ViewPager.class);
        target.courseRadioGroup = Utils.findRequiredViewAsType(source,
                R.id.course_detail_radioGroup, "field 'courseRadioGroup'", RadioGroup.class);
        target.commentRBtn = Utils.findRequiredViewAsType(source,
                R.id.course_detail_comment, "field 'commentRBtn'", RadioButton.class);
        target.infoRBtn = Utils.findRequiredViewAsType(source,
                R.id.course_detail_info, "field 'infoRBtn'", RadioButton.class);
        target.remindImg = Utils.findRequiredViewAsType(source,
                R.id.course_detail_remind_title, "field 'remindImg'", ImageView.class);
        target.courseTitTv = Utils.findRequiredViewAsType(source,
                R.id.course_detail_title, "field 'courseTitTv'", TextView.class);
        target.courseNewpriceTv = Utils.findRequiredViewAsType(source,
                R.id.course_detail_new_price, "field 'courseNewpriceTv'", TextView.class);
        target.coursepriceTv = Utils.findRequiredViewAsType(source,
                R.id.course_detail_price, "field 'coursepriceTv'", TextView.class);
        // This view both fills a field and receives a listener, so it is looked up once as a plain
        // View and castView then checks its type for the field.
        view = Utils.findRequiredView(source, R.id.course_detail_gosign,
                "field 'courseSignup' and method 'onClick'");
        target.courseSignup = Utils.castView(view, R.id.course_detail_gosign,
                "field 'courseSignup'", TextView.class);
        viewGoSign = view;
        // The debouncing listener filters out rapid repeated clicks, then passes the clicked view
        // to the activity's shared onClick, which tells the views apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.saleCount = Utils.findRequiredViewAsType(source,
                R.id.course_detail_totalsale, "field 'saleCount'", TextView.class);
        target.saleImg = Utils.findRequiredViewAsType(source,
                R.id.sale_count_img, "field 'saleImg'", ImageView.class);
        target.pointTv = Utils.findRequiredViewAsType(source,
                R.id.course_detail_point_buy, "field 'pointTv'", TextView.class);
        target.videoTimeTv = Utils.findRequiredViewAsType(source,
                R.id.video_time, "field 'videoTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.course_son_practice,
                "field 'praticeTv' and method 'onClick'");
        target.praticeTv = Utils.castView(view, R.id.course_son_practice,
                "field 'praticeTv'", TextView.class);
        viewPractice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views only get listeners and fill no activity field.
        view = Utils.findRequiredView(source, R.id.course_detail_add, "method 'onClick'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_group_share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_service, "method 'onClick'");
        viewService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view goes to onClickBack, which takes no argument, so the clicked view is
        // dropped.
        view = Utils.findRequiredView(source, R.id.course_detail_back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the held reference first marks the binding as spent before any field is
        // touched.
        this.target = null;

        target.courseViewPager = null;
        target.courseRadioGroup = null;
        target.commentRBtn = null;
        target.infoRBtn = null;
        target.remindImg = null;
        target.courseTitTv = null;
        target.courseNewpriceTv = null;
        target.coursepriceTv = null;
        target.courseSignup = null;
        target.saleCount = null;
        target.saleImg = null;
        target.pointTv = null;
        target.videoTimeTv = null;
        target.praticeTv = null;

        // Removing the listeners matters as much as nulling the fields. Each anonymous listener
        // holds the activity and would keep it reachable from these views.
        viewGoSign.setOnClickListener(null);
        viewGoSign = null;
        viewPractice.setOnClickListener(null);
        viewPractice = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewService.setOnClickListener(null);
        viewService = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
