/*
 * Shows the home screen, which has a tab strip backed by a ViewPager and a top bar with search,
 * scan and message buttons. onCreateView inflates the layout, binds its views with ButterKnife and
 * attaches the tab listener. onActivityCreated then reads the login state into userId and builds
 * five pages: three Home_RecommendFrag channels, a Home_FocusFrag and a Home_RankingFrag. Tab
 * events go through PageStateListener to the page recorded in currentFragment, so each page is
 * told when it is shown, hidden or reselected. Scan and message need the "has_login" preference
 * and otherwise open LoginActivity. onDestroyView releases the bindings.
 */
package com.nordania.wnwd.ui.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.HomePageAdapter;
import com.nordania.wnwd.adapter.TabAdapter;
import com.nordania.wnwd.base.BaseFragment;
import com.nordania.wnwd.callback.PageStateListener;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.ui.item.PushMessageListActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.permission.PermissionUtils;
import com.nordania.wnwd.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {

    private List<Goods> goodsList = new ArrayList<>();
    private Goods currentGoods;
    @BindView(R.id.tab_container)
    ViewPager tabViewPager;
    @BindView(R.id.tab_title)
    TabLayout tabLayout;
    @BindView(R.id.home_search_bar)
    LinearLayout homeTopBar;

    //Tab
    private View rootView;
    /**
     * Set in onCreateView and released in onDestroyView. It is nulled after unbinding so that a
     * repeated onDestroyView cannot unbind twice, which the binding class rejects by throwing.
     */
    private Unbinder homePageUnbinder;
    TabAdapter tabAdapter;
    /**
     * Index i here is tab position i, because setupTabs adds fragments and titles in the same
     * order.
     */
    ArrayList<Fragment> fragments;
    /**
     * Tab order is fixed by setupTabs: these three channel titles come first, then focusTabTitle,
     * then rankingTabTitle.
     */
    private static String firstTabTitle = "蓝星动态";
    private static String secondTabTitle = "法律法规";
    private static String thirdTabTitle = "相关标准";
    private static String focusTabTitle = "关注";
    private static String rankingTabTitle = "热门";
    private boolean firstLoad = true;

    private HomePageAdapter listAdapter;

    /**
     * Holds -1 when the user is not logged in. It is read once in onActivityCreated, so a login
     * afterwards does not change it.
     */
    private int userId;

    /**
     * Set by onTabSelected. onTabUnselected and onTabReselected call this same object, so they act
     * on whatever page was selected last.
     */
    private PageStateListener currentFragment;

    /**
     * The three channel positions do the same thing; the casts hold because setupTabs puts
     * Home_RecommendFrag pages there. Later positions are the following and hot feeds.
     */
    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Home_RecommendFrag homeRecommendFrag = null;
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        homeRecommendFrag = (Home_RecommendFrag) fragments.get(tab.getPosition());
                        currentFragment = (Home_RecommendFrag) fragments.get(tab.getPosition());
                        currentFragment.onShow();
                        break;
                    case 1:
                        currentFragment = (Home_RecommendFrag) fragments.get(tab.getPosition());
                        currentFragment.onShow();
                        break;
                    case 2:
                        currentFragment = (Home_RecommendFrag) fragments.get(tab.getPosition());
                        currentFragment.onShow();
                        break;
                    // Positions 3 and 4 hold Home_FocusFrag and Home_RankingFrag. The cast
                    // requires those classes to implement PageStateListener.
                    default:
                        currentFragment = (PageStateListener) fragments.get(tab.getPosition());
                        currentFragment.onShow();
                        break;
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the unselected tab before the newly selected one. At this
                // point currentFragment still points to the old page, so that page is the one
                // hidden.
                currentFragment.onHide();

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected calls onDone on the current page and
                // does not change the selection.
                currentFragment.onDone();

            }
        });
    }

    private void startLoginActivity() {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // Uses request code 3, which is kept apart from scanRequestCode (0).
        startActivityForResult(loginIntent, 3);
    }

    private void loadUserId() {
        // The flag defaults to false when it was never stored. When the flag is true,
        // app.getCurrentUser() is expected to return a user.
        if (PreferenceHelper.getBoolean("has_login", false)) {
            userId = app.getCurrentUser().getUserId();
        } else {
            userId = -1;
        }
    }

    private void startScanActivity() {
        Intent scanIntent = new Intent(context, CaptureActivity.class);
        // The scan is started through the host Activity, not the fragment. Its result is therefore
        // delivered to the Activity's onActivityResult.
        getActivity().startActivityForResult(scanIntent, scanRequestCode);
    }

    /**
     * getChildFragmentManager on the framework Fragment needs API level 17, which this annotation
     * declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setupTabs() {
        ArrayList<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add(firstTabTitle);
        titles.add(secondTabTitle);
        titles.add(thirdTabTitle);
        // The loop builds three pages with home_frag_type 0, 1 and 2. Each value equals the page's
        // tab position.
        for (int i = 0; i < titles.size(); i++) {
            Fragment frag = new Home_RecommendFrag();
            Bundle bundle = new Bundle();
            bundle.putInt("home_frag_type", i);
            frag.setArguments(bundle);
            fragments.add(frag);
        }
        // The following feed and the hot feed come after the three channels.
        titles.add(focusTabTitle);
        fragments.add(new Home_FocusFrag());
        titles.add(rankingTabTitle);
        fragments.add(new Home_RankingFrag());
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, titles);
        tabViewPager.setAdapter(tabAdapter);
        // One tab is created per adapter page, titled from the titles list, and tab selection is
        // kept in sync with swiping.
        tabLayout.setupWithViewPager(tabViewPager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadUserId();
        // Runs after onCreateView, so the tab listener is already attached when the tabs are
        // created here.
        setupTabs();


    }

    @OnClick({R.id.tv_search, R.id.ll_scan, R.id.ll_message})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(context, SearchActivity.class);
                // The search screen receives -1 when the user is logged out.
                intent.putExtra("user_id", userId);
                startIntent(intent);
                break;
            case R.id.ll_scan:
                if (PreferenceHelper.getBoolean("has_login", false)) {

                    String[] permissions = new String[]{
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE

                    };

                    String[] deniedPermissions = PermissionUtils.checkPermissions(context, permissions);
                    // A null result means no permissions were denied. Otherwise only the denied
                    // ones are requested, using scanRequestCode, so the grant result returns to
                    // the host Activity under code 0.
                    if (deniedPermissions == null) {
                        startScanActivity();
                    } else {
                        PermissionUtils.requestPermissions(getActivity(), deniedPermissions, scanRequestCode);
                    }
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.ll_message:
                if (PreferenceHelper.getBoolean("has_login", false)) {
                    Intent intentMessage = new Intent();
                    intentMessage.setClass(getActivity(), PushMessageListActivity.class);
                    startActivity(intentMessage);
                } else {
                    startLoginActivity();
                }
                break;
        }
    }

    //扫描二维码的标志调用
    private static final int scanRequestCode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument (false) keeps the inflater from attaching the view, because the
        // fragment manager adds it to the container itself.
        rootView = inflater.inflate(R.layout.frag_home_page, container, false);
        // Binding must come before setupTabListener, since tabLayout stays null until bind assigns
        // it.
        homePageUnbinder = ButterKnife.bind(this, rootView);
        setupTabListener();
        return rootView;
    }

    private static int unusedCounter;

    @Override
    public void onStop() {
        ToastUtil.clearView(homeTopBar);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The null check makes onDestroyView harmless when the view was never bound or was already
        // unbound.
        if (homePageUnbinder != null) {
            homePageUnbinder.unbind();
            homePageUnbinder = null;
        }
        super.onDestroyView();
    }
}
