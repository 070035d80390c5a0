package com.nordania.wnwd.util;

import android.graphics.Bitmap;

import com.nordania.wnwd.R;

/**
 * 默认图片显示选项
 */
public class DefaultImageOptions {
    private static a.e.a.c.c options;

    public static a.e.a.c.c getOptions() {
        // Built on the first call; later calls return the same instance.
        if (options == null) {
            options = new a.e.a.c.c.b_2()
                    .d(R.drawable.default_img)
                    .c(R.drawable.default_img)
                    .b(R.drawable.default_img)
                    .a(true)
                    .c(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();
        }

        return options;
    }
}
