/*
 * ItemTouchHelper callback that lets items be dragged in any direction after a long press but
 * never swiped, and reports drag start, each move and drag end to a DragCallback.
 */
package com.nordania.wnwd.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.nordania.wnwd.adapter.DragCallback;

public class DefaultItemCallBack extends ItemTouchHelper.Callback {

    private DragCallback adapter;

    public DefaultItemCallBack(DragCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // While RecyclerView is computing layout, the drag end for that holder is not reported at
        // all.
        if (!recyclerView.isComputingLayout()) {
            adapter.onDragEnd(viewHolder);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Passes the adapter positions of the dragged and target holders; returning true tells
        // ItemTouchHelper the move was accepted.
        adapter.onItemMoved(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Swiping is off, so any non-idle state here is a drag and counts as its start.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            adapter.onDragStart(viewHolder);
        }
    }
}
