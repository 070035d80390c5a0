/*
 * Shows one class's teacher and name, and lets the current user join that class. The class object
 * and user name come either from saved instance state or from the launching intent's extras.
 * onSaveInstanceState writes both back under the same keys, so they survive recreation. Tapping
 * the join control posts the user id, class id and user name. A reply with code "0" shows a toast,
 * sets RESULT_OK and closes the screen. The back key also returns RESULT_OK.
 */
package com.nordania.wnwd.ui.courseclass;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.widget.AutoLayoutActivity;

public class ClassDetailActivity extends AutoLayoutActivity {

    @BindView(R.id.class_teacher_name)
    TextView teacherName;
    @BindView(R.id.class_name)
    TextView className;
    /**
     * Stays null unless restoreClassInfo finds "bk_class_info". userName is set only in that same
     * case.
     */
    private BkClass bkClass;
    private String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_course_detail);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        restoreClassInfo(savedInstanceState);
        // The labels are filled only when a class arrived. Otherwise the screen keeps the layout's
        // default text.
        if (bkClass != null) {
            showClassInfo();
        }
    }

    private void showClassInfo() {
        teacherName.setText(bkClass.getTeacherName().toString());
        className.setText(bkClass.getName().toString());
    }

    @OnClick({R.id.back, R.id.remove_class_in})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.remove_class_in:
                joinClass(bkClass.getId());
                break;
        }
    }

    private void joinClass(int cid) {
        // The loading indicator shown here is dismissed in onFinish.
        showDefaultLoading();
        ApiClient.getApiService().joinBkClass(app.getCurrentUser().getUserId().intValue(), cid, userName)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase data) {
                        // Only the code "0" counts as joined. Any other code that reaches
                        // onSuccess leaves the screen open with no message.
                        if (data.getCode().equals("0")) {
                            ToastUtil.showShortToast(context, "加入班级成功！");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(ResultBase data) {
                        ToastUtil.showShortToast(context, data.getMsg());
                    }

                    @Override
                    public void onError(String exception) {
                        ToastUtil.showShortToast(context, exception);
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bk_class_info", bkClass);
        outState.putString("user_name", userName);
    }

    public void restoreClassInfo(Bundle savedInstanceState) {
        Bundle b = savedInstanceState;
        if (b == null) {
            // On first launch there is no saved state, so the intent extras are read instead.
            b = getIntent().getExtras();
        }
        if (b != null && b.getSerializable("bk_class_info") != null) {
            bkClass = (BkClass) b.getSerializable("bk_class_info");
            // When the bundle has no "user_name", the current user's nickname is used.
            userName = b.getString("user_name", app.getCurrentUser().getNickName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK whether or not the user joined, so the caller cannot tell a join
        // from a plain exit by the result code.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
