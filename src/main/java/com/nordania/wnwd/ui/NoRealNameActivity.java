/*
 * Lets the user fill in a real name and a workplace or school. onCreate binds the two EditText
 * fields and fills them from the app's cached profile. The submit button's onClick checks that
 * both fields are non-empty and sends them to the server with the current user's id. On a "0"
 * result code it writes the values back into the cached profile and finishes with RESULT_OK. The
 * enqueued call is added to runningCalls, which this activity inherits.
 */
package com.nordania.wnwd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.SpalishViewpagerAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.ProfileInfo;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.List;

import retrofit2.Call;

/**
 * 补充真实姓名的页面
 *
 */
public class NoRealNameActivity extends AutoLayoutActivity {

    private SpalishViewpagerAdapter adapter;
    /**
     * Bound by ButterKnife.bind in onCreate; it stays null until then, so fillProfileInfo must not
     * run earlier.
     */
    @BindView(R.id.finish_info_name)
    EditText infoName;
    @BindView(R.id.finish_info_industry)
    EditText infoIndustry;
    private ViewPager viewPager;


    private List<View> views;


    /**
     * Prefills the name field from the profile's nickname and the industry field from its school,
     * so a user who edits nothing resubmits the current values.
     */
    private void fillProfileInfo() {
        infoName.setText(app.getProfileInfo().getNickName());
        infoIndustry.setText(app.getProfileInfo().getSchool());
    }

    @OnClick(R.id.finish_info_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_info_btn://提交修改
                // Only an empty field is rejected: a name made only of spaces passes and is sent
                // as it is.
                if (infoName.getText().length() == 0) {
                    ToastUtil.showToast(this, "真实姓名有误！");
                    return;
                }
                if (infoIndustry.getText().length() == 0) {
                    ToastUtil.showToast(this, "单位(学校)不可为空！");
                    return;
                }
                // The values are copied to final locals so that the async callback writes back
                // exactly what was sent, even if the user edits the fields meanwhile.
                final String name = infoName.getText().toString();
                final String industry = infoIndustry.getText().toString();
                // The same name is passed for both name parameters of setPersonInfo.
                Call<ResultBase> call = ApiClient.getApiService().setPersonInfo(app.getCurrentUser().getUserId(),
                        name, name, industry);
                call.enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFail(ResultBase result) {
                        // The message comes from the server result, and context comes from the
                        // base activity.
                        ToastUtil.showToast(context, result.getMsg());
                    }

                    @Override
                    public void onSuccess(ResultBase result) {
                        // Any other code that reaches onSuccess does nothing: no toast is shown
                        // and the activity stays open.
                        if (result.getCode().equals("0")) {
                            ProfileInfo info = app.getProfileInfo();
                            info.setNickName(name);
                            info.setRealName(name);
                            info.setSchool(industry);
                            app.setProfileInfo(info);
                            // RESULT_OK tells the caller that the profile now holds a real name
                            // and school.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showToast(context, message);
                    }

                    @Override
                    public void onFinish() {

                    }


                });
                // Added after enqueue; the inherited runningCalls list keeps a reference to the
                // in-flight request.
                runningCalls.add(call);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_real_name);
        // Binding must come before fillProfileInfo, which dereferences the bound EditText fields.
        ButterKnife.bind(this);
        fillProfileInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
