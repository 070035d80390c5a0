/*
 * Runs the app's main screen: four tab fragments share one container, and a row of bottom views
 * switches between them. initTabViews fixes the order of the tab views and initFragments adds the
 * fragments in the same order, so index 0 to 3 means the same tab in bottomTabViews, fragments and
 * the TAB_ constants. selectTab changes the checked state of the tab views, and the activity is
 * registered as their check listener, so onCheckedChanged hides every fragment and shows the one
 * for the checked view. The screen also reports stored crash text, acts on QR scan results, chains
 * guide popups and runs a two-step popup for joining a class by number.
 */
package com.nordania.wnwd.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ViewCheckListener;
import com.nordania.wnwd.util.AppUpdater;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.Scan;
import com.nordania.wnwd.model.result.BkClassInfoResult;
import com.nordania.wnwd.model.result.GoodsResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.courseclass.ClassDetailActivity;
import com.nordania.wnwd.ui.home.HomePageFragment;
import com.nordania.wnwd.ui.home.MineFragment;
import com.nordania.wnwd.ui.home.SelectedFragment;
import com.nordania.wnwd.ui.home.TestToolsFragment;
import com.nordania.wnwd.ui.home.WendaActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.BottomLayoutTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;

public class MainActivity extends AutoLayoutActivity implements ViewCheckListener {
    public static MainActivity instance;


    /**
     * Bound by ButterKnife in onCreate. Views 1, 2, 4 and 5 become the four tabs; view 3 opens a
     * separate activity and has no fragment.
     */
    @BindView(R.id.tv_bottom_1)
    BottomLayoutTextView bottomLayoutTextView1;

    @BindView(R.id.tv_bottom_2)
    BottomLayoutTextView bottomLayoutTextView2;

    @BindView(R.id.tv_bottom_3)
    BottomLayoutTextView bottomLayoutTextView3;

    @BindView(R.id.tv_bottom_4)
    BottomLayoutTextView bottomLayoutTextView4;

    @BindView(R.id.tv_bottom_5)
    BottomLayoutTextView bottomLayoutTextView5;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Index 0 to 3 holds the tab fragments in TAB_ order; showPage may append more pages, and
     * hideFragments hides them all.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Holds only the most recent guide or scanner popup; each showPopup call replaces it.
     */
    private PopupWindow scanPopup;
    /**
     * Holds the class-number or real-name popup so that loadBkClassInfo and onActivityResult can
     * close it later.
     */
    private PopupWindow addCoursePopup;

    private static final String HOME_FRAGMENT_TAG = "homepageFragment";
    private static final String SELECT_FRAGMENT_TAG = "selectFragment";
    private static final String TEST_TOOLS_FRAGMENT_TAG = "testToolsFragment";
    private static final String MINE_FRAGMENT_TAG = "mineFragment";
    HomePageFragment homePageFragment;
    SelectedFragment selectedFragment;
    TestToolsFragment testToolsFragment;
    MineFragment mineFragment;

    private boolean isLoggedIn;

    /**
     * Stays -1 until initFragments sets 0; it is saved and restored under the key "position".
     */
    private int currentTab = -1;
    /**
     * Positions in bottomTabViews, not view numbers, so TAB_TEST_TOOLS (2) is tv_bottom_4 and
     * TAB_MINE (3) is tv_bottom_5.
     */
    private static final int TAB_COUNT = 4;
    private static final int TAB_HOME = 0;
    private static final int TAB_SELECTED = 1;
    private static final int TAB_TEST_TOOLS = 2;
    private static final int TAB_MINE = 3;

    /**
     * Filled by collectDeviceInfo and sent by uploadCrashInfo.
     */
    private int versionCode;
    private String crashInfo;
    private String deviceId;
    private String deviceInfo;
    private String channelName;

    /**
     * Set when a class lookup succeeds and passed on by submitStudentName to the class detail
     * screen.
     */
    private BkClass bkClassInfo;

