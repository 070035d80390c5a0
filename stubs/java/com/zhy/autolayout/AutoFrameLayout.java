/*
 * Stand-in for zhy AutoLayout's AutoFrameLayout (not served on Maven Central).
 * Here: the framework FrameLayout as is; the app declares no design size to scale from, so views
 * keep the sizes their layouts give.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
