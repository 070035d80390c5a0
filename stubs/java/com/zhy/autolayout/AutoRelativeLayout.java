/*
 * Stand-in for zhy AutoLayout's AutoRelativeLayout (not served on Maven Central).
 * Here: the framework RelativeLayout as is; the app declares no design size to scale from, so views
 * keep the sizes their layouts give.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
