/*
 * Hosts a ViewPager of single-image pages built from a list of URL strings. onCreateView reads the
 * URLs and start index from its arguments and wraps each URL in an ImageItem. Only then does it
 * create the pager, whose adapter makes one SinglePreviewFragment per item. The host activity
 * hears about the starting page at once, and about every later page change, through
 * OnPreviewPageListener. The activity is captured in onCreate, so that must happen before the view
 * is built.
 */
package com.nordania.wnwd.ui.imagepicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.picker.DefaultImageLoader;
import com.nordania.wnwd.widget.picker.ImageLoader;
import com.nordania.wnwd.widget.picker.ImagePicker;
import com.nordania.wnwd.widget.picker.model.ImageItem;
import com.nordania.wnwd.widget.imagepicker.ui.SinglePreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class NetImagePreviewFragment extends Fragment {

    private static final String TAG = NetImagePreviewFragment.class.getSimpleName();

    public static interface OnPreviewTouchListener {

        /**
         * 当触摸到该页
         *
         * @param event 触摸事件
         */
        void onTap(MotionEvent event);
    }

    public static interface OnPreviewPageListener {

        /**
         * 当该页面被选择
         *
         * @param position          位置
         * @param item              当前选中的图片
         */
        void onPageSelected(int position, ImageItem item, boolean isAdapterSetSelect);
    }

    Activity activity;

    PreviewPagerAdapter adapter;

    ImagePicker imagePicker;

    ImageLoader imageLoader;

    View rootView;
    List<String> picUrls = new ArrayList<>();
    ViewPager viewPager;

    List<ImageItem> previewItems = new ArrayList<>();

    /**
     * Holds the page shown first and then the page last selected; it comes from the
     * key_pic_selected argument and defaults to 0.
     */
    private int currentIndex = 0;

    private boolean firstLoad = true;

    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Uses this fragment's child fragment manager, so the pages belong to this fragment.
        adapter = new PreviewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
        // The first report passes true for isAdapterSetSelect, while swipe-driven reports below
        // pass false; it is sent only when the activity implements the listener.
        if (activity instanceof OnPreviewPageListener) {
            ((OnPreviewPageListener) activity).onPageSelected(currentIndex, previewItems.get(currentIndex), true);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with the pager, so the item looked up matches the
                // page now shown.
                currentIndex = position;
                ImageItem item = previewItems.get(currentIndex);
                ((OnPreviewPageListener) activity).onPageSelected(currentIndex, item, false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * FragmentStatePagerAdapter keeps only saved state for off-screen pages and rebuilds them
     * through getItem, so getItem makes a fresh fragment on each call.
     */
    class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return previewItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new SinglePreviewFragment();
            Bundle bundle = new Bundle();
            // Each page receives its ImageItem as a Serializable under "key_url".
            bundle.putSerializable("key_url", previewItems.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        imagePicker = ImagePicker.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied; the
        // fragment manager attaches the view afterwards.
        rootView = inflater.inflate(R.layout.fragment_preview, null);
        picUrls = getArguments().getStringArrayList("key_pic_url");
        currentIndex = getArguments().getInt("key_pic_selected", 0);
        imageLoader = new DefaultImageLoader();
        // Must run before initViewPager, which reads previewItems for the page count and the first
        // page report.
        previewItems = toPreviewItems(previewItems, picUrls);
        initViewPager();
        return rootView;
    }

    private List<ImageItem> toPreviewItems(List<ImageItem> items, List<String> picUrls) {

        // items is cleared first so a rebuilt view does not append duplicates; three URLs always
        // yield exactly three items.
        items.clear();

        for (String url : picUrls) {
            items.add(new ImageItem(url,"",0L));
        }

        return items;
    }
}
