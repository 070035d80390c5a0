/*
 * Shows one class member's profile and, depending on the signed-in viewer's type, offers to change
 * that member's type, remove them from the class, or edit the viewer's own name. initData reads
 * the viewed member, the viewer and the class from the intent extras, and refreshViews fills the
 * views and picks which menus are visible. Each action sends an ApiClient request. A type change
 * or a name save reloads the member through loadMemberInfo, which replaces member and redraws,
 * while a removal closes the screen with RESULT_OK. Leaving by back compares the reloaded member
 * with the type and name captured at start and sets RESULT_OK only if either changed. Name editing
 * keeps its working value in PreferenceHelper under "user_name" plus the current user id.
 */
package com.nordania.wnwd.ui.courseclass;

import com.bumptech.glide.Glide;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.result.CloseBkUserResult;
import com.nordania.wnwd.model.result.MemberResult;
import com.nordania.wnwd.model.result.UpdateBkUserNameResult;
import com.nordania.wnwd.model.result.UpdateUserTypeResult;
import com.nordania.wnwd.ui.courseclass.fragment.DetialFragment;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.regex.Pattern;

/**
 * Needs the extras mine_member_info, member_info and bk_class_info: refreshViews and every request
 * use mineInfo, member and bkClass without null checks.
 */
public class MemberInfoActivity extends AutoLayoutActivity {
    /**
     * 点击查看的成员的名次
     */
    private int userNum;

    /**
     * 点击查看的成员的信息
     */
    private MemberInfo member;
    /**
     * 当前登录用户信息
     */
    private MemberInfo mineInfo;

    /**
     * Built anew on each showEditNamePopup call. updateBkUserName closes it after a successful
     * save if it is still showing.
     */
    private PopupWindow popupWindow;

    @BindView(R.id.class_title)
    TextView titleTv;           //成员姓名
    @BindView(R.id.member_user_pic)
    ImageView memberPic;        //用户头像
    @BindView(R.id.help_teacher)
    TextView helpTv;            //助教
    @BindView(R.id.member_code)
    TextView codeTv;            //学号
    @BindView(R.id.member_num)
    TextView numTv;             //名次
    @BindView(R.id.help_power)
    LinearLayout helpLayout;    //助教的菜单
    @BindView(R.id.teacher_power)
    LinearLayout teacherLayout;//老师的菜单
    @BindView(R.id.delete_teacher)
    LinearLayout deTeacher;    //移除学员
    @BindView(R.id.setting_help)
    LinearLayout settingHelp;
    @BindView(R.id.setting_help_tv)
    TextView settingHelpTv;    //设为老师/取消老师
    @BindView(R.id.change_name)
    LinearLayout changeNameLayout;//修改名字布局
    @BindView(R.id.member_name)
    TextView memberName; //姓名

    /**
     * 编辑名称之前的名称
     */
    private String originalName;
    /**
     * Like originalName, captured once in initData and never updated, so after loadMemberInfo
     * swaps member the back handlers can detect a change.
     */
    private int originalType;


