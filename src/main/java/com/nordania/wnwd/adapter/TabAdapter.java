/*
 * Pages a pager through a list of framework fragments, using each fragment's root view as the
 * page. When a fragment is not yet added, instantiateItem adds it to the manager without a
 * container. It runs that transaction at once so the fragment's view exists, then attaches the
 * view to the pager. destroyItem does nothing, so a view stays in the pager once attached. titles
 * must hold an entry for every fragment position.
 */
package com.nordania.wnwd.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends PagerAdapter {

    private ArrayList<String>  titles;
    private List<Fragment>     fragments;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private int selectedIndex = 0;

    public TabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, ArrayList<String> titles) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The fragment is added without a container id and tagged with its class's simple
            // name; its view is attached to the pager by hand below.
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            // executePendingTransactions runs the commit synchronously, so getView() below sees
            // the view the fragment created.
            fragmentManager.executePendingTransactions();
        }

        // The parent check keeps a view that is already in the pager from being added a second
        // time.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }


}
