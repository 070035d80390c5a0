/*
 * Shows a bundled course product: it loads the product from the server, fills in the title,
 * prices, sale count and two web views (introduction and comments), lists the product's sub-goods,
 * and sends the signup button to login, paid checkout, free checkout or a direct free order.
 * onCreate calls initData, which takes a goods id or a serialized Goods from the intent extras,
 * binds whatever is already known, then calls loadGoodsInfo; that request's callback replaces
 * goods, recomputes levelLimited and binds the screen again. onResume reloads when the static
 * needsRefresh flag, a login result or a change in the stored login flag asks for it, and reloads
 * the comment page each time. The free-order path chains submitOrder and then openPayFree, and
 * each enqueued request starts the next step only on success.
 */
package com.nordania.wnwd.ui.course;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.SubGoodAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.VipUtils;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.SubGood;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.model.result.OrderMessageResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.shop.PayFreeActivity;
import com.nordania.wnwd.ui.teacher.TeacherActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.settlement.FreeSettlementActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 课程详情-组合课程
 */

public class CourseComplexActivity extends AutoLayoutActivity implements RadioGroup.OnCheckedChangeListener{

    /**
     * Two tabs, introduction and comments; onCheckedChanged swaps the visible scroll view and
     * moves the indicator.
     */
    @BindView(R.id.course_detail_radioGroup)
    RadioGroup courseRadioGroup;
    @BindView(R.id.course_detail_info)
    RadioButton infoRBtn;

    /**
     * 商品下的课程组合
     * */
    @BindView(R.id.listview)
    MaxHeightListView listView;

    /**
     * 课程介绍的webview
     * */
    @BindView(R.id.webview_course_info)
    WebView infoWebView;


    /**
     * 报名/购买按钮，未登录时点击跳转到登录
     * */
    @BindView(R.id.course_detail_gosign)
    TextView courseSignup;

    /**
     * 课程评论的webview
     * */
    @BindView(R.id.webview_course_reply)
    WebView replyWebView;

    @BindView(R.id.course_detail_comment)
    RadioButton commentRBtn;

    /**
     * Visible only while the comment tab is checked.
     */
    @BindView(R.id.scrollview_reply)
    NestedScrollView replyScroll;

    @BindView(R.id.scrollview_info)
    NestedScrollView infoScroll;

    /**
     * Current price, formatted by roundToCents, or the free text when the new price is zero or
     * less.
     */
    @BindView(R.id.course_detail_new_price)
    TextView courseNewpriceTv;

    /** 选项卡指示器 */
    @BindView(R.id.course_detail_remind_title)
    ImageView remindImg;

    @BindView(R.id.course_detail_title)
    TextView courseTitTv;

    /**
     * Original price drawn struck through, or hidden when the price is zero or less.
     */
    @BindView(R.id.course_detail_price)
    TextView coursepriceTv;

    @BindView(R.id.course_detail_totalsale)
    TextView saleCount;

    /**
     * Stays hidden unless the goods carry more than zero points.
     */
    @BindView(R.id.course_detail_point_buy)
    TextView pointTv;


    /**
     * Passed as the order remark in submitOrder.
     */
    private String orderRemark;

    public static GoodsDetailActivity goodsDetailActivity = null;
    /**
     * Half the screen width, set in setupRemindWidth; animateRemind multiplies it by the tab
     * index.
     */
    private int remindWidth;

    private Goods goods;

    /**
     * Static so other screens can ask for a reload; it is set when the pay page returns OK
     * (request 1) and cleared in onResume once goods exist.
     */
    public static boolean needsRefresh = false;//控制是否刷新数据

    /**
     * Comes from the extras or from the goods' item id or id; used for loading, the comment URL
     * and the free order.
     */
    private int goodsId;

    private Context mContext = this;
    private App app;

    /**
     * Taken from the login screen's result (request 3) and cleared in onResume after a reload.
     */
    private boolean loginSucceeded = false;

    private String replyUrl;//评论的url

