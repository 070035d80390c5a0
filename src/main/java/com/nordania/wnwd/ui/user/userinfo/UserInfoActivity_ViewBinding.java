/*
 * Wires a UserInfoActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on five views to the activity's single
 * onClick method, while unbind reverses all of this. The five clickable views are also kept here
 * so unbind can detach their listeners. Binding must happen after the activity's content view is
 * set, and unbind may run only once.
 */
package com.nordania.wnwd.ui.user.userinfo;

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

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * The clickable views are held here as well as in the activity, because the back layout has no
   * activity field and unbind needs every view that received a listener.
   */
  private View avatarView;

  private View isFocusView;

  private View pasFocusCountView;

  private View focusCountView;

  private View backLayoutView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has another type, so a layout change shows up at bind time rather than as a null later.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.user_info_radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.questionButton = Utils.findRequiredViewAsType(source, R.id.user_question_info, "field 'questionButton'", RadioButton.class);
    target.answerButton = Utils.findRequiredViewAsType(source, R.id.user_answer_info, "field 'answerButton'", RadioButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.remindImg = Utils.findRequiredViewAsType(source, R.id.user_profile_remind_title, "field 'remindImg'", ImageView.class);
    target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'tvClassTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.main_author, "field 'tvName'", TextView.class);
    // Found as a plain View and cast in a separate step so that the same object both fills the
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    avatarView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the
    // previous one; all five clickable views forward to the same onClick, so the activity must
    // tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvAboutMe = Utils.findRequiredViewAsType(source, R.id.main_author_about, "field 'tvAboutMe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.is_focus, "field 'ivIsfocus' and method 'onClick'");
    target.ivIsfocus = Utils.castView(view, R.id.is_focus, "field 'ivIsfocus'", ImageView.class);
    isFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pas_focus_count, "field 'tvPasFocusCount' and method 'onClick'");
    target.tvPasFocusCount = Utils.castView(view, R.id.tv_pas_focus_count, "field 'tvPasFocusCount'", TextView.class);
    pasFocusCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_focus_count, "field 'tvFocusCount' and method 'onClick'");
    target.tvFocusCount = Utils.castView(view, R.id.tv_focus_count, "field 'tvFocusCount'", TextView.class);
    focusCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back layout gets a click handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.radioGroup = null;
    target.questionButton = null;
    target.answerButton = null;
    target.vpContainer = null;
    target.remindImg = null;
    target.tvClassTitle = null;
    target.tvName = null;
    target.ivAvatar = null;
    target.tvAboutMe = null;
    target.ivIsfocus = null;
    target.tvPasFocusCount = null;
    target.tvFocusCount = null;

    // Each anonymous listener captures the activity, so the listeners are removed before the
    // references are dropped; a view outliving the activity would otherwise keep it reachable.
    avatarView.setOnClickListener(null);
    avatarView = null;
    isFocusView.setOnClickListener(null);
    isFocusView = null;
    pasFocusCountView.setOnClickListener(null);
    pasFocusCountView = null;
    focusCountView.setOnClickListener(null);
    focusCountView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
