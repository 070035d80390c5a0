/*
 * Receives drag events for a RecyclerView holder: its move from one position to another, the start
 * and end of a drag, and clearing.
 */
package com.nordania.wnwd.adapter;

import android.support.v7.widget.RecyclerView;

public interface DragCallback{
    void onItemMoved(RecyclerView.ViewHolder holder,int fromPosition,int toPosition);

    void onDragStart(RecyclerView.ViewHolder holder);

    void onItemClear(RecyclerView.ViewHolder holder);

    void onDragEnd(RecyclerView.ViewHolder holder);
}
