/*
 * Stand-in for baoyz SwipeMenuListView (not served on Maven Central).
 * Here: a ListView whose row menu opens on a long press instead of a swipe: the menu creator
 * fills the row's menu, its item titles show in a dialog, and picking one calls the menu item
 * click listener with (row position, menu, item index). The menu state listener hears the menu
 * open and close. Rows are never swiped, so the swipe listener is kept but not called.
 */
package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnMenuStateChangeListener menuStateChangeListener;
    private OnSwipeListener swipeListener;
    private Interpolator closeInterpolator;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The menu depends on the item long-click listener, so a later setOnItemLongClickListener
        // call on this view replaces it and no menu opens; the library opens its menu on a swipe.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int row = position - getHeaderViewsCount();
                if (menuCreator == null || row < 0 || getAdapter() == null
                        || position >= getAdapter().getCount() - getFooterViewsCount()) {
                    return false;
                }
                showMenu(row);
                return true;
            }
        });
    }

    private void showMenu(final int row) {
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return;
        }
        String[] titles = new String[menu.getMenuItems().size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menu.getMenuItem(i).getTitle();
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        if (menuItemClickListener != null) {
                            // The boolean this returns is ignored and the dialog closes on any
                            // pick, whereas in the library false closes the menu and true keeps it
                            // open.
                            menuItemClickListener.onMenuItemClick(row, menu, index);
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (menuStateChangeListener != null) {
                    menuStateChangeListener.onMenuClose(row);
                }
            }
        });
        if (menuStateChangeListener != null) {
            menuStateChangeListener.onMenuOpen(row);
        }
        dialog.show();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.menuStateChangeListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        // Stored only, since nothing animates here; the library uses it for the menu's closing
        // animation.
        this.closeInterpolator = interpolator;
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
