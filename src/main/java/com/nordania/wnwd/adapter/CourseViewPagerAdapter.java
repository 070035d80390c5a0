/*
 * Serves a fixed list of support fragments as pager pages, one per element in list order, with the
 * count taken straight from the list size.
 */
package com.nordania.wnwd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CourseViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public CourseViewPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
