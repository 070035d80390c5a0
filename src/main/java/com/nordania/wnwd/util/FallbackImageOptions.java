package com.nordania.wnwd.util;

import android.graphics.Bitmap;

import com.nordania.wnwd.R;

/**
 * 获取不到网络图片，显示本地图片
 */
public class FallbackImageOptions {
    private static a.e.a.c.c options;

    public static a.e.a.c.c getOptions() {
        // Built on the first call and then reused. This instance is separate from the one in
        // DefaultImageOptions.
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