    private boolean loginChanged;//登录信息是否已改变
    /**
     * Snapshot of the stored login flag taken in initData; checkLoginChanged compares against it,
     * and the add screen's result (request 4) overwrites it.
     */
    private boolean loggedIn;//是否已登录
    /**
     * True when VipUtils reports the goods level as less than or equal to the user's level; set to
     * false when that check throws.
     */
    private boolean levelLimited;

    /**
     * Order parameters that submitOrder resets on every call before sending.
     */
    private int orderType;
    private int orderId = -1;
    private int orderMode = 0;
    /**
     * 子商品
     */
    private List<SubGood> subGoods;


    private SubGoodAdapter subGoodAdapter;
    private int selectedIndex = -1;

    /**
     * While true, every click in onClick only shows a toast.
     */
    private boolean goodsLoading = false;

    /**
     * 初始化数据
     */
    private void initData() {

        // The snapshot lets onResume detect a login or logout that happens while this screen is in
        // the background.
        loggedIn = PreferenceHelper.getBoolean("has_login", false);

        Bundle bundle = getIntent().getExtras();
        // -1 is the default for a missing key, so a real id only replaces goodsId when the key
        // exists.
        if (bundle != null && -1 != bundle.getInt("course_goods_id", -1)) {
            goodsId = bundle.getInt("course_goods_id");
        }


        if (bundle != null && null != bundle.getSerializable("course_detail_info")) {
            goods = (Goods) bundle.getSerializable("course_detail_info");
        }

        // Serialized goods let the screen show data at once; showSignup false leaves the signup
        // button text as it is until the server response arrives.
        if (goods != null) {
            bindGoodsInfo(false);
            // The item id takes precedence over the plain id when both are positive.
            if (goods.getItemId() > 0) {
                goodsId = goods.getItemId();
            } else if (goods.getId() > 0) {
                goodsId = goods.getId();
            }
        }

        if (goodsId != -1) {
            loadGoodsInfo(goodsId);
        }
        if (PreferenceHelper.getBoolean("has_login", false)) {
            // The user id is added here if the user is logged in when initData runs. A later login
            // adds it in onResume.
            replyUrl = "https://open.example/wnwd-api/viewMessage?id=" + goodsId + "&type=2&userId=" + app.getCurrentUser().getUserId();
        } else {
            replyUrl = "https://open.example/wnwd-api/viewMessage?id=" + goodsId + "&type=2";
        }
    }


    private void startLogin() {
        Intent mIntent = new Intent(this, LoginActivity.class);
        startActivityForResult(mIntent, 3);
    }

    private void startSignup() {
        // Order of checks matters: a level-limited user who has not bought goes to free checkout
        // whatever the price, e.g. new price 99 with buyFlag 0 still goes to startFreeCheckout.
        if (levelLimited && goods.getBuyFlag() != 1) {
            startFreeCheckout();
        } else if (goods.getBuyFlag() == 1) {
            ToastUtil.showToast(mContext, "您已报名该课程，无须重复报名");
        } else if (goods.getNewPrice() > 0) {
            Bundle b = new Bundle();
            b.putSerializable("course_goods_info", goods);
            b.putInt("course_goods_type", 1);
            startActivityWithBundle(SettlementActivity.class, b);
        } else {
            startFreeCheckout();
        }
    }

    private void initSubGoodsList() {
        subGoodAdapter = new SubGoodAdapter(mContext, subGoods, R.layout.view_complex_child_good);
        listView.setAdapter(subGoodAdapter);
    }

    /**
     * 设置选项卡指示器的宽度
     */
    private void setupRemindWidth() {
        // Both tabs share the width equally, so the indicator is half the screen, e.g. 1080 px
        // wide gives 540 px, and tab 1 sits at translationX 540.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        ViewGroup.LayoutParams lp = remindImg.getLayoutParams();
        lp.width = screenW / 2;
        remindImg.setLayoutParams(lp);
        this.remindWidth = lp.width;
    }

