/*
 * Connects a MyAddrActivity to its layout. It finds each required view under a root view, stores
 * it in the activity's fields, and routes clicks on four views to the single target.onClick, which
 * must tell them apart by view id. The binding keeps its own references to the clickable views so
 * that unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class MyAddrActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyAddrActivity target;

  private View addrManagerView;

  private View btnCenterAddView;

  private View btnAddView;

  private View courseDetailBackView;

  @UiThread
  public MyAddrActivity_ViewBinding(MyAddrActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set before this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAddrActivity_ViewBinding(final MyAddrActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.llHold = Utils.findRequiredViewAsType(source, R.id.llHold, "field 'llHold'", LinearLayout.class);
    // The description string appears only in the error that findRequiredView throws when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.addr_manager, "field 'managerTv' and method 'onClick'");
    target.managerTv = Utils.castView(view, R.id.addr_manager, "field 'managerTv'", TextView.class);
    addrManagerView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_center_add, "field 'btnCenterAdd' and method 'onClick'");
    target.btnCenterAdd = Utils.castView(view, R.id.btn_center_add, "field 'btnCenterAdd'", Button.class);
    btnCenterAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets a click handler only, and the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.course_detail_back, "method 'onClick'");
    courseDetailBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAddrActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHold = null;
    target.managerTv = null;
    target.btnCenterAdd = null;
    target.btnAdd = null;

    addrManagerView.setOnClickListener(null);
    addrManagerView = null;
    btnCenterAddView.setOnClickListener(null);
    btnCenterAddView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    courseDetailBackView.setOnClickListener(null);
    courseDetailBackView = null;

    super.unbind();
  }
}
