/*
 * Shows the signed-in user's profile summary on a tab page and sends taps on its entries to other
 * screens. onResume checks the stored login flag. When the user is logged in it reloads the
 * profile, and otherwise it shows a placeholder look. A reload first paints from the profile
 * cached on the app object, then requests fresh user info from the API and paints again if that
 * request succeeds. A local broadcast receiver, registered in onActivityCreated and removed in
 * onDestroyView, triggers the same reload, and every click is gated by the login flag.
 */
package com.nordania.wnwd.ui.home;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.DefaultImageOptions;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ProfileInfo;
import com.nordania.wnwd.model.PushMessage;
import com.nordania.wnwd.model.result.UserInfoResult;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.download.HaveDownladActivity;
import com.nordania.wnwd.ui.item.PushMessageListActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.mine.ApplyJobActivity;
import com.nordania.wnwd.ui.user.mine.MyAddrActivity;
import com.nordania.wnwd.ui.user.mine.MyAnswerActivity;
import com.nordania.wnwd.ui.user.mine.MyCollectActivity;
import com.nordania.wnwd.ui.user.mine.MyCourseListActivity;
import com.nordania.wnwd.ui.user.mine.MyIntActivity;
import com.nordania.wnwd.ui.user.mine.MyIntroActivity;
import com.nordania.wnwd.ui.user.mine.MyQuestionActivity;
import com.nordania.wnwd.ui.user.mine.UserFocusActivity;
import com.nordania.wnwd.ui.user.mine.UserPasFocusActivity;
import com.nordania.wnwd.ui.user.mine.VIPActivity;
import com.nordania.wnwd.ui.user.profile.MyProfileShowAndEditActivity;
import com.nordania.wnwd.ui.user.system.BusisAskActivity;
import com.nordania.wnwd.ui.user.system.ProblemEditActivity;
import com.nordania.wnwd.ui.user.system.SettingsActivity;
import com.nordania.wnwd.widget.CircleImageView;

import java.util.List;

/**
 * 我的fragment
 */
