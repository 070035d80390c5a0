/*
 * Shows the checkout screen for a free item. It reads a Goods object from the launching intent,
 * shows its name and struck-through price, and fetches the user's saved addresses to pick one for
 * delivery. The chosen address lives in selectedAddr, which is set either by the address list
 * request or by the address picker's result. The addrReturned flag makes onResume skip one reload,
 * so a picked address is not overwritten. Tapping pay sends an order for one unit with the chosen
 * address id; a successful order is saved to preferences, then a status update call runs whose
 * success opens PayFreeActivity.
 */
package com.nordania.wnwd.ui.user.settlement;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.AddrsResult;
import com.nordania.wnwd.model.result.OrderMessageResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.shop.PayFreeActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.mine.MyAddrActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 免费结算页面
 */
public class FreeSettlementActivity extends AutoLayoutActivity {

    /**
     * Passed unchanged as the third argument of updateOrderStatus in startPayment; nothing in this
     * class changes it.
     */
    private static int payMode = 1;
    @BindView(R.id.goods_buyer_addr)
    LinearLayout addrLayout;
    @BindView(R.id.settlement_user_noneaddr)
    RelativeLayout noneAddrRelative;
    //收货人
    @BindView(R.id.goods_buyer_name)
    TextView nameTv;
    //联系电话
    @BindView(R.id.goods_buy_telphone)
    TextView telephoneTv;
    //联系地址
    @BindView(R.id.goods_buy_addr_detail)
    TextView addrTv;

    //课程名称
    @BindView(R.id.goods_name_tv)
    TextView courseTitleTv;
    //价格
    @BindView(R.id.goods_price_tv)
    TextView priceTv;
    @BindView(R.id.head_bar_back_title)
    TextView barTitleTv;
    /**
     * Not assigned anywhere in this class, so it keeps Java's default of 0; onClick launches the
     * address picker with it and onActivityResult compares against it.
     */
    private static int addrRequestCode;
    /**
     * The address an order is sent to. It stays null until a list request returns at least one
     * address or the picker returns one, and submitOrder refuses to send while it is null.
     */
    private AddrsResult.Addr selectedAddr = null;
    /**
     * Set when the picker returns an address and cleared by the next onResume, which then skips
     * reloading the list.
     */
    private boolean addrReturned = false;

