/*
 * Binds MyMessageListActivity's single list view to the layout and clears it in unbind. No click
 * handlers are attached, so unbind only nulls the field before releasing the base binding.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class MyMessageListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyMessageListActivity target;

  @UiThread
  public MyMessageListActivity_ViewBinding(MyMessageListActivity target) {
    // The window's decor view is the root searched for the list id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageListActivity_ViewBinding(MyMessageListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvPushMessage = Utils.findRequiredViewAsType(source, R.id.lv_push_message, "field 'lvPushMessage'", ListView.class);
  }

  @Override
  public void unbind() {
    MyMessageListActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPushMessage = null;

    super.unbind();
  }
}
