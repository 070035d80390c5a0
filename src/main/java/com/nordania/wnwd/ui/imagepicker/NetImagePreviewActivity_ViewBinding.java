/*
 * Fills NetImagePreviewActivity's title counter and top bar fields from a layout root, and clears
 * them again on unbind. A second unbind throws because the target reference is already null.
 */
package com.nordania.wnwd.ui.imagepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class NetImagePreviewActivity_ViewBinding implements Unbinder {
  private NetImagePreviewActivity target;

  @UiThread
  public NetImagePreviewActivity_ViewBinding(NetImagePreviewActivity target) {
    // Searches the window's decor view, so both ids must be in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetImagePreviewActivity_ViewBinding(NetImagePreviewActivity target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or its view is not of the field's type.
    target.tvTitleCount = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'tvTitleCount'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetImagePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleCount = null;
    target.topBar = null;
  }
}
