package com.nordania.wnwd.helper;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper driven by the given callback; attached to a RecyclerView it lets the user drag
 * items to reorder them.
 */
public class DefaultItemTouchHelper extends ItemTouchHelper {

    public DefaultItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }
}
