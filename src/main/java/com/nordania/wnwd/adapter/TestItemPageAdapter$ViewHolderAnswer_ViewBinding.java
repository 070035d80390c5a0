/*
 * Wires the answer-sheet holder's hint text, answer grid and submit button to views found by id in
 * an inflated page, and clears them again on unbind. ButterKnife.bind in the holder's constructor
 * reaches this constructor.
 */
package com.nordania.wnwd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class TestItemPageAdapter$ViewHolderAnswer_ViewBinding implements Unbinder {
  private TestItemPageAdapter.ViewHolderAnswer target;

  @UiThread
  public TestItemPageAdapter$ViewHolderAnswer_ViewBinding(TestItemPageAdapter.ViewHolderAnswer target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name goes into that error message.
    target.tvTestHint = Utils.findRequiredViewAsType(source, R.id.tv_test_hint, "field 'tvTestHint'", TextView.class);
    target.gvTestAnswers = Utils.findRequiredViewAsType(source, R.id.gv_test_answers, "field 'gvTestAnswers'", GridView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestItemPageAdapter.ViewHolderAnswer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTestHint = null;
    target.gvTestAnswers = null;
    target.btnSubmit = null;
  }
}
