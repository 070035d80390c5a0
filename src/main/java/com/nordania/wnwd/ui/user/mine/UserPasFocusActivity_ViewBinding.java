/*
 * Connects UserPasFocusActivity to its layout: classTitle and listView are looked up by id, list
 * taps go to onItemClick, and taps on the back area go to onClick. Each lookup throws if its view
 * is missing, and unbind clears every field and listener it set.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class UserPasFocusActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, which nulls it so a second unbind throws.
     */
    private UserPasFocusActivity target;

    private View listViewRef;

    private View backLayoutRef;

    @UiThread
    public UserPasFocusActivity_ViewBinding(UserPasFocusActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        UserPasFocusActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.classTitle = null;
        target.listView = null;
        ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
        this.listViewRef = null;
        this.backLayoutRef.setOnClickListener(null);
        this.backLayoutRef = null;
        super.unbind();
    }

    @UiThread
    public UserPasFocusActivity_ViewBinding(final UserPasFocusActivity target, View source) {
        // The base binding is set up first, then this class's own views.
        super(target, source);
        this.target = target;
        target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
        this.listViewRef = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
        this.backLayoutRef = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one's debounce
        // resets, so a fast double tap runs onClick once.
        view.setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
