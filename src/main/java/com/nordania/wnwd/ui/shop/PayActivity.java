/*
 * Payment screen for one order. It reads the order, price and goods details from the launching
 * intent, shows the price, and lets the user pay through the Alipay SDK or the WeChat Open SDK.
 * Both payment rows first ask the app's API, through Retrofit, for signed payment data and then
 * hand that data to the matching SDK. Alipay's result comes back on a worker thread and reaches
 * the UI through handler, which opens PayEntityActivity on success. Cancelling opens the order
 * detail screen for a result and relays its cancel flag to this activity's caller with result code
 * 3.
 */
package com.nordania.wnwd.ui.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.nordania.wnwd.util.AliPayResult;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.CourseSonInfo;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.AliResult;
import com.nordania.wnwd.model.result.WxResult;
import com.nordania.wnwd.ui.user.mine.MyOrderDetailActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;

public class PayActivity extends AutoLayoutActivity {

    @BindView(R.id.order_outside) TextView outsideTv;
    @BindView(R.id.order_price) TextView priceTv;
    @BindView(R.id.order_cancel) TextView cancelTv;

    @BindView(R.id.pay_ali)LinearLayout aliPay;
    @BindView(R.id.wechat_pay)LinearLayout wechatPay;

    @BindView(R.id.select1)ImageView select1Img;
    @BindView(R.id.select2)ImageView select2Img;

    private float price;
    private String goodsId;
    private String goodsName;
    private String point;
    private int state = 0;
    private OrderMessage orderMessage;
    private Goods goods;
    private CourseSonInfo courseSon;
    /**
     * Static. Each launch overwrites these in initIntentData, so they hold the most recently
     * initialised PayActivity's values, or -1 when the intent lacks them.
     */
    public static int courseGoodsType;
    public static int goodsType;
    /**
     * Points at the latest instance; onDestroy clears it only if it still points at that same
     * instance.
     */
    public static Activity instance;
    private boolean praticeOrder;
    /**
     * True when launched from the order detail screen, in which case cancel just closes this
     * screen.
     */
    private boolean fromOrderDetail = false;
    private boolean cancelOrder = false;

