package com.nordania.wnwd.widget.picker;

import android.widget.ImageView;

/**
 * Loads a picture (local path or URL) into an ImageView for the preview screens.
 */
public interface ImageLoader {
    void displayImage(String path, ImageView imageView);
}
