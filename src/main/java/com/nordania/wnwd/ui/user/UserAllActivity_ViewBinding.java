/*
 * Binds UserAllActivity's title and list views and wires the back layout's clicks to its onClick
 * method, on top of the base-class bindings. unbind undoes all of it once.
 */
package com.nordania.wnwd.ui.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class UserAllActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {
    private UserAllActivity target;

    private View backLayoutView;

    @UiThread
    public UserAllActivity_ViewBinding(UserAllActivity target) {
        // The one-argument form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        UserAllActivity target = this.target;
        // target is set to null below, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageTitle = null;
        target.listView = null;

        // The listener is removed so the view no longer refers to the activity after unbinding.
        this.backLayoutView.setOnClickListener(null);
        this.backLayoutView = null;

        super.unbind();
    }

    @UiThread
    public UserAllActivity_ViewBinding(final UserAllActivity target, View source) {
        super(target, source);

        this.target = target;

        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'pageTitle'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);

        View view;
        // This throws if the layout lacks R.id.class_back_layout. The message names the method it
        // serves.
        view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
        this.backLayoutView = view;
        // The debouncing listener forwards the click to the activity's onClick, where the view's
        // id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
}
