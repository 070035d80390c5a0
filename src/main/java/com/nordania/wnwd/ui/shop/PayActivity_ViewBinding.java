/*
 * Binds PayActivity's views after the base binding has run. Four clickable views are stored in the
 * activity's fields and wired to its onClick through debouncing listeners. The price text and the
 * two selection images are stored without listeners. unbind nulls those fields, removes the four
 * listeners and then lets the base class clear its own bindings.
 */
package com.nordania.wnwd.ui.shop;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class PayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayActivity target;

  private View outsideView;
  private View cancelView;
  private View wechatPayView;
  private View aliPayView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    // The base binding runs first, on the same source view, before any PayActivity field is set.
    super(target, source);

    this.target = target;

    View view;
    // The outside area, the cancel text and both payment rows share one onClick, which switches on
    // the view id. A missing id fails here at bind time.
    view = Utils.findRequiredView(source, R.id.order_outside, "field 'outsideTv' and method 'onClick'");
    target.outsideTv = Utils.castView(view, R.id.order_outside, "field 'outsideTv'", TextView.class);
    outsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'priceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_cancel, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, R.id.order_cancel, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pay, "field 'wechatPay' and method 'onClick'");
    target.wechatPay = Utils.castView(view, R.id.wechat_pay, "field 'wechatPay'", LinearLayout.class);
    wechatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_ali, "field 'aliPay' and method 'onClick'");
    target.aliPay = Utils.castView(view, R.id.pay_ali, "field 'aliPay'", LinearLayout.class);
    aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // select1 and select2 are looked up and stored but get no listener.
    target.select1Img = Utils.findRequiredViewAsType(source, R.id.select1, "field 'select1Img'", ImageView.class);
    target.select2Img = Utils.findRequiredViewAsType(source, R.id.select2, "field 'select2Img'", ImageView.class);
  }

  /**
   * Throws on a second call. It clears this class's fields and listeners before calling
   * super.unbind, the reverse of the constructor's order.
   */
  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outsideTv = null;
    target.priceTv = null;
    target.cancelTv = null;
    target.wechatPay = null;
    target.aliPay = null;
    target.select1Img = null;
    target.select2Img = null;

    outsideView.setOnClickListener(null);
    outsideView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    wechatPayView.setOnClickListener(null);
    wechatPayView = null;
    aliPayView.setOnClickListener(null);
    aliPayView = null;

    super.unbind();
  }
}
