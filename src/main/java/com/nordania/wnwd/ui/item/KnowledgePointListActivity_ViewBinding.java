/*
 * Connects KnowledgePointListActivity's views and handlers. The constructor looks up the required
 * views in the source view, assigns them to the activity's fields and attaches listeners, and
 * unbind reverses this once. Item clicks on the list go to onExpandClick with the clicked
 * position, and taps on the back layout go to onViewClicked through a debouncing listener.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.RYEmptyView;

/**
 * 知识点列表资源绑定类
 */
public class KnowledgePointListActivity_ViewBinding extends BaseActivity_ViewBinding {

    private KnowledgePointListActivity target;

    /**
     * Views that get listeners here are kept so unbind can remove those listeners.
     */
    private View lvKpListView;
    private View backView;

    @UiThread
    public KnowledgePointListActivity_ViewBinding(KnowledgePointListActivity target) {
        // With no source given, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KnowledgePointListActivity_ViewBinding(final KnowledgePointListActivity target, View source) {
        // The base binding runs first with the same target and source.
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.lv_kp_list, "field 'lvKpList' and method 'onExpandClick'");
        target.lvKpList = Utils.castView(view, R.id.lv_kp_list, "field 'lvKpList'", ListView.class);
        lvKpListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position is forwarded; the clicked view and row id are ignored.
                target.onExpandClick(p2);
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RYEmptyView.class);
        target.barTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'barTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        KnowledgePointListActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvKpList = null;
        target.emptyView = null;
        target.barTitle = null;

        ((AdapterView<?>) lvKpListView).setOnItemClickListener(null);
        lvKpListView = null;
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }

}
