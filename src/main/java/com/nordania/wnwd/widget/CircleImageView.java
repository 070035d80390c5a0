package com.nordania.wnwd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image: a RoundImageView whose corner radius is half its shorter side, so a square
 * view shows the picture as a circle.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBorderRadius(Math.min(w, h) / 2);
    }
}
