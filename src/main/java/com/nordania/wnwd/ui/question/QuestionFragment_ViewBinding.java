/*
 * Binds the views of a QuestionFragment layout to the fragment's fields and connects their click
 * and row-click events to its handler methods. The constructor walks the layout once: for each id
 * it finds the view inside source, casts it to the declared type and stores it on the fragment.
 * For each interactive view it also attaches a listener and keeps that view in a private field.
 * unbind reverses this by nulling every fragment field and detaching every listener through those
 * private fields. It implements Unbinder directly, so unlike the other bindings here there is no
 * base binding to call before or after.
 */
package com.nordania.wnwd.ui.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.CircleImageView;
import com.nordania.wnwd.widget.MyScrollView;
import com.nordania.wnwd.widget.RYEmptyView;
import com.nordania.wnwd.widget.ZFlowLayout;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightWebView;

/**
 * Each private View field below holds a view that received a listener, so unbind can remove it;
 * views without listeners are reached only through the fragment's own fields.
 */
public class QuestionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as proof that it already ran and
     * throws.
     */
    private QuestionFragment target;

    private View viewZan;

    private View viewAnswerCount;

    private View viewAvatar;

    private View viewMainAuthor;

    private View viewAnswerZan;

    private View viewCourses;

    private View viewAnswerFile;

    private View viewFocus;

    private View viewDatafile;

    private View viewAddAnswer;

    /**
     * The lookup root comes from the caller, and every required id must exist under it or
     * construction throws IllegalStateException.
     */
    @UiThread
    public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
        this.target = target;

        // The optional lookup returns null instead of throwing when the layout has no
        // refresh_layout, so refreshLayout on the fragment may be null.
        target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'",
                BGARefreshLayout.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'",
                MyScrollView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'",
                RYEmptyView.class);
        target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'",
                LinearLayout.class);
        target.llAnswerContent=Utils.findRequiredViewAsType(source, R.id.ll_answer_content, "field " +
                "'llAnswerContent'", LinearLayout.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'",
                LinearLayout.class);
        // The dividers are stored as plain View with no cast, so any view type is accepted under
        // these ids.
        target.divider_01 = Utils.findRequiredView(source, R.id.divider_01, "field 'divider_01'");
        target.divider_02 = Utils.findRequiredView(source, R.id.divider_02, "field 'divider_02'");
        target.divider_03 = Utils.findRequiredView(source, R.id.divider_03, "field 'divider_03'");
        target.titleTab = Utils.findRequiredViewAsType(source, R.id.ll_title_tab, "field 'titleTab'",
                LinearLayout.class);
        target.tvQuestionTile = Utils.findRequiredViewAsType(source, R.id.tv_question_title,
                "field 'tvQuestionTile'", TextView.class);
        View view;
        // The error text names both the field and the method because this one view is bound to
        // tvZanNum and also given the onClick listener.
        view = Utils.findRequiredView(source, R.id.tv_zan, "field 'tvZanNum' and method 'onClick'");
        target.tvZanNum = Utils.castView(view, R.id.tv_zan, "field 'tvZanNum'", TextView.class);
        viewZan = view;
        // Every debounced listener in this class forwards to the one onClick method, which
        // receives the tapped view and so must branch on its id; taps that arrive in quick
        // succession are suppressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvAskDate = Utils.findRequiredViewAsType(source, R.id.tv_askdate, "field 'tvAskDate'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_answer_count, "field 'tvAnswerNum' and method 'onClick'");
        target.tvAnswerNum = Utils.castView(view, R.id.tv_answer_count, "field 'tvAnswerNum'",
                TextView.class);
        viewAnswerCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The avatar is cast to CircleImageView; a layout that puts another view type under
        // iv_avatar fails here with IllegalStateException.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAuthorAvatar' and method 'onClick'");
        target.ivAuthorAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAuthorAvatar'",
                CircleImageView.class);
        viewAvatar=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.main_author, "field 'tvMainAuthor' and method 'onClick'");
        target.tvMainAuthor = Utils.castView(view, R.id.main_author, "field 'tvMainAuthor'",
                TextView.class);
        viewMainAuthor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvAuthorAbout = Utils.findRequiredViewAsType(source, R.id.main_author_about,
                "field 'tvAuthorAbout'", TextView.class);
        view = Utils.findRequiredView(source, R.id.is_focus, "field 'ivFocusBtn' and method 'onClick'");
        target.ivFocusBtn = Utils.castView(view, R.id.is_focus, "field 'ivFocusBtn'", ImageView.class);
        viewFocus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Bound to a field only, with no listener.
        target.webView = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'webView'",
                MaxHeightWebView.class);
        view = Utils.findRequiredView(source, R.id.main_answer_zan, "field 'tvAnswerZan' and method 'onClick'");
        target.tvAnswerZan = Utils.castView(view, R.id.main_answer_zan, "field 'tvAnswerZan'",
                TextView.class);
        viewAnswerZan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time,
                "field 'tvAnswerTime'", TextView.class);
        target.flAnswerImage = Utils.findRequiredViewAsType(source, R.id.fl_answer_image,
                "field 'flAnswerImage'", ZFlowLayout.class);
        // The answer file list and the data file list below both forward row taps to
        // onDatafileItemClick, so that method must use the AdapterView it receives to tell the two
        // lists apart. Row clicks are not debounced, and each tap passes the list, row view,
        // position and row id.
        view = Utils.findRequiredView(source, R.id.lv_answer_file, "field 'lvAnswerFiles' and method " +
                "'onDatafileItemClick'");
        target.lvAnswerFiles = Utils.castView(view, R.id.lv_answer_file, "field 'lvAnswerFiles'",
                MaxHeightListView.class);
        viewAnswerFile = view;
        ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onDatafileItemClick(p0, p1, p2, p3);
            }
        });

        target.rlDatafile = Utils.findRequiredViewAsType(source, R.id.rl_datafile_title, "field 'rlDatafile'",
                RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.lv_datafile, "field 'lvDatafle' and method 'onDatafileItemClick'");
        target.lvDatafle = Utils.castView(view, R.id.lv_datafile, "field 'lvDatafle'", MaxHeightListView.class);
        viewDatafile = view;
        ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onDatafileItemClick(p0, p1, p2, p3);
            }
        });

        target.rlCourses = Utils.findRequiredViewAsType(source, R.id.rl_course_title, "field 'rlCourses'",
                RelativeLayout.class);
        // Course rows go to their own handler, onCourseItemClick, not to onDatafileItemClick.
        view = Utils.findRequiredView(source, R.id.lv_courses, "field 'lvCourses' and method 'onCourseItemClick'");
        target.lvCourses = Utils.castView(view, R.id.lv_courses, "field 'lvCourses'", MaxHeightListView.class);
        viewCourses = view;
        ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onCourseItemClick(p0, p1, p2, p3);
            }
        });

        target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment_title, "field 'rlComment'",
                RelativeLayout.class);
        // list_view gets a field but no row listener in this binding.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'",
                MaxHeightListView.class);
        // tv_add_answer has no field on the fragment; only its click reaches onClick, and
        // viewAddAnswer keeps the view so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_add_answer, "method 'onClick'");
        viewAddAnswer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call fails at the check above.
        this.target = null;

        // Every field the constructor set is cleared, including the optional refreshLayout, which
        // may already be null.
        target.refreshLayout = null;
        target.ll_content = null;
        target.emptyView = null;
        target.llAnswer = null;
        target.llAnswerContent=null;
        target.llNoData = null;
        target.divider_01 = null;
        target.divider_02 = null;
        target.divider_03 = null;
        target.titleTab = null;
        target.tvQuestionTile = null;
        target.tvZanNum = null;
        target.tvAskDate = null;
        target.tvAnswerNum = null;
        target.ivAuthorAvatar = null;
        target.tvMainAuthor = null;
        target.tvAuthorAbout = null;
        target.ivFocusBtn = null;
        target.webView = null;
        target.tvAnswerZan = null;
        target.tvAnswerTime = null;
        target.flAnswerImage = null;
        target.lvAnswerFiles = null;
        target.rlDatafile = null;
        target.lvDatafle = null;
        target.rlCourses = null;
        target.lvCourses = null;
        target.rlComment = null;
        target.listView = null;

        // Listeners are removed through the kept references because the fragment's fields were
        // already cleared above; the three list views take setOnItemClickListener(null), matching
        // the listener type they were given.
        viewZan.setOnClickListener(null);
        viewZan = null;
        viewAnswerCount.setOnClickListener(null);
        viewAnswerCount = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewMainAuthor.setOnClickListener(null);
        viewMainAuthor = null;
        viewFocus.setOnClickListener(null);
        viewFocus = null;
        viewAnswerZan.setOnClickListener(null);
        viewAnswerZan = null;
        ((AdapterView<?>)viewAnswerFile).setOnItemClickListener(null);
        viewAnswerFile = null;
        ((AdapterView<?>)viewDatafile).setOnItemClickListener(null);
        viewDatafile = null;
        ((AdapterView<?>)viewCourses).setOnItemClickListener(null);
        viewCourses = null;
        viewAddAnswer.setOnClickListener(null);
        viewAddAnswer = null;
    }
}
