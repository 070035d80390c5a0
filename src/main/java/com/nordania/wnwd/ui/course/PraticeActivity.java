/*
 * Shows the practice exercises of one course section and lets the user buy them or sign up for
 * free. onCreate reads the section id and group-buy flag from the intent and requests both the
 * exercise list and the goods info; each response updates the list adapter, the price label or the
 * buy button. A tap on the button branches on price: a paid item creates an order and opens
 * PayActivity, while a free one creates an order, sets its status to 1 and opens PayEntityActivity
 * for a result. A RESULT_OK from that screen sets the static returnedFromPay flag, and onResume
 * then reloads both requests.
 */
package com.nordania.wnwd.ui.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.TestItemAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.Answer;
import com.nordania.wnwd.model.CourseSonInfo;
import com.nordania.wnwd.model.GoodsMsg;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.params.PracticeItemParams;
import com.nordania.wnwd.model.result.OrderMessageResult;
import com.nordania.wnwd.model.result.PracticeItemResult;
import com.nordania.wnwd.model.result.PraticeGoodsInfoResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.shop.PayActivity;
import com.nordania.wnwd.ui.shop.PayEntityActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PraticeActivity extends AutoLayoutActivity {

    @BindView(R.id.top_bar)
    CommonTopBar topBar;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.pratice_go_buy)
    LinearLayout gobuyLayout;
    @BindView(R.id.course_service)
    TextView courseService;
    @BindView(R.id.course_detail_gosign)
    Button courseDetailGosign;
    @BindView(R.id.tv_practice_price)
    TextView tvPracticePrice;
    /**
     * Reassigned to the server's list on each non-empty load, so the adapter has to be handed the
     * new reference through setData.
     */
    List<TestItem> testItems = new ArrayList<>();
    List<Answer> answers;
    /**
     * Set from the exercise response; a value of 1, like a groupBuyFlag of 1, hides the buy bar,
     * and it is also passed to the adapter as its mode.
     */
    private int buyFlag;
    /**
     * Read once from the intent, -1 when the extra is absent; given to every new adapter and
     * checked alongside buyFlag.
     */
    private int groupBuyFlag;
    private TestItemAdapter2 adapter;

    /**
     * Null until the goods-info request succeeds; a tap on the buy button while it is null only
     * retries that request.
     */
    private CourseSonInfo goodsInfo;

    private int userId = -1;
    private int courseSonId = -1;
    private int quantity = 1;
    private int groupId = -1;
    private String remark;
    private String goodsJson;
    private int payType;
    /**
     * Holds exactly one entry after each goods-info success: the goods id with a count of 1.
     */
    private List<GoodsMsg> goodsMsgs = new ArrayList<>();

    /**
     * Static, so it outlives any one instance; set by a successful result from the pay screen and
     * cleared in onResume only once a reload has been started.
     */
    public static boolean returnedFromPay = false;
    /**
     * Points at the most recently created instance; onDestroy clears it only if it still points
     * here, so destroying an older instance cannot clear a newer one.
     */
    public static PraticeActivity instance;

    /**
     * Must run before initView, which reads groupBuyFlag; userId is taken from the current user
     * once here and reused by every loadPracticeItems call.
     */
    private void initData() {
        answers = new ArrayList<>();
        courseSonId = getIntent().getIntExtra("course_son_id", -1);
        groupBuyFlag = getIntent().getIntExtra("course_group_pratice_buyflag", -1);
        userId = app.getCurrentUser().getUserId();

        loadPracticeItems();
    }

    private void initView() {
        topBar.setBackBtnEnable(true);
        topBar.setBackAction(PraticeActivity.this, "exit");
        topBar.setTitleText("配套练习");
        adapter = new TestItemAdapter2(context, testItems, R.layout.view_course_practice, groupBuyFlag);
        listView.setAdapter(adapter);
        loadGoodsInfo(courseSonId);
    }

    /**
     * Replaces the adapter instead of updating it, then fetches the goods info again so the price
     * and button text follow any change.
     */
    private void refreshView() {
        adapter = new TestItemAdapter2(context, testItems, R.layout.view_course_practice, groupBuyFlag);
        listView.setAdapter(adapter);
        loadGoodsInfo(courseSonId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one payEntityOrder uses; every other result is ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                returnedFromPay = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pratice);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        instance = PraticeActivity.this;
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnedFromPay) {
            // Both -1 (no extra) and 0 count as no section; in that case the flag stays set and
            // the reload is tried again on the next resume.
            if (courseSonId != -1 && courseSonId != 0) {
                loadPracticeItems();
                refreshView();
                returnedFromPay = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.course_detail_gosign, R.id.course_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_detail_gosign:
                // The goods info may still be loading or may have failed; this retries the request
                // instead of ordering, so the user must tap again.
                if (goodsInfo == null) {
                    loadGoodsInfo(courseSonId);
                    break;
                }
                // A positive price takes the paid path through PayActivity; zero or less takes the
                // free path, which sets the order status to 1 first.
                if (goodsInfo.getNewPracticePrice() > 0) {
                    payForOrder();
                } else {
                    createOrder();
                }
                break;
            case R.id.course_service:
                // Opens an external chat link through ACTION_VIEW; startActivity needs an
                // installed app that handles this scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=12345678&version=1&src_type=web&web_src=http:://wpa.b.qq.com"));
                startActivity(intent);
                break;
        }
    }
    //请求商品详情

    private void loadGoodsInfo(int itemId) {
        // On success stores the goods info, shows its price after a yuan sign, picks the button
        // label by price and rebuilds goodsJson from a single-entry goodsMsgs, which payForOrder
        // later sends unchanged.
        ApiClient.getApiService().getPracticeGoodsInfo(itemId).enqueue(new ApiCallback<PraticeGoodsInfoResult>() {
            @Override
            public void onSuccess(PraticeGoodsInfoResult result) {
                goodsInfo = result.getData();
                tvPracticePrice.setText("￥" + goodsInfo.getNewPracticePrice());
                if (goodsInfo.getNewPracticePrice() > 0) {
                    courseDetailGosign.setText("购买配套解析");
                } else {
                    courseDetailGosign.setText("免费报名");
                }
                goodsMsgs.clear();
                GoodsMsg g = new GoodsMsg(goodsInfo.getId(), 1);
                goodsMsgs.add(g);
                buildGoodsJson();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(PraticeGoodsInfoResult result) {
                // A failure only shows the server's message; any goodsInfo from an earlier success
                // is kept.
                ToastUtil.show(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(context, message);
            }
        });
    }

    /**
     * Free path: rebuilds the goods JSON, creates the order and hands it to payEntityOrder; if the
     * response carries no order data, the flow stops without a message.
     */
    private void createOrder() {
        buildGoodsJson();//发送请求前 构造数据
        ApiClient.getApiService().addItemOrderNew(app.getCurrentUser().getUserId(),
                groupId, "", goodsJson, payType, quantity, remark).enqueue(new ApiCallback<OrderMessageResult>() {
            @Override
            public void onFailed(OrderMessageResult result) {
                ToastUtil.show(context, result.getMsg());
            }
            @Override
            public void onSuccess(OrderMessageResult result) {
                OrderMessage orderMessage = result.getData();
                if (orderMessage != null) {
                    payEntityOrder(orderMessage);
                }
            }
            @Override
            public void onError(String message) {
                ToastUtil.show(context, message);
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sets payType to 3 on every call, then serialises goodsMsgs as an array of itemId and
     * itemCount objects; one entry for goods 42 gives [{"itemId":42,"itemCount":1}]. On a
     * JSONException goodsJson stays empty.
     */
    private void buildGoodsJson() {
        payType = 3;
        goodsJson = "";
        try {
            JSONArray array = new JSONArray();
            for (int i = 0, size = goodsMsgs.size(); i < size; i++) {
                GoodsMsg g = goodsMsgs.get(i);
                JSONObject o = new JSONObject();
                o.put("itemId", g.getItemId());
                o.put("itemCount", g.getItemCount());
                array.put(o);
            }
            goodsJson = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadPracticeItems() {
        PracticeItemParams params = new PracticeItemParams(userId, courseSonId);
        // Only the first page is fetched: start 0, with the row count taken from the rows extra,
        // 10 by default.
        params.setRows(getIntent().getIntExtra("rows", 10));
        params.setStart(0);
        Call<PracticeItemResult> call = ApiClient.getApiService().getPracticeItems(params);
        call.enqueue(new ApiCallback<PracticeItemResult>() {
            @Override
            public void onSuccess(PracticeItemResult result) {
                buyFlag = result.getData().getBuyFlag();
                // The mode is updated even when the returned list is empty.
                adapter.setMode(buyFlag);
                List<TestItem> newItems = result.getData().getList();
                // A null or empty list keeps the items already shown.
                if (newItems != null && newItems.size() > 0) {
                    // Empties the previous list object before the field is pointed at the new one.
                    testItems.clear();
                    testItems = newItems;
                    adapter.setData(testItems);
                    adapter.notifyDataSetChanged();
                }
                // The bar is only ever hidden here; nothing in this class makes it visible again.
                if (buyFlag == 1 || groupBuyFlag == 1) {//购买状态
                    gobuyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(PracticeItemResult result) {
                ToastUtil.show(context, result.getMsg());
            }


            @Override
            public void onError(String message) {
                ToastUtil.show(context, message);
            }
        });
        runningCalls.add(call);
    }

    /**
     * Paid path: sends the goodsJson built by the goods-info success, the same step that sets
     * goodsInfo, which the button requires before calling this. The loading indicator shown here
     * is dismissed in onFinish, and on success PayActivity gets the order id, price, name and
     * points as a string, plus the order and goods info as serialised extras.
     */
    public void payForOrder() {
        showDefaultLoading();
        Call<OrderMessageResult> call = ApiClient.getApiService().addItemOrderNew(app.getCurrentUser().getUserId(),
                groupId, "", goodsJson, payType, quantity, remark);
        call.enqueue(new ApiCallback<OrderMessageResult>() {
            @Override
            public void onSuccess(OrderMessageResult result) {
                OrderMessage orderMsg = result.getData();
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("id", orderMsg.getId());
                intent.putExtra("price", orderMsg.getPrice());
                intent.putExtra("name", orderMsg.getOrderName());
                intent.putExtra("point", String.valueOf(orderMsg.getPoints()));
                intent.putExtra("is_pratice_order", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderMessage", orderMsg);
                bundle.putSerializable("goods_son_info_settlement", goodsInfo);
                intent.putExtras(bundle);
                startIntent(intent);
                // Runs after the start so the new screen uses the enter animation; 0 means no exit
                // animation for this one.
                PraticeActivity.this.overridePendingTransition(R.anim.add_pop_enter, 0);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onFailed(OrderMessageResult result) {
                ToastUtil.show(context, result.getMsg());
            }


            @Override
            public void onError(String message) {
                ToastUtil.show(context, message);
            }
        });
        runningCalls.add(call);
    }

    /**
     * Sets the order's status to 1 on the server and then on the local object, and opens
     * PayEntityActivity with request code 1 so that onActivityResult can flag a reload.
     */
    private void payEntityOrder(final OrderMessage orderMessage) {
        showDefaultLoading();
        ApiClient.getApiService().updateOrderStatus(orderMessage.getId(), app.getCurrentUser().getUserId(), 1).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                Intent intent = new Intent(context, PayEntityActivity.class);
                Bundle bundle = new Bundle();
                orderMessage.setStatus(1);
                bundle.putSerializable("good_info_order_message", orderMessage);
                bundle.putSerializable("pratice_goods_info", goodsInfo);
                bundle.putBoolean("is_pratice_order_pratice_activity", true);
                bundle.putBoolean("is_pratice_order", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.show(context, result.getMsg());
            }


            @Override
            public void onError(String message) {
                ToastUtil.show(context, message);
            }
        });
    }


}
