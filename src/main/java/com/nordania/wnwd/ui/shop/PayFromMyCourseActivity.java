/*
 * Shows the payment screen for an existing order, whose price, id, name, points and related goods
 * arrive as intent extras. The user pays by WeChat (payType 0, the default) or Alipay (payType 1),
 * or submits the order directly when the price is zero. onCreate binds the views, publishes the
 * instance in the static activity field, reads the extras and starts a poll that re-fetches the
 * order every 5000 ms until onDestroy removes it. The pay button routes to requestWxPayOrder,
 * requestAliPayOrder or submitFreeOrder. The first two ask the server for signed payment data and
 * hand it to the matching SDK; the Alipay and free-order success paths open PayEntityActivity with
 * the order and goods in a Bundle.
 */
package com.nordania.wnwd.ui.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.CourseSonInfo;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.AliResult;
import com.nordania.wnwd.model.result.RefreshOrderResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.WxResult;
import com.nordania.wnwd.ui.user.mine.MyOrderDetailActivity;
import com.nordania.wnwd.util.AliPayResult;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;

public class PayFromMyCourseActivity extends AutoLayoutActivity {
    /**
     * Starts from the "price" extra and may be replaced by refreshOrder; a value of zero hides
     * both payment rows and makes the pay button submit a free order.
     */
    private float orderPrice;
    private String orderId;
    private String name;
    private String orderPoint;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.order)
    TextView order;
    @BindView(R.id.point)
    TextView point;
    @BindView(R.id.pay)
    Button pay;
    @BindView(R.id.pay1)
    LinearLayout pay1;
    @BindView(R.id.pay2)
    LinearLayout pay2;
    @BindView(R.id.select1)
    View select1;
    @BindView(R.id.select2)
    View select2;

    /**
     * 0 selects WeChat and 1 selects Alipay; only taps on pay1 and pay2 change it.
     */
    private int payType = 0;

    private IWXAPI wxApi;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points to this instance, so destroying an older instance does not clear a newer one.
     */
    public static Activity activity;

    private Goods goods;
    private CourseSonInfo courseSonInfo;
    private OrderMessage orderMessage;
    /**
     * Both are static and default to -1 when the extra is absent; goodsType is sent to signUrl as
     * a string, courseGoodsType goes into preferences and the Alipay success bundle.
     */
    public static int courseGoodsType;
    public static int goodsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        activity = this;
        readIntentExtras();
        // The first poll fires 5000 ms after creation, and pollRunnable then reposts itself.
        pollHandler.postDelayed(pollRunnable, 5000);
    }

    private void readIntentExtras() {
        // With no extras the bundle is null, and the getXxxExtra calls fall back to their defaults
        // (0.0f, null, -1).
        Bundle bundle = getIntent().getExtras();
        orderPrice = getIntent().getFloatExtra("price", 0.0f);
        orderId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        orderPoint = getIntent().getStringExtra("point");
        courseGoodsType = getIntent().getIntExtra("course_goods_type", -1);
        goodsType = getIntent().getIntExtra("goods_type", -1);

        // goods takes priority, so courseSonInfo is read only when there is no goods entry, and at
        // most one of the two is set here.
        if (bundle != null && bundle.getSerializable("goods_info_order_list") != null) {
            goods = (Goods) bundle.getSerializable("goods_info_order_list");
        } else if (bundle != null && bundle.getSerializable("goods_son_info_from_order_list") != null) {
            courseSonInfo = (CourseSonInfo) bundle.getSerializable("goods_son_info_from_order_list");
        }

        if (bundle != null && bundle.getSerializable("ordermessage") != null) {
            orderMessage = (OrderMessage) bundle.getSerializable("ordermessage");
        }
        price.setText("金额：￥" + orderPrice);
        order.setText("订单号：" + orderId);
        point.setText("积分：" + orderPoint);
        // For a free order the method rows are hidden, and the pay button then goes to
        // submitFreeOrder instead of a payment SDK.
        if (orderPrice == 0) {
            pay1.setVisibility(View.GONE);
            pay2.setVisibility(View.GONE);
        }
    }

    /**
     * Created during construction on the main thread, so it posts to the main looper and
     * refreshOrder runs on the UI thread.
     */
    Handler pollHandler = new Handler();
    Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            refreshOrder(false);
            // Reposting from inside run keeps the 5-second cycle going until removeCallbacks in
            // onDestroy stops it.
            pollHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollHandler != null & pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * 点击监听
     */
    @OnClick({R.id.pay, R.id.pay1, R.id.pay2, R.id.class_back_layout, R.id.class_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay:
                // The price check comes before payType, so a zero-price order ignores the selected
                // method.
                if (orderPrice == 0) {
                    submitFreeOrder();
                } else {
                    if (payType == 0) {
                        // The WeChat result is not handled in this class, so the order, goods,
                        // course info and course goods type are stored in preferences before the
                        // request, under keys such as goods_info_pay_activity that the Alipay
                        // success bundle also uses.
                        ObjectPrefs.putObject(context, "order_message", orderMessage);
                        ObjectPrefs.putObject(context, "goods_info_pay_activity", goods);
                        ObjectPrefs.putObject(context, "good_info_son_pay_activity", courseSonInfo);
                        PreferenceHelper.putInt("course_goods_type", courseGoodsType);
                        requestWxPayOrder();
                    } else {
                        requestAliPayOrder();
                    }
                }
                break;
            case R.id.pay1:
                // Only the indicator backgrounds change here; the payment starts when the pay
                // button is tapped.
                payType = 0;
                select1.setBackgroundResource(R.drawable.pay_select);
                select2.setBackgroundResource(R.drawable.pay_noselect);
                break;
            case R.id.pay2:
                payType = 1;
                select2.setBackgroundResource(R.drawable.pay_select);
                select1.setBackgroundResource(R.drawable.pay_noselect);
                break;
            case R.id.class_back_layout:
                // The toolbar back control opens the order detail before finishing, while the
                // hardware back key in onKeyDown only finishes.
                openOrderDetail();
                finish();
                break;
            case R.id.class_right:
                // Passing true makes refreshOrder show a success toast, which the background poll
                // does not.
                refreshOrder(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Value of Message.what that marks an Alipay result posted from payThread.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the raw result string returned by PayTask.pay.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("if_show", true);
                        // Unlike submitFreeOrder, this bundle carries course_goods_type and no
                        // is_pratice_order flag.
                        bundle.putInt("course_goods_type", courseGoodsType);
                        bundle.putSerializable("good_info_order_message", orderMessage);
                        if (goods != null) {
                            bundle.putSerializable("goods_info_pay_activity", goods);
                        } else if (courseSonInfo != null) {
                            bundle.putSerializable("good_info_son_pay_activity", courseSonInfo);
                        }
                        startActivityWithBundle(PayEntityActivity.class, bundle);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayFromMyCourseActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayFromMyCourseActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 调用支付宝支付
     */
    private void startAliPay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
        // result back through payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayFromMyCourseActivity.this);
                // 调用支付接口
                String result = alipay.pay(orderInfo, true);
                Log.d("Goower", "result:" + result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends the order with order_from set to 1 and request code 1.
     */
    private void openOrderDetail() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderMessage", orderMessage);
        bundle.putInt("order_from", 1);
        startActivityForResultWithExtras(MyOrderDetailActivity.class, bundle, 1);
    }

    /**
     * 请求支付宝支付订单
     */
    private void requestAliPayOrder() {
        showDefaultLoading();
        // Sends the order id, name, a fixed subject string, the price as a string and goodsType as
        // a string, so a missing goods_type extra goes out as "-1"; onSuccess passes the returned
        // data string to startAliPay.
        Call<AliResult> call = ApiClient.getApiService().signUrl(orderId,
                name,
                "示例书院商品",
                String.valueOf(orderPrice),
                goodsType + "");

        call.enqueue(new ApiCallback<AliResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(AliResult model) {
                startAliPay(model.getData());
            }

            @Override
            public void onFailed(AliResult model) {
                ToastUtil.show(context, model.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * 请求微信支付
     */
    private void requestWxPayOrder() {
        showDefaultLoading();
        // Unlike signUrl, the price goes out as a float and no goods type is sent; onSuccess hands
        // the returned payment fields to invokeWxPay.
        Call<WxResult> call = ApiClient.getApiService().createWxOrder(app.getCurrentUser().getUserId(),
                orderId,
                name,
                orderPrice);

        call.enqueue(new ApiCallback<WxResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(WxResult model) {
                invokeWxPay(model.getData());
            }

            @Override
            public void onFailed(WxResult model) {
                ToastUtil.show(context, model.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * 提交免费订单
     */
    public void submitFreeOrder() {
        showDefaultLoading();
        // A user id of -1 stops before any request, and the loading indicator just shown is
        // dismissed again.
        int userId = app.getCurrentUser().getUserId();
        if (userId == -1) {
            dismissLoading();
            return;
        }
        // Marks the order with status 1 without any payment SDK involved.
        Call<ResultBase> call = ApiClient.getApiService().updateOrderStatus(orderId, userId, 1);

        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBase model) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("if_show", true);
                bundle.putSerializable("good_info_order_message", orderMessage);
                if (goods != null) {
                    bundle.putSerializable("goods_info_pay_activity", goods);
                } else if (courseSonInfo != null) {
                    bundle.putSerializable("good_info_son_pay_activity", courseSonInfo);
                }
                if (orderMessage != null) {
                    bundle.putSerializable("good_info_order_message", orderMessage);
                }
                // An order type of 3 adds the is_pratice_order flag for PayEntityActivity.
                if (orderMessage != null && orderMessage.getOrderType() == 3) {
                    bundle.putBoolean("is_pratice_order", true);
                }
                startActivityWithBundle(PayEntityActivity.class, bundle);
            }

            @Override
            public void onFailed(ResultBase model) {
                ToastUtil.show(context, model.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * 刷新订单
     */
    private void refreshOrder(final boolean userAction) {
        // No loading indicator is shown, since this also runs from the background poll every 5
        // seconds.
        Call<RefreshOrderResult> call = ApiClient.getApiService().getOrderById(
                app.getCurrentUser().getUserId(),
                orderId);

        call.enqueue(new ApiCallback<RefreshOrderResult>() {
            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(RefreshOrderResult model) {
                // The labels are rewritten only when the server price differs from the current
                // one; for example, an extra of 0.0 with a server price of 99.0 updates all three
                // labels and sets orderPrice to 99.0, but rows hidden earlier stay hidden because
                // this branch only hides them.
                if (orderPrice != model.getData().getPrice()) {
                    price.setText("金额：￥" + model.getData().getPrice());
                    order.setText("订单号：" + model.getData().getId());
                    point.setText("积分：" + model.getData().getPoints());
                    orderPrice = model.getData().getPrice();
                    if (orderPrice == 0) {
                        pay1.setVisibility(View.GONE);
                        pay2.setVisibility(View.GONE);
                    }
                }
                // Only a refresh started from class_right confirms success with a toast.
                if(userAction){
                    ToastUtil.show(context, "刷新订单成功");
                }
            }

            @Override
            public void onFailed(RefreshOrderResult model) {
                ToastUtil.show(context, model.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    private void invokeWxPay(WxResult.Wx wx) {
        // The appId is kept in the static AppConstants.sharedStateValue and registered with WeChat
        // before any request is built.
        AppConstants.sharedStateValue = wx.appId;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        wxApi.registerApp(AppConstants.sharedStateValue);
        //判断是否支持微信支付
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
        // When the installed WeChat reports an API level below 0x22000001, the method stops with a
        // toast and no request is sent.
        if (!isPaySupported) {
            ToastUtil.show(context, "您目前安装的微信版本不支持支付");
            return;
        }
        // Every PayReq field comes from the server response, with pkg mapped to packageValue;
        // sendReq's boolean return is not checked.
        PayReq req = new PayReq();
        req.appId = wx.appId;
        req.partnerId = wx.partnerId;
        req.prepayId = wx.prepayId;
        req.nonceStr = wx.nonceStr;
        req.timeStamp = wx.timeStamp;
        req.packageValue = wx.pkg;
        req.sign = wx.paySign;
        wxApi.sendReq(req);
    }
}
