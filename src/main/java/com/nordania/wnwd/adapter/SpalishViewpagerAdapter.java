/*
 * Pages a pager through a fixed list of views that are already built. instantiateItem attaches the
 * view for a position to the pager and returns that same view as the page key, so isViewFromObject
 * can compare by identity. destroyItem detaches the view again. A null list gives zero pages.
 */
package com.nordania.wnwd.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SpalishViewpagerAdapter extends PagerAdapter {
    // 界面列表
    private List<View> pageViews;


    public SpalishViewpagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // 返回总页数
        return pageViews != null ? pageViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // 检查view是否由object创建
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 初始化
        ((ViewPager) container).addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }
}
