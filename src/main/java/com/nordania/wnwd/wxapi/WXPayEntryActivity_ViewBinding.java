/*
 * Connects WXPayEntryActivity to its layout. The constructor looks up each bound view by id,
 * assigns it to the activity's field, and wires the six clickable views to its onClick through
 * debouncing listeners. unbind reverses this, clearing the fields and listeners before the base
 * binding's own cleanup, and may run only once.
 */
package com.nordania.wnwd.wxapi;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class WXPayEntryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WXPayEntryActivity target;

  private View watchView;
  private View orderView;
  private View closeView;
  private View close2View;
  private View close3View;
  private View studyView;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is missing or the view
    // has another type.
    target.bgTextView = Utils.findRequiredViewAsType(source, R.id.order_pay_bg, "field 'bgTextView'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root'", LinearLayout.class);
    target.paySuccessTv = Utils.findRequiredViewAsType(source, R.id.pay_succuess, "field 'paySuccessTv'", TextView.class);
    target.payEntityBg = Utils.findRequiredViewAsType(source, R.id.pay_entity_bg, "field 'payEntityBg'", LinearLayout.class);
    target.goSeeOrderLayout = Utils.findRequiredViewAsType(source, R.id.go_see_order, "field 'goSeeOrderLayout'", LinearLayout.class);
    target.goStudyLayout = Utils.findRequiredViewAsType(source, R.id.go_to_study, "field 'goStudyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.watch_order_video, "field 'watchTv' and method 'onClick'");
    // watch_order_video is both a field and a click source, so it is found once and then cast.
    target.watchTv = Utils.castView(view, R.id.watch_order_video, "field 'watchTv'", TextView.class);
    watchView = view;
    // Debouncing listeners ignore further clicks until the current one has been processed, so one
    // burst of taps triggers a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views only handle clicks; they are kept in fields just so unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btnOrder, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close2, "method 'onClick'");
    close2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close3, "method 'onClick'");
    close3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStudy, "method 'onClick'");
    studyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    WXPayEntryActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgTextView = null;
    target.root = null;
    target.paySuccessTv = null;
    target.payEntityBg = null;
    target.goSeeOrderLayout = null;
    target.goStudyLayout = null;
    target.watchTv = null;

    // Listeners are removed from the stored views so the views no longer refer to the activity.
    watchView.setOnClickListener(null);
    watchView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    close2View.setOnClickListener(null);
    close2View = null;
    close3View.setOnClickListener(null);
    close3View = null;
    studyView.setOnClickListener(null);
    studyView = null;

    super.unbind();
  }
}