    /**
     * Extra key that onActivityResult reads the decoded QR text from.
     */
    private static final String CODED_CONTENT_KEY = "codedContent";
    private static final String CODED_BITMAP_KEY = "codedBitmap";
    /**
     * Request 0 is the scanner; onActivityResult also compares against the literal request codes
     * 3, 4 and 8.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    private static final int REQUEST_SELECT = 0x0001;
    private static final int REQUEST_CODE_MINE_EDIT = 0x1100;
    /**
     * Indexed in step with fragments, so FRAGMENT_TAGS[i] becomes the tag of fragments.get(i) in
     * initFragments.
     */
    private static final String[] FRAGMENT_TAGS = new String[]{HOME_FRAGMENT_TAG, SELECT_FRAGMENT_TAG, TEST_TOOLS_FRAGMENT_TAG, MINE_FRAGMENT_TAG};
    private String scanResult;
    private List<Goods> goodsList = new ArrayList<>();
    private boolean hasPendingCheck;
    boolean hasPendingRequest;
    private boolean goodsLoaded=false;
    private final int interval = 6000;

    /**
     * Fetches the current user's favorite items with the arguments 0 and 100, then mirrors them
     * into app data and into preferences keyed by item id. For example, an item with id 42 ends up
     * stored as key "42" with value 42. Failures and errors are ignored.
     */
    private void loadGoods() {
        Call<GoodsResult> call = ApiClient.getApiService().getFavoritesItems(
                app.getCurrentUser().getUserId().intValue(), 0, 100);

        call.enqueue(new ApiCallback<GoodsResult>() {
            @Override
            public void onSuccess(GoodsResult result) {
                goodsList = result.getData();
                // A null list becomes empty, so the loops below run zero times instead of
                // throwing.
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                }
                // Only a non-empty result replaces the app's data; an empty result leaves the
                // previous contents in place.
                if (goodsList != null && goodsList.size() > 0) {

                    app.getData().clear();
                    app.getData().addAll(goodsList);
                }
                for (int i = 0; i < goodsList.size(); i++) {
                    PreferenceHelper.remove("" + goodsList.get(i).getId());
                }
                for (int i = 0; i < goodsList.size(); i++) {
                    PreferenceHelper.putInt("" + goodsList.get(i).getId(), goodsList.get(i).getId());
                }

            }

            @Override
            public void onFailed(GoodsResult result) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
        // Kept in runningCalls together with the activity's other requests.
        runningCalls.add(call);
    }

    /**
     * Commits one transaction per fragment, so pages added by showPage are hidden as well as the
     * tabs.
     */
    private void hideFragments() {
        for (Fragment f : fragments) {
            getFragmentManager().beginTransaction().hide(f).commit();
        }
    }

    /**
     * The order added here defines the tab positions: view 1 becomes 0, view 2 becomes 1, view 4
     * becomes 2 and view 5 becomes 3. This has to run before initFragments, which indexes into
     * this list.
     */
    private void initTabViews() {
        bottomTabViews.add(bottomLayoutTextView1);
        bottomTabViews.add(bottomLayoutTextView2);
        bottomTabViews.add(bottomLayoutTextView4);
        bottomTabViews.add(bottomLayoutTextView5);
    }

    /**
     * Registers this activity as the check listener of each tab view, then adds all four fragments
     * to frame_container in one transaction, each one hidden and tagged. The home fragment is then
     * shown and tab 0 marked checked.
     */
    private void initFragments() {
        fragments = new ArrayList<>();

        currentTab = 0;//默认选中的是首页
        // 设置监听
        for (BottomLayoutTextView bottomLayoutTextView : bottomTabViews) {
            bottomLayoutTextView.setOnCheckChangedListener(this);
        }

        bottomTabViews.get(currentTab).setSelected(true); //设置首页标签为选中状态

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        homePageFragment = new HomePageFragment();
        selectedFragment = new SelectedFragment();
        testToolsFragment = new TestToolsFragment();
        mineFragment = new MineFragment();

        fragments.add(homePageFragment);//首页
        fragments.add(selectedFragment);
        fragments.add(testToolsFragment);
        fragments.add(mineFragment);
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Each fragment is hidden right after it is added, so only the one shown below is
            // visible after the commit.
            if (!fragment.isAdded()) {
                transaction.add(R.id.frame_container, fragment, FRAGMENT_TAGS[i]).hide(fragment);
            }
        }

        transaction.show(fragments.get(0));//默认显示首页
        transaction.commit();

        // Runs after the commit, so the checked state of the home tab matches the fragment that is
        // already showing.
        selectTab(currentTab);
    }

