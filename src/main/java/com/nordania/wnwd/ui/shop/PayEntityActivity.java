/*
 * Shows the result screen after a purchase. onCreate reads which extra the launcher put in the
 * Bundle, picks either the "study" or the "see order" button group, sets static refresh flags on
 * screens behind it and finishes checkout screens that are still open. It also registers with the
 * WeChat SDK, so a payment response arriving in the launching intent or a new one either reveals
 * the root layout or closes the screen. Button clicks then return RESULT_OK and finish, open a
 * goods detail screen, look up an item id for a sub-course order, or open the order detail. Two
 * static ActionListeners, set through setFirstCallback and setSecondCallback, fire in onCreate
 * when the intent carries if_show true.
 */
package com.nordania.wnwd.ui.shop;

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

public class PayEntityActivity extends AutoLayoutActivity implements IWXAPIEventHandler {

    @BindView(R.id.order_pay_bg)
    TextView bgTextView;
    @BindView(R.id.root_layout)
    LinearLayout root;
    @BindView(R.id.pay_succuess)
    TextView paySuccessTv;
    @BindView(R.id.pay_entity_bg)
    LinearLayout payEntityBg;
    /**
     * Filled by whichever launch branch carried a Goods; onClick calls openGoodsDetail only while
     * this is non-null.
     */
    private Goods goods = null;
    private CourseSonInfo courseSonInfo = null;
    private IWXAPI api;
    /**
     * True when the screen was reached from a goods page; openGoodsDetail and the item-id callback
     * then return RESULT_OK and finish instead of starting another screen.
     */
    private boolean isFromGoodsInfo = false;
    private int goodsType;
    /**
     * Read from course_goods_type in the if_show branch: 1 and 2 show the see-order group, 5 the
     * study group, and any other value (-1 when absent) leaves both groups as the layout declares
     * them.
     */
    private int courseGoodsType;
    @BindView(R.id.go_see_order)
    LinearLayout goSeeOrderLayout;
    @BindView(R.id.go_to_study)
    LinearLayout goStudyLayout;

    @BindView(R.id.watch_order_video)
    TextView watchTv;
    private GetIdResult getIdResult;
    /**
     * When true, the study button takes precedence over goods and courseSonInfo and simply closes
     * with RESULT_OK.
     */
    private boolean isPraticeOrder;
    /**
     * Static, so a caller can register it before this activity exists; it stays set after the
     * activity finishes until it is replaced.
     */
    private static ActionListener firstcallback;
    private OrderMessage orderMessage;
    /**
     * Like isFromGoodsInfo, makes openGoodsDetail close with RESULT_OK instead of navigating.
     */
    private boolean isPraticeOrderFromActivity;
    private static ActionListener secondcallback;

