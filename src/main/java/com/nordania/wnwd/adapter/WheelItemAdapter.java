/*
 * Supplies wheel-picker items from a list of WheelItem, using each item's name as the text shown
 * at its index. Building the item views stays in WheelTextAdapter, which getItemView simply calls.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nordania.wnwd.model.WheelItem;
import com.nordania.wnwd.widget.wheel.adapters.WheelTextAdapter;

import java.util.List;

public class WheelItemAdapter extends WheelTextAdapter {

    private List<WheelItem> items;

    public WheelItemAdapter(Context context, int resId, int textViewResId,
                            int itemTextResourceId, int rltid, int rrtid, List<WheelItem> items) {
        super(context, resId, textViewResId, itemTextResourceId, rltid, rrtid);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // The index must lie within a non-null list, since unlike getItemsCount there is no null
        // check here.
        return items.get(index).getName();
    }

    public WheelItem getItem(int position){
        return items.get(position);
    }

    public List<WheelItem> getItems() {
        return items;
    }

    @Override
    public int getItemsCount() {
        // A null list reports zero items instead of failing.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setItems(List<WheelItem> items) {
        // Only replaces the list reference, and nothing here asks the wheel to redraw.
        this.items = items;
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        return super.getItemView(index, cachedView, parent);
    }
}
