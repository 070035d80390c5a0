/*
 * Connects TestItemFragment's view fields to the views in a given layout and clears them again.
 * The constructor looks up each required view by id and casts it to the field's type. unbind drops
 * the fragment reference and nulls every field it set.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class TestItemFragment_ViewBinding implements Unbinder {
  private TestItemFragment target;

  @UiThread
  public TestItemFragment_ViewBinding(TestItemFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing or wrongly typed view raises an error whose message
    // names the field given here.
    target.tvTestTitle = Utils.findRequiredViewAsType(source, R.id.tv_test_title, "field 'tvTestTitle'", TextView.class);
    target.tvTestProgress = Utils.findRequiredViewAsType(source, R.id.tv_test_progress, "field 'tvTestProgress'", TextView.class);
    target.tvTestCount = Utils.findRequiredViewAsType(source, R.id.tv_test_count, "field 'tvTestCount'", TextView.class);
    target.lvTestItemOptions = Utils.findRequiredViewAsType(source, R.id.lv_test_item_options, "field 'lvTestItemOptions'", ListView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.wvTestContent = Utils.findRequiredViewAsType(source, R.id.wv_test_content, "field 'wvTestContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestItemFragment target = this.target;
    // A second call throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTestTitle = null;
    target.tvTestProgress = null;
    target.tvTestCount = null;
    target.lvTestItemOptions = null;
    target.root = null;
    target.wvTestContent = null;
  }
}
