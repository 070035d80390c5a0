/*
 * Binds MyIntroActivity's three view fields and three click targets to the layout, and detaches
 * them in unbind. Each listener forwards to the activity's onClick. Clickable views are kept in
 * fields so their listeners can be removed later.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class MyIntroActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyIntroActivity target;

  private View viewBack;

  private View viewHelp;

  private View viewRight;

  @UiThread
  public MyIntroActivity_ViewBinding(MyIntroActivity target) {
    // Uses the window's decor view as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIntroActivity_ViewBinding(final MyIntroActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    // class_right is both a field and a click target, so it is found once as a plain View, cast to
    // ImageView for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.class_right, "field 'classRight' and method 'onClick'");
    target.classRight = Utils.castView(view, R.id.class_right, "field 'classRight'", ImageView.class);
    viewRight = view;
    // The debouncing listener drops rapid repeat clicks, so one tap on share starts one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHelp, "method 'onClick'");
    viewHelp = view;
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
    MyIntroActivity target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvId = null;
    target.classTitle = null;
    // classRight and viewRight refer to the same view; the field is cleared here and its listener
    // just below.
    target.classRight = null;

    viewRight.setOnClickListener(null);
    viewRight = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The base binding is released after this class has cleared everything it set.
    super.unbind();
  }
}
