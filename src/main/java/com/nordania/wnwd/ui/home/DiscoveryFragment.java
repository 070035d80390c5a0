/*
 * Shows the discovery page, with a rounded banner and a grid of tiles, and opens what each tile
 * leads to. Six tiles open CourseRecommendActivity with a viewquestion_id that selects the title
 * and page there. The question-bank tile opens the test pool when the stored has_login flag is
 * set; otherwise it shows a toast and opens login.
 */
package com.nordania.wnwd.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseFragment;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.ui.item.TestPoolActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.widget.RoundImageView;

public class DiscoveryFragment extends BaseFragment {


    private View rootView;

    @BindView(R.id.iv_banner)
    RoundImageView ivBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_discovery, container, false);
        ButterKnife.bind(this, rootView);
        setupBanner();
        return rootView;
    }

    private void setupBanner() {
        ivBanner.setBorderRadius(20);
    }

    @OnClick({R.id.ll_system_assessment, R.id.ll_training_center, R.id.ll_course_recommend, R.id.ll_job_recommend, R.id.ll_consultation, R.id.ll_question_bank, R.id.ll_solution, R.id.ll_installment})
    public void onClick(View view) {

        // The ids map as solution 106, system assessment 108, training center 104, course
        // recommendation 103, job recommendation 105 and consultation 107. These must match the
        // cases in CourseRecommendActivity, or the page opens with nothing set up.
        switch (view.getId()) {
            case R.id.ll_solution:
                Intent intent6 = new Intent();
                intent6.putExtra("viewquestion_id", 106);
                intent6.setClass(context,CourseRecommendActivity.class);
                startIntent(intent6);
                break;
            case R.id.ll_system_assessment:
                Intent intent1 = new Intent();
                intent1.putExtra("viewquestion_id", 108);
                intent1.setClass(context,CourseRecommendActivity.class);
                startIntent(intent1);
                break;
            case R.id.ll_training_center:
                Intent intent = new Intent();
                intent.putExtra("viewquestion_id", 104);
                intent.setClass(context,CourseRecommendActivity.class);
                startIntent(intent);
                break;
            case R.id.ll_course_recommend:
                Intent intent2 = new Intent();
                intent2.putExtra("viewquestion_id", 103);
                intent2.setClass(context,CourseRecommendActivity.class);
                startIntent(intent2);
                break;
            case R.id.ll_job_recommend:
                Intent intent3 = new Intent();
                intent3.putExtra("viewquestion_id", 105);
                intent3.setClass(context,CourseRecommendActivity.class);
                startIntent(intent3);
                break;
            case R.id.ll_consultation:
                Intent intent4 = new Intent();
                intent4.putExtra("viewquestion_id", 107);
                intent4.setClass(context,CourseRecommendActivity.class);
                startIntent(intent4);
                break;
            case R.id.ll_question_bank:
                // 判断是否登陆
                if (PreferenceHelper.getBoolean("has_login",false)) {
                    // 题库
                    openActivity(TestPoolActivity.class);
                }else {
                    ToastUtil.showToast(context,"您还未登录，请先登录");
                    openActivity(LoginActivity.class);
                }
                break;
        }
    }
}
