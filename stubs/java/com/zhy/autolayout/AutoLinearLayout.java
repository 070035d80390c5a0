/*
 * Stand-in for zhy AutoLayout's AutoLinearLayout (not served on Maven Central).
 * Here: the framework LinearLayout as is; the app declares no design size to scale from, so views
 * keep the sizes their layouts give.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
