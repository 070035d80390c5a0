/*
 * Keeps a copy of the current section row drawn over the top of the list. Scroll events and every
 * layout pass call updatePinned. It finds the nearest section row at or above the first visible
 * row and rebuilds the copy only when that section changes. It also works out how far the next
 * visible section pushes the copy up. dispatchDraw paints the copy after the rows, and adapter
 * changes drop it through clearPinned.
 */
package com.nordania.wnwd.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose section rows (those whose view type the adapter reports as pinned) stay at the
 * top while their section scrolls under them. The next section pushes the pinned row up and then
 * takes its place.
 */
public class PinnedSectionListView extends ListView {

    /**
     * The adapter, or one wrapped inside it, must implement this before any row is pinned;
     * otherwise the list acts as a plain ListView.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Copy of the current section row, drawn over the list; null when nothing is pinned.
     */
    private View pinnedView;
    /**
     * Adapter position of the row copied into pinnedView, or -1 when none. updatePinned compares
     * it so the copy is not rebuilt while the same section stays on top.
     */
    private int pinnedPosition = -1;
    /**
     * Zero, or negative while the next section pushes the pinned row up.
     */
    private int pinnedOffset;
    /**
     * Listener set by callers; the internal scrollListener forwards each event to it before
     * updating the pinned row.
     */
    private OnScrollListener userScrollListener;
    private ListAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinned();
        }

        @Override
        public void onInvalidated() {
            clearPinned();
        }
    };

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Installed through super because setOnScrollListener is overridden to store a caller's
        // listener. This internal listener must stay in place for pinning to follow scrolling.
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Clearing before the adapter is handed on means a copy of a row from the old adapter is
        // not drawn over the new data.
        clearPinned();
        super.setAdapter(adapter);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Updating after layout as well means a data change or first layout, with no scrolling,
        // still pins the right row.
        updatePinned(getFirstVisiblePosition(), getChildCount());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // The copy sits inside the padding, raised by pinnedOffset while it is being pushed;
            // the clip limits drawing to the copy's own bounds.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    private void clearPinned() {
        pinnedView = null;
        pinnedPosition = -1;
        pinnedOffset = 0;
    }

    private boolean isPinned(ListAdapter adapter, PinnedSectionListAdapter pinnedAdapter, int position) {
        int viewType = adapter.getItemViewType(position);
        // Negative types, such as the one the list gives its header and footer views, are never
        // pinned and never passed to the adapter.
        return viewType >= 0 && pinnedAdapter.isItemViewTypePinned(viewType);
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        ListAdapter inner = adapter;
        // Positions below still go to the outer adapter, so header views count as rows; only the
        // pinned-type check uses the unwrapped adapter.
        while (inner instanceof WrapperListAdapter) {
            inner = ((WrapperListAdapter) inner).getWrappedAdapter();
        }
        if (!(inner instanceof PinnedSectionListAdapter) || visibleItemCount == 0
                || firstVisibleItem >= adapter.getCount()) {
            clearPinned();
            return;
        }
        PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) inner;

        int section = -1;
        // Walks up from the first visible row to the closest section row; if there is none above,
        // nothing is pinned.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, pinnedAdapter, i)) {
                section = i;
                break;
            }
        }
        View firstChild = getChildAt(0);
        if (section == -1 || (section == firstVisibleItem && firstChild != null
                && firstChild.getTop() >= getPaddingTop())) {
            // No section above, or the section row itself is fully in view.
            if (pinnedView != null) {
                clearPinned();
                invalidate();
            }
            return;
        }

        if (section != pinnedPosition || pinnedView == null) {
            // A null convert view gives a fresh view, not one of the list's rows. It never joins
            // the view tree, so it is measured and laid out by hand here.
            View view = adapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A positive fixed height in the row's params is kept; otherwise the row takes the
            // height its content needs.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = section;
        }

        pinnedOffset = 0;
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int i = firstVisibleItem + 1; i < last; i++) {
            if (isPinned(adapter, pinnedAdapter, i)) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null) {
                    int bottom = getPaddingTop() + pinnedView.getHeight();
                    // Example: with no top padding, a 40 px pinned row and the next section's top
                    // at 25, the offset is 25 - 40 = -15, so the copy is drawn 15 px higher. Once
                    // that top is at 40 or below, the offset stays 0.
                    if (next.getTop() < bottom) {
                        pinnedOffset = next.getTop() - bottom;
                    }
                }
                break;
            }
        }
        invalidate();
    }
}
