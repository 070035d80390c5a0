/*
 * Wires a ViewHolderGoon to the views of the continue page and releases them again. The
 * constructor looks up the continue button, the back-home button and the title by id, and
 * Utils.findRequiredViewAsType throws when one is missing or has another type. unbind nulls the
 * same three fields.
 */
package com.nordania.wnwd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class TestAnalysisPageAdapter$ViewHolderGoon_ViewBinding implements Unbinder {
  private TestAnalysisPageAdapter.ViewHolderGoon target;

  @UiThread
  public TestAnalysisPageAdapter$ViewHolderGoon_ViewBinding(TestAnalysisPageAdapter.ViewHolderGoon target,
      View source) {
    this.target = target;

    target.btnGoon = Utils.findRequiredViewAsType(source, R.id.btn_goon, "field 'btnGoon'", Button.class);
    target.btnBackhome = Utils.findRequiredViewAsType(source, R.id.btn_backhome, "field 'btnBackhome'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAnalysisPageAdapter.ViewHolderGoon target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoon = null;
    target.btnBackhome = null;
    target.tvTitle = null;
  }
}
