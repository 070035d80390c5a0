/*
 * Base for pull-to-refresh activities whose rows swipe open a single delete action. Each
 * initContentView call runs the base setup and then attaches the swipe menu to listView. A tap on
 * the action calls the subclass's deleteItem with the row position. Swipe and menu callbacks turn
 * the refresh layout off while a row is dragged or its menu is open, and menuOpen carries that
 * state between them.
 */
package com.nordania.wnwd.base.refresh;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.BounceInterpolator;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nordania.wnwd.R;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshBaseSwipeActivity<T> extends RefreshLayoutBaseActivity<T> {
    @BindView(R.id.list_view)
    protected SwipeMenuListView listView;
    protected List<T> items = new ArrayList();
    /**
     * True between onMenuOpen and onMenuClose; onSwipeEnd reads it.
     */
    private boolean menuOpen;

    protected abstract void deleteItem(int position);

    private void setupSwipeMenu() {
        // Each row gets a single red delete button.
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(RefreshBaseSwipeActivity.this.getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
                // The action is 90 dp wide, converted to pixels for this screen.
                item.setWidth(ToastUtil.dp2px(RefreshBaseSwipeActivity.this.context, 90.0f));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        this.listView.setMenuCreator(menuCreator);
        this.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0, the single item created above, deletes; position is the row's list
                // position.
                if (index == 0) {
                    RefreshBaseSwipeActivity.this.deleteItem(position);
                    return false;
                }
                return false;
            }
        });
        // Pull-to-refresh is disabled while a row is swiped or its menu is open.
        this.listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                RefreshBaseSwipeActivity.this.refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                // Refresh comes back at the end of a swipe only if menuOpen is false, so a swipe
                // that leaves a menu open keeps refresh off until onMenuClose.
                RefreshBaseSwipeActivity.this.refreshLayout.setEnabled(!RefreshBaseSwipeActivity.this.menuOpen);
            }
        });
        this.listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                RefreshBaseSwipeActivity.this.menuOpen = true;
                RefreshBaseSwipeActivity.this.refreshLayout.setEnabled(false);
            }

            @Override
            public void onMenuClose(int position) {
                RefreshBaseSwipeActivity.this.menuOpen = false;
                RefreshBaseSwipeActivity.this.refreshLayout.setEnabled(true);
            }
        });
        this.listView.setCloseInterpolator(new BounceInterpolator());
    }

    @Override
    protected void initContentView(int contentView, String titleText) {
        super.initContentView(contentView, titleText);
        // setupSwipeMenu runs after super.initContentView and uses listView, so the list must be
        // bound by then; each call attaches fresh listeners.
        setupSwipeMenu();
    }

    protected void setupTitleLayout(int titleRes) {
        // The title comes from a string resource; the layout is always the swipe list layout.
        initContentView(R.layout.layout_refresh_swipe_list, getResources().getString(titleRes));
    }

    @Override
    public void closeActivity() {
        finish();
    }
}
