/*
 * Hosts the course list fragment for choosing courses, and asks it to refresh when a screen
 * started with request code 8 returns successfully.
 */
package com.nordania.wnwd.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.ui.home.SelectedFragment;
import com.nordania.wnwd.util.StatusBarHelper;

/**
 * 选择课程
 */

public class CourseSelectActivity extends FragmentActivity {


    SelectedFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_select);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        selectedFragment = new SelectedFragment();
        // The fragment is kept in a field so that onActivityResult can reach it later.
        getFragmentManager().beginTransaction().replace(R.id.container, selectedFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8 && resultCode == RESULT_OK) {// 请求码8返回成功后刷新列表
            // A different request code or a cancelled result leaves the list unchanged.
            selectedFragment.refreshCourses(false);
        }
    }
}
