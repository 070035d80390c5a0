/*
 * Connects AddQuestionActivity's annotated fields to views under a root view. Clicks on four views
 * (the limit label, the right title action, the delete button and the back layout) all go to the
 * single onViewClicked method, which has to tell them apart by view id. A view that is both a
 * field and a click target is looked up once and cast. unbind nulls the fields, detaches all four
 * listeners and then clears the superclass; a second call throws.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightGridView;

public class AddQuestionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddQuestionActivity target;

  /**
   * These four references exist only so unbind can detach each click listener.
   */
  private View tvLimitView;

  private View tvTitleRightView;

  private View btnDeleteView;

  private View classBackLayoutView;

  @UiThread
  public AddQuestionActivity_ViewBinding(AddQuestionActivity target) {
    // Searches the whole window, using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddQuestionActivity_ViewBinding(final AddQuestionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws when its id is missing from the root or the view has a different
    // type, so the layout must hold every id used here.
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", EditText.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    // The message names both the field and the method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.tv_limit, "field 'tvLimit' and method 'onViewClicked'");
    target.tvLimit = Utils.castView(view, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    tvLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Typed as the MaxHeightGridView subclass, so the view with this id must be that class or the
    // cast check throws.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MaxHeightGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    tvTitleRightView = view;
    // Debounced like the others: a second click is dropped until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTextSize = Utils.findRequiredViewAsType(source, R.id.tv_text_size, "field 'tvTextSize'", TextView.class);
    target.llLimit = Utils.findRequiredViewAsType(source, R.id.ll_limit, "field 'llLimit'", LinearLayout.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", ImageView.class);
    target.classRight = Utils.findRequiredViewAsType(source, R.id.class_right, "field 'classRight'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back layout is bound only for its click, so nothing is stored on the target.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClicked'");
    classBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddQuestionActivity target = this.target;
    // A cleared target marks the binding as spent, so unbinding again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTitle = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvLimit = null;
    target.gridView = null;
    target.tvTitleRight = null;
    target.tvTextSize = null;
    target.llLimit = null;
    target.loadingIv = null;
    target.classRight = null;
    target.llLoading = null;
    target.btnDelete = null;

    // Each listener is removed so the views no longer hold the activity through it after unbind.
    tvLimitView.setOnClickListener(null);
    tvLimitView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    classBackLayoutView.setOnClickListener(null);
    classBackLayoutView = null;

    // The superclass is cleared last, the reverse of construction, where it bound first.
    super.unbind();
  }
}
