/*
 * One-method callback with no arguments, invoked to signal a confirmation.
 */
package com.nordania.wnwd.callback;

public interface ConfirmListener {
    void onConfirm();
}