    private IWXAPI wxApi;
    /**
     * orderMessage and its is_from_order_detail flag are read only when the extras carry an
     * orderMessage. goods takes precedence over courseSon, so at most one of them is set. Missing
     * extras fall back to a price of 0.0 and types of -1.
     */
    private void initIntentData(){
        instance = this;
        Bundle bundle = getIntent().getExtras();
        praticeOrder = getIntent().getBooleanExtra("is_pratice_order",false);
        if(bundle != null && bundle.getSerializable("orderMessage") != null){
            orderMessage = (OrderMessage) bundle.getSerializable("orderMessage");
            fromOrderDetail = bundle.getBoolean("is_from_order_detail",false);
        }
        if(bundle.getSerializable("goods_info_settlement") != null){
            goods = (Goods) bundle.getSerializable("goods_info_settlement");
        }else if(bundle.getSerializable("goods_son_info_settlement") != null){
            courseSon = (CourseSonInfo) bundle.getSerializable("goods_son_info_settlement");
        }
        price = getIntent().getFloatExtra("price",0.0f);
        goodsId = getIntent().getStringExtra("id");
        goodsName = getIntent().getStringExtra("name");
        point = getIntent().getStringExtra("point");
        courseGoodsType = getIntent().getIntExtra("course_goods_type",-1);
        goodsType = getIntent().getIntExtra("goods_type",-1);
        // Float concatenation prints Java's default form, so a price of 10 shows as ￥10.0 and 12.5
        // shows as ￥12.5.
        priceTv.setText("￥" + price);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_from_course);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        initIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
    private void requestAliPay(){
        showDefaultLoading();
        // The price is sent as String.valueOf(price), for example "10.0", and goodsType as its
        // decimal string. On success, the returned data string goes unchanged to launchAliPay.
        Call<AliResult> call = ApiClient.getApiService().signUrl(goodsId,goodsName,"晨星书院商品",String.valueOf(price),String.valueOf(goodsType));
        call.enqueue(new ApiCallback<AliResult>() {
            // onFinish hides the loading indicator. Failures and errors only show a toast, which
            // leaves the screen open for another attempt.
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(AliResult result) {
                launchAliPay(result.getData());
            }

            @Override
            public void onFailed(AliResult result) {
                ToastUtil.showToast(context,result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context,msg);
            }
        });
        runningCalls.add(call);
    }
    private void requestWxPay(){
        showDefaultLoading();
        // Unlike the Alipay request, this one sends the current user's id as an int and the price
        // as a float, and leaves out the goods type.
        Call<WxResult> call = ApiClient.getApiService().createWxOrder(app.getCurrentUser().getUserId().intValue(),goodsId,goodsName,price);
        call.enqueue(new ApiCallback<WxResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(WxResult result) {
                launchWxPay(result.getData());
            }

            @Override
            public void onFailed(WxResult result) {
                ToastUtil.showToast(context,result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context,msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * Built as a field of the activity, so it belongs to the thread that creates the activity, and
     * handleMessage runs there. Only what == 1, which launchAliPay posts, is acted on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int resultCode = msg.what;
            switch (resultCode) {
                case 1:
                    // msg.obj is the raw string returned by PayTask.pay; AliPayResult parses it to
                    // extract resultStatus.
                    AliPayResult result = new AliPayResult((String) msg.obj);
                    result.parseResult();
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The success bundle carries the order, the course type, whichever of
                        // goods or courseSon was set, and the practice flag.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("if_show", true);
                        bundle.putInt("course_goods_type", courseGoodsType);
                        bundle.putSerializable("good_info_order_message",orderMessage);
                        if(goods != null) {
                            bundle.putSerializable("goods_info_pay_activity", goods);
                        }
                        else if(courseSon != null) {
                            bundle.putSerializable("good_info_son_pay_activity", courseSon);
                        }
                        bundle.putBoolean("is_pratice_order",praticeOrder);
                        startActivityWithBundle(PayEntityActivity.class, bundle);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {//其他值是支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                default:
                    break;

            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches openOrderDetail. The detail screen's is_cancel_order flag, false
        // by default, is copied onto this activity's intent and returned with result code 3, and
        // the screen then closes.
        if (requestCode == 1 && resultCode ==RESULT_OK){
            cancelOrder = data.getBooleanExtra("is_cancel_order",false);
            getIntent().putExtra("is_cancel_order",cancelOrder);
            setResult(3,getIntent());
            finish();
        }
    }

    @OnClick({R.id.order_cancel,R.id.order_outside,R.id.pay_ali,R.id.wechat_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_outside:
                finish();
                overridePendingTransition(0, R.anim.add_pop_exit);
                break;
            case R.id.pay_ali:
              requestAliPay();
                break;
            case R.id.wechat_pay:
                // Saves the order state to preferences before the request, reusing the keys of the
                // Alipay success bundle; this class has no receiver for the WeChat result.
                ObjectPrefs.putObject(context,"order_message",orderMessage);
                ObjectPrefs.putObject(context,"goods_info_pay_activity",goods);
                ObjectPrefs.putObject(context,"good_info_son_pay_activity",courseSon);
                PreferenceHelper.putInt("course_goods_type",courseGoodsType);
                PreferenceHelper.putBoolean("isPraticeOrder",praticeOrder);
                requestWxPay();
                break;
            case R.id.order_cancel:
                if(fromOrderDetail){
                    finish();
                    overridePendingTransition(0, R.anim.add_pop_exit);
                }else{
                    openOrderDetail();
                }
                break;
        }
    }

    /**
     * PayTask.pay returns its result synchronously, so it runs on a new thread. The result string
     * is posted to handler as what = 1 instead of touching views from that thread.
     */
    private void launchAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(orderInfo, true);
                Log.d("Marlow", "result:" + result);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void openOrderDetail(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderMessage",orderMessage);
        bundle.putInt("order_from",1);
        startActivityForResultWithExtras(MyOrderDetailActivity.class,bundle,1);
    }

    /**
     * The server's app id is stored in AppConstants.sharedStateValue and used to register the API.
     * If the installed WeChat reports an API level below Build.PAY_SUPPORTED_SDK_INT, a toast is
     * shown and no request is sent.
     */
    private void launchWxPay(WxResult.Wx wx) {
        // 将该app注册到微信
        AppConstants.sharedStateValue = wx.appId;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(AppConstants.sharedStateValue);


        // 检查微信是否支持支付及支付版本
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            ToastUtil.showToast(context, "您目前安装的微信版本不支持支付");
            return;
        }

        // Each PayReq field, including the signature, is copied one-to-one from the server
        // response; pkg becomes packageValue.
        PayReq request = new PayReq();
        request.appId = wx.appId;
        request.partnerId = wx.partnerId;
        request.prepayId =  wx.prepayId;
        request.nonceStr =  wx.nonceStr;
        request.timeStamp = wx.timeStamp;
        request.packageValue = wx.pkg;
        request.sign = wx.paySign;
        wxApi.sendReq(request);
    }
}
