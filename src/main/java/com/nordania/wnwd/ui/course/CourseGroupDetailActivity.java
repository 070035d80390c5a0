/*
 * Shows the detail screen for a course goods item: title, struck-through original price, current
 * price, sales count, a signup button and three paged tabs with an indicator image that slides
 * under the selected tab. Goods data is first taken from intent extras or saved state, then
 * replaced by the getGoodsInfo response, whose success runs initGoodsState to recompute the level
 * check, refill the header and rebuild the fragments and pager. The signup button's action depends
 * on login, level and buy flags: it opens playback, opens settlement, or creates an order that is
 * at once marked paid and shown on the free-pay screen. Flags set in onActivityResult, or by other
 * code through the static fields, make onResume refetch once and then clear them, and clicks are
 * refused while loadingInfo is true.
 */
package com.nordania.wnwd.ui.course;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseViewPagerAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.GoodsMsg;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.CourseMenuResult;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.model.result.OrderMessageResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.VidResult;
import com.nordania.wnwd.ui.shop.PayFreeActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.VipUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseGroupDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.course_detail_info)
    RadioButton menuRBtn;
    @BindView(R.id.course_detail_comment)
    RadioButton detailsRBtn;
    @BindView(R.id.course_detail_reply)
    RadioButton replyRBtn;
    @BindView(R.id.course_detail_remind_title)
    ImageView remindImg;
    @BindView(R.id.course_detail_title)
    TextView courseTitTv;
    @BindView(R.id.course_detail_price)
    TextView coursePriceTv;
    @BindView(R.id.course_detail_new_price)
    TextView courseNewpriceTv;
    @BindView(R.id.course_detail_point_buy)
    TextView pointTv;
    @BindView(R.id.course_detail_radioGroup)
    RadioGroup courseRadioGroup;
    @BindView(R.id.course_detail_viewpager)
    ViewPager courseViewPager;
    @BindView(R.id.course_detail_totalsale)
    TextView saleCount;
    @BindView(R.id.course_detail_gosign)
    TextView courseSignup;
    @BindView(R.id.course_group_practice)
    TextView courseGpPratice;
    @BindView(R.id.course_try_see)
    LinearLayout trySeeLayout;

    /**
     * Built by setupFragments in the order menu, info, reply, so a page index is also a position
     * in this list and matches the radio button order used in onPageSelected and onCheckedChanged.
     */
    private List<Fragment> fragments;
    private CourseViewPagerAdapter pagerAdapter;
    /**
     * Last seen value of the "has_login" preference; loginStateChanged compares against it and
     * overwrites it, so each change is reported once.
     */
    private boolean wasLoggedIn;
    /**
     * One third of the screen width in pixels; animateRemind multiplies it by the page index, so
     * on a 1080 px screen it is 360 and page 2 slides the indicator to 720.
     */
    private int remindWidth;
    private Context context;
    private Goods goods;
    private App app;
    /**
     * Static so it can be set outside this instance; onActivityResult sets it for request 1 with
     * RESULT_OK, and onResume reads it and clears it after starting a fetch.
     */
    public static boolean shouldRefresh = false;
    /**
     * Static; set when a screen started with addRequestCode returns addResultCode, then consumed
     * by onResume.
     */
    public static boolean cartChanged = false;
    private int goodsId = 0;//对应的商品id
    private int fromMine = 0;//课程信息的from
    /**
     * True from the start of fetchGoodsInfo until success; after a failure it stays true only if
     * no goods object exists yet, which keeps onClickView from using a null goods.
     */
    private boolean loadingInfo;//是否正在加载商品信息
    private CourseMenuFragment menuFragment;
    private CourseReplyFragment replyFragment;
    private CourseMenuResult menuResult = null;
    /**
     * createOrder resets orderId, orderType and orderFlag to -1, 1 and 0 before each request, so
     * no value carries over between orders.
     */
    private int orderId = -1;//已有订单的id, 默认-1
    private int orderType;//订单类型
    private int orderFlag = 0;//订单标记, 默认0
    private List<GoodsMsg> goodsMsgs = new ArrayList<>();
    /**
     * A value of 1 makes the screen treat the item as bought; it is read from extras or saved
     * state and checked before goods.getBuyFlag in both updateSignupButton and handleSignup.
     */
    private int groupBuyFlag;
    private String orderSource;

    /**
     * buyFlagChanged and loginSucceeded are set from result extras in onActivityResult and cleared
     * by onResume after they trigger a refetch.
     */
    private boolean buyFlagChanged = false;
    private boolean loginSucceeded = false;
    private String extraText;

    /**
     * Used as the request code both for CourseAddActivity and for PlayVideoActivity when started
     * from handleSignup, so either screen returning addResultCode marks cartChanged.
     */
    private int addRequestCode = 5;
    private int addResultCode = 2;

    /**
     * Computed in initGoodsState; it decides whether handleSignup orders directly and whether
     * updateSignupButton shows the VIP title.
     */
    private boolean levelAllowed = false;//商品等级与用户等级的比较结果
    /**
     * Passed unchanged as the play_video_type extra to MediaPlayerActivity.
     */
    private String playVideoType = "authInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        app = App.getInstance();
        context = this;
        // Taken before any resume so the first loginStateChanged call in onResume reports no
        // change unless the preference really changed meanwhile.
        wasLoggedIn = PreferenceHelper.getBoolean("has_login", false);
        if (savedInstanceState == null) {
            // A fresh start shows any passed goods and then starts a network fetch, while a
            // restored start rebuilds from the saved goods with no request.
            readIntentExtras();
            adjustRemindWidth();
        } else { //恢复保存的状态
            goods = (Goods) savedInstanceState.getSerializable("goodinfo");
            goodsId = savedInstanceState.getInt("course_goods_id", goodsId);
            groupBuyFlag = savedInstanceState.getInt("course_group_goods_buyFlag", groupBuyFlag);
            // If the saved goods is null, no fragments or pager are built here, and the screen is
            // filled only when a later fetch succeeds.
            if (goods != null) {
                initGoodsState();
                adjustRemindWidth();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because || short-circuits, loginStateChanged runs and updates wasLoggedIn only when the
        // three flags before it are all false.
        if (shouldRefresh || buyFlagChanged || loginSucceeded || loginStateChanged() || cartChanged) {
            fetchGoodsInfo(goodsId);
            // The flags are cleared as soon as the fetch is queued, not when it succeeds, so a
            // failed fetch is not retried on the next resume.
            shouldRefresh = false;
            buyFlagChanged = false;
            loginSucceeded = false;
            cartChanged = false;
        }
        // The reply list reloads on every resume once a fetch has built the fragments.
        if (replyFragment != null) {
            replyFragment.reloadPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化Fragment
     */
    private void setupFragments() {
        // A new list is made on every successful fetch, so the three fragments are replaced rather
        // than updated in place.
        fragments = new ArrayList<>();
        fragments.clear();

        menuFragment = new CourseMenuFragment();
        menuFragment.setGoods(goods);
        // The menu fragment receives levelAllowed, which initGoodsState must already have set
        // before calling this method.
        menuFragment.setRefreshing(levelAllowed);
        menuFragment.setMenuMode(goods.getBuyFlag());
        CourseInfoFragment infoFragment = new CourseInfoFragment();
        infoFragment.setCourseId(goods.getId());
        replyFragment = new CourseReplyFragment();
        replyFragment.setReplyId(goods.getId());
        // The reply fragment is keyed by the goods id with reply type 2.
        replyFragment.setReplyType(2);

        fragments.add(menuFragment);
        fragments.add(infoFragment);
        fragments.add(replyFragment);
    }

    /**
     * 设置提醒区域的宽度
     */
    private void adjustRemindWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        ViewGroup.LayoutParams params = remindImg.getLayoutParams();
        // Three tabs share the width, so the indicator is one third of the screen wide.
        params.width = screenWidth / 3;
        remindImg.setLayoutParams(params);
        remindWidth = params.width;
    }

    /**
     * 已购买状态下，显示信息
     */
    private void showGroupPrice() {
        // Used both for group-bought and for bought items: the price shows in red when above zero,
        // otherwise the free label, and the button turns into a study button.
        if (goods.getNewPrice() > 0) {
            courseNewpriceTv.setText("￥" + roundTwoDecimals(goods.getNewPrice()));
            courseNewpriceTv.setTextColor(getResources().getColor(R.color.theme_color_red));
        } else {
            courseNewpriceTv.setText(R.string.free);
            courseNewpriceTv.setTextColor(getResources().getColor(R.color.course_menu_free));
        }
        courseSignup.setText(R.string.go_study);
        courseSignup.getPaint().setFakeBoldText(true);
        courseSignup.setBackgroundColor(getResources().getColor(R.color.course_menu_free));
    }

    /**
     * 未登录时，显示信息
     */
    private void showLoggedOutPrice() {
        if (goods.getNewPrice() > 0) {
            courseNewpriceTv.setText("￥" + roundTwoDecimals(goods.getNewPrice()));
            if (goods.getPoints() != null && goods.getPoints() > 0) {
                // Points are divided by 100 and rounded to one decimal, so 1234 points show as
                // 12.3.
                pointTv.setText("积分可抵￥" + roundToTenth(goods.getPoints() / 100.));
                pointTv.setVisibility(View.VISIBLE);
            }
        } else {
            courseNewpriceTv.setText(R.string.free);
            courseNewpriceTv.setTextColor(getResources().getColor(R.color.course_menu_free));
        }
        // The practice entry is shown only when the goods reports that practice exists.
        if (!goods.isHasPractice()) {
            courseGpPratice.setVisibility(View.GONE);
        } else {
            courseGpPratice.setVisibility(View.VISIBLE);
        }
        courseSignup.setText("请先登录");
        courseSignup.getPaint().setFakeBoldText(true);
        courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
    }

    /**
     * 设置ViewPager相关
     */
    private void setupViewPager() {
        try {
            pagerAdapter = new CourseViewPagerAdapter(getSupportFragmentManager(), fragments);
            courseViewPager.setAdapter(pagerAdapter);
            courseViewPager.setCurrentItem(0);
            // On the first call the radio listener is not attached yet, so checking the first
            // button does not call selectPage.
            menuRBtn.setChecked(true);
            // 添加监听
            courseViewPager.setOnPageChangeListener(this);
            courseRadioGroup.setOnCheckedChangeListener(this);
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }

    /**
     * 用户登录状态有变化时
     */
    private boolean loginStateChanged() {
        // Compared with the last value seen, which is then updated.
        boolean logStateChecked = PreferenceHelper.getBoolean("has_login", false);
        // Logging in or out anywhere in the app flips the preference, so returning to this screen
        // after such a change triggers one refetch.
        boolean changed = wasLoggedIn != logStateChecked;
        wasLoggedIn = logStateChecked;
        return changed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share library first so share callbacks still run whatever
        // request code came back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //从0元支付页面回来
        if (requestCode == 1 && resultCode == RESULT_OK) {
            shouldRefresh = true;
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Request 2 carries a flag saying a child course's buy state changed; when true,
            // onResume refetches.
            buyFlagChanged = data.getBooleanExtra("son_course_buyflag_change", false);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
        } else if (requestCode == 4 && resultCode == RESULT_OK) { //返回已登录成功
            // Request 4 is the login screen started by startLogin; a successful login makes
            // onResume refetch so prices and buttons reflect the user.
            loginSucceeded = data.getBooleanExtra("is_login_succuess", false);
        }
        // This check stands apart from the chain above, so a result for request 5 is tested
        // whatever that chain matched.
        if (requestCode == this.addRequestCode && resultCode == this.addResultCode) {
            cartChanged = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio buttons and the indicator in step when the user swipes the pager.
        switch (position) {
            case 0:
                menuRBtn.setChecked(true);
                animateRemind(0);
                break;
            case 1:
                detailsRBtn.setChecked(true);
                animateRemind(1);
                break;
            case 2:
                replyRBtn.setChecked(true);
                animateRemind(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(2131296434)
    public void onClickBack() {
        finish();
    }

    @OnClick({2131296433, 2131296436, 2131296449, 2131296463, 2131296448, 2131296478})
    public void onClickView(View v) {
        // Every button handled here reads goods, so clicks wait until at least one goods object
        // has loaded.
        if (loadingInfo) {
            ToastUtil.showToast(context, "商品信息正在加载中，请稍后！");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.course_try_see://免费试看
                // Asks the server for play authorization for the goods' trial video id; the button
                // is shown only when that id is not empty.
                playVideo(goods.getVid());
                break;
            case R.id.course_service:
                // The deep link is fired only when the chat client package is installed, so the
                // intent has an app to handle it.
                if (isQqInstalled(context)) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=12345678&version=1&src_type=web&web_src=http:://wpa.b.qq.com"));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "您的手机暂未安装QQ客户端");
                }
                break;
            case R.id.course_detail_add:
                // The add screen gets the goods, its item id and its course id; returning
                // addResultCode sets cartChanged for the next resume.
                bundle.putSerializable("good_info", goods);
                bundle.putInt("itemId", goods.getId());
                bundle.putInt("courseId", goods.getCourseId());
                bundle.putInt("courseType", 0);
                intent.setClass(this, CourseAddActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, addRequestCode);
                overridePendingTransition(R.anim.add_pop_enter, 0);
                break;
            case R.id.course_detail_gosign:
                // Login is read from the preference at click time rather than from wasLoggedIn.
                boolean hasLogin = PreferenceHelper.getBoolean("has_login", false);
                if (hasLogin) {
                    handleSignup();
                } else {//请先登录
                    startLogin();
                }
                break;
            case R.id.course_group_practice:
                // A logged-in user who bought practice goes to practice, a logged-in user who did
                // not goes to settlement with goods type 3, and everyone else goes to login.
                if (PreferenceHelper.getBoolean("has_login", false) && goods.getPracticeBuyFlag() == 1) {
                    bundle.putInt("course_son_id", goods.getId());
                    bundle.putInt("course_group_pratice_buyflag", goods.getPracticeBuyFlag());
                    startActivityWithBundle(PraticeActivity.class, bundle);
                } else if (PreferenceHelper.getBoolean("has_login", false)) {
                    bundle.putSerializable("course_goods_info_pratice", goods);
                    bundle.putInt("course_goods_type", 3);
                    startActivityWithBundle(SettlementActivity.class, bundle);
                } else {
                    startLogin();
                }
                break;
            case R.id.course_group_share:
                shareCourse();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button maps to the page at the same index as in fragments.
        switch (checkedId) {
            case R.id.course_detail_info:
                selectPage(0);
                break;
            case R.id.course_detail_comment:
                selectPage(1);
                break;
            case R.id.course_detail_reply:
                selectPage(2);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // goods, goodsId and groupBuyFlag are saved; onCreate reads them back under the same keys.
        outState.putSerializable("goodinfo", goods);
        outState.putInt("course_goods_id", goodsId);
        outState.putInt("course_group_goods_buyFlag", groupBuyFlag);
    }

    /**
     * @Description: 从上一个页面接收数据
     */
    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The -1 default marks a missing extra, so goodsId keeps its initial 0 when no id is
            // passed.
            if (-1 != bundle.getInt("course_goods_id", -1)) {
                goodsId = bundle.getInt("course_goods_id");
            }
            if (-1 != bundle.getInt("course_group_goods_buyFlag", -1)) {
                groupBuyFlag = bundle.getInt("course_group_goods_buyFlag");
            }
            if (bundle.getSerializable("course_detail_info") != null) {
                goods = (Goods) bundle.getSerializable("course_detail_info");
            }
        }
        //先显示传入的商品信息
        if (goods != null) {
            // Passed goods are shown at once with showInfo false, which leaves the button text and
            // practice entry unchanged until fresh data arrives.
            fillGoodsInfo(false);
        }
        if (bundle != null) {
            if (-1 != bundle.getInt("course_from_mine", -1)) {
                fromMine = bundle.getInt("course_from_mine");
            }
        }
        // goodsId only ever holds 0 or a passed value other than -1, so this fetch runs on every
        // fresh start, with id 0 when no id was given.
        if (goodsId != -1 || fromMine != -1) {
            fetchGoodsInfo(goodsId);
        }
    }

    /**
     * 选中某个页面
     */
    private void selectPage(int index) {
        // The indicator is animated here as well as in onPageSelected, so a radio tap moves it
        // even if the pager does not report a page change.
        courseViewPager.setCurrentItem(index);
        animateRemind(index);
    }

    /**
     * 点击“报名”按钮的逻辑
     */
    private void handleSignup() {
        Bundle bundle = new Bundle();
        // With the user's level covering the item, an unbought item is ordered directly whatever
        // its price; otherwise a priced item goes to settlement and only a free one is ordered
        // directly.
        if (levelAllowed) {
            if (groupBuyFlag == 1 || goods.getBuyFlag() == 1) {
                bundle.putSerializable("course_goods_info", goods);
                Intent intent = new Intent();
                intent.setClass(this, PlayVideoActivity.class);
                intent.putExtras(bundle);
                // The player started here uses addRequestCode, so its result can set cartChanged;
                // the other branch uses request 3, whose result is ignored.
                startActivityForResult(intent, addRequestCode);
            } else {
                // For example, a VIP-covered item priced 99 with buy flags 0 skips settlement and
                // goes through createOrder and payFreeOrder.
                createOrder(goodsId, 1);
            }
        } else {
            if (groupBuyFlag == 1 || goods.getBuyFlag() == 1) {
                bundle.putSerializable("course_goods_info", goods);
                startActivityWithBundle(PlayVideoActivity.class, bundle);
            } else if (goods.getNewPrice() > 0) { //收费
                bundle.putSerializable("course_goods_info", goods);
                bundle.putInt("course_goods_type", 3);
                startActivityWithBundle(SettlementActivity.class, bundle);
            } else { //免费
                createOrder(goodsId, 1);
            }
        }

    }

    /**
     * 初始化商品的购买状态, 以便显示对应的操作按钮
     */
    private void initGoodsState() {
        try {
            // Any exception, such as a missing current user, counts as not allowed, so the paid
            // path is used.
            levelAllowed = VipUtils.isLessOrEqual(goods.getLevel(), app.getCurrentUser().getLevel());
        } catch (Exception e) {
            levelAllowed = false;
        }
        // levelAllowed is set first because fillGoodsInfo and setupFragments both read it.
        fillGoodsInfo(true);
        setupFragments();
        setupViewPager();
    }

    /**
     * 跳转到登录页面
     */
    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 4 makes onActivityResult read the login success extra.
        startActivityForResult(intent, 4);
    }

    /**
     * 获取商品详情
     */
    private void fetchGoodsInfo(int goodId) {
        loadingInfo = true;
        // The request is asynchronous; goods and the pager change only in onSuccess.
        ApiClient.getApiService().getGoodsInfo(goodId).enqueue(new ApiCallback<GoodsInfoResult>() {
            @Override
            public void onSuccess(GoodsInfoResult goodsInfoResult) {
                goods = goodsInfoResult.getData();
                // The screen is rebuilt before loadingInfo clears, so clicks are accepted only
                // once the new goods is on screen.
                initGoodsState();
                loadingInfo = false;
            }

            @Override
            public void onFailed(GoodsInfoResult goodsInfoResult) {
                // Keeps blocking clicks after a failure only when nothing has been loaded yet; old
                // goods stay usable.
                loadingInfo = goods == null;
                ToastUtil.showToast(context, goodsInfoResult.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                loadingInfo = goods == null;
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 根据购买状态, 更新购买按钮
     */
    private void updateSignupButton(boolean showInfo) {
        // Four cases: group bought, priced and not bought, free and not bought, and bought; the
        // first and last share showGroupPrice.
        if (groupBuyFlag == 1) {
            showGroupPrice();
        } else if (goods.getNewPrice() > 0 && goods.getBuyFlag() != 1) {
            courseNewpriceTv.setText("￥" + roundTwoDecimals(goods.getNewPrice()));
            // A VIP-covered user sees the VIP title as HTML at 14 sp with 7 dp top padding in
            // place of the buy label.
            if (levelAllowed && showInfo) {
                courseSignup.setTextSize(14);
                courseSignup.setText(Html.fromHtml(VipUtils.buildVipTitleHtml(context, goods.getLevel())));
                courseSignup.setPadding(0, ToastUtil.dipToPx(context, 7), 0, 0);
                courseSignup.setBackgroundColor(getResources().getColor(R.color.course_menu_free));
            } else if (showInfo && !levelAllowed) {
                courseSignup.setText(R.string.go_buy);
                courseSignup.getPaint().setFakeBoldText(true);
                courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
            }
            // Points use the same rule as the logged-out view: 250 points show as 2.5.
            if (goods.getPoints() != null && goods.getPoints() > 0) {
                pointTv.setText("积分可抵￥" + roundToTenth(goods.getPoints() / 100.));
                pointTv.setVisibility(View.VISIBLE);
            }
        } else if (goods.getNewPrice() <= 0 && goods.getBuyFlag() != 1) {
            // For example, price 0 with buyFlag 0 shows the free label and, when showInfo is true,
            // the confirm signup text.
            courseNewpriceTv.setText(R.string.free);
            courseNewpriceTv.setTextColor(getResources().getColor(R.color.course_menu_free));
            if (showInfo) {
                courseSignup.setText(R.string.sure_regist);
                courseSignup.getPaint().setFakeBoldText(true);
                courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
            }
        } else { //已购买
            showGroupPrice();
        }
        if (showInfo) {
            if (!goods.isHasPractice()) {
                courseGpPratice.setVisibility(View.GONE);
            } else {
                courseGpPratice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示商品名称、价格等
     *
     * @param showInfo true时, 显示最新购买状态相关信息
     */
    private void fillGoodsInfo(boolean showInfo) {
        if (goods != null) {
            // The item name is used when the goods has no name of its own.
            if (goods.getName() == null) {
                courseTitTv.setText(goods.getItemName().toString());
            } else {
                courseTitTv.setText(goods.getName().toString());
            }
        }
        if (goods.getPrice() > 0) {
            coursePriceTv.setText("￥" + goods.getPrice());
            // The original price is struck through by adding the flag to the paint's existing
            // flags.
            coursePriceTv.getPaint().setFlags(coursePriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            coursePriceTv.setVisibility(View.GONE);
        }
        saleCount.setText(goods.getTotalSale().toString() + "人");
        // The trial entry is hidden when the video id is null or empty.
        if (goods.getVid() == null || "".equals(goods.getVid())) {
            trySeeLayout.setVisibility(View.GONE);
        } else {
            trySeeLayout.setVisibility(View.VISIBLE);
        }

        boolean hasLogin = PreferenceHelper.getBoolean("has_login", false);
        if (hasLogin) {
            // Only logged-in users get the buy-state logic; the logged-out view ignores showInfo.
            updateSignupButton(showInfo);
        } else {
            showLoggedOutPrice();
        }
    }

    /**
     * 提醒动画的位置
     */
    private void animateRemind(int position) {
        // Starting from the current translation lets a new tap take over smoothly from an
        // unfinished animation.
        float startPos = remindImg.getTranslationX();
        // Page 1 on a 1080 px screen ends at 360 px.
        float endPos = remindWidth * position;
        ObjectAnimator animator = ObjectAnimator.ofFloat(remindImg, "translationX", startPos, endPos);
        animator.setDuration(150);
        animator.start();
    }

    /**
     * 手机是否安装QQ
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Lists every installed package and compares each name with the client's fixed package
        // name, stopping at the first match.
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }

    /**
     * 保留两位小数点
     */
    private double roundTwoDecimals(double value) {
        // For example 19.987 becomes 1998.7, rounds to 1999 and returns 19.99.
        return Math.round(value * 100) / 100.;
    }

    /**
     * 保留一位小数点
     */
    private double roundToTenth(double value) {
        // For example 12.34 becomes 123.4, rounds to 123 and returns 12.3.
        return Math.round(value * 10) / 10.;
    }

    public void shareCourse() {
        // Sharing needs a current user with an id, because the share link and the share listener
        // both carry it; otherwise login opens.
        if (app.getCurrentUser() != null && app.getCurrentUser().getUserId() != null) {
            String url = "https://open.service.example/api//videoShare?userId=" + app.getCurrentUser().getUserId() + "&id=" + goods.getId();
            // The course title is used as both the share title and the description.
            ShareHelper.shareWebPage(this, courseTitTv.getText().toString(), courseTitTv.getText().toString(),
                    url, ShareHelper.createShareListener(AppConstants.BOXED_CODE_8, context, app.getCurrentUser().getUserId()));
        } else {
            startLogin();
        }
    }

    /**
     * 启动带参数的Activity
     */
    public void startActivityWithBundle(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        // Request code 3 is matched in onActivityResult but does nothing, so these screens cause
        // no refetch unless they set the static flags.
        startActivityForResult(intent, 3);
    }

    /**
     * 创建订单
     */
    private void createOrder(int goodsId, int quantity) {
        // Each call starts a new order, with orderId -1 and flag 0.
        orderType = 1;
        orderId = -1;
        orderFlag = 0;
        String orderItemList = "";
        JSONArray array;
        try {
            array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("itemId", goodsId);
            object.put("itemCount", quantity);
            array.put(object);
            // With goodsId 12 and quantity 1 the list is a one-element JSON array holding itemId
            // 12 and itemCount 1.
            orderItemList = array.toString();
        } catch (JSONException e) {
            // If building the JSON fails, the empty string is sent as the item list.
            e.printStackTrace();
        }
        ApiClient.getApiService().addItemOrderNew(app.getCurrentUser().getUserId(), orderId, "", orderItemList, orderType, orderFlag, orderSource).enqueue(new ApiCallback<OrderMessageResult>() {
            @Override
            public void onSuccess(OrderMessageResult orderMessageResult) {
                OrderMessage orderMessage = orderMessageResult.getData();
                if (orderMessage != null) {
                    // A returned order is marked paid at once, which is how free and VIP-covered
                    // items skip payment.
                    payFreeOrder(orderMessage);
                }
            }

            @Override
            public void onFailed(OrderMessageResult orderMessageResult) {
                // Code "9" is treated as the account being logged in on another device, so login
                // opens after the toast.
                if (orderMessageResult.getCode().equals("9")) {
                    ToastUtil.showToast(context, "您的账号在其他设备登陆，请重新登陆！");
                    startLogin();
                } else {
                    ToastUtil.showToast(context, orderMessageResult.getMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(CourseGroupDetailActivity.this.context, errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo(String vid) {
        // The trial uses the playback authorization from the server, not just the video id, to
        // open the player.
        ApiClient.getApiService().getPlayAuth(vid).enqueue(new ApiCallback<VidResult>() {
            @Override
            public void onSuccess(VidResult vidResult) {
                VidResult.Vid vidData = vidResult.getData();
                Intent intent = new Intent(context, MediaPlayerActivity.class);
                intent.putExtra("authinfo", vidData.getPlayAuth());
                intent.putExtra("vid", vidData.getVid());
                // The goods id and name go with the video so the player can tie it to this item.
                intent.putExtra("good_id", goods.getId());
                intent.putExtra("good_name", goods.getName());
                intent.putExtra("play_video_type", playVideoType);
                startActivity(intent);
            }

            @Override
            public void onFailed(VidResult vidResult) {
                // Both failure paths show the same retry message.
                ToastUtil.showToast(context, "试看信息加载失败，请重试！");
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, "试看信息加载失败，请重试！");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 0元课程支付
     */
    private void payFreeOrder(OrderMessage orderMessage) {
        // Status 1 is sent to the server; the local order object is set to 1 only after the server
        // accepts.
        ApiClient.getApiService().updateOrderStatus(orderMessage.getId(), app.getCurrentUser().getUserId(), 1).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase resultBase) {
                Intent intent = new Intent(context, PayFreeActivity.class);
                Bundle bundle = new Bundle();
                orderMessage.setStatus(1);
                bundle.putBoolean("isfrom_goods_info", true);
                bundle.putSerializable("good_info_go_free_order", goods);
                bundle.putSerializable("good_info_order_message", orderMessage);
                intent.putExtras(bundle);
                // Request code 1 makes onActivityResult set shouldRefresh on RESULT_OK, so the
                // bought state is fetched on return.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onFailed(ResultBase resultBase) {
                ToastUtil.showToast(CourseGroupDetailActivity.this.context, resultBase.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
