/*
 * Callback that receives a View together with the MotionEvent delivered to it.
 */
package com.nordania.wnwd.callback;

import android.view.MotionEvent;
import android.view.View;

public interface ItemTouchListener {
    void onTouch(View view, MotionEvent motionEvent);
}
