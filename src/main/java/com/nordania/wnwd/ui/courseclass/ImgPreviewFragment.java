/*
 * Pages through images given as a list of path strings. onCreateView reads the paths and the
 * selected index from the arguments and wraps each path in an ImageItem. It then builds a
 * ViewPager whose adapter creates one SinglePreviewFragment per item, opening at the selected
 * index. The nested interfaces let a host react to touches and selections; ImgPreviewActivity
 * implements OnPreviewTouchListener.
 */
package com.nordania.wnwd.ui.courseclass;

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
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;
import com.nordania.wnwd.widget.imagepicker.ui.SinglePreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class ImgPreviewFragment extends Fragment {
    private static final String TAG = ImgPreviewFragment.class.getSimpleName();

    Activity activity;
    ImagePicker imagePicker;
    ViewPager viewPager;
    PreviewPagerAdapter pagerAdapter;
    ImageLoader imageLoader;
    List<ImageItem> imageItems = new ArrayList<>();
    List<String> picPaths = new ArrayList<>();
    /**
     * Index of the page to open, taken from the key_pic_selected argument and defaulting to 0.
     */
    private int currentIndex = 0;
    private boolean showTopBar = true;

    private void initViewPager(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Uses this fragment's child fragment manager, so the pages are saved and restored with
        // this fragment.
        pagerAdapter = new PreviewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(currentIndex, false);

        // currentIndex must be below the number of paths; an empty list or an index past the end
        // throws here.
        ImageItem item = imageItems.get(currentIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
        this.imagePicker = ImagePicker.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied here; the
        // fragment manager attaches the returned view to the container.
        View rootView = inflater.inflate(R.layout.fragment_preview, null);
        picPaths = getArguments().getStringArrayList("key_pic_path");

        for (String path : picPaths) {
            // Items are appended to imageItems, which the pager adapter reads for both its page
            // count and its pages; for example, three paths give a pager of three pages.
            ImageItem item = new ImageItem(path, "", 1L);
            imageItems.add(item);
        }

        currentIndex = getArguments().getInt("key_pic_selected", 0);
        imageLoader = new DefaultImageLoader();
        initViewPager(rootView);

        return rootView;
    }

    public void setTopBarVisible(boolean visible) {
    }

    /**
     * FragmentStatePagerAdapter keeps only pages near the current one alive and saves the state of
     * those it removes, so a long image list does not hold every page in memory.
     */
    class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new SinglePreviewFragment();
            Bundle bundle = new Bundle();
            // Each page receives its whole ImageItem serialized under key_url.
            bundle.putSerializable("key_url", imageItems.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public interface OnImageSelectListener {
        public void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    /**
     * Implemented by ImgPreviewActivity, which toggles its top bar on each reported touch.
     */
    public interface OnPreviewTouchListener {
        public void onPreviewTouch(MotionEvent event);
    }
}
