/*
 * Shows one order's details, lets the user cancel, pay for or confirm receipt of it depending on
 * its status, and polls the server for price changes. onCreate reads the order from the launching
 * intent, starts asynchronous lookups for the first item's goods or course data, draws everything
 * through bindOrderInfo and starts a five-second refresh loop that onDestroy stops. Paying needs
 * the goods or course data to have arrived first. Cancel and confirm calls finish the screen with
 * a result, as do the back button and the back key, whose extras tell the caller whether the order
 * was cancelled or changed.
 */
package com.nordania.wnwd.ui.user.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.CourseSonInfo;
import com.nordania.wnwd.model.CourseVideoResult;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.GetIdResult;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.model.result.RefreshOrderResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.ui.shop.PayActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.List;

import retrofit2.Call;

/**
 *
 *******************************************
 * 包路径：com.nordania.wnwd.ui.user.mine
 * 类描述：订单详情
 *******************************************
 */
public class MyOrderDetailActivity extends AutoLayoutActivity {

    /**
     * btnStatus and btnGet change meaning with the order status: bindOrderInfo sets their text and
     * visibility, and onClick checks the status again before acting.
     */
    @BindView(R.id.btnStatus)
    TextView btnStatus;
    @BindView(R.id.btnGet)
    TextView btnGet;

    @BindView(R.id.tvPriceInfo)
    TextView tvPriceInfo;

    @BindView(R.id.goods)
    LinearLayout goodsHolder;

    @BindView(R.id.orderId)
    TextView orderId;

    @BindView(R.id.orderName)
    TextView orderName;

    @BindView(R.id.orderTime)
    TextView orderTime;

    @BindView(R.id.im_src)
    ImageView imSrc;

    /**
     * Shown only for unpaid orders (status 0); a tap runs a manual refresh, which toasts even when
     * the price is unchanged.
     */
    @BindView(R.id.order_refresh)
    TextView refreshImg;

    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;

    @BindView(R.id.tvPointInfo)
    TextView tvPointInfo;

    /**
     * Assigned again on every bindOrderInfo call and used there to inflate one row per order item.
     */
    LayoutInflater inflater;

    private boolean hasIdResult = false;

    private GetIdResult idResult;

    /**
     * Filled by loadCourseInfo when its response arrives; stays null before that or if the request
     * fails, and the payment branch then falls back to the error toast.
     */
    private CourseSonInfo courseSonInfo;

    /**
     * Filled by loadGoodsInfo; when non-null it takes priority over courseSonInfo as the payment
     * payload and also supplies the goods_type extra.
     */
    private Goods goods;

    /**
     * Becomes true only when cancelOrder succeeds; reported to the caller under is_cancel_order.
     */
    private boolean isCancelOrder = false;

    /**
     * Set by onResume when a pending refresh marks the order as status 1; reported under
     * if_need_refresh on back.
     */
    private boolean orderChanged = false;

    private OrderMessage pendingOrder;

    private OrderMessage orderMessage;

    private List<OrderMessage.GoodMsg> goodMsgs;

    public static Activity activeInstance;

    /**
     * Read and reset in onResume: if it is true when this screen resumes, the order is redrawn as
     * status 1.
     */
    public static boolean needRefresh;

    private String pendingText;

    /**
     * Created with the activity on the main thread, so refreshTask runs there and may touch views
     * directly.
     */
    Handler handler = new Handler();

    /**
     * Holds -1 until bindOrderInfo stores the first real price; refreshOrder compares each new
     * price against it exactly to decide whether to redraw.
     */
    private float lastPrice = -1;

