/*
 * Callback pair with no arguments, marking the start and the end of a load.
 */
package com.nordania.wnwd.callback;

public interface LoadStateListener {
    void onLoadStart();

    void onLoadEnd();
}