    /**
     * Filled by initTabViews; selectTab and clearTabChecks index into it, so positions must stay
     * between 0 and 3.
     */
    List<BottomLayoutTextView> bottomTabViews = new ArrayList<>();

    private void clearTabChecks() {
        for (BottomLayoutTextView bottomLayoutTextView : bottomTabViews) {
            bottomLayoutTextView.setChecked(false);
        }
    }

    /**
     * On a finger-down outside the focused view, hides the soft keyboard and then dispatches as
     * usual. Every other action is passed straight to the window, falling back to onTouchEvent
     * when nothing consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ToastUtil.isTouchOutsideView(v, ev)) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * 处理回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {

                String content = data.getStringExtra(CODED_CONTENT_KEY);
                scanResult = content.trim();

                if (scanResult.startsWith("{")) {
                    try {
                        Scan scan = new Gson().fromJson(scanResult, Scan.class);
                        if (scan != null && scan.getType().equals("web")) {
                            loginWebsite(scan.getCode());
                        } else {
                            ToastUtil.showToast(context, "二维码无效");
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context, "二维码无效");
                    }
                } else {
                    ToastUtil.showToast(context, "二维码无效");
                }
            }
        } else if ((requestCode == 3 || requestCode == 4) && resultCode == RESULT_OK) {
            if (addCoursePopup != null && addCoursePopup.isShowing()) {
                addCoursePopup.dismiss();
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (selectedFragment != null) {
                selectedFragment.refreshCourses(false);
            }

        } else if (requestCode == REQUEST_CODE_MINE_EDIT && resultCode == RESULT_OK) {
            if (mineFragment != null) {
                mineFragment.refresh();
            }
        }
    }

    /**
     * Set by the first back press; a second press while it is still true exits the app.
     */
    private boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Clears the stored item-count preference and calls app.exit before the normal back
        // handling finishes the activity.
        if (backPressedOnce) {

            PreferenceHelper.remove("user_item_count_change");

            app.exit();
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            ToastUtil.showToast(this, "再按一次退出应用");

            // Clears the flag after 2000 ms. A second press at 1.5 s exits; a press at 2.5 s only
            // arms the flag again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }


    }


