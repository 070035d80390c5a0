/*
 * Connects the views of a VideoQuestionFragment's layout to the fragment's fields and event
 * handlers, and later undoes that. The constructor looks up each required view by id inside the
 * given root view and stores it in the matching target field. For clickable views it also installs
 * listeners that forward to target.onClick, onDatafileItemClick or onCourseItemClick. Views that
 * carry a listener are also kept in this object's own fields, so unbind can detach them after it
 * has cleared the target's fields. unbind may be called only once; a second call throws.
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

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.CircleImageView;
import com.nordania.wnwd.widget.MyScrollView;
import com.nordania.wnwd.widget.RYEmptyView;
import com.nordania.wnwd.widget.ZFlowLayout;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightWebView;

/**
 * Implements ButterKnife's Unbinder, so an owner can keep this object as an Unbinder and release
 * every binding through unbind.
 */
public class VideoQuestionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private VideoQuestionFragment target;

  /**
   * Each view that received a listener is kept here rather than read back from target. unbind
   * nulls the target's fields first and still needs these references to detach the listeners.
   */
  private View ivVideoCenterView;

  private View tvZanNumView;

  private View tvAnswerNumView;

  private View ivAuthorAvatarView;

  private View tvMainAuthorView;

  private View ivFocusBtnView;

  private View tvMainAnswerZanView;

  private View lvAnswerFilesView;

  private View lvDatafleView;

  private View lvCoursesView;

  private View addAnswerView;

  /**
   * Each Utils.findRequiredView or findRequiredViewAsType call throws if the id is absent from
   * source, and castView throws if the view is not the named type. A layout lacking any of these
   * ids therefore fails here instead of leaving a null field. The quoted description strings only
   * feed that error message.
   */
  @UiThread
  public VideoQuestionFragment_ViewBinding(final VideoQuestionFragment target, View source) {
    this.target = target;

    View view;
    // The local view is reused for each view that needs both a field and a listener: it is looked
    // up once, cast into the field, saved for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_video_center, "field 'ivVideoCenter' and method 'onClick'");
    target.ivVideoCenter = Utils.castView(view, R.id.iv_video_center, "field 'ivVideoCenter'", ImageView.class);
    ivVideoCenterView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread
    // re-enables clicks, so a fast double tap reaches target.onClick once. onClick receives the
    // tapped view and must branch on its id, because all eight views given click listeners here
    // share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need no listener use findRequiredViewAsType, which looks up and casts in one call
    // and keeps no extra reference in this object.
    target.ivVideoPreview = Utils.findRequiredViewAsType(source, R.id.iv_video_preview, "field 'ivVideoPreview'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", MyScrollView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RYEmptyView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.llAnswerContent = Utils.findRequiredViewAsType(source, R.id.ll_answer_content, "field 'llAnswerContent'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    // The dividers are bound as plain View, so no type check is made on them.
    target.divider_01 = Utils.findRequiredView(source, R.id.divider_01, "field 'divider_01'");
    target.divider_02 = Utils.findRequiredView(source, R.id.divider_02, "field 'divider_02'");
    target.divider_03 = Utils.findRequiredView(source, R.id.divider_03, "field 'divider_03'");
    target.titleTab = Utils.findRequiredViewAsType(source, R.id.ll_title_tab, "field 'titleTab'", LinearLayout.class);
    target.tvQuestionTile = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_zan, "field 'tvZanNum' and method 'onClick'");
    target.tvZanNum = Utils.castView(view, R.id.tv_zan, "field 'tvZanNum'", TextView.class);
    tvZanNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAskDate = Utils.findRequiredViewAsType(source, R.id.tv_askdate, "field 'tvAskDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_answer_count, "field 'tvAnswerNum' and method 'onClick'");
    target.tvAnswerNum = Utils.castView(view, R.id.tv_answer_count, "field 'tvAnswerNum'", TextView.class);
    tvAnswerNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAuthorAvatar' and method 'onClick'");
    target.ivAuthorAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAuthorAvatar'", CircleImageView.class);
    ivAuthorAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_author, "field 'tvMainAuthor' and method 'onClick'");
    target.tvMainAuthor = Utils.castView(view, R.id.main_author, "field 'tvMainAuthor'", TextView.class);
    tvMainAuthorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAuthorAbout = Utils.findRequiredViewAsType(source, R.id.main_author_about, "field 'tvAuthorAbout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.is_focus, "field 'ivFocusBtn' and method 'onClick'");
    target.ivFocusBtn = Utils.castView(view, R.id.is_focus, "field 'ivFocusBtn'", ImageView.class);
    ivFocusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'webView'", MaxHeightWebView.class);
    view = Utils.findRequiredView(source, R.id.main_answer_zan, "field 'tvMainAnswerZan' and method 'onClick'");
    target.tvMainAnswerZan = Utils.castView(view, R.id.main_answer_zan, "field 'tvMainAnswerZan'", TextView.class);
    tvMainAnswerZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvQuestionHits = Utils.findRequiredViewAsType(source, R.id.tv_question_hits, "field 'tvQuestionHits'", TextView.class);
    target.flAnswerImage = Utils.findRequiredViewAsType(source, R.id.fl_answer_image, "field 'flAnswerImage'", ZFlowLayout.class);
    // Item clicks on this list and on lv_datafile both go to onDatafileItemClick. That handler
    // receives the clicked list as its first argument and must tell the two lists apart by it.
    view = Utils.findRequiredView(source, R.id.lv_answer_file, "field 'lvAnswerFiles' and method 'onDatafileItemClick'");
    target.lvAnswerFiles = Utils.castView(view, R.id.lv_answer_file, "field 'lvAnswerFiles'", MaxHeightListView.class);
    lvAnswerFilesView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onDatafileItemClick(p0, p1, p2, p3);
      }
    });
    target.rlDatafile = Utils.findRequiredViewAsType(source, R.id.rl_datafile_title, "field 'rlDatafile'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lv_datafile, "field 'lvDatafle' and method 'onDatafileItemClick'");
    target.lvDatafle = Utils.castView(view, R.id.lv_datafile, "field 'lvDatafle'", MaxHeightListView.class);
    lvDatafleView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onDatafileItemClick(p0, p1, p2, p3);
      }
    });
    target.rlCourses = Utils.findRequiredViewAsType(source, R.id.rl_course_title, "field 'rlCourses'", RelativeLayout.class);
    // Course list rows go to their own handler, onCourseItemClick, with the four values an
    // OnItemClickListener receives: the list, the row view, the position and the row id.
    view = Utils.findRequiredView(source, R.id.lv_courses, "field 'lvCourses' and method 'onCourseItemClick'");
    target.lvCourses = Utils.castView(view, R.id.lv_courses, "field 'lvCourses'", MaxHeightListView.class);
    lvCoursesView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onCourseItemClick(p0, p1, p2, p3);
      }
    });
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment_title, "field 'rlComment'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", MaxHeightListView.class);
    // tv_add_answer has no field in the fragment. It is looked up only to attach the shared
    // onClick listener, so addAnswerView is the only reference unbind has for detaching it.
    view = Utils.findRequiredView(source, R.id.tv_add_answer, "method 'onClick'");
    addAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * target is copied into a local before the field is nulled. This call can still clear the
   * fragment's fields, while any later call sees null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to these views, so they can be
    // collected while the fragment object lives on. Fragment code that touches these fields
    // afterwards gets null.
    target.ivVideoCenter = null;
    target.ivVideoPreview = null;
    target.ll_content = null;
    target.emptyView = null;
    target.llAnswer = null;
    target.llAnswerContent = null;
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
    target.tvMainAnswerZan = null;
    target.tvQuestionHits = null;
    target.flAnswerImage = null;
    target.lvAnswerFiles = null;
    target.rlDatafile = null;
    target.lvDatafle = null;
    target.rlCourses = null;
    target.lvCourses = null;
    target.rlComment = null;
    target.listView = null;

    // Listeners are removed through the saved views, because the target's fields are already null
    // by this point. Each saved reference is then cleared as well.
    ivVideoCenterView.setOnClickListener(null);
    ivVideoCenterView = null;
    tvZanNumView.setOnClickListener(null);
    tvZanNumView = null;
    tvAnswerNumView.setOnClickListener(null);
    tvAnswerNumView = null;
    ivAuthorAvatarView.setOnClickListener(null);
    ivAuthorAvatarView = null;
    tvMainAuthorView.setOnClickListener(null);
    tvMainAuthorView = null;
    ivFocusBtnView.setOnClickListener(null);
    ivFocusBtnView = null;
    tvMainAnswerZanView.setOnClickListener(null);
    tvMainAnswerZanView = null;
    ((AdapterView<?>) lvAnswerFilesView).setOnItemClickListener(null);
    lvAnswerFilesView = null;
    ((AdapterView<?>) lvDatafleView).setOnItemClickListener(null);
    lvDatafleView = null;
    ((AdapterView<?>) lvCoursesView).setOnItemClickListener(null);
    lvCoursesView = null;
    addAnswerView.setOnClickListener(null);
    addAnswerView = null;
  }
}
