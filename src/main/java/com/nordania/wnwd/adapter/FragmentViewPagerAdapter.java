/*
 * Drives a ViewPager with platform fragments by attaching each fragment's root view directly as
 * the page object. Construction wires the pager to this adapter both as data source and as
 * page-change listener. On selection it pauses the previous fragment, resumes the new one if
 * added, records the current position, then relays scroll and selection events to an optional
 * PageChangeListener.
 */
package com.nordania.wnwd.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private ViewPager viewPager;
    private int currentPosition = 0;
    private PageChangeListener pageChangeListener;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        // The constructor installs itself on the pager, so callers should not set another adapter
        // or page-change listener on it afterwards.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);

    }

    public int getCurrentPosition(){
        return currentPosition;
    }

    public PageChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added to the manager, so instantiateItem
        // can reattach it later without a new transaction.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment  = fragments.get(position);
        // Each fragment is added once, tagged with its simple class name and without a container.
        if(!fragment.isAdded()){
            FragmentTransaction transaction =  fragmentManager.beginTransaction();
            transaction.add(fragment,fragment.getClass().getSimpleName());
            transaction.commit();
            // Runs the add right away so the fragment has gone through its lifecycle before
            // getView is read below.
            fragmentManager.executePendingTransactions();
        }
        // A view still attached from an earlier instantiate is not added twice, since adding a
        // view that already has a parent throws.
        if(fragment.getView().getParent() == null){
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the fragment's view itself as the page object.
        return  view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(pageChangeListener !=null){
            pageChangeListener.onScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(pageChangeListener !=null){
            pageChangeListener.onScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition starts at 0, so the first selection pauses fragment 0 even if the pager
        // started elsewhere.
        fragments.get(currentPosition).onPause();
        if(fragments.get(position).isAdded()){
            fragments.get(position).onResume();
        }
        currentPosition = position;
        if(pageChangeListener !=null){
            pageChangeListener.onSelected(position);
        }
    }


    public void setPageChangeListener(PageChangeListener pageChangeListenter) {
        this.pageChangeListener = pageChangeListenter;
    }

    /**
     * A class with empty defaults, so subclasses override only the callbacks they need.
     */
    public static class PageChangeListener{
        public void onScrolled(int position, float positionOffset, int positionOffsetPixels){}
        public void onSelected(int position){}
        public void onScrollStateChanged(int state){}
    }

}
