/*
 * Connects ChooseSubjectDialog's annotated fields to views in its layout and routes clicks on the
 * confirm and back controls to the dialog's onClick. The constructor looks up each view by id
 * under a root view, failing at once with the quoted field name if an id is missing, and keeps the
 * two clickable views. unbind reverses all of this and may run only once.
 */
package com.nordania.wnwd.ui.subject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class ChooseSubjectDialog_ViewBinding implements Unbinder {
  private ChooseSubjectDialog target;

  private View viewTitleRight;

  private View viewBackLayout;

  @UiThread
  public ChooseSubjectDialog_ViewBinding(ChooseSubjectDialog target) {
    // Uses the window's decor view as the search root, so views are found only after the dialog
    // has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSubjectDialog_ViewBinding(final ChooseSubjectDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_title_right, "field 'tvConfirm'", TextView.class);
    viewTitleRight = view;
    // The debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicks, so a quick double tap on confirm reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.class_back_layout, "field 'llBack'", LinearLayout.class);
    viewBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSubjectDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvConfirm = null;
    target.llBack = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding references back to the dialog.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewBackLayout.setOnClickListener(null);
    viewBackLayout = null;
  }
}
