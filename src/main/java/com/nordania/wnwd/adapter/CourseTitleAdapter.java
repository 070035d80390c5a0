/*
 * Supplies one prebuilt ItemFragment page per course, sharing the same index in both lists, and
 * titles each tab from the course's kpName. Each time a page is instantiated its fragment is given
 * the current course, and getItemPosition makes the pager rebuild pages after
 * notifyDataSetChanged.
 */
package com.nordania.wnwd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.ui.item.ItemFragment;

import java.util.List;

public class CourseTitleAdapter extends FragmentPagerAdapter {

    private List<ItemFragment> fragments;
    private List<Course> courses;

    /**
     * Overwritten on every getItemPosition call, so it carries nothing between calls.
     */
    private int cachedCount = 0;

    public CourseTitleAdapter(FragmentManager fm, List<ItemFragment> fragments, List<Course> courses) {
        super(fm);
        this.fragments = fragments;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // With at least one course this always returns POSITION_NONE, which makes the pager drop
        // and re-instantiate every page on notifyDataSetChanged; only with no courses does the
        // default result apply.
        cachedCount = getCount();
        if(cachedCount > 0){
            cachedCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment may be reused from the manager, so the course is set again each time to
        // keep it matched to this position.
        ItemFragment fragment = (ItemFragment) super.instantiateItem(container, position);
        fragment.setCourse(courses.get(position));
        return fragment;
    }

    @Override
    public String getPageTitle(int position) {
        // Names starting with "MBA" are cut to at most their first 8 characters; shorter names are
        // kept whole.
        if (courses.get(position).getKpName().startsWith("MBA"))
            return courses.get(position).getKpName().substring(0, Math.min(8, courses.get(position).getKpName().length()));
        return courses.get(position).getKpName();
    }
}