    private void loadAddresses() {
        // Fetches the address list for the current user, so a logged-in user is expected here.
        Call<AddrsResult> call = ApiClient.getApiService().getUserAddressList(App.getInstance().getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<AddrsResult>() {
            @Override
            public void onFailed(AddrsResult ret) {
                ToastUtil.show(context, ret.getMsg());
            }

            @Override
            public void onSuccess(AddrsResult ret) {
                List<AddrsResult.Addr> addrs = ret.getData();
                int addrSize = addrs.size();
                // An empty list shows the no-address row instead and leaves selectedAddr as it
                // was.
                if (addrSize > 0) {
                    addrLayout.setVisibility(View.VISIBLE);
                    noneAddrRelative.setVisibility(View.GONE);
                    // The first address is shown, then any address flagged defaultAddr replaces
                    // it, and if several are flagged the last one wins: for [A, B(default),
                    // C(default)] selectedAddr ends as C, and for [A, B] it stays A.
                    for (int i = 0; i < addrSize; i++) {
                        AddrsResult.Addr addr = addrs.get(i);
                        //默认显示第一个地址
                        if (i == 0) {
                            showAddr(addr);
                            selectedAddr = addr;
                        }
                        //如果服务器选择了默认地址那么显示服务器默认地址
                        if (addr.defaultAddr) {
                            showAddr(addr);
                            selectedAddr = addr;
                        }
                    }
                } else {
                    addrLayout.setVisibility(View.GONE);
                    noneAddrRelative.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(context, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
        // The call is kept in runningCalls, a collection inherited from the base activity.
        runningCalls.add(call);
    }


    public static FreeSettlementActivity activeInstance;
    /**
     * The item being checked out, taken from the intent extra course_goods_info; showGoodsInfo,
     * onClick and startPayment all read it.
     */
    private Goods goods = null;
    private void readGoodsFromIntent(){
        // Expects the launching intent to carry extras. The address list is requested here only
        // when the Goods extra is present.
        Bundle bundle = getIntent().getExtras();
        Serializable course_goods_info = bundle.getSerializable("course_goods_info");
        if (course_goods_info != null) {
            goods = (Goods) course_goods_info;
            loadAddresses();
        }
    }

    /**
     * Opens the login screen for a result with request code 3; used when the order call reports
     * code 9.
     */
    private void openLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 3);
    }

    private void showGoodsInfo(){
        barTitleTv.setText(R.string.settlement_title);
        courseTitleTv.setText(goods.getName());
        // Concatenating with an empty string turns the numeric price into text before it is shown.
        priceTv.setText(goods.getPrice() + "");
        // Strike-through is added to the paint's existing flags.
        priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Only a result for the picker's request code, with result code 0 and a non-null data
        // intent, is read. The address is then rebuilt field by field from the returned extras.
        if (requestCode == addrRequestCode && resultCode == 0 && data != null) {
            addrReturned = true; // 防止onResume时再刷新一次地址显示
            Bundle bundle = data.getExtras();
            AddrsResult ret = new AddrsResult();
            // Addr is an inner class of AddrsResult, so an AddrsResult instance is created only to
            // serve as its enclosing object.
            AddrsResult.Addr addr = ret.new Addr();

            addr.id = bundle.getInt("id");
            addr.city = bundle.getString("city");
            addr.detail = bundle.getString("detail");
            addr.defaultAddr = bundle.getBoolean("defaultAddr");
            addr.username = bundle.getString("username");
            addr.phone = bundle.getString("phone");
            addr.memo = bundle.getString("memo");
            // The address view is shown even if the list was empty before, since a picked address
            // now exists.
            noneAddrRelative.setVisibility(View.GONE);
            addrLayout.setVisibility(View.VISIBLE);
            showAddr(addr);
            selectedAddr = addr;
        }
    }
    @OnClick({R.id.back, R.id.goods_buyer_addr, R.id.goods_pay, R.id.settlement_user_noneaddr})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.goods_buyer_addr:
                intent.setClass(context, MyAddrActivity.class);
                // Both address views open MyAddrActivity for a result with from_flag set; the
                // no-address row also sets from_flag_none_addr.
                intent.putExtra("from_flag", true);
                startActivityForResult(intent, addrRequestCode);
                break;
            case R.id.settlement_user_noneaddr:
                intent.setClass(context, MyAddrActivity.class);
                intent.putExtra("from_flag", true);
                intent.putExtra("from_flag_none_addr", true);
                startActivityForResult(intent, addrRequestCode);
                break;
            case R.id.goods_pay:
                // Submits the current item with a quantity of 1.
                submitOrder(goods.getId(),1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_settlement);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // Stored in a static field, so this instance stays reachable from anywhere until it is
        // destroyed or the field is overwritten by the next instance.
        activeInstance = this;
        // Goods must be read before showGoodsInfo, which reads its name and price.
        readGoodsFromIntent();
        showGoodsInfo();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the picker, onActivityResult runs before onResume, so the flag is
        // already set: it is reset here and the list is not reloaded, which keeps the picked
        // address. Otherwise the list is fetched again, including on the first resume after
        // onCreate.
        if (addrReturned) {
            addrReturned = !addrReturned;
        } else {
            loadAddresses();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points at this instance, so a newer instance's
        // registration survives an older one being destroyed.
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

    private void submitOrder(int id, int jsonCount){
        // Without an address, a toast asks the user to add one and no request is sent.
        if (selectedAddr == null) {
            ToastUtil.show(context, "请添加收货地址");
            return;
        }
        String list = "";
        // Builds a JSON array with one object. For example, id 42 and count 1 give
        // [{"itemId":42,"itemCount":1}]. If building fails, list stays the empty string and is
        // still sent.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("itemId", id);
            jsonObject.put("itemCount", jsonCount);
            jsonArray.put(jsonObject);
            list = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the user id, the selected address id and the item list; the remaining arguments
        // are fixed values.
        Call<OrderMessageResult> call = ApiClient.getApiService().addItemOrderNew(App.getInstance().getCurrentUser().getUserId(), selectedAddr.id, "", list, 1, 0, null);
        call.enqueue(new ApiCallback<OrderMessageResult>() {
            @Override
            public void onFailed(OrderMessageResult ret) {
                String s = ret.getCode();
                // Result code "9" gets a toast saying the account logged in on another device,
                // followed by the login screen; any other code shows the server's message.
                if (s.equals("9")) {
                    ToastUtil.show(FreeSettlementActivity.this.context, "您的账号在其他设备登陆，请重新登陆！");
                    FreeSettlementActivity.this.openLogin();
                } else {
                    ToastUtil.show(FreeSettlementActivity.this.context, ret.getMsg());
                }
            }

            @Override
            public void onSuccess(OrderMessageResult ret) {
                OrderMessage msg = ret.getData();
                // With non-null data, the order's id, name, phone, address, price and points are
                // saved as strings under order_success_* keys before the status call starts. Null
                // data does nothing.
                if (msg != null) {
                    PreferenceHelper.putString("order_success_id", msg.getId());
                    PreferenceHelper.putString("order_success_name", msg.getUsername());
                    PreferenceHelper.putString("order_success_phone", msg.getPhone());
                    PreferenceHelper.putString("order_success_addr", msg.getAddress());
                    PreferenceHelper.putString("order_success_price", String.valueOf(msg.getPrice()));
                    PreferenceHelper.putString("order_success_point", String.valueOf(msg.getPoints()));
                    //生成订单成功之后开始支付
                    startPayment(msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(context, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
        runningCalls.add(call);
    }

    private void showAddr(AddrsResult.Addr addr) {
        // The address line is a fixed label followed by city and detail with no separator. For
        // example, city "Hangzhou" and detail "1 Lake Road" show as 收货地址：Hangzhou1 Lake Road.
        nameTv.setText(addr.username.toString());
        telephoneTv.setText(addr.phone.toString());
        addrTv.setText("收货地址："+addr.city+addr.detail);
    }
    private void startPayment(final OrderMessage orderMessage) {
        // The loading indicator shown here is dismissed in onFinish, which runs whatever the
        // outcome.
        showDefaultLoading();
        Call<ResultBase> payment = ApiClient.getApiService().updateOrderStatus(orderMessage.getId(), App.getInstance().getCurrentUser().getUserId(), payMode);
        payment.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                final Intent intent = new Intent(context, PayFreeActivity.class);
                Bundle bundle = new Bundle();
                // The status is set to 1 on the local order object before it goes into the bundle.
                // PayFreeActivity therefore receives the order with that status, together with the
                // Goods and its complex value.
                orderMessage.setStatus(1);
                bundle.putSerializable("good_info_order_message", orderMessage);
                bundle.putSerializable("goods_info_complex", goods);
                bundle.putInt("goods_complex", goods.getComplex());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFailed(ResultBase resultBase) {
                ToastUtil.show(FreeSettlementActivity.this.context, resultBase.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(FreeSettlementActivity.this.context, errorMsg);
            }
        });
        runningCalls.add(payment);
    }

}
