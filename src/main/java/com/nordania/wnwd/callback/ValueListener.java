/*
 * Generic one-method callback that delivers a result value of type T.
 */
package com.nordania.wnwd.callback;

public interface ValueListener<T> {
    void onResult(T value);
}
