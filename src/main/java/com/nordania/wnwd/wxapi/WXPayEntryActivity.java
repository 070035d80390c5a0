/*
 * Shows the result screen for a WeChat Pay request: onCreate and onNewIntent pass the launch
 * intent to the WeChat SDK, which calls onResp with the outcome. On success, handlePayFinished
 * closes the earlier checkout screens and marks list and detail screens for refresh. It also
 * reloads the goods, order and lesson saved in ObjectPrefs and PreferenceHelper, and picks the
 * order or study panel by course type. onClick then opens the order detail, returns to study, or
 * closes, and the close paths set RESULT_OK. A failed payment shows a toast and closes; a
 * cancelled one just closes.
 */
package com.nordania.wnwd.wxapi;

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
import com.nordania.wnwd.ui.shop.PayActivity;
import com.nordania.wnwd.ui.shop.PayFromMyCourseActivity;
import com.nordania.wnwd.ui.user.mine.MyCourseListActivity;
import com.nordania.wnwd.ui.user.mine.MyOrderDetailActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.ObjectPrefs;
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

public class WXPayEntryActivity extends AutoLayoutActivity implements IWXAPIEventHandler {

  @BindView(R.id.order_pay_bg) TextView bgTextView;
  @BindView(R.id.root_layout) LinearLayout root;
  @BindView(R.id.pay_succuess) TextView paySuccessTv;
  @BindView(R.id.pay_entity_bg) LinearLayout payEntityBg;
  private OrderMessage orderMessage;
  @BindView(R.id.go_see_order) LinearLayout goSeeOrderLayout;
  @BindView(R.id.go_to_study) LinearLayout goStudyLayout;
  /**
   * Read once from preferences on success; when true, the study button closes instead of
   * navigating.
   */
  private boolean isPraticeOrder;
  private Goods goods = null;
  private CourseSonInfo courseSonInfo = null;
  @BindView(R.id.watch_order_video) TextView watchTv;
  /**
   * Course type read from preferences; it selects the panel in handlePayFinished and is -1 when
   * unset.
   */
  private int courseGoodsType;
  // IWXAPI 是第三方app和微信通信的openapi接口
  private IWXAPI wxApi;
  /** 按课程 id 查询到的结果 */
  private GetIdResult getIdResult;
  /**
   * Only read by navigateToGoodsDetail, where true makes it close with RESULT_OK.
   */
  private boolean orderCompleted;
  /**
   * Static so callers can register them before this activity is created; they stay set across
   * instances until replaced.
   */
  private static ActionListener payCallback;
  private static ActionListener shareCallback;

  public static void setPayCallback(ActionListener _payCallback) {
    WXPayEntryActivity.payCallback = _payCallback;
  }

  public static void setShareCallback(ActionListener _shareCallback) {
    WXPayEntryActivity.shareCallback = _shareCallback;
  }

  /**
   * True when the purchase began from goods info; set from a preference flag, or whenever saved
   * goods are found.
   */
  private boolean isFromGoodsInfo = false;

  private void fetchGetIdResult(int id) {
    // Non-positive ids return with no request and no message.
    if (id <= 0) return;

    ApiClient.getApiService().getItemIdByCourseId(id).enqueue(new ApiCallback<GetIdResult>() {
      @Override public void onSuccess(GetIdResult model) {
        // Stored even when the activity stays open.
        WXPayEntryActivity.this.getIdResult = model;

        // A success closes with RESULT_OK only when the payment started from goods info; failures
        // and errors show a toast.
        if (isFromGoodsInfo) {
          setResult(RESULT_OK);
          finish();
        }
      }

      @Override public void onFailed(GetIdResult model) {
        Toast.makeText(WXPayEntryActivity.this, "获取课程信息失败", Toast.LENGTH_SHORT).show();
      }

      @Override public void onError(String errorMsg) {
        Toast.makeText(WXPayEntryActivity.this, "获取课程信息失败", Toast.LENGTH_SHORT).show();
      }

      @Override public void onFinish() {
      }
    });
  }

