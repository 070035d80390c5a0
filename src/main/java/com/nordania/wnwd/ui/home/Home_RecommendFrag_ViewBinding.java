/*
 * Connects Home_RecommendFrag to its inflated layout. The constructor runs the base binding first,
 * then fills the fragment's sticky nav layout, list header, banner, subject grid and list view
 * fields, and forwards list row clicks to the fragment's onItemClick. unbind checks that it has
 * not already run, nulls those fields, removes the click listener, then calls the base unbind.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGAStickyNavLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment_ViewBinding;
import com.nordania.wnwd.widget.ImageCycleView;

public class Home_RecommendFrag_ViewBinding extends RefreshBaseCommonFragment_ViewBinding {
  private Home_RecommendFrag target;

  private View listViewSource;

  @UiThread
  public Home_RecommendFrag_ViewBinding(final Home_RecommendFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names the
    // field involved.
    target.stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.bganavlayout, "field 'stickyNavLayout'", BGAStickyNavLayout.class);
    target.listHeader = Utils.findRequiredViewAsType(source, R.id.list_header, "field 'listHeader'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.icv_banner, "field 'banner'", ImageCycleView.class);
    target.subjectGrid = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'subjectGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    Home_RecommendFrag target = this.target;
    // Clearing target first means a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyNavLayout = null;
    target.listHeader = null;
    target.banner = null;
    target.subjectGrid = null;
    target.listView = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    listViewSource = null;

    super.unbind();
  }
}
