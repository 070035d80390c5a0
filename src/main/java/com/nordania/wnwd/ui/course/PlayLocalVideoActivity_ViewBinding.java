/*
 * Binds the views of a local-video player screen to fields of PlayLocalVideoActivity and sends
 * their clicks to its handler methods, then undoes all of it on unbind. The constructor finds each
 * view by resource id inside the source view, casts it to the declared widget type and assigns it
 * to the activity. It also keeps a private reference to every view that gets a click listener.
 * Each listener is a ButterKnife DebouncingOnClickListener that calls one activity method. unbind
 * may run once per binding: it clears the activity's fields, detaches every listener and then
 * hands over to BaseActivity_ViewBinding.
 */
package com.nordania.wnwd.ui.course;

import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseActivity_ViewBinding;

public class PlayLocalVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity so unbind can clear that same activity's fields; it is set to null
   * there, which marks the binding as released.
   */
  private PlayLocalVideoActivity target;

  /**
   * Views that received click listeners are kept here because unbind clears the activity's own
   * fields before it detaches the listeners.
   */
  private View viewSurface;

  private View viewSpeed;

  private View viewSpeed4;

  private View viewSpeed3;

  private View viewSpeed2;

  private View viewSpeed1;

  private View viewSpeed7;

  private View viewSpeed6;

  private View viewSpeed5;

  /**
   * These four views have no matching activity field, so these references are the only way unbind
   * can reach them to remove their listeners.
   */
  private View viewPauseOrPlay;

  private View viewPlayAgain;

  private View viewVideoFull;

  private View viewVideoBack;

  @UiThread
  public PlayLocalVideoActivity_ViewBinding(PlayLocalVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayLocalVideoActivity_ViewBinding(final PlayLocalVideoActivity target, View source) {
    // The base binding runs first, so fields declared on the base activity are bound before this
    // class's own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and castView throws
    // when the widget type differs; the description string names the field and method so that
    // error points to this binding.
    view = Utils.findRequiredView(source, R.id.surface_view, "field 'surfaceView' and method 'onTap'");
    target.surfaceView = Utils.castView(view, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    viewSurface = view;
    // The listener captures the final target, so it keeps the activity reachable until unbind
    // removes it; the surface click calls onTap with no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTap();
      }
    });
    // Views that only need a field and no click handler use findRequiredViewAsType, which does the
    // lookup and the cast in one call.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'titleTv'", TextView.class);
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.ll_options, "field 'llOptions'", RelativeLayout.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.btn_pause_or_play_img, "field 'playBtn'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'progressBar'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.fullImg = Utils.findRequiredViewAsType(source, R.id.video_full_img, "field 'fullImg'", ImageView.class);
    target.videoHold = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoHold'", FrameLayout.class);
    target.bgFrameLayout = Utils.findRequiredViewAsType(source, R.id.playBg, "field 'bgFrameLayout'", FrameLayout.class);
    target.gesture_iv_player_volume = Utils.findRequiredViewAsType(source, R.id.gesture_iv_player_volume, "field 'gesture_iv_player_volume'", ImageView.class);
    target.geture_tv_volume_percentage = Utils.findRequiredViewAsType(source, R.id.geture_tv_volume_percentage, "field 'geture_tv_volume_percentage'", TextView.class);
    target.gesture_volume_layout = Utils.findRequiredViewAsType(source, R.id.gesture_volume_layout, "field 'gesture_volume_layout'", RelativeLayout.class);
    target.gesture_iv_player_bright = Utils.findRequiredViewAsType(source, R.id.gesture_iv_player_bright, "field 'gesture_iv_player_bright'", ImageView.class);
    target.geture_tv_bright_percentage = Utils.findRequiredViewAsType(source, R.id.geture_tv_bright_percentage, "field 'geture_tv_bright_percentage'", TextView.class);
    target.gesture_bright_layout = Utils.findRequiredViewAsType(source, R.id.gesture_bright_layout, "field 'gesture_bright_layout'", RelativeLayout.class);
    target.gesture_iv_progress = Utils.findRequiredViewAsType(source, R.id.gesture_iv_progress, "field 'gesture_iv_progress'", ImageView.class);
    target.geture_tv_progress_time = Utils.findRequiredViewAsType(source, R.id.geture_tv_progress_time, "field 'geture_tv_progress_time'", TextView.class);
    target.gesture_progress_layout = Utils.findRequiredViewAsType(source, R.id.gesture_progress_layout, "field 'gesture_progress_layout'", RelativeLayout.class);
    // The speed button has its own handler, onSpeedClick, while the seven numbered speed buttons
    // below all share onViewClicked.
    view = Utils.findRequiredView(source, R.id.speed, "field 'speed' and method 'onSpeedClick'");
    target.speed = Utils.castView(view, R.id.speed, "field 'speed'", Button.class);
    viewSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpeedClick();
      }
    });
    // Every numbered speed button passes the clicked view v to onViewClicked, so that method has
    // to tell the seven buttons apart from v itself, for example by its id.
    view = Utils.findRequiredView(source, R.id.speed_4, "field 'speed4' and method 'onViewClicked'");
    target.speed4 = Utils.castView(view, R.id.speed_4, "field 'speed4'", Button.class);
    viewSpeed4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_3, "field 'speed3' and method 'onViewClicked'");
    target.speed3 = Utils.castView(view, R.id.speed_3, "field 'speed3'", Button.class);
    viewSpeed3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_2, "field 'speed2' and method 'onViewClicked'");
    target.speed2 = Utils.castView(view, R.id.speed_2, "field 'speed2'", Button.class);
    viewSpeed2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_1, "field 'speed1' and method 'onViewClicked'");
    target.speed1 = Utils.castView(view, R.id.speed_1, "field 'speed1'", Button.class);
    viewSpeed1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // speedHold has no click handler; it sits between speed1 and speed7 only in lookup order, and
    // each lookup is independent of the others.
    target.speedHold = Utils.findRequiredViewAsType(source, R.id.speedHold, "field 'speedHold'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.speed_7, "field 'speed7' and method 'onViewClicked'");
    target.speed7 = Utils.castView(view, R.id.speed_7, "field 'speed7'", Button.class);
    viewSpeed7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_6, "field 'speed6' and method 'onViewClicked'");
    target.speed6 = Utils.castView(view, R.id.speed_6, "field 'speed6'", Button.class);
    viewSpeed6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_5, "field 'speed5' and method 'onViewClicked'");
    target.speed5 = Utils.castView(view, R.id.speed_5, "field 'speed5'", Button.class);
    viewSpeed5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pause/play control is bound only for its click, and it passes the clicked view; the
    // playBtn image button bound earlier is a separate id.
    view = Utils.findRequiredView(source, R.id.btn_pause_or_play, "method 'onPauseOrPlayClick'");
    viewPauseOrPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPauseOrPlayClick(v);
      }
    });
    // Like the other click-only bindings, this view is looked up as a plain View with no cast, so
    // any widget type with this id satisfies it.
    view = Utils.findRequiredView(source, R.id.play_video_again, "method 'playAgain'");
    viewPlayAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_full, "method 'showFull'");
    viewVideoFull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFull();
      }
    });
    // The back control forwards the clicked view to onClick, so that handler gets v and can check
    // which view called it.
    view = Utils.findRequiredView(source, R.id.video_back, "method 'onClick'");
    viewVideoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlayLocalVideoActivity target = this.target;
    // A second call finds target already null and throws, so each binding instance can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity with no references to the views after unbind; any
    // activity code that reads them afterwards gets null.
    target.surfaceView = null;
    target.titleTv = null;
    target.llOptions = null;
    target.playBtn = null;
    target.progressBar = null;
    target.tvProgress = null;
    target.tvLoading = null;
    target.fullImg = null;
    target.videoHold = null;
    target.bgFrameLayout = null;
    target.gesture_iv_player_volume = null;
    target.geture_tv_volume_percentage = null;
    target.gesture_volume_layout = null;
    target.gesture_iv_player_bright = null;
    target.geture_tv_bright_percentage = null;
    target.gesture_bright_layout = null;
    target.gesture_iv_progress = null;
    target.geture_tv_progress_time = null;
    target.gesture_progress_layout = null;
    target.speed = null;
    target.speed4 = null;
    target.speed3 = null;
    target.speed2 = null;
    target.speed1 = null;
    target.speedHold = null;
    target.speed7 = null;
    target.speed6 = null;
    target.speed5 = null;

    // Removing each listener drops the anonymous class that holds the activity, and nulling the
    // stored view drops this binding's own reference to it.
    viewSurface.setOnClickListener(null);
    viewSurface = null;
    viewSpeed.setOnClickListener(null);
    viewSpeed = null;
    viewSpeed4.setOnClickListener(null);
    viewSpeed4 = null;
    viewSpeed3.setOnClickListener(null);
    viewSpeed3 = null;
    viewSpeed2.setOnClickListener(null);
    viewSpeed2 = null;
    viewSpeed1.setOnClickListener(null);
    viewSpeed1 = null;
    viewSpeed7.setOnClickListener(null);
    viewSpeed7 = null;
    viewSpeed6.setOnClickListener(null);
    viewSpeed6 = null;
    viewSpeed5.setOnClickListener(null);
    viewSpeed5 = null;
    viewPauseOrPlay.setOnClickListener(null);
    viewPauseOrPlay = null;
    viewPlayAgain.setOnClickListener(null);
    viewPlayAgain = null;
    viewVideoFull.setOnClickListener(null);
    viewVideoFull = null;
    viewVideoBack.setOnClickListener(null);
    viewVideoBack = null;

    // The base class is released last, after this class has cleared the fields and listeners it
    // bound.
    super.unbind();
  }
}
