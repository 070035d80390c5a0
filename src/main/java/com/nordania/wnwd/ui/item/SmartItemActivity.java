/*
 * Shows one practice tab per course the user has selected, each backed by an ItemFragment in a
 * ViewPager with a TabLayout. loadCourses fetches the course list for the current user; on success
 * setupTabs builds the tabs, and on failure the tabs give way to a retry view. Each fragment's
 * last practice progress is restored from preferences under keys built from a prefix, the course
 * kpId and the user id. Results coming back from the practice screen are written under the same
 * keys. A return from the course picker reloads the list, and onResume refreshes the visible tab
 * once when a stored flag asks for it.
 */
package com.nordania.wnwd.ui.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseTitleAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.model.result.CourseResult;
import com.nordania.wnwd.ui.user.mine.CourseSortActivity;

import java.util.ArrayList;
import java.util.List;

public class SmartItemActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.class_title)
    TextView barTitle;
    @BindView(R.id.tab)
    LinearLayout tab;
    @BindView(R.id.refresh)
    FrameLayout refresh;
    /**
     * Set in onCreate before initViews, since restoreTestState and ObjectPrefs need it.
     */
    private Context context;
    /**
     * Cached for the preference keys written in onActivityResult; loadCourses and restoreTestState
     * read the id afresh.
     */
    private int userId;
    private List<Course> courses;
    CourseTitleAdapter pagerAdapter;
    /**
     * Null until the first successful load. Each setupTabs call rebuilds it with one fragment per
     * course, in course order, so a pager index maps to the same index here.
     */
    private List<ItemFragment> fragments;

    /**
     * Reassigned during setupTabs and whenever a result or resume handler picks the visible page.
     */
    private ItemFragment currentFragment;

    private List<String> titles;




    private boolean firstLoad;



    /**
     * Request codes for course selection and for the practice screen; a third code, 10, is written
     * as a literal in onActivityResult.
     */
    private static int REQUEST_SELECT_COURSE = 1;

    private static int REQUEST_TEST_ITEM =3;



    /**
     * Hides the tab area and shows the refresh frame, whose button calls loadCourses again.
     */
    private void showRetryView() {
        tab.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; cancelled returns change nothing.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode == REQUEST_SELECT_COURSE){
                loadCourses();
            }else if(requestCode==REQUEST_TEST_ITEM){
                // The practice result is applied only when the is_from_test flag is set; the
                // visible tab then re-reads its saved state and refreshes.
                boolean isComeFromTest = PreferenceHelper.getBoolean("is_from_test",false);
                if(isComeFromTest) {
                    int index = viewpager.getCurrentItem();
                    currentFragment = fragments.get(index);
                    // A fragment that is not yet attached is left untouched.
                    if(currentFragment.isAdded()) {
                        restoreTestState(currentFragment,currentFragment.getCourse());
                        currentFragment.refresh();
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }else if(requestCode ==10){
                // Code 10 returns the practice state in the result. The item list, position, time
                // and kpId are set on the visible fragment, and the position, time and list are
                // also stored. The keys use the course kpId and the cached userId; for example,
                // kpId 12 and user 7 give last_test_item_position127, the same key
                // restoreTestState reads.
                int index = viewpager.getCurrentItem();
                currentFragment = fragments.get(index);
                Bundle bundle = data.getExtras();
                List testItems = (List) bundle.getSerializable("item_list_test");
                int last_item_position = data.getIntExtra("test_item_position",-1);
                int last_item_time = data.getIntExtra("test_item_time",-1);
                int last_item_kpId = data.getIntExtra("test_item_kpId",-1);
                currentFragment.setTestItems(testItems);
                currentFragment.setKpId(last_item_kpId);
                currentFragment.setLastItemPosition(last_item_position);
                currentFragment.setLastItemTime(last_item_time);
                PreferenceHelper.putInt("last_test_item_position"+currentFragment.getCourse().getKpId()+userId,last_item_position);
                PreferenceHelper.putInt("last_test_item_time"+currentFragment.getCourse().getKpId()+userId,last_item_time);

                ObjectPrefs.putObject(context,"last_test_item"+currentFragment.getCourse().getKpId()+userId,testItems);

            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_item_new);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // context must be set before initViews, which uses it through loadCourses and
        // restoreTestState.
        context = this;
        initViews();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (fragments.size() > 3 && i == fragments.size() - 1) {

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The is_have_null_item flag is consumed once: it is removed, and the visible tab is
        // restored from preferences and refreshed. The fragments check skips this while no course
        // list has loaded.
        boolean isHaveNullTopic = PreferenceHelper.getBoolean("is_have_null_item",false);
        if (isHaveNullTopic&&fragments!=null){
            PreferenceHelper.remove("is_have_null_item");
            int index = viewpager.getCurrentItem();
            currentFragment = fragments.get(index);
            restoreTestState(currentFragment,currentFragment.getCourse());
            currentFragment.refresh();
            pagerAdapter.notifyDataSetChanged();
            firstLoad = false;

        }
    }

    @OnClick({R.id.class_back_layout, R.id.iv_select_course, R.id.btn_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.iv_select_course:
                // Started for a result, so a confirmed selection triggers loadCourses in
                // onActivityResult.
                Intent intent = new Intent(this, CourseSortActivity.class);
                startActivityForResult(intent,REQUEST_SELECT_COURSE);
                break;
            case R.id.btn_refresh:
                loadCourses();
                break;
        }
    }


    private void loadCourses() {
        // A user id of -1 means no request is made, and the screen stays as it was.
        int userId = App.getInstance().getCurrentUser().getUserId();
        if (userId == -1)
            return;
        ApiClient.getApiService().getSelectedCourse(userId).enqueue(new ApiCallback<CourseResult>() {
            @Override
            public void onSuccess(CourseResult result) {
                tab.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                courses = new ArrayList<>();
                courses = result.getData();
                // An empty list still builds an empty pager and also sends the user to pick
                // courses. That screen is started with REQUEST_SELECT_COURSE, so returning from it
                // with a selection reloads here.
                if (courses.size() == 0) {

                    Intent moveToCourseSort = new Intent(SmartItemActivity.this, CourseSortActivity.class);
                    startActivityForResult(moveToCourseSort, REQUEST_SELECT_COURSE);
                    setupTabs(courses);

                } else {
                    setupTabs(courses);

                }
            }

            @Override
            public void onFailed(CourseResult result) {
                // Both failure paths hide the tabs and offer the retry button.
                showRetryView();
                ToastUtil.showShortToast(SmartItemActivity.this, result.getMsg());
            }

            @Override
            public void onError(String error) {
                showRetryView();
                ToastUtil.showShortToast(SmartItemActivity.this, error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initViews() {
        userId = App.getInstance().getCurrentUser().getUserId();
        barTitle.setText("智能题库");
        loadCourses();
        viewpager.setOnPageChangeListener(this);
        firstLoad = true;

    }

    private void setupTabs(List<Course> courses) {
        // Every call builds new fragments and a new adapter, discarding any earlier ones, and the
        // pager and tabs are rebound to them.
        fragments = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            currentFragment = new ItemFragment();
            currentFragment.setCourse(courses.get(i));
            restoreTestState(currentFragment,courses.get(i));
            fragments.add(currentFragment);
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new CourseTitleAdapter(getSupportFragmentManager(), fragments, courses);
        viewpager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // This runs after the adapter is set, so the tabs are created from it.
        tabLayout.setupWithViewPager(viewpager);
    }

    private void restoreTestState(ItemFragment fragment, Course course) {
        // Keys join a prefix, the course kpId and the user id; for example, kpId 12 and user 7
        // give is_last_test_item127.
        int userId = App.getInstance().getCurrentUser().getUserId();

        boolean is_have_last_test = PreferenceHelper.getBoolean("is_last_test_item" + course.getKpId() +userId,false);//判断当前知识点是否做过当日练
        // The other values are read only when the flag is set. Missing entries fall back to an
        // empty title and -1 numbers, and the stored list may be null.
        if (is_have_last_test){
            String lastTestFragmentTitle=    PreferenceHelper.getString("last_test_item_title"+course.getKpId() +userId,"");
            int lastItemPosition = PreferenceHelper.getInt("last_test_item_position" +course.getKpId() +userId,-1);//获取当日练的位置，没做则为-1
            int lastItemTime = PreferenceHelper.getInt("last_test_item_time"+course.getKpId() +userId,-1);//获取当日练的时间，没做则为-1
            int lastTestId = PreferenceHelper.getInt("is_last_test_kpid"+course.getKpId() +userId,-1);//获取当日练的知识点的ID，没做则为-1
            int lastTestTrainType = PreferenceHelper.getInt("is_last_test_train_type"+course.getKpId() +userId,-1);//获取当日练的训练类型，没做则为-1
            List testItems = (List) ObjectPrefs.getObject(context,"last_test_item"+course.getKpId() +userId);
            fragment.setHasLastTest(true);
            fragment.setKpName(lastTestFragmentTitle);
            fragment.setLastItemPosition(lastItemPosition);
            fragment.setLastItemTime(lastItemTime);
            fragment.setKpId(lastTestId);
            fragment.setTrainType(lastTestTrainType);
            fragment.setTestItems(testItems);
        }else {
            // Only the flag is reset here; a reused fragment keeps whatever other values it
            // already had.
            fragment.setHasLastTest(false);
        }
    }



}
