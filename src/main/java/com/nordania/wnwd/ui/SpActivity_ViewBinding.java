/*
 * Connects SpActivity's @BindView fields and its onViewClicked handler to the views of a layout,
 * and undoes that in unbind. The one-argument constructor looks views up under the window's decor
 * view; the two-argument one resolves each id with Utils, which fails with the given description
 * when a view is missing or of the wrong type. Both tvSkip and btnEnter get a
 * DebouncingOnClickListener that calls target.onViewClicked, and the two views are kept so unbind
 * can remove those listeners.
 */
package com.nordania.wnwd.ui;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class SpActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, so a second unbind sees null and throws.
   */
  private SpActivity target;

  private View viewTvSkip;

  private View viewBtnEnter;

  @UiThread
  public SpActivity_ViewBinding(SpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpActivity_ViewBinding(final SpActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewTvSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'onViewClicked'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    viewBtnEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.tvSkip = null;
    target.llIndicator = null;
    target.btnEnter = null;

    // Listeners are removed through the kept views, since the target's fields were just set to
    // null.
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewBtnEnter.setOnClickListener(null);
    viewBtnEnter = null;

    super.unbind();
  }
}
