/*
 * Callback that reports a new checked state together with a parent View.
 */
package com.nordania.wnwd.callback;

import android.view.View;

public interface ViewCheckListener {
    void onCheckedChanged(boolean isChecked, View parent);
}
