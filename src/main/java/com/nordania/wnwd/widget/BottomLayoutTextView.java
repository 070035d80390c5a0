/*
 * A TextView that shows a checked state through its selected state and reports each setChecked
 * call to an optional ViewCheckListener.
 */
package com.nordania.wnwd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nordania.wnwd.callback.ViewCheckListener;

/**
 * Bottom View TextView
 */
public class BottomLayoutTextView extends TextView {
    /**
     * Stays null until setOnCheckChangedListener is called, and setChecked only notifies while it
     * is set.
     */
    private ViewCheckListener listener;

    public BottomLayoutTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Selection is updated before the listener runs, so isSelected already matches "checked"
     * inside the callback. The listener is notified even when the value does not change.
     */
    public void setChecked(boolean checked) {
        this.setSelected(checked);
        if (listener != null) {
            if (checked) {
                listener.onCheckedChanged(true, this);
            } else {
                listener.onCheckedChanged(false, this);
            }
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void setOnCheckChangedListener(ViewCheckListener listener) {
        this.listener = listener;
    }

    public BottomLayoutTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomLayoutTextView(Context context) {
        super(context);
    }
    /**
     * The four-argument super constructor exists only from API 21.
     */
    @SuppressLint("NewApi")
    public BottomLayoutTextView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
