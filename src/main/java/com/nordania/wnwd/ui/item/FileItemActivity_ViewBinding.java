/*
 * Binds a FileItemActivity's web view, load-failure layout and retry view to views found by id in
 * a source view, and releases them again. The one-argument constructor uses the window's decor
 * view as that source. The two-argument constructor sends a debounced click on the retry view to
 * the activity's onClick. unbind clears what this class set and then hands over to the base
 * binding's unbind.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class FileItemActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FileItemActivity target;

  private View tryAgainView;

  @UiThread
  public FileItemActivity_ViewBinding(FileItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    FileItemActivity target = this.target;
    // A second unbind throws, because target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.llLoadFail = null;

    // Removing the listener drops the anonymous listener, and with it its reference to the
    // activity.
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;

    super.unbind();
  }

  @UiThread
  public FileItemActivity_ViewBinding(final FileItemActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.answer_file_webview, "field 'webView'", WebView.class);
    target.llLoadFail = Utils.findRequiredViewAsType(source, R.id.webview_load_failure, "field 'llLoadFail'", LinearLayout.class);
    tryAgainView = Utils.findRequiredView(source, R.id.tyr_again, "method 'onClick'");
    tryAgainView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }
}