  private void setPaySuccessMargin(int top) {
    LinearLayout.LayoutParams linearParams =
        (LinearLayout.LayoutParams) paySuccessTv.getLayoutParams();
    // Left and right margins stay at 40 dp, only the top varies, and the bottom is 0.
    linearParams.setMargins(ToastUtil.dpToPx(context, 40), ToastUtil.dpToPx(context, top),
        ToastUtil.dpToPx(context, 40), 0);
    paySuccessTv.setLayoutParams(linearParams);
  }

  private void handlePayFinished() {
    // Finishes earlier checkout screens that are still alive, reached through their static
    // references.
    if (PayActivity.instance != null && !PayActivity.instance.isFinishing()) {
      PayActivity.instance.finish();
    }
    if (SettlementActivity.instance != null && !SettlementActivity.instance.isFinishing()) {
      SettlementActivity.instance.finish();
    }
    if (PayFromMyCourseActivity.activity != null && !PayFromMyCourseActivity.activity.isFinishing()) {
      PayFromMyCourseActivity.activity.finish();
    }
    // The list and order-detail screens are not closed, only flagged to reload their data.
    if (MyCourseListActivity.instance != null && !MyCourseListActivity.instance.isFinishing()) {
      MyCourseListActivity.needsRefresh = true;
    }
    if (MyOrderDetailActivity.activeInstance != null
        && !MyOrderDetailActivity.activeInstance.isFinishing()) {
      MyOrderDetailActivity.needRefresh = true;
    }
    if (ObjectPrefs.getObject(context, "goods_info_pay_activity") != null) {
      goods = (Goods) ObjectPrefs.getObject(context, "goods_info_pay_activity");
    }
    if (ObjectPrefs.getObject(context, "order_message") != null) {
      orderMessage = (OrderMessage) ObjectPrefs.getObject(context, "order_message");
      // Marks the in-memory order with status 1; the saved copy is not updated here.
      orderMessage.setStatus(1);
    }
    if (ObjectPrefs.getObject(context, "good_info_son_pay_activity") != null) {
      courseSonInfo = (CourseSonInfo) ObjectPrefs.getObject(context, "good_info_son_pay_activity");
    }
    courseGoodsType = PreferenceHelper.getInt("course_goods_type", -1);
    isFromGoodsInfo = PreferenceHelper.getBoolean("is_from_goods_info", false);
    isPraticeOrder = PreferenceHelper.getBoolean("isPraticeOrder", false);
    // Only the two flag keys are cleared, so they apply to this result alone; the course type key
    // is kept.
    PreferenceHelper.remove("is_from_goods_info");
    PreferenceHelper.remove("isPraticeOrder");

    // Saved goods always count as coming from goods info, whatever the preference said.
    if (goods != null) {
      isFromGoodsInfo = true;
    }

    // Types 1 and 2 show the view-order panel, and types 3 and 5 show the study panel, each after
    // flagging its source screen to refresh. Any other type, including -1 when unset, leaves both
    // panels as laid out.
    switch (courseGoodsType) {
      /** 复式课程 **/
      case 1:
        CourseComplexActivity.needsRefresh = true;
        showOrderLayout();
        break;
      /** 普通课程 **/
      case 2:
        GoodsDetailActivity.needReload = true;
        showOrderLayout();
        break;
      /** 组合课 **/
      case 3:
        CourseGroupDetailActivity.shouldRefresh = true;
        showStudyLayout();
        break;
      /** 练习(带题库) **/
      case 5:
        PraticeActivity.returnedFromPay = true;
        showStudyLayout();
        break;
      default:
        break;
    }
  }

  private void loadCourseFromOrder() {
    // Expects courseSonInfo to be set; its course id is used.
    int id = courseSonInfo.getCourseId();
    fetchGetIdResult(id);
  }

