/*
 * Holds its own lazily built display-options object whose settings match DefaultImageOptions
 * exactly: default_img while loading, for an empty URI and on failure, memory and disk caching,
 * and RGB_565 bitmaps.
 */
package com.nordania.wnwd.util;

import android.graphics.Bitmap;

import com.nordania.wnwd.R;

/**
 * 获取不到网络图片，显示本地图片
 */
public class FallbackImageOptions {
    private static com.nostra13.universalimageloader.core.DisplayImageOptions options;

    public static com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
        if (options == null) {
            // RGB_565 stores two bytes per pixel and no alpha channel, so transparent areas of a
            // loaded image are drawn opaque.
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
