/*
 * Connects Home_RankingFrag to its inflated layout. The constructor runs the base binding first,
 * then finds the required list view, stores it in the fragment's listView field and forwards row
 * clicks to the fragment's onItemClick. unbind clears these in the reverse order and then calls
 * the base unbind.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseFragment_ViewBinding;

public class Home_RankingFrag_ViewBinding extends RefreshLayoutBaseFragment_ViewBinding {
  private Home_RankingFrag target;

  private View listViewSource;

  @UiThread
  public Home_RankingFrag_ViewBinding(final Home_RankingFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks list_view; the string names the field and method in that error.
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
    Home_RankingFrag target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    listViewSource = null;

    super.unbind();
  }
}