    @OnClick({R.id.btnStatus, R.id.btnGet, R.id.back, R.id.order_refresh})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnStatus:
                // Cancel is offered only while the order is unpaid; for other statuses this button
                // is hidden or only shows a label, so taps do nothing.
                if (orderMessage.getStatus() == 0) {
                    showCancelConfirm();
                }
                break;
            case R.id.btnGet:
                if (orderMessage.getStatus() == 0) {
                    Intent payment = new Intent(context, PayActivity.class);
                    payment.putExtra("id", orderMessage.getId());
                    payment.putExtra("price", orderMessage.getPrice());
                    payment.putExtra("name", orderMessage.getOrderName());
                    payment.putExtra("point", String.valueOf(orderMessage.getPoints()));

                    PreferenceHelper.putBoolean("is_from_goods_info", false);
                    if (orderMessage.getOrderType() == 1) {
                        // Picks course_goods_type from the order type and the first item. Order
                        // type 1 gives 1 if that item is complex, 3 if its type is 1 or 2, else 2.
                        // Order types 2, 3 and 4 give 4, 5 and 3. Example: order type 1, first
                        // item complex 0 and type 2, gives 3. Any other order type sends no value.
                        if (orderMessage.getList().get(0).getComplex() == 1) {
                            payment.putExtra("course_goods_type", 1);
                        } else if (orderMessage.getList().get(0).getType() == 1 || orderMessage.getList().get(0).getType() == 2) {
                            payment.putExtra("course_goods_type", 3);
                        } else {
                            payment.putExtra("course_goods_type", 2);
                        }
                    } else if (orderMessage.getOrderType() == 2) {
                        payment.putExtra("course_goods_type", 4);
                    } else if (orderMessage.getOrderType() == 3) {
                        payment.putExtra("course_goods_type", 5);
                    } else if (orderMessage.getOrderType() == 4) {
                        payment.putExtra("course_goods_type", 3);
                    }
                    if (goods != null) {
                        payment.putExtra("goods_type", goods.getVirtual());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderMessage", orderMessage);
                    bundle.putBoolean("is_from_order_detail", true);
                    // Goods data is preferred over course data. Both are loaded asynchronously in
                    // onCreate, so a tap before either response arrives, or after both failed,
                    // only shows a toast and starts no payment.
                    if (goods != null) {
                        bundle.putSerializable("goods_info_settlement", goods);
                    } else if (courseSonInfo != null) {
                        bundle.putSerializable("goods_son_info_settlement", courseSonInfo);
                    } else {
                        ToastUtil.showToast(context, "商品信息加载失败，请重试！");
                        return;
                    }
                    payment.putExtras(bundle);
                    startIntent(payment);
                    overridePendingTransition(R.anim.add_pop_enter, 0);
                } else if (orderMessage.getStatus() == 2) {
                    confirmReceive();
                }
                break;

            case R.id.back:
                // The same result extras as the back key in onKeyDown, so the list screen reacts
                // the same way however the user leaves.
                Intent intent = new Intent();
                intent.putExtra("is_cancel_order", isCancelOrder);
                intent.putExtra("if_need_refresh", orderChanged);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.order_refresh:
                refreshOrder(true);
                break;

        }
    }

    private void bindOrderInfo() {
        // Called from onCreate and again from onResume, so every step here must be safe to repeat:
        // texts are overwritten and the item rows are cleared before being rebuilt.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        orderId.setText("订单号：" + orderMessage.getId());
        orderName.setText("订单名：" + orderMessage.getOrderName());
        orderTime.setText("下单时间：" + orderMessage.getOrderDate());

        // 订单状态：0 待付款，1 待发货，2 待收货，4 已完成，9 已退货
        int status_res = R.string.order_tab_nopay;
        switch (orderMessage.getStatus()) {
            case 0:
                status_res = R.string.order_tab_nopay;
                break;

            case 1:
                status_res = R.string.order_tab_nosend;
                break;

            case 2:
                status_res = R.string.order_tab_noget;
                break;

            case 4:
                status_res = R.string.order_tab_done;
                break;

            case 9:
                status_res = R.string.order_tab_tuihuo;
                break;
            default:
                break;
        }

        btnStatus.setText(context.getResources().getString(status_res));

        // Each status decides which buttons show and what they say. Status 0 offers pay and cancel
        // plus the refresh view; status 2 offers confirm receipt; status 4 hides both buttons;
        // status 9 shows only a returned label.
        if (orderMessage.getStatus() == 2) {
            imSrc.setImageResource(R.drawable.ic_detail_waitreceive);
            btnGet.setEnabled(true);
            btnGet.setText("确认收货");
        } else if (orderMessage.getStatus() == 4) {
            imSrc.setImageResource(R.drawable.ic_detail_complete);
            btnStatus.setVisibility(View.GONE);
            btnGet.setText("交易已完成");
            btnGet.setVisibility(View.GONE);
        } else if (orderMessage.getStatus() == 0) {
            imSrc.setImageResource(R.drawable.ic_detail_topay);
            btnGet.setEnabled(true);
            btnGet.setText("去支付");
            btnStatus.setText("取消订单");
            refreshImg.setVisibility(View.VISIBLE);
        } else if (orderMessage.getStatus() == 1) {
            imSrc.setImageResource(R.drawable.ic_detail_waitsend);
            btnGet.setEnabled(true);
            btnGet.setText("联系客服");
            btnStatus.setVisibility(View.GONE);

            // This replaces the debounced listener set by the view binding, so for status 1 a tap
            // on btnGet opens a chat link through an ACTION_VIEW intent and never reaches onClick.
            // The replacement stays on the view after later rebinds.
            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=12345678&version=1&src_type=web&web_src=http:://wpa.b.qq.com")));
                }
            });

        } else if (orderMessage.getStatus() == 9) {
            imSrc.setImageResource(R.drawable.order_status_return);
            btnGet.setVisibility(View.GONE);
            btnStatus.setVisibility(View.VISIBLE);
            btnStatus.setText("已退货");
        }

        // Seeds the comparison baseline for refreshOrder, so the auto refresh redraws only when
        // the server price differs from what is on screen.
        lastPrice = orderMessage.getPrice();

        //检索订单内总数量
        tvOrderNum.setText(orderMessage.getItemCount() + "");
        //订单金额、积分
        tvPriceInfo.setText("￥" + orderMessage.getPrice());
        // The points line is made visible only when points are above zero; nothing here hides it
        // again, so once shown it stays visible.
        if (orderMessage.getPoints() > 0) {
            tvPointInfo.setVisibility(View.VISIBLE);
            tvPointInfo.setText("+" + orderMessage.getPoints() + "积分");
        }

        int size = orderMessage.getList().size();
        // Clearing first keeps repeated binds from stacking duplicate rows.
        goodsHolder.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_detail_goods, null);
            final OrderMessage.GoodMsg goodMsg = orderMessage.getList().get(i);
            TextView name = (TextView) layout.findViewById(R.id.tvName);
            name.setText(goodMsg.getItemName());
            TextView count = (TextView) layout.findViewById(R.id.tvCount);
            count.setText("x" + goodMsg.getItemCount());
            TextView point = (TextView) layout.findViewById(R.id.tvPoint);
            point.setText("￥" + goodMsg.getNewPrice());
            TextView price = (TextView) layout.findViewById(R.id.tvPrice);
            price.setText(context.getResources().getText(R.string.int_price).toString() + goodMsg.getPrice());
            // OR-ing keeps the paint's existing flags and adds strike-through, so the original
            // price is shown crossed out next to the new price in tvPoint.
            price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_goods_id", goodMsg.getItemId());
                    // Item taps open a detail screen only for order types 1 and 4. A non-complex
                    // item of type 1 or 2 opens the group detail, a complex item opens the complex
                    // screen, and anything else opens goods detail. Example: type 2 with complex 1
                    // goes to the complex screen. For other order types a tap does nothing.
                    if (orderMessage.getOrderType() == 1 || orderMessage.getOrderType() == 4) {
                        if ((goodMsg.getType() == 1 || goodMsg.getType() == 2) && goodMsg.getComplex() != 1) {
                            startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
                        } else {
                            if (goodMsg.getComplex() == 1) {
                                startActivityWithBundle(CourseComplexActivity.class, bundle);
                            } else {
                                startActivityWithBundle(GoodsDetailActivity.class, bundle);
                            }
                        }
                    }
                }
            });
            goodsHolder.addView(layout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // Static reference to the current instance. It is cleared in onDestroy.
        activeInstance = this;
        // getExtras() must not be null. order_from 1 reads the order straight from the extras
        // under orderMessage; order_from 0 reads it from a nested bundle under order. Callers must
        // send 0 or 1, because the code below reads orderMessage without a null check.
        int orderFrom = getIntent().getExtras().getInt("order_from", -1);
        if (orderFrom == 1) {
            Bundle bundle = getIntent().getExtras();
            pendingOrder = (OrderMessage) bundle.getSerializable("orderMessage");
            orderMessage = (OrderMessage) bundle.getSerializable("orderMessage");
        } else if (orderFrom == 0) {
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("bundle");
            orderMessage = (OrderMessage) bundle.getSerializable("order");
        }

        // Only the first item drives the lookups. Order types 1 and 4 fetch goods info and types 2
        // and 3 fetch course info, and both feed the payment button. An empty item list skips
        // every lookup, so payment would then show the error toast.
        if (orderMessage.getList().size() > 0) {
            goodMsgs = orderMessage.getList();
            if (orderMessage.getOrderType() == 1 || orderMessage.getOrderType() == 4) {
                loadGoodsInfo(goodMsgs.get(0).getItemId());
            } else if (orderMessage.getOrderType() == 2 || orderMessage.getOrderType() == 3) {
                loadCourseInfo(goodMsgs.get(0).getItemId());
            }
            loadCourseIdInfo(orderMessage.getList().get(0).getCourseId());
        }
        bindOrderInfo();

        // The first automatic refresh runs five seconds after creation; refreshTask then reposts
        // itself until onDestroy removes it.
        handler.postDelayed(refreshTask, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points at this instance, so a newer
        // instance that replaced it keeps its own reference.
        if (activeInstance == this) {
            activeInstance = null;
        }
        // Removing the pending callback stops the self-reposting loop, so no refresh is started
        // after the activity is destroyed.
        if (handler != null & refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed here, with the same result extras as the back
        // button; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("is_cancel_order", isCancelOrder);
            intent.putExtra("if_need_refresh", orderChanged);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // The order is forced to status 1 on the client side without a server call, then
            // redrawn, and the caller is told the order changed.
            if (orderMessage != null) {
                orderMessage.setStatus(1);
                bindOrderInfo();
                orderChanged = true;
            }
            needRefresh = false;
        }
    }

    private void loadCourseInfo(int courseId) {
        Call<CourseVideoResult> call = ApiClient.getApiService().getVideoGoodsInfo(courseId);
        call.enqueue(new ApiCallback<CourseVideoResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(CourseVideoResult result) {
                // Stores the course data for the payment payload only; nothing is redrawn, and
                // failure or error leaves the field null.
                courseSonInfo = result.getData();
            }

            @Override
            public void onFailed(CourseVideoResult result) {
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    private void loadGoodsInfo(int goodsId) {
        Call<GoodsInfoResult> call = ApiClient.getApiService().getGoodsInfo(goodsId);
        call.enqueue(new ApiCallback<GoodsInfoResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(GoodsInfoResult result) {
                // Stores the goods data for the payment payload and its virtual flag; failure or
                // error leaves the field null.
                goods = result.getData();
            }

            @Override
            public void onFailed(GoodsInfoResult result) {
                result.getCode().equals(3);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    private void loadCourseIdInfo(int courseId) {
        // Non-positive course ids skip the request entirely.
        if (courseId <= 0) return;
        Call<GetIdResult> call = ApiClient.getApiService().getItemIdByCourseId(courseId);
        call.enqueue(new ApiCallback<GetIdResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(GetIdResult result) {
                // The lookup result is kept together with a flag that marks it as having arrived.
                hasIdResult = true;
                idResult = result;
            }

            @Override
            public void onFailed(GetIdResult result) {
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * Copies the listed fields one by one into a new CourseMenu; info must not be null.
     */
    private CourseMenu toCourseMenu(CourseSonInfo info) {
        CourseMenu menu = new CourseMenu();
        menu.setId(info.getId());
        menu.setCourseId(info.getCourseId());
        menu.setName(info.getName());
        menu.setUrl(info.getUrl());
        menu.setPrice(info.getPrice());
        menu.setLength(info.getLength());
        menu.setBuyFlag(info.getBuyFlag());
        menu.setType(info.getType());
        menu.setLive(info.getLive());
        menu.setLiveUrl(info.getLiveUrl());
        menu.setVid(info.getVid());
        return menu;
    }

    private void showCancelConfirm() {
        AlertDialog alertDialog = new AlertDialog.Builder(MyOrderDetailActivity.this.context).setMessage("是否确认取消订单？")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button cancels; the negative button and a tap outside
                        // the dialog just close it.
                        cancelOrder();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void cancelOrder() {
        // The loading indicator is dismissed in onFinish, which covers success, failure and error
        // alike.
        showDefaultLoading();
        Call<ResultBase> call = ApiClient.getApiService().cancelOrder(orderMessage.getId(), app.getCurrentUser()
                .getUserId().intValue());
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBase result) {
                // On success the screen closes at once with if_need_refresh always true, unlike
                // the back path, which reports orderChanged.
                isCancelOrder = true;
                Intent intent = new Intent();
                intent.putExtra("is_cancel_order", isCancelOrder);
                intent.putExtra("if_need_refresh", true);
                intent.putExtra("index", 1);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });
        runningCalls.add(call);
    }

    public void confirmReceive() {
        showDefaultLoading();
        Call<ResultBase> call = ApiClient.getApiService().updateOrderStatus(orderMessage.getId(), app.getCurrentUser()
                .getUserId().intValue(), 4);
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBase result) {
                // On success the screen closes with if_need_refresh true and the current
                // isCancelOrder value.
                Intent intent = new Intent();
                intent.putExtra("if_need_refresh", true);
                intent.putExtra("index", 4);
                intent.putExtra("is_cancel_order", isCancelOrder);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });
        runningCalls.add(call);
    }

    //自动刷新
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            refreshOrder(false);
            // Reposting after each run spaces the starts five seconds apart whether or not the
            // previous response has arrived, so slow responses can overlap.
            handler.postDelayed(this, 5000);
        }
    };

    private void refreshOrder(final boolean flag) {
        Call<RefreshOrderResult> call = ApiClient.getApiService().getOrderById(app.getCurrentUser().getUserId()
                .intValue(), orderMessage.getId());
        call.enqueue(new ApiCallback<RefreshOrderResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(RefreshOrderResult result) {
                // The whole order is replaced by the server copy, but only the count, price and
                // points views are updated here; status texts and item rows keep what
                // bindOrderInfo last drew.
                orderMessage = result.getData();
                // Example: on screen 99.0, server 89.0, so the views update and a toast shows. If
                // the server also says 99.0, a toast shows only for a manual refresh, where flag
                // is true.
                if (lastPrice != orderMessage.getPrice()) {
                    lastPrice = orderMessage.getPrice();
                    //检索订单内总数量
                    tvOrderNum.setText(orderMessage.getItemCount() + "");
                    //订单金额、积分
                    tvPriceInfo.setText("￥" + orderMessage.getPrice());
                    if (orderMessage.getPoints() > 0) {
                        tvPointInfo.setVisibility(View.VISIBLE);
                        tvPointInfo.setText("+" + orderMessage.getPoints() + "积分");
                    }
                    ToastUtil.showToast(context, "刷新订单成功");
                } else if (flag) {
                    ToastUtil.showToast(context, "刷新订单成功");
                }
            }

            @Override
            public void onFailed(RefreshOrderResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });
        runningCalls.add(call);
    }
}
