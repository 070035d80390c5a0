/*
 * Shows a full-screen preview of a list of image paths. onCreate reads the paths and the starting
 * index from the launch intent and hands them to an ImgPreviewFragment placed in the container.
 * Touches reported back by the preview toggle the top bar with slide animations. The two bottom
 * buttons finish the screen with or without RESULT_OK.
 */
package com.nordania.wnwd.ui.courseclass;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;

import java.io.Serializable;
import java.util.List;

public class ImgPreviewActivity extends FragmentActivity implements View.OnClickListener, ImgPreviewFragment.OnPreviewTouchListener {
    private static final String TAG = ImgPreviewActivity.class.getSimpleName();

    ImgPreviewFragment previewFragment;
    TextView titleTv;
    TextView countTv;
    ImagePicker imagePicker;
    List<String> imagePaths;
    int position = 0;

    @Override
    public void onPreviewTouch(MotionEvent event) {
        View v = findViewById(R.id.top_bar);

        // Each touch flips the bar: a visible bar animates out and becomes GONE, otherwise it
        // animates back in.
        if (v.getVisibility() == View.VISIBLE) {
            v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            v.setVisibility(View.GONE);
        } else {
            v.setAnimation(AnimationUtils.loadAnimation(this,R.anim.top_in));
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pic_rechoose:
                // Rechoose finishes without setting a result, so the caller sees RESULT_CANCELED;
                // only btn_ok reports RESULT_OK.
                finish();
                break;
            case R.id.btn_ok:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // image_data must be present because the fragment iterates this list; a missing position
        // opens the first image.
        imagePaths = getIntent().getStringArrayListExtra("image_data");
        position = getIntent().getIntExtra("position", 0);
        titleTv = (TextView) findViewById(R.id.tv_title_count);
        ImagePicker.getInstance().clear();

        findViewById(R.id.btn_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        previewFragment = new ImgPreviewFragment();
        Bundle args = new Bundle();
        // The value is the ArrayList taken from the intent, which the fragment reads back with
        // getStringArrayList under the same key.
        args.putSerializable("key_pic_path", (Serializable)imagePaths);
        args.putInt("key_pic_selected", position);
        previewFragment.setArguments(args);
        // replace rather than add, so a recreated activity ends up with one preview fragment in
        // the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, previewFragment).commit();

    }

}
