/*
 * Shows one class's details to the signed-in member and lets members of any type other than 1
 * rename themselves in the class or leave it. The class and member records arrive as intent extras
 * and fill the header views. Renaming opens a centered popup that is prefilled from a preference
 * keyed by user id. submitName validates the entry and updateUserName sends it; on success it
 * updates the label, the userName field and that preference, then sets RESULT_NAME_CHANGED.
 * Leaving asks for confirmation, then calls quitClass, which closes the screen with RESULT_OK when
 * the server code is "0". The window is dimmed while the popup is open and restored when it
 * closes.
 */
package com.nordania.wnwd.ui.courseclass;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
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
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.UpdateBkUserNameResult;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.regex.Pattern;

public class BKClassDetailActivity extends AutoLayoutActivity {

    @BindView(R.id.class_teacher_name)
    TextView teacherName;
    @BindView(R.id.active_img)
    ImageView activeImg;
    @BindView(R.id.class_id)
    TextView classId;
    @BindView(R.id.line)
    TextView lineTv;
    @BindView(R.id.change_name)
    LinearLayout changeNameLayout;
    @BindView(R.id.class_change_user_name)
    TextView tvUserName;

    /**
     * One handler serves the three bound click targets and is reached through the binding's
     * debounced listeners; any other id falls through the switch with no effect.
     */
    @OnClick({R.id.class_back_layout, R.id.change_name, R.id.remove_class_in})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.change_name:
                // Saves the name currently shown under a key built from the user id before the
                // popup opens, so the popup's prefill and its unchanged-name check both read this
                // value.
                PreferenceHelper.putString("user_name" + App.getInstance().getCurrentUser().getUserId(), tvUserName.getText().toString() + "");
                showEditNamePopup();
                break;
            case R.id.remove_class_in:
                showQuitConfirmDialog("确定要退出该班级吗？");
                break;
        }
    }

    @BindView(R.id.remove_class_in)
    TextView remomeClass;

    private BkClass bkClass;

    @BindView(R.id.class_title)
    TextView classTitle;
    private MemberInfo memberInfo;
    private String userName;
    public static String classNameTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bk_class_detail);
        ButterKnife.bind(this);
        // Runs after bind so the view fields that bindViews writes to are already set.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // Without a bk_class extra nothing is bound, and the views keep what the layout gives
        // them.
        if (extras != null && extras.getSerializable("bk_class") != null) {
            bkClass = (BkClass) extras.getSerializable("bk_class");
            memberInfo = (MemberInfo) extras.getSerializable("member_info");
            // Keeps the member's current name; submitName rejects an entry equal to it.
            userName = memberInfo.getUserName();
            bindViews();
        }
    }

    private void bindViews() {
        classTitle.setText(bkClass.getName());
        teacherName.setText(bkClass.getTeacherName().toString());
        classId.setText(bkClass.getId() + "");
        Glide.with(context).load(bkClass.getImg()).into(activeImg);
        if (memberInfo != null) {
            // Type 1 hides the leave button, its divider and the rename row; any other type shows
            // them along with the member's name. If memberInfo is null, these views keep their
            // layout visibility.
            if (memberInfo.getType() == 1) {
                remomeClass.setVisibility(View.GONE);
                lineTv.setVisibility(View.GONE);
                changeNameLayout.setVisibility(View.GONE);
            } else {
                remomeClass.setVisibility(View.VISIBLE);
                lineTv.setVisibility(View.VISIBLE);
                changeNameLayout.setVisibility(View.VISIBLE);
                tvUserName.setText(memberInfo.getUserName());
            }
        }
    }

    //Change name
    public PopupWindow popupWindow;

    /**
     * Builds a new popup on each call and keeps it in popupWindow so updateUserName can close it
     * after a successful save.
     */
    private void showEditNamePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_course_pop, null, false);
        // view1 is not attached to a window; the decor view is the anchor handed to showAtLocation.
        View view1 = LayoutInflater.from(this).inflate(R.layout.activity_layout_member_info, null, false);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // Resizes the popup window when the keyboard opens so the input field stays reachable.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dismiss listener runs however the popup closes, so the 0.7 dim set below is undone
        // in every case.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.7f);
        LinearLayout shutLayout = view.findViewById(R.id.recommend_close);
        shutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView popTitle = view.findViewById(R.id.pop_title);
        TextView setNameTv = view.findViewById(R.id.set_name_tv);
        popTitle.setText("编辑姓名");
        setNameTv.setVisibility(View.VISIBLE);
        TextView sure = view.findViewById(R.id.recommend_sure);
        final EditText input = view.findViewById(R.id.recommend_inpit_code);
        input.setHint("请输入姓名");
        // The prefill comes from the preference written at the click; if that key is absent, the
        // user's nickname is used.
        input.setText(PreferenceHelper.getString("user_name" + App.getInstance().getCurrentUser().getUserId(), App.getInstance().getCurrentUser().getNickName()) + "");

        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchanged text closes the popup without a request. This check compares the raw
                // text, while submitName trims it: with a stored name "Bob", the input " Bob "
                // passes here, is trimmed to "Bob" in submitName, matches userName there and shows
                // the repeat-setting toast.
                if(input.getText().toString().equals(PreferenceHelper.getString("user_name" + App.getInstance().getCurrentUser().getUserId(), memberInfo.getUserName()))){
                    popupWindow.dismiss();
                }else {
                    submitName(input);
                }
            }
        });
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        // Focus is requested before the popup is shown so the input is the focused field when it
        // appears.
        input.requestFocus();

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }
    /**
     * Matches zero or more ASCII digits against the whole string. "2024" gives true, "a1" gives
     * false, and an empty string gives true, though submitName's length check rejects it first.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        if(!pattern.matcher(str).matches() ){
            return false;
        }
        return true;
    }

    /**
     * Asks the server to remove the current user from the class. Only onSuccess with code "0"
     * shows the success toast, sets RESULT_OK and closes the screen; onSuccess with any other code
     * leaves the screen as it is, while onFailed and onError show the message or error text.
     */
    private void quitClass(int classId) {
        ApiClient.getApiService().removeBkClass(App.getInstance().getCurrentUser().getUserId(), classId).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase resultBase) {
                ToastUtil.showShortToast(context, resultBase.getMsg());
            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                if (resultBase.getCode().equals("0")) {
                    ToastUtil.showShortToast(context, "退出成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {
                ToastUtil.showShortToast(context, error);
            }
        });
    }

    /**
     * -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a rename
     * apart from a quit or a plain back.
     */
    public static final int RESULT_NAME_CHANGED = -2;

    /**
     * Reads the trimmed input and sends it only when it is valid; on rejection the popup stays
     * open so the user can edit the text.
     */
    private void submitName(EditText setName) {
        String userName = setName.getText().toString().trim();
        // Accepts 2 to 19 characters after trimming, not all digits, and different from the
        // current name. "Al" passes, a 20-character name fails, and "2024" fails.
        if (userName.length() < 2 || userName.length() >= 20 || isNumeric(userName) || userName.equals(this.userName)) {
            // An unchanged name gets its own message, while length and all-digit failures share
            // the generic one.
            if (userName.equals(this.userName)) {
                ToastUtil.showShortToast(context, "不用重复设置");
            } else {
                ToastUtil.showShortToast(context, "请输入正确姓名！");
            }
            return;
        } else {
            updateUserName(userName);
        }
    }

    /**
     * The final parameter shadows the field and is captured by the callback, so the field has to
     * be set through the outer instance on success.
     */
    private void updateUserName(final String userName) {
        ApiClient.getApiService().updateBkUserName(App.getInstance().getCurrentUser().getUserId(), bkClass.getId(), userName).enqueue(new ApiCallback<UpdateBkUserNameResult>() {
            @Override
            public void onFailed(UpdateBkUserNameResult result) {
                ToastUtil.showShortToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(UpdateBkUserNameResult result) {
                // The null and showing checks let this run even if the popup was closed while the
                // request was in flight.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                tvUserName.setText(userName);
                BKClassDetailActivity.this.userName = userName;
                // Keeps the preference in step with the new name so the next popup is prefilled
                // with it and its unchanged-name check matches.
                PreferenceHelper.putString("user_name" + App.getInstance().getCurrentUser().getUserId(), userName);
                // Only sets the result and leaves the screen open, so a later successful quit
                // replaces it with RESULT_OK.
                setResult(RESULT_NAME_CHANGED);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {
                ToastUtil.showShortToast(context, error);
            }
        });
    }

    public static boolean pendingFlag;

    /**
     * Cancel only closes the dialog and Confirm calls quitClass with the shown class's id; a touch
     * outside the dialog also cancels it.
     */
    private void showQuitConfirmDialog(String str) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(str)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        quitClass(bkClass.getId());
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup: 0.7 while the popup shows
     * and 1.0 on dismiss.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
