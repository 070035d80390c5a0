/*
 * Shows one class as a screen with member, activity and detail tabs, first fetching the current
 * user's member record for that class and only then building the tab fragments and handing them
 * that record. The class comes from saved state or the launching intent, and the bottom tab views
 * drive fragment visibility through onCheckedChanged. Popups let the user change an activity's
 * status, share the class or edit their display name; status changes and renames call the API and
 * then reload the affected lists or member info. Results from child screens, the back key and the
 * back button are also handled here, and leaving finishes every activity App tracks.
 */
package com.nordania.wnwd.ui.courseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ViewCheckListener;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.result.MemberResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.UpdateBkUserNameResult;
import com.nordania.wnwd.ui.courseclass.fragment.ActiveInfoFragment;
import com.nordania.wnwd.ui.courseclass.fragment.DetialFragment;
import com.nordania.wnwd.ui.courseclass.fragment.FragmentActive;
import com.nordania.wnwd.ui.courseclass.fragment.FragmentQuestion;
import com.nordania.wnwd.ui.courseclass.fragment.MemberFragment;
import com.nordania.wnwd.widget.BottomLayoutTextView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ClassContentActivity extends FragmentActivity implements View.OnClickListener, ViewCheckListener {
    /**
     * Tab indexes into bottomLayoutTextViews, whose bound order is member, active, detial;
     * TAB_QUESTION has no matching view, and updateActiveStatus also reuses these values as
     * activity pager page numbers.
     */
    private static final int TAB_MEMBER = 0;
    private static final int TAB_ACTIVE = 1;
    private static final int TAB_DETAIL = 2;
    private static final int TAB_QUESTION = 3;
    /**
     * Request code for the class detail screen; onActivityResult closes this screen when that
     * screen returns RESULT_OK and reloads the member info when it returns -2.
     */
    private static final int REQUEST_CLASS_DETAIL = 10;
    @BindView(R.id.class_title)
    TextView titleTv;
    @BindView(R.id.class_right)
    BottomLayoutTextView classRight;
    /**
     * List order follows the id order here, so index 0 is member, 1 is active and 2 is detail,
     * matching TAB_MEMBER to TAB_DETAIL in selectTab.
     */
    @BindViews({R.id.tv_bottom_member, R.id.tv_bottom_active, R.id.tv_bottom_detial})
    List<BottomLayoutTextView> bottomLayoutTextViews;
    @BindView(R.id.tv_bottom_member)
    BottomLayoutTextView tvMember;
    @BindView(R.id.tv_bottom_active)
    BottomLayoutTextView tvActive;
    @BindView(R.id.tv_bottom_detial)
    BottomLayoutTextView tvDetial;
    @BindView(R.id.iv_bottom_add)
    ImageView ivBottomAdd;
    @BindView(R.id.tv_bottom_add)
    TextView tvBottomAdd;
    @BindView(R.id.rl_add_bottom)
    RelativeLayout rlAddBottom;
    @BindView(R.id.load_data_success)
    LinearLayout successLayout;
    @BindView(R.id.load_data_filure)
    LinearLayout filureLayout;
    private BkClass bkClass;
    /**
     * Initial page for the activity fragment, read by restoreState; it is -1 when an empty status
     * string was passed.
     */
    private int pushMessageStatus;
    /**
     * Stays -1 until initFragments runs; after that it holds the index last passed to selectTab.
     */
    private int currentTab = -1;
    private MemberFragment memberFragment;
    private FragmentActive activeFragment;
    public DetialFragment detailFragment;
    public FragmentQuestion questionFragment;
    /**
     * Holds the member, active and question fragments in that order, so index 2 is the question
     * fragment; onCheckedChanged and hideAllFragments rely on this order.
     */
    private ArrayList<Fragment> fragments;
    private static final String TAG_MEMBER_FRAGMENT = "memberFragment";
    private static final String TAG_ACTIVE_FRAGMENT = "activeFragment";
    private static final String TAG_QUESTION_FRAGMENT = "questionFragment";
    private static final String TAG_DETAIL_FRAGMENT = "detialFragment";
    /**
     * Tags line up with the fragments list by index when initFragments adds them;
     * TAG_DETAIL_FRAGMENT is not in this array.
     */
    private static final String[] FRAGMENT_TAGS = new String[]{TAG_MEMBER_FRAGMENT, TAG_ACTIVE_FRAGMENT, TAG_QUESTION_FRAGMENT};
    private Context context;
    /**
     * Current user's record in this class, set by loadMemberInfo; it is null until the first
     * successful response, which is why the tab handlers check it.
     */
    private MemberInfo memberInfo;
    private App app;
    /**
     * Name from the last loaded member info; saveUserName compares against it to reject an
     * unchanged name.
     */
    private String userName;
    /**
     * Static so other screens can request a reload; onResume consumes it once and clears it.
     */
    public static boolean refreshOnResume;
    public PopupWindow bottomPopup;
    public PopupWindow nameEditPopup;
    public PopupWindow popupWindow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK first so its callbacks still arrive. With
        // RESULT_OK, request 5 reloads members, request 1001 moves the question fragment to page
        // 1, and REQUEST_CLASS_DETAIL passes RESULT_OK up and closes this screen. Result -2 from
        // the detail screen refreshes the member info in place.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                if (memberFragment != null) {
                    memberFragment.loadMembers();
                }
            } else if (requestCode == 1001) {
                if (questionFragment != null) {
                    questionFragment.selectPage(1);
                }
            } else if (requestCode == REQUEST_CLASS_DETAIL) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (resultCode == -2) {
            if (requestCode == REQUEST_CLASS_DETAIL) {
                loadMemberInfo(true);
            }
        }
        // Checked independently of the branches above: result code 1001 for request 1001 sends the
        // question fragment back to page 0.
        if (resultCode == 1001) {
            if (requestCode == 1001) {
                if (questionFragment != null) {
                    questionFragment.selectPage(0);
                }
            }
        }
    }

    /**
     * Single handler for every bound id: try_load retries the member request after a failure,
     * class_right opens the detail screen for a result with the member and class, and the tab ids
     * switch tabs.
     */
    @Override
    @OnClick({R.id.class_back_layout, R.id.class_right, R.id.tv_bottom_member, R.id.tv_bottom_active, R.id.tv_bottom_detial, R.id.rl_add_bottom,
            R.id.try_load})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.try_load:
                loadMemberInfo(false);
                break;
            case R.id.class_right:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("member_info", memberInfo);
                bundle.putSerializable("bk_class", bkClass);
                intent.putExtras(bundle);
                intent.setClass(context, BKClassDetailActivity.class);
                startActivityForResult(intent,REQUEST_CLASS_DETAIL);
                break;
            case R.id.class_back_layout:
                // Finishes every activity App tracks, then empties the list.
                for (int i = 0; i < app.getActivities().size(); i++) {
                    app.getActivities().get(i).finish();
                }
                app.getActivities().clear();
                break;
            case R.id.tv_bottom_member:
                selectTab(TAB_MEMBER);
                // Only users whose member type is not 9 get the add-task bar, so leaving the
                // activity tab hides it and resets the add button to its closed state; while
                // memberInfo is still null, only the tab switch happens.
                if (memberInfo != null) {
                    if (memberInfo.getType() != 9) {
                        rlAddBottom.setVisibility(View.GONE);
                        activeFragment.setAddTaskHidden(true);
                        resetAddButton(false);
                    }
                }
                break;
            case R.id.tv_bottom_active:
                selectTab(TAB_ACTIVE);
                if (memberInfo != null) {
                    if (memberInfo.getType() != 9) {
                        // Returning to the activity tab shows the add bar again for the same
                        // users.
                        rlAddBottom.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_bottom_detial:
                selectTab(TAB_DETAIL);
                if (memberInfo != null) {
                    if (memberInfo.getType() != 9) {
                        rlAddBottom.setVisibility(View.GONE);
                        activeFragment.setAddTaskHidden(true);
                        resetAddButton(false);
                    }
                }
                break;
            case R.id.rl_add_bottom:
                toggleAddButton();
                break;
        }
    }

    /**
     * 查询群成员列表,创建fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_course_content);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        context = this;
        app = App.getInstance();
        // restoreState must run before initTitle and loadMemberInfo because both read bkClass; the
        // fragments are built later, in the member info callback.
        restoreState(savedInstanceState);
        initTitle();
        loadMemberInfo(false);
        app.addActive(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on press and returns true so the default back handling does not
        // also run; every tracked activity closes the same way as with the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = 0; i < app.getActivities().size(); i++) {
                app.getActivities().get(i).finish();
            }
            app.getActivities().clear();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the activity lists once per request, and the flag is cleared after the refresh
        // so later resumes skip it; activeFragment must exist by then, as refreshActiveFragments
        // reads it.
        if (refreshOnResume) {
            refreshActiveFragments();
            refreshOnResume = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the class and the push status as a string, the form restoreState reads; for
        // example status 2 is stored as "2" and parsed back to 2.
        outState.putInt("position", currentTab);
        outState.putSerializable("bk_class_info", bkClass);
        outState.putString("push_message_status", String.valueOf(pushMessageStatus));
    }

    @Override
    public void onCheckedChanged(boolean isCheck, View view) {
        // Only a newly checked view changes visibility: every fragment is hidden, then the one for
        // that tab is shown. Given the list order, the detail tab shows entry 2, which is
        // questionFragment.
        if (isCheck) {
            hideAllFragments();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (view.getId()) {
                case R.id.tv_bottom_member:
                    transaction.show(fragments.get(0)).commit();
                    break;
                case R.id.tv_bottom_active:
                    transaction.show(fragments.get(1)).commit();
                    break;
                case R.id.tv_bottom_detial:
                    transaction.show(fragments.get(2)).commit();
                    break;
            }
        }
    }

    private void initFragments() {
        // Runs only while memberFragment is null, from a successful member load; the list is
        // assigned before the check listeners are set, so a check change can find it.
        fragments = new ArrayList<>();
        // Starts on the activity tab: its view is marked selected and its fragment is the one left
        // visible.
        currentTab = TAB_ACTIVE;
        for (BottomLayoutTextView bottomLayoutTextView : bottomLayoutTextViews) {
            bottomLayoutTextView.setOnCheckChangedListener(this);
        }
        bottomLayoutTextViews.get(currentTab).setSelected(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment gets the class before it is added, and activeFragment also gets the
        // initial page from the push status.
        memberFragment = new MemberFragment();
        memberFragment.setBkClass(bkClass);
        activeFragment = new FragmentActive();
        activeFragment.setInitialPage(pushMessageStatus);
        activeFragment.setBkClass(bkClass);
        // detailFragment is created and given the class but is not put in the list, so the loop
        // below does not add it to the container.
        detailFragment = new DetialFragment();
        detailFragment.setBkClass(bkClass);
        questionFragment = new FragmentQuestion();
        questionFragment.setBkClass(bkClass);
        fragments.add(memberFragment);
        fragments.add(activeFragment);
        fragments.add(questionFragment);
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isAdded()) {
                // Each fragment is added under its matching tag and hidden in the same
                // transaction, so only the show call below decides what appears.
                transaction.add(R.id.frame_container, fragment, FRAGMENT_TAGS[i]).hide(fragment);
            }
        }
        transaction.show(fragments.get(TAB_ACTIVE));
        // Allows state loss because this runs inside a network callback, which can arrive after
        // the activity's state has been saved, when a plain commit would throw.
        transaction.commitAllowingStateLoss();
        selectTab(currentTab);
    }

    private void initTitle() {
        // Needs bkClass from restoreState; the title is only set when the class has a name.
        if (bkClass.getName() != null) {
            titleTv.setText(bkClass.getName().toString());
        }
        // setCompoundDrawables draws a drawable only with bounds already set, so the bounds are
        // given from its minimum width and height.
        Drawable drawable = getResources().getDrawable(R.drawable.class_content_detial_title);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        classRight.setCompoundDrawables(drawable, null, null, null);
        classRight.setPadding(20, 0, 0, 0);
    }

    /**
     * Swaps between the content layout and the failure layout.
     */
    private void showFailureLayout() {
        successLayout.setVisibility(View.GONE);
        filureLayout.setVisibility(View.VISIBLE);
    }

    private void showSuccessLayout() {
        successLayout.setVisibility(View.VISIBLE);
        filureLayout.setVisibility(View.GONE);
    }

    private void toggleAddButton() {
        // The image view's selected state is the toggle: selected means the add-task panel is
        // showing, so a press hides it and switches the label, and an unselected press shows it.
        final boolean selected = ivBottomAdd.isSelected();
        if (selected) {
            tvBottomAdd.setText("任务");
            activeFragment.setAddTaskHidden(true);
        } else {
            tvBottomAdd.setText("取消");
            activeFragment.setAddTaskHidden(false);
        }
        ivBottomAdd.setSelected(!selected);
        // Rotates from 0 to 90 degrees about the icon's centre over 150 ms; fillAfter keeps the
        // final angle after the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(150);
        rotateAnimation.setFillAfter(true);
        //开始动画
        ivBottomAdd.startAnimation(rotateAnimation);
    }

    /**
     * 查询群成员详情
     */
    private void loadMemberInfo(final boolean isSetMemberInfo) {
        // Uses the current user id and the class id. onFinish has nothing to do, and both failure
        // paths show the failure layout plus a toast.
        ApiClient.getApiService().getBkUser(App.getInstance().getCurrentUser().getUserId(), bkClass.getId()).enqueue(new ApiCallback<MemberResult>() {
            @Override
            public void onSuccess(MemberResult result) {
                showSuccessLayout();
                memberInfo = result.getData();
                userName = memberInfo.getUserName();
                // true is the refresh path, used after a rename or after the detail screen
                // returns, and only updates the member fragment once it exists. Otherwise this is
                // the load path: it builds the fragments if none exist yet, then passes them the
                // member info.
                if (isSetMemberInfo && memberFragment != null) {
                    memberFragment.setMineInfo(memberInfo);
                    memberFragment.loadMembers();
                } else {
                    if (memberFragment == null) {
                        initFragments();
                    }
                    refreshFragments(memberInfo);
                }
            }

            @Override
            public void onFailed(MemberResult result) {
                showFailureLayout();
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String msg) {
                showFailureLayout();
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragments() {
        // Commits one hide transaction per fragment; the list is set in initFragments before the
        // check listener that leads here is registered.
        for (Fragment fragment : fragments) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    /**
     * 恢复页面状态
     */
    private void restoreState(Bundle savedInstanceState) {
        // Without saved state the launching intent's extras are read instead, so both sources use
        // the same keys. bkClass and the push status are only taken when bk_class_info is present;
        // an empty status becomes -1, and a non-numeric one would make Integer.valueOf throw
        // NumberFormatException.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("bk_class_info") != null) {
                this.bkClass = (BkClass) savedInstanceState.getSerializable("bk_class_info");
                String status = savedInstanceState.getString("push_message_status", "");
                if (status.equals("")) {
                    pushMessageStatus = -1;
                } else {
                    pushMessageStatus = Integer.valueOf(status);
                }
            }
        }
    }

    public void showConfirmDialog(String msg) {
        // Cancelling only closes the dialog; confirming leaves the class through quitClass.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(msg).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitClass(bkClass.getId());
            }
        }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * 成员信息更新刷新fragment
     */
    private void refreshFragments(MemberInfo bindingMemberInfo) {
        // The argument only acts as a null check: each fragment that exists receives the
        // memberInfo field, which loadMemberInfo has just set to the same object.
        if (bindingMemberInfo == null) return;
        if (activeFragment != null) {
            activeFragment.setMemberInfo(memberInfo);
        }
        if (memberFragment != null) {
            memberFragment.setMineInfo(memberInfo);

        }
        if(questionFragment!=null){
            questionFragment.setMemberInfo(memberInfo);
        }
    }

    private void quitClass(int classId) {
        ApiClient.getApiService().removeBkClass(app.getCurrentUser().getUserId(), classId).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                // Only a code of "0" counts as success, and any other code reaching onSuccess
                // leaves the screen open with no message; on success the caller gets RESULT_OK
                // before this screen closes.
                if (result.getCode().equals("0")) {
                    ToastUtil.showToast(context, "退出成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    private void updateUserName(final String name) {
        // The key user_name plus the user id, written on success, is the one showNameEditPopup
        // reads to prefill the field and to detect an unchanged name.
        ApiClient.getApiService().updateBkUserName(App.getInstance().getCurrentUser().getUserId(), bkClass.getId(), name).enqueue(new ApiCallback<UpdateBkUserNameResult>() {
            @Override
            public void onSuccess(UpdateBkUserNameResult result) {
                // A successful rename stores the name locally, closes the popup, if it is still
                // shown, and reloads this user's member info.
                PreferenceHelper.putString("user_name" + App.getInstance().getCurrentUser().getUserId(), name);
                if (nameEditPopup != null && nameEditPopup.isShowing()) {
                    nameEditPopup.dismiss();
                }
                //刷新我的信息
                loadMemberInfo(true);
            }

            @Override
            public void onFailed(UpdateBkUserNameResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    private void selectTab(int index) {
        // Valid indexes are 0 to 2, the three bound tab views; every view is unchecked first, so
        // only the one at index ends up checked.
        clearTabChecked();
        currentTab = index;
        bottomLayoutTextViews.get(index).setChecked(true);
    }

    /**
     * 老师显示弹出菜单
     */
    public void showActivePopup(final ActiveInfo info) {
        // Builds a fresh popup on each call and keeps it in bottomPopup, which the button handlers
        // dismiss. Status 0 or 2 gets the start icon and label, and any other status keeps the
        // layout's own.
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.activity_bottom_teacher, null);
        final TextView tv_start_or_stop = (TextView) popupWindowView.findViewById(R.id.tv_start_or_stop);
        TextView tv_message = (TextView) popupWindowView.findViewById(R.id.tv_message);
        TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        TextView tv_share = (TextView) popupWindowView.findViewById(R.id.tv_share);
        if (info.getStatus() == 0 || info.getStatus() == 2) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_pop_teacher_start);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_start_or_stop.setCompoundDrawables(null, drawable, null, null);
            tv_start_or_stop.setText("开始");
        }
        //给 pop_teacher_message 加个监听事件
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActiveMessageActivity.class);
                intent.putExtra("active_name", info.getName());
                intent.putExtra("id", info.getId());
                intent.putExtra("classId", info.getClassId());
                context.startActivity(intent);
                bottomPopup.dismiss();
            }
        });
        //pop_teacher_start_stop 添加监听事件
        tv_start_or_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 and status 2 both move to 1, and 1 moves to 2; any other status sends
                // nothing, but the popup still closes.
                switch (info.getStatus()) {
                    case 0:
                        updateActiveStatus(info, 1);
                        break;
                    case 1:
                        updateActiveStatus(info, 2);
                        break;
                    case 2:
                        updateActiveStatus(info, 1);
                        break;
                }
                bottomPopup.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPopup.dismiss();
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPopup.dismiss();
                // Shares a fixed web page titled with the class name; the listener gets a constant
                // code, the context and the user id.
                ShareHelper.shareWebPage((Activity) context, bkClass.getName(), "分享了一个不错的班级", "http://a.app.qq.com/o/simple.jsp?pkgname=com.nordania.xt", ShareHelper.createShareListener(AppConstants.BOXED_CODE_12, context, app.getCurrentUser().getUserId()));
            }
        });
        bottomPopup = new PopupWindow(context);
        bottomPopup.setContentView(popupWindowView);
        bottomPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottomPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomPopup.setOutsideTouchable(true);
        bottomPopup.setFocusable(true);
        bottomPopup.setTouchable(true);
        // A transparent background is set, with outside touches and focus enabled, so tapping
        // outside or pressing back dismisses the popup.
        bottomPopup.setBackgroundDrawable(new ColorDrawable(0));
        bottomPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View content = getWindow().getDecorView();
        // The window is dimmed to 0.7 while the popup shows; onDismiss restores full opacity and
        // redraws the list on the activity pager's current page.
        setWindowAlpha(0.7f);
        bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                int index = activeFragment.viewPager.getCurrentItem();
                ((ActiveInfoFragment) activeFragment.fragments.get(index)).adapter.notifyDataSetChanged();
            }
        });
        bottomPopup.showAtLocation(content, Gravity.BOTTOM, 0, 0);
        bottomPopup.setAnimationStyle(R.anim.bottom_enter);
    }

    /**
     * 编辑姓名的pop
     */
    public void showNameEditPopup() {
        // Uses the same dimming pattern as showActivePopup, centred on the window; the field is
        // prefilled with the name stored for this user, falling back to the nickname.
        View phoneCodePup = LayoutInflater.from(this).inflate(R.layout.layout_add_course_pop, null);
        View activity_class_detail_group_info = getWindow().getDecorView();
        nameEditPopup = new PopupWindow(context);
        nameEditPopup.setContentView(phoneCodePup);
        nameEditPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        nameEditPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        nameEditPopup.setOutsideTouchable(true);
        nameEditPopup.setFocusable(true);
        nameEditPopup.setTouchable(true);
        nameEditPopup.setBackgroundDrawable(new ColorDrawable(0));
        nameEditPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        nameEditPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.7f);
        LinearLayout closePop = (LinearLayout) phoneCodePup.findViewById(R.id.recommend_close);
        closePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditPopup.dismiss();
            }
        });
        TextView popTitle = (TextView) phoneCodePup.findViewById(R.id.pop_title);
        TextView setName = (TextView) phoneCodePup.findViewById(R.id.set_name_tv);
        popTitle.setText("编辑姓名");
        setName.setVisibility(View.VISIBLE);
        TextView sure = (TextView) phoneCodePup.findViewById(R.id.recommend_sure);
        final EditText inputView = (EditText) phoneCodePup.findViewById(R.id.recommend_inpit_code);
        inputView.setHint("请输入姓名");
        inputView.setText("" + PreferenceHelper.getString("user_name" + app.getCurrentUser().getUserId(), app.getCurrentUser().getNickName()));
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the raw input with the stored name, falling back to the loaded member
                // name; an identical entry just closes the popup without a request, otherwise
                // saveUserName validates it.
                String name = PreferenceHelper.getString("user_name" + app.getCurrentUser().getUserId(), memberInfo.getUserName());
                if (inputView.getText().toString().equals(name)) {
                    nameEditPopup.dismiss();
                } else {
                    saveUserName(inputView);
                }
            }
        });
        //设置popupWindow自动弹出输入法
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        nameEditPopup.showAtLocation(activity_class_detail_group_info, Gravity.CENTER, 0, 0);
    }

    private void saveUserName(EditText inputView) {
        // The trimmed name must be 2 to 19 characters, not made only of digits, and different from
        // userName; for example "  Li  " trims to "Li", length 2, and passes if it differs. An
        // unchanged name gets its own toast, and every other rejection gets a generic one.
        String name = inputView.getText().toString().trim();
        if (name.length() >= 2 && name.length() < 20 && !isNumeric(name) && !name.equals(userName)) {
            updateUserName(name);
        } else if (name.equals(userName)) {
            ToastUtil.showToast(context, "不用重复设置");
        } else {
            ToastUtil.showToast(context, "请输入正确姓名！");
        }

    }

    public boolean isNumeric(String str) {
        // The pattern must match the whole string and allows zero digits, so "123" and "" count as
        // numeric while "a1" does not; an empty name is already rejected by the length check.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新当前活动页及相关页
     */
    private void refreshActiveFragments() {
        // Reloads the counts and the visible page plus one related page: page 1 or 3 also reloads
        // page 2, and page 2 also reloads page 3. For example, on page 0 only page 0 reloads.
        int index = activeFragment.viewPager.getCurrentItem();
        ActiveInfoFragment fragment = ((ActiveInfoFragment) activeFragment.fragments.get(index));
        activeFragment.loadActiveCounts();
        fragment.loadActiveInfos();
        if (index == 3 || index == 1) {
            ((ActiveInfoFragment) activeFragment.fragments.get(2)).loadActiveInfos();
        } else if (index == 2) {
            ((ActiveInfoFragment) activeFragment.fragments.get(3)).loadActiveInfos();
        }
    }

    /**
     * 更新活动状态
     */
    private void updateActiveStatus(final ActiveInfo info, int newStatus) {
        // Sends the new status and on success reloads like refreshActiveFragments: TAB_QUESTION,
        // TAB_ACTIVE and TAB_DETAIL are 3, 1 and 2, so they pick the same pager pages. Failures
        // only show a toast.
        ApiClient.getApiService().updateBkTaskStatus(info.getId(), info.getClassId(), newStatus).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                //刷新这一页查询
                int index = activeFragment.viewPager.getCurrentItem();    //选中的页面
                ActiveInfoFragment fragment = ((ActiveInfoFragment) activeFragment.fragments.get(index));
                activeFragment.loadActiveCounts();
                fragment.loadActiveInfos();
                if (index == TAB_QUESTION || index == TAB_ACTIVE) {
                    ((ActiveInfoFragment) activeFragment.fragments.get(2)).loadActiveInfos();
                } else if (index == TAB_DETAIL) {
                    ((ActiveInfoFragment) activeFragment.fragments.get(3)).loadActiveInfos();
                }
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });

    }


    /**
     * 按活动状态刷新对应的活动列表
     */
    private void updateActiveFragments(List<Fragment> fragments, ActiveInfo info) {
        // Picks pages by status: status 0 maps to page 1, and status 1 or 2 maps to pages 2 and 3.
        ActiveInfoFragment pastActive = null;
        ActiveInfoFragment presentActive = null;
        if (info.getStatus() == 0) {
            presentActive = (ActiveInfoFragment) activeFragment.fragments.get(1);
        } else if (info.getStatus() == 1 || info.getStatus() == 2) {
            presentActive = (ActiveInfoFragment) activeFragment.fragments.get(2);
            pastActive = (ActiveInfoFragment) activeFragment.fragments.get(3);
        }
        presentActive.loadActiveInfos();
        pastActive.loadActiveInfos();
    }

    public void setWindowAlpha(float alpha) {//范围由0-1.0f
        // Changes the alpha of this activity's whole window so the screen behind a popup fades;
        // callers pair 0.7f on show with 1.0f on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置黑暗度
        getWindow().setAttributes(lp);
    }

    public void resetAddButton(boolean isScrollUp) {
        // isScrollUp only chooses whether the add bar is visible; in both cases the button returns
        // to its unselected state and the add-task panel is hidden, undoing toggleAddButton.
        if (isScrollUp) {
            rlAddBottom.setVisibility(View.VISIBLE);
        } else {
            rlAddBottom.setVisibility(View.GONE);
        }
        ivBottomAdd.setSelected(false);
        tvBottomAdd.setText("任务");
        activeFragment.setAddTaskHidden(true);
    }

    private void clearTabChecked() {
        for (BottomLayoutTextView bottomLayoutTextView : bottomLayoutTextViews) {
            // Skips any unbound view.
            if (bottomLayoutTextView != null) {
                bottomLayoutTextView.setChecked(false);
            }
        }
    }
}
