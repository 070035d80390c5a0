/*
 * Looks up the activity's views by id, and a Utils.findRequired* call throws when a required view
 * is missing from the layout. Each clickable view gets a listener that forwards to target.onClick.
 * The view is also kept in a field so unbind can detach the listener later. unbind nulls every
 * bound field on the activity, clears the listeners, and then hands off to the base binding.
 */
package com.nordania.wnwd.ui.shop;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class PayFreeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind, which is why a second unbind throws.
   */
  private PayFreeActivity target;

  /**
   * These view references exist only so unbind can remove the listeners set on them.
   */
  private View watchOrderVideoView;
  private View btnOrderView;
  private View closeView;
  private View close2View;
  private View close3View;
  private View btnStudyView;

  @UiThread
  public PayFreeActivity_ViewBinding(PayFreeActivity target) {
    // Binds against the window's decor view, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayFreeActivity_ViewBinding(final PayFreeActivity target, View source) {
    // The base binding runs first, then this class fills its own fields.
    super(target, source);

    this.target = target;

    View view;
    target.bgTextView = Utils.findRequiredViewAsType(source, R.id.order_pay_bg, "field 'bgTextView'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root'", LinearLayout.class);
    target.paySuccessTv = Utils.findRequiredViewAsType(source, R.id.pay_succuess, "field 'paySuccessTv'", TextView.class);
    target.payEntityBg = Utils.findRequiredViewAsType(source, R.id.pay_entity_bg, "field 'payEntityBg'", LinearLayout.class);
    target.goSeeOrderLayout = Utils.findRequiredViewAsType(source, R.id.go_see_order, "field 'goSeeOrderLayout'", LinearLayout.class);
    target.goStudyLayout = Utils.findRequiredViewAsType(source, R.id.go_to_study, "field 'goStudyLayout'", LinearLayout.class);
    // watch_order_video is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.watch_order_video, "field 'watchTv' and method 'onClick'");
    target.watchTv = Utils.castView(view, R.id.watch_order_video, "field 'watchTv'", TextView.class);
    watchOrderVideoView = view;
    // The debouncing listener drops rapid repeat taps, so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOrder, "method 'onClick'");
    btnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close2, "method 'onClick'");
    close2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close3, "method 'onClick'");
    close3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStudy, "method 'onClick'");
    btnStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayFreeActivity target = this.target;
    // Clearing target before anything else makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgTextView = null;
    target.root = null;
    target.paySuccessTv = null;
    target.payEntityBg = null;
    target.goSeeOrderLayout = null;
    target.goStudyLayout = null;
    target.watchTv = null;

    // Removing each listener drops its reference to the activity.
    watchOrderVideoView.setOnClickListener(null);
    watchOrderVideoView = null;
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    close2View.setOnClickListener(null);
    close2View = null;
    close3View.setOnClickListener(null);
    close3View = null;
    btnStudyView.setOnClickListener(null);
    btnStudyView = null;

    // The base binding's fields are cleared last.
    super.unbind();
  }
}
