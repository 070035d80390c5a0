/*
 * Binds the fragment's optional listView after the parent refresh-layout binding and clears it on
 * unbind.
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class RefreshBaseCommonFragment_ViewBinding extends RefreshLayoutBaseFragment_ViewBinding {
    private RefreshBaseCommonFragment target;

    @UiThread
    public RefreshBaseCommonFragment_ViewBinding(RefreshBaseCommonFragment refreshBaseCommonFragment, View view) {
        super(refreshBaseCommonFragment, view);
        this.target = refreshBaseCommonFragment;
        // An absent list_view leaves listView null rather than failing.
        refreshBaseCommonFragment.listView = Utils.findOptionalViewAsType(view, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        RefreshBaseCommonFragment refreshBaseCommonFragment = this.target;
        // Once target is cleared, calling unbind again throws IllegalStateException.
        if (refreshBaseCommonFragment != null) {
            this.target = null;
            refreshBaseCommonFragment.listView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
