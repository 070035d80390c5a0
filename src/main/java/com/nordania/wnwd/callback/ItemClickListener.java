/*
 * Callback that receives the clicked View through its single itemClick method.
 */
package com.nordania.wnwd.callback;

import android.view.View;

public interface ItemClickListener {
    void itemClick(View view);
}
