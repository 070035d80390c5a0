/*
 * Wires the views of a course-detail screen into fields of CourseComplexActivity and routes their
 * taps back to it. The two-argument constructor looks up each required view by id under a source
 * view, casts it, and stores it on the activity. It also attaches listeners that forward taps to
 * the activity's onClick, onItemClick or onClickBack, and keeps each view with a listener in a
 * field of this binding. unbind may run once after construction: it clears the activity's fields,
 * detaches the listeners it set, drops the kept views and then lets the base binding clean up.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;

public class CourseComplexActivity_ViewBinding extends BaseActivity_ViewBinding
{
    /**
     * Null once unbind has run, which is how a second unbind is detected.
     */
    private CourseComplexActivity target;
    /**
     * These views are kept only so unbind can detach their listeners, since four of them have no
     * field on the activity.
     */
    private View signupView;
    private View courseListView;
    private View addButton;
    private View shareButton;
    private View serviceButton;
    private View backButton;

    @UiThread
    public CourseComplexActivity_ViewBinding(CourseComplexActivity target)
    {
        // Uses the window's decor view as the root, so any id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseComplexActivity_ViewBinding(final CourseComplexActivity target, View source)
    {
        // The base binding binds its own fields before this class binds the course views.
        super(target, source);
        this.target = target;
        // A missing id or a view of another type makes the lookup fail at once, and the quoted
        // text names the field in that error.
        target.courseRadioGroup = Utils.findRequiredViewAsType(source, R.id.course_detail_radioGroup, "field 'courseRadioGroup'", RadioGroup.class);
        target.commentRBtn = Utils.findRequiredViewAsType(source, R.id.course_detail_comment, "field 'commentRBtn'", RadioButton.class);
        target.infoRBtn = Utils.findRequiredViewAsType(source, R.id.course_detail_info, "field 'infoRBtn'", RadioButton.class);
        target.remindImg = Utils.findRequiredViewAsType(source, R.id.course_detail_remind_title, "field 'remindImg'", ImageView.class);
        target.courseTitTv = Utils.findRequiredViewAsType(source, R.id.course_detail_title, "field 'courseTitTv'", TextView.class);
        target.courseNewpriceTv = Utils.findRequiredViewAsType(source, R.id.course_detail_new_price, "field 'courseNewpriceTv'", TextView.class);
        target.coursepriceTv = Utils.findRequiredViewAsType(source, R.id.course_detail_price, "field 'coursepriceTv'", TextView.class);
        // The lookup and the cast are split because this view is needed both as a field and as the
        // holder of a listener.
        View view = Utils.findRequiredView(source, R.id.course_detail_gosign, "field 'courseSignup' and method 'onClick'");
        target.courseSignup = Utils.castView(view, R.id.course_detail_gosign, "field 'courseSignup'", TextView.class);
        signupView = view;
        // The debouncing listener drops a repeated tap that arrives before its pending reset runs,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.saleCount = Utils.findRequiredViewAsType(source, R.id.course_detail_totalsale, "field 'saleCount'", TextView.class);
        target.pointTv = Utils.findRequiredViewAsType(source, R.id.course_detail_point_buy, "field 'pointTv'", TextView.class);
        // The later cast to AdapterView relies on MaxHeightListView being an AdapterView subclass.
        view = Utils.findRequiredView(source, R.id.listview, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.listview, "field 'listView'", MaxHeightListView.class);
        courseListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        target.infoWebView = Utils.findRequiredViewAsType(source, R.id.webview_course_info, "field 'infoWebView'", WebView.class);
        target.replyWebView = Utils.findRequiredViewAsType(source, R.id.webview_course_reply, "field 'replyWebView'", WebView.class);
        target.infoScroll = Utils.findRequiredViewAsType(source, R.id.scrollview_info, "field 'infoScroll'", NestedScrollView.class);
        target.replyScroll = Utils.findRequiredViewAsType(source, R.id.scrollview_reply, "field 'replyScroll'", NestedScrollView.class);
        // The add, share and service buttons all go to the same onClick, so the activity must tell
        // them apart by the view passed in.
        view = Utils.findRequiredView(source, R.id.course_detail_add, "method 'onClick'");
        addButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_group_share, "method 'onClick'");
        shareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_service, "method 'onClick'");
        serviceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // The back button calls onClickBack, which takes no view argument.
        view = Utils.findRequiredView(source, R.id.course_detail_back, "method 'onClickBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind()
    {
        CourseComplexActivity target = this.target;
        // A second call, or a call after target was cleared, fails here instead of touching the
        // views again.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.courseRadioGroup = null;
        target.commentRBtn = null;
        target.infoRBtn = null;
        target.remindImg = null;
        target.courseTitTv = null;
        target.courseNewpriceTv = null;
        target.coursepriceTv = null;
        target.courseSignup = null;
        target.saleCount = null;
        target.pointTv = null;
        target.listView = null;
        target.infoWebView = null;
        target.replyWebView = null;
        target.infoScroll = null;
        target.replyScroll = null;
        // Removing each listener drops the anonymous class's reference to the activity, so these
        // views no longer keep it alive.
        signupView.setOnClickListener(null);
        signupView = null;
        ((AdapterView<?>) courseListView).setOnItemClickListener(null);
        courseListView = null;
        addButton.setOnClickListener(null);
        addButton = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
        serviceButton.setOnClickListener(null);
        serviceButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        // The base cleanup runs last, after every course view field and listener has been
        // released.
        super.unbind();
    }
}
