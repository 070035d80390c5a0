/*
 * Binds MyProfileEditListAdapter.ViewHolder fields to the title, content and edit views of a
 * profile row, and releases them again. The constructor requires all three ids in source and casts
 * each view to TextView; unbind nulls the fields and the stored target.
 */
package com.nordania.wnwd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class MyProfileEditListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyProfileEditListAdapter.ViewHolder target;

  @UiThread
  public MyProfileEditListAdapter$ViewHolder_ViewBinding(
      MyProfileEditListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvProfileTitle = Utils.findRequiredViewAsType(source, R.id.tv_profile_title, "field 'tvProfileTitle'", TextView.class);
    target.tvProfileContent = Utils.findRequiredViewAsType(source, R.id.tv_profile_content, "field 'tvProfileContent'", TextView.class);
    // The edit field is typed as TextView here, matching the holder's declared field type.
    target.etProfileContent = Utils.findRequiredViewAsType(source, R.id.et_profile_content, "field 'etProfileContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileEditListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfileTitle = null;
    target.tvProfileContent = null;
    target.etProfileContent = null;
  }
}