    /**
     * Supplies the class id sent with every request on this screen.
     */
    private BkClass bkClass;


    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Defaults to -1 when absent, which refreshViews treats as no rank because it only shows
        // ranks above 0.
        userNum = bundle.getInt("user_num", -1);
        // Each Serializable extra is assigned only when present, and an absent one leaves its
        // field null.
        if (bundle != null && bundle.getSerializable("mine_member_info") != null) {
            mineInfo = (MemberInfo) bundle.getSerializable("mine_member_info");
        }
        if (bundle != null && bundle.getSerializable("member_info") != null) {
            member = (MemberInfo) bundle.getSerializable("member_info");
            originalType = member.getType();
            originalName = member.getUserName();

        }
        if (bundle != null && bundle.getSerializable("bk_class_info") != null) {
            bkClass = (BkClass) bundle.getSerializable("bk_class_info");
        }
    }

    /**
     * All five targets reach this method through MemberInfoActivity_ViewBinding.
     */
    @OnClick({R.id.class_back_layout, R.id.delete_member_help, R.id.delete_teacher, R.id.change_name, R.id.setting_help})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.class_back_layout:
                // TextUtils.equals treats two nulls as equal, so a name that is null both before
                // and after does not count as a change. onKeyDown repeats this same check.
                if (member.getType()!=originalType||!TextUtils.equals(member.getUserName(), originalName)){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            // Both removal buttons send the same closeBkUser request.
            case R.id.delete_teacher:
                removeMember();
                break;
            case R.id.delete_member_help:
                removeMember();
                break;
            case R.id.change_name:
                // This runs before the popup is prefilled from this key, so the popup shows
                // member's name.
                // The "user_name" plus user id key is shared with the prefill, the unchanged-name
                // check and saveEditedName.
                PreferenceHelper.putString("user_name" + app.getCurrentUser().getUserId(), member.getUserName());
                showEditNamePopup();
                break;
            case R.id.setting_help:
                // The request is chosen from the label refreshViews last set. "取消老师" asks for type
                // 9, "设为老师" asks for type 5, and any other text sends nothing.
                if (settingHelpTv.getText().toString().trim().equals("取消老师")){
                    updateMemberType(9);
                }else  if (settingHelpTv.getText().toString().trim().equals("设为老师")){
                    updateMemberType(5);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_member_info);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding must come before refreshViews, because the view fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        initData();
        // false asks for a full redraw. initData must run first because refreshViews reads member
        // and mineInfo.
        refreshViews(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //监控/拦截/屏蔽返回键
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (member.getType()!=originalType||!TextUtils.equals(member.getUserName(), originalName)){
                        setResult(RESULT_OK);
                    }
                    finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     *修改学员权限
     */
    private void updateMemberType(int type){
        // The loading indicator shown here is dismissed in onFinish.
        showDefaultLoading();
        ApiClient.getApiService()
                .updateBkUserType(member.getUserId(), bkClass.getId(),type)
                .enqueue(new ApiCallback<UpdateUserTypeResult>() {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(UpdateUserTypeResult result) {
                        if (result.getCode().equals("0")) {
                            // A full reload with false redraws the type badge and the set/cancel
                            // label, so the next tap sends the opposite type.
                            loadMemberInfo(false);
                        }
                    }

                    @Override
                    public void onFailed(UpdateUserTypeResult result) {
                        ToastUtil.showToast(context,result.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(context,error);
                    }
                });
    }
    /**
     * 移除学员
     */
    private void removeMember(){
        showDefaultLoading();
        ApiClient.getApiService()
                .closeBkUser(member.getUserId(), bkClass.getId())
                .enqueue(new ApiCallback<CloseBkUserResult>() {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(CloseBkUserResult result) {
                        if (result.getCode().equals("0")) {
                            ToastUtil.showToast(context,"移除学员成功");
                            // Reports RESULT_OK to the caller before closing, because the member
                            // is no longer in the class.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(CloseBkUserResult result) {
                        ToastUtil.showToast(context,result.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(context,error);
                    }
                });
    }

    /**
     * 判断输入的是否是数字
     */
    public boolean isNumeric(String str) {
        // matches() needs the whole string to fit, so this is true only for all-digit text. The
        // empty string also matches, because * allows zero digits. For example "12345" gives true
        // and "李明" gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 修改名字
     */
    public void showEditNamePopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_add_course_pop, null);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_layout_member_info, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  //设置宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  //设置高度
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Gives the popup a fully transparent background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Restores full opacity however the popup closes: the close button, an outside touch, or a
        // successful save.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Dims the activity while the popup is open.
        setWindowAlpha(0.7f);
        LinearLayout close_layout = (LinearLayout) popView.findViewById(R.id.recommend_close);
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView title_tv = (TextView) popView.findViewById(R.id.pop_title);
        TextView set_name_tv = (TextView) popView.findViewById(R.id.set_name_tv);

        title_tv.setText("编辑姓名");
        set_name_tv.setVisibility(View.VISIBLE);

        TextView sure_tv = (TextView) popView.findViewById(R.id.recommend_sure);
        sure_tv.setText("确定");

        final EditText inputView = (EditText) popView.findViewById(R.id.recommend_inpit_code);
        inputView.setHint("请输入姓名");
        // Reads the value onClick has just stored, so the field starts with member's name. The
        // nickname default applies only when nothing is stored.
        inputView.setText("" + PreferenceHelper.getString("user_name" + app.getCurrentUser().getUserId(), app.getCurrentUser().getNickName()));

        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the raw text, not trimmed, with the stored name. An unchanged name just
                // closes the popup without sending a request, and any other text goes to
                // saveEditedName for validation.
                if (inputView.getText().toString().equals(PreferenceHelper.getString("user_name" + app.getCurrentUser().getUserId(), member.getUserName()))) {
                    popupWindow.dismiss();
                } else {
                    saveEditedName(inputView);
                }
            }
        });

        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        // Puts focus in the input so typing can begin at once.
        inputView.requestFocus();

        popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
    }

    /**
     * 刷新UI
     */
    private void refreshViews(boolean isRefreshName) {
        final int userId = member.getUserId();
        final int mineId = mineInfo.getUserId();
        memberName.setText("姓名："+member.getUserName());
        // With true only memberName is rewritten, and the menus, rank, picture and titleTv keep
        // their earlier state.
        if (isRefreshName) {
            return;
        }
        codeTv.setText("学号："+member.getUserId());
        // For example userNum 3 shows "第3名", while the -1 default or 0 shows the not-found text.
        if (userNum > 0) {
            numTv.setText("第" + userNum + "名");
        } else {
            numTv.setText("未查询到你的名次");
        }

        // A missing or empty image URL leaves the layout's own picture in place.
        if (ToastUtil.isNotEmpty(member.getImg())) {
            Glide.with(context).load(member.getImg()).into(memberPic);
        }
        // The viewer's type chooses the menus. Type 1 sees the teacher menu, with its label set by
        // whether member is type 5. Types 5 and 9 can edit a name only when viewing themselves.
        // Type 9 and any other type leave helpLayout and teacherLayout as the layout defines them.
        if (mineInfo.getType() == 1) { //班主任权限
            if (member.getType()==5){
                helpTv.setVisibility(View.VISIBLE);
                settingHelpTv.setText("取消老师");
            }else {
                helpTv.setVisibility(View.GONE);
                settingHelpTv.setText("设为老师");
            }
            helpLayout.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.VISIBLE);
            changeNameLayout.setVisibility(View.GONE);
        }
        else if (mineInfo.getType() == 5 ) {//助教   编辑自己  关闭学员
            if (userId == mineId) {
                changeNameLayout.setVisibility(View.VISIBLE);
            } else {
                changeNameLayout.setVisibility(View.GONE);
            }
            //班级成员是助教，显示助教
            if (member.getType()==5){
                helpTv.setVisibility(View.VISIBLE);
            }else{
                helpTv.setVisibility(View.GONE);
            }

            // The removal menu appears only for a member who is not the signed-in user and is not
            // type 5.
            if (member.getUserId() != app.getCurrentUser().getUserId() && member.getType()!=5){
                helpLayout.setVisibility(View.VISIBLE);
            }else {
                helpLayout.setVisibility(View.GONE);
            }
            teacherLayout.setVisibility(View.GONE);

        }else if (mineInfo.getType() == 9){ //专业老师 只能编辑自己的名字
            if (userId == mineId) {
                changeNameLayout.setVisibility(View.VISIBLE);
            } else {
                changeNameLayout.setVisibility(View.GONE);
            }
            //班级成员是助教，显示助教
            if (member.getType()==5){
                helpTv.setVisibility(View.VISIBLE);
            }else{
                helpTv.setVisibility(View.GONE);
            }
        }
        if (member.getUserName()==null){
            titleTv.setText("未设置");
        }else {
            titleTv.setText(member.getUserName().toString());

        }
    }

    /**
     * 加载班级成员信息
     */
    private void loadMemberInfo(final boolean isRefreshName) {
        // No loading indicator is shown here, and failures only show a toast. The snapshot fields
        // stay unchanged, so after a reload the back handlers can see a difference.
        ApiClient.getApiService()
                .getBkUser(member.getUserId(), bkClass.getId())
                .enqueue(new ApiCallback<MemberResult>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(MemberResult result) {
                        // Replaces member with the server's copy, so later requests and
                        // comparisons use the fresh data.
                        member = result.getData();
                        refreshViews(isRefreshName);
                    }

                    @Override
                    public void onFailed(MemberResult result) {
                        ToastUtil.showToast(context,result.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(context,error);
                    }
                });
    }

    /**
     * 保存编辑的名字
     */
    private void saveEditedName(EditText inputView) {
        // Rules: trimmed length 2 to 19, not all digits, and different from member's current name.
        // "李明" passes; "12345" and a 20-character name fail. Matching the current name gets its
        // own message.
        String inputName = inputView.getText().toString().trim();
        if (inputName.length() < 2 || inputName.length() >= 20 || isNumeric(inputName)||inputName.equals(member.getUserName())) {
            if (inputName.equals(member.getUserName())){
                ToastUtil.showToast(context, "不用重复设置");
            }else{
                ToastUtil.showToast(context, "请输入正确姓名！");
            }

        } else {
            // Only a name that passes every check is sent to the server.
            updateBkUserName(inputName);
        }
    }

    /**
     * 设置背景透明度
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window. FLAG_DIM_BEHIND is added on each call,
        // and setAttributes applies the changed params.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 修改用户名字
     */
    private void updateBkUserName(final String inputName) {
        // Renames the signed-in user rather than member. refreshViews only shows the name editor
        // when the viewed member is the viewer.
        ApiClient.getApiService()
                .updateBkUserName(App.getInstance().getCurrentUser().getUserId(), bkClass.getId(), inputName)
                .enqueue(new ApiCallback<UpdateBkUserNameResult>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(UpdateBkUserNameResult result) {
                        // The popup closes only on success, so after a failure it stays open for
                        // another try.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // The fragment fields and the stored name take the new value once saved.
                        DetialFragment.pendingUserName = inputName;
                        DetialFragment.hasPendingUserName = true;
                        PreferenceHelper.putString("user_name" + App.getInstance().getCurrentUser().getUserId(), inputName);
                        // true limits the redraw to the name line.
                        loadMemberInfo(true);
                    }

                    @Override
                    public void onFailed(UpdateBkUserNameResult result) {
                        ToastUtil.showToast(context,result.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(context,error);
                    }
                });
    }

}
