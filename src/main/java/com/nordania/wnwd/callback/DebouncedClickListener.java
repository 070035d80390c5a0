/*
 * Drops clicks that arrive within one second of the last accepted click and forwards the rest to
 * onDebouncedClick; the timestamp is kept per listener instance.
 */
package com.nordania.wnwd.callback;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public static final int DEBOUNCE_INTERVAL = 1000;
    private long lastClickTime = 0;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: after a click accepted at 5000 ms, a click at 6000 is ignored and one
        // at 6001 passes.
        if (currentTime - lastClickTime > DEBOUNCE_INTERVAL) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }
}
