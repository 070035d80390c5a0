/*
 * Runs a checkout screen for one item: a goods item, a course sub-item or a full practice set. The
 * intent extras pick the item and fix its order type and prices; onCreate then fetches the user's
 * points, and that response sets the first payable total. payableTotal is shared state that the
 * points response, the practice toggle, the quantity buttons and the recommend-code discount each
 * change in place, and updatePayButton relabels the pay button from it. Pressing pay does one of
 * three things: it re-fetches an existing order, creates a new one with addItemOrderNew, or, when
 * the total is not above zero, creates a free order and confirms it with updateOrderStatus. Paid
 * orders go to PayActivity for a result and free ones to PayFreeActivity, while the delivery
 * address comes from the server list or from MyAddrActivity's result.
 */
package com.nordania.wnwd.ui.user.settlement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.CourseSonInfo;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.GoodsMsg;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.AddrsResult;
import com.nordania.wnwd.model.result.IntyResult;
import com.nordania.wnwd.model.result.OrderMessageResult;
import com.nordania.wnwd.model.result.PraticeGoodsInfoResult;
import com.nordania.wnwd.model.result.PreferentailResult;
import com.nordania.wnwd.model.result.RefreshOrderResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.shop.PayActivity;
import com.nordania.wnwd.ui.shop.PayFreeActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.mine.MyAddrActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SettlementActivity extends AutoLayoutActivity {
    @BindView(R.id.head_bar_back_title)
    TextView barTitleTv;
    @BindView(R.id.goods_buyer_name)
    TextView nameTv;
    @BindView(R.id.goods_buy_telphone)
    TextView telephoneTv;
    @BindView(R.id.goods_buy_addr_detail)
    TextView addrTv;
    @BindView(R.id.goods_name_tv)
    TextView titleTv;
    @BindView(R.id.goods_newprice_tv)
    TextView newPriceTv;
    @BindView(R.id.goods_price_tv)
    TextView priceTv;
    @BindView(R.id.goods_points_tv)
    TextView pointTv;
    @BindView(R.id.user_points_tv)
    TextView userPointTv;
    @BindView(R.id.goods_use_points)
    TextView usePointTv;
    @BindView(R.id.goods_money_points)
    TextView moneyTv;
    @BindView(R.id.goods_pay)
    TextView goSignTv;
    @BindView(R.id.goods_total_money)
    TextView totalTV;
    @BindView(R.id.goods_preferential)
    TextView preferTv;
    @BindView(R.id.goods_preferential_money)
    TextView preferMoneyTv;
    @BindView(R.id.settlement_goods_count)
    LinearLayout goodCountLayout;
    @BindView(R.id.goods_num_result)
    TextView goodsCountRsTv;
    @BindView(R.id.goods_pratice)
    LinearLayout praLayout;
    @BindView(R.id.goods_select_image)
    ImageView selectImage;
    @BindView(R.id.goods_item_count)
    TextView praCount;
    @BindView(R.id.goods_pratice_oldprice)
    TextView praOldPrice;
    @BindView(R.id.goods_pratice_price)
    TextView pricePratice;
    @BindView(R.id.goods_remind_msg)
    TextView remindTv;
    @BindView(R.id.settlement_user_noneaddr)
    RelativeLayout noneAddrRelative;
    @BindView(R.id.goods_preferential_msg)
    LinearLayout preferentialLayout;
    @BindView(R.id.goods_buyer_addr)
    LinearLayout addrLayout;
    @BindView(R.id.goods_recomment_code)
    TextView recomCodeTv;
    @BindView(R.id.settlement_goods_num)
    TextView goodsCountTv;
    @BindView(R.id.goods_add_code)
    TextView addCodeTv;

    /**
     * Status value sent with updateOrderStatus when a free order is confirmed.
     */
    private static int pendingState = 1;
    /**
     * Request code used both to open MyAddrActivity and to recognise its answer in
     * onActivityResult.
     */
    private static int addrRequestCode;


    /**
     * Order from the last successful submit. While it is non-null and not cancelled, pay
     * re-fetches it instead of creating another, and a newly applied recommend code clears it so
     * the next pay creates a fresh order.
     */
    private OrderMessage orderMessage;
    /**
     * Amount to pay right now in currency units. Each price change adjusts it in place, and a
     * value not above zero sends the pay button down the free-order path.
     */
    private double payableTotal;
    private PopupWindow popupWindow;
    /**
     * Item list as a JSON array string, rebuilt by buildOrderItems right before each order
     * request.
     */
    private String orderItemsJson;
    /**
     * Recommend code that was last applied successfully. While it is null, changeGoodsCount
     * recomputes the total without a discount.
     */
    private String recommendCode;
    /**
     * Practice add-on of a course sub-item, filled from the loadPracticeInfo response; the
     * practice toggle reads its price when isGoodsCourse is false.
     */
    private CourseSonInfo practiceSonInfo;
    /**
     * Set in onCreate and cleared in onDestroy, but only while it still points to this screen.
     */
    public static SettlementActivity instance;


    private List<GoodsMsg> goodsMsgs = new ArrayList<GoodsMsg>();
    /**
     * Type passed through to PayActivity and PayFreeActivity. It is static, so a value from an
     * earlier launch stays when the extra is absent.
     */
    public static int courseGoodsType;
    private Goods goods = null;
    private CourseSonInfo courseSon = null;

    /**
     * Points the user holds, from the server. 100 points are worth one currency unit in every
     * deduction here.
     */
    private int userPoints;
    /**
     * Most points this item accepts per unit; it is 0 for a full practice set.
     */
    private int maxPoints;

    /**
     * Current selling price of the item, set by calculatePayable.
     */
    private double goodsPrice;
    /**
     * Former price, shown struck through when it is above zero.
     */
    private double listPrice;
    private AddrsResult.Addr selectedAddr = null;
    /**
     * Address id sent with the order; -1 means no address.
     */
    private int addrId = -1;
    /**
     * Order type sent to the server: 1 for goods, 2 for a course sub-item, 4 for a full practice
     * set.
     */
    private int orderType;
    /**
     * Sent with the order: 1 when the practice add-on is bought, 0 when it is not.
     */
    private int practiceChoice = 0;

    /**
     * Fraction of the total still paid after the recommend discount, for example 0.8. It is 0.0
     * until a code is applied.
     */
    private double discountRate = 0.0;
    /**
     * Money taken off by the current discount, kept so a new code can first add it back.
     */
    private double discountAmount = 0.0;


    private boolean practiceChecked = false;
    /**
     * True only for the goods extra; decides whether the practice price comes from goods or from
     * practiceSonInfo.
     */
    private boolean isGoodsCourse = false;
    private boolean isFullPractice = false;
    /**
     * Set when the user picks an address, so onRestart does not reload the list and overwrite the
     * pick with the default or first address.
     */
    private boolean addrReturned = false;
    private boolean refreshPending = false;

    private int payRequestCode = 2;
    /**
     * Set from PayActivity's result; when true, pay creates a new order instead of re-fetching the
     * old one.
     */
    private boolean isCancelOrder = false;



    /**
     * Takes the picked address from MyAddrActivity, or the cancel flag from PayActivity. The
     * address is accepted only with result code 0 and non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == addrRequestCode) {
            if (resultCode == 0) {
                if (data != null) {
                    addrReturned = true;
                    Bundle bundle = data.getExtras();
                    AddrsResult addrsResult = new AddrsResult();
                    // Addr is an inner class, so an AddrsResult instance is needed to build it
                    // from the returned extras.
                    AddrsResult.Addr addr = addrsResult.new Addr();
                    addr.id = bundle.getInt("id");
                    addr.city = bundle.getString("city");
                    addr.detail = bundle.getString("detail");
                    addr.defaultAddr = bundle.getBoolean("defaultAddr");
                    addr.username = bundle.getString("username");
                    addr.phone = bundle.getString("phone");
                    addr.memo = bundle.getString("memo");
                    noneAddrRelative.setVisibility(View.GONE);
                    addrLayout.setVisibility(View.VISIBLE);
                    showAddr(addr);
                    selectedAddr = addr;
                }
            }
        } else if (requestCode == payRequestCode && resultCode == Activity.RESULT_OK) {
            // nothing to update when the payment screen returns OK
        } else if (requestCode == payRequestCode && resultCode == 3) {
            // Result code 3 from the payment screen carries whether the order was cancelled; the
            // next pay press then submits a new order.
            isCancelOrder = data.getBooleanExtra("is_cancel_order", false);
        }
    }

    @OnClick({R.id.back, R.id.goods_add_code, R.id.goods_buyer_addr, R.id.goods_pay, R.id.goods_select_pratice, R.id.settlement_goods_reduce, R.id.settlement_goods_add, R.id.settlement_user_noneaddr, R.id.goods_pratice_complete})
    public void onClick(View v) {
        // Replaced only in the address cases; the other cases never use it.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.settlement_goods_reduce:
                changeGoodsCount(false);
                break;
            case R.id.settlement_goods_add:
                changeGoodsCount(true);
                break;
            case R.id.goods_add_code:
                showRecommendPopup();
                break;
            case R.id.goods_buyer_addr:
                intent = new Intent(context, MyAddrActivity.class);
                intent.putExtra("from_flag", true);
                startActivityForResult(intent, addrRequestCode);
                break;
            case R.id.goods_pay:
                // A positive total either re-fetches the existing order, which keeps the same
                // order id, or creates one. A total of zero or less goes to the free-order path.
                if (payableTotal > 0) {
                    if (orderMessage != null) {
                        if (!isCancelOrder) {
                            refreshOrder(orderMessage);
                        } else {
                            submitOrder();
                        }
                    } else {
                        submitOrder();
                    }
                } else {
                    //puayed 为0的话调用免费订单
                    placeFreeOrder();
                }
                break;
            case R.id.goods_select_pratice:
            case R.id.goods_pratice_complete:
                // Both the select row and the complete view flip the same practice choice.
                // Example: a total of 27.5 with a practice price of 10 becomes 37.5, and
                // unchecking returns it to 27.5.
                practiceChecked = !practiceChecked;
                if (practiceChecked) {
                    selectImage.setBackgroundResource(R.drawable.check);
                    if (isGoodsCourse) {
                        payableTotal = payableTotal + goods.getNewPracticePrice();
                        updatePayButton(payableTotal);
                    } else {
                        payableTotal = payableTotal + practiceSonInfo.getNewPrice();
                        updatePayButton(payableTotal);
                    }
                    practiceChoice = 1;
                } else {
                    if (isGoodsCourse) {
                        payableTotal = payableTotal - goods.getNewPracticePrice();
                        updatePayButton(payableTotal);
                    } else {
                        payableTotal = payableTotal - practiceSonInfo.getNewPrice();
                        updatePayButton(payableTotal);
                    }
                    selectImage.setBackgroundResource(R.drawable.nocheck);
                    practiceChoice = 0;
                }
                // Only the display is rounded here; payableTotal keeps the unrounded sum.
                totalTV.setText("合计：" + roundMoney(payableTotal));
                break;
            case R.id.settlement_user_noneaddr:
                intent = new Intent(context, MyAddrActivity.class);
                intent.putExtra("from_flag", true);
                intent.putExtra("from_flag_none_addr", true);
                startActivityForResult(intent, addrRequestCode);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        instance = this;
        readIntentExtras();
        loadUserPoints();
        showGoodsInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against an older screen being destroyed after a newer one has replaced instance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Addresses only matter for physical goods (virtual == 0). The flag is cleared after it has
        // skipped the reload once, so later restarts reload the list again.
        if (goods != null && goods.getVirtual() == 0) {
            if (addrReturned) {
                addrReturned = !addrReturned;
            } else {
                loadAddresses();
            }
        }
    }

    /**
     * Checks a recommend code with the server and, on success, replaces any earlier discount. The
     * popup is dismissed on success or on a repeated code, and stays open on failure or error.
     */
    private void applyRecommendCode(final String inputCode) {
        // Check if recommendation code is unchanged
        if (inputCode.equals(recommendCode)) {
            ToastUtil.showToast(context, "推荐码相同，不需要重新输入！");
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return;
        }

        // The discount changes the price, so an order created earlier must not be reused.
        orderMessage = null;

        showDefaultLoading();
        Call<PreferentailResult> call = ApiClient
                .getApiService().getDiscountInfo(inputCode);
        call.enqueue(new ApiCallback<PreferentailResult>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(PreferentailResult result) {
                PreferentailResult.Preferentail preferentail = result.getData();
                // When the total is at most 0.1, the popup closes and no discount is applied.
                if (payableTotal <= 0.1) {
                    popupWindow.dismiss();
                } else {
                    // Adds back the previous discount, so the new rate applies to the undiscounted
                    // total; on the first code discountAmount is 0.
                    payableTotal += discountAmount;
                    updatePayButton(payableTotal);

                    addCodeTv.setText("修改");
                    remindTv.setVisibility(View.GONE);
                    recomCodeTv.setText("" + inputCode);
                    recommendCode = inputCode;
                    preferentialLayout.setVisibility(View.VISIBLE);

                    discountRate = preferentail.getDiscount();
                    // Example: a total of 100 with discount 0.8 gives about 20 off, so 80 is
                    // payable; a later code of 0.9 first restores 100, then takes about 10 off.
                    discountAmount = (1.0 - preferentail.getDiscount()) * payableTotal;

                    // The label is the rate times ten, so 0.8 shows as "8.0折".
                    preferTv.setText(preferentail.getDiscount() * 10.0 + "折");
                    preferMoneyTv.setText("-￥" + roundMoney(discountAmount));
                    payableTotal = roundMoney(payableTotal - discountAmount);
                    updatePayButton(payableTotal);

                    totalTV.setText("合计：" + roundMoney(payableTotal));
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onFailure(PreferentailResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }


        });
        runningCalls.add(call);
    }

    /**
     * Creates the order with the same request as submitOrder, then always confirms it as free
     * instead of checking the returned price.
     */
    private void placeFreeOrder() {
        showDefaultLoading();
        buildOrderItems();
        Call<OrderMessageResult> call = ApiClient
                .getApiService().addItemOrderNew(app.getCurrentUser().getUserId(), addrId, "", orderItemsJson, orderType, practiceChoice, recommendCode);
        call.enqueue(new ApiCallback<OrderMessageResult>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(OrderMessageResult result) {
                orderMessage = result.getData();
                if (orderMessage != null) {
                    confirmFreeOrder(orderMessage.getId());
                }
            }

            @Override
            public void onFailure(OrderMessageResult result) {
                // Code "9" is treated as a login on another device and sends the user to the login
                // screen.
                if (result.getCode().equals("9")) {
                    ToastUtil.showToast(context, "您的账号在其他设备登陆，请重新登陆！");
                    goToLogin();
                } else {
                    ToastUtil.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }


        });
    }

    /**
     * Fetches the user's addresses and selects one. The first entry is taken, then any entry
     * flagged default replaces it, so with several defaults the last one wins. An empty list shows
     * the "no address" row instead.
     */
    private void loadAddresses() {
        Call<AddrsResult> call = ApiClient
                .getApiService().getUserAddressList(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<AddrsResult>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(AddrsResult result) {
                List<AddrsResult.Addr> addrs = result.getData();
                int length = addrs.size();
                if (length > 0) {
                    addrLayout.setVisibility(View.VISIBLE);
                    noneAddrRelative.setVisibility(View.GONE);
                    for (int i = 0; i < length; i++) {
                        AddrsResult.Addr addr = addrs.get(i);
                        if (i == 0) {
                            showAddr(addr);
                            selectedAddr = addr;
                        }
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
            public void onFailure(AddrsResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }


        });
        runningCalls.add(call);
    }

    /**
     * Reads which item is bought. The three extras are checked in order and only the first present
     * one applies. Each branch puts exactly one item with count 1 into goodsMsgs and sets the
     * order type and points limit.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // -1 marks the extra as absent, which leaves the static value from before untouched.
        if (bundle != null && bundle.getInt("course_goods_type", -1) != -1) {
            courseGoodsType = bundle.getInt("course_goods_type");
        }
        if (bundle != null && bundle.getSerializable("course_goods_info") != null) {
            goods = (Goods) bundle.getSerializable("course_goods_info");
            isGoodsCourse = true;
            goodsMsgs.clear();
            GoodsMsg goodsMsg = new GoodsMsg(goods.getId(), 1);
            goodsMsgs.add(goodsMsg);
            orderType = 1;
            maxPoints = goods.getPoints();
            // The practice and no-address rows start hidden; the branches below show them only
            // where they apply.
            praLayout.setVisibility(View.GONE);
            noneAddrRelative.setVisibility(View.GONE);
            // Goods that have practice show the practice row and do not load addresses, even when
            // virtual == 0.
            if (goods.isHasPractice()) {
                praLayout.setVisibility(View.VISIBLE);
                showPracticeInfo(goods);
            } else if (goods.getVirtual() == 0) {
                loadAddresses();
                if (goods.getComplex() != 1) {
                    goodCountLayout.setVisibility(View.VISIBLE);
                }
            }

        } else if (bundle != null
                && bundle.getSerializable("course_son_goods_info") != null) {
            courseSon = (CourseSonInfo) bundle
                    .getSerializable("course_son_goods_info");
            isGoodsCourse = false;
            goodsMsgs.clear();
            GoodsMsg goodsMsg = new GoodsMsg(courseSon.getId(), 1);
            goodsMsgs.add(goodsMsg);
            orderType = 2;
            // The practice row stays hidden in both cases; loadPracticeInfo shows it once its
            // response arrives.
            if (courseSon.isHasPractice()) {
                loadPracticeInfo(courseSon.getId());
                praLayout.setVisibility(View.GONE);
            } else {
                praLayout.setVisibility(View.GONE);
            }
            maxPoints = courseSon.getPoints();
        } else if (bundle != null
                && bundle.getSerializable("course_goods_info_pratice") != null) {
            goods = (Goods) bundle.getSerializable("course_goods_info_pratice");
            goodsMsgs.clear();
            GoodsMsg goodsMsg = new GoodsMsg(goods.getId(), 1);
            goodsMsgs.add(goodsMsg);

            isFullPractice = true;
            orderType = 4;
            // A full practice set takes no points, is always bought with practice, and sends no
            // address.
            maxPoints = 0;
            practiceChoice = 1;
            addrId = -1;
            praLayout.setVisibility(View.GONE);
            pointTv.setVisibility(View.GONE);
            praLayout.setVisibility(View.GONE);
            noneAddrRelative.setVisibility(View.GONE);
        }

        // Must run last, since it depends on which of goods, courseSon and isFullPractice the
        // branches above set.
        calculatePayable();
    }

    /**
     * Sets goodsPrice and listPrice from whichever item is present. When neither or both are set,
     * both stay 0.0, and the item shows as free.
     */
    private void calculatePayable() {
        if (goods == null && courseSon != null) {
            goodsPrice = courseSon.getNewPrice();
            listPrice = courseSon.getPrice();
        } else if (goods != null && courseSon == null) {
            if (isFullPractice) {
                goodsPrice = goods.getNewPracticePrice();
                listPrice = goods.getPracticePrice();
            } else {
                goodsPrice = goods.getNewPrice();
                listPrice = goods.getPrice();
            }
        }
    }

    /**
     * Builds orderItemsJson, for example [{"itemId":12,"itemCount":2}]. It also takes addrId from
     * the selected address; without one, the earlier addrId is kept, starting at -1.
     */
    private void buildOrderItems() {
        if (selectedAddr != null) {
            addrId = selectedAddr.id;
        }
        // Reset first, so a JSONException leaves an empty string instead of a stale list.
        orderItemsJson = "";
        try {
            JSONArray array = new JSONArray();
            int msgSize = goodsMsgs.size();
            for (int i = 0; i < msgSize; i++) {
                GoodsMsg item = goodsMsgs.get(i);
                JSONObject json = new JSONObject();
                json.put("itemId", item.getItemId());
                json.put("itemCount", item.getItemCount());
                array.put(json);
            }
            orderItemsJson = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's points and sets the starting total from them. Points deducted are the
     * smaller of the user's points and maxPoints.
     */
    private void loadUserPoints() {
        showDefaultLoading();
        Call<IntyResult> call = ApiClient
                .getApiService().getUserPointInfo(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<IntyResult>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(IntyResult result) {
                int pointsDeduct;
                userPoints = result.getData().total;
                userPointTv.setText("可用积分" + userPoints);
                if (userPoints >= maxPoints) {
                    pointsDeduct = maxPoints;
                } else {
                    pointsDeduct = userPoints;
                }
                usePointTv.setText("本次抵用" + pointsDeduct);
                // Example: 250 points held, a limit of 300 and a price of 30 give a deduction of
                // 250, which is 2.5 off, so 27.5 is payable.
                double deductAmount = pointsDeduct / 100.0;
                moneyTv.setText("抵扣￥" + roundOneDecimal(deductAmount));
                payableTotal = goodsPrice - deductAmount;
                totalTV.setText("合计：" + roundMoney(payableTotal));
                updatePayButton(payableTotal);
            }

            @Override
            public void onFailure(IntyResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }


        });
        runningCalls.add(call);
    }

    /**
     * Opens the login screen with request code 3.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Fills the price and title rows from goodsPrice, listPrice and the item. A price of zero or
     * less shows the free label and the free sign-up button text.
     */
    private void showGoodsInfo() {
        barTitleTv.setText(R.string.settlement_title);
        if (goodsPrice > 0) {
            newPriceTv.setText("￥" + roundMoney(goodsPrice));
            newPriceTv.setTextColor(context.getResources().getColor(R.color.text_red));
        } else {
            newPriceTv.setText("免费");
            newPriceTv.setTextColor(context.getResources().getColor(R.color.course_menu_free));
            goSignTv.setText("免费报名");
        }
        if (listPrice > 0) {
            // The former price is shown unrounded with a strike-through paint flag.
            priceTv.setText("￥" + listPrice);
            priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceTv.setVisibility(View.GONE);
        }

        if (goods == null && courseSon != null) {
            titleTv.setText(courseSon.getName().toString());
            if (courseSon.getPoints() > 0) {
                // Shows the most money the item's points can cover, for example 350 points as 3.5.
                pointTv.setText("积分可抵￥" + roundOneDecimal(courseSon.getPoints() / 100.0));
                pointTv.setVisibility(View.VISIBLE);
            } else {
                pointTv.setVisibility(View.GONE);
            }
        } else if (goods != null && courseSon == null) {
            if (isFullPractice) {
                titleTv.setText("[全套解析]" + goods.getName().toString());
            } else {
                titleTv.setText(goods.getName().toString());
                if (goods.getPoints() > 0) {
                    pointTv.setText("积分可抵￥" + roundOneDecimal(goods.getPoints() / 100.0));
                    pointTv.setVisibility(View.VISIBLE);
                } else {
                    pointTv.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Builds a new centred popup each time for entering a recommend code. The window is dimmed to
     * 0.7 while it shows, and the dismiss listener restores full opacity.
     */
    private void showRecommendPopup() {
        View popView = LayoutInflater.from(this).inflate(
                R.layout.layout_setttlement_pop, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        View parView = getWindow().getDecorView();
        setWindowAlpha(0.7f);
        ImageView closeImg = (ImageView) popView
                .findViewById(R.id.recommend_close);
        TextView sureTv = (TextView) popView
                .findViewById(R.id.recommend_sure);
        final EditText codeEt = (EditText) popView
                .findViewById(R.id.recommend_inpit_code);
        closeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String code = codeEt.getText().toString().trim();
                // The code is compared with the user's own id in string form and with their
                // telephone number.
                if (code.equals(app.getCurrentUser().getUserId() + "")
                        || code.equals(app.getCurrentUser().getTelephone())) {
                    ToastUtil.showToast(context, "不能输入自己推荐码哦！");
                } else if (!isNumeric(code) || code.length() > 11) {
                    ToastUtil.showToast(context, "请输入正确推荐码");
                } else {
                    applyRecommendCode(codeEt.getText().toString().trim());
                }

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(parView, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns true when every character is a digit 0 to 9; since the pattern allows zero digits,
     * an empty string also returns true.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Fetches the practice add-on of a course sub-item, stores it and shows the practice row.
     * Failures and errors are silent, and no loading indicator is shown.
     */
    private void loadPracticeInfo(int goodId) {
        Call<PraticeGoodsInfoResult> call = ApiClient.getApiService().getPracticeGoodsInfo(goodId);
        call.enqueue(new ApiCallback<PraticeGoodsInfoResult>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(PraticeGoodsInfoResult result) {
                practiceSonInfo = result.getData();
                showPracticeInfo(practiceSonInfo);
                praLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(PraticeGoodsInfoResult result) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Only relabels the pay button; the payable amount stays unchanged.
     */
    private void updatePayButton(double payableTotal) {
        if (payableTotal > 0) {
            goSignTv.setText("立即支付");
        } else {
            goSignTv.setText("免费报名");
        }
    }

    /**
     * Re-reads an existing order by id, so PayActivity gets the server's current data, then opens
     * it.
     */
    private void refreshOrder(OrderMessage orderMessage) {
        showDefaultLoading();
        Call<RefreshOrderResult> call = ApiClient
                .getApiService().getOrderById(app.getCurrentUser().getUserId(),
                        orderMessage.getId());
        call.enqueue(new ApiCallback<RefreshOrderResult>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(RefreshOrderResult result) {
                SettlementActivity.this.orderMessage = result.getData();
                goToPay(SettlementActivity.this.orderMessage);
            }

            @Override
            public void onFailure(RefreshOrderResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }
        });

        runningCalls.add(call);
    }

    /**
     * Marks a created order with pendingState and then opens PayFreeActivity. A positive order
     * price passes only the item; otherwise it passes the order message, type and a show flag.
     */
    private void confirmFreeOrder(String orderId) {
        showDefaultLoading();
        Call<ResultBase> call = ApiClient
                .getApiService().updateOrderStatus(orderId,
                        app.getCurrentUser().getUserId(), pendingState);
        call.enqueue(new ApiCallback<ResultBase>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBase result) {
                Bundle bundle = new Bundle();
                if (orderMessage.getPrice() > 0) {
                    if (goods != null) {
                        bundle.putSerializable("goods_detail_info", goods);
                        bundle.putInt("order_type", orderType);
                    } else if (courseSon != null) {
                        bundle.putSerializable("goods_son_detail_info", courseSon);
                    }
                } else {
                    bundle.putSerializable("good_info_order_message", orderMessage);
                    bundle.putInt("course_goods_type", courseGoodsType);
                    bundle.putBoolean("if_show", true);
                    if (goods != null) {
                        bundle.putSerializable("goods_info_pay_activity", goods);
                    } else if (courseSon != null) {
                        bundle.putSerializable("good_info_son_pay_activity",
                                courseSon);
                    }

                }
                startActivityWithBundle(PayFreeActivity.class, bundle);
            }

            @Override
            public void onFailure(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }


        });
    }

    /**
     * Fills the practice row from either a CourseSonInfo, which is also stored in practiceSonInfo,
     * or a Goods; any other object is ignored.
     */
    private void showPracticeInfo(Object object) {
        if (object instanceof CourseSonInfo) {
            practiceSonInfo = (CourseSonInfo) object;
            praCount.setText("(" + practiceSonInfo.getPracticeCount() + "题)");
            pricePratice.setText("￥" + practiceSonInfo.getNewPrice());
            praOldPrice.setText("￥" + practiceSonInfo.getPrice());
            praOldPrice.getPaint().setFlags(praOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (object instanceof Goods) {
            Goods goods = (Goods) object;
            praCount.setText("(" + goods.getPracticeCount() + "题)");
            pricePratice.setText("￥" + goods.getNewPracticePrice());
            praOldPrice.setText("￥" + goods.getPracticePrice());
            praOldPrice.getPaint().setFlags(praOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    /**
     * Rounds half up to two decimals, for example 3.456 becomes 345.6, then 346, then 3.46.
     */
    private double roundMoney(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /**
     * Creates an order from the current items, address, practice choice and recommend code. The
     * server's price then decides between PayActivity and the free confirmation.
     */
    private void submitOrder() {
        showDefaultLoading();
        buildOrderItems();
        Call<OrderMessageResult> call = ApiClient
                .getApiService().addItemOrderNew(app.getCurrentUser().getUserId(), addrId, "", orderItemsJson, orderType, practiceChoice, recommendCode);
        call.enqueue(new ApiCallback<OrderMessageResult>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(OrderMessageResult result) {
                orderMessage = result.getData();
                // A freshly created order is not cancelled, so the next pay press may re-fetch it.
                isCancelOrder = false;
                if (orderMessage.getPrice() > 0) {
                    goToPay(orderMessage);
                } else {
                    confirmFreeOrder(orderMessage.getId());
                }

            }

            @Override
            public void onFailure(OrderMessageResult result) {
                if (result.getCode().equals("9")) {
                    ToastUtil.showToast(context, "请重新登陆");
                    goToLogin();
                } else {
                    ToastUtil.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }


        });
        runningCalls.add(call);
    }

    /**
     * Opens PayActivity for a result with the order's id, price, name and points, plus the item.
     * The goods type is added only when a goods item exists.
     */
    private void goToPay(OrderMessage order) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("id", order.getId());
        intent.putExtra("price", order.getPrice());
        intent.putExtra("name", order.getOrderName());
        intent.putExtra("point", String.valueOf(order.getPoints()));
        intent.putExtra("course_goods_type", courseGoodsType);
        if (goods != null) {
            intent.putExtra("goods_type", goods.getVirtual());
        }
        // Stored preference flag telling later screens that payment started from a goods purchase.
        PreferenceHelper.putBoolean("is_from_goods_info", true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderMessage", order);
        if (goods != null && courseSon == null) {
            bundle.putSerializable("goods_info_settlement", goods);
        } else if (courseSon != null && goods == null) {
            bundle.putSerializable("goods_son_info_settlement", courseSon);
        }
        intent.putExtras(bundle);
        startIntentForResult(intent, payRequestCode);
        overridePendingTransition(R.anim.add_pop_enter, 0);
    }

    /**
     * Shows the receiver's name and phone, with city and detail joined into one address line.
     */
    private void showAddr(AddrsResult.Addr addr) {
        nameTv.setText(addr.username.toString());
        telephoneTv.setText(addr.phone.toString());
        addrTv.setText("收货地址：" + addr.city + addr.detail);
    }

    /**
     * Adds or removes one unit and recomputes points, discount and total from the goods price. It
     * reads goods, so it only works on the goods path where the count row is shown.
     */
    private void changeGoodsCount(boolean flag) {
        // The count shown on screen is the only place the quantity is kept.
        int goodsCount = Integer.valueOf(goodsCountTv.getText().toString());
        if (flag) {
            goodsCount++;
            goodsCountTv.setText("" + goodsCount);
            goodsCountRsTv.setText("" + goodsCount);
        } else {
            if (goodsCount == 1) {
                ToastUtil.showToast(context, "至少需要购买一件");
            } else {
                goodsCount--;
                goodsCountTv.setText("" + goodsCount);
                goodsCountRsTv.setText("" + goodsCount);
            }
        }
        // Example: price 50, 3 units, a limit of 200 and 500 points held give 600, capped to 500,
        // which is 5.0 off, so 145 is payable; with a rate of 0.8 it becomes 116 and about 29 off.
        int pointsUsed = maxPoints * goodsCount;
        if (userPoints <= pointsUsed) {
            pointsUsed = userPoints;
        }
        usePointTv.setText("本次抵用" + pointsUsed);
        double pointsMoney = pointsUsed / 100.0;
        moneyTv.setText("抵扣￥" + roundOneDecimal(pointsMoney));
        if (recommendCode == null) {
            payableTotal = roundMoney(goods.getNewPrice() * goodsCount
                    - pointsMoney);
            updatePayButton(payableTotal);
        } else {
            double discount = 1.0 - discountRate;
            discountAmount = discount
                    * (goods.getNewPrice() * goodsCount - pointsMoney);
            preferMoneyTv.setText("-￥"
                    + roundMoney(discountAmount));
            payableTotal = roundMoney(discountRate
                    * (goods.getNewPrice() * goodsCount - pointsMoney));
            updatePayButton(payableTotal);
        }
        // Replaces the single item entry, so the next order sends the new count.
        goodsMsgs.clear();
        GoodsMsg goodsMsg = new GoodsMsg(goods.getId(), goodsCount);
        goodsMsgs.add(goodsMsg);
        totalTV.setText("合计：" + roundMoney(payableTotal));

    }

    /**
     * Sets the opacity of the whole window; used to dim the screen behind the popup.
     */
    public void setWindowAlpha(float aplha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = aplha;
        getWindow().setAttributes(lp);
    }

    /**
     * Rounds half up to one decimal, for example 0.25 becomes 2.5, then 3, then 0.3.
     */
    private double roundOneDecimal(double num) {
        return Math.round(num * 10) / 10.0;
    }
}
