package com.nordania.wnwd.widget.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter of a text chooser: each row is itemResource with the text of getItemText in its
 * itemTextResource TextView. The current row is drawn at maxTextSize sp, the others at minTextSize
 * sp, as on a wheel whose middle row stands out.
 */
public abstract class WheelTextAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    private int itemResource;
    private int itemTextResource;
    private int currentItem;
    private int maxTextSize;
    private int minTextSize;

    /**
     * @param itemResource     row layout
     * @param itemTextResource id of the TextView in the row layout
     * @param currentItem      index of the current row
     * @param maxTextSize      text size of the current row, in sp
     * @param minTextSize      text size of the other rows, in sp
     */
    public WheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                            int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView : inflater.inflate(itemResource, parent, false);
        TextView textView = (TextView) view.findViewById(itemTextResource);
        textView.setText(getItemText(index));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? maxTextSize : minTextSize);
        return view;
    }

    @Override
    public int getCount() {
        return getItemsCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
