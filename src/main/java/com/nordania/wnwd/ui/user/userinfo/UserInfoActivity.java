/*
 * Shows a user's profile header and two tabs, questions and answers, each a fragment in a
 * ViewPager beneath one shared BGARefreshLayout. onCreate runs initData, which reads author_id,
 * decides whether the viewer is that author and passes the extras with user_id added to both
 * fragments. initView sizes the indicator and fetchProfile loads the profile. On success,
 * updateProfileView wires the tabs, pager and refresh delegate, fills the header and starts a
 * refresh, which the delegate methods route to the current page's fragment. The fragments call
 * stopRefreshing and stopLoadingMore back.
 */
package com.nordania.wnwd.ui.user.userinfo;

import com.bumptech.glide.Glide;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ProfileInfo;
import com.nordania.wnwd.model.result.AddFocusUserResult;
import com.nordania.wnwd.model.result.DeleteFocusUserResult;
import com.nordania.wnwd.model.result.UserInfoResult;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.user_question_info)
    RadioButton questionButton;
    @BindView(R.id.user_info_radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.user_answer_info)
    RadioButton answerButton;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;

    @BindView(R.id.user_profile_remind_title)
    ImageView remindImg;
    @BindView(R.id.main_author)
    TextView tvName;
    @BindView(R.id.main_author_about)
    TextView tvAboutMe;

    @BindView(R.id.class_title)
    TextView tvClassTitle;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_focus_count)
    TextView tvFocusCount;
    @BindView(R.id.tv_pas_focus_count)
    TextView tvPasFocusCount;
    @BindView(R.id.is_focus)
    ImageView ivIsfocus;


    private static String QUESTION_TAB_TITLE = "问题";
    private static String ANSWER_TAB_TITLE = "回答";


    /**
     * Stays -1 when the intent carries no author_id.
     */
    private int authorId = -1;
    private String nickName;

    Context context;
    ContentPageAdapter pagerAdapter;
    Bundle extras;
    ArrayList<String> tabTitles;
    List<Fragment> fragments;
    UserQuestionFragment questionFragment;
    UserAnswerFragment answerFragment;
    int indicatorWidth;

    /**
     * -1 when nobody is logged in; it is sent as the follower id in follow and unfollow requests.
     */
    private int userId = -1;
    private boolean isSelf = false;
    /**
     * Replaced by the server's data in fetchProfile; that data may be null, which onClick guards
     * against.
     */
    private ProfileInfo profileInfo = new ProfileInfo();

    private void initData() {
        extras = getIntent().getExtras();
        if (extras != null) {
            if (-1 != extras.getInt("author_id", -1)) {
                authorId = extras.getInt("author_id");
            }
        }

        if (PreferenceHelper.getBoolean("has_login", false)) {
            userId = App.getInstance().getCurrentUser().getUserId();
            // A zero id never counts as self, so the follow icon still shows when both ids are 0.
            if (userId == authorId && userId != 0) {
                isSelf = true;
            }
        } else {
            userId = -1;
            isSelf = false;
        }
        // The same Bundle goes to both fragments, so each reads author_id and user_id from it.
        extras.putInt("user_id", userId);
        // Titles and fragments must keep the same order, with index 0 for questions and index 1
        // for answers; onCheckedChanged, onPageSelected and both refresh delegates rely on it.
        tabTitles = new ArrayList<>();
        tabTitles.add(QUESTION_TAB_TITLE);
        tabTitles.add(ANSWER_TAB_TITLE);

        fragments = new ArrayList<Fragment>();
        questionFragment = new UserQuestionFragment();
        questionFragment.setArguments(extras);
        answerFragment = new UserAnswerFragment();
        answerFragment.setArguments(extras);
        fragments.add(questionFragment);
        fragments.add(answerFragment);

    }

    private void initView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenW = metrics.widthPixels;
        ViewGroup.LayoutParams params = remindImg.getLayoutParams();
        // The indicator is half the screen wide, one slot per tab: on a 1080-pixel screen it is
        // 540 pixels, and the answers slot sits at translationX 540.
        params.width = screenW / 2;
        remindImg.setLayoutParams(params);
        indicatorWidth = params.width;
        // Swiping the pager checks the matching radio button, so the indicator and the shown
        // fragment follow swipes through onCheckedChanged.
        vpContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? questionButton : answerButton).setChecked(true);
            }
        });
    }

    private void updateProfileView() {
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setIsShowLoadingMoreView(false);
        // Checking the questions button runs onCheckedChanged, which shows fragment 0 and moves
        // the indicator to slot 0.
        initTabs();
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // The pager and its fragments are attached only here, after the profile has loaded, so a
        // failed profile request leaves the tabs empty.
        pagerAdapter = new ContentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        vpContainer.setAdapter(pagerAdapter);
        tvClassTitle.setText("用户信息");
        ProfileInfo profileInfo = this.profileInfo;
        if (profileInfo != null) {
            // A null nickname leaves the name view unchanged; an empty one falls back to a label
            // followed by authorId, so author 42 shows that label and 42.
            if (profileInfo.getNickName() != null) {
                nickName = profileInfo.getNickName();
                if (!"".equals(nickName)) {
                    tvName.setText(nickName);
                } else {
                    tvName.setText("用户" + authorId);
                }
            }
            if (profileInfo.getHeadPicture() != null && !"".equals(profileInfo.getHeadPicture())) {
                Glide.with(context)
                        .load(profileInfo.getHeadPicture())
                        .into(ivAvatar);
            } else {
                Glide.with(context)
                        .load(R.drawable.ic_user_default)
                        .into(ivAvatar);
            }

            if (profileInfo.getAbout() != null && !"".equals(profileInfo.getAbout())) {
                tvAboutMe.setText(profileInfo.getAbout());
            } else {
                tvAboutMe.setText("");
            }

            // The follow icon is hidden on one's own profile, and its selected state mirrors
            // isFocus.
            if (!isSelf) {
                ivIsfocus.setVisibility(View.VISIBLE);
            } else {
                ivIsfocus.setVisibility(View.GONE);
            }

            ivIsfocus.setSelected(profileInfo.isFocus());

            if (!"".equals(profileInfo.getFocusCount())) {
                // The wording differs between one's own profile and another user's;
                // showPassiveFocusCount makes the same choice for the follower count.
                if (isSelf) {
                    tvFocusCount.setText("我关注的人" + profileInfo.getFocusCount());
                } else {
                    tvFocusCount.setText("他关注的人" + profileInfo.getFocusCount());
                }
            }

            if (!"".equals(profileInfo.getPassiveFocusCount())) {
                if (isSelf) {
                    tvPasFocusCount.setText("关注我的人" + profileInfo.getPassiveFocusCount());
                } else {
                    tvPasFocusCount.setText("关注他的人" + profileInfo.getPassiveFocusCount());
                }
            }
        }
        // Starts a refresh through the layout, whose delegate is this activity, so it reaches the
        // visible tab's fragment.
        refreshLayout.beginRefreshing();
    }

    private void initTabs() {
        radioGroup.setOnCheckedChangeListener(this);
        questionButton.setChecked(true);
    }

    /**
     * One's own profile is loaded with getUserInfo and anyone else's with getUserInfoByState.
     */
    private void fetchProfile() {
        (isSelf ? ApiClient.getApiService().getUserInfo(authorId)
                : ApiClient.getApiService().getUserInfoByState(authorId, 1)).enqueue(new ApiCallback<UserInfoResult>() {
            @Override
            public void onFailure(UserInfoResult result) {
                // A failed profile request only shows a toast; the header and tabs stay unset.
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(UserInfoResult result) {
                // getData may return null; updateProfileView then skips the header, and onClick
                // ignores everything but the back button.
                UserInfoActivity.this.profileInfo = result.getData();
                updateProfileView();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(context, errMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every fragment is hidden, each in its own transaction, before the chosen one is shown,
        // so only one stays visible.
        hideAllFragments();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.user_question_info:
                moveIndicatorTo(0);
                // The button is already checked here, so setChecked changes nothing and does not
                // call this listener again.
                questionButton.setChecked(true);
                vpContainer.setCurrentItem(0, true);
                beginTransaction.show(fragments.get(0)).commit();
                break;
            case R.id.user_answer_info:
                moveIndicatorTo(1);
                answerButton.setChecked(true);
                vpContainer.setCurrentItem(1, true);
                beginTransaction.show(fragments.get(1)).commit();
                break;
        }
    }

    @OnClick({R.id.class_back_layout, R.id.iv_avatar, R.id.is_focus, 2131297342, 2131297295})
    public void onClick(View v) {
        // profileInfo is null when the server sent no data, and then only the back button
        // responds.
        if (profileInfo == null && v.getId() != R.id.class_back_layout) return;
        switch (v.getId()) {
            case R.id.class_back_layout:
                this.finish();
                break;
            case R.id.is_focus:
                // Unfollowing needs confirmation, but following happens at once. In both cases the
                // icon, flag and count change before the server replies. A failed request shows
                // a toast and puts them back.
                if (this.profileInfo.isFocus()) {
                    // Cancel does nothing; confirming sends the unfollow and lowers the follower
                    // count by one before the reply arrives.
                    AlertDialog dialog = new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.delete_focus) + " " + profileInfo.getNickName()).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            UserInfoActivity.this.cancelFocus(UserInfoActivity.this.authorId);
                            ivIsfocus.setSelected(false);
                            profileInfo.setFocus(false);
                            profileInfo.setPassiveFocusCount(profileInfo.getPassiveFocusCount() - 1);
                            showPassiveFocusCount();
                        }
                    }).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    UserInfoActivity.this.addFocus(authorId);
                    ivIsfocus.setSelected(true);
                    profileInfo.setFocus(true);
                    profileInfo.setPassiveFocusCount(profileInfo.getPassiveFocusCount() + 1);
                    showPassiveFocusCount();
                }
                break;
            case R.id.iv_avatar:
                // The preview gets a one-item list opened at index 0: the avatar URL, or a
                // drawable URI for the default picture when there is none.
                ArrayList<String> list = new ArrayList<String>();
                if (profileInfo.getHeadPicture() == null || "".equals(profileInfo.getHeadPicture())) {
                    list.add("drawable://2131231014");
                } else {
                    list.add(profileInfo.getHeadPicture());
                }
                Intent intent = new Intent(this, NetImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_pic_selected", 0);
                bundle.putStringArrayList("key_pic_url", list);
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        context = this;

        // The order matters: initData sets authorId, isSelf and the fragments' arguments, which
        // fetchProfile and updateProfileView use.
        initData();
        initView();
        fetchProfile();
    }

    private void cancelFocus(int authorId) {
        ApiClient.getApiService().deleteFocusUser(authorId, userId).enqueue(new ApiCallback<DeleteFocusUserResult>() {
            @Override
            public void onFailure(DeleteFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
                // Restores following and adds the one back, so a count of 10 lowered to 9 on
                // confirm returns to 10.
                revertFocus(true);
            }

            @Override
            public void onSuccess(DeleteFocusUserResult deleteFocusUserResult) {
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(context, errMsg);
                revertFocus(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void hideAllFragments() {
        for (Fragment fragment : fragments) {
            getSupportFragmentManager().beginTransaction()
                    .hide(fragment).commit();
        }
    }

    private void addFocus(int authorId) {
        ApiClient.getApiService().addFocusUser(authorId, userId).enqueue(new ApiCallback<AddFocusUserResult>() {
            @Override
            public void onFailure(AddFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
                // Restores not-following and takes off the one added optimistically.
                revertFocus(false);
            }

            @Override
            public void onSuccess(AddFocusUserResult addFocusUserResult) {
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(context, errMsg);
                revertFocus(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page 0 refreshes questions and page 1 refreshes answers; any other index starts nothing.
        int currentItem = this.vpContainer.getCurrentItem();
        if (currentItem == 0) {
            questionFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
        } else if (currentItem != 1) {
        } else {
            answerFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    private void animateRemindIndicator(int toIndex) {
        float nowTranslationX = remindImg.getTranslationX();
        // Example: with indicatorWidth 540, moving to index 1 animates translationX from its
        // current value to 540 over 150 ms.
        float distance = toIndex * indicatorWidth;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(remindImg, "translationX", nowTranslationX, distance);
        objectAnimator.setDuration(150);
        objectAnimator.start();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        int currentItem = this.vpContainer.getCurrentItem();
        if (currentItem == 0) {
            return questionFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        } else if (currentItem != 1) {
            // Returning false tells the layout that no load-more began.
            return false;
        } else {
            return answerFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }
    }

    /**
     * Called by the fragments when their request ends, in success or failure.
     */
    public void stopRefreshing() {
        refreshLayout.endRefreshing();
    }

    public void stopLoadingMore() {
        refreshLayout.endLoadingMore();
    }

    private void moveIndicatorTo(int to) {
        animateRemindIndicator(to);
    }

    private void showPassiveFocusCount() {
        tvPasFocusCount.setText((isSelf ? "关注我的人" : "关注他的人") + profileInfo.getPassiveFocusCount());
    }

    /**
     * focus is the state before the failed request. True means an unfollow failed, so the follower
     * count gets its one back; false means a follow failed, so the count loses it.
     */
    private void revertFocus(boolean focus) {
        ivIsfocus.setSelected(focus);
        profileInfo.setFocus(focus);
        profileInfo.setPassiveFocusCount(profileInfo.getPassiveFocusCount() + (focus ? 1 : -1));
        showPassiveFocusCount();
    }

    public class ContentPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private ArrayList<String> titles;
        private FragmentManager fragmentManager;

        /**
         * Both lists are shared with the activity; titles sets the page count, so it must be no
         * longer than fragments.
         */
        public ContentPageAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> list) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
            this.titles = list;
        }

        @Override
        public int getCount() {
            return this.titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Adds the fragment to the manager without a container and runs the transaction at once so
         * its view exists, then places that view in the pager directly. Fragments already added
         * are reused under the tag of their simple class name. The fragment must create a view,
         * since getView is dereferenced.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            if (!fragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(fragment, fragment.getClass().getSimpleName());
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            return fragment;
        }
    }

}
