/*
 * A text view that shows one drawable beside its text, on a side chosen by a position code. The
 * XML constructors all reach the three-argument one, which calls initAttrs after super. initAttrs
 * reads a drawable, a width, a height and a position from the DrawableTextView styleable and hands
 * them to setDrawable. setDrawable sizes the drawable's bounds and installs it as the only
 * compound drawable. Callers can also call setDrawable directly to replace the drawable later.
 */
package com.nordania.wnwd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nordania.wnwd.R;

public class DrawableTextView extends AppCompatTextView {
    /**
     * Position codes accepted by setDrawable; any other value sizes the drawable but attaches it
     * nowhere.
     */
    public static final int DRAWABLE_LEFT = 1, DRAWABLE_TOP = 2,
            DRAWABLE_RIGHT = 3, DRAWABLE_BOTTOM = 4;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    /**
     * 初始化属性值
     */
    private void initAttrs(AttributeSet attributeSet) {
        // The one-argument constructor passes null, so nothing is read and no drawable is set.
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                    R.styleable.DrawableTextView);
            // Values are read by index into the styleable array. Missing sizes default to 0, which
            // setDrawable treats as unset, and a missing position defaults to 1, DRAWABLE_LEFT.
            int width = typedArray.getDimensionPixelSize(3, 0);
            int height = typedArray.getDimensionPixelSize(0, 0);
            Drawable drawable = typedArray.getDrawable(2);
            int pos = typedArray.getInt(1, 1);
            //回收Typedarray
            typedArray.recycle();
            //设置图片
            setDrawable(drawable, width, height, pos);
        }
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that getContext() and the TextView state exist before attributes are
        // read.
        initAttrs(attrs);
    }
    /**
     * 设置TextView的图片
     */
    public void setDrawable(Drawable drawable, int width, int height, int pos) {
        // A null drawable is ignored, so any existing compound drawables stay as they were.
        if (drawable != null) {
            // Bounds are set from the sizes when both are non-zero. Otherwise the drawable keeps its
            // current bounds, or, if those are empty, takes its intrinsic size for a missing one.
            if (width != 0 && height != 0) drawable.setBounds(0, 0, width, height);
            else if (drawable.getBounds().isEmpty()) drawable.setBounds(0, 0,
                    width != 0 ? width : drawable.getIntrinsicWidth(),
                    height != 0 ? height : drawable.getIntrinsicHeight());
            // setCompoundDrawables replaces all four sides at once, so only the chosen side keeps
            // a drawable; for example, pos 3 puts it on the right and clears left, top and bottom.
            switch (pos) {
                case DRAWABLE_LEFT:
                    setCompoundDrawables(drawable, null, null, null);
                    break;
                case DRAWABLE_TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case DRAWABLE_RIGHT:
                    setCompoundDrawables(null, null, drawable, null);
                    break;
                case DRAWABLE_BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }
}
