package com.nordania.wnwd.widget.maxheightviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that always takes the height of its whole content, so it can sit inside a scrolling
 * parent (a ScrollView or a list row) and show everything without scrolling itself.
 */
public class MaxHeightListView extends ListView {

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, as an upper bound: the view reports its
        // full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
