/*
 * Lazily builds one shared image-loader display-options object and returns it from getOptions.
 * default_img stands in while loading, for an empty URI and on failure, and loaded images are
 * cached both in memory and on disk.
 */
package com.nordania.wnwd.util;

import android.graphics.Bitmap;

import com.nordania.wnwd.R;

/**
 * 默认图片显示选项
 */
public class DefaultImageOptions {
    private static com.nostra13.universalimageloader.core.DisplayImageOptions options;

    public static com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
        // Built only on the first call; every later call skips the builder and returns the same
        // instance.
        if (options == null) {
            options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_img)
                    .showImageForEmptyUri(R.drawable.default_img)
                    .showImageOnFail(R.drawable.default_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        return options;
    }
}
