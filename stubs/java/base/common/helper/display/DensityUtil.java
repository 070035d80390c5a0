/*
 * Stand-in for base.common.helper.display.DensityUtil (an outside helper library, not served).
 * Here: dpToPx converts dp to pixels with the screen density.
 */
package base.common.helper.display;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
