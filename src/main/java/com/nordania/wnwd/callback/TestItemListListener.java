/*
 * Callbacks to jump to an item by index and to receive a loaded TestItem list.
 */
package com.nordania.wnwd.callback;

import com.nordania.wnwd.model.TestItem;

import java.util.List;

public interface TestItemListListener {

    void jumpToItem(int index);

    void onItemsLoaded(List<TestItem> testItemList);
}
