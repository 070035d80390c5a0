/*
 * Shows the user's points total and the list of point records, reloading both from the server each
 * time the screen resumes. onCreate inflates the layout, binds views and builds the adapter while
 * integralList is still null. onResume then calls loadIntegral, whose success callback saves and
 * shows the total, replaces integralList and hands it to the adapter through refreshAdapter. The
 * click handler routes four views: back, the referral screen, a jump to MainActivity, and a help
 * question.
 */
package com.nordania.wnwd.ui.user.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.PointsAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Inty;
import com.nordania.wnwd.model.result.IntyResult;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.List;

import retrofit2.Call;

/**
 * “我的”-->“我的积分”
 */
public class MyIntActivity extends AutoLayoutActivity {
    /***
     * 总积分
     */
    @BindView(R.id.tv_int_total)
    TextView tvIntTotal;

    @BindView(R.id.class_title)
    TextView titleTv;

    /***
     * 积分详细信息
     */
    @BindView(R.id.lv_list)
    ListView tvList;

    /**
     * Latest list from the server; null until the first successful loadIntegral, and passed to the
     * adapter both at creation and on every refresh.
     */
    private List<Inty> integralList;
    private PointsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_int);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding has to follow setContentView so the views exist, and precede initViews, which
        // uses titleTv and tvList.
        ButterKnife.bind(this);

        initViews();
    }

    @OnClick({R.id.tv_int_in, R.id.tv_int_out, R.id.tv_int_help, R.id.class_back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                closeActivity();
                break;
            case R.id.tv_int_in:
                openActivity(MyIntroActivity.class);
                break;
            case R.id.tv_int_out:
                // 兑换
                Bundle bundle = new Bundle();
                // The flag travels to MainActivity in the bundle; finish() then removes this
                // screen, so pressing back there does not return here.
                bundle.putBoolean("isFromMyInt", true);
                startActivityWithBundle(MainActivity.class, bundle);
                finish();
                break;
            case R.id.tv_int_help:
                // Passes the fixed key "102"; the referral screen's help passes "101".
                loadFrequencyQuestion("102");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the total and list whenever the screen
        // comes back to the foreground, for example after returning from MyIntroActivity.
        loadIntegral();
    }

    /***
     * 获取用户现有积分信息
     */
    private void loadIntegral() {
        showLoading();
        Call<IntyResult> call = ApiClient.getApiService().getUserPointInfo(
                app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<IntyResult>() {
            @Override
            public void onSuccess(IntyResult result) {
                // Saved under "int_total" so the last known total can be read elsewhere without a
                // request; a total of 350 is shown as the text "350".
                int total = result.getData().total;
                PreferenceHelper.putInt("int_total", total);
                tvIntTotal.setText(total + "");
                integralList = result.getData().list;
                refreshAdapter();
            }

            @Override
            public void onFailed(IntyResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
                // Closes the loading indicator opened at the start of loadIntegral, whichever way
                // the request ends.
                dismissLoading();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }
        });
        // Adds the request to the inherited runningCalls collection with the screen's other
        // in-flight calls.
        runningCalls.add(call);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 设置标题
        titleTv.setText(R.string.my_int);
        adapter = new PointsAdapter(this, integralList);
        tvList.setAdapter(adapter);
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // integralList now points to a new list object while the adapter still holds the earlier
        // one, so the reference must be swapped before notifying.
        adapter.setItems(integralList);
        adapter.notifyDataSetChanged();
    }
}
