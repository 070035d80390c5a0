/*
 * Callbacks with no arguments for the showing, hiding and completion of a page.
 */
package com.nordania.wnwd.callback;

public interface PageStateListener {

    void onShow();

    void onHide();

    void onDone();
}
