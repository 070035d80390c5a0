/*
 * Connects DownloadSonActivity's list, title, empty-data text and download-more views from its
 * layout. It forwards list-item taps to onItemClick, and taps on download_more and the back layout
 * to onClick. unbind clears the fields and listeners, and it throws if called a second time.
 */
package com.nordania.wnwd.ui.download;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class DownloadSonActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DownloadSonActivity target;

  private View viewListview;

  private View viewDownloadMore;

  private View viewClassBackLayout;

  @UiThread
  public DownloadSonActivity_ViewBinding(DownloadSonActivity target) {
    // The decor view root requires that the content view is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadSonActivity_ViewBinding(final DownloadSonActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listview, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listview, "field 'listView'", ListView.class);
    viewListview = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    // dlTv is bound to class_title, the same id DownloadActivity uses for its title.
    target.dlTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'dlTv'", TextView.class);
    target.nullTv = Utils.findRequiredViewAsType(source, R.id.null_data, "field 'nullTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_more, "field 'downloadMoreTv' and method 'onClick'");
    target.downloadMoreTv = Utils.castView(view, R.id.download_more, "field 'downloadMoreTv'", TextView.class);
    viewDownloadMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only a listener is installed for the back layout; no field receives it.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadSonActivity target = this.target;
    // The null target marks the binding as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.dlTv = null;
    target.nullTv = null;
    target.downloadMoreTv = null;

    ((AdapterView<?>) viewListview).setOnItemClickListener(null);
    viewListview = null;
    viewDownloadMore.setOnClickListener(null);
    viewDownloadMore = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    super.unbind();
  }
}
