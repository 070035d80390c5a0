/*
 * Hosts the activity list of a class as swipeable tabs: a ViewPager of ActiveInfoFragment pages,
 * each filtered by one status code, kept in step with a RadioGroup of tab titles and a sliding
 * indicator image. Members of type 9 get three pages (all, ongoing, finished) and the add buttons
 * are reset with false; all others get four pages with a not-started tab and load the parent
 * groups needed to create new entries. onActivityCreated runs the setup in a fixed order and
 * relies on setMemberInfo and setBkClass having been called first. Page swipes and tab checks
 * update each other, and a separate request writes per-status counts into the tab titles.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ViewPagerAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.PreTaskClass;
import com.nordania.wnwd.model.result.ActiveInfoResult;
import com.nordania.wnwd.model.result.PreTaskClassResult;
import com.nordania.wnwd.ui.courseclass.AddTaskActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含班级内容标题下不同tab的Fragment
 * 1. 成员类型为9时对应三个tab，否则四个tab，每个tab显示不同过滤状态的ActiveInfoFragment
 * 2. 根据成员类型，配置Tab标题的可见性。
 * 3. 调整分割线长度、位置滑动效果。
 * 4. 显示/隐藏"添加活跃"、"添加抢答"按钮区域
 */
public class FragmentActive extends BaseFragmenV4 implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    public List<Fragment> fragments;
    private ViewPagerAdapter pagerAdapter;


    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.class_content_remind_title)
    ImageView remindImg;   // tab指示器

    @BindView(R.id.class_active_title_rgp)
    RadioGroup radioGroup;  // tab按钮所在父组件

    @BindView(R.id.class_active_all)
    public RadioButton allRbtn; // 全部

    @BindView(R.id.class_active_no_action)
    public RadioButton noGoRbtn; // 未开始

    @BindView(R.id.class_active_ongoing)
    public RadioButton goingRbtn; // 进行中

    @BindView(R.id.class_active_finish)
    public RadioButton finishRbtn;  // 已结束

    @BindView(R.id.ll_teacher_add_task)
    LinearLayout llTeacherAddTask;  // 添加按钮区域

    @BindView(R.id.ll_add)
    LinearLayout llAdd; // 添加按钮所在布局

    @BindView(R.id.iv_add_task)
    ImageView ivAddTask;    // 添加活跃

    @BindView(R.id.iv_add_grab)
    ImageView ivAddGrab;    // 添加抢答

    @BindView(R.id.tv_add_task)
    TextView tvAddTask;    // 添加活跃

    @BindView(R.id.tv_add_question)
    TextView tvAddQuestion;    // 添加抢答

    private PopupWindow popupWindow;
    private List<PreTaskClass> preTaskClasses;   // 每个课下包括的“活跃分组”，用于添加活跃
    private int indicatorWidth;  // 小游标的尺寸
    private int initialPage;   // 初始tab: 负数->全部; 1->进行中; 2->已结束
    private int parentTaskId = -1;  // 利用“活跃分组” 创建新活跃时，活跃所属的父分组id，默认选择第一项！！注意：有可能是无分组，所以初始设为-1
    private String parentTaskName;  // 创建活跃要求必须选父分组，默认第一项，

    private int pageIndex = 0;
    private int tabCount;
    private BkClass bkClass;
    /**
     * Filters for the four pages built when the member type is not 9, in page order: all, not
     * started, ongoing, finished.
     */
    private int[] teacherStatusCodes = new int[]{-1, 0, 1, 2};
    /**
     * Used only when the member type is 9, giving three pages.
     */
    private int[] studentStatusCodes = new int[]{-1, 1, 2};    // 所有、进行中、已结束

    private ActiveInfoFragment allFragment; // 全部-fragment
    private ActiveInfoFragment goingFragment; // 进行中
    private ActiveInfoFragment finishFragment; // 已结束

    private MemberInfo memberInfo;  // 根据 当前用户信息 显示不同状态的task
    /**
     * Slides the indicator from its current x to the start of the given tab over 150 ms; with
     * indicatorWidth 270, position 2 targets x = 540. It depends on updateIndicatorWidth having
     * run, since before that indicatorWidth is 0 and every target would be 0.
     */
    private void moveIndicator(int position) {
        float x = remindImg.getTranslationX();  // 初始x为0，表示位于第一个TAB的区域
        float targetX = indicatorWidth * position;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(remindImg, "translationX", x, targetX);
        objectAnimator.setDuration(150);
        objectAnimator.start();

    }

    private void loadPreTasks() {
        // Runs asynchronously. Until it succeeds, parentTaskId stays -1, so the add buttons only
        // show the no-permission toast; the failure, error and finish callbacks do nothing and
        // leave that default in place.
        ApiClient.getApiService().getPreTaskClass(app.getCurrentUser().getUserId())
                .enqueue(new ApiCallback<PreTaskClassResult>() {
                    @Override
                    public void onSuccess(PreTaskClassResult data) {
                        preTaskClasses = data.getData();
                        if(preTaskClasses != null && !preTaskClasses.isEmpty()) {
                            // 本地持久化父分组信息,给活跃详情创建活跃时使用
                            ObjectPrefs.putObject(context, "added_test_sort", preTaskClasses);

                            // 利用“活跃分组” 创建新活跃时，活跃所属的父分组id，
                            // 这里默认选择第一项！！ 注意有可能为空
                            if (preTaskClasses.get(0).getPid() == 0) {
                                // Only a top-level first entry (pid 0) becomes the default parent;
                                // if the first entry has any other pid, no parent is chosen even
                                // when later entries are top-level.
                                parentTaskId = preTaskClasses.get(0).getId();
                                parentTaskName = preTaskClasses.get(0).getName();
                            }
                        }


                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailed(PreTaskClassResult data) {
                    }

                    @Override
                    public void onError(String s) {
                    }
                });
    }

    private void configureByMemberType() {
        // This sets tabCount, which updateIndicatorWidth divides by, so it must run first; while
        // tabCount is still 0 that integer division would throw. The cast means this fragment only
        // works inside ClassContentActivity.
        ClassContentActivity activity = (ClassContentActivity) getActivity();
        if (memberInfo.getType() == 9) {
            tabCount = 3;
            noGoRbtn.setVisibility(View.GONE);
            activity.resetAddButton(false);
        } else {
            tabCount = 4;
            noGoRbtn.setVisibility(View.VISIBLE);
            activity.resetAddButton(true);
            loadPreTasks();  // 查询并持久化父分组信息，新建活跃用
        }
    }

    /**
     * Builds four pages in teacherStatusCodes order; initFragments calls it when the member type
     * is not 9, so page i lines up with tab i of the four-tab layout.
     */
    private void addStudentPages() {
        for (int i = 0; i < 4; i++) {
            // 查询状态 -1 表示全部，全查
            final ActiveInfoFragment f = new ActiveInfoFragment();
            f.setBkClass(bkClass);
            f.setMemberInfo(memberInfo);
            f.setFilterStatus(teacherStatusCodes[i]);
            f.setTabFragment(this);
            fragments.add(f);
        }
    }

    /**
     * Builds three pages with filters -1, 1 and 2; initFragments calls it when the member type is
     * 9, so page 1 is ongoing and page 2 finished.
     */
    private void addTeacherPages() {
        for (int i = 0; i < 3; i++) {
            // 查询状态 -1 表示全部，全查
            final ActiveInfoFragment f = new ActiveInfoFragment();
            f.setBkClass(bkClass);
            f.setMemberInfo(memberInfo);
            f.setFilterStatus(studentStatusCodes[i]);
            f.setTabFragment(this);
            fragments.add(f);
        }
    }

    private void initFragments() {
        fragments = new ArrayList<>();

        if (memberInfo.getType() == 9) {
            addTeacherPages();
        } else {
            addStudentPages();
        }
    }

    /**
     * 按tab数改变小游标的尺寸
     */
    private void updateIndicatorWidth() {
        // Screen width is split evenly among the tabs: 1080 px over 4 tabs gives 270 px per tab,
        // or 360 px over 3 tabs. Any remainder of the integer division is dropped.
        DisplayMetrics dm = new DisplayMetrics();
        ((ClassContentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int bmWidth = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams = remindImg.getLayoutParams();
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) remindImg.getLayoutParams();
        layoutParams.width = bmWidth / tabCount;    // 设置指示器宽度

        remindImg.setLayoutParams(layoutParams);
        remindImg.setLayoutParams(margin);


        // 更新成员变量
        indicatorWidth = bmWidth / tabCount;
    }

    private void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        // The initial page is chosen from initialPage. With four tabs, ongoing and finished sit
        // one index later than with three, hence pages 2 and 3 instead of 1 and 2. An initialPage
        // of 0 or above 2 matches no branch, which leaves the pager on its first page with no tab
        // checked here. These selections happen before the listeners below are attached, so they
        // do not trigger either handler.
        viewPager.setAdapter(pagerAdapter);

        // 改变游标位置
        if (initialPage < 0) {  // viewPager 在0 的位置
            viewPager.setCurrentItem(0);
            moveIndicator(0);
            allRbtn.setChecked(true);
        } else if (initialPage == 1) {
            if (memberInfo.getType() == 9) {
                viewPager.setCurrentItem(1);
                moveIndicator(1);
            } else {
                moveIndicator(2);
                viewPager.setCurrentItem(2);
            }

            goingRbtn.setChecked(true);
        } else if (initialPage == 2) {
            if (memberInfo.getType() == 9) {
                viewPager.setCurrentItem(2);
                moveIndicator(2);
            } else {
                moveIndicator(3);
                viewPager.setCurrentItem(3);
            }

            finishRbtn.setChecked(true);
        }


        // From here on, a swipe checks the matching tab and a tab check moves the pager.
        // Re-checking an already checked button or re-selecting the current page does nothing, so
        // the two handlers stop after one round.
        viewPager.setOnPageChangeListener(FragmentActive.this);
        radioGroup.setOnCheckedChangeListener(FragmentActive.this);     // 页签标题切换时，改变viewPager中显示的页面
    }

    private void playAddButtonAnimation() {
        // One shared set scales each view from 0 to full size about its own centre while fading it
        // in over 300 ms; fillAfter keeps the final, fully shown state.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);

        ivAddTask.startAnimation(animationSet);
        ivAddGrab.startAnimation(animationSet);
        tvAddTask.startAnimation(animationSet);
        tvAddQuestion.startAnimation(animationSet);
    }

    public void loadActiveCounts() {
        // Fetches the class's whole activity list and counts it locally for each tab title. All
        // four titles are set, even when the not-started tab is hidden, and a failed request
        // leaves the previous titles unchanged.
        ApiClient.getApiService().getBkTaskList(bkClass.getId()).enqueue(new ApiCallback<ActiveInfoResult>() {
            @Override
            public void onSuccess(ActiveInfoResult data) {
                goingRbtn.setText("进行中(" + countActive(data, 1) + ")");
                finishRbtn.setText("已结束(" + countActive(data, 2) + ")");
                allRbtn.setText("全部(" + countActive(data, -1) + ")");
                noGoRbtn.setText("未开始(" + countActive(data, 0) + ")");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(ActiveInfoResult data) {
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // app must be set before configureByMemberType, because loadPreTasks reads the current
        // user from it.
        app = App.getInstance();

        // 按成员类型设置
        configureByMemberType();
        updateIndicatorWidth();
        initFragments();

        setupViewPager();

        // 加载各类型活跃数量
        loadActiveCounts();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked tab to its page index, which depends on the tab count: ongoing is page
        // 1 with three tabs and page 2 with four, and finished is page 2 or page 3. The
        // not-started tab is visible only in the four-tab layout, where its fixed index 1 applies.
        switch (checkedId) {
            case R.id.class_active_all:
                viewPager.setCurrentItem(0);
                moveIndicator(0);
                break;
            case R.id.class_active_finish:
                if (memberInfo.getType() == 9) {
                    viewPager.setCurrentItem(2);
                    moveIndicator(2);
                } else {
                    viewPager.setCurrentItem(3);
                    moveIndicator(3);
                }

                break;
            case R.id.class_active_no_action:
                viewPager.setCurrentItem(1);
                moveIndicator(1);
                break;
            case R.id.class_active_ongoing:
                if (memberInfo.getType() == 9) {
                    viewPager.setCurrentItem(1);
                    moveIndicator(1);
                } else {
                    viewPager.setCurrentItem(2);
                    moveIndicator(2);
                }

                break;
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_content, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reverse of onCheckedChanged. Index 1 is ongoing with three tabs but not started with
        // four, and index 2 is finished or ongoing respectively; index 3 exists only when there
        // are four tabs.
        switch (position) {
            case 0:
                allRbtn.setChecked(true);
                moveIndicator(0);
                break;
            case 1:
                if (memberInfo.getType() == 9) {
                    goingRbtn.setChecked(true);
                } else {
                    noGoRbtn.setChecked(true);
                }

                moveIndicator(1);
                break;
            case 2:
                if (memberInfo.getType() == 9) {
                    finishRbtn.setChecked(true);
                } else {
                    goingRbtn.setChecked(true);
                }

                moveIndicator(2);
                break;
            case 3:
                finishRbtn.setChecked(true);
                moveIndicator(3);
                break;
            default:
                break;
        }
    }


    /***
     * 活跃状态 -1表示全查，0-2表示状态码 , filterStatus
     */
    private int countActive(ActiveInfoResult data, int status) {
        // Example with statuses 0, 1, 1, 2, 9: status 9 is always skipped, so -1 counts 4 for
        // members not of type 9 and 3 for type 9 (which also excludes status 0), while 0, 1 and 2
        // give 1, 2 and 1. An empty list yields 0.
        List<ActiveInfo> activeInfoList = new ArrayList<>();
        if (data.getData().size() > 0) {
            for (int i = 0; i < data.getData().size(); i++) {
                ActiveInfo activeInfo = data.getData().get(i);

                // 状态为9的活跃一律过滤掉
                if (activeInfo.getStatus() == 9) continue;

                if (status == -1) {
                    if (memberInfo.getType() == 9) {
                        if (activeInfo.getStatus() != 0) {
                            activeInfoList.add(activeInfo);
                        }
                    } else {
                        activeInfoList.add(activeInfo);
                    }
                } else {
                    if (activeInfo.getStatus() == status) {
                        activeInfoList.add(activeInfo);
                    }
                }
            }
        }
        return activeInfoList.size();
    }


    @OnClick({R.id.iv_add_task, R.id.iv_add_grab})
    public void onViewClicked(View view) {
        // Both buttons open AddTaskActivity with the class id and the default parent group,
        // differing only in bk_task_list_type: 1 for the task button, 2 for the grab button.
        // Without a parent id, which only loadPreTasks sets, a toast is shown instead. Either way
        // resetAddButton(true) runs afterwards.
        ClassContentActivity activity = (ClassContentActivity) getActivity();
        Intent i = new Intent();
        switch (view.getId()) {
            case R.id.iv_add_task: // 添加任务
                if (parentTaskId != -1) {
                    i.setClass(getContext(), AddTaskActivity.class);
                    i.putExtra("bk_task_list_type", 1);
                    i.putExtra("bk_class_id", bkClass.getId());
                    i.putExtra("p_class_id", parentTaskId);
                    i.putExtra("p_class_name", parentTaskName);
                    activity.startActivity(i);
                } else {
                    ToastUtil.showToast(context, "暂无权限，请找管理员开通权限");
                }

                // 恢复"添加"按钮状态
                activity.resetAddButton(true);
                break;
            case R.id.iv_add_grab: // 添加抢答
                if (parentTaskId != -1) {
                    i.setClass(getContext(), AddTaskActivity.class);
                    i.putExtra("bk_class_id", bkClass.getId());
                    i.putExtra("bk_task_list_type", 2);
                    i.putExtra("p_class_id", parentTaskId);
                    i.putExtra("p_class_name", parentTaskName);
                    activity.startActivity(i);
                } else {
                    ToastUtil.showToast(context, "暂无权限，请找管理员开通权限");
                }

                // 恢复"添加"按钮状态
                activity.resetAddButton(true);
                break;
            default:
                break;
        }
    }

    /**
     * property setter
     */
    public void setInitialPage(int initialPage) {
        // Read only by setupViewPager during onActivityCreated, so a later call does not change
        // the shown page.
        this.initialPage = initialPage;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        // Must be set before onActivityCreated, which reads its type to choose the tab layout; the
        // same object is passed to every page.
        this.memberInfo = memberInfo;
    }

    public void setBkClass(BkClass bkClass) {
        // Also needed before onActivityCreated: its id is used for the count request and is passed
        // to each page and to AddTaskActivity.
        this.bkClass = bkClass;
    }

    public void setAddTaskHidden(Boolean hidden) {
        // The Boolean is unboxed here, so the caller must not pass null. Showing the area replays
        // the pop-in animation each time; hiding it removes the area from the layout.
        if (hidden) {
            llTeacherAddTask.setVisibility(View.GONE);
        } else {
            llTeacherAddTask.setVisibility(View.VISIBLE);
            playAddButtonAnimation();
        }
    }
}
