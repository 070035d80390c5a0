/*
 * Shows one course goods item: title, original and current price, sales count, a sign-up button,
 * and two fragment tabs (course info and replies) in a ViewPager kept in step with a RadioGroup
 * and a sliding indicator image. Goods come from the launching intent, from saved state or from a
 * fetch in loadGoods, whose success path runs onGoodsLoaded to work out membership, rebind the
 * views and rebuild the pager. The sign-up button sends logged-in users to paid settlement, to
 * free settlement, or to a free order that is created and then marked paid before the free-pay
 * screen opens; other users go to login. The static needReload flag, the login result and a change
 * in the stored login flag make onResume fetch the goods again.
 */
package com.nordania.wnwd.ui.course;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.VipUtils;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.model.result.OrderMessageResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.shop.PayFreeActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.settlement.FreeSettlementActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for its own pager and radio group, and each drives the other: selecting a page
 * checks the matching button, which calls switchTab with the same index, so one change can start
 * the indicator animation twice.
 */
public class GoodsDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.course_detail_viewpager)
    ViewPager courseViewPager;

    @BindView(R.id.course_detail_radioGroup)
    RadioGroup courseRadioGroup;

    @BindView(R.id.course_detail_title)
    TextView courseTitTv;

    @BindView(R.id.course_detail_gosign)
    TextView courseSignup;
    @BindView(R.id.course_detail_remind_title)
    ImageView remindImg;
    @BindView(R.id.video_time)
    TextView videoTimeTv;
    @BindView(R.id.course_son_practice)
    TextView praticeTv;
    @BindView(R.id.course_detail_point_buy)
    TextView pointTv;
    @BindView(R.id.course_detail_totalsale)
    TextView saleCount;
    @BindView(R.id.sale_count_img)
    ImageView saleImg;
    @BindView(R.id.course_detail_price)
    TextView coursepriceTv;
    @BindView(R.id.course_detail_new_price)
    TextView courseNewpriceTv;
    @BindView(R.id.course_detail_info)
    RadioButton infoRBtn;
    @BindView(R.id.course_detail_comment)
    RadioButton commentRBtn;

    /**
     * Half the screen width in pixels, set in setupRemindImageWidth; tab n sits at n times this,
     * so on a 1080 px wide screen tab 1 is at 540 px.
     */
    private int tabStepWidth;//用于设置remindImg的左右间距
    private List<Fragment> fragments;//声明ViewPager所需的fragment列表
    private CourseViewPagerAdapter pagerAdapter;//声明ViewPager的适配器
    private CourseReplyFragment replyFragment;
    private int goodsId;
    private App app;
    private Goods goods;
    private int buyFlag = 0;
    private int pendingBuyFlag = -1;
    /**
     * Holds the most recent instance; it is set in onCreate and cleared in onDestroy.
     */
    public static GoodsDetailActivity instance;
    /**
     * Used for toasts, intents and the share listener.
     */
    private Context context = this;
    /**
     * Stored login flag captured only in initFromIntent; hasLoginStateChanged compares the current
     * flag against it.
     */
    private boolean wasLoggedIn;
    private boolean loginSucceeded = false;//标识是否要重新加载数据
    public static boolean needReload;//标识是否要重新加载数据
    /**
     * True while a goods fetch is outstanding, and onClick ignores taps while it is set; it is
     * cleared by the error and failure callbacks and by onGoodsLoaded.
     */
    private boolean loading = false;
    /**
     * True when VipUtils says the goods level is at or below the current user's level; it makes
     * the sign-up button show the VIP title and sends sign-up to settleFree.
     */
    private boolean isMember = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_son);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding has to follow setContentView, because the @BindView fields are found in the
        // inflated layout and every later view access depends on them.
        ButterKnife.bind(this);
        app = App.getInstance();
        instance = this;

        // 保存取出的值
        if (savedInstanceState == null) {
            // When the intent carries goods they are bound before the fetch starts, so the page
            // shows data at once.
            initFromIntent();
            setupRemindImageWidth();
        } else {
            // Restoring the saved goods rebinds without a network fetch; without saved goods they
            // are fetched again. The indicator width is set in both cases.
            goodsId = savedInstanceState.getInt("goods_id");
            // Reads the keys written in onSaveInstanceState.
            goods = (Goods) savedInstanceState.getSerializable("goodinfo");

            if (goods != null) {
                onGoodsLoaded();
                setupRemindImageWidth();
            } else {
                setupRemindImageWidth();
                loadGoods(goodsId);
            }
        }
    }

    /**
     * Does nothing when goods is null. Membership has to be computed before bindGoodsInfo, since
     * bindLoggedInPrice reads isMember; it passes true so the sign-up button is updated.
     */
    private void onGoodsLoaded() {
        if (goods != null){
            try {
                // getCurrentUser can yield no user when logged out; any exception here, including
                // that case, leaves isMember false.
                isMember=VipUtils.isLessOrEqual(goods.getLevel(),app.getCurrentUser().getLevel());
            }catch (Exception e){
                //ignore
                isMember=false;
            }

            bindGoodsInfo(true);
            setupViewPager();
            loading=false;
        }
    }

    /**
     * Index 0 is the info tab and index 1 the replies tab; this order must match the indices used
     * in onPageSelected and onCheckedChanged.
     */
    private void buildFragments() {
        fragments = new ArrayList<>();
        CourseInfoFragment courseInfoFragment = new CourseInfoFragment();
        replyFragment = new CourseReplyFragment();

        // Both fragments get goods.getId(), so buildFragments needs goods to be non-null.
        courseInfoFragment.setCourseId(goods.getId());

        replyFragment.setReplyId(goods.getId());
        replyFragment.setReplyType(2);

        fragments.add(courseInfoFragment);
        fragments.add(replyFragment);
    }

    private void setupRemindImageWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = remindImg.getLayoutParams();
        // For example, a 720 px wide display gives a 360 px wide indicator and a 360 px tab step.
        layoutParams.width = width / 2;
        remindImg.setLayoutParams(layoutParams);
        tabStepWidth = layoutParams.width;
    }

    /**
     * Login state here comes from the stored flag, so the price is shown but the button only
     * prompts for login, which onClick routes to startLogin.
     */
    private void bindUnloggedPrice(){
        if (this.goods.getNewPrice() > 0.00) {
            courseNewpriceTv.setText("￥" + formatPrice(this.goods.getNewPrice()));
            if (this.goods.getPoints() != null && this.goods.getPoints() > 0) {
                // Points are divided by 100 and rounded to one decimal, so 1234 points become
                // 12.34 and show as 12.3.
                this.pointTv.setText("积分可抵￥"+formatPoints(this.goods.getPoints() / 100.0));
                this.pointTv.setVisibility(View.VISIBLE);
            }
        } else {
            this.courseNewpriceTv.setText(R.string.free);
            this.courseNewpriceTv.setTextColor(getResources().getColor(R.color.course_menu_free));
        }

        this.courseSignup.setText("请先登录");
        this.courseSignup.getPaint().setFakeBoldText(true);
        this.courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
    }

    // 已登录时绑定价格及底部报名按钮
    private void bindLoggedInPrice(boolean updateSignup) {
        if (this.goods.getNewPrice() > 0.00) {
            courseNewpriceTv.setText("￥" + formatPrice(this.goods.getNewPrice()));
            if (this.goods.getPoints() != null && this.goods.getPoints() > 0) {
                this.pointTv.setText("积分可抵￥"+formatPoints(this.goods.getPoints() / 100.0));
                this.pointTv.setVisibility(View.VISIBLE);
            }
            if (isMember && updateSignup) {
                courseSignup.setTextSize(14.0F);
                // Members see a VIP title built from the goods level, with 7 dp of top padding, in
                // place of the buy or register text.
                courseSignup.setText(Html.fromHtml(VipUtils.buildVipTitleHtml(context, this.goods.getLevel())));
                courseSignup.setPadding(0, ToastUtil.dip2px(context, 7.0F), 0, 0);
                courseSignup.setBackgroundColor(getResources().getColor(R.color.course_menu_free));
            } else if (!isMember && updateSignup) {
                // Owned test shared with onSignUpClick: virtual 1 with buyFlag 1 counts as owned,
                // virtual 1 with buyFlag 0 or virtual 0 does not, and any other virtual value
                // counts as owned whatever the buy flag.
                if (this.goods.getVirtual() != 0 && (this.goods.getVirtual() != 1 || this.goods.getBuyFlag() == 1)) {
                    courseSignup.setText(R.string.regist);
                    courseSignup.getPaint().setFakeBoldText(true);
                    courseSignup.setBackgroundColor(getResources().getColor(R.color.course_menu_free));
                } else {
                    courseSignup.setText(R.string.go_buy);
                    courseSignup.getPaint().setFakeBoldText(true);
                    courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
                }
            }
        } else {
            this.courseNewpriceTv.setText(R.string.free);
            this.courseNewpriceTv.setTextColor(getResources().getColor(R.color.course_menu_free));
            // Free goods hide the points line that a paid binding may have shown.
            this.pointTv.setVisibility(View.GONE);
            if (updateSignup) {
                if (this.goods.getVirtual() != 0 && (this.goods.getVirtual() != 1 || this.goods.getBuyFlag() == 1)) {
                    courseSignup.setText(R.string.regist);
                    courseSignup.getPaint().setFakeBoldText(true);
                    courseSignup.setBackgroundColor(getResources().getColor(R.color.course_menu_free));
                } else {
                    courseSignup.setText(R.string.sure_regist);
                    courseSignup.getPaint().setFakeBoldText(true);
                    courseSignup.setBackgroundColor(getResources().getColor(R.color.theme_color_default));
                }
            }
        }
    }

    // 绑定商品基本信息
    private void bindGoodsInfo(boolean updateSignup) {
        // Falls back to the item name when the goods name is null.
        if (goods.getName() == null) {
            courseTitTv.setText(goods.getItemName().toString());
        } else {
            courseTitTv.setText(goods.getName().toString());
        }
        videoTimeTv.setVisibility(View.GONE);
        praticeTv.setVisibility(View.GONE);
        saleCount.setText(goods.getTotalSale() + "人");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) saleImg.getLayoutParams();
        // Margins are set in raw pixels, not dp.
        params.setMargins(5, 0, 0, 0);
        saleImg.setLayoutParams(params);
        if (goods.getPrice() > 0.0) {
            coursepriceTv.setText("￥" + goods.getPrice());
            // Strike-through is added to the existing paint flags, marking this as the original
            // price.
            coursepriceTv.setPaintFlags(coursepriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            coursepriceTv.setVisibility(View.GONE);
        }
        // Chooses the logged-in binding from the stored "has_login" preference, not from whether
        // App has a current user.
        if (PreferenceHelper.getBoolean("has_login", false)) {
            bindLoggedInPrice(updateSignup);
        } else {
            bindUnloggedPrice();
        }
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // Each call makes new fragments and a new adapter, and replyFragment then points to the
        // newest reply fragment.
        buildFragments();

        pagerAdapter = new CourseViewPagerAdapter(getSupportFragmentManager(), fragments);
        courseViewPager.setAdapter(pagerAdapter);
        courseViewPager.setCurrentItem(0);
        courseViewPager.setOnPageChangeListener(this);
        courseRadioGroup.setOnCheckedChangeListener(this);
        // Checking the info button fires onCheckedChanged, which calls switchTab(0) and resets the
        // indicator.
        infoRBtn.setChecked(true);
    }

    private boolean hasLoginStateChanged(){
        String has_login_key = "has_login";
        // For example, when the activity started logged out and login then happened on another
        // screen, this returns true.
        return wasLoggedIn != PreferenceHelper.getBoolean(has_login_key, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the share SDK so a share started in share() can finish its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from openPayFree and 3 from startLogin; other codes are ignored
        // here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 支付成功，重新获取
            needReload = true;
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // 用户登陆成功
            loginSucceeded=data.getBooleanExtra("is_login_succuess",false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.course_detail_info:
                switchTab(0);
                break;

            case R.id.course_detail_comment:
                switchTab(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                infoRBtn.setChecked(true);
                animateRemindImage(0);
                break;

            case 1:
                commentRBtn.setChecked(true);
                animateRemindImage(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are cleared only when goods is non-null. wasLoggedIn is not updated here, so
        // once the stored flag differs from it, every later resume fetches again.
        if (needReload || loginSucceeded || hasLoginStateChanged()) {
            if (goods != null) {
                loadGoods(goods.getId());

                needReload=false;
                loginSucceeded=false;
            }
        }
        if (replyFragment != null) {
            // The reply list is refreshed on every resume, whether or not the goods are fetched
            // again.
            replyFragment.reloadPage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // 保存商品信息，重建时避免重复加载数据
        super.onSaveInstanceState(savedInstanceState);
        // Goods must be Serializable, both here and for the intent extras that carry it.
        savedInstanceState.putSerializable("goodinfo", goods);
        savedInstanceState.putInt("goods_id", goodsId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points to this activity, so destroying an
        // older instance does not clear a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Sets goodsId in this order of priority: the goods item id, then the goods id, then the
     * intent extra; for example, intent goods with itemId 0 and id 42 give 42. A fetch then starts
     * unless goodsId equals -1.
     */
    private void initFromIntent() {
        String has_login_key = "has_login";
        wasLoggedIn=PreferenceHelper.getBoolean(has_login_key,false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getInt("course_goods_id", -1) != -1) {
            goodsId = bundle.getInt("course_goods_id");
            context = this;
        }
        if (bundle != null && bundle.getInt("course_group_goods_buyFlag", -1) != -1) {
            buyFlag = bundle.getInt("course_group_goods_buyFlag");
        }
        if (bundle != null && bundle.getSerializable("course_detail_info") != null) {
            goods = (Goods) bundle.getSerializable("course_detail_info");
        }
        if (goods != null) {
            bindGoodsInfo(false);

            if (goods.getItemId() > 0) {
                goodsId = goods.getItemId();
            } else if (goods.getId() > 0) {
                goodsId = goods.getId();
            }
        }
        if (goodsId != -1) {
            loadGoods(goodsId);
        }
    }

    /**
     * Moves the pager and slides the indicator to the same index.
     */
    private void switchTab(int index) {
        courseViewPager.setCurrentItem(index);
        animateRemindImage(index);
    }

    /**
     * Members always go to settleFree. Others with a price above zero either get an
     * already-registered toast or open SettlementActivity with goods type 2, and free goods go to
     * settleFree.
     */
    private void onSignUpClick() {
        Bundle bundle=new Bundle();

        if (isMember){
            //免费的
            settleFree(bundle);
        }else if (goods.getNewPrice() > 0.00) {
            if (goods.getVirtual() != 0 && (goods.getVirtual() != 1 || goods.getBuyFlag() == 1)) {
                ToastUtil.showToast(GoodsDetailActivity.this.context, "您已报名该课程，无需重复报名！");
            } else {
                bundle.putSerializable("course_goods_info", this.goods);
                bundle.putInt("course_goods_type", 2);

                startActivityWithBundle(SettlementActivity.class, bundle);
            }
        } else {
            settleFree(bundle);
        }
    }

    /**
     * Success replaces goods and runs onGoodsLoaded, which rebinds everything and rebuilds the
     * pager; onFinish does nothing, so each callback has to manage loading itself.
     */
    private void loadGoods(final int goodsId) {
        loading=true;
        ApiClient.getApiService().getGoodsInfo(goodsId).enqueue(new ApiCallback<GoodsInfoResult>() {
            @Override
            public void onError(String error) {
                loading = false;
                ToastUtil.showToast(GoodsDetailActivity.this.context, error);
            }

            @Override
            public void onFailed(GoodsInfoResult goodsInfoResult) {
                loading = false;
                ToastUtil.showToast(GoodsDetailActivity.this.context, goodsInfoResult.getMsg());
            }

            @Override
            public void onSuccess(GoodsInfoResult goodsInfoResult) {
                GoodsDetailActivity.this.goods = goodsInfoResult.getData();
                GoodsDetailActivity.this.onGoodsLoaded();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void startLogin() {
        // Request code 3 is what onActivityResult checks for a login result.
        startActivityForResult(new Intent(this, LoginActivity.class), 3);
    }

    @OnClick({R.id.course_detail_back, R.id.course_detail_add, R.id.course_service, R.id.course_group_share, R.id.course_detail_gosign})
    public void onClick(View v) {
        // loading is cleared when the fetch ends; if no goods are available then, only back is
        // handled.
        if(loading){
            ToastUtil.showToast(this.context,"商品信息正在加载中，请稍后！");
            return;
        }
        // When the goods could not be loaded, only the back button still works.
        if (goods == null && v.getId() != R.id.course_detail_back) {
            ToastUtil.showToast(this.context, "商品信息加载失败，请稍后重试！");
            return;
        }

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.course_detail_back: {
                finish();
                break;
            }
            case R.id.course_detail_add: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("good_info", this.goods);
                // The itemId extra carries goods.getId(), not goods.getItemId().
                bundle.putInt("itemId", this.goods.getId());
                startActivityWithBundle(CourseAddActivity.class, bundle);
                overridePendingTransition(R.anim.add_pop_enter, 0);
                break;
            }
            case R.id.course_service: {
                // Opens the chat link only when the matching messaging app package is installed;
                // otherwise a toast is shown.
                boolean status = isQqInstalled(this.context);
                if (status) {
                    String url="mqqwpa://im/chat?chat_type=crm&uin=12345678&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    ToastUtil.showToast(this.context, "您的手机暂未安装QQ客户端");
                }
                break;
            }
            case R.id.course_group_share: {
                share();
                break;
            }
            case R.id.course_detail_gosign: {  //课程的报名和购买点击事件
                //已经登陆则进入报名/购买流程，否则跳转登陆
                if (PreferenceHelper.getBoolean("has_login", false)) {
                    onSignUpClick();
                } else {
                    startLogin();
                }
            }
        }
    }

    @OnClick(2131296434)
    public void onClickBack(){
        finish();
    }

    /**
     * RadioButton 动画滚动
     */
    private void animateRemindImage(int position) {
        // Animates from the current offset, not from the old tab's slot, so a tap during an
        // animation still ends at the right place; for example, with a step of 540 px, position 1
        // moves to 540 px over 150 ms.
        float dest = remindImg.getTranslationX();//设置currentItem的初始translation
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.remindImg, "translationX", dest, tabStepWidth * position);
        objectAnimator.setDuration(150L);
        objectAnimator.start();
    }

    // 四舍五入保留两位小数
    private double formatPrice(double d) {
        // For example, 9.876 becomes 987.6, rounds to 988 and returns 9.88. The result is a
        // double, so 9.9 prints as "9.9" and not "9.90".
        d = d * 100;
        return 1.0 * Math.round(d) / 100;
    }

    // 四舍五入保留1位小数
    private double formatPoints(double d) {
        // For example, 12.34 becomes 123.4, rounds to 123 and returns 12.3.
        d = d * 10;
        return 1.0 * Math.round(d) / 10;
    }

    public void share() {
        // Sharing needs a user, because the share link and the listener both take the user id.
        if (App.getInstance().getCurrentUser() == null) {
            startLogin();
            return;
        }
        String url = "https://share.example/api/shareGoods?userId=" + App.getInstance().getCurrentUser().getUserId() + "&goodsId=" + this.goods.getId();
        // The displayed title is passed as both the share title and its description.
        ShareHelper.shareWebPage(this, courseTitTv.getText().toString(),
                courseTitTv.getText().toString(), url,
                ShareHelper.createShareListener(AppConstants.BOXED_CODE_8, context, app.getCurrentUser().getUserId()));
    }

    /**
     * 页面跳转
     *
     * @param cls 需要跳转的页面
     */
    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        // The intent is built from the activity context, so no new-task flag is needed.
        Intent intent = new Intent(this.context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*
    创建订单
     */
    private void createOrder(int goodsId, int total) {
        String content = "";
        try {
            // The order content is a JSON array holding one object with itemId and itemCount.
            JSONArray jarr = new JSONArray();
            JSONObject jobj = new JSONObject();
            jobj.put("itemId", goodsId);
            jobj.put("itemCount", total);
            jarr.put(jobj);
            content = jarr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getApiService().addItemOrderNew(this.app.getCurrentUser().getUserId(), -1, "", content, 1, 0, null)
                .enqueue(new ApiCallback<OrderMessageResult>() {
            @Override
            public void onError(String error) {
                ToastUtil.showToast(GoodsDetailActivity.this.context, error);
            }

            @Override
            public void onSuccess(OrderMessageResult result) {
                OrderMessage orderMessage = result.getData();
                if (orderMessage != null) {
                    openPayFree(orderMessage);
                }
            }

            @Override
            public void onFailed(OrderMessageResult result) {
                // Result code "9" means the account was logged in on another device, so the user
                // is sent to login again; any other failure shows the server message.
                if(result.getCode().equals("9")){
                    ToastUtil.showToast(GoodsDetailActivity.this.context, "您的账号在其他设备登陆，请重新登陆！");
                    startLogin();
                }else{
                    ToastUtil.showToast(GoodsDetailActivity.this.context, result.getMsg());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sets the order's status to 1 on the server, copies that status into the local order, then
     * opens PayFreeActivity with request code 1, so RESULT_OK there sets needReload.
     */
    private void openPayFree(final OrderMessage orderMessage) {
        ApiClient.getApiService().updateOrderStatus(orderMessage.getId(), app.getCurrentUser().getUserId(), 1)
                .enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onError(String error) {
                ToastUtil.showToast(GoodsDetailActivity.this.context, error);
            }

            @Override
            public void onSuccess(ResultBase result) {
                Intent intent = new Intent(GoodsDetailActivity.this.context, PayFreeActivity.class);
                Bundle bundle = new Bundle();
                orderMessage.setStatus(1);
                bundle.putBoolean("isfrom_goods_info", true);
                bundle.putSerializable("good_info_go_free_order", GoodsDetailActivity.this.goods);
                bundle.putSerializable("good_info_order_message", orderMessage);
                intent.putExtras(bundle);
                GoodsDetailActivity.this.startActivityForResult(intent, 1);
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(GoodsDetailActivity.this.context, result.getMsg());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 判断qq是否可用
     */
    public static boolean isQqInstalled(Context context) {
        // Scans every installed package for an exact package name match, and returns false when
        // the list is null.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 免费报名
     */
    private void settleFree(Bundle bundle){
        // Virtual 0 opens FreeSettlementActivity, virtual 1 not yet bought creates a one-item
        // order for goodsId, and anything else counts as already registered.
        if (goods.getVirtual() == 0) {
            bundle.putSerializable("course_goods_info", goods);
            startActivityWithBundle(FreeSettlementActivity.class, bundle);
        } else if (goods.getVirtual() == 1 && (goods.getBuyFlag() != 1)) {
            createOrder(goodsId, 1);
        } else {
            ToastUtil.showToast(context, "您已报名该课程，无需重复报名！");
        }
    }
}
