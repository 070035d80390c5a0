/*
 * Connects Home_FocusFrag to its layout: it finds the required list_view, stores it in the
 * fragment's listView field and sends its item clicks to the fragment's onItemClick. unbind undoes
 * these links in reverse and then calls the parent binding's unbind. A second unbind throws
 * instead of clearing twice.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment_ViewBinding;

public class Home_FocusFrag_ViewBinding extends RefreshBaseCommonFragment_ViewBinding {

  private Home_FocusFrag target;

  private View listViewRef;

  @UiThread
  public Home_FocusFrag_ViewBinding(final Home_FocusFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required view: the lookup fails with the quoted field and method names if the layout has
    // no list_view.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewRef = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    Home_FocusFrag target = this.target;
    // target is nulled on the first unbind, so this check stops repeated unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
    listViewRef = null;

    super.unbind();
  }
}