    /**
     * Replaces any earlier listener; the listener is fired from onCreate only when the intent's
     * if_show extra is true.
     */
    public static void setFirstCallback(ActionListener ActionListener) {
        firstcallback = ActionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_pay);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        Bundle bundle = getIntent().getExtras();
        // An order message in the extras gets status 1 before any branch runs, so every later path
        // that opens the order detail passes it with that status.
        if (bundle.getSerializable("good_info_order_message") != null) {
            orderMessage = (OrderMessage) bundle.getSerializable("good_info_order_message");
            orderMessage.setStatus(1);
        }
        isPraticeOrder = bundle.getBoolean("is_pratice_order", false);
        isPraticeOrderFromActivity = bundle.getBoolean("is_pratice_order_pratice_activity", false);
        // A practice order with its goods info returns here, skipping the layout choice, the SDK
        // registration and the callbacks below, so api stays null on this path.
        if (isPraticeOrder && bundle.getSerializable("pratice_goods_info") != null) {
            courseSonInfo = ((CourseSonInfo) bundle.getSerializable("pratice_goods_info"));
            return;
        } else if (bundle.getSerializable("goods_info_complex") != null) {
            goods = (Goods) bundle.getSerializable("goods_info_complex");

            // Finishing the free settlement screen keeps it from reappearing under this one when
            // the user leaves.
            if (FreeSettlementActivity.activeInstance != null &&
                    !FreeSettlementActivity.activeInstance.isFinishing()) {
                FreeSettlementActivity.activeInstance.finish();
            }
            isFromGoodsInfo = true;
            if (getIntent().getIntExtra("goods_complex", -1) == 1) {// 综合
                CourseComplexActivity.needsRefresh = true;
            } else {
                GoodsDetailActivity.needReload = true;
            }
            showSeeOrderLayout();
        } else if (bundle != null && bundle.getSerializable("goods_detail_info") != null) {
            if (SettlementActivity.instance != null && !SettlementActivity.instance.isFinishing()) {
                SettlementActivity.instance.finish();
            }
            isFromGoodsInfo = true;
            goods = (Goods) bundle.getSerializable("goods_detail_info");
            int orderType = bundle.getInt("order_type", -2);
            // Complex goods win regardless of type. For example, type 3 with complex 0 and
            // order_type 4 shows the study group, while the same goods without order_type (default
            // -2) shows the see-order group.
            if (goods.getComplex() == 1) { // 组合
                CourseComplexActivity.needsRefresh = true;
                showSeeOrderLayout();
            } else if ((goods.getType() == 1 || goods.getType() == 2 || orderType == 4) && goods.getComplex() != 1) {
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
            isFromGoodsInfo = true;
            showStudyLayout();
            courseSonInfo = (CourseSonInfo) bundle.getSerializable("goods_son_detail_info");
        } else if (bundle != null && bundle.getBoolean("if_show")) {
            if (PayActivity.instance != null && !PayActivity.instance.isFinishing()) {
                PayActivity.instance.finish();
            }
            if (SettlementActivity.instance != null && !SettlementActivity.instance.isFinishing()) {
                SettlementActivity.instance.finish();
            }
            if (PayFromMyCourseActivity.activity != null
                    && !PayFromMyCourseActivity.activity.isFinishing()) {
                PayFromMyCourseActivity.activity.finish();
            }
            if (MyCourseListActivity.instance != null && !MyCourseListActivity.instance.isFinishing()) {
                MyCourseListActivity.needsRefresh = true;
            }

            if (MyOrderDetailActivity.activeInstance != null
                    && !MyOrderDetailActivity.activeInstance.isFinishing()) {
                MyOrderDetailActivity.needRefresh = true;
            }
            // The preference is read and then removed, so a later payment does not inherit this
            // value.
            isFromGoodsInfo = PreferenceHelper.getBoolean("is_from_goods_info", false);
            PreferenceHelper.remove("is_from_goods_info");
            courseGoodsType = bundle.getInt("course_goods_type", -1);
            goodsType = bundle.getInt("goods_type", -1);
            // A Goods extra takes precedence; the sub-course extra is read only when no Goods is
            // present.
            if (bundle.getSerializable("goods_info_pay_activity") != null) {
                goods = (Goods) bundle.getSerializable("goods_info_pay_activity");
            } else if (bundle.getSerializable("good_info_son_pay_activity") != null) {
                courseSonInfo = (CourseSonInfo) bundle.getSerializable("good_info_son_pay_activity");
            }
            if (courseGoodsType == 1) { // 综合
                CourseComplexActivity.needsRefresh = true;
                showSeeOrderLayout();
            } else if (courseGoodsType == 2) {
                GoodsDetailActivity.needReload = true;
                showSeeOrderLayout();
            } else if (courseGoodsType == 5) {
                PraticeActivity.returnedFromPay = true;
                showStudyLayout();
            }
        }  else if (bundle != null && bundle.getSerializable("good_info_go_free_order") != null) {
            if (bundle.getSerializable("good_info_order_message") != null) {
                orderMessage = (OrderMessage) bundle.getSerializable("good_info_order_message");
            }
            isFromGoodsInfo = true;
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
        // handleIntent hands a payment response carried by the intent to onResp; an intent without
        // one leads to no callback.
        api = WXAPIFactory.createWXAPI(this, AppConstants.sharedStateValue);
        api.handleIntent(getIntent(), this);
        // With if_show the root is shown at once and both listeners fire; otherwise the root stays
        // as the layout declares it until onResp reports success.
        if (getIntent().getBooleanExtra("if_show", false)) {
            root.setVisibility(View.VISIBLE);
            if (firstcallback != null) {
                firstcallback.onAction();
            }
            if (secondcallback != null) {
                secondcallback.onAction();

            }
        }
    }

    /**
     * Course ids of zero or below send no request. On success the result is stored and, when
     * reached from a goods page, the screen closes with RESULT_OK; failure, error and finish do
     * nothing, so the user stays here.
     */
    private void fetchGetIdResult(int courseId) {
        if (courseId <= 0) {
            return;
        }
        ApiClient.getApiService().getItemIdByCourseId(courseId).enqueue(new ApiCallback<GetIdResult>() {

            @Override
            public void onSuccess(GetIdResult result) {
                getIdResult = result;
                if (isFromGoodsInfo) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(GetIdResult result) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Copies eleven fields one to one from the sub-course info into a new CourseMenu.
     */
    private CourseMenu toCourseMenu(CourseSonInfo courseSonInfo) {
        CourseMenu courseMenu = new CourseMenu();
        courseMenu.setId(courseSonInfo.getId());
        courseMenu.setCourseId(courseSonInfo.getCourseId());
        courseMenu.setName(courseSonInfo.getName());
        courseMenu.setUrl(courseSonInfo.getUrl());
        courseMenu.setPrice(courseSonInfo.getPrice());
        courseMenu.setLength(courseSonInfo.getLength());
        courseMenu.setBuyFlag(courseSonInfo.getBuyFlag());
        courseMenu.setType(courseSonInfo.getType());
        courseMenu.setLive(courseSonInfo.getLive());
        courseMenu.setLiveUrl(courseSonInfo.getLiveUrl());
        courseMenu.setVid(courseSonInfo.getVid());
        return courseMenu;
    }

    /**
     * setIntent makes later getIntent calls see the new intent, and handleIntent lets a payment
     * response delivered to an existing instance still reach onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Only payment responses are handled. By the SDK's error codes, 0 (success) reveals the root,
     * -1 (error) shows a short toast and closes, -2 (user cancel) closes, and other codes are
     * ignored.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case 0:
                    root.setVisibility(View.VISIBLE);

                    break;
                case -1:
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case -2:
                    finish();
                default:
                    break;
            }
        }
    }

    /**
     * Sets 40 dp left and right margins, marginTop dp on top and 0 at the bottom, converting dp to
     * pixels through ToastUtil.dp2px; the cast requires the text view's parent to be a
     * LinearLayout.
     */
    private void setSuccessMargin(int marginTop) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paySuccessTv.getLayoutParams();
        layoutParams.setMargins(ToastUtil.dp2px(context, 40.0F), ToastUtil.dp2px(context, marginTop), ToastUtil.dp2px(context, 40.0F), 0);
        paySuccessTv.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same type and complex rules as onCreate: type 1 or 2 without complex opens the
     * group detail, complex 1 opens the complex screen and anything else opens the goods detail.
     * For example, type 2 with complex 1 goes to the complex screen.
     */
    private void openGoodsDetail() {

        if (!isFromGoodsInfo && !isPraticeOrderFromActivity) {
            Bundle bundle = new Bundle();
            bundle.putInt("course_goods_id", goods.getId());
            bundle.putSerializable("course_detail_info", goods);
            if ((goods.getType() == 1 || goods.getType() == 2) && goods.getComplex() != 1) {
                startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
            } else if (goods.getComplex()==1) {
                startActivityWithBundle(CourseComplexActivity.class, bundle);
            } else {
                startActivityWithBundle(GoodsDetailActivity.class, bundle);
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Only the first entry's course id is used; a null message or an empty list does nothing.
     */
    private void fetchOrderCourseId() {
        if (orderMessage != null && orderMessage.getList().size() > 0) {
            fetchGetIdResult(orderMessage.getList().get(0).getCourseId());
        }
    }

    /**
     * Both layout helpers pass the same 10 dp top margin and differ only in which button group is
     * visible.
     */
    private void showStudyLayout() {
        setSuccessMargin(10);
        goSeeOrderLayout.setVisibility(View.GONE);
        goStudyLayout.setVisibility(View.VISIBLE);
        // Adds the underline to the paint's existing flags.
        watchTv.getPaint().setFlags(watchTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void showSeeOrderLayout() {
        setSuccessMargin(10);
        goSeeOrderLayout.setVisibility(View.VISIBLE);
        goStudyLayout.setVisibility(View.GONE);
    }

    /**
     * For the study button the checks run in order: practice order, then goods, then sub-course
     * info; if none applies, the click does nothing.
     */
    @OnClick({R.id.btnStudy, R.id.btnOrder, R.id.close, R.id.close2, R.id.close3, R.id.watch_order_video})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStudy: // 去学习
                if (isPraticeOrder) {
                    PraticeActivity.returnedFromPay = true;
                    setResult(RESULT_OK);
                    finish();
                } else if (goods != null) {
                    openGoodsDetail();
                } else if (courseSonInfo != null) {// 子项
                    fetchOrderCourseId();
                }
                break;
            case R.id.btnOrder: // 进入订单详情
            case R.id.watch_order_video:
                openOrderDetail(orderMessage);
                break;
            case R.id.close:
            case R.id.close2:
            case R.id.close3:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Request code 1 is the one onActivityResult matches to close this screen as well.
     */
    private void openOrderDetail(OrderMessage orderMessage) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderMessage", orderMessage);
        bundle.putInt("order_from", 1);
        startActivityForResultWithExtras(MyOrderDetailActivity.class, bundle, 1);
    }

    /**
     * When the order detail returns RESULT_OK, this screen also closes with RESULT_OK, passing the
     * result on to its own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Replaces any earlier listener; it fires after the first one in onCreate under the same
     * if_show condition.
     */
    public static void setSecondCallback(ActionListener actionListener) {
        secondcallback = actionListener;
    }

    /**
     * Back closes with RESULT_OK, so callers treat it the same as the close buttons; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
