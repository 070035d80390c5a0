/*
 * Extends the refresh base activity's binding to connect SubjectActivity's title and list views
 * and route their events: a title click to onClick and a row click to onItemClick. The constructor
 * lets the superclass bind its own views first, then looks up each view by id, failing at once
 * with the quoted field name if one is missing. unbind clears this level before calling the
 * superclass, and only once.
 */
package com.nordania.wnwd.ui.subject;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity_ViewBinding;

public class SubjectActivity_ViewBinding extends RefreshLayoutBaseActivity_ViewBinding {
  private SubjectActivity target;

  private View viewClassTitle;

  private View viewListView;

  @UiThread
  public SubjectActivity_ViewBinding(SubjectActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectActivity_ViewBinding(final SubjectActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.class_title, "field 'tvClassTitle' and method 'onClick'");
    target.tvClassTitle = Utils.castView(view, R.id.class_title, "field 'tvClassTitle'", TextView.class);
    viewClassTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list gets a plain item-click listener rather than a debouncing one, and all four
    // arguments are forwarded unchanged.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    viewListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    SubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassTitle = null;
    target.listView = null;

    viewClassTitle.setOnClickListener(null);
    viewClassTitle = null;
    ((AdapterView<?>) viewListView).setOnItemClickListener(null);
    viewListView = null;

    // The superclass unbinds last, after this class's views and listeners are cleared.
    super.unbind();
  }
}
