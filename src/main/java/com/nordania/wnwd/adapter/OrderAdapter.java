/*
 * Fills one order-list row per OrderMessage with the order id, a status label, the item count, the
 * total price with optional points, a nested list of goods rows, and up to two action buttons
 * whose text and click target depend on the order status. Status-button clicks go to the
 * OrderMessageListener passed to the six-argument constructor. Goods-row clicks go to an optional
 * OnGoodClickListener set later through setGoodClickListener. Because rows are reused, bindView
 * resets the goods container, the points tag and both buttons on every bind before setting them
 * for the current order.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.callback.OrderMessageListener;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.CourseSonInfo;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/**
 * 订单列表
 */

public class OrderAdapter extends BaseListAdapter<OrderMessage> {

    /**
     * Receives the cancel, pay and update actions from the status buttons; the click handlers in
     * bindView call it without a null check, so it has to be set before those buttons are clicked.
     */
    private OrderMessageListener callback;
    /**
     * Inflates one view_order_goods row for each good in bindView.
     */
    private LayoutInflater goodsInflater;
    private CourseSonInfo courseSonInfo;
    /**
     * May stay null, in which case goods rows ignore clicks.
     */
    private OnGoodClickListener goodClickListener;
    private int mode;

    /**
     * Leaves mode, callback and goodsInflater unset. bindView inflates goods rows with
     * goodsInflater and calls callback, so bound lists need the six-argument constructor.
     */
    public OrderAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    public OnGoodClickListener getGoodClickListener() {
        return goodClickListener;
    }

    /**
     * Receives both the whole order and the single good whose row was tapped.
     */
    public interface OnGoodClickListener {
        /**
         * 商品点击
         *
         * @param orderMessage 订单信息
         */
        void onGoodClick(OrderMessage orderMessage, OrderMessage.GoodMsg msg);
    }

    /**
     * Delegates to the three-argument constructor, then stores the mode, the action callback and
     * the inflater used for goods rows.
     */
    public OrderAdapter(Context context, List list, int layoutId, int mode, OrderMessageListener callback, LayoutInflater inflater) {
        this(context, list, layoutId);
        this.mode = mode;
        this.callback = callback;
        this.goodsInflater = inflater;
    }