    private void updateGuestPrice() {

        // Price display for logged-out users; the button always reads as a login prompt.
        if (goods.getNewPrice() > 0) {
            courseNewpriceTv.setText("￥" + roundToCents(goods.getNewPrice()));

            if (goods.getPoints() != null && goods.getPoints() > 0) {
                // Points convert to money at 100 to 1, rounded to one decimal, e.g. 1234 points
                // gives 12.34, shown as 12.3.
                pointTv.setText("积分可抵￥" + roundToTenth(goods.getPoints() / 100d));
                pointTv.setVisibility(View.VISIBLE);
            }

        } else {
            courseNewpriceTv.setText(R.string.free);
            courseNewpriceTv.setTextColor(getResources().getColor(R.color.course_menu_free));
        }
        courseSignup.setText("请先登录");
        courseSignup.getPaint().setFakeBoldText(true);
        courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
    }

    private void initTabListener() {
        // Attached only after sub-goods load; checking infoRBtn fires onCheckedChanged and shows
        // the introduction tab.
        courseRadioGroup.setOnCheckedChangeListener(this);
        infoRBtn.setChecked(true);
    }

    /**
     * 判断登录是否发生改变
     */
    private boolean checkLoginChanged() {
        // loggedIn is not updated here, so after a change this keeps returning true on each call
        // until loggedIn is set again by the request 4 result.
        if (loggedIn == PreferenceHelper.getBoolean("has_login", false)) {
            loginChanged = false;
        } else {
            loginChanged = true;
        }
        return loginChanged;
    }

    private void startFreeCheckout() {
        // Virtual 0 goes through FreeSettlementActivity with the goods; any other value places a
        // one-item order directly.
        if (goods.getVirtual() == 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("course_goods_info", goods);
            startActivityWithBundle(FreeSettlementActivity.class, bundle);
        } else {
            submitOrder(goodsId, 1);
        }
    }


