/*
 * Shows the user's id as a referral code and lets the user share an app link that carries that id.
 * The top-right button builds the link and passes it to ShareHelper with a listener tied to the
 * same user id. The help text opens question "101". onActivityResult forwards every result to
 * UMShareAPI, since the share flow returns to this activity.
 */
package com.nordania.wnwd.ui.user.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * “我的”-->“我的推荐”
 */
public class MyIntroActivity extends AutoLayoutActivity {
    @BindView(R.id.tvId)
    TextView tvId;

    @BindView(R.id.class_title)
    TextView classTitle;

    @BindView(R.id.class_right)
    ImageView classRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intro);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick({R.id.class_back_layout, R.id.class_right, R.id.tvHelp})
    public void onClick(View v) {
        // The switch has no default, so clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.class_right:
                shareApp();
                break;
            case R.id.tvHelp:
                loadFrequencyQuestion("101");
                break;
        }
    }

    private void shareApp() {
        // Prefixing "" turns the id into a string for the query; itemId is always 0 here.
        String userId = "" + app.getCurrentUser().getUserId();
        ShareHelper.shareWebPageByResId(this, R.string.app_name,
                R.string.error_item_share, "https://open.app-share.example/api/shareApp?userId=" + userId + "&itemId=0",
                ShareHelper.createShareListener(AppConstants.BOXED_CODE_16, context, app.getCurrentUser().getUserId()));
    }

    private void initViews() {
        classTitle.setText(R.string.my_tui);
        // The id is shown as plain digits so the user can read it out or copy it.
        tvId.setText(String.valueOf(app.getCurrentUser().getUserId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK, which launched the screen being returned
        // from, so it can complete the share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
