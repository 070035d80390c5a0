/*
 * Plays a downloaded video file in an AliyunVodPlayer drawn on surfaceView, with a tap-toggled
 * control bar, a seek bar, a seven-step speed menu and swipe gestures for seeking, volume and
 * brightness. onCreate reads the extras, sets up the player's listeners and the gesture detector,
 * then prepareSource starts asynchronous preparation; onPrepared seeks to the stored position,
 * starts the one-second progress loop run by progressHandler and applies the stored speed. The
 * position is written in onStop and reset to zero on completion, and playAgain prepares again with
 * resumeFromStart set. Touch state flows from onTouch and onDown into onScroll through touchDownX,
 * scrollPending and gestureMode.
 */
package com.nordania.wnwd.ui.course;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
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

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.nordania.wnwd.R;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.io.File;

/**
 * 播放已下载的课程视频。DownloadSonActivity passes "url" (the saved file), "vid", "title" and "id"
 * (the lesson's menu id) with "play_video_type" = "localSource". The position is kept under
 * "video_progress" + menu id, the key PlayVideoActivity uses for the same lesson online.
 */
public class PlayLocalVideoActivity extends AutoLayoutActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.video_title)
    TextView titleTv;
    @BindView(R.id.ll_options)
    RelativeLayout llOptions;
    @BindView(R.id.btn_pause_or_play_img)
    ImageButton playBtn;
    @BindView(R.id.video_progress)
    SeekBar progressBar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.video_full_img)
    ImageView fullImg;
    @BindView(R.id.video)
    FrameLayout videoHold;
    @BindView(R.id.playBg)
    FrameLayout bgFrameLayout;
    @BindView(R.id.gesture_iv_player_volume)
    ImageView gesture_iv_player_volume;
    @BindView(R.id.geture_tv_volume_percentage)
    TextView geture_tv_volume_percentage;
    @BindView(R.id.gesture_volume_layout)
    RelativeLayout gesture_volume_layout;
    @BindView(R.id.gesture_iv_player_bright)
    ImageView gesture_iv_player_bright;
    @BindView(R.id.geture_tv_bright_percentage)
    TextView geture_tv_bright_percentage;
    @BindView(R.id.gesture_bright_layout)
    RelativeLayout gesture_bright_layout;
    @BindView(R.id.gesture_iv_progress)
    ImageView gesture_iv_progress;
    @BindView(R.id.geture_tv_progress_time)
    TextView geture_tv_progress_time;
    @BindView(R.id.gesture_progress_layout)
    RelativeLayout gesture_progress_layout;
    @BindView(R.id.speed)
    Button speed;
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
    @BindView(R.id.speedHold)
    LinearLayout speedHold;

    /**
     * Code of the progress loop's message; handleMessage ignores it, but removeMessages needs it
     * to stop the loop.
     */
    private static final int REFRESH_PROGRESS = 0;
    /**
     * Values of gestureMode, picked by the first scroll of a drag; 0 means none and is restored
     * whenever the finger lifts.
     */
    private static final int GESTURE_VOLUME = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_PROGRESS = 3;
    /**
     * Scroll distance in dp for one volume step or one seek step.
     */
    private static final float SCROLL_DP = 2;

    private AliyunVodPlayer player;
    /**
     * State captured in onStop before pausing, read back in onResume.
     */
    private IAliyunVodPlayer.PlayerState lastPlayerState;
    private String videoPath;
    /**
     * -1 when the intent has no "id"; savePosition and onCompletion then write nothing.
     */
    private int menuId;
    /**
     * Set by playAgain, so the replay starts at zero instead of the saved position.
     */
    private boolean resumeFromStart;

    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    private int maxVolume;
    /**
     * Size of videoHold, refreshed on every layout pass and 0 until the first one.
     */
    private int videoWidth;
    private int videoHeight;
    private float touchDownX;
    private float touchDownY;
    /**
     * True from onDown until the first onScroll of that gesture picks gestureMode.
     */
    private boolean scrollPending;
    private int gestureMode;

    /**
     * Hides the options bar 5 s after it was shown, unless the speed menu is open.
     */
    private CountDownTimer hider = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            if (speedHold.getVisibility() != View.VISIBLE) {
                llOptions.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Created on the main thread, so messages run there; each one calls updateProgress, which
     * posts the next, giving a one-second loop until stopUpdateTimer removes it.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_local_video);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPath = getIntent().getStringExtra("url");
        menuId = getIntent().getIntExtra("id", -1);
        titleTv.setText(getIntent().getStringExtra("title"));
        // Hides the replay overlay, which onCompletion shows and playAgain hides again.
        bgFrameLayout.setVisibility(View.GONE);
        // Listeners go on the player before prepareSource calls prepareAsync, so onPrepared and
        // onError are in place when preparation ends.
        initPlayer();
        initGestureAndVolume();
        prepareSource();
    }

    private void initPlayer() {
        player = new AliyunVodPlayer(this);
        // Set now and again in surfaceCreated, so the player gets the holder whenever the surface
        // is created.
        player.setDisplay(surfaceView.getHolder());
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                playBtn.setImageResource(R.drawable.btn_pause);
                // Clearing the flag right after reading it makes every later prepare resume from
                // the stored position again.
                long lastPosition = resumeFromStart ? 0L : PreferenceHelper.getLong("video_progress" + menuId, 0L);
                resumeFromStart = false;
                player.start();
                // A saved position at or past the end starts the lesson again.
                if (lastPosition > 0 && lastPosition < player.getDuration()) {
                    // e.g. a stored 90000 with a duration of 600000 seeks to 90 s; a stored 0
                    // skips the seek.
                    player.seekTo((int) lastPosition);
                }
                // Starts the one-second progress refresh.
                updateProgress();
                restoreSpeed();
                llOptions.setVisibility(View.VISIBLE);
                hider.start();
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The loading text stays until the first frame is drawn.
                tvLoading.setVisibility(View.GONE);
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int lastErrorCode, String errorMsg) {
                tvLoading.setVisibility(View.VISIBLE);
                // The error stays on the loading text until a seek finishes or playAgain prepares
                // again.
                tvLoading.setText(errorMsg + ",播放错误码：" + errorCode);
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // The loop stops first so a later refresh cannot overwrite the full-length display
                // set here.
                stopUpdateTimer();
                updateProgressText(player.getDuration(), player.getDuration());
                playBtn.setImageResource(R.drawable.btn_play);
                bgFrameLayout.setVisibility(View.VISIBLE);
                // Watched to the end: the next open starts from the beginning.
                if (menuId != -1) {
                    PreferenceHelper.putLong("video_progress" + menuId, 0L);
                }
            }
        });
        player.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Playback resumes after every seek, even one made while paused, from the seek bar
                // or a horizontal drag.
                player.start();
                playBtn.setImageResource(R.drawable.btn_pause);
                tvLoading.setVisibility(View.GONE);
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Reattaches the player each time the surface is created again.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's maximum is the duration in ms; only the user's drags seek.
                if (fromUser) {
                    tvLoading.setVisibility(View.VISIBLE);
                    // e.g. dragging to the middle of a bar whose maximum is 600000 seeks to 300000
                    // ms.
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

    private void initGestureAndVolume() {
        gestureDetector = new GestureDetector(this, this);
        surfaceView.setOnTouchListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Number of steps of the music stream, the divisor for the volume percentage in onScroll.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Left registered, so the size stays current after rotation; onScroll splits the width
        // into thirds and scales brightness by the height.
        videoHold.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoWidth = videoHold.getWidth();
                videoHeight = videoHold.getHeight();
            }
        });
    }

    /**
     * A file removed since the download is reported on the loading text instead of played.
     */
    private void prepareSource() {
        tvLoading.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            tvLoading.setText(R.string.play_local_file_missing);
            return;
        }
        tvLoading.setText(R.string.emptyview_loading);
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(videoPath);
        // Preparation is asynchronous; playback begins in onPrepared.
        player.prepareAsync(builder.build());
    }

    /**
     * The speed chosen in any player is kept in "watch_speed" as the float's text, e.g. "1.5".
     */
    private void restoreSpeed() {
        // Exact float comparison works because the stored text comes from setSpeed: 1.5f is
        // written as "1.5" and parses back to 1.5f. Any other number, including 1.0, takes the 1×
        // branch; text that is not a number makes parseFloat throw NumberFormatException.
        float playSpeed = Float.parseFloat(PreferenceHelper.getString("watch_speed", "1.0"));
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
    }

    private void setSpeed(float playSpeed, Button button) {
        // All seven buttons go back to white before the chosen one gets the theme colour, so
        // exactly one stays highlighted.
        speed1.setTextColor(getResources().getColor(R.color.white));
        speed2.setTextColor(getResources().getColor(R.color.white));
        speed3.setTextColor(getResources().getColor(R.color.white));
        speed4.setTextColor(getResources().getColor(R.color.white));
        speed5.setTextColor(getResources().getColor(R.color.white));
        speed6.setTextColor(getResources().getColor(R.color.white));
        speed7.setTextColor(getResources().getColor(R.color.white));
        button.setTextColor(getResources().getColor(R.color.theme_color_default));
        player.setPlaySpeed(playSpeed);
        speedHold.setVisibility(View.INVISIBLE);
        // Float text plus ×, e.g. 1 gives "1.0×" and 1.2f gives "1.2×".
        speed.setText(playSpeed + "×");
        PreferenceHelper.putString("watch_speed", playSpeed + "");
    }

    private void updateProgress() {
        updateProgressText(player.getCurrentPosition(), player.getDuration());
        // Removing pending refreshes first keeps repeated calls from running two loops at once.
        progressHandler.removeMessages(REFRESH_PROGRESS);
        progressHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, 1000);
    }

    private void updateProgressText(long positionMs, long durationMs) {
        // Integer division drops the fraction, e.g. 125400 ms shows as 125 s.
        int currentSec = (int) (positionMs / 1000);
        int totalSec = (int) (durationMs / 1000);
        tvProgress.setText(ToastUtil.formatTime(currentSec) + "/" + ToastUtil.formatTime(totalSec));
        // The bar works in milliseconds, so its progress maps straight to seekTo.
        progressBar.setMax((int) durationMs);
        progressBar.setProgress((int) positionMs);
    }

    private void stopUpdateTimer() {
        progressHandler.removeMessages(REFRESH_PROGRESS);
    }

    private void savePosition() {
        IAliyunVodPlayer.PlayerState state = player.getPlayerState();
        // Only Started or Paused records a position; in any other state, or with menuId -1, the
        // stored value is left as it is.
        if (menuId != -1 && (state == IAliyunVodPlayer.PlayerState.Started || state == IAliyunVodPlayer.PlayerState.Paused)) {
            PreferenceHelper.putLong("video_progress" + menuId, player.getCurrentPosition());
        }
    }

    @OnClick(R.id.surface_view)
    public void onTap() {
        // Hiding the bar also closes the speed menu; showing it restarts the hide timer.
        if (llOptions.getVisibility() == View.VISIBLE) {
            llOptions.setVisibility(View.GONE);
            speedHold.setVisibility(View.INVISIBLE);
        } else {
            llOptions.setVisibility(View.VISIBLE);
            hider.start();
        }
    }

    @OnClick(R.id.btn_pause_or_play)
    public void onPauseOrPlayClick(View view) {
        IAliyunVodPlayer.PlayerState state = player.getPlayerState();
        // Any state other than Started or Paused leaves the click without effect.
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            player.pause();
            playBtn.setImageResource(R.drawable.btn_play);
        } else if (state == IAliyunVodPlayer.PlayerState.Paused) {
            player.start();
            playBtn.setImageResource(R.drawable.btn_pause);
        }
    }

    @OnClick(R.id.speed)
    public void onSpeedClick() {
        // isShown also needs every ancestor visible, not just speedHold itself.
        if (speedHold.isShown()) {
            speedHold.setVisibility(View.INVISIBLE);
        } else {
            speedHold.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.speed_1, R.id.speed_2, R.id.speed_3, R.id.speed_4, R.id.speed_5, R.id.speed_6, R.id.speed_7})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.speed_1:
                setSpeed(0.5f, speed1);
                break;
            case R.id.speed_2:
                setSpeed(0.8f, speed2);
                break;
            case R.id.speed_3:
                // 1 stands for normal speed, the button restoreSpeed also falls back to.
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

    @OnClick(R.id.play_video_again)
    public void playAgain() {
        bgFrameLayout.setVisibility(View.GONE);
        // Set before prepareSource so onPrepared starts at 0; if the file is missing, onPrepared
        // does not run and the flag stays set for the next prepare.
        resumeFromStart = true;
        prepareSource();
    }

    @OnClick(R.id.video_full)
    public void showFull() {
        // Requests the orientation opposite to the current one and swaps fullImg between btn_full
        // and btn_window to match.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullImg.setBackgroundResource(R.drawable.btn_full);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullImg.setBackgroundResource(R.drawable.btn_window);
        }
    }

    @OnClick(R.id.video_back)
    public void onClick(View view) {
        if (view.getId() == R.id.video_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key returns to portrait first.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showFull();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // lastPlayerState is saved in onStop, so the first resume does nothing.
        if (lastPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            // A video that was paused when the activity stopped stays paused.
            player.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read before the pause below; reading it afterwards would see the paused state, and
        // onResume would never restart playback.
        lastPlayerState = player.getPlayerState();
        // Saved while the state is still Started or Paused, before the pause.
        savePosition();
        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and the loop stops callbacks that would touch views or the player
        // after release.
        hider.cancel();
        stopUpdateTimer();
        player.release();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The drag is over, so the mode resets and all three overlays hide.
            gestureMode = 0;
            gesture_volume_layout.setVisibility(View.GONE);
            gesture_bright_layout.setVisibility(View.GONE);
            gesture_progress_layout.setVisibility(View.GONE);
        }
        return gestureDetector.onTouchEvent(event);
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

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onTap();
        return true;
    }

    /**
     * The first scroll of a gesture picks its kind: horizontal seeks, vertical on the right third
     * sets the volume, vertical on the left third sets the brightness.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollPending) {
            // Ties go to seeking; a vertical start in the middle third matches no branch, so
            // gestureMode stays 0 and the drag does nothing.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gestureMode = GESTURE_PROGRESS;
                gesture_progress_layout.setVisibility(View.VISIBLE);
            } else if (touchDownX > videoWidth * 2.0 / 3) {
                gestureMode = GESTURE_VOLUME;
                gesture_volume_layout.setVisibility(View.VISIBLE);
            } else if (touchDownX < videoWidth / 3.0) {
                gestureMode = GESTURE_BRIGHTNESS;
                gesture_bright_layout.setVisibility(View.VISIBLE);
            }
            scrollPending = false;
        }
        // step is what ToastUtil.dpToPx returns for SCROLL_DP; scroll events smaller than it
        // change nothing.
        float step = ToastUtil.dpToPx(this, SCROLL_DP);
        if (gestureMode == GESTURE_PROGRESS) {
            // Whole seconds, e.g. 61500 ms becomes 61; a rewind event then seeks to 59000 ms, a
            // forward one to 64000 ms.
            long position = player.getCurrentPosition() / 1000;
            long duration = player.getDuration() / 1000;
            // distanceX is the previous x minus the current x: positive rewinds.
            if (distanceX >= step) {
                gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
                position = Math.max(0, position - 2);
            } else if (distanceX <= -step) {
                gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
                // Forward steps of 3 s and back steps of 2 s are clamped to 0 and the duration.
                position = Math.min(duration, position + 3);
            } else {
                // A horizontal move smaller than step ends here without seeking.
                return false;
            }
            player.seekTo((int) (position * 1000));
            geture_tv_progress_time.setText(ToastUtil.formatTime((int) position) + "/" + ToastUtil.formatTime((int) duration));
        } else if (gestureMode == GESTURE_VOLUME) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // distanceY is the previous y minus the current y, so moving up raises the volume one
            // step per event.
            if (distanceY >= step && volume < maxVolume) {
                volume++;
            } else if (distanceY <= -step && volume > 0) {
                volume--;
            }
            gesture_iv_player_volume.setImageResource(volume == 0 ? R.drawable.souhu_player_silence : R.drawable.souhu_player_volume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // e.g. volume 8 of 15 shows 8 * 100 / 15 = 53%; a zero maximum shows 0%.
            geture_tv_volume_percentage.setText((maxVolume > 0 ? volume * 100 / maxVolume : 0) + "%");
        } else if (gestureMode == GESTURE_BRIGHTNESS) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            float brightness = params.screenBrightness;
            if (brightness < 0) {
                // -1 follows the system setting; start from the middle.
                brightness = 0.5f;
            }
            if (videoHeight > 0) {
                // e.g. a 30 px upward scroll on a 600 px high video adds 0.05; nothing is added
                // while videoHeight is still 0.
                brightness += distanceY / videoHeight;
            }
            // Clamped to 0.01..1.0; the floor keeps the window brightness from being set to 0.
            params.screenBrightness = Math.max(0.01f, Math.min(1.0f, brightness));
            getWindow().setAttributes(params);
            geture_tv_bright_percentage.setText((int) (params.screenBrightness * 100) + "%");
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
