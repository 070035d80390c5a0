/*
 * Support-library fragment base for pull-to-refresh lists with an items list and two nullable list
 * fields, a plain ListView and a PinnedSectionListView, for layouts that hold either one.
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshBaseCommonFragmentV4<T> extends RefreshLayoutBaseFragmentV4<T> {
    @Nullable
    @BindView(R.id.list_view)
    protected ListView listView;
    @Nullable
    @BindView(R.id.listView)
    protected PinnedSectionListView pListView;
    protected List<T> items = new ArrayList();
}
