/*
 * Pages a fixed list of framework Fragments in a ViewPager by adding each fragment to the
 * FragmentManager on first use and putting its view into the pager. Page titles come from the
 * Course at the same index, so courses must be at least as long as fragments. destroyItem does
 * nothing, so a page view stays attached once added.
 */
package com.nordania.wnwd.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nordania.wnwd.model.Course;

import java.util.List;

public class SelectedPagerAdapter extends PagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private int selectedIndex = 0;
    private ViewPager viewPager;
    private List<Course> courses;

    public SelectedPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<Course> courses) {
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the fragment's view itself as the page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) { // 如果fragment还没有added
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The fragment is added without a container id and is tagged by its class's simple
            // name.
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中，用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
             * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
             */
            fragmentManager.executePendingTransactions();
        }
        // The parent check stops an already-attached view from being added twice, which
        // ViewGroup.addView rejects.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView()); // 为viewpager增加布局
        }
        return fragment.getView();
    }

    @Override
    public String getPageTitle(int position) {
        // Titles starting with "MBA" are cut to at most 8 characters; e.g. a 12-character name
        // keeps its first 8, and a 5-character name stays whole.
        if (courses.get(position).getKpName().startsWith("MBA")) {
            return courses.get(position).getKpName().substring(0, Math.min(8, courses.get(position).getKpName().length()));
        }
        return courses.get(position).getKpName();
    }
}