    /**
     * 用户分享课程
     */
    public void shareCourse() {
        // Sharing needs a user id, so a missing user opens login instead.
        if (App.getInstance().getCurrentUser() == null) {
            startLogin();
            return;
        }
        // The share link carries the user id and goods id; the listener gets a fixed code and the
        // same user id.
        String str = "https://open.example/wnwd-api/shareGoods?userId=" + App.getInstance().getCurrentUser().getUserId() + "&goodsId=" + goods.getId();
        ShareHelper.shareWebPage(this, courseTitTv.getText().toString(), "非常棒的学习资料，快来看看吧！", str,
                ShareHelper.createShareListener(AppConstants.BOXED_CODE_8, context, app.getCurrentUser().getUserId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK so its share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the pay page, 3 is login, 4 is the add screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            needsRefresh = true;
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            loginSucceeded = data.getBooleanExtra("is_login_succuess", false);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            loggedIn = data.getBooleanExtra("is_login_course_add", false);
        }
    }

    /**
     * 切换课程介绍与评论
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Index 0 or 1 is also the indicator's slot in animateRemind.
        switch (checkedId) {
            case R.id.course_detail_info:
                switchTab(0);
                infoScroll.setVisibility(View.VISIBLE);
                replyScroll.setVisibility(View.GONE);
                break;
            case R.id.course_detail_comment:
                switchTab(1);
                infoScroll.setVisibility(View.GONE);
                replyScroll.setVisibility(View.VISIBLE);

                break;
        }
    }

    @OnClick({R.id.course_detail_gosign, R.id.course_detail_add, R.id.course_group_share, R.id.course_service})
    public void onClick(View view) {
        // goodsLoading is set in loadGoodsInfo and cleared when the request ends with goods
        // available. Until then all four buttons only show this toast.
        if (goodsLoading) {
            ToastUtil.showToast(mContext, "商品信息正在加载中，请稍后！");
            return;
        }
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.course_detail_gosign:
                // The stored flag is read at click time, so a login made elsewhere counts
                // immediately.
                boolean isLogin = PreferenceHelper.getBoolean("has_login", false);
                if (isLogin) {
                    startSignup();
                } else {
                    startLogin();
                }
                break;
            // Opens the add screen with the goods and id, using a custom enter animation; its
            // result comes back as request 4.
            case R.id.course_detail_add:
                intent.setClass(mContext, CourseAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("good_info", goods);
                bundle.putInt("itemId", goods.getId());
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.add_pop_enter, 0);
                break;

            case R.id.course_group_share://用户分享
                shareCourse();
                break;
            case R.id.course_service:
                // Opens the chat URI with a VIEW intent only when the package checked by
                // isAppInForeground is installed; otherwise a toast.
                if (isAppInForeground(context)) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=12345678&version=1&src_type=web&web_src=http:://wpa.b.qq.com")));
                } else {
                    ToastUtil.showToast(context, "您的手机暂未安装QQ客户端");
                }
                break;
        }
    }


    @OnClick(R.id.back)
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_course_activity);

        StatusBarHelper.applyStatusBarStyle(this);
        // Views must be bound before initData, because it may bind goods to them at once.
        ButterKnife.bind(this);

        // initData and later callbacks use app for the current user, so it is set first.
        app = App.getInstance();
        initData();
        setupRemindWidth();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        SubGood good = subGoods.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("course_goods_id", good.getId());
        // Each child screen also gets the parent's buy flag.
        bundle.putInt("course_group_goods_buyFlag", goods.getBuyFlag());
        // Types 1 and 2 open the group detail screen; every other type opens the single goods
        // screen.
        if (good.getType() == 1 || good.getType() == 2) {
            startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
        } else {
            startActivityWithBundle(GoodsDetailActivity.class, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload uses goods.getId(), and the flags are cleared only when goods exist, so a
        // pending refresh waits until goods have loaded.
        if (needsRefresh || loginSucceeded || checkLoginChanged()) {
            if (goods != null) {
                loadGoodsInfo(goods.getId());
                needsRefresh = false;
                loginSucceeded = false;
            }
        }
        // Appends the user id once after a later login; the contains check stops it being added
        // twice on repeated resumes.
        if (replyUrl != null && PreferenceHelper.getBoolean("has_login", false) && !replyUrl.contains("&userId=")) {
            replyUrl = replyUrl + "&userId=" + app.getCurrentUser().getUserId();
        }
        // The comment page reloads on every resume, so new replies appear.
        if(replyUrl!=null) {
            replyWebView.loadUrl(replyUrl);
        }
    }

    private void submitOrder(int itemId, int itemCount) {

        orderType = 1;

        orderId = -1;
        orderMode = 0;
        String orderJson = "";

        try {
            // The body is a JSON array with one object, e.g. itemId 42 and itemCount 1 become
            // [{"itemId":42,"itemCount":1}].
            JSONArray order = new JSONArray();

            JSONObject item = new JSONObject();
            item.put("itemId", itemId);
            item.put("itemCount", itemCount);

            order.put(item);

            orderJson = order.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int userId = app.getCurrentUser().getUserId();
        // orderId -1 and orderMode 0 are the values reset just above; orderType is 1.
        Call<OrderMessageResult> call = ApiClient.getApiService().addItemOrderNew(userId,orderId, "",
                orderJson, orderType,orderMode,orderRemark);

        call.enqueue(new ApiCallback<OrderMessageResult>() {
            @Override
            public void onFailed(OrderMessageResult result) {
                // Code "9" means the account is signed in on another device, so login opens again.
                if (result.getCode().equals("9")) {// 9: 账号在其他设备登录
                    ToastUtil.showToast(context, "您的账号在其他设备登陆，请重新登陆！");
                    startLogin();
                } else {
                    ToastUtil.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onSuccess(OrderMessageResult result) {

                OrderMessage orderMessage = result.getData();
                // The order fields are stored in preferences as strings before the status update
                // in openPayFree.
                if (orderMessage != null) {
                    PreferenceHelper.putString("order_success_id", orderMessage.getId());
                    PreferenceHelper.putString("order_success_name", orderMessage.getUsername());
                    PreferenceHelper.putString("order_success_phone", orderMessage.getPhone());
                    PreferenceHelper.putString("order_success_addr", orderMessage.getAddress());
                    PreferenceHelper.putString("order_success_price", String.valueOf(orderMessage.getPrice()));
                    PreferenceHelper.putString("order_success_point", String.valueOf(orderMessage.getPoints()));
                    openPayFree(orderMessage);
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void loadGoodsInfo(int goodsId) {
        // Set before the request so onClick blocks the buttons until goods are available.
        goodsLoading = true;
        Call<GoodsInfoResult> call = ApiClient.getApiService().getGoodsInfo(goodsId);
        call.enqueue(new ApiCallback<GoodsInfoResult>() {

            @Override
            public void onFailed(GoodsInfoResult result) {
                // A failed reload keeps the buttons usable when earlier goods exist; with none
                // they stay blocked.
                goodsLoading = goods == null;
                ToastUtil.showToast(mContext, result.getMsg());
            }

            @Override
            public void onSuccess(GoodsInfoResult result) {
                goods = result.getData();

                try {
                    // Uses the new goods' level against the current user's level.
                    levelLimited = VipUtils.isLessOrEqual(goods.getLevel(), app.getCurrentUser().getLevel());
                } catch (Exception e) {
                    levelLimited = false;
                }

                subGoods=goods.getSubGoods();

                // Binding the screen and attaching the tab listener happen only when the response
                // has at least one sub-good. Otherwise goods is replaced but the views keep their
                // earlier values.
                if (subGoods != null && subGoods.size() > 0) {
                    initSubGoodsList();
                    bindGoodsInfo(true);
                    initTabListener();
                }
                // Cleared even when no sub-goods came back.
                goodsLoading = false;

            }

            @Override
            public void onError(String errorMsg) {
                goodsLoading = goods == null;
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void animateRemind(int index) {
        float ox = remindImg.getTranslationX();
        // The target is a whole slot, e.g. 540 px width and index 1 give 540; the animation runs
        // 150 ms from wherever the indicator is now.
        float nx = (float) (remindWidth * index);
        ObjectAnimator anim = ObjectAnimator.ofFloat(remindImg, "translationX", ox, nx);
        anim.setDuration(150);
        anim.start();
    }

    private void switchTab(int index) {
        animateRemind(index);
    }

    /**
     * 将商品信息显示到界面
     */
    private void bindGoodsInfo(boolean showSignup) {
        // Falls back to the item name when the goods have no name.
        if (goods.getName() == null) {
            courseTitTv.setText(goods.getItemName().toString());
        } else {
            courseTitTv.setText(goods.getName().toString());
        }
        saleCount.setText(goods.getTotalSale() + "人");
        if (goods.getPrice() > 0) {
            coursepriceTv.setText("￥" + goods.getPrice());
            // OR-ing in the strike-through flag keeps the paint's other flags.
            coursepriceTv.getPaint().setFlags(coursepriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            coursepriceTv.setVisibility(View.GONE);
        }
        // The introduction page is loaded by goods id with JavaScript, and its links go through
        // CourseWebViewClient.
        infoWebView.loadUrl("https://open.example/wnwd-api/item?id=" + goods.getId());

        WebSettings webViewSetting = infoWebView.getSettings();
        webViewSetting.setJavaScriptEnabled(true);

        infoWebView.setWebViewClient(new CourseWebViewClient());

        // Returning true after loadUrl keeps every link inside the comment view.
        replyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings settings = replyWebView.getSettings();
        // Wide viewport with overview mode fits the page to the view width; zoom works by gesture
        // with the buttons hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);//隐藏缩放控件

        settings.setDomStorageEnabled(true);
        // The mixed-content setting exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        replyWebView.loadUrl(replyUrl);
        // Logged-in users get the price and button state from updateSignupButton; guests get
        // updateGuestPrice.
        if (PreferenceHelper.getBoolean("has_login", false)) {
            updateSignupButton(showSignup);
        } else {
            updateGuestPrice();
        }
    }


    private void updateSignupButton(boolean showSignup) {

        // Three cases: priced and not bought, free and not bought, or already bought (buyFlag 1).
        if (goods.getNewPrice() > 0 && goods.getBuyFlag() != 1) {//有金额并且没有购买


            courseNewpriceTv.setText("￥" + roundToCents(goods.getNewPrice()));

            if (goods.getPoints() != null && goods.getPoints() > 0) {
                pointTv.setText("积分可抵￥" + roundToTenth(goods.getPoints() / 100d));
                pointTv.setVisibility(View.VISIBLE);
            }

            // A level-limited user sees the VIP title HTML in a smaller, top-padded button instead
            // of the buy text; with showSignup false the button is left as it was.
            if (levelLimited && showSignup) {
                courseSignup.setTextSize(14f);
                courseSignup.setPadding(0, ToastUtil.dp2px(mContext, 7f), 0, 0);
                courseSignup.setText(Html.fromHtml(VipUtils.buildVipTitleHtml(mContext, goods.getLevel())));
                courseSignup.setBackgroundColor(getResources().getColor(R.color.course_menu_free));
            } else if (showSignup && !levelLimited) {
                courseSignup.setText(R.string.go_buy);
                courseSignup.getPaint().setFakeBoldText(true);
                courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
            }
        } else if (goods.getNewPrice() <= 0 && goods.getBuyFlag() != 1) {//0元并且没有购买
            courseNewpriceTv.setText(R.string.free);
            courseNewpriceTv.setTextColor(getResources().getColor(R.color.course_menu_free));
            if (showSignup) {
                courseSignup.setText(R.string.sure_regist);
                courseSignup.getPaint().setFakeBoldText(true);
                courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
            }
        } else {//已经购买
            if (goods.getNewPrice() > 0) {
                courseNewpriceTv.setText("￥" + roundToCents(goods.getNewPrice()));
                courseNewpriceTv.setTextColor(getResources().getColor(R.color.theme_color_red));
            } else {
                courseNewpriceTv.setText(R.string.free);
                courseNewpriceTv.setTextColor(getResources().getColor(R.color.course_menu_free));
            }

            if (showSignup) {
                courseSignup.setText(R.string.regist);
                courseSignup.getPaint().setFakeBoldText(true);
                courseSignup.setBackgroundColor(getResources().getColor(R.color.course_menu_free));
            }
        }
    }

    private double roundToTenth(double value) {
        // Rounds half up to one decimal, e.g. 12.34 becomes 123.4, rounds to 123, then 12.3.
        return Math.round(value * 10d) / 10d;
    }

    /**
     * 判断是否已安装QQ
     */
    public static boolean isAppInForeground(Context context) {
        // Scans every installed package for an exact match on this name; returns false if the list
        // is null or has no match.
        String qqVersion = "com.tencent.mobileqq";
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> info = manager.getInstalledPackages(0);
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                if (info.get(i).packageName.equals(qqVersion)) {
                    return true;
                }
            }
        }
        return false;
    }


