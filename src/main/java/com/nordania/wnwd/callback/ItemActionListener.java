/*
 * Callback pair with no arguments: one method to retry, one to refresh.
 */
package com.nordania.wnwd.callback;

public interface ItemActionListener {
    void onRetry();

    void onRefresh();
}
