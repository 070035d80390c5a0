/*
 * Connects PushMessageListActivity's annotated fields and click handler to views found under a
 * source view. The constructor finds each required view and stores it in the activity. It also
 * attaches debouncing listeners that forward clicks on the back layout and the right label to
 * onViewClicked. unbind clears those fields and listeners and may run only once, after which the
 * base binding is released.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class PushMessageListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PushMessageListActivity target;

  private View classBackLayoutView;

  private View classRightView;

  @UiThread
  public PushMessageListActivity_ViewBinding(PushMessageListActivity target) {
    // Without a source, the window's decor view is searched, so binding has to follow
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushMessageListActivity_ViewBinding(final PushMessageListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.lvPushMessage = Utils.findRequiredViewAsType(source, R.id.lv_push_message, "field \'lvPushMessage\'", ListView.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field \'classTitle\'", TextView.class);
    // class_right is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.class_right, "field \'classRight\' and method \'onViewClicked\'");
    target.classRight = Utils.castView(view, R.id.class_right, "field \'classRight\'", TextView.class);
    classRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method \'onViewClicked\'");
    classBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PushMessageListActivity target = this.target;
    // A null target marks a binding already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPushMessage = null;
    target.classTitle = null;
    target.classRight = null;

    classRightView.setOnClickListener(null);
    classRightView = null;
    classBackLayoutView.setOnClickListener(null);
    classBackLayoutView = null;

    super.unbind();
  }
}
