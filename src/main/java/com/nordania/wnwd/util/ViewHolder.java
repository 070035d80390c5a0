/*
 * Row holder for list adapters. get() either inflates a new row, storing the holder in the root
 * view's tag, or takes the holder back from a recycled view's tag and updates its position.
 * getView caches each findViewById result by id, so callers use get() first and then getView or
 * setText.
 */
package com.nordania.wnwd.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    private SparseArray<View> views;
    private int position;
    private View convertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the view is recycled.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder viewHolder;
        if (convertView == null)
            viewHolder = new ViewHolder(context, parent, layoutId, position);
        else {
            // Relies on the recycled view having been inflated by this class; any other tag makes
            // the cast fail.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.setPosition(position);
        }
        return viewHolder;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id caches null, so that lookup is repeated on each call.
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so setText calls can be chained; it throws ClassCastException if the id is not
     * a TextView.
     */
    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
