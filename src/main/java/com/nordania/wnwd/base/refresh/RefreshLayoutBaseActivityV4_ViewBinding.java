/*
 * Fills RefreshLayoutBaseActivityV4's four view fields from a view tree after the superclass
 * binding has run, and sets them back to null in unbind().
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.RYEmptyView;

public class RefreshLayoutBaseActivityV4_ViewBinding extends BaseActivity_ViewBinding {
  private RefreshLayoutBaseActivityV4 target;

  @UiThread
  public RefreshLayoutBaseActivityV4_ViewBinding(RefreshLayoutBaseActivityV4 target) {
    // Searches from the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefreshLayoutBaseActivityV4_ViewBinding(RefreshLayoutBaseActivityV4 target, View source) {
    super(target, source);

    this.target = target;

    // refresh_layout is an optional lookup and may leave the field null; the other three are
    // required, so a missing id fails the bind.
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RYEmptyView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.class_back_layout, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RefreshLayoutBaseActivityV4 target = this.target;
    // target is cleared on the first unbind(), so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.emptyView = null;
    target.back = null;
    target.title = null;

    // This class's fields are cleared before the superclass releases its own.
    super.unbind();
  }
}
