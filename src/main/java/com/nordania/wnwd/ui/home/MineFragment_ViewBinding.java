/*
 * Connects MineFragment's annotated fields and its click handler to the views of an inflated
 * layout. The constructor looks up each id in the given root view, casts it to the field's type
 * and stores it on the fragment, throwing if a required view is missing or has the wrong type. For
 * each of the 19 clickable ids it also keeps the view in a private field and installs a debouncing
 * listener that forwards the tap to MineFragment.onClick. unbind reverses all of this and may run
 * only once per binding.
 */
package com.nordania.wnwd.ui.home;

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
import com.nordania.wnwd.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private MineFragment target;

  /**
   * Clickable views are held here so that unbind can remove their listeners, including the views
   * that have no matching fragment field.
   */
  private View viewWodedingdan;

  private View viewMinecollect;

  private View viewWodedizhi;

  private View viewTuijian;

  private View viewMyInt;

  private View viewMyClass;

  private View viewDiscovery;

  private View viewProblemCommit;

  private View viewBusisAsk;

  private View viewNoti;

  private View viewTurnVip;

  private View viewMyProfile;

  private View viewFocus;

  private View viewPassiveFocus;

  private View viewMyQuestion;

  private View viewMyAnswer;

  private View viewWodexiazai;

  private View viewApplyJob;

  private View viewUserMineSettings;

  /**
   * Runs on the main thread after inflation; every lookup below is required, so a layout lacking
   * any of these ids fails here instead of leaving a fragment field null.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the lookup or the type
    // check fails.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvAboutMe = Utils.findRequiredViewAsType(source, R.id.tv_about_me, "field 'tvAboutMe'", TextView.class);
    target.ll_grid = Utils.findRequiredViewAsType(source, R.id.ll_grid, "field 'll_grid'", LinearLayout.class);
    target.tvMyFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tvMyFocus'", TextView.class);
    target.tvMyFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvMyFollow'", TextView.class);
    target.tvMyQuestions = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvMyQuestions'", TextView.class);
    target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer_num, "field 'tvMyAnswer'", TextView.class);
    // Views that are both a field and a click target are looked up once as a plain View, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_0_wodedingdan, "field 'tv0Wodedingdan' and method 'onClick'");
    target.tv0Wodedingdan = Utils.castView(view, R.id.tv_0_wodedingdan, "field 'tv0Wodedingdan'", TextView.class);
    viewWodedingdan = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // previous one, so a quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    // Same pattern for the collect entry: one lookup, one cast into the fragment field, one
    // forwarded listener.
    view = Utils.findRequiredView(source, R.id.tv_0_minecollect, "field 'tv0Minecollect' and method 'onClick'");
    target.tv0Minecollect = Utils.castView(view, R.id.tv_0_minecollect, "field 'tv0Minecollect'", TextView.class);
    viewMinecollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_0_wodedizhi, "field 'tv0Wodedizhi' and method 'onClick'");
    target.tv0Wodedizhi = Utils.castView(view, R.id.tv_0_wodedizhi, "field 'tv0Wodedizhi'", TextView.class);
    viewWodedizhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recommendation entry follows the same lookup, cast and forward steps.
    view = Utils.findRequiredView(source, R.id.tv_1_tuijian, "field 'tv1Tuijian' and method 'onClick'");
    target.tv1Tuijian = Utils.castView(view, R.id.tv_1_tuijian, "field 'tv1Tuijian'", TextView.class);
    viewTuijian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Ids with no fragment field are only located and wired to onClick; the fragment never holds
    // these views, so only this class can detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_my_int, "method 'onClick'");
    viewMyInt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fragment's handler for this id switches the host page, which needs the host to be
    // MainActivity.
    view = Utils.findRequiredView(source, R.id.tv_my_class, "method 'onClick'");
    viewMyClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discovery, "method 'onClick'");
    viewDiscovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The problem entry is bound both as a field and as a click target, like the entries above.
    view = Utils.findRequiredView(source, R.id.tv_problem_commit, "field 'tvProblemCommit' and method 'onClick'");
    target.tvProblemCommit = Utils.castView(view, R.id.tv_problem_commit, "field 'tvProblemCommit'", TextView.class);
    viewProblemCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_busis_ask, "field 'tvBusisAsk' and method 'onClick'");
    target.tvBusisAsk = Utils.castView(view, R.id.tv_busis_ask, "field 'tvBusisAsk'", TextView.class);
    viewBusisAsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The notice entry leads the fragment to start a screen for a result, but the binding itself
    // only forwards the click.
    view = Utils.findRequiredView(source, R.id.tv_noti, "field 'tvNoti' and method 'onClick'");
    target.tvNoti = Utils.castView(view, R.id.tv_noti, "field 'tvNoti'", TextView.class);
    viewNoti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The level badge is a plain lookup with no listener; its place among the click bindings has
    // no effect on the result.
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.turn_vip, "method 'onClick'");
    viewTurnVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The profile row has no fragment field; its forwarded click opens the profile screen for a
    // result.
    view = Utils.findRequiredView(source, R.id.ll_my_profile, "method 'onClick'");
    viewMyProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two follow rows and the question and answer rows below are wired the same way, with only
    // a listener and a kept reference.
    view = Utils.findRequiredView(source, R.id.ll_focus, "method 'onClick'");
    viewFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_passive_focus, "method 'onClick'");
    viewPassiveFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_question, "method 'onClick'");
    viewMyQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_answer, "method 'onClick'");
    viewMyAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The download entry is forwarded like the others; the fragment builds its intent by hand.
    view = Utils.findRequiredView(source, R.id.tv_0_wodexiazai, "method 'onClick'");
    viewWodexiazai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The job entry is forwarded to onClick.
    view = Utils.findRequiredView(source, R.id.tv_apply_job, "method 'onClick'");
    viewApplyJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The settings entry is the last click binding; unbind detaches it last as well.
    view = Utils.findRequiredView(source, R.id.user_mine_settings, "method 'onClick'");
    viewUserMineSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target reference before anything else, so a repeated call throws before touching
   * any field; then it nulls the 16 fragment fields and detaches all 19 listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.ivAvatar = null;
    target.tvAboutMe = null;
    target.ll_grid = null;
    target.tvMyFocus = null;
    target.tvMyFollow = null;
    target.tvMyQuestions = null;
    target.tvMyAnswer = null;
    target.tv0Wodedingdan = null;
    target.tv0Minecollect = null;
    target.tv0Wodedizhi = null;
    target.tv1Tuijian = null;
    target.tvProblemCommit = null;
    target.tvBusisAsk = null;
    target.tvNoti = null;
    target.ivLevel = null;

    // Each anonymous listener captures the fragment, so the listeners are removed as well as the
    // fields being nulled, which lets the views stop referencing the fragment.
    viewWodedingdan.setOnClickListener(null);
    viewWodedingdan = null;
    viewMinecollect.setOnClickListener(null);
    viewMinecollect = null;
    viewWodedizhi.setOnClickListener(null);
    viewWodedizhi = null;
    viewTuijian.setOnClickListener(null);
    viewTuijian = null;
    viewMyInt.setOnClickListener(null);
    viewMyInt = null;
    viewMyClass.setOnClickListener(null);
    viewMyClass = null;
    viewDiscovery.setOnClickListener(null);
    viewDiscovery = null;
    viewProblemCommit.setOnClickListener(null);
    viewProblemCommit = null;
    viewBusisAsk.setOnClickListener(null);
    viewBusisAsk = null;
    viewNoti.setOnClickListener(null);
    viewNoti = null;
    viewTurnVip.setOnClickListener(null);
    viewTurnVip = null;
    viewMyProfile.setOnClickListener(null);
    viewMyProfile = null;
    viewFocus.setOnClickListener(null);
    viewFocus = null;
    viewPassiveFocus.setOnClickListener(null);
    viewPassiveFocus = null;
    viewMyQuestion.setOnClickListener(null);
    viewMyQuestion = null;
    viewMyAnswer.setOnClickListener(null);
    viewMyAnswer = null;
    viewWodexiazai.setOnClickListener(null);
    viewWodexiazai = null;
    viewApplyJob.setOnClickListener(null);
    viewApplyJob = null;
    viewUserMineSettings.setOnClickListener(null);
    viewUserMineSettings = null;
  }
}
