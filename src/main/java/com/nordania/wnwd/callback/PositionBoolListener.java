/*
 * Progress-change callback carrying a position, the progress value and whether the user caused it.
 */
package com.nordania.wnwd.callback;

public interface PositionBoolListener {
    void onProgressChanged(int position, int progress, boolean isFromUser);
}
