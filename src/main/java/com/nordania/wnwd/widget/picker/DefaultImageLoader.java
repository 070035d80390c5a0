package com.nordania.wnwd.widget.picker;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageLoader through Glide, which takes both local paths and URLs.
 */
public class DefaultImageLoader implements ImageLoader {

    @Override
    public void displayImage(String path, ImageView imageView) {
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }
}
