/*
 * Shows the user's collections as two swipeable tabs, one for question-type entries and one for
 * course goods, each in its own fragment. onCreate sets the layout, styles the status bar, binds
 * the views and then builds the tabs. The back area finishes the screen.
 */
package com.nordania.wnwd.ui.user.mine;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseAdapter;
import com.nordania.wnwd.adapter.TabAdapter;
import com.nordania.wnwd.base.BaseActivity;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.Goods;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {
    private CourseAdapter goodsAdapter;
    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.tab_container)
    ViewPager tabViewPager;
    @BindView(R.id.tab_title)
    TabLayout tabLayout;
    ArrayList<Fragment> fragments;
    private static String firstTabTitle = "动态/法律/标准";
    private static String secondTabTitle = "课程";
    private List<Goods> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initTabs();
    }



    public void initTabs() {
        classTitle.setText(getText(R.string.my_collect));
        // Titles and fragments are added in the same order because the adapter pairs them by
        // position: tab 0 gets the first title and MyCollectQuestionFragment.
        ArrayList<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add(firstTabTitle);
        titles.add(secondTabTitle);
        fragments.add(new MyCollectQuestionFragment());
        fragments.add(new MyCollectGoodsFragment());
        // Uses the platform fragment manager because the list holds android.app.Fragment
        // instances.
        TabAdapter adapter = new TabAdapter(getFragmentManager(), fragments, titles);
        tabViewPager.setAdapter(adapter);
        // Must follow setAdapter so that TabLayout creates its tabs from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(tabViewPager);
    }


    @OnClick(R.id.class_back_layout)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
        }
    }


}
