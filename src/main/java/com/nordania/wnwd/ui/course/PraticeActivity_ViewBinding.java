/*
 * Binds the views and click handlers that PraticeActivity declares by annotation. Each field is
 * looked up by id under the source view and cast to its declared type, and both clickable views
 * forward their clicks to onViewClicked, which tells them apart by id. unbind reverses this by
 * nulling the fields and removing the listeners, and can run only once.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.CommonTopBar;

public class PraticeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PraticeActivity target;

  private View courseServiceView;
  private View courseDetailGosignView;

  @UiThread
  public PraticeActivity_ViewBinding(PraticeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PraticeActivity_ViewBinding(final PraticeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", CommonTopBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.gobuyLayout = Utils.findRequiredViewAsType(source, R.id.pratice_go_buy, "field 'gobuyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.course_service, "field 'courseService' and method 'onViewClicked'");
    target.courseService = Utils.castView(view, R.id.course_service, "field 'courseService'", TextView.class);
    // Kept in a field so unbind can remove the listener later.
    courseServiceView = view;
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPracticePrice = Utils.findRequiredViewAsType(source, R.id.tv_practice_price, "field 'tvPracticePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.course_detail_gosign, "field 'courseDetailGosign' and method 'onViewClicked'");
    target.courseDetailGosign = Utils.castView(view, R.id.course_detail_gosign, "field 'courseDetailGosign'", Button.class);
    courseDetailGosignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PraticeActivity target = this.target;
    // A second call fails at once because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.listView = null;
    target.gobuyLayout = null;
    target.courseService = null;
    target.tvPracticePrice = null;
    target.courseDetailGosign = null;

    // Removing the listeners stops these views from holding on to the activity through the click
    // callbacks.
    courseServiceView.setOnClickListener(null);
    courseServiceView = null;
    courseDetailGosignView.setOnClickListener(null);
    courseDetailGosignView = null;

    super.unbind();
  }
}
