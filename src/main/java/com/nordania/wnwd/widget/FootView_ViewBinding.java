/*
 * Fills FootView's three view fields by looking up ids in a source view, and clears them again on
 * unbind. The one-argument constructor searches the FootView itself as the source. After unbind,
 * the fields are null and this binding cannot be reused.
 */
package com.nordania.wnwd.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class FootView_ViewBinding implements Unbinder {
  private FootView target;

  @UiThread
  public FootView_ViewBinding(FootView target) {
    this(target, target);
  }

  @UiThread
  public FootView_ViewBinding(FootView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or has the wrong type; the quoted field name
    // is used in that error message.
    target.footerImageView = Utils.findRequiredViewAsType(source, R.id.footer_image_view, "field 'footerImageView'", ImageView.class);
    target.footerProgressBar = Utils.findRequiredViewAsType(source, R.id.footer_pb_view, "field 'footerProgressBar'", ProgressBar.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.footer_text_view, "field 'footerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootView target = this.target;
    // unbind works once: target is nulled first, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerImageView = null;
    target.footerProgressBar = null;
    target.footerTextView = null;
  }
}