    private double roundToCents(double value) {
        // Rounds to two decimals, e.g. 19.999 becomes 1999.9, rounds to 2000, then 20.0.
        return Math.round(value * 100d) / 100d;
    }


    private void openPayFree(final OrderMessage orderMessage) {
        // Sets the order status to 1 on the server before the pay page opens.
        Call<ResultBase> call = ApiClient.getApiService().updateOrderStatus(orderMessage.getId(), app.getCurrentUser().getUserId(), 1);
        call.enqueue(new ApiCallback<ResultBase>() {

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(mContext, result.getMsg());
            }

            @Override
            public void onSuccess(ResultBase result) {
                Intent goAccountPay = new Intent(mContext, PayFreeActivity.class);
                Bundle bundle = new Bundle();
                // The local copy gets the same status, so the pay page receives the updated order;
                // its OK result (request 1) sets needsRefresh.
                orderMessage.setStatus(1);
                bundle.putBoolean("isfrom_goods_info", true);
                bundle.putSerializable("good_info_go_free_order", goods);
                bundle.putSerializable("good_info_order_message", orderMessage);
                goAccountPay.putExtras(bundle);
                startActivityForResult(goAccountPay, 1);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 改写自己的WebViewClient用于使WebView加载的网页能够响应页面的其它链接
     */
    class CourseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-tel links are stored under web_url and opened in TeacherActivity; tel links open
            // the dialer.
            if (url != null && !url.startsWith("tel:")) {
                PreferenceHelper.putString("web_url", url);
                openActivity(TeacherActivity.class);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }
            // Always true, so the introduction view itself never navigates away.
            return true;
        }

        /**
         * 设置webview的js支持
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // JavaScript is enabled again after each page finishes.
            view.getSettings().setJavaScriptEnabled(true);
        }
    }


}
