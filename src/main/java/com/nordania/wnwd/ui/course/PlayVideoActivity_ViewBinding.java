/*
 * Wires the video playback screen's layout to a PlayVideoActivity. The constructor looks up each
 * required view by resource id and stores typed references in the activity's fields. It also
 * attaches debounced click listeners that forward taps to the activity's handler methods. Every
 * view that gets a listener is also kept in this object's own View fields, so unbind can detach
 * the listeners later. unbind reverses the work in a fixed order: it clears the activity's view
 * fields, removes every listener this class set, then hands off to the base binding. Construct
 * once on the UI thread after the content view exists, and call unbind at most once.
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
import com.nordania.wnwd.widget.PinnedSectionListView;

/**
 * Extends the base activity binding, so the base class's views are bound before this class's and
 * released after them.
 */
public class PlayVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity being bound. It is set in the constructor and nulled by unbind, which uses the null
     * value to detect a second unbind call.
     */
    private PlayVideoActivity target;
    /**
     * Each View field below holds a view that received a click listener in the constructor, kept
     * so unbind can detach that listener. Views bound without a listener are stored only on the
     * activity and not kept here.
     */
    private View viewSurface;
    private View viewPauseOrPlay;
    private View viewKps;
    private View viewKps1;
    private View viewKps2;
    private View viewKps3;
    private View viewKps4;
    private View viewKps5;
    private View viewKps6;
    private View viewKps7;
    private View viewCancelStudy;
    private View viewContinueStudy;
    private View viewSpeed;
    private View viewSpeed4;
    private View viewSpeed3;
    private View viewSpeed2;
    private View viewSpeed1;
    private View viewSpeed7;
    private View viewSpeed6;
    private View viewSpeed5;
    private View viewPlayAgain;
    private View viewNetworkContinue;
    private View viewPlayNext;
    private View viewBgBack;
    private View viewVideoFull;
    private View viewCourseDetailAdd;
    private View viewVideoShare;
    private View viewVideoBack;

    /**
     * Convenience form for an activity. It uses the window's decor view as the root to search, so
     * the activity's content view must already be set or the first required lookup throws.
     */
    @UiThread
    public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Main constructor; source is the root the ids are searched under. Every lookup is required,
     * so a missing id or a view of the wrong class throws, with the quoted field or method
     * description in the message, rather than leaving a null field.
     */
    @UiThread
    public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
        // Base bindings run first, so the views the base class binds are in place before this
        // class touches the layout.
        super(target, source);

        // Kept only for unbind. The listeners below capture the target parameter directly instead
        // of reading this field.
        this.target = target;

        // Fields without a click handler use a single call that both finds the view and checks its
        // class against the field's type.
        target.noneTv = Utils.findRequiredViewAsType(source, R.id.video_course_menu_none, "field 'noneTv'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PinnedSectionListView.class);
        // For views that are both a field and a click source, the view is fetched once as a plain
        // View and then cast into the typed field. The same View instance gets the listener, and
        // the description names both the field and the handler so a failed lookup points at both.
        viewSurface = Utils.findRequiredView(source, R.id.surface_view, "field 'surfaceView' and method 'onTap'");
        target.surfaceView = Utils.castView(viewSurface, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        // DebouncingOnClickListener drops a click that arrives right after another debounced
        // click, on this or any other debounced view, until the main thread re-enables clicks. A
        // fast double tap therefore runs the handler once.
        viewSurface.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A tap on the video surface goes to onTap, which takes no view argument.
                target.onTap();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'titleTv'", TextView.class);
        target.llOptions = Utils.findRequiredViewAsType(source, R.id.ll_options, "field 'llOptions'", RelativeLayout.class);
        // Play/pause button; unlike the surface tap, its handler receives the clicked view.
        viewPauseOrPlay = Utils.findRequiredView(source, R.id.btn_pause_or_play, "field 'playBtn' and method 'onPauseOrPlayClick'");
        target.playBtn = Utils.castView(viewPauseOrPlay, R.id.btn_pause_or_play, "field 'playBtn'", ImageButton.class);
        viewPauseOrPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPauseOrPlayClick(v);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'progressBar'", SeekBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        // The kps switch button has its own handler. The seven numbered kps buttons that follow
        // all call kpsLow with the clicked view, so the view passed in is the only thing that
        // tells them apart.
        viewKps = Utils.findRequiredView(source, R.id.kps, "field 'kpsSwitch' and method 'kpsChange'");
        target.kpsSwitch = Utils.castView(viewKps, R.id.kps, "field 'kpsSwitch'", Button.class);
        viewKps.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kpsChange();
            }
        });
        // First of seven kps buttons sharing kpsLow. Adding another needs a new id, a field on the
        // activity, a View field here, the same listener block, and matching cleanup lines in
        // unbind.
        viewKps1 = Utils.findRequiredView(source, R.id.kps_1, "field 'kps1' and method 'kpsLow'");
        target.kps1 = Utils.castView(viewKps1, R.id.kps_1, "field 'kps1'", Button.class);
        viewKps1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kpsLow(v);
            }
        });
        viewKps2 = Utils.findRequiredView(source, R.id.kps_2, "field 'kps2' and method 'kpsLow'");
        target.kps2 = Utils.castView(viewKps2, R.id.kps_2, "field 'kps2'", Button.class);
        viewKps2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kpsLow(v);
            }
        });
        viewKps3 = Utils.findRequiredView(source, R.id.kps_3, "field 'kps3' and method 'kpsLow'");
        target.kps3 = Utils.castView(viewKps3, R.id.kps_3, "field 'kps3'", Button.class);
        viewKps3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kpsLow(v);
            }
        });
        viewKps4 = Utils.findRequiredView(source, R.id.kps_4, "field 'kps4' and method 'kpsLow'");
        target.kps4 = Utils.castView(viewKps4, R.id.kps_4, "field 'kps4'", Button.class);
        viewKps4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kpsLow(v);
            }
        });
        viewKps5 = Utils.findRequiredView(source, R.id.kps_5, "field 'kps5' and method 'kpsLow'");
        target.kps5 = Utils.castView(viewKps5, R.id.kps_5, "field 'kps5'", Button.class);
        viewKps5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kpsLow(v);
            }
        });
        viewKps6 = Utils.findRequiredView(source, R.id.kps_6, "field 'kps6' and method 'kpsLow'");
        target.kps6 = Utils.castView(viewKps6, R.id.kps_6, "field 'kps6'", Button.class);
        viewKps6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kpsLow(v);
            }
        });
        viewKps7 = Utils.findRequiredView(source, R.id.kps_7, "field 'kps7' and method 'kpsLow'");
        target.kps7 = Utils.castView(viewKps7, R.id.kps_7, "field 'kps7'", Button.class);
        viewKps7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kpsLow(v);
            }
        });
        // The views from here down to the continue-study view are bound without listeners. Only
        // the activity holds them, so unbind just nulls those fields.
        target.kpsHold = Utils.findRequiredViewAsType(source, R.id.kpsHold, "field 'kpsHold'", LinearLayout.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        target.fullImg = Utils.findRequiredViewAsType(source, R.id.video_full_img, "field 'fullImg'", ImageView.class);
        target.firstPlayBg = Utils.findRequiredViewAsType(source, R.id.playBg, "field 'firstPlayBg'", FrameLayout.class);
        target.courseStudyLayout = Utils.findRequiredViewAsType(source, R.id.course_study_layout, "field 'courseStudyLayout'", LinearLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
        target.videoHold = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoHold'", FrameLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'content'", LinearLayout.class);
        target.lastCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_son_title, "field 'lastCourseTitle'", TextView.class);
        target.loadingTv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loadingTv'", TextView.class);
        // The continue-study view is stored as firstStudy and its click calls firstPlay, so the
        // field name, the layout id and the handler name all differ. Search by id when tracing it.
        viewContinueStudy = Utils.findRequiredView(source, R.id.course_continue_study, "field 'firstStudy' and method 'firstPlay'");
        target.firstStudy = Utils.castView(viewContinueStudy, R.id.course_continue_study, "field 'firstStudy'", TextView.class);
        viewContinueStudy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.firstPlay();
            }
        });
        // Gesture overlay views for volume, brightness and progress, each group being an icon, a
        // text view and a container. The geture spellings are the activity's actual field names
        // and must match exactly.
        target.gesture_iv_player_volume = Utils.findRequiredViewAsType(source, R.id.gesture_iv_player_volume, "field 'gesture_iv_player_volume'", ImageView.class);
        target.geture_tv_volume_percentage = Utils.findRequiredViewAsType(source, R.id.geture_tv_volume_percentage, "field 'geture_tv_volume_percentage'", TextView.class);
        target.gesture_volume_layout = Utils.findRequiredViewAsType(source, R.id.gesture_volume_layout, "field 'gesture_volume_layout'", RelativeLayout.class);
        target.gesture_iv_player_bright = Utils.findRequiredViewAsType(source, R.id.gesture_iv_player_bright, "field 'gesture_iv_player_bright'", ImageView.class);
        target.geture_tv_bright_percentage = Utils.findRequiredViewAsType(source, R.id.geture_tv_bright_percentage, "field 'geture_tv_bright_percentage'", TextView.class);
        target.gesture_bright_layout = Utils.findRequiredViewAsType(source, R.id.gesture_bright_layout, "field 'gesture_bright_layout'", RelativeLayout.class);
        target.gesture_iv_progress = Utils.findRequiredViewAsType(source, R.id.gesture_iv_progress, "field 'gesture_iv_progress'", ImageView.class);
        target.geture_tv_progress_time = Utils.findRequiredViewAsType(source, R.id.geture_tv_progress_time, "field 'geture_tv_progress_time'", TextView.class);
        target.gesture_progress_layout = Utils.findRequiredViewAsType(source, R.id.gesture_progress_layout, "field 'gesture_progress_layout'", RelativeLayout.class);
        // The network tip container and its text view are display-only here; the tip's continue
        // view is bound further down with a listener.
        target.networkTip = Utils.findRequiredViewAsType(source, R.id.network_tip, "field 'networkTip'", FrameLayout.class);
        target.networkClickPosition = Utils.findRequiredViewAsType(source, R.id.network_click_position, "field 'networkClickPosition'", TextView.class);
        // The cancel-study view calls the no-argument onViewClicked2, a handler separate from the
        // onViewClicked overloads used by the speed and network views.
        viewCancelStudy = Utils.findRequiredView(source, R.id.course_cancel_study, "field 'courseCancelStudy' and method 'onViewClicked2'");
        target.courseCancelStudy = Utils.castView(viewCancelStudy, R.id.course_cancel_study, "field 'courseCancelStudy'", TextView.class);
        viewCancelStudy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2();
            }
        });
        // The speed toggle has its own handler, and the seven numbered speed buttons all call
        // onViewClicked with the clicked view. They are bound in the order 4, 3, 2, 1, then 7, 6,
        // 5; each is an independent lookup, so the order has no effect on behaviour.
        viewSpeed = Utils.findRequiredView(source, R.id.speed, "field 'speed' and method 'onSpeedClick'");
        target.speed = Utils.castView(viewSpeed, R.id.speed, "field 'speed'", Button.class);
        viewSpeed.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSpeedClick();
            }
        });
        viewSpeed4 = Utils.findRequiredView(source, R.id.speed_4, "field 'speed4' and method 'onViewClicked'");
        target.speed4 = Utils.castView(viewSpeed4, R.id.speed_4, "field 'speed4'", Button.class);
        viewSpeed4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewSpeed3 = Utils.findRequiredView(source, R.id.speed_3, "field 'speed3' and method 'onViewClicked'");
        target.speed3 = Utils.castView(viewSpeed3, R.id.speed_3, "field 'speed3'", Button.class);
        viewSpeed3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewSpeed2 = Utils.findRequiredView(source, R.id.speed_2, "field 'speed2' and method 'onViewClicked'");
        target.speed2 = Utils.castView(viewSpeed2, R.id.speed_2, "field 'speed2'", Button.class);
        viewSpeed2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewSpeed1 = Utils.findRequiredView(source, R.id.speed_1, "field 'speed1' and method 'onViewClicked'");
        target.speed1 = Utils.castView(viewSpeed1, R.id.speed_1, "field 'speed1'", Button.class);
        viewSpeed1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The speed button container is bound between the speed buttons and has no listener.
        target.speedHold = Utils.findRequiredViewAsType(source, R.id.speedHold, "field 'speedHold'", LinearLayout.class);
        // Network continue uses the no-argument onViewClicked overload, unlike the speed buttons,
        // which pass their view. Its handler therefore gets no reference to the tapped view.
        viewNetworkContinue = Utils.findRequiredView(source, R.id.network_continue, "field 'networkContinue' and method 'onViewClicked'");
        target.networkContinue = Utils.castView(viewNetworkContinue, R.id.network_continue, "field 'networkContinue'", TextView.class);
        viewNetworkContinue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        viewSpeed7 = Utils.findRequiredView(source, R.id.speed_7, "field 'speed7' and method 'onViewClicked'");
        target.speed7 = Utils.castView(viewSpeed7, R.id.speed_7, "field 'speed7'", Button.class);
        viewSpeed7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewSpeed6 = Utils.findRequiredView(source, R.id.speed_6, "field 'speed6' and method 'onViewClicked'");
        target.speed6 = Utils.castView(viewSpeed6, R.id.speed_6, "field 'speed6'", Button.class);
        viewSpeed6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewSpeed5 = Utils.findRequiredView(source, R.id.speed_5, "field 'speed5' and method 'onViewClicked'");
        target.speed5 = Utils.castView(viewSpeed5, R.id.speed_5, "field 'speed5'", Button.class);
        viewSpeed5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Replay and next both call playAgainOrNext with the clicked view, so that view is the
        // only thing that separates the two taps.
        viewPlayAgain = Utils.findRequiredView(source, R.id.tv_play_video_again, "field 'tvPlayVideoAgain' and method 'playAgainOrNext'");
        target.tvPlayVideoAgain = Utils.castView(viewPlayAgain, R.id.tv_play_video_again, "field 'tvPlayVideoAgain'", TextView.class);
        viewPlayAgain.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playAgainOrNext(v);
            }
        });
        viewPlayNext = Utils.findRequiredView(source, R.id.tv_play_video_next, "field 'tvPlayVideoNext' and method 'playAgainOrNext'");
        target.tvPlayVideoNext = Utils.castView(viewPlayNext, R.id.tv_play_video_next, "field 'tvPlayVideoNext'", TextView.class);
        viewPlayNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playAgainOrNext(v);
            }
        });
        // Completion container, bound without a listener like the other layout fields.
        target.playVideoComplete = Utils.findRequiredViewAsType(source, R.id.play_video_complete, "field 'playVideoComplete'", LinearLayout.class);

        // The remaining views are click sources only and are not stored on the activity. Their
        // View fields here are the only references this class keeps, and unbind still detaches
        // each listener.
        viewCourseDetailAdd = Utils.findRequiredView(source, R.id.course_detail_add, "method 'onClickAdd'");
        viewCourseDetailAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAdd();
            }
        });

        viewVideoFull = Utils.findRequiredView(source, R.id.video_full, "method 'showFull'");
        viewVideoFull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showFull();
            }
        });

        // Back, share and background-back all route to onClick with the clicked view, so onClick
        // receives three different views through one method.
        viewVideoBack = Utils.findRequiredView(source, R.id.video_back, "method 'onClick'");
        viewVideoBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewVideoShare = Utils.findRequiredView(source, R.id.video_share, "method 'onClick'");
        viewVideoShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewBgBack = Utils.findRequiredView(source, R.id.bg_back, "method 'onClick'");
        viewBgBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases references in a fixed order: check and clear target, null the activity's view
     * fields, detach listeners, then let the base class release its own bindings.
     */
    @Override
    public void unbind() {
        PlayVideoActivity target = this.target;
        // A second call finds target already null and throws, so a caller that might unbind twice
        // has to track that itself.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so the check above trips on every later call.
        this.target = null;

        // Nulls the fields the constructor assigned on the activity. A field added to the
        // constructor needs a matching line here, or the activity keeps that view after unbind.
        target.noneTv = null;
        target.listView = null;
        target.surfaceView = null;
        target.titleTv = null;
        target.llOptions = null;
        target.playBtn = null;
        target.progressBar = null;
        target.tvProgress = null;
        target.kpsSwitch = null;
        target.kps1 = null;
        target.kps2 = null;
        target.kps3 = null;
        target.kps4 = null;
        target.kps5 = null;
        target.kps6 = null;
        target.kps7 = null;
        target.kpsHold = null;
        target.tvLoading = null;
        target.fullImg = null;
        target.firstPlayBg = null;
        target.courseStudyLayout = null;
        target.loadingLayout = null;
        target.videoHold = null;
        target.content = null;
        target.lastCourseTitle = null;
        target.loadingTv = null;
        target.firstStudy = null;
        target.gesture_iv_player_volume = null;
        target.geture_tv_volume_percentage = null;
        target.gesture_volume_layout = null;
        target.gesture_iv_player_bright = null;
        target.geture_tv_bright_percentage = null;
        target.gesture_bright_layout = null;
        target.gesture_iv_progress = null;
        target.geture_tv_progress_time = null;
        target.gesture_progress_layout = null;
        target.networkTip = null;
        target.networkClickPosition = null;
        target.courseCancelStudy = null;
        target.speed = null;
        target.speed4 = null;
        target.speed3 = null;
        target.speed2 = null;
        target.speed1 = null;
        target.speedHold = null;
        target.networkContinue = null;
        target.speed7 = null;
        target.speed6 = null;
        target.speed5 = null;
        target.tvPlayVideoAgain = null;
        target.tvPlayVideoNext = null;
        target.playVideoComplete = null;

        // Each anonymous listener captured the activity through the constructor parameter. Nulling
        // this.target alone would leave the views referencing the activity through their
        // listeners, so each listener is detached before its View field is dropped.
        viewSurface.setOnClickListener(null);
        viewSurface = null;
        viewPauseOrPlay.setOnClickListener(null);
        viewPauseOrPlay = null;
        viewKps.setOnClickListener(null);
        viewKps = null;
        viewKps1.setOnClickListener(null);
        viewKps1 = null;
        viewKps2.setOnClickListener(null);
        viewKps2 = null;
        viewKps3.setOnClickListener(null);
        viewKps3 = null;
        viewKps4.setOnClickListener(null);
        viewKps4 = null;
        viewKps5.setOnClickListener(null);
        viewKps5 = null;
        viewKps6.setOnClickListener(null);
        viewKps6 = null;
        viewKps7.setOnClickListener(null);
        viewKps7 = null;
        viewContinueStudy.setOnClickListener(null);
        viewContinueStudy = null;
        viewCancelStudy.setOnClickListener(null);
        viewCancelStudy = null;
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
        viewNetworkContinue.setOnClickListener(null);
        viewNetworkContinue = null;
        viewSpeed7.setOnClickListener(null);
        viewSpeed7 = null;
        viewSpeed6.setOnClickListener(null);
        viewSpeed6 = null;
        viewSpeed5.setOnClickListener(null);
        viewSpeed5 = null;
        viewPlayAgain.setOnClickListener(null);
        viewPlayAgain = null;
        viewPlayNext.setOnClickListener(null);
        viewPlayNext = null;
        viewCourseDetailAdd.setOnClickListener(null);
        viewCourseDetailAdd = null;
        viewVideoFull.setOnClickListener(null);
        viewVideoFull = null;
        viewVideoBack.setOnClickListener(null);
        viewVideoBack = null;
        viewVideoShare.setOnClickListener(null);
        viewVideoShare = null;
        viewBgBack.setOnClickListener(null);
        viewBgBack = null;

        // Runs last, so the base class clears its bindings only after this class has released its
        // own.
        super.unbind();
    }
}