    /**
     * Views 1, 2, 4 and 5 select their tab; view 3 opens the Q&A activity and leaves the current
     * tab unchanged.
     */
    @OnClick({R.id.tv_bottom_1, R.id.tv_bottom_2, R.id.tv_bottom_3, R.id.tv_bottom_4, R.id.tv_bottom_5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bottom_1:
                selectTab(TAB_HOME);
                break;
            case R.id.tv_bottom_2:
                selectTab(TAB_SELECTED);
                break;
            case R.id.tv_bottom_3:
                startActivity(new Intent(this, WendaActivity.class));
                break;
            case R.id.tv_bottom_4:
                selectTab(TAB_TEST_TOOLS);
                break;
            case R.id.tv_bottom_5:
                selectTab(TAB_MINE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);

        overridePendingTransition(0, 0);
        collectDeviceInfo(context);

        initTabViews();
        initFragments();

        // Uploads only when the crash flag is set and some crash text is stored; crashInfo
        // defaults to "" so the equals call has a value to work on.
        if (PreferenceHelper.getBoolean("is_crash_ym", false) && !crashInfo.equals("")) {
            uploadCrashInfo();
        }

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        AppUpdater appUpdater = new AppUpdater(context);
        // Passes true to the update check.
        appUpdater.checkUpdate(true);


        IntentFilter filter = new IntentFilter();
        filter.addAction("im");
        filter.addAction("go_course");
        // Snapshot of the login state; onResume compares it with the stored value.
        isLoggedIn = PreferenceHelper.getBoolean("has_login", false);

        Logger.log(tag, ToastUtil.dp2px(context, 420) + "");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getBoolean("isFromMyInt", false)) {
            selectTab(TAB_SELECTED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        currentTab = savedInstanceState.getInt("position");

        selectTab(currentTab);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

        sendLocalBroadcast("com.zbzhixue.app.action_refresh_course_choose");
        if (PreferenceHelper.getBoolean("has_login", false) != isLoggedIn) {
            isLoggedIn = PreferenceHelper.getBoolean("has_login", false);
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the current tab position is written to the state bundle.
        outState.putInt("position", currentTab);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Looks up a class by id. On success it closes the class-number popup and clears its field; if
     * the response has class data, it stores the data and opens the real-name popup (type 2).
     * Failures and errors show the server or network message.
     */
    private void loadBkClassInfo(int classId) {
        Call<BkClassInfoResult> call = ApiClient.getApiService().getBkClasssById(classId);
        call.enqueue(new ApiCallback<BkClassInfoResult>() {
            @Override
            public void onSuccess(BkClassInfoResult result) {
                if (addCoursePopup != null && addCoursePopup.isShowing()) {
                    addCoursePopup.dismiss();
                    addCoursePopup = null;
                }
                if (result.getData() == null) {
                    ToastUtil.showToast(context, "暂无该班级信息");
                } else {
                    bkClassInfo = result.getData();
                    showAddCoursePopup(2);
                }


            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(BkClassInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * Sends the stored crash text with version, device and channel data, including the user id
     * only when logged in. A success removes both the flag and the crash text, so the next launch
     * does not upload again; on failure both stay and the next onCreate retries.
     */
    private void uploadCrashInfo() {
        Call<ResultBase> call;
        if (PreferenceHelper.getBoolean("has_login", false)) {
            call = ApiClient.getApiService().addUserErrorLog(
                    app.getCurrentUser().getUserId(), crashInfo, versionCode,
                    deviceInfo, deviceId, channelName);
        } else {
            call = ApiClient.getApiService().addErrorLog(
                    crashInfo, versionCode,
                    deviceInfo, deviceId, channelName);
        }


        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                PreferenceHelper.remove("is_crash_ym");
                PreferenceHelper.remove("errorInfo_ym");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(ResultBase result) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Unchecks every tab view and then checks the one at tabPosition; a position outside 0 to 3
     * throws from List.get.
     */
    public void selectTab(int tabPosition) {
        // 取消选中所有标签
        clearTabChecks();

        currentTab = tabPosition;
        // 重新选中指定标签
        bottomTabViews.get(tabPosition).setChecked(true);
    }

    /**
     * Shows one popup of a five-step guide, chosen by type 1 to 5, dimmed to 0.35 alpha.
     * Dismissing it restores full alpha and moves on: 1 opens 2, 2 opens 3, 3 opens 4, 4 turns off
     * the home-page guide preference, and 5 turns off the mine guide preference. Types 1 and 5 sit
     * at the top, 2 in the center, and 3 and 4 at the bottom.
     */
    public void showPopup(final int type) {
        View popupView = null;
        if (type == 1) {
            popupView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_scanner, null);
        } else if (type == 2) {
            popupView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_smart_item, null);
        } else if (type == 3) {
            popupView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_guide_view_selected_course, null);
        } else if (type == 4) {
            popupView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_guide_view_bkclass_bottom, null);
        } else if (type == 5) {
            popupView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_download_video, null);
        }

        View mainView = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main, null);
        scanPopup = new PopupWindow(context);
        scanPopup.setContentView(popupView);
        scanPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        scanPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        scanPopup.setOutsideTouchable(true);
        scanPopup.setFocusable(true);
        scanPopup.setTouchable(true);
        scanPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        scanPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        scanPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                setWindowAlpha(1.0f);

                if (type == 1) {
                    showPopup(2);
                } else if (type == 2) {
                    showPopup(3);
                } else if (type == 3) {
                    showPopup(4);
                } else if (type == 4) {
                    PreferenceHelper.putBoolean("is_show_guide_view_home_page", false);
                } else if (type == 5) {
                    PreferenceHelper.putBoolean("is_show_guide_view_mine", false);
                }
            }
        });

        // 设置背景颜色变暗
        setWindowAlpha(0.35f);
        if (scanPopup != null)
            scanPopup.dismiss();
        // 显示PopupWindow
        if (type == 1 || type == 5) {
            scanPopup.showAtLocation(mainView, Gravity.TOP, 0, 0);
        } else if (type == 2) {
            scanPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        } else if (type == 3 || type == 4) {
            scanPopup.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        }
        // Every guide layout needs a view with id top_click; tapping it dismisses the popup, which
        // runs the chain above.
        LinearLayout top_click = (LinearLayout) popupView.findViewById(R.id.top_click);
        top_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanPopup.dismiss();
            }
        });

    }

    /**
     * Type 1 asks for a class number (digits only) and sends it to joinClassByCode. Type 2 asks
     * for a real name, fills in the name last saved for this user or else the nickname, and sends
     * it to submitStudentName. Each call replaces the popup held in addCoursePopup.
     */
    public void showAddCoursePopup(final int type) { //1 输入加班码，2 输入姓名
        View popupView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_add_course_pop, null);
        View mainView = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main, null);
        addCoursePopup = new PopupWindow(context);
        addCoursePopup.setContentView(popupView);
        addCoursePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        addCoursePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        addCoursePopup.setOutsideTouchable(true);
        addCoursePopup.setTouchable(true);
        addCoursePopup.setFocusable(true);
        addCoursePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addCoursePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        addCoursePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                setWindowAlpha(1.0f);
            }
        });

        // 设置背景颜色变暗
        setWindowAlpha(0.7f);
        LinearLayout top_click = (LinearLayout) popupView.findViewById(R.id.recommend_close);
        top_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCoursePopup.dismiss();
            }
        });
        TextView pop_title = (TextView) popupView.findViewById(R.id.pop_title);
        TextView set_name_tv = (TextView) popupView.findViewById(R.id.set_name_tv);

        if (type == 2) {
            pop_title.setText("真实姓名");
            set_name_tv.setVisibility(View.VISIBLE);
        } else {
            pop_title.setText("使用编号加入班级");
            set_name_tv.setVisibility(View.GONE);
        }

        TextView recommend_sure = (TextView) popupView.findViewById(R.id.recommend_sure);
        final EditText codeInput = (EditText) popupView.findViewById(R.id.recommend_inpit_code);

        if (type == 2) {
            codeInput.setHint("请输入真实姓名");
            // Key is "user_name" plus the user id, the same key submitStudentName writes, so a
            // name entered once is offered again next time.
            codeInput.setText("" +
                    PreferenceHelper.getString("user_name" + app.getCurrentUser().getUserId(), app.getCurrentUser().getNickName()));
            codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            codeInput.setHint("请输入班级编号");
            codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        recommend_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    joinClassByCode(codeInput);
                } else if (type == 2) {
                    submitStudentName(codeInput);
                }
            }
        });

        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();

        addCoursePopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);

    }

    /**
     * matches() needs the whole string to be digits: "12345" gives true and "12a" gives false. The
     * empty string also gives true because of the * quantifier.
     */
    public boolean isDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches() == false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts a trimmed name of 2 to 19 characters that is not made only of digits: "Li" passes,
     * while "123" and a single letter fail. The name is saved for this user and the class detail
     * screen is opened with request 3, whose OK result closes the popup.
     */
    private void submitStudentName(EditText codeInput) {
        String name = codeInput.getText().toString().trim();

        if (name.length() >= 2 && name.length() < 20 && !isDigits(name)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bk_class_info", bkClassInfo);
            bundle.putString("user_name", name);


            PreferenceHelper.putString("user_name" + app.getCurrentUser().getUserId(), name);

            startActivityForResultWithBundle(ClassDetailActivity.class, bundle, 3);
        } else {
            ToastUtil.showToast(context, "姓名可能不正确！");
        }
    }


    /**
     * Accepts 5 to 9 digits after trimming, so "12345" becomes class id 12345 and "1234" is
     * rejected. Nine digits at most (999999999) stays below the int limit, so parseInt cannot
     * overflow here.
     */
    private void joinClassByCode(EditText codeInput) {

        String code = codeInput.getText().toString().trim();
        if (code.length() > 4 && isDigits(code) && code.length()<10) {
            int classId = Integer.parseInt(code);
            // With the shown isClassJoined returning false for every id, each valid number goes on
            // to the server lookup.
            if (isClassJoined(classId)) {
                ToastUtil.showToast(context, "已加入该班级，不用重复加入！");
            } else {
                loadBkClassInfo(classId);
            }
        } else {
            ToastUtil.showToast(context, "班级编号错误，请核验！");
        }
    }

    /**
     * Sends the scanned key to the scan-login endpoint. The success toast appears only when the
     * response code is "0"; any other code in onSuccess shows nothing.
     */
    private void loginWebsite(String key) {
        Call<ResultBase> call = ApiClient.getApiService().scanLogin(key);
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                if (result.getCode().equals("0")) {
                    ToastUtil.showToast(context, "网站登录成功");
                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    private boolean isClassJoined(int classId) {
        return false;
    }

    /**
     * Reads the stored crash text (default ""), the app version code, the device model as
     * deviceId, and deviceInfo as OS name and version joined by "-". If reading the channel
     * throws, the exception is caught and channelName stays null.
     */
    private void collectDeviceInfo(Context context) {
        crashInfo = PreferenceHelper.getString("errorInfo_ym", "");
        versionCode = ToastUtil.getVersionCode(context);
        deviceId = ToastUtil.getDeviceModel();
        deviceInfo = ToastUtil.getOsName() + "-" + ToastUtil.getOsVersion();
        try {
            channelName = ToastUtil.getChannelName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().show(fragment).commit();
    }

    /**
     * Shows a page that has no bottom tab (the my page's 我的班课 and 发现) in frame_container over
     * the tabs. It is added on first use and joins the fragments list, so choosing a bottom tab
     * hides it again.
     */
    public void showPage(Fragment page) {
        hideFragments();
        // Passing the same instance again shows it again instead of adding a second copy.
        if (fragments.contains(page)) {
            showFragment(page);
        } else {
            fragments.add(page);
            getFragmentManager().beginTransaction().add(R.id.frame_container, page).commit();
        }
    }

    @Override
    public void onCheckedChanged(boolean isChecked, View checkedView) {
        if (isChecked) {
            hideFragments();

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            switch (checkedView.getId()) {
                case R.id.tv_bottom_1:
                    transaction.show(fragments.get(0)).commit();
                    break;
                case R.id.tv_bottom_2:
                    selectedFragment.refreshCourses(true);
                    transaction.show(fragments.get(1)).commit();
                    break;
                case R.id.tv_bottom_4:
                    transaction.show(fragments.get(2)).commit();
                    break;
                case R.id.tv_bottom_5:
                    transaction.show(fragments.get(3)).commit();
                    break;
            }

        }
    }

    /**
     * 设置Window的透明度
     *
     * @param bgAlpha 透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window and sets the dim-behind flag; 1.0
        // restores full opacity when a popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
