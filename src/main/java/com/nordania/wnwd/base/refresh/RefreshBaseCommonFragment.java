/*
 * Fragment base holding a ListView and an items list for pull-to-refresh screens; listView is
 * nullable because the layout need not contain list_view.
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;

import com.nordania.wnwd.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshBaseCommonFragment<T> extends RefreshLayoutBaseFragment<T> {
    @Nullable
    @BindView(R.id.list_view)
    protected ListView listView;
    protected List<T> items = new ArrayList();
}
