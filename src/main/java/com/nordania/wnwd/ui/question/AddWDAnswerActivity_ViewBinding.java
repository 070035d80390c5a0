/*
 * Binds the activity's annotated views and click handlers. The constructor looks up each required
 * view in the given root, assigns it into the activity's fields, and routes both clickable views
 * to onViewClick through debouncing listeners. unbind clears the fields and listeners, and a
 * second call throws.
 */
package com.nordania.wnwd.ui.question;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class AddWDAnswerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddWDAnswerActivity target;

  private View view2131296391;

  private View view2131296857;

  @UiThread
  public AddWDAnswerActivity_ViewBinding(AddWDAnswerActivity target) {
    // Uses the window's decor view as the root, so every bound id is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWDAnswerActivity_ViewBinding(AddWDAnswerActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    target.tvTextSize = Utils.findRequiredViewAsType(source, R.id.tv_text_size, "field 'tvTextSize'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", RelativeLayout.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClick'");
    // The view is kept so that unbind can detach its listener.
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_right, "method 'onViewClick'");
    view2131296857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddWDAnswerActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.rv_image = null;
    target.tvTextSize = null;
    target.llLoading = null;
    target.loadingIv = null;

    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296857.setOnClickListener(null);
    view2131296857 = null;

    super.unbind();
  }
}
