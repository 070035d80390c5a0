/*
 * Connects BKClassDetailActivity's annotated view fields and click handler to views found under a
 * source view, which is the activity's decor view when no source is given. Each required lookup
 * fails with the quoted description if the id is missing or the view has the wrong type. The
 * change-name, leave and back views all forward clicks to the one onClick through debouncing
 * listeners and are kept in fields so unbind can detach them. unbind clears the activity's fields
 * and these listeners before the base binding's, and a second call throws.
 */
package com.nordania.wnwd.ui.courseclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class BKClassDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BKClassDetailActivity target;

  private View backView;

  private View removeClassView;

  private View changeNameView;

  @UiThread
  public BKClassDetailActivity_ViewBinding(BKClassDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BKClassDetailActivity_ViewBinding(final BKClassDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.classId = Utils.findRequiredViewAsType(source, R.id.class_id, "field 'classId'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.class_teacher_name, "field 'teacherName'", TextView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.line, "field 'lineTv'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.class_change_user_name, "field 'tvUserName'", TextView.class);
    // A single lookup serves both the field and the click listener, so the row's view is found
    // once and stored as changeNameView.
    view = Utils.findRequiredView(source, R.id.change_name, "field 'changeNameLayout' and method 'onClick'");
    target.changeNameLayout = Utils.castView(view, R.id.change_name, "field 'changeNameLayout'", LinearLayout.class);
    changeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activeImg = Utils.findRequiredViewAsType(source, R.id.active_img, "field 'activeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_class_in, "field 'remomeClass' and method 'onClick'");
    target.remomeClass = Utils.castView(view, R.id.remove_class_in, "field 'remomeClass'", TextView.class);
    removeClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", TextView.class);
    // The back layout has a click handler but no field in the activity, so it is found without a
    // cast.
    view = Utils.findRequiredView(source, R.id.class_back_layout, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BKClassDetailActivity target = this.target;
    // A null target means unbind already ran, and repeating it is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classId = null;
    target.teacherName = null;
    target.lineTv = null;
    target.tvUserName = null;
    target.changeNameLayout = null;
    target.activeImg = null;
    target.remomeClass = null;
    target.classTitle = null;

    changeNameView.setOnClickListener(null);
    changeNameView = null;
    removeClassView.setOnClickListener(null);
    removeClassView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