  private void navigateToGoodsDetail() {
    // Navigates only when the purchase is neither from goods info nor completed; otherwise it
    // closes with RESULT_OK. E.g. type 2 with complex 0 opens the group detail, type 2 with
    // complex 1 opens the complex course, and type 4 with complex 0 opens the plain goods detail.
    if (!isFromGoodsInfo && !orderCompleted) {
      Bundle extras = new Bundle();
      extras.putInt("course_goods_id", goods.getId());
      extras.putSerializable("course_detail_info", goods);
      if ((goods.getType() == 1 || goods.getType() == 2) && goods.getComplex() != 1) {
        startActivityWithBundle(CourseGroupDetailActivity.class, extras);
      } else {
        if (goods.getComplex() == 1) {
          startActivityWithBundle(CourseComplexActivity.class, extras);
        } else {
          startActivityWithBundle(GoodsDetailActivity.class, extras);
        }
      }
    } else {
      setResult(RESULT_OK);
      finish();
    }
  }

  private void showStudyLayout() {
    setPaySuccessMargin(10);
    goSeeOrderLayout.setVisibility(View.GONE);
    goStudyLayout.setVisibility(View.VISIBLE);
    // ORs the underline into the existing paint flags, so other flags stay set.
    watchTv.getPaint().setFlags(watchTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
  }

  private void showOrderLayout() {
    setPaySuccessMargin(10);
    goSeeOrderLayout.setVisibility(View.VISIBLE);
    goStudyLayout.setVisibility(View.GONE);
  }

  @OnClick({ R.id.close, R.id.btnOrder, R.id.watch_order_video, R.id.close2, R.id.close3,
      R.id.btnStudy })
  public void onClick(View view) {
    switch (view.getId()) {
      // Both the underlined link and the order button open the order detail, and they do nothing
      // until a saved order has been loaded.
      case R.id.watch_order_video:
      case R.id.btnOrder:
        if (orderMessage != null) {
          openOrderDetail(orderMessage);
        }
        break;
      case R.id.btnStudy:
        // Practice orders close back to the practice screen; otherwise saved goods take priority
        // over a saved lesson.
        if (isPraticeOrder) {
          PraticeActivity.returnedFromPay = true;
          setResult(RESULT_OK);
          finish();
        } else {
          if (goods != null) {
            navigateToGoodsDetail();
          } else if (courseSonInfo != null) {
            loadCourseFromOrder();
          }
        }
        break;
      case R.id.close:
      case R.id.close2:
      case R.id.close3:
        // All three close buttons, like the back key, end with RESULT_OK, so the caller cannot
        // tell a close from a finished action by the result code.
        setResult(RESULT_OK);
        finish();
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_entity_pay);
    StatusBarHelper.applyStatusBarStyle(this);
    ButterKnife.bind(this);

    //通过WXAPIFactory工厂，获取IWXAPI的实例
    wxApi = WXAPIFactory.createWXAPI(this, AppConstants.sharedStateValue);
    // wxApi is created here and reused by onNewIntent, so onCreate must run first.
    wxApi.handleIntent(getIntent(), this);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back closes with RESULT_OK like the close buttons; other keys get the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      setResult(RESULT_OK);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so getIntent returns the newest launch, then lets the SDK parse
    // it.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
  }

  @Override public void onReq(BaseReq req) {
  }

  @Override public void onResp(BaseResp resp) {
    // Only pay responses are handled; other response types and other error codes leave the screen
    // as it is.
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      int errCode = resp.errCode;
      if (errCode == BaseResp.ErrCode.ERR_OK) {
        // The result panel is made visible only for a successful payment.
        root.setVisibility(View.VISIBLE);
        handlePayFinished();
      } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        finish();
      } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
        finish();
      }
    }
  }

  /**
   * Copies the lesson's fields into a new CourseMenu without changing the input.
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
    courseMenu.setPracticeCount(courseSonInfo.getPracticeCount());
    return courseMenu;
  }

  private void openOrderDetail(OrderMessage orderMessage) {
    Bundle extras = new Bundle();
    extras.putSerializable("orderMessage", orderMessage);
    // Launched for a result with request code 1, with order_from 1 passed as an extra.
    extras.putInt("order_from", 1);
    startActivityForResultWithExtras(MyOrderDetailActivity.class, extras, 1);
  }
}
