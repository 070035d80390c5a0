/*
 * Connects the media player screen's layout to a MediaPlayerActivity: the two-argument constructor
 * looks up each view by resource id, stores it in the activity's field with the declared type, and
 * attaches click listeners that forward to the activity's handler methods. The binding keeps its
 * own reference to every view that got a listener, so unbind can later detach those listeners even
 * for views the activity holds no field for. Construction must come first, and unbind may run only
 * once afterwards, because it clears target and a second call throws. Work shared with the base
 * type is delegated to BaseActivity_ViewBinding at the start of construction and the end of
 * unbinding.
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

/**
 * Holds the activity only between construction and unbind; the target field doubles as the "still
 * bound" flag.
 */
public class MediaPlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null while bound; unbind sets it to null before clearing anything, which is what makes a
     * repeated unbind fail fast.
     */
    private MediaPlayerActivity target;
    /**
     * Each viewXxx field keeps the exact View that received a click listener, independent of the
     * activity's fields, so unbind can reach views such as btn_pause_or_play, video_back and
     * video_full that have no activity field at all.
     */
    private View viewSurfaceView;
    private View viewSpeed;
    private View viewSpeed4;
    private View viewSpeed3;
    private View viewSpeed2;
    private View viewSpeed1;
    private View viewSpeed7;
    private View viewSpeed6;
    private View viewSpeed5;
    private View viewKps7;
    private View viewKps6;
    private View viewKps5;
    private View viewKps4;
    private View viewKps3;
    private View viewKps2;
    private View viewKps1;
    private View viewKps;
    private View viewIvVideoBg;
    private View viewPlayVideoAgain;
    private View viewPauseOrPlay;
    private View viewVideoBack;
    private View viewVideoFull;

    @UiThread
    public MediaPlayerActivity_ViewBinding(MediaPlayerActivity mediaPlayerActivity) {
        // Uses the window's decor view as the search root, so every id below is looked up across
        // the whole window content rather than a sub-tree; the activity's content view must
        // already be set, or the required lookups throw.
        this(mediaPlayerActivity, mediaPlayerActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // Reads target into a local first so the activity's fields can still be cleared after
        // target itself is nulled.
        MediaPlayerActivity mediaPlayerActivity = this.target;
        if (mediaPlayerActivity == null) {
            // Reached on a second unbind, since the first one left target null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the field clearing so that even if a later step throws, the binding is
        // already marked as released.
        this.target = null;
        // Clearing each bound field stops the activity from holding views after unbinding; any
        // handler that runs later and touches one of these fields will see null.
        mediaPlayerActivity.surfaceView = null;
        mediaPlayerActivity.titleTv = null;
        mediaPlayerActivity.llOptions = null;
        mediaPlayerActivity.playBtn = null;
        mediaPlayerActivity.progressBar = null;
        mediaPlayerActivity.tvProgress = null;
        mediaPlayerActivity.tvLoading = null;
        mediaPlayerActivity.fullImg = null;
        mediaPlayerActivity.videoHold = null;
        mediaPlayerActivity.bgFrameLayout = null;
        mediaPlayerActivity.gesture_iv_player_volume = null;
        mediaPlayerActivity.geture_tv_volume_percentage = null;
        mediaPlayerActivity.gesture_volume_layout = null;
        mediaPlayerActivity.gesture_iv_player_bright = null;
        mediaPlayerActivity.geture_tv_bright_percentage = null;
        mediaPlayerActivity.gesture_bright_layout = null;
        mediaPlayerActivity.gesture_iv_progress = null;
        mediaPlayerActivity.geture_tv_progress_time = null;
        mediaPlayerActivity.gesture_progress_layout = null;
        mediaPlayerActivity.speed = null;
        mediaPlayerActivity.speed4 = null;
        mediaPlayerActivity.speed3 = null;
        mediaPlayerActivity.speed2 = null;
        mediaPlayerActivity.speed1 = null;
        mediaPlayerActivity.speedHold = null;
        mediaPlayerActivity.speed7 = null;
        mediaPlayerActivity.speed6 = null;
        mediaPlayerActivity.speed5 = null;
        mediaPlayerActivity.control = null;
        mediaPlayerActivity.kps7 = null;
        mediaPlayerActivity.kps6 = null;
        mediaPlayerActivity.kps5 = null;
        mediaPlayerActivity.kps4 = null;
        mediaPlayerActivity.kps3 = null;
        mediaPlayerActivity.kps2 = null;
        mediaPlayerActivity.kps1 = null;
        mediaPlayerActivity.kpsHold = null;
        mediaPlayerActivity.kpsSwitch = null;
        mediaPlayerActivity.iv_video_bg = null;
        mediaPlayerActivity.playVideoAgain = null;
        mediaPlayerActivity.courseStudyLayout = null;
        mediaPlayerActivity.activitySkin = null;
        // Each listener is removed before the reference is dropped: the anonymous listeners
        // capture the activity, so a view that outlives the binding would otherwise keep the
        // activity reachable and could still call its handlers.
        this.viewSurfaceView.setOnClickListener(null);
        this.viewSurfaceView = null;
        this.viewSpeed.setOnClickListener(null);
        this.viewSpeed = null;
        this.viewSpeed4.setOnClickListener(null);
        this.viewSpeed4 = null;
        this.viewSpeed3.setOnClickListener(null);
        this.viewSpeed3 = null;
        this.viewSpeed2.setOnClickListener(null);
        this.viewSpeed2 = null;
        this.viewSpeed1.setOnClickListener(null);
        this.viewSpeed1 = null;
        this.viewSpeed7.setOnClickListener(null);
        this.viewSpeed7 = null;
        this.viewSpeed6.setOnClickListener(null);
        this.viewSpeed6 = null;
        this.viewSpeed5.setOnClickListener(null);
        this.viewSpeed5 = null;
        this.viewKps7.setOnClickListener(null);
        this.viewKps7 = null;
        this.viewKps6.setOnClickListener(null);
        this.viewKps6 = null;
        this.viewKps5.setOnClickListener(null);
        this.viewKps5 = null;
        this.viewKps4.setOnClickListener(null);
        this.viewKps4 = null;
        this.viewKps3.setOnClickListener(null);
        this.viewKps3 = null;
        this.viewKps2.setOnClickListener(null);
        this.viewKps2 = null;
        this.viewKps1.setOnClickListener(null);
        this.viewKps1 = null;
        this.viewKps.setOnClickListener(null);
        this.viewKps = null;
        this.viewIvVideoBg.setOnClickListener(null);
        this.viewIvVideoBg = null;
        this.viewPlayVideoAgain.setOnClickListener(null);
        this.viewPlayVideoAgain = null;
        this.viewPauseOrPlay.setOnClickListener(null);
        this.viewPauseOrPlay = null;
        this.viewVideoBack.setOnClickListener(null);
        this.viewVideoBack = null;
        this.viewVideoFull.setOnClickListener(null);
        this.viewVideoFull = null;
        // Runs last so the base type releases its own bindings only after this type's fields and
        // listeners are gone.
        super.unbind();
    }

    @UiThread
    public MediaPlayerActivity_ViewBinding(final MediaPlayerActivity mediaPlayerActivity, View view) {
        // The base type binds its own views from the same root before this type starts; if any
        // base lookup throws, nothing here runs.
        super(mediaPlayerActivity, view);
        // Set before any lookup, so if a required view is missing and an exception escapes
        // partway, fields already assigned on the activity stay set while the binding is never
        // returned.
        this.target = mediaPlayerActivity;
        // findRequiredView throws IllegalStateException when the id is absent from the root; the
        // description string goes into that message, naming both the field and the handler that
        // needed the view.
        View view2 = Utils.findRequiredView(view, R.id.surface_view, "field 'surfaceView' and method 'onTap'");
        // castView checks the found view against SurfaceView and throws with the field description
        // on a mismatch, so a layout change of the element's type fails here rather than at first
        // use.
        mediaPlayerActivity.surfaceView = Utils.castView(view2, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        this.viewSurfaceView = view2;
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still being handled, so a fast double tap on any of these controls reaches the activity
        // once.
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                // Same handler as iv_video_bg below, so taps on the video surface and on its
                // background image both go through onTap with the tapped view.
                mediaPlayerActivity.onTap(view);
            }
        });
        // Views with no click handler are fetched and cast in one step and are not remembered by
        // the binding, since unbind has no listener to remove from them.
        mediaPlayerActivity.titleTv = Utils.findRequiredViewAsType(view, R.id.video_title, "field 'titleTv'", TextView.class);
        mediaPlayerActivity.llOptions = Utils.findRequiredViewAsType(view, R.id.ll_options, "field 'llOptions'", RelativeLayout.class);
        mediaPlayerActivity.playBtn = Utils.findRequiredViewAsType(view, R.id.btn_pause_or_play_img, "field 'playBtn'", ImageButton.class);
        mediaPlayerActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.video_progress, "field 'progressBar'", SeekBar.class);
        mediaPlayerActivity.tvProgress = Utils.findRequiredViewAsType(view, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        mediaPlayerActivity.tvLoading = Utils.findRequiredViewAsType(view, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        mediaPlayerActivity.fullImg = Utils.findRequiredViewAsType(view, R.id.video_full_img, "field 'fullImg'", ImageView.class);
        // The id video is bound to the field videoHold, and playBg to bgFrameLayout; the field
        // names do not follow the ids.
        mediaPlayerActivity.videoHold = Utils.findRequiredViewAsType(view, R.id.video, "field 'videoHold'", FrameLayout.class);
        mediaPlayerActivity.bgFrameLayout = Utils.findRequiredViewAsType(view, R.id.playBg, "field 'bgFrameLayout'", FrameLayout.class);
        mediaPlayerActivity.gesture_iv_player_volume = Utils.findRequiredViewAsType(view, R.id.gesture_iv_player_volume, "field 'gesture_iv_player_volume'", ImageView.class);
        mediaPlayerActivity.geture_tv_volume_percentage = Utils.findRequiredViewAsType(view, R.id.geture_tv_volume_percentage, "field 'geture_tv_volume_percentage'", TextView.class);
        mediaPlayerActivity.gesture_volume_layout = Utils.findRequiredViewAsType(view, R.id.gesture_volume_layout, "field 'gesture_volume_layout'", RelativeLayout.class);
        mediaPlayerActivity.gesture_iv_player_bright = Utils.findRequiredViewAsType(view, R.id.gesture_iv_player_bright, "field 'gesture_iv_player_bright'", ImageView.class);
        mediaPlayerActivity.geture_tv_bright_percentage = Utils.findRequiredViewAsType(view, R.id.geture_tv_bright_percentage, "field 'geture_tv_bright_percentage'", TextView.class);
        mediaPlayerActivity.gesture_bright_layout = Utils.findRequiredViewAsType(view, R.id.gesture_bright_layout, "field 'gesture_bright_layout'", RelativeLayout.class);
        mediaPlayerActivity.gesture_iv_progress = Utils.findRequiredViewAsType(view, R.id.gesture_iv_progress, "field 'gesture_iv_progress'", ImageView.class);
        mediaPlayerActivity.geture_tv_progress_time = Utils.findRequiredViewAsType(view, R.id.geture_tv_progress_time, "field 'geture_tv_progress_time'", TextView.class);
        mediaPlayerActivity.gesture_progress_layout = Utils.findRequiredViewAsType(view, R.id.gesture_progress_layout, "field 'gesture_progress_layout'", RelativeLayout.class);
        // The main speed button calls onSpeedClick with no argument, while the numbered speed
        // buttons below all pass their view to one shared handler.
        view2 = Utils.findRequiredView(view, R.id.speed, "field 'speed' and method 'onSpeedClick'");
        mediaPlayerActivity.speed = Utils.castView(view2, R.id.speed, "field 'speed'", Button.class);
        this.viewSpeed = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onSpeedClick();
            }
        });
        // speed_1 to speed_7 all route to onViewClicked(view); the handler gets the clicked view
        // and must tell them apart by it, for example by id, since they share one method.
        view2 = Utils.findRequiredView(view, R.id.speed_4, "field 'speed4' and method 'onViewClicked'");
        mediaPlayerActivity.speed4 = Utils.castView(view2, R.id.speed_4, "field 'speed4'", Button.class);
        this.viewSpeed4 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.speed_3, "field 'speed3' and method 'onViewClicked'");
        mediaPlayerActivity.speed3 = Utils.castView(view2, R.id.speed_3, "field 'speed3'", Button.class);
        this.viewSpeed3 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.speed_2, "field 'speed2' and method 'onViewClicked'");
        mediaPlayerActivity.speed2 = Utils.castView(view2, R.id.speed_2, "field 'speed2'", Button.class);
        this.viewSpeed2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.speed_1, "field 'speed1' and method 'onViewClicked'");
        mediaPlayerActivity.speed1 = Utils.castView(view2, R.id.speed_1, "field 'speed1'", Button.class);
        this.viewSpeed1 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onViewClicked(view);
            }
        });
        // speedHold is bound between speed_1 and speed_7; the lookup order only decides which
        // missing view is reported first, not how the bindings behave.
        mediaPlayerActivity.speedHold = Utils.findRequiredViewAsType(view, R.id.speedHold, "field 'speedHold'", LinearLayout.class);
        view2 = Utils.findRequiredView(view, R.id.speed_7, "field 'speed7' and method 'onViewClicked'");
        mediaPlayerActivity.speed7 = Utils.castView(view2, R.id.speed_7, "field 'speed7'", Button.class);
        this.viewSpeed7 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.speed_6, "field 'speed6' and method 'onViewClicked'");
        mediaPlayerActivity.speed6 = Utils.castView(view2, R.id.speed_6, "field 'speed6'", Button.class);
        this.viewSpeed6 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.speed_5, "field 'speed5' and method 'onViewClicked'");
        mediaPlayerActivity.speed5 = Utils.castView(view2, R.id.speed_5, "field 'speed5'", Button.class);
        this.viewSpeed5 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onViewClicked(view);
            }
        });
        // control has no listener, so it is not kept in a viewXxx field.
        mediaPlayerActivity.control = Utils.findRequiredViewAsType(view, R.id.control, "field 'control'", RelativeLayout.class);
        // kps_1 to kps_7 all call kpsLow(view) with the clicked view, the same pattern as the
        // numbered speed buttons.
        view2 = Utils.findRequiredView(view, R.id.kps_7, "field 'kps7' and method 'kpsLow'");
        mediaPlayerActivity.kps7 = Utils.castView(view2, R.id.kps_7, "field 'kps7'", Button.class);
        this.viewKps7 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.kpsLow(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.kps_6, "field 'kps6' and method 'kpsLow'");
        mediaPlayerActivity.kps6 = Utils.castView(view2, R.id.kps_6, "field 'kps6'", Button.class);
        this.viewKps6 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.kpsLow(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.kps_5, "field 'kps5' and method 'kpsLow'");
        mediaPlayerActivity.kps5 = Utils.castView(view2, R.id.kps_5, "field 'kps5'", Button.class);
        this.viewKps5 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.kpsLow(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.kps_4, "field 'kps4' and method 'kpsLow'");
        mediaPlayerActivity.kps4 = Utils.castView(view2, R.id.kps_4, "field 'kps4'", Button.class);
        this.viewKps4 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.kpsLow(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.kps_3, "field 'kps3' and method 'kpsLow'");
        mediaPlayerActivity.kps3 = Utils.castView(view2, R.id.kps_3, "field 'kps3'", Button.class);
        this.viewKps3 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.kpsLow(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.kps_2, "field 'kps2' and method 'kpsLow'");
        mediaPlayerActivity.kps2 = Utils.castView(view2, R.id.kps_2, "field 'kps2'", Button.class);
        this.viewKps2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.kpsLow(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.kps_1, "field 'kps1' and method 'kpsLow'");
        mediaPlayerActivity.kps1 = Utils.castView(view2, R.id.kps_1, "field 'kps1'", Button.class);
        this.viewKps1 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.kpsLow(view);
            }
        });
        // kpsHold and speedHold are plain LinearLayout fields with no click handling here.
        mediaPlayerActivity.kpsHold = Utils.findRequiredViewAsType(view, R.id.kpsHold, "field 'kpsHold'", LinearLayout.class);
        // The id kps is bound to the field kpsSwitch, and its click calls kpsChange with no
        // argument.
        view2 = Utils.findRequiredView(view, R.id.kps, "field 'kpsSwitch' and method 'kpsChange'");
        mediaPlayerActivity.kpsSwitch = Utils.castView(view2, R.id.kps, "field 'kpsSwitch'", Button.class);
        this.viewKps = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.kpsChange();
            }
        });
        // A second route into onTap; both routes pass the tapped view, so onTap can tell which one
        // fired.
        view2 = Utils.findRequiredView(view, R.id.iv_video_bg, "field 'iv_video_bg' and method 'onTap'");
        mediaPlayerActivity.iv_video_bg = Utils.castView(view2, R.id.iv_video_bg, "field 'iv_video_bg'", ImageView.class);
        this.viewIvVideoBg = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onTap(view);
            }
        });
        // playVideoAgain is a LinearLayout, not a button; its click still goes through the
        // debouncing listener to playAgain.
        view2 = Utils.findRequiredView(view, R.id.play_video_again, "field 'playVideoAgain' and method 'playAgain'");
        mediaPlayerActivity.playVideoAgain = Utils.castView(view2, R.id.play_video_again, "field 'playVideoAgain'", LinearLayout.class);
        this.viewPlayVideoAgain = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.playAgain();
            }
        });
        // courseStudyLayout and activitySkin are looked up after the click bindings above, so a
        // missing view earlier in the sequence keeps them unassigned.
        mediaPlayerActivity.courseStudyLayout = Utils.findRequiredViewAsType(view, R.id.course_study_layout, "field 'courseStudyLayout'", LinearLayout.class);
        mediaPlayerActivity.activitySkin = Utils.findRequiredViewAsType(view, R.id.activity_skin, "field 'activitySkin'", RelativeLayout.class);
        // The pause/play button gets only a listener and no activity field; the activity instead
        // holds btn_pause_or_play_img as playBtn, a separate view.
        view2 = Utils.findRequiredView(view, R.id.btn_pause_or_play, "method 'onPauseOrPlayClick'");
        this.viewPauseOrPlay = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onPauseOrPlayClick(view);
            }
        });
        // Back gets only a listener; it forwards the view to the activity's general onClick
        // method.
        view2 = Utils.findRequiredView(view, R.id.video_back, "method 'onClick'");
        this.viewVideoBack = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.onClick(view);
            }
        });
        // video_full gets only a listener calling showFull, while the image inside it,
        // video_full_img, is the field fullImg bound earlier.
        view2 = Utils.findRequiredView(view, R.id.video_full, "method 'showFull'");
        this.viewVideoFull = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                mediaPlayerActivity.showFull();
            }
        });
    }

}
