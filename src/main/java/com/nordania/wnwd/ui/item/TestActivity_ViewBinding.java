/*
 * Binds TestActivity to its layout. The constructor looks up each required view under source and
 * stores it in the activity's fields. It sends clicks on the back layout, the favorite layout and
 * the right-hand text to the activity's onClick. The three clickable views are also kept here so
 * unbind can detach their listeners. unbind may run once after construction, and it then hands off
 * to the base binding.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class TestActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestActivity target;

  /**
   * These three views are held only so unbind can clear their click listeners, since the
   * activity's own fields are nulled separately.
   */
  private View classBackLayoutView;
  private View itemFavariteView;
  private View testRightView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's content
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.vpTestItem = Utils.findRequiredViewAsType(source, R.id.vp_test_item, "field 'vpTestItem'", ViewPager.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover_testing, "field 'cover'", RelativeLayout.class);
    // The view is looked up once as a plain View and then cast, so the same instance serves as
    // both the field and the click source.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "field 'classBackLayout' and method 'onClick'");
    target.classBackLayout = Utils.castView(view, R.id.class_back_layout, "field 'classBackLayout'", LinearLayout.class);
    classBackLayoutView = view;
    // Clicks are debounced before reaching target.onClick, and p0 is the clicked view, so the
    // activity can tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kongView = Utils.findRequiredViewAsType(source, R.id.kong_view, "field 'kongView'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'titleTv'", TextView.class);
    target.itemFavariteImg = Utils.findRequiredViewAsType(source, R.id.item_favarite_img, "field 'itemFavariteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_favarite, "field 'itemFavarite' and method 'onClick'");
    target.itemFavarite = Utils.castView(view, R.id.item_favarite, "field 'itemFavarite'", LinearLayout.class);
    itemFavariteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_right, "field 'testRight' and method 'onClick'");
    target.testRight = Utils.castView(view, R.id.test_right, "field 'testRight'", TextView.class);
    testRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second call finds target already null and throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTestItem = null;
    target.cover = null;
    target.classBackLayout = null;
    target.kongView = null;
    target.titleTv = null;
    target.itemFavariteImg = null;
    target.itemFavarite = null;
    target.testRight = null;

    // Removing the listeners drops the views' references to the anonymous classes that capture
    // target.
    classBackLayoutView.setOnClickListener(null);
    classBackLayoutView = null;
    itemFavariteView.setOnClickListener(null);
    itemFavariteView = null;
    testRightView.setOnClickListener(null);
    testRightView = null;

    // The parent bindings are released last, after this level's fields and listeners.
    super.unbind();
  }
}
