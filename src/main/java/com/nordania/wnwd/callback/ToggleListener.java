/*
 * Callback pair with no arguments for stepping to the previous or the next.
 */
package com.nordania.wnwd.callback;

public interface ToggleListener {
    void onPrevious();

    void onNext();
}
