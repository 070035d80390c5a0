/*
 * Binds UserFocusActivity's title text and list view, routes list item clicks to onItemClick and
 * routes back layout clicks to onClick. The constructor looks up each required view under source,
 * assigns the fields, attaches listeners and keeps the clicked views so unbind can detach them.
 * unbind clears the fields and listeners, then releases the parent binding.
 */
package com.nordania.wnwd.ui.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity_ViewBinding;

public class UserFocusActivity_ViewBinding extends RefreshBaseCommonActivity_ViewBinding {
  private UserFocusActivity target;

  private View listViewListener;

  private View backLayoutListener;

  @UiThread
  public UserFocusActivity_ViewBinding(UserFocusActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFocusActivity_ViewBinding(final UserFocusActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    // list_view is looked up once and serves both as the listView field and as the source of item
    // clicks.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewListener = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    backLayoutListener = view;
    // Back taps go through ButterKnife's debouncing listener, so rapid repeated taps are collapsed
    // rather than each running onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserFocusActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTitle = null;
    target.listView = null;

    ((AdapterView<?>) listViewListener).setOnItemClickListener(null);
    listViewListener = null;

    backLayoutListener.setOnClickListener(null);
    backLayoutListener = null;

    super.unbind();
  }
}
