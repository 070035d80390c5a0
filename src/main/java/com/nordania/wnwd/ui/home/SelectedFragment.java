/*
 * Shows the user's selected courses as scrollable tabs over a ViewPager, with a fixed entry of
 * kpId 0 ahead of the courses. refreshCourses chooses the source by login state and network.
 * Online, it fetches the list from the API and caches the whole result in ObjectPrefs. Offline, it
 * rebuilds the list from that cache. Either path refills the shared courses list and then calls
 * setupViewPager, which builds one CourseListFragment per entry in the same order. A failed fetch
 * hides the tab area and shows the refresh area; the refresh button and a course-sort result both
 * reload the list.
 */
package com.nordania.wnwd.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.SelectedPagerAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.model.result.CourseResult;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.mine.CourseListFragment;
import com.nordania.wnwd.ui.user.mine.CourseSortActivity;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives page changes from its own pager, which setupViewPager registers.
 */
public class SelectedFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private CourseListFragment courseListFragment;
    /**
     * One page fragment per entry in courses, at the same index; every setupViewPager call clears
     * and refills it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SelectedPagerAdapter pagerAdapter;

    @BindView(R.id.refresh)
    FrameLayout refresh;
    @BindView(R.id.tab)
    LinearLayout tab;
    /**
     * Tab entries in display order: index 0 is the kpId 0 entry added by createRecommendCourse on
     * every load, and the fetched or cached courses follow it.
     */
    private List<Course> courses=new ArrayList();
    private View rootView;
    /**
     * Builds the fixed leading entry; its kpId of 0 becomes the category id of the first page's
     * CourseListFragment.
     */
    private Course createRecommendCourse() {
        Course item_recommend = new Course();
        item_recommend.setKpId(0);
        item_recommend.setKpName("推荐");
        return item_recommend;
    }
    public List<TextView> tabViews;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load passes false, so an empty course list at startup does not open the course
        // sort screen.
        refreshCourses(false);
    }
    @BindView(R.id.tab_layout_selected_course) TabLayout tabLayout;
    @BindView(R.id.vp_goods_course) ViewPager vpGoods;
    /**
     * Rebuilds all pages from scratch: with courses of kpId 0, 12 and 15 it makes three
     * CourseListFragments with category ids 0, 12 and 15, then a new adapter over both lists.
     */
    private void setupViewPager() {
        if (fragments != null || fragments.size() > 0) {
            fragments.clear();
        }
        for (int i = 0; i < courses.size(); i++) {
            courseListFragment = new CourseListFragment();
            courseListFragment.setCategoryId(courses.get(i).getKpId());
            fragments.add(courseListFragment);
        }
        pagerAdapter = new SelectedPagerAdapter(getFragmentManager(), fragments, courses);
        vpGoods.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager fills the tabs from the pager's adapter, so it has to follow
        // setAdapter.
        tabLayout.setupWithViewPager(vpGoods);
        vpGoods.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (fragments.size() <= 3) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_shop, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Both ids are routed here by SelectedFragment_ViewBinding.
     */
    @OnClick({R.id.btn_refresh, R.id.iv_select_course})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh://刷新
                // true lets an empty fetched list open the course sort screen, but only for a
                // logged-in user, because the logged-out path passes false.
                refreshCourses(true);
                break;
            case R.id.iv_select_course://选课
                // Choosing courses needs both network and login; a logged-out user is sent to
                // LoginActivity instead.
                if (ToastUtil.isNetworkAvailable(context)) {//网络可用
                   if(PreferenceHelper.getBoolean("has_login",false)){//已经登录
                       openCourseSort();
                   }else{//未登录
                       openLogin();
                   }
                } else {//网络不可用
                    ToastUtil.showToast(context, "网络不好，点击重试");
                }
                break;
            }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8: request code used when opening the course sort screen
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            // Reloads after the sort screen reports success, again without opening it
            // automatically.
            refreshCourses(false);
        }
    }
    /**
     * Four cases: logged in and online fetches for the current user id; logged in and offline
     * shows the cache; logged out uses id 0 and does not pass the open-sort flag on.
     */
    public void refreshCourses(Boolean isShowChooseActivity){
        if (PreferenceHelper.getBoolean("has_login", false)) {//用户已经登录
            if (ToastUtil.isNetworkAvailable(context)) {//网络可用
                fetchCourses(app.getCurrentUser().getUserId(), isShowChooseActivity);
            } else {//网络不可用
               showCachedCourses(app.getCurrentUser().getUserId());
            }
        } else {//用户未登录
            if (ToastUtil.isNetworkAvailable(context)) {//网络可用
                fetchCourses(0,false);
            } else {//网络不可用
                showCachedCourses(0);
            }
        }
    }

    /**
     * Shows whatever result the last successful fetch cached under one fixed key, whichever user
     * it was fetched for.
     */
    private void showCachedCourses(int userId) {
        CourseResult result = (CourseResult) ObjectPrefs.getObject(context, "select_course_page_course");
        if (courses != null && courses.size() > 0) {
            courses.clear();
        }
        // fillCourseList clears the list again and adds any cached data; with no cache the list
        // ends empty, then gains the leading entry, so the pager still shows one tab.
        courses = fillCourseList(courses, result);
        courses.add(0, createRecommendCourse());
        if (courses.size() > 0) {
            setupViewPager();
        }
    }

    /**
     * Runs the request asynchronously; the callbacks write to tab, refresh and courses when the
     * response arrives.
     */
    private void fetchCourses(int userId,Boolean hasNoCourseThenOpenCourseSort) {
        ApiClient.getApiService().getSelectedCourse(userId).enqueue(new ApiCallback<CourseResult>() {
            @Override
            public void onFailure(CourseResult courseResult) {
                // Failure and error both swap the tab area for the refresh area and leave the
                // previous courses and pages in place.
                tab.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                ToastUtil.showToast(context, courseResult.getMsg());
            }

            @Override
            public void onSuccess(CourseResult courseResult) {
                tab.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (courses != null && courses.size() > 0) {
                    courses.clear();
                }
                courses.add(createRecommendCourse());
                // The whole response is cached before its data is checked, so an empty result also
                // replaces the cache.
                ObjectPrefs.putObject(context, "select_course_page_course", courseResult);
                if (courseResult.getData().size() > 0) {
                    courses.addAll(courseResult.getData());
                } else if(hasNoCourseThenOpenCourseSort){
                    Intent courseSortIntent = new Intent(getActivity(), CourseSortActivity.class);
                    startActivity(courseSortIntent);
                }
                if (courses.size() > 0) {
                    setupViewPager();
                }
            }

            @Override
            public void onError(String str) {
                tab.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                ToastUtil.showToast(context, str);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Clears the passed list and returns that same list, filled from courseResult's data when the
     * result is non-null; a null result leaves it empty.
     */
    private List<Course> fillCourseList(List<Course> courses, CourseResult courseResult) {
        courses.clear();
        if (courseResult != null) {
            if (courseResult.getData().size() > 0) {
                courses.addAll(courseResult.getData());
            }
        }
        return courses;
    }

    private void openCourseSort() {
        Intent coureSortIntent = new Intent(getActivity(), CourseSortActivity.class);
        // Started on the host activity with code 8, so the result goes first to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(coureSortIntent, 8);
    }
    private void openLogin() {
        Intent loginIntent=new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(loginIntent);
    }
}
