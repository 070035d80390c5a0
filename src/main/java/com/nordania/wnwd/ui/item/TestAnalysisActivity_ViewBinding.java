/*
 * Binds TestAnalysisActivity's pager, title, favorite icon, share icon and cover layout from
 * source. Clicks on the back layout, the favorite area and the share area go to onViewClicked,
 * which branches on the clicked view's id. Those three clickable views are not stored on the
 * activity; this class keeps them only to detach their listeners in unbind. unbind may run once,
 * and a repeat call throws.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class TestAnalysisActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestAnalysisActivity target;

  private View classBackLayoutView;
  private View itemFavariteView;
  private View itemShareView;

  @UiThread
  public TestAnalysisActivity_ViewBinding(TestAnalysisActivity target) {
    // The decor view is the search root, so any id in the activity's window resolves.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestAnalysisActivity_ViewBinding(final TestAnalysisActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.vpTestItem = Utils.findRequiredViewAsType(source, R.id.vp_test_item, "field 'vpTestItem'", ViewPager.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.itemFavariteImg = Utils.findRequiredViewAsType(source, R.id.item_favarite_img, "field 'itemFavariteImg'", ImageView.class);
    target.coverTesting = Utils.findRequiredViewAsType(source, R.id.cover_testing, "field 'coverTesting'", RelativeLayout.class);
    target.itemShareImg = Utils.findRequiredViewAsType(source, R.id.item_share_img, "field 'itemShareImg'", ImageView.class);
    // Only a listener is attached here. The description names the method so that a missing id is
    // reported against the binding that needed it.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    classBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_favarite, "method 'onViewClicked'");
    itemFavariteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_share, "method 'onViewClicked'");
    itemShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTestItem = null;
    target.classTitle = null;
    target.itemFavariteImg = null;
    target.coverTesting = null;
    target.itemShareImg = null;

    // Detaching each listener drops the reference to target captured by its anonymous class.
    classBackLayoutView.setOnClickListener(null);
    classBackLayoutView = null;
    itemFavariteView.setOnClickListener(null);
    itemFavariteView = null;
    itemShareView.setOnClickListener(null);
    itemShareView = null;

    // The base class's bindings are released only after this class's fields and listeners are
    // cleared.
    super.unbind();
  }
}
