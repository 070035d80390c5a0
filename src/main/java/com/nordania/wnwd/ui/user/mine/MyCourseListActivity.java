/*
 * Shows the user's orders under five status tabs laid over a ViewPager, one OrderListFragment per
 * tab. Each fragment gets its status from tabOrderTypes. updateTabSelection keeps the tab headers,
 * scroll position and pager in step; it runs after tab clicks, page swipes, start-up and reloads.
 * loadOrders fetches the user's orders, stores them in orders, rebuilds the fragments and returns
 * to a given tab. Each request it makes is recorded in pendingCalls and cancelled in onDestroy.
 * The back key opens the main screen instead of the default back action.
 */
package com.nordania.wnwd.ui.user.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.FragmentViewPagerAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.OrderMessage;
import com.nordania.wnwd.model.result.OrderResult;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCourseListActivity extends AutoLayoutActivity {

    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.vpOrder)
    ViewPager vpOrder;
    @BindView(R.id.refresh_order_layout)
    LinearLayout refreshLayout;

    /**
     * Order status per tab index, in the same order as the titles: tab 0 sends -1 and tab 4 sends
     * 4.
     */
    private int[] tabOrderTypes = new int[]{-1, 0, 1, 2, 4};
    private int initialIndex;

    private LayoutInflater inflater;
    private List<TextView> tabViews;

    public static boolean needsRefresh;
    /**
     * Points at the most recently created instance; onDestroy clears it only while it still points
     * at this one, so an older instance being destroyed does not wipe a newer reference.
     */
    public static Activity instance;
    /**
     * Replaced in onCreate by the inherited runningCalls, so calls added here land in that same
     * list.
     */
    public List<Call> pendingCalls = new ArrayList<>();
    public List<OrderMessage> orders;

    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private int currentTab = 0;
    private boolean firstLoad = true;
    public FragmentViewPagerAdapter pagerAdapter;


    /**
     * 返回主页面
     */
    private void backToMain() {
        // Used by the back key in place of the default back action.
        openActivity(MainActivity.class);
    }

    private void setupTabs() {

        // Removing the list from itself empties it; fragments are rebuilt on every call, while tab
        // views are built only on the first.
        pageFragments.removeAll(pageFragments);
        String[] titles = new String[]{getResources().getString(R.string.order_tab_all), getResources().getString(R.string.order_tab_nopay),
                getResources().getString(R.string.order_tab_nosend), getResources().getString(R.string.order_tab_noget), getResources().getString(R.string.order_tab_done)};


        if (firstLoad) {
            tabViews = new ArrayList<>();
        }

        // Five matches the lengths of titles and tabOrderTypes.
        for (int i = 0; i < 5; i++) {
            if (firstLoad) {
                TextView tabView = (TextView) inflater.inflate(R.layout.view_int_tab, null);
                // Each tab takes a fifth of the screen width; for example, a 1080 px wide screen
                // gives 216 px tabs.
                tabView.setWidth(ToastUtil.getScreenSize(this).width / 5);
                tabView.setText(titles[i]);
                tabView.setTextSize(13);
                linearLayout.addView(tabView);
                tabViews.add(tabView);
                final int index = i;

                // 标签点击切换
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentTab = index;
                        updateTabSelection();
                    }
                });

                // Runs once per tab added while currentTab still holds 0, so tabViews.get(0)
                // exists from the first pass on.
                updateTabSelection();
            }

            OrderListFragment fragment = new OrderListFragment();
            fragment.setOrderStatus(tabOrderTypes[i]);
            pageFragments.add(fragment);
        }

        // Later calls, made after loadOrders, keep the existing tab views and only replace the
        // fragments.
        firstLoad = false;

        // 绑定Adapter
        pagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), vpOrder, pageFragments);
        pagerAdapter.setPageChangeListener(new FragmentViewPagerAdapter.PageChangeListener() {
            @Override
            public void onSelected(int position) {
                currentTab = position;
                updateTabSelection();
            }
        });

        pagerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        //初始化标题
        classTitle.setText(R.string.my_order);

        // The "index" extra picks the starting tab, defaulting to 0; it must be 0 to 4 because it
        // indexes tabViews.
        initialIndex = getIntent().getIntExtra("index", 0);

        setupTabs();
        // Set after setupTabs, because updateTabSelection needs the tab views to exist.
        currentTab = initialIndex;
        updateTabSelection();
    }

    /**
     * 点击标签
     */
    private void updateTabSelection() {
        if (currentTab > 0) {
            // Scrolls 360 px per tab index, whatever the tab width; tab 3 scrolls to x = 1080, and
            // tab 0 to the start.
            horizontalScrollView.smoothScrollTo(currentTab * 360, 0);
        } else {

            horizontalScrollView.smoothScrollTo(0, 0);
        }

        // All tabs are deselected first so only the current one stays marked.
        for (TextView tv : tabViews) {
            tv.setSelected(false);
        }
        tabViews.get(currentTab).setSelected(true);
        vpOrder.setCurrentItem(currentTab, true);
    }

    /**
     * 网络请求订单信息
     */
    public void loadOrders(final int initTab) {
        // onFinish dismisses this loading indicator.
        showDefaultLoading();

        Call<OrderResult> call = ApiClient.getApiService().getOrdersByUserId(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<OrderResult>() {

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(OrderResult orderResult) {
                // Success hides the retry panel and shows the pager again.
                refreshLayout.setVisibility(View.GONE);
                vpOrder.setVisibility(View.VISIBLE);
                orders = orderResult.getData();
                // Fragments are rebuilt before the tab is restored, so initTab selects a page of
                // the new adapter.
                setupTabs();
                currentTab = initTab;
                updateTabSelection();
            }

            @Override
            public void onFailed(OrderResult orderResult) {
                ToastUtil.showToast(context, orderResult.getMsg());
                // A failure swaps the pager for the retry panel; onError only shows a toast and
                // leaves visibility unchanged.
                vpOrder.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
        // Recorded so onDestroy can cancel the request if it is still running.
        pendingCalls.add(call);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled. The data intent is then read directly;
        // orders reload only when if_need_refresh is true, reopening the tab given by "index".
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                boolean needRefresh = data.getBooleanExtra("if_need_refresh", false);
                int parentTag = data.getIntExtra("index", 0);
                if (needRefresh) {
                    loadOrders(parentTag);
                }
            }
        }
    }

    @OnClick({R.id.refresh_order_data, R.id.class_back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.refresh_order_data:
                loadOrders(currentTab);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        StatusBarHelper.applyStatusBarStyle(this);

        ButterKnife.bind(this);

        instance = this;
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Both names now refer to the inherited runningCalls list.
        pendingCalls = runningCalls;
        initView();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // 结束所有未完成的网络请求
        for (Call call : pendingCalls) {
            Logger.info("jdoe", "call.isExecuted = " + call.isExecuted() + "   call.isCanceled = " + call.isCanceled());
            // Calls already cancelled are skipped; the log line records each call's executed and
            // cancelled state first.
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * “返回”点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of back is handled; returning true stops the default back
        // behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            backToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
