/*
 * Binds BindThirdPartyActivity's list and title views by id and routes clicks on the back area to
 * onViewClicked; unbind clears them again.
 */
package com.nordania.wnwd.ui.user.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class BindThirdPartyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindThirdPartyActivity target;

  private View viewClassBackLayout;

  @UiThread
  public BindThirdPartyActivity_ViewBinding(BindThirdPartyActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindThirdPartyActivity_ViewBinding(final BindThirdPartyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvBindThirdParty = Utils.findRequiredViewAsType(source, R.id.lv_bind_third_party, "field 'lvBindThirdParty'", ListView.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    viewClassBackLayout = view;
    // The debouncing listener drops repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BindThirdPartyActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBindThirdParty = null;
    target.classTitle = null;

    viewClassBackLayout.setOnClickListener(null);
    viewClassBackLayout = null;

    // The parent's bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
