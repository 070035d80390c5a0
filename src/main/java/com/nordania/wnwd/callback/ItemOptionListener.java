/*
 * Callback that is handed the clicked TestItem.ItemOption through one method.
 */
package com.nordania.wnwd.callback;

import com.nordania.wnwd.model.TestItem;

public interface ItemOptionListener {
    void onOptionClick(TestItem.ItemOption itemOption);
}
