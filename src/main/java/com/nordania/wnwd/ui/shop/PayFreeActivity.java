/*
 * Shows the result screen after a paid or free purchase: onCreate reads the extras, closes the
 * settlement or pay screens still open, sets static refresh flags on the screens the user returns
 * to, and picks either the "see order" or the "start studying" panel. The payload it keeps (goods,
 * courseSonInfo or orderMessage) and the flags fromGoodsInfo, fromPractice and
 * fromPracticeActivity decide what onClick does later. Leaving the screen normally means
 * setResult(RESULT_OK) followed by finish, from a close button, back, study, or an OK result from
 * the order detail screen. WeChat pay responses reach onResp through handleIntent in onCreate and
 * onNewIntent. Two static listeners, registered from outside, fire when the screen opens with
 * if_show set.
 */
package com.nordania.wnwd.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ActionListener;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.CourseSonInfo;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.GetIdResult;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.ui.course.PraticeActivity;
import com.nordania.wnwd.ui.user.mine.MyCourseListActivity;
import com.nordania.wnwd.ui.user.mine.MyOrderDetailActivity;
import com.nordania.wnwd.ui.user.settlement.FreeSettlementActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayFreeActivity extends AutoLayoutActivity implements IWXAPIEventHandler{

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI wxApi;
    @BindView(R.id.root_layout)
    LinearLayout root;
    @BindView(R.id.pay_succuess)
    TextView paySuccessTv;
    @BindView(R.id.go_see_order)
    LinearLayout goSeeOrderLayout;
    @BindView(R.id.go_to_study)
    LinearLayout goStudyLayout;
    @BindView(R.id.pay_entity_bg)
    LinearLayout payEntityBg;
    @BindView(R.id.order_pay_bg)
    TextView bgTextView;
    @BindView(R.id.watch_order_video)
    TextView watchTv;

    /**
     * Set from the is_pratice_order extra; it makes the study button return RESULT_OK instead of
     * opening a course screen.
     */
    private boolean fromPractice;

    /**
     * Set from is_pratice_order_pratice_activity; with it, openCourseDetail finishes with
     * RESULT_OK instead of starting a detail screen.
     */
    private boolean fromPracticeActivity;

    /**
     * openCourseDetail dereferences this, so onClick calls it only when goods is non-null.
     */
    private Goods goods = null;

    private int goodsType; //刚购买的商品类型：1 组合课，2 商品详情，3 课程列表，5 练习

    /**
     * When goods is null but this is set, the study button looks up the course from the first
     * order item, not from this object.
     */
    private CourseSonInfo courseSonInfo = null;

    /**
     * Stays null when no order extra arrived, and is then passed on as null to the order detail
     * screen.
     */
    private OrderMessage orderMessage;

    /**
     * Written by a successful getId response in fetchGetId.
     */
    private GetIdResult getIdResult;

    /**
     * When true, the study button and a successful getId lookup both finish with RESULT_OK and
     * leave navigation to the caller.
     */
    private boolean fromGoodsInfo = false;

    /**
     * Static, so it outlives any single instance until it is replaced; onCreate runs it only when
     * if_show is true.
     */
    private static ActionListener firstShowCallback;

    private static ActionListener secondShowCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_free);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        // getExtras() is used without a check here, so the screen must be launched with extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getSerializable("good_info_order_message") != null) {
            orderMessage = (OrderMessage) bundle.getSerializable("good_info_order_message");
            // Status 1 is set on any order passed under this key, before the branch tests below.
            orderMessage.setStatus(1);
        }

        fromPractice = bundle.getBoolean("is_pratice_order",false);
        fromPracticeActivity = bundle.getBoolean("is_pratice_order_pratice_activity",false);

        // Only the first matching branch runs. A practice purchase returns early, so it switches
        // no panel and skips the WeChat handling and the if_show listeners below.
        if (fromPractice && bundle.getSerializable("pratice_goods_info") != null) {
            courseSonInfo = (CourseSonInfo) bundle.getSerializable("pratice_goods_info");
            return;
        } else if (bundle.getSerializable("goods_info_complex") != null) {
            goods = (Goods) bundle.getSerializable("goods_info_complex");
            // Closes the free settlement screen if it is still alive, so going back does not land
            // on it.
            if (FreeSettlementActivity.activeInstance != null && !FreeSettlementActivity.activeInstance.isFinishing()) {
                FreeSettlementActivity.activeInstance.finish();
            }

            fromGoodsInfo = true;
            // A value of 1 flags the combined-course screen. Any other value, including the -1
            // default, flags the goods detail screen.
            if (getIntent().getIntExtra("goods_complex", -1) == 1) {
                CourseComplexActivity.needsRefresh = true;
            } else {
                GoodsDetailActivity.needReload = true;
            }
            showSeeOrderLayout();
        } else if (bundle != null && bundle.getSerializable("goods_detail_info") != null) {
            if (SettlementActivity.instance != null && !SettlementActivity.instance.isFinishing()) {
                SettlementActivity.instance.finish();
            }

            fromGoodsInfo = true;
            goods = (Goods) bundle.getSerializable("goods_detail_info");
            // The -2 default keeps a missing order_type from matching the orderType == 4 test.
            int orderType = bundle.getInt("order_type", -2);
            // Complex goods are checked first. For example, type 2 with complex 0 shows the study
            // panel, and type 3 with complex 0 and order_type 4 does too.
            if (goods.getComplex() == 1) { //组合课
                CourseComplexActivity.needsRefresh = true;
                showSeeOrderLayout();
            } else if ((goods.getType() == 1 || goods.getType() == 2 || orderType == 4) && goods.getComplex() != 1 ) {
                CourseGroupDetailActivity.shouldRefresh = true;
                showStudyLayout();
            } else {
                GoodsDetailActivity.needReload = true;
                showSeeOrderLayout();
            }
        } else if (bundle != null && bundle.getSerializable("goods_son_detail_info") != null) {
            if (SettlementActivity.instance != null && !SettlementActivity.instance.isFinishing()) {
                SettlementActivity.instance.finish();
            }

            fromGoodsInfo = true;
            showStudyLayout();
            courseSonInfo = (CourseSonInfo) bundle.getSerializable("goods_son_detail_info");
        } else if (bundle != null && bundle.getBoolean("if_show")) {
            if (PayActivity.instance != null && !PayActivity.instance.isFinishing()) {
                PayActivity.instance.finish();
            }
            if (SettlementActivity.instance != null && !SettlementActivity.instance.isFinishing()) {
                SettlementActivity.instance.finish();
            }

            if (PayFromMyCourseActivity.activity != null && !PayFromMyCourseActivity.activity.isFinishing()) {
                PayFromMyCourseActivity.activity.finish();
            }

            if (MyCourseListActivity.instance != null && !MyCourseListActivity.instance.isFinishing()) {
                MyCourseListActivity.needsRefresh = true;
            }

            if (MyOrderDetailActivity.activeInstance != null && !MyOrderDetailActivity.activeInstance.isFinishing()) {
                MyOrderDetailActivity.needRefresh = true;
            }

            // The preference is read and then removed, so it affects just this one arrival.
            fromGoodsInfo = PreferenceHelper.getBoolean("is_from_goods_info", false);
            PreferenceHelper.remove("is_from_goods_info");
            // With the -1 default, and with 4 or any other unlisted value, no branch below matches
            // and neither panel is selected.
            goodsType = bundle.getInt("course_goods_type", -1);
            // Goods wins over a single-lesson payload when both keys are present.
            if (bundle.getSerializable("goods_info_pay_activity") != null) {
                goods = (Goods) bundle.getSerializable("goods_info_pay_activity");
            } else if (bundle.getSerializable("good_info_son_pay_activity") != null) {
                courseSonInfo = (CourseSonInfo) bundle.getSerializable("good_info_son_pay_activity");
            }
            if (goodsType == 1) {
                CourseComplexActivity.needsRefresh = true;
                showSeeOrderLayout();
            } else if (goodsType == 2) {
                GoodsDetailActivity.needReload = true;
                showSeeOrderLayout();
            } else if (goodsType == 5) { //练习
                PraticeActivity.returnedFromPay = true;
                showStudyLayout();
            } else if (goodsType == 3) {
                CourseGroupDetailActivity.shouldRefresh = true;
                showStudyLayout();
            }
        } else if (bundle != null && bundle.getSerializable("good_info_go_free_order") != null) {
            if (bundle.getSerializable("good_info_order_message") != null) {
                orderMessage = (OrderMessage) bundle.getSerializable("good_info_order_message");
            }

            fromGoodsInfo = true;
            // The payload's runtime type decides. Goods use the same type/complex rule as
            // openCourseDetail, and a CourseSonInfo always gets the study panel.
            if (bundle.getSerializable("good_info_go_free_order") instanceof Goods) {
                goods = (Goods) bundle.getSerializable("good_info_go_free_order");
                if ((goods.getType() == 1 || goods.getType() == 2) && goods.getComplex() != 1) {
                    showStudyLayout();
                } else {
                    showSeeOrderLayout();
                }
            } else if (bundle.getSerializable("good_info_go_free_order") instanceof CourseSonInfo) {
                courseSonInfo = (CourseSonInfo) bundle.getSerializable("good_info_go_free_order");
                showStudyLayout();
            }
        }
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.sharedStateValue);
        // Passes any WeChat response carried by the launching intent to onResp on this instance.
        wxApi.handleIntent(getIntent(), this);

        // Read from the intent with a false default. Without the extra, root visibility stays as
        // the layout sets it and neither listener runs; with it, the first listener runs before
        // the second.
        if (getIntent().getBooleanExtra("if_show", false)) {
            this.root.setVisibility(View.VISIBLE);
            if (firstShowCallback != null) {
                firstShowCallback.onAction();
            }

            if (secondShowCallback != null) {
                secondShowCallback.onAction();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns it off.
     */
    public static void setFirstShowCallback(ActionListener firstShowCallback) {
        PayFreeActivity.firstShowCallback = firstShowCallback;
    }

    public static void setSecondShowCallback(ActionListener secondShowCallback) {
        PayFreeActivity.secondShowCallback = secondShowCallback;
    }

    /**
     * 调用getId接口获取单节课程信息
     */
    private void fetchGetId(int goodsId) {
        // Ids of zero or below send no request and show no message.
        if (goodsId <= 0) { return; }

        ApiClient.getApiService().getItemIdByCourseId(goodsId).enqueue(new ApiCallback<GetIdResult>() {
            @Override
            public void onSuccess(GetIdResult result) {
                getIdResult = result;
                // The result is stored either way. The screen closes only for the goods-info path,
                // and failures leave it open with a short message.
                if (fromGoodsInfo) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(GetIdResult result) {
                Toast.makeText(context, "获取课程信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errStr) {
                Toast.makeText(context, "获取课程信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置支付成功控件的margin
     * @param y 垂直方向偏移量
     */
    private void setPaySuccessMargin(int y) {
        // The cast assumes paySuccessTv sits in a LinearLayout. Left and right margins are 40dp,
        // bottom is 0, and top is y converted with dpToPx, so y=10 gives a 10dp top margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paySuccessTv.getLayoutParams();
        params.setMargins(ToastUtil.dpToPx(context, 40), ToastUtil.dpToPx(context, y), ToastUtil.dpToPx(context, 40), 0);
        paySuccessTv.setLayoutParams(params);
    }

    /**
     * 从订单商品中获取courseId，调用getId接口获取单节课程信息
     */
    private void fetchCourseIdFromOrder() {
        // Only the first item of the order is used. A null order or an empty list does nothing.
        if (orderMessage != null && orderMessage.getList().size() > 0) {
            OrderMessage.GoodMsg goodMsg = orderMessage.getList().get(0);
            int goodId = goodMsg.getCourseId();

            fetchGetId(goodId);
        }
    }

    private void openCourseDetail() {
        // When the caller is a goods or practice page, returning RESULT_OK is enough. Otherwise a
        // detail screen is opened with the goods id and the goods object.
        if (fromGoodsInfo || fromPracticeActivity) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("course_goods_id", goods.getId());
            bundle.putSerializable("course_detail_info", goods);
            // Type 1 or 2 that is not complex opens course group detail, complex opens the
            // combined course, and anything else opens goods detail. For example, type 3 with
            // complex 0 opens goods detail.
            if ((goods.getType() == 1 || goods.getType() == 2) && goods.getComplex() != 1) {
                startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
            } else {
                if (goods.getComplex() == 1) { //组合课
                    startActivityWithBundle(CourseComplexActivity.class, bundle);
                } else {
                    startActivityWithBundle(GoodsDetailActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Builds a CourseMenu by copying the lesson's fields one by one, with no other conversion.
     */
    private CourseMenu convertToCourseMenu(CourseSonInfo courseSon){
        CourseMenu courseMenu = new CourseMenu();
        courseMenu.setId(courseSon.getId());
        courseMenu.setCourseId(courseSon.getCourseId());
        courseMenu.setName(courseSon.getName());
        courseMenu.setUrl(courseSon.getUrl());
        courseMenu.setPrice(courseSon.getPrice());
        courseMenu.setLength(courseSon.getLength());
        courseMenu.setBuyFlag(courseSon.getBuyFlag());
        courseMenu.setType(courseSon.getType());
        courseMenu.setLive(courseSon.getLive());
        courseMenu.setLiveUrl(courseSon.getLiveUrl());
        courseMenu.setVid(courseSon.getVid());
        return courseMenu;
    }

    private void showStudyLayout() {
        // Both panel methods set the same 10dp top margin before toggling which panel shows.
        setPaySuccessMargin(10);
        goSeeOrderLayout.setVisibility(View.GONE);
        goStudyLayout.setVisibility(View.VISIBLE);
        // ORs UNDERLINE_TEXT_FLAG into the current paint flags, so the flags already set are kept.
        watchTv.getPaint().setFlags(watchTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void showSeeOrderLayout() {
        setPaySuccessMargin(10);
        goSeeOrderLayout.setVisibility(View.VISIBLE);
        goStudyLayout.setVisibility(View.GONE);
    }


    /**
     * 打开订单详情
     * @param orderMessage 订单数据
     */
    private void openOrderDetail(OrderMessage orderMessage) {
        Bundle orderDetailBundle = new Bundle();
        orderDetailBundle.putSerializable("orderMessage", orderMessage);
        orderDetailBundle.putInt("order_from", 1);
        // Request code 1 matches the check in onActivityResult.
        startActivityForResultWithExtras(MyOrderDetailActivity.class, orderDetailBundle, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the order detail screen closes this one and passes OK on. Other
        // codes leave it open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.close, R.id.close2, R.id.watch_order_video, R.id.btnOrder, R.id.btnStudy, R.id.close3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOrder:
            // The order button and the underlined watch link both open order details.
            case R.id.watch_order_video:
                openOrderDetail(orderMessage);

                break;
            case R.id.btnStudy:
                if (fromPractice) { //从练习课支付成功
                    // Flags the practice screen, then returns RESULT_OK without opening anything.
                    PraticeActivity.returnedFromPay = true;
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // Goods open their detail screen. A lone lesson triggers the getId lookup,
                    // which closes this screen on success only when fromGoodsInfo is true. With
                    // neither, the tap does nothing.
                    if (goods != null) {
                        openCourseDetail();
                    } else if (courseSonInfo != null) {
                        fetchCourseIdFromOrder();
                    }
                }

                break;
            case R.id.close:
            case R.id.close2:
            case R.id.close3:
                // Every close button, like back, returns RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current, and handleIntent sends the new WeChat response to
        // onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are acted on. Other response types and other error codes leave the
        // screen as it is.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int code = baseResp.errCode;
            // On success the root layout is made visible, which matters when the screen was opened
            // without if_show.
            if (code == BaseResp.ErrCode.ERR_OK) {
                //支付成功
                this.root.setVisibility(View.VISIBLE);
            } else if (code == BaseResp.ErrCode.ERR_COMM) {
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
            } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                //取消支付
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed and reported as RESULT_OK, the same as the close buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
