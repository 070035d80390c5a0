/*
 * Connects FreeSettlementActivity to its layout with ButterKnife. The constructor looks up each
 * view by id and stores it in the activity's package-visible fields. For the four clickable views
 * it also attaches a listener that forwards to the activity's onClick, and it keeps those views
 * here. unbind clears the activity's view fields and detaches those listeners; it can run once,
 * and later calls throw.
 */
package com.nordania.wnwd.ui.user.settlement;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class FreeSettlementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FreeSettlementActivity target;

  private View viewGoodsBuyerAddr;

  private View viewNoneAddr;

  private View viewGoodsPay;

  private View viewBack;

  @UiThread
  public FreeSettlementActivity_ViewBinding(FreeSettlementActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeSettlementActivity_ViewBinding(final FreeSettlementActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field and method for that error. goods_buyer_addr serves both as the addrLayout field and as
    // a click source from this one lookup.
    view = Utils.findRequiredView(source, R.id.goods_buyer_addr, "field 'addrLayout' and method 'onClick'");
    target.addrLayout = Utils.castView(view, R.id.goods_buyer_addr, "field 'addrLayout'", LinearLayout.class);
    viewGoodsBuyerAddr = view;
    // DebouncingOnClickListener ignores clicks until its posted reset runs, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_user_noneaddr, "field 'noneAddrRelative' and method 'onClick'");
    target.noneAddrRelative = Utils.castView(view, R.id.settlement_user_noneaddr, "field 'noneAddrRelative'", RelativeLayout.class);
    viewNoneAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.goods_buyer_name, "field 'nameTv'", TextView.class);
    target.telephoneTv = Utils.findRequiredViewAsType(source, R.id.goods_buy_telphone, "field 'telephoneTv'", TextView.class);
    target.addrTv = Utils.findRequiredViewAsType(source, R.id.goods_buy_addr_detail, "field 'addrTv'", TextView.class);
    target.courseTitleTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'courseTitleTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.goods_price_tv, "field 'priceTv'", TextView.class);
    target.barTitleTv = Utils.findRequiredViewAsType(source, R.id.head_bar_back_title, "field 'barTitleTv'", TextView.class);
    // goods_pay and back have no field in the activity; each view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.goods_pay, "method 'onClick'");
    viewGoodsPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    FreeSettlementActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addrLayout = null;
    target.noneAddrRelative = null;
    target.nameTv = null;
    target.telephoneTv = null;
    target.addrTv = null;
    target.courseTitleTv = null;
    target.priceTv = null;
    target.barTitleTv = null;

    // Removing the listeners drops the references they hold to the activity through target.
    viewGoodsBuyerAddr.setOnClickListener(null);
    viewGoodsBuyerAddr = null;
    viewNoneAddr.setOnClickListener(null);
    viewNoneAddr = null;
    viewGoodsPay.setOnClickListener(null);
    viewGoodsPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    super.unbind();
  }
}
