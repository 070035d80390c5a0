/*
 * Connects MyOrderDetailActivity's annotated fields and click handler to its layout views, and
 * disconnects them. The constructor looks up each required view, casts it into the activity's
 * field, and routes the four clickable views through debounced listeners to the activity's
 * onClick. It keeps those four views so unbind can remove their listeners. Unbind nulls everything
 * and may be called only once.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class MyOrderDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; its null value is what makes a second unbind
   * fail.
   */
  private MyOrderDetailActivity target;

  /**
   * The clickable views are kept here because the activity has no field for back, and unbind must
   * reach every view whose listener it removes.
   */
  private View viewBtnStatus;

  private View viewBtnGet;

  private View viewOrderRefresh;

  private View viewBack;

  @UiThread
  public MyOrderDetailActivity_ViewBinding(MyOrderDetailActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be in the content
    // layout set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderDetailActivity_ViewBinding(final MyOrderDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method in its message,
    // so a layout without one of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.btnStatus, "field 'btnStatus' and method 'onClick'");
    target.btnStatus = Utils.castView(view, R.id.btnStatus, "field 'btnStatus'", TextView.class);
    viewBtnStatus = view;
    // The debouncing listener ignores taps in quick succession before calling onClick, so double
    // taps do not start duplicate payments or requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGet, "field 'btnGet' and method 'onClick'");
    target.btnGet = Utils.castView(view, R.id.btnGet, "field 'btnGet'", TextView.class);
    viewBtnGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPriceInfo = Utils.findRequiredViewAsType(source, R.id.tvPriceInfo, "field 'tvPriceInfo'", TextView.class);
    target.goodsHolder = Utils.findRequiredViewAsType(source, R.id.goods, "field 'goodsHolder'", LinearLayout.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.orderId, "field 'orderId'", TextView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.orderName, "field 'orderName'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'orderTime'", TextView.class);
    target.imSrc = Utils.findRequiredViewAsType(source, R.id.im_src, "field 'imSrc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.order_refresh, "field 'refreshImg' and method 'onClick'");
    target.refreshImg = Utils.castView(view, R.id.order_refresh, "field 'refreshImg'", TextView.class);
    viewOrderRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvPointInfo = Utils.findRequiredViewAsType(source, R.id.tvPointInfo, "field 'tvPointInfo'", TextView.class);
    // Back is bound only to the click handler and gets no field, which is why it is kept
    // separately in viewBack.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyOrderDetailActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStatus = null;
    target.btnGet = null;
    target.tvPriceInfo = null;
    target.goodsHolder = null;
    target.orderId = null;
    target.orderName = null;
    target.orderTime = null;
    target.imSrc = null;
    target.refreshImg = null;
    target.tvOrderNum = null;
    target.tvPointInfo = null;

    // Clears whatever listener each view holds at this point, including the chat listener that
    // bindOrderInfo may have put on btnGet.
    viewBtnStatus.setOnClickListener(null);
    viewBtnStatus = null;
    viewBtnGet.setOnClickListener(null);
    viewBtnGet = null;
    viewOrderRefresh.setOnClickListener(null);
    viewOrderRefresh = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    super.unbind();
  }
}
