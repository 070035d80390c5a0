/*
 * Shows a rating bar for a satisfaction survey and sends the rating with the current user's id to
 * the API. The title bar's right-hand text acts as the submit button. A loading indicator is shown
 * while the request is running. A successful submit shows the server's message and closes the
 * screen, while a failure or error shows a toast and keeps the screen open for another try.
 */
package com.nordania.wnwd.ui.user.system;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.params.SatisfactionParams;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

public class SatisfactionActivity extends AutoLayoutActivity {


    @BindView(R.id.rb_satisfaction)
    RatingBar rbSatisfaction;
    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.class_right)
    TextView classRight;

    private void initViews() {
        classTitle.setText(R.string.satisfaction_investigation);
        classRight.setText(getResources().getString(R.string.complete));
        classRight.setTextColor(getResources().getColor(R.color.black_little));
        // Starts at five stars, so a user who submits without touching the bar sends a score of
        // 10.
        rbSatisfaction.setRating(5);
    }

    public void submitSatisfaction() {
        showDefaultLoading();
        // star rating is sent on a doubled scale
        int score = (int) (rbSatisfaction.getRating() * 2);
        ApiClient.getApiService()
                .appEvaluate(new SatisfactionParams(score, App.getInstance().getCurrentUser().getUserId()))
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFinish() {
                        // onFinish hides the loading indicator that submitSatisfaction opened.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(ResultBase result) {
                        ToastUtil.show(context, result.getMsg());
                        // The screen closes only after a successful submit.
                        finish();
                    }

                    @Override
                    public void onFailed(ResultBase result) {
                        ToastUtil.show(context, result.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.show(context, error);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satisfaction);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initViews();
    }


    @OnClick({R.id.class_back_layout, R.id.class_right})
    public void onViewClicked(View view) {
        // Both clickable views call this one method, and their ids tell them apart: the back
        // layout closes the screen and class_right submits.
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.class_right:
                submitSatisfaction();
            default:
                break;
        }
    }
}