    @Override
    public void bindView(ViewHolder holder, final OrderMessage obj) {

        TextView tvOrder = holder.getView(R.id.orderId);
        TextView tvOrderStatus = holder.getView(R.id.tv_order_status);
        TextView tvOrderPrice = holder.getView(R.id.tvPriceInfo);
        TextView tvOrderPriceBottomTag = holder.getView(R.id.tvPointInfo);
        TextView tvOrderNum = holder.getView(R.id.tv_order_num);

        tvOrder.setText("订单号：" + obj.getId());

        // Only statuses 0, 1, 2, 4 and 9 set a label here, and -2 skips the switch entirely.
        if (obj.getStatus() != -2) {
            switch (obj.getStatus()) {
                case 0:
                    tvOrderStatus.setText("待付款");
                    break;
                case 1:
                    tvOrderStatus.setText("待发货");
                    break;
                case 2:
                    tvOrderStatus.setText("待收货");
                    break;
                case 4:
                    tvOrderStatus.setText("已完成");
                    break;
                case 9:
                    tvOrderStatus.setText("已退货");
                    break;
            }
        }
        // Concatenating with an empty string turns the count into text, so setText does not treat
        // the number as a resource id.
        tvOrderNum.setText(obj.getItemCount() + "");
        tvOrderPrice.setText("￥" + obj.getPrice());
        // The points tag shows only for a positive value; for example, 30 points shows "+30积分".
        // Zero or less hides it, and hiding it explicitly clears a tag that a reused row left
        // visible.
        if (obj.getPoints() > 0) {
            tvOrderPriceBottomTag.setVisibility(View.VISIBLE);
            tvOrderPriceBottomTag.setText("+" + obj.getPoints() + "积分");
        } else {
            tvOrderPriceBottomTag.setVisibility(View.GONE);
        }

        LinearLayout linearLayout = holder.getView(R.id.goods);
        // Clearing first stops goods from an earlier binding of the same reused row from piling
        // up, so an order with two goods ends with exactly two child rows.
        linearLayout.removeAllViews();
        int size = obj.getList().size();
        for (int i = 0; i < size; i++) {
            // Inflated without a parent, so the layout params of the XML root are not kept, and
            // addView gives the row the container's default ones.
            LinearLayout goodLayout = (LinearLayout) goodsInflater.inflate(R.layout.view_order_goods, null);
            OrderMessage.GoodMsg goodMsg = obj.getList().get(i);
            TextView tvName = (TextView) goodLayout.findViewById(R.id.tvName);
            tvName.setText(goodMsg.getItemName());

            TextView tvNum = (TextView) goodLayout.findViewById(R.id.tvCount);
            tvNum.setText("x" + goodMsg.getItemCount());

            TextView tvNewPrice = (TextView) goodLayout.findViewById(R.id.tvPoint);
            tvNewPrice.setText("￥" + goodMsg.getNewPrice());

            TextView tvPrice = (TextView) goodLayout.findViewById(R.id.tvPrice);
            // The original price takes the int_price string resource as its prefix, while the new
            // price above uses a fixed currency sign.
            tvPrice.setText(context.getResources().getText(R.string.int_price).toString() + goodMsg.getPrice());
            // OR-ing keeps the paint's existing flags and adds the strike-through that marks the
            // original price.
            tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            goodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goodMsg is captured per loop pass, so each row reports its own good; the
                    // listener field is read at click time.
                    if (goodClickListener != null) {
                        goodClickListener.onGoodClick(obj, goodMsg);
                    }
                }
            });
            linearLayout.addView(goodLayout);
        }
        // Picks the label for the secondary button (btnStatus) by status; for example, status 0
        // gives order_tab_cancel, and unlisted statuses keep order_tab_nopay.
        int id = R.string.order_tab_nopay;
        switch (obj.getStatus()) {
            case 0:
                //待付款
                id = R.string.order_tab_cancel;
                break;
            case 1:
                //待发货
                id = R.string.order_tab_nosend;
                break;
            case 2:
                //待收货
                id = R.string.order_tab_noget;
                break;
            case 4:
                //已完成
                id = R.string.order_tab_done;
                break;
        }
        TextView tvStatus = holder.getView(R.id.btnStatus);
        tvStatus.setText(context.getResources().getString(id));
        // Every bind starts both buttons from a default: the secondary one hidden, and the main
        // one (btnGet) visible, disabled and reading "已支付". The branches below change only what
        // differs for their status, and disabling stops a listener left by an earlier binding from
        // firing.
        tvStatus.setVisibility(View.GONE);
        TextView tvStatus2 = holder.getView(R.id.btnGet);
        tvStatus2.setVisibility(View.VISIBLE);
        tvStatus2.setEnabled(false);
        tvStatus2.setText("已支付");
        // Status 2 enables the main button and routes it to callback.onOrderCancel, keeping the
        // text "已支付".
        if (obj.getStatus() == 2) {
            tvStatus2.setEnabled(true);
            tvStatus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onOrderCancel(obj);
                }
            });
        } else if (obj.getStatus() == 0) {
            // For status 0, the main button pays through callback.onOrderNew, and the secondary
            // button, shown in gray, calls callback.onOrderUpdate.
            tvStatus2.setEnabled(true);
            tvStatus2.setText("去支付");
            tvStatus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onOrderNew(obj);
                }
            });
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onOrderUpdate(obj);
                }
            });
        } else if (obj.getStatus() == 4) {
            // The text is set and then the button is hidden, so a finished order shows no action.
            tvStatus2.setText("交易已完成");
            tvStatus2.setVisibility(View.GONE);
        } else if (obj.getStatus() == 1) {
            // For status 1, the main button opens an external chat link through an ACTION_VIEW
            // intent.
            tvStatus2.setEnabled(true);
            tvStatus2.setText("联系客服");
            tvStatus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Failures while starting the activity, such as no app handling the URI,
                        // are caught and logged, so the click does not crash the list.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=12345678&version=1&src_type=web&web_src=http:://wpa.b.qq.com")));
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                }
            });
        } else if (obj.getStatus() == 9) {
            // Status 9 hides the main button and reuses the secondary one as a plain label, and
            // clearing its listener stops it calling onOrderUpdate from an earlier binding.
            tvStatus2.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("已退货");
            tvStatus.setOnClickListener(null);
        }

    }

    /**
     * Copies the id, name, url, price, length, buy flag and type of a CourseSonInfo into a new
     * CourseMenu, one field at a time.
     */
    private CourseMenu convertToMenu(CourseSonInfo info) {
        CourseMenu menu = new CourseMenu();
        menu.setId(info.getId());
        menu.setName(info.getName());
        menu.setUrl(info.getUrl());
        menu.setPrice(info.getPrice());
        menu.setLength(info.getLength());
        menu.setBuyFlag(info.getBuyFlag());
        menu.setType(info.getType());
        return menu;
    }

    /**
     * Rows already bound pick up the new listener too, because their click handlers read this
     * field only when clicked.
     */
    public void setGoodClickListener(OnGoodClickListener listener) {
        goodClickListener = listener;
    }

}
