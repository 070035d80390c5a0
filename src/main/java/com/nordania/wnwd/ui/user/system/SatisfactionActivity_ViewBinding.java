/*
 * Links SatisfactionActivity to its views: it assigns rbSatisfaction, classTitle and classRight.
 * It sends clicks on class_right and class_back_layout to onViewClicked, passing the clicked view
 * so the activity's switch can tell the two apart. Both click listeners debounce, so a quick
 * double tap only counts once. unbind clears the fields and both listeners, and a second unbind
 * throws.
 */
package com.nordania.wnwd.ui.user.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class SatisfactionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SatisfactionActivity target;

  private View viewClassRight;

  private View viewClassBackLayout;

  @UiThread
  public SatisfactionActivity_ViewBinding(SatisfactionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SatisfactionActivity_ViewBinding(final SatisfactionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rbSatisfaction = Utils.findRequiredViewAsType(source, R.id.rb_satisfaction, "field 'rbSatisfaction'", RatingBar.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    // class_right is both a bound field and a click target, so it is looked up once as a plain
    // view and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.class_right, "field 'classRight' and method 'onViewClicked'");
    target.classRight = Utils.castView(view, R.id.class_right, "field 'classRight'", TextView.class);
    viewClassRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so that onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking a local copy lets the fields still be cleared after this.target is set to null.
    SatisfactionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbSatisfaction = null;
    target.classTitle = null;
    target.classRight = null;

    // Both click listeners are removed so the views no longer refer back to the activity after
    // unbinding.
    viewClassRight.setOnClickListener(null);
    viewClassRight = null;
    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    super.unbind();
  }
}
