package com.nordania.wnwd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose adapter can describe a group header pinned at the top.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /**
     * Header states: 0 hidden, 1 visible, 2 pushed up by the next group.
     */
    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int groupPosition, int childPosition);

        void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

        void setHeaderState(int groupPosition, int state);

        int getHeaderState(int groupPosition);
    }

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
