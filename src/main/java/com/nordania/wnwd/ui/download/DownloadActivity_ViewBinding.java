/*
 * Connects DownloadActivity's annotated fields and handlers to its layout. The constructor looks
 * up each id under the given root view and assigns the five view fields. It forwards list-item
 * taps to onItemClick, and taps on the select-all, confirm and back views to onClick. unbind
 * clears the fields and listeners, and it may run only once per binding.
 */
package com.nordania.wnwd.ui.download;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class DownloadActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DownloadActivity target;

  private View viewDownloadListview;

  private View viewDownloadAll;

  private View viewClassBackLayout;

  private View viewDownloadSure;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView;
    // DownloadActivity.onCreate binds in that order.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and method in the exception thrown when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.download_listview, "field 'downloadListview' and method 'onItemClick'");
    target.downloadListview = Utils.castView(view, R.id.download_listview, "field 'downloadListview'", ListView.class);
    viewDownloadListview = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_all, "field 'selectAll' and method 'onClick'");
    target.selectAll = Utils.castView(view, R.id.download_all, "field 'selectAll'", TextView.class);
    viewDownloadAll = view;
    // The debouncing listener drops a click that arrives before it re-enables after the previous
    // one. onClick adds its own 1 s window for the confirm button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.allDlTv = Utils.findRequiredViewAsType(source, R.id.all_have_download, "field 'allDlTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
    target.noAllDownloadLayout = Utils.findRequiredViewAsType(source, R.id.have_no_all_download, "field 'noAllDownloadLayout'", LinearLayout.class);
    // The back layout has a handler but no field, so only its listener is kept for unbind.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_sure, "method 'onClick'");
    viewDownloadSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadActivity target = this.target;
    // A second unbind throws instead of clearing already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadListview = null;
    target.selectAll = null;
    target.allDlTv = null;
    target.titleTv = null;
    target.noAllDownloadLayout = null;

    ((AdapterView<?>) viewDownloadListview).setOnItemClickListener(null);
    viewDownloadListview = null;
    viewDownloadAll.setOnClickListener(null);
    viewDownloadAll = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;
    viewDownloadSure.setOnClickListener(null);
    viewDownloadSure = null;

    // The base class is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
