/*
 * Connects ItemFragment's seven TextView fields and fourteen clickable views to an inflated
 * layout, and undoes this on unbind. Each clickable view gets a debounced listener that forwards
 * the clicked view to target.onViewClicked, which dispatches on the view id. Every lookup is
 * required, so a missing id or a view of the wrong type throws while the constructor runs. The
 * fields are left null after unbind, so the fragment must not touch them after that.
 */
package com.nordania.wnwd.ui.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;

public class ItemFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ItemFragment target;

  /**
   * Each clickable view is kept so that unbind can detach its listener, even for views the
   * fragment holds no field for.
   */
  private View itemFavor1View;

  private View itemWrong1View;

  private View itemFavor2View;

  private View itemWrong2View;

  private View noteView;

  private View jichuView;

  private View qianghuaView;

  private View chongciView;

  private View moniView;

  private View zhentiView;

  private View cuotiView;

  private View continueTestItemView;

  private View reportView;

  private View collectView;

  /**
   * The local view is reused as scratch for each lookup that needs both a field and a listener, or
   * only a listener.
   */
  @UiThread
  public ItemFragment_ViewBinding(final ItemFragment target, View source) {
    this.target = target;

    View view;
    target.tvItemNum = Utils.findRequiredViewAsType(source, R.id.tv_item_num, "field 'tvItemNum'", TextView.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'tvAccuracy'", TextView.class);
    // tv_item_favor1 is both a field and a click target. It is found once and then cast, and the
    // message names both uses, so an error points at the right binding.
    view = Utils.findRequiredView(source, R.id.tv_item_favor1, "field 'tvItemFavor' and method 'onViewClicked'");
    target.tvItemFavor = Utils.castView(view, R.id.tv_item_favor1, "field 'tvItemFavor'", TextView.class);
    itemFavor1View = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before doClick calls into
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_wrong1, "field 'tvItemWrong' and method 'onViewClicked'");
    target.tvItemWrong = Utils.castView(view, R.id.tv_item_wrong1, "field 'tvItemWrong'", TextView.class);
    itemWrong1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views are only read and written by the fragment, so they get no listener.
    target.continueTitleTv = Utils.findRequiredViewAsType(source, R.id.test_item_title, "field 'continueTitleTv'", TextView.class);
    target.continueTv = Utils.findRequiredViewAsType(source, R.id.continue_tv, "field 'continueTv'", TextView.class);
    // tv_item_favor2 and tv_item_wrong2 only take clicks and have no fragment field. onViewClicked
    // sends them to the same screens as their "1" counterparts.
    view = Utils.findRequiredView(source, R.id.tv_item_favor2, "method 'onViewClicked'");
    itemFavor2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_wrong2, "method 'onViewClicked'");
    itemWrong2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_note, "method 'onViewClicked'");
    noteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jichu, "method 'onViewClicked'");
    jichuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qianghua, "method 'onViewClicked'");
    qianghuaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chongci, "method 'onViewClicked'");
    chongciView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_moni, "method 'onViewClicked'");
    moniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhenti, "method 'onViewClicked'");
    zhentiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cuoti, "method 'onViewClicked'");
    cuotiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The continue view always forwards its click; onViewClicked decides whether anything happens,
    // based on hasLastTest.
    view = Utils.findRequiredView(source, R.id.continue_test_item, "method 'onViewClicked'");
    continueTestItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onViewClicked'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onViewClicked'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views that belong to a destroyed layout.
    target.tvItemNum = null;
    target.tvItemTime = null;
    target.tvAccuracy = null;
    target.tvItemFavor = null;
    target.tvItemWrong = null;
    target.continueTitleTv = null;
    target.continueTv = null;

    // Detaching each listener removes the anonymous listener's reference to the fragment, after
    // which the view reference is dropped too.
    itemFavor1View.setOnClickListener(null);
    itemFavor1View = null;
    itemWrong1View.setOnClickListener(null);
    itemWrong1View = null;
    itemFavor2View.setOnClickListener(null);
    itemFavor2View = null;
    itemWrong2View.setOnClickListener(null);
    itemWrong2View = null;
    noteView.setOnClickListener(null);
    noteView = null;
    jichuView.setOnClickListener(null);
    jichuView = null;
    qianghuaView.setOnClickListener(null);
    qianghuaView = null;
    chongciView.setOnClickListener(null);
    chongciView = null;
    moniView.setOnClickListener(null);
    moniView = null;
    zhentiView.setOnClickListener(null);
    zhentiView = null;
    cuotiView.setOnClickListener(null);
    cuotiView = null;
    continueTestItemView.setOnClickListener(null);
    continueTestItemView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    collectView.setOnClickListener(null);
    collectView = null;
  }
}