public class MineFragment extends BaseFragment {
    /**
     * Request code for the profile screen opened from the profile row; onActivityResult below does
     * not branch on it, and the summary is reloaded anyway by onResume when this fragment comes
     * back to the foreground.
     */
    static final int REQUEST_PROFILE_EDIT = 0x1100;
    private boolean flagOne = false;
    private int mainPageIndex;
    private int indexValue = 0;
    private boolean flagTwo = false;
    private boolean flagThree = false;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_about_me)
    TextView tvAboutMe;
    @BindView(R.id.ll_grid)
    LinearLayout ll_grid;
    @BindView(R.id.tv_focus_num)
    TextView tvMyFocus;
    @BindView(R.id.tv_follow_num)
    TextView tvMyFollow;
    @BindView(R.id.tv_question_num)
    TextView tvMyQuestions;
    @BindView(R.id.tv_answer_num)
    TextView tvMyAnswer;
    @BindView(R.id.tv_0_wodedingdan)
    TextView tv0Wodedingdan;
    @BindView(R.id.tv_0_minecollect)
    TextView tv0Minecollect;
    @BindView(R.id.tv_0_wodedizhi)
    TextView tv0Wodedizhi;
    @BindView(R.id.tv_1_tuijian)
    TextView tv1Tuijian;
    @BindView(R.id.tv_problem_commit)
    TextView tvProblemCommit;
    @BindView(R.id.tv_busis_ask)
    TextView tvBusisAsk;
    @BindView(R.id.tv_noti)
    TextView tvNoti;
    @BindView(R.id.iv_level)
    ImageView ivLevel;

    /**
     * Profile being shown; it starts as an empty object and is replaced by the app-level cached
     * profile in loadUserInfo, so updateViews reads whichever instance was assigned last.
     */
    ProfileInfo profileInfo = new ProfileInfo();
    /**
     * Pages handed to MainActivity.showPage by the class and discovery entries; each is created
     * once with this fragment and reused on every later tap.
     */
    private ClassCourseFragment classCourseFragment = new ClassCourseFragment();
    private DiscoveryFragment discoveryFragment = new DiscoveryFragment();
    List<PushMessage> messageList;

    private View rootView;

    /**
     * Any local broadcast matching the filter set in registerRefreshReceiver runs the same reload
     * as onResume.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadProfile();
        }

    };
    String aboutMe;
    /**
     * Set in registerRefreshReceiver and used again in onDestroyView to unregister, so
     * onDestroyView depends on onActivityCreated having run first.
     */
    LocalBroadcastManager localBroadcastManager;

    /*更新UI*/
    private void updateViews() {
        // Maps the level to a badge: 0 gets the plain gray background, 1 through 9 get drawables
        // v1 to v9, and any other value leaves the previous background in place; for example level
        // 3 shows v3.
        switch (profileInfo.getLevel()) {
            case 0:
                ivLevel.setBackgroundResource(R.color.gray_mine);
                break;
            case 1:
                ivLevel.setBackgroundResource(R.drawable.v1);
                break;
            case 2:
                ivLevel.setBackgroundResource(R.drawable.v2);
                break;
            case 3:
                ivLevel.setBackgroundResource(R.drawable.v3);
                break;
            case 4:
                ivLevel.setBackgroundResource(R.drawable.v4);
                break;
            case 5:
                ivLevel.setBackgroundResource(R.drawable.v5);
                break;
            case 6:
                ivLevel.setBackgroundResource(R.drawable.v6);
                break;
            case 7:
                ivLevel.setBackgroundResource(R.drawable.v7);
                break;
            case 8:
                ivLevel.setBackgroundResource(R.drawable.v8);
                break;
            case 9:
                ivLevel.setBackgroundResource(R.drawable.v9);
                break;
            default:
                break;

        }
        String nickName = profileInfo.getNickName();
        String headPicture = profileInfo.getHeadPicture();
        int focusCount = profileInfo.getFocusCount();
        int pasFocusCount = profileInfo.getPassiveFocusCount();
        int questionNum = profileInfo.getQuestionCount();
        int answerNum = profileInfo.getAnswerCount();

        // A missing or empty nickname falls back to the fixed prefix followed by the user id, so
        // user 42 is shown as 新用户42.
        if (nickName != null && !"".equals(nickName)) {
            tvUserName.setText(nickName);
        } else {
            tvUserName.setText("新用户" + app.getCurrentUser().getUserId());
        }
        aboutMe = profileInfo.getAbout();
        // The about line is removed from the layout with GONE rather than left blank, so no empty
        // gap remains when there is no text.
        if (aboutMe != null && !"".equals(aboutMe)) {
            tvAboutMe.setVisibility(View.VISIBLE);
            tvAboutMe.setText(aboutMe);
        } else {
            tvAboutMe.setVisibility(View.GONE);
        }
        //头像部分
        if (headPicture == null || headPicture.isEmpty()) {  //判空
            if (app.getCurrentUser() == null) {
                return;
            }
            if (app.getCurrentUser().getGender() == null) {
                ivAvatar.setImageResource(R.drawable.head_male);
            } else {
                if (app.getCurrentUser().getGender() == 1) {
                    ivAvatar.setImageResource(R.drawable.head_male);
                } else {
                    ivAvatar.setImageResource(R.drawable.head_male);
                }
            }

        } else {
            // The remote picture is loaded asynchronously by the shared image loader with the
            // app's default display options.
            ImageLoader.getInstance().displayImage(headPicture, ivAvatar, DefaultImageOptions.getOptions());
        }
        // Counters are written as plain decimal strings, e.g. a focus count of 12 becomes "12".
        tvMyFocus.setText(String.valueOf(focusCount));
        tvMyFollow.setText(String.valueOf(pasFocusCount));
        tvMyQuestions.setText(String.valueOf(questionNum));
        tvMyAnswer.setText(String.valueOf(answerNum));

    }


    //打开设置
    private void openSettings() {
        openActivity(SettingsActivity.class);
    }

    /**
     * Assigns the cached profile synchronously, then only queues the request; the callback runs
     * later, so a caller that calls updateViews right after this still sees the cached data.
     */
    private void loadUserInfo() {

        profileInfo = app.getProfileInfo();
        // The user id for the request is read from the current user before the call is queued, so
        // a current user must exist here.
        ApiClient.getApiService().getUserInfo(app.getCurrentUser().getUserId()).enqueue(new ApiCallback<UserInfoResult>() {
            @Override
            public void onFail(UserInfoResult entity) {
                // A server-side failure shows the message carried in the response body as a toast.
                ToastUtil.show(context, entity.getMsg());
            }

            @Override
            public void onSuccess(UserInfoResult entity) {
                // The response is stored on the app object first and then read back from it, so
                // this page and other readers of the app profile share one instance.
                app.setProfileInfo(entity.getData());
                profileInfo = app.getProfileInfo();
                updateViews();
            }

            @Override
            public void onError(String errMsg) {
                // onError only receives a message string, which is shown as a toast; the views
                // keep whatever profile was painted last.
                ToastUtil.show(context, errMsg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void openLogin() {
        openActivity(LoginActivity.class);
    }

    private void refreshAll() {
        reloadProfile();
    }

    private void registerRefreshReceiver() {
        // The process-local broadcast manager keeps these broadcasts inside the app, and the
        // receiver has to be unregistered through the same manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter("com.zbzhixue.app.action_refresh_person_info");
        localBroadcastManager.registerReceiver(refreshReceiver, filter);
    }

    /**
     * Paints at once from the cache set by loadUserInfo, then a second time when the network
     * response succeeds.
     */
    private void reloadProfile() {
        loadUserInfo();
        updateViews();
    }

    /**
     * Public entry that runs the same reload as onResume and the broadcast receiver.
     */
    public void refresh() {
        reloadProfile();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and not in onCreateView; the matching unregister is in onDestroyView.
        registerRefreshReceiver();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_my_profile, R.id.ll_focus, R.id.ll_passive_focus, R.id.ll_my_question, R.id.ll_my_answer,
            R.id.user_mine_settings, R.id.tv_noti, R.id.tv_0_wodedingdan, R.id.tv_0_minecollect, R.id.tv_0_wodexiazai, R.id.tv_0_wodedizhi, R.id.tv_apply_job, R.id.tv_1_tuijian,
            R.id.tv_my_int, R.id.tv_my_class, R.id.tv_discovery, R.id.tv_problem_commit, R.id.tv_busis_ask, R.id.turn_vip})
    public void onClick(View v) {
        // Every tap checks the stored login flag first; when the flag is false or was never
        // stored, the clicked id is ignored and the login screen opens instead.
        if (PreferenceHelper.getBoolean("has_login", false)) {
            switch (v.getId()) {
                case R.id.ll_my_profile:
                    startActivityForResult(new Intent(context, MyProfileShowAndEditActivity.class), REQUEST_PROFILE_EDIT);
                    break;
                case R.id.ll_focus:
                    openActivity(UserFocusActivity.class);
                    break;
                case R.id.ll_passive_focus:
                    openActivity(UserPasFocusActivity.class);
                    break;
                case R.id.ll_my_question:
                    openActivity(MyQuestionActivity.class);

                    break;
                case R.id.ll_my_answer:

                    openActivity(MyAnswerActivity.class);

                    break;
                case R.id.user_mine_settings:
                    openSettings();//点击设置
                    break;
                case R.id.tv_noti:
                    // Opens the message list with request code 0, which onActivityResult does not
                    // tell apart from other codes.
                    startActivityForResult(new Intent(getActivity(), PushMessageListActivity.class), 0);
                    break;
                case R.id.tv_0_wodedingdan:
                    openActivity(MyCourseListActivity.class);
                    break;
                case R.id.tv_0_minecollect:
                    openActivity(MyCollectActivity.class);
                    break;
                case R.id.tv_0_wodexiazai:
                    // Built by hand instead of through openActivity so that a title extra can be
                    // attached before the host activity starts the screen.
                    Intent intent = new Intent(getActivity(), HaveDownladActivity.class);
                    intent.putExtra("title", "离线课程");
                    getActivity().startActivity(intent);
                    break;
                case R.id.tv_0_wodedizhi:
                    openActivity(MyAddrActivity.class);
                    break;
                case R.id.tv_apply_job:
                    if (PreferenceHelper.getBoolean("has_login", false)) {
                        this.openActivity(ApplyJobActivity.class);
                    } else {
                        this.openActivity(LoginActivity.class);
                    }
                    break;
                case R.id.tv_1_tuijian:
                    openActivity(MyIntroActivity.class);
                    break;
                case R.id.tv_my_int:
                    openActivity(MyIntActivity.class);
                    break;
                // The host must be MainActivity or the cast throws ClassCastException; the page
                // switch reuses the fragment instance created with this page.
                case R.id.tv_my_class:
                    ((MainActivity) getActivity()).showPage(classCourseFragment);
                    break;
                case R.id.tv_discovery:
                    ((MainActivity) getActivity()).showPage(discoveryFragment);
                    break;
                case R.id.tv_problem_commit:
                    openActivity(ProblemEditActivity.class);
                    break;
                case R.id.tv_busis_ask:
                    openActivity(BusisAskActivity.class);
                    break;
                case R.id.turn_vip:
                    openActivity(VIPActivity.class);

                default:
                    break;
            }
        } else {
            openLogin();//点击登录
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself; binding straight after fills the view fields that onResume and
        // updateViews use.
        rootView = inflater.inflate(R.layout.frag_mine, viewGroup, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onActivityCreated so the receiver stops reloading once the
        // views it updates are gone.
        localBroadcastManager.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: the default head image is shown at once, then the reload may replace it with
        // the remote picture.
        if (PreferenceHelper.getBoolean("has_login", false)) {
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.head_male));
            refreshAll();
        } else {
            // Logged out: the page is reset to the placeholder look without any network request.
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.head_male_unlogin));
            tvUserName.setText("未登录");
            tvAboutMe.setVisibility(View.GONE);
            ivLevel.setBackgroundResource(R.color.gray_mine);
        }
    }

}
