/*
 * Binds WendaActivity's views from a layout root to the activity's fields and sends clicks on two
 * views to its onViewClick, then undoes all of it in unbind. The constructor first lets the base
 * binding do its own work, then looks up each required view by id and casts it to the field's
 * declared type. unbind nulls the fields, detaches both listeners and then lets the base class
 * clear its part. A second unbind throws, because a non-null target reference is what marks the
 * binding as live.
 */
package com.nordania.wnwd.ui.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class WendaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WendaActivity target;

  /**
   * Kept only so unbind can detach the click listener, since target.llTitleRight is nulled before
   * that happens.
   */
  private View viewLlTitleRight;

  private View viewClassBackLayout;

  @UiThread
  public WendaActivity_ViewBinding(WendaActivity target) {
    // Uses the window's decor view as the search root, so every id below must be found inside the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WendaActivity_ViewBinding(final WendaActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method that needed the view in that error.
    view = Utils.findRequiredView(source, R.id.ll_title_right, "field 'llTitleRight' and method 'onViewClick'");
    target.llTitleRight = Utils.castView(view, R.id.ll_title_right, "field 'llTitleRight'", LinearLayout.class);
    viewLlTitleRight = view;
    // DebouncingOnClickListener forwards to doClick but suppresses rapid repeated clicks, so a
    // fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view with id tv_content is bound as an EditText, and castView fails at bind time if the
    // layout element is not one.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'etContent'", EditText.class);
    target.tvTextSize = Utils.findRequiredViewAsType(source, R.id.tv_text_size, "field 'tvTextSize'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", RelativeLayout.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", ImageView.class);
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    // class_back_layout has no field, only a click handler, so this view and the title-right view
    // both call onViewClick and can only be told apart by v.getId().
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClick'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WendaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleRight = null;
    target.recyclerView = null;
    target.etContent = null;
    target.tvTextSize = null;
    target.llLoading = null;
    target.loadingIv = null;
    target.rv_image = null;

    // The anonymous listeners capture target, so they are cleared to stop the views keeping the
    // activity reachable after unbind.
    viewLlTitleRight.setOnClickListener(null);
    viewLlTitleRight = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    // The base class unbinds last, after this subclass has released its own fields.
    super.unbind();
  }
}
