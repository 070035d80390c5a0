/*
 * Binds the reply list view into ReplyFragment's listView after the base refresh-fragment binding
 * has bound its own views. unbind clears that field before the base binding releases its views,
 * and a second unbind throws IllegalStateException.
 */
package com.nordania.wnwd.ui.question;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseFragment_ViewBinding;

public class ReplyFragment_ViewBinding extends RefreshLayoutBaseFragment_ViewBinding {
    private ReplyFragment target;

    @UiThread
    public ReplyFragment_ViewBinding(ReplyFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if list_view is missing under source or is not a ListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'",
                ListView.class);
    }

    @Override
    public void unbind() {
        ReplyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;

        super.unbind();
    }
}
