/*
 * Binds the nine question-page views of a reused pager slot, from the title texts to the draggable
 * split between web view and options, by looking each one up by id in the page and casting it;
 * unbind nulls them again. TestItemPageAdapter builds a new holder on every bind, so this lookup
 * runs each time a slot is shown again.
 */
package com.nordania.wnwd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class TestItemPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TestItemPageAdapter.ViewHolder target;

  @UiThread
  public TestItemPageAdapter$ViewHolder_ViewBinding(TestItemPageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw with the field named in the
    // message, so the question layout must contain all nine ids.
    target.tvTestTitle = Utils.findRequiredViewAsType(source, R.id.tv_test_title, "field 'tvTestTitle'", TextView.class);
    target.tvTestProgress = Utils.findRequiredViewAsType(source, R.id.tv_test_progress, "field 'tvTestProgress'", TextView.class);
    target.tvTestCount = Utils.findRequiredViewAsType(source, R.id.tv_test_count, "field 'tvTestCount'", TextView.class);
    target.etTestAnswer = Utils.findRequiredViewAsType(source, R.id.et_test_answer, "field 'etTestAnswer'", EditText.class);
    target.lvTestItemOptions = Utils.findRequiredViewAsType(source, R.id.lv_test_item_options, "field 'lvTestItemOptions'", ListView.class);
    target.webBig = Utils.findRequiredViewAsType(source, R.id.wv_test_content_big, "field 'webBig'", WebView.class);
    target.drag = Utils.findRequiredViewAsType(source, R.id.drag, "field 'drag'", FrameLayout.class);
    target.dragContent = Utils.findRequiredViewAsType(source, R.id.dragContent, "field 'dragContent'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestItemPageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw the exception above instead of
    // silently nulling the fields twice.
    this.target = null;

    target.tvTestTitle = null;
    target.tvTestProgress = null;
    target.tvTestCount = null;
    target.etTestAnswer = null;
    target.lvTestItemOptions = null;
    target.webBig = null;
    target.drag = null;
    target.dragContent = null;
    target.root = null;
  }
}
