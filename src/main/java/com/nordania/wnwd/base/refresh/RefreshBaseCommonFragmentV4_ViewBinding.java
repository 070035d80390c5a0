/*
 * Binds the V4 fragment's two list fields after the parent binding and clears them in unbind.
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.PinnedSectionListView;

public class RefreshBaseCommonFragmentV4_ViewBinding extends RefreshLayoutBaseFragmentV4_ViewBinding {
    private RefreshBaseCommonFragmentV4 target;

    @UiThread
    public RefreshBaseCommonFragmentV4_ViewBinding(RefreshBaseCommonFragmentV4 refreshBaseCommonFragmentV4, View view) {
        super(refreshBaseCommonFragmentV4, view);
        this.target = refreshBaseCommonFragmentV4;
        // Optional lookups leave a field null when its id is absent, so a layout may carry
        // list_view, listView, both or neither.
        refreshBaseCommonFragmentV4.listView = Utils.findOptionalViewAsType(view, R.id.list_view, "field 'listView'", ListView.class);
        refreshBaseCommonFragmentV4.pListView = Utils.findOptionalViewAsType(view, R.id.listView, "field 'pListView'", PinnedSectionListView.class);
    }

    @Override
    public void unbind() {
        RefreshBaseCommonFragmentV4 refreshBaseCommonFragmentV4 = this.target;
        // Clearing target first makes a repeated unbind throw instead of clearing the fields a
        // second time.
        if (refreshBaseCommonFragmentV4 != null) {
            this.target = null;
            refreshBaseCommonFragmentV4.listView = null;
            refreshBaseCommonFragmentV4.pListView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
