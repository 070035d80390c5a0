/*
 * Shows a full-screen pager of image URLs with a title bar reading "position/total". onCreate
 * binds views, paints the bars black, reads the URL list and start index from the intent, then
 * hands both to a NetImagePreviewFragment as arguments. The fragment reports back through the two
 * listener interfaces this activity implements: page changes update the counter and taps toggle
 * the top bar. readExtras must run before setupPreview, which uses what it reads.
 */
package com.nordania.wnwd.ui.imagepicker;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.picker.ImagePicker;
import com.nordania.wnwd.widget.picker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  图片预览（network）
 */
public class NetImagePreviewActivity extends FragmentActivity implements NetImagePreviewFragment.OnPreviewTouchListener, NetImagePreviewFragment.OnPreviewPageListener {
    NetImagePreviewFragment previewFragment;

    ImagePicker imagePicker;
    /**
     * Zero-based index of the first page shown; it stays 0 when the intent carries no extras.
     */
    int selectedIndex = 0;

    /**
     * Starts empty and is replaced only by a non-null list from the extras.
     */
    List<String> picUrls = new ArrayList<>();

    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_title_count)
    TextView tvTitleCount;

    /**
     * 设置返回按钮
     */
    private void setupBackButton() {
        findViewById(R.id.btn_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetImagePreviewActivity.this.finish();
            }
        });
    }

    /**
     * 读取信息
     */
    private void readExtras() {
        imagePicker = ImagePicker.getInstance();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getStringArrayList("key_pic_url") != null) {
                picUrls = extras.getStringArrayList("key_pic_url");
            }
            if (!"".equals(extras.getInt("key_pic_selected"))) {
                selectedIndex = extras.getInt("key_pic_selected");
            }

        }
    }

    /**
     * 设置预览Fragment
     */
    private void setupPreview() {
        // The counter is one-based: with selectedIndex 2 and five URLs it reads "3/5".
        tvTitleCount.setText((selectedIndex + 1) + "/" + picUrls.size());

        previewFragment = new NetImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", selectedIndex);
        // The cast holds because picUrls is either the initial ArrayList or the list returned by
        // getStringArrayList.
        bundle.putStringArrayList("key_pic_url", (ArrayList<String>) picUrls);
        previewFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, previewFragment).commit();
    }

    /**
     * 设置状态栏
     */
    private void setupStatusBar() {
        // Bar colors can only be set from Lollipop on, so older versions keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.black));
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_image_preview);
        // ButterKnife.bind must come before setupPreview, which writes to tvTitleCount.
        ButterKnife.bind(this);
        setupStatusBar();
        readExtras();
        setupPreview();
        setupBackButton();
    }

    @Override
    public void onTap(MotionEvent event) {
        // Each tap flips the top bar, playing the top_out animation when hiding it and top_in when
        // showing it.
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in));
            topBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position, ImageItem item, boolean isAdapterSetSelect) {
        // Uses the same one-based format as setupPreview; item and isAdapterSetSelect are not used
        // here.
        tvTitleCount.setText((position + 1) + "/" + picUrls.size());
    }

    private List<ImageItem> toPreviewItems(List<String> items,List<ImageItem> previewItems) {

        // The passed list is cleared and refilled, so the caller's own list is changed and then
        // returned.
        previewItems.clear();

        for (String url : items) {
            previewItems.add(new ImageItem(url,"",0L));
        }

        return previewItems;
    }



}
