/*
 * Shows a class's questions as swipeable tabs, with a radio-button title bar and a sliding
 * indicator image kept in step with the current page. Members whose type is 9 get three pages and
 * a visible add-question button; every other type gets two pages, with the first radio button and
 * the add button hidden. setMemberInfo and setBkClass must be called before onActivityCreated,
 * because the setup steps read the member type and class id from them. onPageSelected and
 * onCheckedChanged each drive the other side, so swiping updates the radio buttons and tapping a
 * button moves the pager.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.ui.courseclass.AddQuestionActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentQuestion extends BaseFragmenV4 implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Page arguments handed to each QuestionInfoFragment. The last page receives TYPE_SPECIAL
     * rather than a page index.
     */
    public static final int PAGE_FIRST = 0;
    public static final int PAGE_SECOND = 1;

    public static final int TYPE_SPECIAL = 9;

    @BindView(R.id.class_question_title_rgp)
    RadioGroup classQuestionTitleRgp;
    @BindView(R.id.question_onwritting)
    RadioButton questionOnwritting;
    @BindView(R.id.question_ongoing)
    RadioButton questionOngoing;
    @BindView(R.id.question_finish)
    RadioButton questionFinish;
    @BindView(R.id.class_content_remind_title)
    ImageView remindImg;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ib_add_question)
    ImageButton ibAddQuestion;
    /**
     * Holds the page fragments in pager order. The adapter's count and items come straight from
     * this list, so its order fixes which page sits at which position.
     */
    List<Fragment> fragments;
    QuestionInfoFragment writingFragment;
    QuestionInfoFragment ongoingFragment;
    QuestionInfoFragment finishFragment;
    MemberInfo memberInfo;
    BkClass bkClass;
    PagerAdapter pagerAdapter;
    private int tabCount;
    /**
     * Set from outside this class. The next onPageSelected starts one refresh on the newly shown
     * page and then clears the flag.
     */
    public boolean pendingRefresh;
    Unbinder unbinder;
    /**
     * Width in pixels of a single tab. moveIndicator multiplies it by the page index to get the
     * indicator's target offset.
     */
    private int indicatorWidth;

    /**
     * Animates the indicator's translationX over 150 ms, from wherever it currently sits to page *
     * indicatorWidth. For example, with three tabs on a 1080-pixel screen the width is 360, so
     * page 2 slides the indicator to 720.
     */
    private void moveIndicator(int page) {
        float startX = remindImg.getTranslationX();
        float endX = page * indicatorWidth;
        ObjectAnimator oa = ObjectAnimator.ofFloat(remindImg, "translationX", startX, endX);
        oa.setDuration(150);
        oa.start();
    }

    /**
     * Builds the three-page layout, in writing, ongoing and finished order, for type-9 members.
     * The list is cleared first so a repeated call cannot leave duplicate pages.
     */
    private void initAllFragments() {
        fragments.clear();
        writingFragment = QuestionInfoFragment.newInstance(bkClass.getId(), memberInfo.getType(), PAGE_FIRST, memberInfo.getType());
        ongoingFragment = QuestionInfoFragment.newInstance(bkClass.getId(), memberInfo.getType(), PAGE_SECOND, memberInfo.getType());
        finishFragment = QuestionInfoFragment.newInstance(bkClass.getId(), memberInfo.getType(), TYPE_SPECIAL, memberInfo.getType());
        fragments.add(writingFragment);
        fragments.add(ongoingFragment);
        fragments.add(finishFragment);
    }

    /**
     * Builds the two-page layout without the writing page. Position 0 is therefore the ongoing
     * page and position 1 the finished page.
     */
    private void initLimitedFragments() {
        fragments.clear();
        ongoingFragment = QuestionInfoFragment.newInstance(bkClass.getId(), memberInfo.getType(), PAGE_SECOND, memberInfo.getType());
        finishFragment = QuestionInfoFragment.newInstance(bkClass.getId(), memberInfo.getType(), TYPE_SPECIAL, memberInfo.getType());
        fragments.add(ongoingFragment);
        fragments.add(finishFragment);
    }

    /**
     * Sizes the indicator to one tab's share of the screen width. tabCount must already be set by
     * configureTabs, otherwise the division is by zero. The host context must be a
     * ClassContentActivity, and the parent layout must supply margin layout params or the casts
     * fail. Both lp and mlp come from getLayoutParams, so they refer to the same params object
     * that receives the new width.
     */
    private void initIndicatorWidth() {

        DisplayMetrics dm = new DisplayMetrics();
        ((ClassContentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        ViewGroup.LayoutParams lp = remindImg.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) remindImg.getLayoutParams();
        lp.width = screenW / tabCount;
        remindImg.setLayoutParams(lp);
        remindImg.setLayoutParams(mlp);
        indicatorWidth = screenW / tabCount;
    }

    /**
     * The initial radio check happens before the listeners are registered, so it does not trigger
     * onCheckedChanged.
     */
    private void initViewPager() {
        //默认选中第一个标签
        viewPager.setCurrentItem(0);
        moveIndicator(0);
        if (memberInfo.getType() == 9) {
            questionOnwritting.setChecked(true);
        } else {
            questionOngoing.setChecked(true);
        }
        viewPager.setOnPageChangeListener(this);
        classQuestionTitleRgp.setOnCheckedChangeListener(this);
        // FragmentPagerAdapter only calls getItem when the fragment manager holds no fragment for
        // a position. A restored or reused fragment may skip newInstance, so instantiateItem
        // re-applies that position's arguments.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                QuestionInfoFragment fragment = (QuestionInfoFragment) super.instantiateItem(container, position);
                // The position-to-argument mapping must match initAllFragments and
                // initLimitedFragments. Type 9 maps 0, 1 and 2 to PAGE_FIRST, PAGE_SECOND and
                // TYPE_SPECIAL; other types map 0 and 1 to PAGE_SECOND and TYPE_SPECIAL.
                if (memberInfo.getType() == 9) {
                    if (position == 0) {
                        fragment.updateArguments(bkClass.getId(), memberInfo.getType(), PAGE_FIRST, memberInfo.getType());
                    } else if (position == 1) {
                        fragment.updateArguments(bkClass.getId(), memberInfo.getType(), PAGE_SECOND, memberInfo.getType());
                    } else if (position == 2) {
                        fragment.updateArguments(bkClass.getId(), memberInfo.getType(), TYPE_SPECIAL, memberInfo.getType());
                    }
                } else {
                    if (position == 0) {
                        fragment.updateArguments(bkClass.getId(), memberInfo.getType(), PAGE_SECOND, memberInfo.getType());
                    } else if (position == 1) {
                        fragment.updateArguments(bkClass.getId(), memberInfo.getType(), TYPE_SPECIAL, memberInfo.getType());
                    }
                }
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    private void reserved() {

    }

    public void setBkClass(BkClass bkClass) {
        this.bkClass = bkClass;
    }

    /**
     * Moves to a page and always starts its refresh, unlike onPageSelected, which refreshes only
     * when pendingRefresh is set. The index must be inside the fragment list, so only 0 and 1 are
     * valid for non-type-9 members.
     */
    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
        moveIndicator(index);
        QuestionInfoFragment fragment = (QuestionInfoFragment) fragments.get(index);
        if (fragment != null) {
            BGARefreshLayout refreshLayout = fragment.refreshLayout;
            if (refreshLayout != null) {
                refreshLayout.beginRefreshing();
            }
        }
    }

    /**
     * Must run before initIndicatorWidth, because that method divides the screen width by
     * tabCount.
     */
    public void configureTabs() {
        if (memberInfo.getType() == 9) {
            tabCount = 3;
        } else {
            tabCount = 2;
            questionOnwritting.setVisibility(View.GONE);
        }
    }

    public void initFragments() {
        fragments = new ArrayList<>();
        if (memberInfo.getType() == 9) {
            initAllFragments();
            ibAddQuestion.setVisibility(View.VISIBLE);
        } else {
            initLimitedFragments();
            ibAddQuestion.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters. Tab count feeds the indicator width, and the fragment list must exist
     * before the pager adapter reads it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureTabs();
        initIndicatorWidth();
        initFragments();
        initViewPager();
        reserved();

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {


    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Maps the page position back to a radio button. For non-type-9 members the positions are
     * shifted by one tab, so page 0 checks the ongoing button and page 1 the finished one.
     * Checking a button fires onCheckedChanged, which requests the page that is already shown.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case PAGE_FIRST:
                if (memberInfo.getType() == 9) {
                    questionOnwritting.setChecked(true);
                } else {
                    questionOngoing.setChecked(true);
                }
                moveIndicator(0);
                break;
            case PAGE_SECOND:
                if (memberInfo.getType() == 9) {
                    questionOngoing.setChecked(true);
                } else {
                    questionFinish.setChecked(true);
                }
                moveIndicator(1);
                break;
            case 2:
                questionFinish.setChecked(true);
                moveIndicator(2);
                break;
            default:
                break;
        }
        // Reads the pager's current item rather than the position argument and uses it to find the
        // page whose refresh layout may need a pending refresh.
        int currentItem = viewPager.getCurrentItem();
        QuestionInfoFragment fragment = (QuestionInfoFragment) fragments.get(currentItem);
        if (fragment != null) {
            BGARefreshLayout refreshLayout = fragment.refreshLayout;
            if (refreshLayout != null) {
                // 页面切换后才刷新标记为true的fragment
                if (pendingRefresh) {
                    refreshLayout.beginRefreshing();
                    pendingRefresh = false;
                }
            }
        }
    }

    /**
     * Translates a radio button into a pager position using the same shifted mapping as
     * onPageSelected. The writing button does nothing for non-type-9 members, since that page does
     * not exist for them.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.question_onwritting:
                if (memberInfo.getType() == 9) {
                    viewPager.setCurrentItem(0);
                    moveIndicator(0);
                }
                break;
            case R.id.question_ongoing:
                if (memberInfo.getType() == 9) {
                    viewPager.setCurrentItem(1);
                    moveIndicator(1);
                } else {
                    viewPager.setCurrentItem(0);
                    moveIndicator(0);
                }
                break;
            case R.id.question_finish:
                if (memberInfo.getType() == 9) {
                    viewPager.setCurrentItem(2);
                    moveIndicator(2);
                } else {
                    viewPager.setCurrentItem(1);
                    moveIndicator(1);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_question, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * unbind clears the bound view fields. A second call throws because the bindings are already
     * cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Opens the add-question screen with the class id. The request is started on the host
     * activity, so its result arrives in the activity's onActivityResult with code 1001.
     */
    @OnClick(R.id.ib_add_question)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_add_question:
                Intent intent = new Intent();
                ClassContentActivity activity = (ClassContentActivity) getActivity();
                intent.setClass(getContext(), AddQuestionActivity.class);
                intent.putExtra("bk_class_id",bkClass.getId());
                activity.startActivityForResult(intent, REQUEST_ADD_QUESTION);
                break;
        }
    }

    public static final int REQUEST_ADD_QUESTION = 1001;

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }
}
