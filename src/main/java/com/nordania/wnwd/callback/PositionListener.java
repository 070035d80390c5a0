/*
 * Single callback that reports a changed position as an int.
 */
package com.nordania.wnwd.callback;

public interface PositionListener {
    void onPositionChanged(int position);
}
