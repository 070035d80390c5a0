/*
 * Connects AddNoteActivity's layout to its fields and click handler. The constructor finds the
 * note field and the counter, and gives the cancel, publish and outside views each a debouncing
 * listener that forwards to onClick. unbind reverses every step, clearing fields and listeners,
 * and works only once.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class AddNoteActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so that unbind can clear the activity's fields; null after the first unbind.
   */
  private AddNoteActivity target;

  private View noteCancelView;

  private View notePublishView;

  private View layoutOutsideView;

  @UiThread
  public AddNoteActivity_ViewBinding(AddNoteActivity target){
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNoteActivity_ViewBinding(final AddNoteActivity target, View source) {
    // The base class binds its own views first, before this class adds the note views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.tvNoteCount = Utils.findRequiredViewAsType(source, R.id.tv_note_count, "field 'tvNoteCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.note_canel, "method 'onClick'");
    noteCancelView = view;
    // A debouncing listener drops a repeat click that arrives before the previous one is handled,
    // so a quick double tap on publish does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.note_fabu, "method 'onClick'");
    notePublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_outside, "method 'onClick'");
    layoutOutsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddNoteActivity target = this.target;
    // The first unbind nulls target, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNote = null;
    target.tvNoteCount = null;

    noteCancelView.setOnClickListener(null);
    noteCancelView = null;
    notePublishView.setOnClickListener(null);
    notePublishView = null;
    layoutOutsideView.setOnClickListener(null);
    layoutOutsideView = null;

    // The base class is unbound last, mirroring the order used in the constructor.
    super.unbind();
  }
}
