/*
 * Stand-in for xUtils 3's DensityUtil (xUtils is not served on Maven Central).
 * Here: dip2px converts dp to pixels with the screen density.
 */
package org.xutils.common.util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
