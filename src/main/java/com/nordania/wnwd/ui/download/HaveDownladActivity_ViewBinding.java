/*
 * Connects HaveDownladActivity's annotated fields to layout views by id, and routes list item taps
 * and four views' clicks to the activity's onItemClick and onClick. The constructor looks up each
 * view, casts it to the field's type and installs a listener, keeping the clicked views so unbind
 * can detach them. unbind then clears the fields and listeners, and it can be called only once.
 */
package com.nordania.wnwd.ui.download;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class HaveDownladActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HaveDownladActivity target;

  /**
   * Views that receive listeners are kept so unbind can remove those listeners.
   */
  private View viewDownloadListview;

  private View viewEditDownload;

  private View viewDownloadDelete;

  private View viewDownloadAll;

  private View viewClassBackLayout;

  @UiThread
  public HaveDownladActivity_ViewBinding(HaveDownladActivity target) {
    // Without an explicit source, views are searched under the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HaveDownladActivity_ViewBinding(final HaveDownladActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description string when the id is absent from the layout,
    // naming the field and method it was meant for.
    view = Utils.findRequiredView(source, R.id.download_listview, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.download_listview, "field 'listView'", ListView.class);
    viewDownloadListview = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataTv'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_download, "field 'editTv' and method 'onClick'");
    target.editTv = Utils.castView(view, R.id.edit_download, "field 'editTv'", TextView.class);
    viewEditDownload = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remindImg = Utils.findRequiredViewAsType(source, R.id.remind_bottom, "field 'remindImg'", ImageView.class);
    target.editBottomLayout = Utils.findRequiredViewAsType(source, R.id.edit_bottom, "field 'editBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.download_delete, "field 'deleteTv' and method 'onClick'");
    target.deleteTv = Utils.castView(view, R.id.download_delete, "field 'deleteTv'", TextView.class);
    viewDownloadDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_all, "field 'allTv' and method 'onClick'");
    target.allTv = Utils.castView(view, R.id.download_all, "field 'allTv'", TextView.class);
    viewDownloadAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
    // The back layout has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HaveDownladActivity target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.noDataTv = null;
    target.editTv = null;
    target.remindImg = null;
    target.editBottomLayout = null;
    target.deleteTv = null;
    target.allTv = null;
    target.titleTv = null;

    ((AdapterView<?>) viewDownloadListview).setOnItemClickListener(null);
    viewDownloadListview = null;
    viewEditDownload.setOnClickListener(null);
    viewEditDownload = null;
    viewDownloadDelete.setOnClickListener(null);
    viewDownloadDelete = null;
    viewDownloadAll.setOnClickListener(null);
    viewDownloadAll = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
