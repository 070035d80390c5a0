/*
 * Plays a course video full screen, either from a vid plus play-auth string or from a local source
 * URL taken from the launching intent, and overlays controls for play/pause, seeking, speed,
 * quality and orientation. initPlayer wires the player callbacks, prepareSource starts
 * asynchronous preparation, and onPrepared starts playback, restores the stored speed, fills the
 * quality menu and begins the progress refresh that updateProgress keeps rescheduling through
 * mHandler. Touches on the surface go through onTouch into a GestureDetector, and the first scroll
 * of each drag picks seek, volume or brightness mode for the rest of that drag. Speed and quality
 * choices are written to PreferenceHelper for the next playback, and the last whole-second
 * position is stored when leaving.
 */
package com.nordania.wnwd.ui.course;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import base.common.helper.display.DensityUtil;
import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.nordania.wnwd.R;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own gesture listener and surface touch listener, so all touch handling shares the
 * gestureMode, scrollPending and touch-down fields below.
 */
public class MediaPlayerActivity extends AutoLayoutActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Auto-hide timer for the control bar: five seconds after start() it may hide llOptions;
     * onTick does nothing, so only the end of the interval matters.
     */
    private CountDownTimer hider = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Leaves the bar up while the speed or quality menu is open, so an open menu is not
            // hidden mid-choice.
            if (speedHold.getVisibility() != View.VISIBLE && kpsHold.getVisibility() != View.VISIBLE) {
                llOptions.setVisibility(View.GONE);
            }

        }
    };
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.video_progress)
    SeekBar progressBar;
    @BindView(R.id.btn_pause_or_play_img)
    ImageButton playBtn;
    @BindView(R.id.video_title)
    TextView titleTv;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.ll_options)
    RelativeLayout llOptions;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.iv_video_bg)
    ImageView iv_video_bg;
    @BindView(R.id.play_video_again)
    LinearLayout playVideoAgain;
    @BindView(R.id.playBg)
    FrameLayout bgFrameLayout;
    @BindView(R.id.speed_1)
    Button speed1;
    @BindView(R.id.speed_2)
    Button speed2;
    @BindView(R.id.speed_3)
    Button speed3;
    @BindView(R.id.speed_4)
    Button speed4;
    @BindView(R.id.speed_5)
    Button speed5;
    @BindView(R.id.speed_6)
    Button speed6;
    @BindView(R.id.speed_7)
    Button speed7;
    @BindView(R.id.kps_1)
    Button kps1;
    @BindView(R.id.kps_2)
    Button kps2;
    @BindView(R.id.kps_3)
    Button kps3;
    @BindView(R.id.kps_4)
    Button kps4;
    @BindView(R.id.kps_5)
    Button kps5;
    @BindView(R.id.kps_6)
    Button kps6;
    @BindView(R.id.kps_7)
    Button kps7;
    @BindView(R.id.speedHold)
    LinearLayout speedHold;
    @BindView(R.id.kpsHold)
    LinearLayout kpsHold;
    @BindView(R.id.kps)
    Button kpsSwitch;
    @BindView(R.id.speed)
    Button speed;
    @BindView(R.id.activity_skin)
    RelativeLayout activitySkin;
    @BindView(R.id.course_study_layout)
    LinearLayout courseStudyLayout;
    @BindView(R.id.gesture_iv_progress)
    ImageView gesture_iv_progress;
    @BindView(R.id.geture_tv_progress_time)
    TextView geture_tv_progress_time;
    @BindView(R.id.gesture_progress_layout)
    RelativeLayout gesture_progress_layout;
    @BindView(R.id.gesture_iv_player_bright)
    ImageView gesture_iv_player_bright;
    @BindView(R.id.geture_tv_bright_percentage)
    TextView geture_tv_bright_percentage;
    @BindView(R.id.gesture_bright_layout)
    RelativeLayout gesture_bright_layout;
    @BindView(R.id.gesture_iv_player_volume)
    ImageView gesture_iv_player_volume;
    @BindView(R.id.geture_tv_volume_percentage)
    TextView geture_tv_volume_percentage;
    @BindView(R.id.control)
    RelativeLayout control;
    @BindView(R.id.gesture_volume_layout)
    RelativeLayout gesture_volume_layout;
    @BindView(R.id.video)
    FrameLayout videoHold;
    @BindView(R.id.video_full_img)
    ImageView fullImg;

    /**
     * Vertical scroll step, in dp, that changes the volume by one stream step; it is converted to
     * pixels on every event.
     */
    private static final float SCROLL_DP = 2;
    /**
     * Values held in gestureMode; 0 means no mode, which is also what a vertical drag starting in
     * the middle fifth of the video leaves in place.
     */
    private static final int GESTURE_VOLUME = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_PROGRESS = 3;
    /**
     * Horizontal scroll step, in dp, needed for one rewind or fast-forward step.
     */
    private static final float SEEK_THRESHOLD = 0.5f;
    /**
     * Message code used by mHandler for the once-a-second progress refresh.
     */
    private static final int REFRESH_PROGRESS = 0;
    private AliyunVodPlayer player;
    /**
     * Player state captured in onStop and replayed in onResume; null until the first stop, so the
     * first resume changes nothing.
     */
    private IAliyunVodPlayer.PlayerState lastPlayerState;
    private int videoHeight;
    private String authInfo;
    private String vid;
    private AliyunMediaInfo mediaInfo;
    /**
     * Current playback rate; overwritten in onPrepared from the stored watch_speed string.
     */
    private float playSpeed = 1;
    /**
     * Quality index in the order FD, LD, SD, HD, 2K, 4K, OD, the same order used by applyQuality,
     * setBuilderQuality and the list in onChangeQualityFail; -1 until a source is prepared.
     */
    private int currentKps = -1;
    /**
     * Last known position in whole seconds, refreshed by updateProgress and on pause, and saved
     * under the vid key when leaving.
     */
    private int currentSeconds;
    /**
     * Duration rounded down to whole seconds and expressed again in milliseconds, used as the seek
     * bar maximum.
     */
    private int durationMs;
    /**
     * Video container size captured once after first layout; the width splits the screen into
     * volume and brightness zones and the height scales the brightness change.
     */
    private int videoWidth;
    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    /**
     * Maximum and current volume of the music stream, used by the volume gesture to step and to
     * compute the shown percentage.
     */
    private int maxVolume;
    private int currentVolume;
    /**
     * -1 marks that the window brightness has not been read yet; the first brightness scroll
     * replaces it with a real value.
     */
    private float brightness = -1f;
    /**
     * True from onDown until the first onScroll of the same gesture, so the gesture mode is chosen
     * only once per drag.
     */
    private boolean scrollPending = false;
    private int gestureMode = 0;
    /**
     * Indices passed by kpsLow to switchQuality, matching the FD to OD order of currentKps.
     */
    private static final int WATCH_SPEED_1 = 0;
    private static final int WATCH_SPEED_2 = 1;
    private static final int WATCH_SPEED_3 = 2;
    private static final int WATCH_SPEED_4 = 3;
    private static final int WATCH_SPEED_5 = 4;
    private static final int WATCH_SPEED_6 = 5;
    private static final int WATCH_SPEED_7 = 6;
    /**
     * Position of the last ACTION_DOWN on the surface, recorded in onTouch before the detector
     * sees the event.
     */
    float touchDownX;
    float touchDownY;
    /**
     * Appended as a number to vid when onClick stores the position.
     */
    private int keySuffix;
    /**
     * Each delivered message runs updateProgress, which posts the next one a second later; this
     * loop lasts until stopUpdateTimer removes the pending message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };  // 进度更新属性，使用handle分发消息
    /**
     * Compared against the play_video_type intent extra to pick between the vid with play-auth
     * source and the local URL source.
     */
    private String PLAY_TYPE_AUTH = "authInfo";
    private String PLAY_TYPE_LOCAL = "normalInfo";
    private String videoUrl;
    private String goodName;
    private String playType;

    /**
     * Order matters here: views must be bound before anything touches them, the player must exist
     * before prepareSource calls prepareAsync, and playType must be read before prepareSource
     * branches on it. The replay overlay is hidden and the loading label shown until the first
     * frame arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);
        tvLoading.setVisibility(View.VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setFullScreenFlags();
        initPlayer();
        bgFrameLayout.setVisibility(View.GONE);
        playType = getIntent().getStringExtra("play_video_type");
        prepareSource();
        initGestureAndVolume();
    }

    /**
     * Reads the vid, play-auth string and title for the auth source; it is called from
     * prepareSource, so it runs again on replay.
     */
    private void loadIntentData() {
        authInfo = getIntent().getStringExtra("authinfo");
        vid = getIntent().getStringExtra("vid");
        goodName = getIntent().getStringExtra("good_name");
        titleTv.setText(goodName);
    }

    /**
     * Routes surface touches through onTouch into the detector, and caches the music stream's
     * maximum and current volume for the volume gesture.
     */
    private void initGestureAndVolume() {
        gestureDetector = new GestureDetector(this, this);
        surfaceView.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        surfaceView.setOnTouchListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The size is only known after layout, so the listener captures it once and unregisters
        // itself; until then both values are 0.
        videoHold.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoHold.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoWidth = videoHold.getWidth();
                videoHeight = videoHold.getHeight();
            }
        });
    }

    /**
     * Creates the player on the surface holder and registers its callbacks; onCreate calls this
     * before prepareSource so the listeners are in place when preparation finishes.
     */
    private void initPlayer() {
        player = new AliyunVodPlayer(this);
        player.setDisplay(surfaceView.getHolder());
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            // Runs when preparation finishes: starts playback, starts the progress loop, rebuilds
            // the quality menu and restores the stored speed.
            @Override
            public void onPrepared() {
                Log.d("tag", "准备成功");
                playBtn.setImageResource(R.drawable.btn_pause);
                updateProgress();
                player.start();
                if (player.isPlaying()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                mediaInfo = player.getMediaInfo();
                player.getCurrentQuality();
                // The quality menu is rebuilt only when the media reports at least one quality and
                // the quality button does not read the local label literal.
                if (mediaInfo != null && mediaInfo.getQualities().size() > 0 && !kpsSwitch.getText().toString().equals("本地")) {
                    updateQualityButtons(mediaInfo);
                }
                // The stored value is the text written by setSpeed, so after parsing it equals one
                // of the menu rates exactly; for example "1.5" parses to 1.5f and selects speed5.
                // Anything else, including the default "1.0", falls back to 1× on speed3.
                playSpeed = Float.parseFloat(PreferenceHelper.getString("watch_speed", "1.0"));
                if (playSpeed == 2.0f) {
                    setSpeed(playSpeed, speed7);
                } else if (playSpeed == 1.8f) {
                    setSpeed(playSpeed, speed6);
                } else if (playSpeed == 1.5f) {
                    setSpeed(playSpeed, speed5);
                } else if (playSpeed == 1.2f) {
                    setSpeed(playSpeed, speed4);
                } else if (playSpeed == 0.8f) {
                    setSpeed(playSpeed, speed2);
                } else if (playSpeed == 0.5f) {
                    setSpeed(playSpeed, speed1);
                } else {
                    setSpeed(1, speed3);
                }
                // Shows the bar and the speed and quality buttons, then lets the timer hide the
                // bar five seconds later.
                llOptions.setVisibility(View.VISIBLE);
                kpsSwitch.setVisibility(View.VISIBLE);
                speed.setVisibility(View.VISIBLE);
                hider.start();
            }

        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {

                // Errors only replace the loading text while it is shown; the no-network code gets
                // its own message, and any other code shows the player's message with the numeric
                // code.
                if (tvLoading.isShown()) {
                    if (i == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()) {
                        tvLoading.setText("当前网络状态不好,请稍后重试！");
                    } else {
                        tvLoading.setText(s + ",播放错误码：" + i + ",请重试！");
                    }
                }
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The loading label stays up until the first frame is drawn.
                tvLoading.setVisibility(View.GONE);
            }
        });


        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Shows the replay overlay, whose button runs playAgain.
                bgFrameLayout.setVisibility(View.VISIBLE);
            }
        });
        player.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int i) {
                Log.d(tag, "缓冲进度更新--- " + i);
            }
        });
        // Both outcomes of a quality switch hide the loading label shown by applyQuality and
        // redraw the quality menu.
        player.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualityFail(int code, String msg) {
                Log.d(tag, "切换清晰度失败。。。" + code + " ,  " + msg);
                tvLoading.setVisibility(View.GONE);
                // On failure currentKps is reset to the index of the quality the player still
                // reports, so later choices are compared against it; a quality outside the list
                // gives -1.
                currentKps = Arrays.asList("FD", "LD", "SD", "HD", "2K", "4K", "OD").indexOf(player.getCurrentQuality());
                updateQualityButtons(player.getMediaInfo());
            }

            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                tvLoading.setVisibility(View.GONE);
                updateQualityButtons(player.getMediaInfo());
            }

        });
        player.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Playback resumes after every seek, even one issued while paused, and the loading
                // label set by the seek bar or the drag gesture is hidden.
                player.start();
                tvLoading.setVisibility(View.GONE);
            }
        });
        // The surface can be recreated while the player lives on, so the player is re-pointed at
        // each new holder and told about size changes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.d(tag, "surfaceCreated");
                player.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                Log.d(tag, "surfaceChanged");
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(tag, "surfaceDestroyed");
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags seek; progress set by updateProgress reports fromUser false and
                // is ignored. The value is in milliseconds, matching the maximum set in
                // updateProgress.
                if (b) {
                    tvLoading.setVisibility(View.VISIBLE);
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Replays the state saved in onStop: a paused video stays paused and a playing one restarts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (lastPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            player.pause();
        } else if (lastPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            player.start();
        }
    }

    /**
     * The state is read before pausing, so onResume can tell a video the user paused from one
     * paused here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        lastPlayerState = player.getPlayerState();
        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrollPending = true;
        // True keeps the gesture here; a tap is passed to onTap from onSingleTapUp.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * A tap toggles the controls through onTap, the same handler the surface click binding uses.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onTap(surfaceView);
        return true;
    }

    /**
     * distanceX and distanceY are previous minus current position, so positive distanceX means the
     * finger moved left and positive distanceY means it moved up. The first scroll of a drag fixes
     * the mode: mostly horizontal seeks, mostly vertical starting in the right two-fifths changes
     * volume, and in the left two-fifths changes brightness.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int moveY = (int) e2.getY();
        if (scrollPending) {
            // With a width of 1000 px, a vertical drag starting at x 700 picks volume, at x 300
            // brightness, and at x 500 neither, so gestureMode stays 0 and the drag does nothing.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                //进度调节
                gesture_progress_layout.setVisibility(View.VISIBLE);
                gesture_volume_layout.setVisibility(View.GONE);
                gesture_bright_layout.setVisibility(View.GONE);
                gestureMode = GESTURE_PROGRESS;
            } else {
                // 音量调节
                if (touchDownX > videoWidth * 3.0 / 5) {
                    gesture_volume_layout.setVisibility(View.VISIBLE);
                    gesture_bright_layout.setVisibility(View.GONE);
                    gestureMode = GESTURE_VOLUME;

                } else if (touchDownX < videoWidth * 2.0 / 5) { //亮度调节
                    gesture_bright_layout.setVisibility(View.VISIBLE);
                    gesture_volume_layout.setVisibility(View.GONE);
                    gestureMode = GESTURE_BRIGHTNESS;
                }
            }
        }
        //手势调节
        if (gestureMode == GESTURE_PROGRESS) {//进度调整
            // Works in whole seconds: each qualifying event moves 2 s back or 3 s forward from the
            // player's current position and seeks at once.
            long currentPosition = player.getCurrentPosition() / 1000;
            long duration = player.getDuration() / 1000;
            if (Math.abs(distanceX) > Math.abs(distanceY)) {//水平移动
                // Finger moved left by at least half a dp: rewind, never below 0.
                if (distanceX >= DensityUtil.dpToPx(SEEK_THRESHOLD)) {//快退
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
                    if (currentPosition > 2)
                        currentPosition -= 2;
                    else
                        currentPosition = 0;
                } else if (distanceX <= -DensityUtil.dpToPx(SEEK_THRESHOLD)) {//快进
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
                    // Forward steps stop near the end: with a 120 s duration, 100 s becomes 103 s,
                    // but from 104 s on the position is set to 110 s.
                    if (currentPosition < duration - 16)
                        currentPosition += 3;
                    else
                        currentPosition = duration - 10;
                }
                // Covers durations under 10 s, where the end rule above would give a negative
                // position.
                if (currentPosition < 0)
                    currentPosition = 0;
                player.seekTo((int) (currentPosition * 1000));
                // The overlay shows the new position against the duration, both formatted from
                // seconds by ToastUtil.
                String progressTime = ToastUtil.formatTime((int) currentPosition) + "/" + ToastUtil.formatTime((int) duration);
                geture_tv_progress_time.setText(progressTime);
            }
        } else if (gestureMode == GESTURE_VOLUME) {//音量调整

            // The stream volume is re-read on each event so changes from the hardware keys are
            // kept; each event past SCROLL_DP moves exactly one step.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int index = 0;
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // Positive distanceY means the finger moved up, which raises the volume.
                if (distanceY >= ToastUtil.dpToPx(this, SCROLL_DP)) {//增大音量
                    if (currentVolume < maxVolume)
                        currentVolume++;
                    gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_volume);
                } else if (distanceY <= -ToastUtil.dpToPx(this, SCROLL_DP)) {//调小音量
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {
                            gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_silence);
                        }
                    }
                }
                // Integer percentage of the stream maximum, e.g. 7 of 15 gives 46%; flags 0 sets
                // the volume without the system volume panel.
                index = (currentVolume * 100) / maxVolume;
                geture_tv_volume_percentage.setText(index + "%");
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }

        } else if (gestureMode == GESTURE_BRIGHTNESS) {//亮度调整
            gesture_iv_player_bright.setImageResource(R.drawable.souhu_player_bright);
            // On the first brightness drag the window value is read: 0 or below (no override)
            // becomes 0.5, and a tiny positive value is raised to 0.01.
            if (brightness < 0) {
                brightness = getWindow().getAttributes().screenBrightness;
                if (brightness <= 0.00f) {
                    brightness = 0.50f;
                }
                if (brightness < 0.01f) {
                    brightness = 0.01f;
                }
            } else {
                brightness = getWindow().getAttributes().screenBrightness;
            }
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            // The offset runs from the touch-down point to the current finger position, scaled by
            // twenty video heights, and is added to the brightness already applied on each event;
            // e.g. 300 px up on a 600 px video adds 0.025 per event.
            lpa.screenBrightness = brightness + (touchDownY - moveY) / (videoHeight * 20);
            // Window brightness is kept between 0.01 and 1.0 and shown as a whole percentage.
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(lpa);
            int percentage = (int) (lpa.screenBrightness * 100);
            geture_tv_bright_percentage.setText(percentage + "%");
        }
        // Cleared so later events of the same drag keep the mode chosen above.
        scrollPending = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 更新视频播放进度
     */
    private void updateProgress() {
        //循环获取当前播放的位置
        int currentSec = (int) player.getCurrentPosition() / 1000;
        // Reads position and duration in whole seconds, shows them and sets the seek bar in
        // milliseconds; e.g. 65432 ms of 180900 ms shows 65 of 180 s, progress 65000 of max
        // 180000.
        currentSeconds = currentSec;
        int totalSec = (int) player.getDuration() / 1000;
        durationMs = totalSec * 1000;
        String currentTimeString = ToastUtil.formatTime(currentSec) + "/" + ToastUtil.formatTime(totalSec);
        tvProgress.setText(currentTimeString);
        progressBar.setMax(durationMs);
        progressBar.setProgress(currentSec * 1000);
        // Removing any queued message before posting keeps a single refresh pending, even when
        // onPrepared calls this while the loop is already running.
        mHandler.removeMessages(REFRESH_PROGRESS);
        mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, 1000);
    }

    /**
     * 停止播放进度刷新
     */
    private void stopUpdateTimer() {
        // Dropping the queued refresh ends the loop, since only updateProgress posts the next one.
        mHandler.removeMessages(REFRESH_PROGRESS);
    }

    @OnClick(R.id.btn_pause_or_play_img)
    public void onPauseOrPlayClick(View view) {
        if (player != null) {
            // Only Started and Paused toggle; other states leave the button unchanged. Pausing
            // also takes the position for the exit save.
            IAliyunVodPlayer.PlayerState state = player.getPlayerState();
            if (state == IAliyunVodPlayer.PlayerState.Started) {
                currentSeconds = (int) (player.getCurrentPosition() / 1000);
                player.pause();
                playBtn.setImageResource(R.drawable.btn_play);
            } else if (state == IAliyunVodPlayer.PlayerState.Paused) {
                player.start();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playBtn.setImageResource(R.drawable.btn_pause);
            }
        }
    }

    /**
     * Saves the last whole-second position under vid followed by keySuffix before leaving.
     */
    @OnClick(R.id.video_back)
    public void onClick(View view) {
        if (view.getId() == R.id.video_back) {
            PreferenceHelper.putInt(vid + keySuffix, currentSeconds);
            finish();
        }
    }

    /**
     * Hiding the bar also hides the speed menu; showing it restarts the five-second auto-hide.
     */
    @OnClick({R.id.surface_view, R.id.course_content})
    public void onTap(View view) {
        if (llOptions.getVisibility() == View.VISIBLE) {
            llOptions.setVisibility(View.GONE);
            speedHold.setVisibility(View.INVISIBLE);
        } else {
            llOptions.setVisibility(View.VISIBLE);
            hider.start();
        }
    }

    /**
     * Each speed button maps to a fixed rate from 0.5× to 2×; nothing happens before the player
     * exists.
     */
    @OnClick({R.id.speed_1, R.id.speed_2, R.id.speed_3, R.id.speed_4, R.id.speed_5, R.id.speed_6, R.id.speed_7})
    public void onViewClicked(View view) {
        if (player != null) {
            switch (view.getId()) {
                case R.id.speed_1:
                    setSpeed(0.5f, speed1);
                    break;
                case R.id.speed_2:
                    setSpeed(0.8f, speed2);
                    break;
                case R.id.speed_3:
                    setSpeed(1, speed3);
                    break;
                case R.id.speed_4:
                    setSpeed(1.2f, speed4);
                    break;
                case R.id.speed_5:
                    setSpeed(1.5f, speed5);
                    break;
                case R.id.speed_6:
                    setSpeed(1.8f, speed6);
                    break;
                case R.id.speed_7:
                    setSpeed(2f, speed7);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replays from the end overlay by preparing the same source again; onPrepared then starts
     * playback.
     */
    @OnClick(R.id.play_video_again)
    public void playAgain() {
        bgFrameLayout.setVisibility(View.GONE);
        tvLoading.setVisibility(View.VISIBLE);
        prepareSource();
    }

    /**
     * Chooses the source from playType; if it matches neither constant nothing is prepared and the
     * loading label stays up. The auth path reads the stored quality index, defaulting to 1 (LD),
     * before building the source.
     */
    private void prepareSource() {
        if (PLAY_TYPE_AUTH.equals(playType)) {
            loadIntentData();
            currentKps = PreferenceHelper.getInt("curr_kps", 1);
            AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
            setBuilderQuality(aliyunPlayAuthBuilder, currentKps);
            aliyunPlayAuthBuilder.setVid(vid);
            aliyunPlayAuthBuilder.setPlayAuth(authInfo);
            player.prepareAsync(aliyunPlayAuthBuilder.build());
        } else if (PLAY_TYPE_LOCAL.equals(playType)) {
            goodName = getIntent().getStringExtra("question_title");
            titleTv.setText(goodName);
            // A fixed vid gives every local video the same position key on exit.
            vid = "0000";
            videoUrl = getIntent().getStringExtra("video_url");
            AliyunLocalSource.AliyunLocalSourceBuilder localSourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
            localSourceBuilder.setSource(videoUrl);
            player.prepareAsync(localSourceBuilder.build());
        }
    }

    /**
     * Toggles the speed menu and closes the quality menu so at most one of them is open.
     */
    @OnClick(R.id.speed)
    public void onSpeedClick() {
        if (speedHold.isShown()) {
            speedHold.setVisibility(View.INVISIBLE);
        } else {
            speedHold.setVisibility(View.VISIBLE);
            kpsHold.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The quality menu does not open while the quality button shows the local label literal.
     */
    @OnClick(R.id.kps)
    public void kpsChange() {
        if (!kpsSwitch.getText().toString().equals("本地")) {
            if (kpsHold.getVisibility() == View.VISIBLE) {
                kpsHold.setVisibility(View.INVISIBLE);
            } else {
                kpsHold.setVisibility(View.VISIBLE);
                speedHold.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Closes the menu and switches only if the tapped quality differs from what the player
     * reports; e.g. tapping kps_3 while on SD does nothing.
     */
    @OnClick({R.id.kps_1, R.id.kps_2, R.id.kps_3, R.id.kps_4, R.id.kps_5, R.id.kps_6, R.id.kps_7})
    public void kpsLow(View view) {
        kpsHold.setVisibility(View.INVISIBLE);
        String quality = player.getCurrentQuality();
        switch (view.getId()) {
            case R.id.kps_1:
                if (!quality.equals("FD")) {
                    switchQuality(WATCH_SPEED_1);
                }
                break;
            case R.id.kps_2:
                if (!quality.equals("LD")) {
                    switchQuality(WATCH_SPEED_2);
                }
                break;
            case R.id.kps_3:
                if (!quality.equals("SD")) {
                    switchQuality(WATCH_SPEED_3);
                }
                break;
            case R.id.kps_4:
                if (!quality.equals("HD")) {
                    switchQuality(WATCH_SPEED_4);
                }
                break;
            case R.id.kps_5:
                if (!quality.equals("2K")) {
                    switchQuality(WATCH_SPEED_5);
                }
                break;
            case R.id.kps_6:
                if (!quality.equals("4K")) {
                    switchQuality(WATCH_SPEED_6);
                }
                break;
            case R.id.kps_7:
                if (!quality.equals("OD")) {
                    switchQuality(WATCH_SPEED_7);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores a repeat of the current index. Only indices 0 to 3 are written to curr_kps, so 2K,
     * 4K and OD are not reused by the next prepareSource. The label is set right away, and the
     * quality callbacks redraw it when the switch ends.
     */
    private void switchQuality(int i) {
        if (i != currentKps) {
            currentKps = i;
            if (currentKps <= 3) {
                PreferenceHelper.putInt("curr_kps", currentKps);
            }
            if (currentKps == 0) {
                kpsSwitch.setText("流畅");
            } else if (currentKps == 1) {
                kpsSwitch.setText("标清");
            } else if (currentKps == 2) {
                kpsSwitch.setText("高清");
            } else if (currentKps == 3) {
                kpsSwitch.setText("超清");
            } else if (currentKps == 4) {
                kpsSwitch.setText("2K");
            } else if (currentKps == 5) {
                kpsSwitch.setText("4K");
            } else if (currentKps == 6) {
                kpsSwitch.setText("原画");
            }
            kpsSwitch.setTextColor(getResources().getColor(R.color.white));
            applyQuality(i);
            setFullScreenFlag(true);
            llOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the 0 to 6 index to the player's quality code and shows the loading label until a
     * quality callback hides it; other values change no quality but still show the label.
     */
    private void applyQuality(int speed) {
        tvLoading.setVisibility(View.VISIBLE);
        if (speed == 0) {
            player.changeQuality("FD");
        } else if (speed == 1) {
            player.changeQuality("LD");
        } else if (speed == 2) {
            player.changeQuality("SD");
        } else if (speed == 3) {
            player.changeQuality("HD");
        } else if (speed == 4) {
            player.changeQuality("2K");
        } else if (speed == 5) {
            player.changeQuality("4K");
        } else if (speed == 6) {
            player.changeQuality("OD");
        }
    }

    /**
     * Releases the player and breaks the refresh loop so no queued message reaches the released
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        stopUpdateTimer();
        mHandler = null;
    }

    /**
     * Applies a rate and stores it as text, e.g. 1 becomes "1.0" with the label "1.0×", which
     * onPrepared reads back. Also closes the speed menu and control bar and reapplies the
     * full-screen flags.
     */
    private void setSpeed(float speed, Button button) {
        resetSpeedColors();
        button.setTextColor(getResources().getColor(R.color.theme_color_default));
        player.setPlaySpeed(speed);
        speedHold.setVisibility(View.INVISIBLE);
        this.speed.setText(speed + "×");
        PreferenceHelper.putString("watch_speed", speed + "");
        setFullScreenFlag(true);
        llOptions.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the quality menu from the media's list: all seven buttons are hidden, those named
     * in the list are shown, and the current quality is highlighted and written on the switch
     * button. An unknown current quality leaves the label unchanged and nothing highlighted.
     */
    private void updateQualityButtons(AliyunMediaInfo aliyunMediaInfo) {
        List<String> qualities = aliyunMediaInfo.getQualities();
        kps1.setVisibility(View.GONE);
        kps2.setVisibility(View.GONE);
        kps3.setVisibility(View.GONE);
        kps4.setVisibility(View.GONE);
        kps5.setVisibility(View.GONE);
        kps6.setVisibility(View.GONE);
        kps7.setVisibility(View.GONE);
        resetKpsColors();
        String currentQuality = player.getCurrentQuality();
        for (int i = 0; i < qualities.size(); i++) {
            if (qualities.get(i).equals("FD")) {
                kps1.setVisibility(View.VISIBLE);
            } else if (qualities.get(i).equals("LD")) {
                kps2.setVisibility(View.VISIBLE);
            } else if (qualities.get(i).equals("SD")) {
                kps3.setVisibility(View.VISIBLE);
            } else if (qualities.get(i).equals("HD")) {
                kps4.setVisibility(View.VISIBLE);
            } else if (qualities.get(i).equals("2K")) {
                kps5.setVisibility(View.VISIBLE);
            } else if (qualities.get(i).equals("4K")) {
                kps6.setVisibility(View.VISIBLE);
            } else if (qualities.get(i).equals("OD")) {
                kps7.setVisibility(View.VISIBLE);
            }
        }
        if (currentQuality.equals("FD")) {
            kpsSwitch.setText("流畅");
            kps1.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (currentQuality.equals("LD")) {
            kpsSwitch.setText("标清");
            kps2.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (currentQuality.equals("SD")) {
            kpsSwitch.setText("高清");
            kps3.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (currentQuality.equals("HD")) {
            kpsSwitch.setText("超清");
            kps4.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (currentQuality.equals("2K")) {
            kpsSwitch.setText("2K");
            kps5.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (currentQuality.equals("4K")) {
            kpsSwitch.setText("4K");
            kps6.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (currentQuality.equals("OD")) {
            kpsSwitch.setText("原画");
            kps7.setTextColor(getResources().getColor(R.color.theme_color_default));
        }
    }

    /**
     * Clears the highlight from the seven speed buttons so setSpeed can mark the chosen one.
     */
    private void resetSpeedColors() {
        speed1.setTextColor(getResources().getColor(R.color.white));
        speed2.setTextColor(getResources().getColor(R.color.white));
        speed3.setTextColor(getResources().getColor(R.color.white));
        speed4.setTextColor(getResources().getColor(R.color.white));
        speed5.setTextColor(getResources().getColor(R.color.white));
        speed6.setTextColor(getResources().getColor(R.color.white));
        speed7.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Clears the highlight from the seven quality buttons before updateQualityButtons marks the
     * current one.
     */
    private void resetKpsColors() {
        kps1.setTextColor(getResources().getColor(R.color.white));
        kps2.setTextColor(getResources().getColor(R.color.white));
        kps3.setTextColor(getResources().getColor(R.color.white));
        kps4.setTextColor(getResources().getColor(R.color.white));
        kps5.setTextColor(getResources().getColor(R.color.white));
        kps6.setTextColor(getResources().getColor(R.color.white));
        kps7.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Flips the requested orientation based on the current configuration and swaps the icon; going
     * landscape also hides the control bar.
     */
    @OnClick(R.id.video_full_img)
    public void showFull() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 切换成竖屏
            fullImg.setBackgroundResource(R.drawable.btn_full);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 切换成横屏
            fullImg.setBackgroundResource(R.drawable.btn_window);
            llOptions.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps the index to a quality code for the first request; values outside 0 to 6 set no
     * quality.
     */
    private void setBuilderQuality(AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder, int quality) {
        if (quality == 0) {
            aliyunPlayAuthBuilder.setQuality("FD");
        } else if (quality == 1) {
            aliyunPlayAuthBuilder.setQuality("LD");
        } else if (quality == 2) {
            aliyunPlayAuthBuilder.setQuality("SD");
        } else if (quality == 3) {
            aliyunPlayAuthBuilder.setQuality("HD");
        } else if (quality == 4) {
            aliyunPlayAuthBuilder.setQuality("2K");
        } else if (quality == 5) {
            aliyunPlayAuthBuilder.setQuality("4K");
        } else if (quality == 6) {
            aliyunPlayAuthBuilder.setQuality("OD");
        }
    }

    /**
     * The back key saves the last position under the vid alone, then finishes instead of the
     * default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PreferenceHelper.putInt("" + vid, currentSeconds);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On API 21 and above, hides the navigation bar in sticky immersive mode, draws behind a
     * transparent status bar and sets full-screen flags; on older versions the window is left
     * unchanged.
     */
    private void setFullScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * true adds the full-screen and no-limits flags, false removes them; setSpeed and
     * switchQuality pass true to restore full screen after a menu choice.
     */
    private void setFullScreenFlag(boolean alpha) {
        if (alpha) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(params);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(params);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * Records the touch-down point for the zone checks and the brightness offset, and on release
     * resets the mode and hides the three overlays. If the seek overlay was up, the loading label
     * is shown until onSeekComplete hides it. Every event is still forwarded to the detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureMode = 0;
            if (gesture_progress_layout.isShown()) {
                tvLoading.setVisibility(View.VISIBLE);
            }
            gesture_volume_layout.setVisibility(View.GONE);
            gesture_bright_layout.setVisibility(View.GONE);
            gesture_progress_layout.setVisibility(View.GONE);
        }
        return gestureDetector.onTouchEvent(event);
    }
}
