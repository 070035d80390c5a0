/*
 * Shows an intro of one ViewPager page per entry of PAGE_TITLES, with a row of indicator dots, and
 * records on leaving that the intro has been seen. initPages inflates each page, fills it from the
 * matching PAGE_TITLES and PAGE_DESCS strings, and adds one dot per page to llIndicator, so
 * pageViews and dots share the same index. onPageSelected keeps the selected dot and the
 * visibility of tvSkip and btnEnter in step with the current page, and both of those views lead to
 * enterMain.
 */
package com.nordania.wnwd.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.SpalishViewpagerAdapter;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入的引导页。SplashActivity opens it while "first_time_in" is not stored as true. Skipping,
 * or the button on the last page, stores the flag and opens MainActivity.
 */
public class SpActivity extends AutoLayoutActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.btn_enter)
    Button btnEnter;

    /**
     * Both arrays must have the same length: the loop bound comes from PAGE_TITLES, so a shorter
     * PAGE_DESCS would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] PAGE_TITLES = {R.string.sp_page1_title, R.string.sp_page2_title, R.string.sp_page3_title};
    private static final int[] PAGE_DESCS = {R.string.sp_page1_desc, R.string.sp_page2_desc, R.string.sp_page3_desc};

    /**
     * Page views in ViewPager order; its size decides which position counts as the last page.
     */
    private List<View> pageViews;
    /**
     * One indicator dot per page, at the same index as its page in pageViews.
     */
    private List<View> dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding comes after setContentView so the views exist, and before initPages, which uses
        // vpGuide and llIndicator.
        ButterKnife.bind(this);
        initPages();
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(context);
        pageViews = new ArrayList<>();
        dots = new ArrayList<>();
        // Dot side of 8 dp in pixels, e.g. 16 px at density 2.0; half of it goes on each side as
        // margin, so neighbouring dots sit one dot width apart.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PAGE_TITLES.length; i++) {
            // attachToRoot is false, so the page is not added to vpGuide here; vpGuide only
            // supplies the layout params.
            View page = inflater.inflate(R.layout.layout_sp_page, vpGuide, false);
            ((ImageView) page.findViewById(R.id.iv_sp_page)).setImageResource(R.mipmap.ic_launcher);
            ((TextView) page.findViewById(R.id.tv_sp_title)).setText(PAGE_TITLES[i]);
            ((TextView) page.findViewById(R.id.tv_sp_desc)).setText(PAGE_DESCS[i]);
            pageViews.add(page);

            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            dot.setBackgroundResource(R.drawable.bg_sp_dot);
            llIndicator.addView(dot, params);
            dots.add(dot);
        }
        vpGuide.setAdapter(new SpalishViewpagerAdapter(pageViews));
        vpGuide.addOnPageChangeListener(this);
        // A listener added to a ViewPager is not called for the starting page, so this sets the
        // first dot and the button visibility by hand.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one dot ends up selected, the one at position; e.g. position 1 of 3 selects the
        // middle dot.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setSelected(i == position);
        }
        // The enter button shows on the last page only; skip stays on the others.
        boolean isLast = position == pageViews.size() - 1;
        // With the three pages of PAGE_TITLES, only position 2 shows btnEnter.
        btnEnter.setVisibility(isLast ? View.VISIBLE : View.GONE);
        tvSkip.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick({R.id.tv_skip, R.id.btn_enter})
    public void onViewClicked(View view) {
        // Both bound ids lead to the same exit path.
        switch (view.getId()) {
            case R.id.tv_skip:
            case R.id.btn_enter:
                enterMain();
                break;
            default:
                break;
        }
    }

    /**
     * Stored as true so SplashActivity goes straight to MainActivity on later launches.
     */
    private void enterMain() {
        // Written before the next screen is started, so the flag is stored whichever of the two
        // views was tapped.
        PreferenceHelper.putBoolean("first_time_in", true);
        startActivityAndFinish(MainActivity.class);
    }
}
