/*
 * Base for pull-to-refresh activities that show a plain ListView and keep their rows in items.
 */
package com.nordania.wnwd.base.refresh;

import android.widget.ListView;

import butterknife.BindView;

import com.nordania.wnwd.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshBaseCommonActivity<T> extends RefreshLayoutBaseActivity<T> {
    @BindView(R.id.list_view)
    protected ListView listView;
    protected List<T> items = new ArrayList();

    protected void setupTitleLayout(int titleRes) {
        String title = getResources().getString(titleRes);
        // The my_note title gets the activity_find_friend layout; every other title uses the
        // common refresh list layout.
        if (titleRes == R.string.my_note) {
            initContentView(R.layout.activity_find_friend, title);
        } else {
            initContentView(R.layout.layout_refresh_common_list, title);
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }
}
