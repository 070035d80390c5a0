/*
 * Connects SettingsActivity to its layout. The constructor copies three TextViews into the
 * activity's fields. It also finds nine clickable views and routes each, through a
 * DebouncingOnClickListener, to the single target.onViewClicked handler, which gets the clicked
 * view and so must tell the rows apart by id. The nine views are kept in fields only so unbind can
 * detach their listeners. unbind may run once; the parent binding is set up first in the
 * constructor and released last in unbind.
 */
package com.nordania.wnwd.ui.user.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private SettingsActivity target;

  private View viewClassBackLayout;

  private View viewRlChangePassword;

  private View viewRlChangePhone;

  private View viewRlBindThirdParty;

  private View viewRlClearCache;

  private View viewRlFrequencyQuestion;

  private View viewRlSatisfaction;

  private View viewRlVersion;

  private View viewTvLogout;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    // The parent binding runs against the same source before any view here is looked up.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text only names the field in that error message.
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Each clickable view is found, stored, then given a listener; all nine listeners call the
    // same onViewClicked, passing the view that was clicked.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onViewClicked'");
    viewRlChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_phone, "method 'onViewClicked'");
    viewRlChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_third_party, "method 'onViewClicked'");
    viewRlBindThirdParty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onViewClicked'");
    viewRlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_frequency_question, "method 'onViewClicked'");
    viewRlFrequencyQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_satisfaction, "method 'onViewClicked'");
    viewRlSatisfaction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'onViewClicked'");
    viewRlVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The logout entry is bound as a plain View because only its click is used.
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a repeated call throws instead of touching views already
    // set to null.
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields; code in the activity that reads them after unbind gets
    // null.
    target.classTitle = null;
    target.tvCacheSize = null;
    target.tvVersion = null;

    // Listeners are removed before the references are dropped, so these views stop calling back
    // into the activity.
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;
    viewRlChangePassword.setOnClickListener(null);
    viewRlChangePassword = null;
    viewRlChangePhone.setOnClickListener(null);
    viewRlChangePhone = null;
    viewRlBindThirdParty.setOnClickListener(null);
    viewRlBindThirdParty = null;
    viewRlClearCache.setOnClickListener(null);
    viewRlClearCache = null;
    viewRlFrequencyQuestion.setOnClickListener(null);
    viewRlFrequencyQuestion = null;
    viewRlSatisfaction.setOnClickListener(null);
    viewRlSatisfaction = null;
    viewRlVersion.setOnClickListener(null);
    viewRlVersion = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;

    // The parent is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
