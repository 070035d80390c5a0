/*
 * Connects SettlementActivity to its layout with ButterKnife. The constructor finds each view by
 * id, writes it into the activity's fields, and sends clicks on nine views to the activity's
 * onClick. Four of those clickable views (address layout, no-address row, add-code text and pay
 * button) are also activity fields; the other five only carry listeners. Each clickable view is
 * kept here so unbind can remove its listener. unbind can run only once: it nulls every bound
 * activity field before handing over to the base binding.
 */
package com.nordania.wnwd.ui.user.settlement;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class SettlementActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that to reject a second
   * call.
   */
  private SettlementActivity target;

  /**
   * This and the following View fields each hold one clickable view found in the constructor, kept
   * only so unbind can detach its listener.
   */
  private View viewGoodsBuyerAddr;

  private View viewNoneAddr;

  private View viewAddCode;

  private View viewGoodsPay;

  private View viewSelectPratice;

  private View viewPraticeComplete;

  private View viewGoodsReduce;

  private View viewGoodsAdd;

  private View viewBack;

  @UiThread
  public SettlementActivity_ViewBinding(SettlementActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettlementActivity_ViewBinding(final SettlementActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The address layout is found once and used as both the addrLayout field and a click source.
    // castView only checks the type of the view already found, rather than searching again.
    view = Utils.findRequiredView(source, R.id.goods_buyer_addr, "field 'addrLayout' and method 'onClick'");
    target.addrLayout = Utils.castView(view, R.id.goods_buyer_addr, "field 'addrLayout'", LinearLayout.class);
    viewGoodsBuyerAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType finds the view and checks its type in one step, failing with the
    // quoted field name if the id is missing or the view is of another class.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.goods_buyer_name, "field 'nameTv'", TextView.class);
    target.telephoneTv = Utils.findRequiredViewAsType(source, R.id.goods_buy_telphone, "field 'telephoneTv'", TextView.class);
    target.addrTv = Utils.findRequiredViewAsType(source, R.id.goods_buy_addr_detail, "field 'addrTv'", TextView.class);
    // The no-address row, like the address layout, is both a field and a click source; the
    // address, name, phone and no-address ids match those bound for FreeSettlementActivity.
    view = Utils.findRequiredView(source, R.id.settlement_user_noneaddr, "field 'noneAddrRelative' and method 'onClick'");
    target.noneAddrRelative = Utils.castView(view, R.id.settlement_user_noneaddr, "field 'noneAddrRelative'", RelativeLayout.class);
    viewNoneAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here to barTitleTv the views are display fields only, with no listeners attached.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'titleTv'", TextView.class);
    target.newPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_newprice_tv, "field 'newPriceTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.goods_price_tv, "field 'priceTv'", TextView.class);
    target.pointTv = Utils.findRequiredViewAsType(source, R.id.goods_points_tv, "field 'pointTv'", TextView.class);
    target.userPointTv = Utils.findRequiredViewAsType(source, R.id.user_points_tv, "field 'userPointTv'", TextView.class);
    target.usePointTv = Utils.findRequiredViewAsType(source, R.id.goods_use_points, "field 'usePointTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.goods_money_points, "field 'moneyTv'", TextView.class);
    target.selectImage = Utils.findRequiredViewAsType(source, R.id.goods_select_image, "field 'selectImage'", ImageView.class);
    target.pricePratice = Utils.findRequiredViewAsType(source, R.id.goods_pratice_price, "field 'pricePratice'", TextView.class);
    target.praCount = Utils.findRequiredViewAsType(source, R.id.goods_item_count, "field 'praCount'", TextView.class);
    target.praOldPrice = Utils.findRequiredViewAsType(source, R.id.goods_pratice_oldprice, "field 'praOldPrice'", TextView.class);
    target.recomCodeTv = Utils.findRequiredViewAsType(source, R.id.goods_recomment_code, "field 'recomCodeTv'", TextView.class);
    // goods_add_code is both the addCodeTv field and a click source.
    view = Utils.findRequiredView(source, R.id.goods_add_code, "field 'addCodeTv' and method 'onClick'");
    target.addCodeTv = Utils.castView(view, R.id.goods_add_code, "field 'addCodeTv'", TextView.class);
    viewAddCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.totalTV = Utils.findRequiredViewAsType(source, R.id.goods_total_money, "field 'totalTV'", TextView.class);
    target.praLayout = Utils.findRequiredViewAsType(source, R.id.goods_pratice, "field 'praLayout'", LinearLayout.class);
    target.preferentialLayout = Utils.findRequiredViewAsType(source, R.id.goods_preferential_msg, "field 'preferentialLayout'", LinearLayout.class);
    target.preferTv = Utils.findRequiredViewAsType(source, R.id.goods_preferential, "field 'preferTv'", TextView.class);
    target.preferMoneyTv = Utils.findRequiredViewAsType(source, R.id.goods_preferential_money, "field 'preferMoneyTv'", TextView.class);
    target.remindTv = Utils.findRequiredViewAsType(source, R.id.goods_remind_msg, "field 'remindTv'", TextView.class);
    target.goodCountLayout = Utils.findRequiredViewAsType(source, R.id.settlement_goods_count, "field 'goodCountLayout'", LinearLayout.class);
    target.goodsCountTv = Utils.findRequiredViewAsType(source, R.id.settlement_goods_num, "field 'goodsCountTv'", TextView.class);
    target.goodsCountRsTv = Utils.findRequiredViewAsType(source, R.id.goods_num_result, "field 'goodsCountRsTv'", TextView.class);
    target.barTitleTv = Utils.findRequiredViewAsType(source, R.id.head_bar_back_title, "field 'barTitleTv'", TextView.class);
    // The pay button is bound as goSignTv as well as for clicks, whereas the
    // FreeSettlementActivity binding attaches only a click listener to the same id.
    view = Utils.findRequiredView(source, R.id.goods_pay, "field 'goSignTv' and method 'onClick'");
    target.goSignTv = Utils.castView(view, R.id.goods_pay, "field 'goSignTv'", TextView.class);
    viewGoodsPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views only receive clicks and are not stored in the activity. Each
    // listener passes its own view to the shared onClick.
    view = Utils.findRequiredView(source, R.id.goods_select_pratice, "method 'onClick'");
    viewSelectPratice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_pratice_complete, "method 'onClick'");
    viewPraticeComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The reduce and add buttons are separate views with separate listeners, both routed to the
    // same onClick.
    view = Utils.findRequiredView(source, R.id.settlement_goods_reduce, "method 'onClick'");
    viewGoodsReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_goods_add, "method 'onClick'");
    viewGoodsAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // back is bound last; like the others, it calls onClick with the tapped view.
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
    SettlementActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound. After this, any later read of these fields
    // in the activity finds null.
    target.addrLayout = null;
    target.nameTv = null;
    target.telephoneTv = null;
    target.addrTv = null;
    target.noneAddrRelative = null;
    target.titleTv = null;
    target.newPriceTv = null;
    target.priceTv = null;
    target.pointTv = null;
    target.userPointTv = null;
    target.usePointTv = null;
    target.moneyTv = null;
    target.selectImage = null;
    target.pricePratice = null;
    target.praCount = null;
    target.praOldPrice = null;
    target.recomCodeTv = null;
    target.addCodeTv = null;
    target.totalTV = null;
    target.praLayout = null;
    target.preferentialLayout = null;
    target.preferTv = null;
    target.preferMoneyTv = null;
    target.remindTv = null;
    target.goodCountLayout = null;
    target.goodsCountTv = null;
    target.goodsCountRsTv = null;
    target.barTitleTv = null;
    target.goSignTv = null;

    // Removing the listeners drops the references they hold to the activity through target.
    viewGoodsBuyerAddr.setOnClickListener(null);
    viewGoodsBuyerAddr = null;
    viewNoneAddr.setOnClickListener(null);
    viewNoneAddr = null;
    viewAddCode.setOnClickListener(null);
    viewAddCode = null;
    viewGoodsPay.setOnClickListener(null);
    viewGoodsPay = null;
    viewSelectPratice.setOnClickListener(null);
    viewSelectPratice = null;
    viewPraticeComplete.setOnClickListener(null);
    viewPraticeComplete = null;
    viewGoodsReduce.setOnClickListener(null);
    viewGoodsReduce = null;
    viewGoodsAdd.setOnClickListener(null);
    viewGoodsAdd = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The base binding is unbound after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
