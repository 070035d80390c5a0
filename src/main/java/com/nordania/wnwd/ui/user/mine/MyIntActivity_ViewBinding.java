/*
 * Wires MyIntActivity's three view fields and four click targets to the inflated layout, and
 * undoes that wiring in unbind. Each clickable view is kept in its own field so unbind can later
 * detach its listener. Every listener forwards to the activity's single onClick, which tells the
 * views apart by id.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class MyIntActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyIntActivity target;

  private View viewBack;

  private View viewIntIn;

  private View viewIntOut;

  private View viewIntHelp;

  @UiThread
  public MyIntActivity_ViewBinding(MyIntActivity target) {
    // The window's decor view serves as the root, so lookups search the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIntActivity_ViewBinding(final MyIntActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup throws, naming the field from
    // the description string.
    target.tvIntTotal = Utils.findRequiredViewAsType(source, R.id.tv_int_total, "field 'tvIntTotal'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
    target.tvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'tvList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_int_in, "method 'onClick'");
    viewIntIn = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_int_out, "method 'onClick'");
    viewIntOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_int_help, "method 'onClick'");
    viewIntHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyIntActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntTotal = null;
    target.titleTv = null;
    target.tvList = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // reaching the activity.
    viewIntIn.setOnClickListener(null);
    viewIntIn = null;
    viewIntOut.setOnClickListener(null);
    viewIntOut = null;
    viewIntHelp.setOnClickListener(null);
    viewIntHelp = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The base binding is released only after this class has cleared its own fields.
    super.unbind();
  }
}
