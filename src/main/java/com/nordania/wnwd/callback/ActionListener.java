/*
 * One-method callback, invoked with no arguments when an action occurs.
 */
package com.nordania.wnwd.callback;

public interface ActionListener {
    void onAction();
}
