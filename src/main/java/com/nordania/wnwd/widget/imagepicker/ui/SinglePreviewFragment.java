/*
 * Builds a full-screen black ImageView and loads the ImageItem's path into it through the
 * Glide-backed DefaultImageLoader. Each finger lift is sent to the host activity through whichever
 * preview-touch interface that activity implements.
 */
package com.nordania.wnwd.widget.imagepicker.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordania.wnwd.ui.courseclass.ImgPreviewFragment;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewFragment;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;
import com.nordania.wnwd.widget.picker.DefaultImageLoader;

/**
 * One page of a picture preview: the ImageItem under "key_url" fitted into the screen. A tap is
 * passed to the host activity when it listens for preview touches (it then shows or hides its
 * title bar).
 */
public class SinglePreviewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Missing arguments, item or path leave the page as a plain black view that still reacts
        // to taps.
        ImageItem item = getArguments() != null ? (ImageItem) getArguments().getSerializable("key_url") : null;
        if (item != null && item.path != null) {
            new DefaultImageLoader().displayImage(item.path, imageView);
        }
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Activity activity = getActivity();
                    // The ImgPreviewFragment interface is tested first, so an activity that
                    // implements both gets only onPreviewTouch.
                    if (activity instanceof ImgPreviewFragment.OnPreviewTouchListener) {
                        ((ImgPreviewFragment.OnPreviewTouchListener) activity).onPreviewTouch(event);
                    } else if (activity instanceof NetImagePreviewFragment.OnPreviewTouchListener) {
                        ((NetImagePreviewFragment.OnPreviewTouchListener) activity).onTap(event);
                    }
                }
                // The view must consume every event, ACTION_DOWN included, to receive the later
                // ACTION_UP; returning false on the down would end the gesture there.
                return true;
            }
        });
        return imageView;
    }
}
