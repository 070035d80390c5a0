/*
 * Wires a KnowledgePointTreeListAdapter.ViewHolder to the views of one inflated row, and later
 * releases them. The constructor looks up each required view id in source through Butter Knife's
 * Utils and stores the result on the holder's fields. unbind clears those fields and the stored
 * target, so it can succeed only once per binding.
 */
package com.nordania.wnwd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class KnowledgePointTreeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KnowledgePointTreeListAdapter.ViewHolder target;

  @UiThread
  public KnowledgePointTreeListAdapter$ViewHolder_ViewBinding(
      KnowledgePointTreeListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent or the view has a different
    // class, so the row layout must contain all seven ids.
    target.icLeftTag = Utils.findRequiredViewAsType(source, R.id.ic_left_tag, "field 'icLeftTag'", ImageView.class);
    target.tvKnowledgePoint = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_point, "field 'tvKnowledgePoint'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.ivStartTest = Utils.findRequiredViewAsType(source, R.id.iv_start_test, "field 'ivStartTest'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgePointTreeListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icLeftTag = null;
    target.tvKnowledgePoint = null;
    target.pbProgress = null;
    target.tvProgress = null;
    target.ivStartTest = null;
    target.line = null;
    target.line2 = null;
  }
}
