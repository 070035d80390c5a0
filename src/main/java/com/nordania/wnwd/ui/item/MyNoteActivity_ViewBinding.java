/*
 * Binds MyNoteActivity's search box and search button on top of the refreshable list's bindings.
 * The constructor looks them up and routes debounced button taps to onClick with the tapped view,
 * and unbind clears them once.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class MyNoteActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {

    private MyNoteActivity target;

    private View searchButton;

    @UiThread
    public MyNoteActivity_ViewBinding(MyNoteActivity target) {
        // Looks in the window's decor view when no source is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyNoteActivity_ViewBinding(final MyNoteActivity target, View source) {
        super(target, source);
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        searchButton = Utils.findRequiredView(source, R.id.do_search, "method 'onClick'");
        searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on so the switch in onClick sees R.id.do_search.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyNoteActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;

        searchButton.setOnClickListener(null);
        searchButton = null;

        super.unbind();
    }
}
