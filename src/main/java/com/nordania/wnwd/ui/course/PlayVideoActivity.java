/*
 * Plays the lessons of one course, either online from a vid and a play-auth token requested from
 * the server, or from a finished download recorded in a local SQLite table. onCreate builds the
 * player, reads the launch extras and saved preferences, then loads the chapter list
 * asynchronously; buildMenuList flattens it into menuList, and every play path uses indices into
 * that list. Taps, the resume buttons and the next button lead through playMenuItem or
 * playLocalMenuAt to playVidAtIndex or playLocalAt, which prepare the source and rebuild the
 * player after the first one; the onPrepared listener then restores the saved position and speed.
 * Shared fields such as lastClickedIndex, playingMenuId, forceReload and loadingFlag decide
 * whether a request reloads, waits or is ignored, and on back the position is stored in
 * preferences and reported to the server. Swipes on the surface seek or change volume or
 * brightness, and a static per-second counter supplies the watched time in each report.
 */
package com.nordania.wnwd.ui.course;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.AdapterView;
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

import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseMenuAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.MediaInfoSerializer;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.CourseMenuInfo;
import com.nordania.wnwd.model.DownloadMediaInfo;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.CourseMenuResult;
import com.nordania.wnwd.model.result.GetIdResult;
import com.nordania.wnwd.model.result.VidResult;
import com.nordania.wnwd.model.result.WatchVideoResult;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.PinnedSectionListView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video player screen: menu list, controls, resume, and service reporting.
 */
public class PlayVideoActivity extends AutoLayoutActivity
        implements AdapterView.OnItemClickListener, GestureDetector.OnGestureListener,
        View.OnTouchListener, CourseMenuAdapter.PracticeClickListener {
    private static final String TAG = PlayVideoActivity.class.getSimpleName();
    /**
     * gestureMode takes these values, but onScroll assigns the literals 1, 2 and 3 and only
     * compares against the constants afterwards, so the two must stay equal; 0 means no mode and
     * is restored on every ACTION_UP.
     */
    private static final int GESTURE_VOLUME = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_PROGRESS = 3;
    /**
     * Minimum horizontal scroll, in dp, that a single onScroll callback must carry before the
     * position steps; it is converted to pixels with DensityUtil.dip2px before the comparison.
     */
    private static final float STEP_PROGRESS = 0.5f;
    /**
     * Minimum vertical scroll, in dp, for a volume step; each callback at or above it moves the
     * volume by exactly one unit, however large the delta.
     */
    private static final float STEP_VOLUME = 2.0f;
    /**
     * Only the first-frame listener and a resume from pause zero it; resumePlayback after onStop
     * restarts the ticking without zeroing, so seconds counted before the activity stopped carry
     * into the next report.
     */
    private static int watchedSeconds = 0;

    // Counts watched seconds once per second.
    static Handler watchTimerHandler = new Handler();
    /**
     * Reposts itself every second once a first frame has started. The count is static and shared
     * by every instance. Each first frame starts it again from 0 with a single pending task, a
     * resume from pause sets it back to 0, and it is sent as the watched time in
     * reportWatchProgress.
     */
    static Runnable watchTimerTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduling at the end of each run keeps the chain alive; every starter calls
            // removeCallbacks before postDelayed, which keeps at most one pending run and so one
            // increment per second.
            watchedSeconds++;
            watchTimerHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Control bar over the video; hideControlsTimer hides it after five seconds, and a quality or
     * speed choice hides it at once.
     */
    @BindView(R.id.ll_options)
    RelativeLayout llOptions;
    @BindView(R.id.btn_pause_or_play)
    ImageButton playBtn;
    @BindView(R.id.gesture_volume_layout)
    RelativeLayout gesture_volume_layout;
    @BindView(R.id.geture_tv_volume_percentage)
    TextView geture_tv_volume_percentage;
    @BindView(R.id.gesture_iv_player_volume)
    ImageView gesture_iv_player_volume;
    @BindView(R.id.gesture_bright_layout)
    RelativeLayout gesture_bright_layout;
    @BindView(R.id.gesture_iv_player_bright)
    ImageView gesture_iv_player_bright;
    @BindView(R.id.geture_tv_bright_percentage)
    TextView geture_tv_bright_percentage;
    @BindView(R.id.gesture_progress_layout)
    RelativeLayout gesture_progress_layout;
    @BindView(R.id.gesture_iv_progress)
    ImageView gesture_iv_progress;
    @BindView(R.id.geture_tv_progress_time)
    TextView geture_tv_progress_time;
    @BindView(R.id.video_course_menu_none)
    TextView noneTv;
    @BindView(R.id.video_title)
    TextView titleTv;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.loading_tv)
    TextView loadingTv;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.video_content)
    LinearLayout content;
    @BindView(R.id.video)
    FrameLayout videoHold;
    @BindView(R.id.listView)
    PinnedSectionListView listView;
    @BindView(R.id.video_progress)
    SeekBar progressBar;
    /**
     * Its text doubles as state: playLocalMenuAt sets the local label, after which kpsChange
     * ignores taps and onPrepared skips updateKpsButtons.
     */
    @BindView(R.id.kps)
    Button kpsSwitch;
    @BindView(R.id.kpsHold)
    LinearLayout kpsHold;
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
    @BindView(R.id.speed)
    Button speed;
    @BindView(R.id.speedHold)
    LinearLayout speedHold;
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
    /**
     * Overlay over the video that stays up until the first frame or a seek completes; it also
     * hosts the completion choices and the mobile-data prompt.
     */
    @BindView(R.id.playBg)
    FrameLayout firstPlayBg;
    @BindView(R.id.course_study_layout)
    LinearLayout courseStudyLayout;
    @BindView(R.id.course_son_title)
    TextView lastCourseTitle;
    /**
     * Its text is also read as state: once it shows the continue-playing label set by the
     * mobile-data prompt, the next tap in firstPlay, or the check in onMenuLoaded, plays without
     * asking again.
     */
    @BindView(R.id.course_continue_study)
    TextView firstStudy;
    @BindView(R.id.video_full_img)
    ImageView fullImg;
    @BindView(R.id.course_cancel_study)
    TextView courseCancelStudy;
    @BindView(R.id.play_video_complete)
    LinearLayout playVideoComplete;
    @BindView(R.id.tv_play_video_again)
    TextView tvPlayVideoAgain;
    @BindView(R.id.tv_play_video_next)
    TextView tvPlayVideoNext;
    @BindView(R.id.network_tip)
    FrameLayout networkTip;
    /**
     * Holds, as text, the list index of the item that raised the mobile-data prompt; onItemClick
     * and playNextAt write it and onViewClicked parses it back when the user confirms.
     */
    @BindView(R.id.network_click_position)
    TextView networkClickPosition;
    @BindView(R.id.network_continue)
    TextView networkContinue;

    /**
     * Starts at -1 as a not-yet-read marker; the first brightness swipe replaces it with a window
     * value, and nothing sets it back to -1.
     */
    private float brightness = -1;//屏幕亮度
    private boolean gestureStarted = false; // 手势动作  true：动作开始，false：一次滑动处理完毕
    private int gestureMode = 0;    //当前手势模式  1:音量  2：亮度  3：进度
    float touchDownX;   //手指落下屏幕的x坐标
    float touchDownY;  //手指落下屏幕的y坐标
    /**
     * Both sizes come from the first global layout pass and from onConfigurationChanged on
     * rotation; onScroll divides the width into fifths and scales brightness by the height.
     */
    private int videoViewWidth; //视频播放容器宽度
    private int videoViewHeight;    //视频播放容器高度
    private AudioManager audioManager;
    private int maxVolume, currentVolume;   //最大音量和当前音量
    /**
     * Shared by refreshDownloadStates and queryLocalSavePath; each assigns it, iterates to the end
     * and closes it before returning.
     */
    private Cursor downloadCursor;
    /**
     * Restored from the watch_speed preference in onPrepared, so every newly prepared source
     * reuses the last chosen speed.
     */
    private float playSpeed = 1.0f;
    private GestureDetector gestureDetector;
    /**
     * Replaced whenever a source is loaded after the first one: playLocalSource, prepareVidPlay
     * and playLocalMenu with true release it and call initPlayer, which assigns a new instance.
     */
    private AliyunVodPlayer aliyunPlayer;
    /**
     * Reused across prepares; applyQuality leaves its quality untouched for levels outside 0 to 6,
     * so an earlier setting then carries over.
     */
    private AliyunPlayAuth.AliyunPlayAuthBuilder playAuthBuilder;
    private AliyunLocalSource.AliyunLocalSourceBuilder localSourceBuilder;
    /**
     * False until the first prepare; once true, later online and URL loads release and rebuild the
     * player through prepareVidPlay and playLocalSource instead of preparing the existing one
     * again.
     */
    private boolean hasPreparedSource;
    /**
     * Kept so initPlayer can unregister the previous callback before adding a new one, leaving a
     * single callback on the holder however many players are built.
     */
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Flat rows shown by the list: each chapter header, with length 0, followed by its lesson rows
     * when that chapter is expanded. Positions, lastClickedIndex, playingIndex and nextIndex are
     * all indices into this list.
     */
    private List<CourseMenu> menuList = new ArrayList<>();
    /**
     * Chapter header rows only, the same objects that buildMenuList places in menuList; their
     * expand flags drive rebuildMenuList.
     */
    private List<CourseMenu> titleMenuList = new ArrayList<>();
    private CourseMenuAdapter courseMenuAdapter;
    private VidResult.Vid currentVid;
    /**
     * Raw server response kept so rebuildMenuList can recreate lesson rows when a chapter is
     * toggled.
     */
    private CourseMenuResult menuResult;
    private Goods goods = null;
    private int courseId;
    /**
     * -1 before anything loads; playVidAtIndex, playLocalAt and playLocalMenuAt return early when
     * asked for this same index unless forceReload is set.
     */
    private int lastClickedIndex = -1;//记录点击的position
    /**
     * Row of the loaded lesson; saved under last_play_video_position on back and used by
     * onCompletion as the start of the search for the next lesson.
     */
    private int playingIndex;
    /**
     * Id of the loaded lesson, -1 until one loads. It suffixes the video_progress key that holds
     * the resume position in milliseconds, and it is the id sent by reportWatchProgress.
     */
    private int playingMenuId = -1;
    /**
     * Each start() schedules onFinish five seconds later; the per-second ticks are ignored.
     */
    private CountDownTimer hideControlsTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        //5秒后隐藏选项
        @Override
        public void onFinish() {
            // The bar stays up while the speed or quality panel is open, so a pending choice is
            // not hidden from the user.
            if (speedHold.getVisibility() != View.VISIBLE && kpsHold.getVisibility() != View.VISIBLE) {
                llOptions.setVisibility(View.GONE);
                setFullscreenFlag(true);
            }
        }
    };

    /**
     * Quality index 0 to 6, mapped in order to FD, LD, SD, HD, 2K, 4K and OD by setKpsLevel,
     * changeQualityLevel and applyQuality. Starting at -1 keeps the first setKpsLevel call from
     * returning early.
     */
    private int kpsLevel = -1;
    private AliyunMediaInfo mediaInfo;
    /**
     * Raised when a play-auth arrives or a URL lesson is chosen, and cleared by onPrepared,
     * onError, onSeekComplete and by the paths that play nothing; while it is set, a tap on
     * another row only shows a wait toast.
     */
    private boolean loadingFlag = false;
    /**
     * currentMenu is the lesson actually loaded and the one saved on back; selectedMenu is the row
     * last chosen, which may be a chapter, a live item or an unbought lesson that never loads.
     */
    private CourseMenu currentMenu;
    private CourseMenu selectedMenu;
    /**
     * Duration truncated to whole seconds and then expressed in milliseconds, e.g. 125,900 ms
     * becomes 125,000; it sets the seek bar maximum and is stored on completion.
     */
    private int durationMs;
    private SQLiteDatabase database;
    /**
     * Captured in onStop before pausing; resumePlayback starts or pauses according to it and does
     * nothing while it is still null on the first onResume.
     */
    private IAliyunVodPlayer.PlayerState savedPlayerState;
    /**
     * Restored from the last_play_course_menu object preference; onMenuLoaded may replace it with
     * the row at lastPosition, and firstPlay falls back to row 1 when it is null.
     */
    private CourseMenu lastStudyMenu;
    /**
     * Whole seconds of the current position, refreshed by every progress tick and by a pause; sent
     * as the position in reportWatchProgress.
     */
    private int positionSeconds;
    /**
     * -1 when no lesson was saved for this course; together with lastPosition -1 it makes
     * playCurrentCourse start at the first lesson.
     */
    private int savedMenuId;
    private String savedMenuTitle;
    private int nextIndex;
    /**
     * Lets the next playVidAtIndex, playLocalAt or playLocalMenuAt call reload the same index
     * once; each clears it after passing its same-index check.
     */
    private boolean forceReload = false;
    /**
     * Makes the next onPrepared ignore the saved position and start at zero; onPrepared clears it
     * when it takes that branch.
     */
    private boolean resumeFromStart;
    private boolean unusedFlag = false;
    /**
     * 1 when the course or lesson is bought and 0 when not, as computed by resolveBuyFlag;
     * handleMenuType and handleMenuTypeWithVid do nothing for any other value.
     */
    private int buyFlagMode;
    /**
     * Request and result codes for CourseAddActivity, matched together in onActivityResult.
     */
    private int REQUEST_ADD_COURSE = 1;
    private int RESULT_ADD_COURSE = 2;
    /**
     * Goods id used in the share link and as the value refreshDownloadStates falls back to.
     */
    private int goodsId;
    private GetIdResult getIdResult;
    /**
     * List index of the last played lesson, from the launch extras when fromCourseMenu is set and
     * otherwise from the per-course preference; -1 when neither holds one.
     */
    private int lastPosition;

    /**
     * Set when the launcher passes a ready-made lesson list; the menu lists then come from object
     * preferences and onMenuLoaded starts playback without waiting for a tap.
     */
    private boolean fromCourseMenu;

    /**
     * Each message calls updateProgressUi, which posts the next one a second later, forming a
     * one-second refresh loop; onDestroy nulls the field so the null check in scheduleProgressTick
     * ends the loop.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgressUi();
        }
    };

    /**
     * 恢复默认画质按钮颜色
     */
    private void resetKpsColors() {
        // Called by updateKpsButtons so that only the quality in use ends up highlighted.
        kps1.setTextColor(getResources().getColor(R.color.white));
        kps2.setTextColor(getResources().getColor(R.color.white));
        kps3.setTextColor(getResources().getColor(R.color.white));
        kps4.setTextColor(getResources().getColor(R.color.white));
        kps5.setTextColor(getResources().getColor(R.color.white));
        kps6.setTextColor(getResources().getColor(R.color.white));
        kps7.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 恢复默认倍速颜色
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

    // 设置透明状态栏
    private void setTransparentStatusBar() {
        // setStatusBarColor and the system-bar background flag exist only from API 21, hence the
        // version check; older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // 更新播放进度UI
    private void updateProgressUi() {
        // The cast applies before the division, so the position is truncated to whole seconds:
        // 83,500 ms becomes 83, and the bar is set to 83,000.
        int positionSec = (int) aliyunPlayer.getCurrentPosition() / 1000;
        positionSeconds = positionSec;
        int durationSec = (int) aliyunPlayer.getDuration() / 1000;
        durationMs = durationSec * 1000;
        String formatted = ToastUtil.formatTime(positionSec) + "/" + ToastUtil.formatTime(durationSec);
        tvProgress.setText(formatted);
        // The bar works in milliseconds with whole-second steps, which matches the seek bar
        // listener passing progress straight to seekTo.
        progressBar.setMax(durationMs);
        progressBar.setProgress(positionSec * 1000);
        // Rescheduling here makes this method the body of the tick loop; any caller, including
        // onPrepared, restarts the loop with one pending message.
        scheduleProgressTick();
    }

    // 取消并调度进度定时器
    private void scheduleProgressTick() {
        Handler handler = progressHandler;
        if (handler != null) {
            // Removing first keeps a single pending tick even when this runs from onPrepared while
            // a tick is already queued.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    // 取消进度定时器
    private void cancelProgressTick() {
        Handler handler = progressHandler;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }


    // 播放/暂停按钮点击切换
    private void togglePlayPause() {
        if (aliyunPlayer == null) {
            return;
        }
        // Only the Started and Paused states act; in any other state, such as while preparing, a
        // tap does nothing.
        IAliyunVodPlayer.PlayerState state = aliyunPlayer.getPlayerState();
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            positionSeconds = (int) (aliyunPlayer.getCurrentPosition() / 1000);
            aliyunPlayer.pause();
            playBtn.setImageResource(R.drawable.btn_play);
            // forcePlaying is true because the player is already paused here, and the state check
            // in reportWatchProgress would otherwise skip this report.
            reportWatchProgress(playingMenuId, positionSeconds, true);
        } else if (state == IAliyunVodPlayer.PlayerState.Paused) {
            aliyunPlayer.start();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            playBtn.setImageResource(R.drawable.btn_pause);
            watchedSeconds = 0;
        }
    }

    // 重新播放：本地优先，否则走线上
    private void playAgain() {
        // Replays the selected lesson from zero. A download is reloaded from its file on a rebuilt
        // player; online, forceReload lets playVidAtIndex accept the same index, and on network
        // type 2 the mobile-data prompt is shown first.
        firstPlayBg.setVisibility(View.GONE);
        if (selectedMenu == null) {
            return;
        }
        if (selectedMenu.getDownload()) {
            tvLoading.setVisibility(View.VISIBLE);
            titleTv.setText(selectedMenu.getName());
            resumeFromStart = true;
            playLocalMenu(selectedMenu, true);
        } else {
            resumeFromStart = true;
            forceReload = true;
            if (getNetworkType() == 2) {
                playVideoComplete.setVisibility(View.GONE);
                lastCourseTitle.setVisibility(View.VISIBLE);
                firstStudy.setVisibility(View.VISIBLE);
                // After this, the next tap on the button goes to firstPlay, which sees the
                // continue-playing label and calls playCurrentCourse.
                lastCourseTitle.setText("继续观看视频将消耗您的手机流量");
                firstStudy.setText("继续播放");
            } else {
                // Uses currentMenu and lastClickedIndex, the lesson already loaded, so the
                // play-auth request targets the same row.
                fetchVidAndPlay(currentMenu, lastClickedIndex);
            }
        }
    }

    // 从后台恢复时继续播放
    private void resumePlayback() {
        // Both branches restart the watch counter without zeroing it, including when the saved
        // state was Paused; any other saved state, or null, leaves the player alone.
        if (savedPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            aliyunPlayer.pause();
            watchTimerHandler.removeCallbacks(watchTimerTask);
            watchTimerHandler.postDelayed(watchTimerTask, 1000);
        } else if (savedPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            aliyunPlayer.start();
            watchTimerHandler.removeCallbacks(watchTimerTask);
            watchTimerHandler.postDelayed(watchTimerTask, 1000);
        }
    }

    // 退到后台暂停播放
    private void pausePlayback() {
        // The state is read before pausing so that resumePlayback can tell a playing video from
        // one the user had paused.
        savedPlayerState = aliyunPlayer.getPlayerState();
        watchTimerHandler.removeCallbacks(watchTimerTask);
        if (aliyunPlayer.isPlaying()) {
            aliyunPlayer.pause();
        }
    }

    // 刷新课程菜单的下载状态（本地缓存）
    private void refreshDownloadStates() {
        // goods supplies the id only when goodsId is not positive; readIntentExtras normally fills
        // goodsId from one of its two launch paths.
        if (goodsId <= 0) {
            goodsId = goods.getId();
        }
        for (int i = 0; i < menuList.size(); i++) {
            // Every row is reset first and only rows with a matching finished download are set
            // again, so a record deleted elsewhere clears the flag on the next refresh.
            menuList.get(i).setDownload(false);
            if (menuList.get(i).getVid() == null || "".equals(menuList.get(i).getVid())) {
                continue;
            }
            // All records for the vid are read oldest first. Each record of type 2 in the finished
            // state whose file exists sets the row as downloaded with its save_url path, and a
            // finished record whose file is gone triggers deletion of every record for that vid.
            Cursor cursor = database.query("table_download_video_info", null, "vid = ?", new String[]{"" + menuList.get(i).getVid()}, null, null, "_id asc");
            downloadCursor = cursor;
            while (downloadCursor.moveToNext()) {
                if (downloadCursor.getInt(downloadCursor.getColumnIndex("type")) == 2) {
                    String downloadState = downloadCursor.getString(downloadCursor.getColumnIndex("download_state"));
                    String savedPath = downloadCursor.getString(downloadCursor.getColumnIndex("save_url"));
                    if (downloadState.equals("下载完成")) {
                        File filePath = new File(savedPath);
                        if (!filePath.exists()) {
                            deleteDownloadByVid(menuList.get(i).getVid());
                        } else {
                            menuList.get(i).setDownload(true);
                            menuList.get(i).setSaveUrl(savedPath);
                        }
                    }
                }
            }
            downloadCursor.close();
        }
    }

    /**
     * 观看视频
     */
    @OnClick(R.id.course_continue_study)
    public void firstPlay() {
        // buildMenuList puts a chapter header at index 0, so a lesson needs at least two rows. A
        // saved lastStudyMenu resumes at lastPosition; without one, row 1, the first lesson of the
        // first chapter, is used and kept in lastStudyMenu.
        if (menuList.size() > 1 && lastStudyMenu != null) {
            if (lastStudyMenu.getDownload()) {
                courseStudyLayout.setVisibility(View.GONE);
                tvLoading.setVisibility(View.VISIBLE);
                selectedMenu = lastStudyMenu;
                titleTv.setText(lastStudyMenu.getName());
                playLocalMenuAt(lastStudyMenu, lastPosition);
            } else {
                // An online lesson plays at once unless the network type is 2; then the first tap
                // only shows the mobile-data prompt and changes the label, and the second tap
                // plays.
                if ("继续播放".equals(firstStudy.getText()) || getNetworkType() != 2) {
                    playCurrentCourse();
                    return;
                }
                lastCourseTitle.setVisibility(View.VISIBLE);
                lastCourseTitle.setText("继续观看视频将消耗您的手机流量");
                firstStudy.setText("继续播放");
            }
        } else if (menuList.size() > 1 && lastStudyMenu == null) {
            lastStudyMenu = menuList.get(1);
            if (lastStudyMenu.getDownload()) {
                firstPlayBg.setVisibility(View.GONE);
                tvLoading.setVisibility(View.VISIBLE);
                selectedMenu = lastStudyMenu;
                titleTv.setText(selectedMenu.getName());
                playLocalMenuAt(lastStudyMenu, 1);
            } else {
                if ("继续播放".equals(firstStudy.getText()) || getNetworkType() != 2) {
                    playCurrentCourse();
                    return;
                }
                lastCourseTitle.setVisibility(View.VISIBLE);
                lastCourseTitle.setText("继续观看视频将消耗您的手机流量");
                firstStudy.setText("继续播放");
            }
        } else {
            ToastUtil.showToast(context, "暂无课程");
        }
    }

    /**
     * 清晰度选择
     */
    @OnClick(R.id.kps)
    public void kpsChange() {
        // While the label marks local playback the quality panel stays closed.
        if (kpsSwitch.getText().toString().equals("本地")) {
        } else {
            if (kpsHold.getVisibility() == View.VISIBLE) {
                kpsHold.setVisibility(View.INVISIBLE);
            } else {
                kpsHold.setVisibility(View.VISIBLE);
                speedHold.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each button maps to a level 0 to 6 in the same order as changeQualityLevel and is acted on
     * only when the player is not already at that quality; setKpsLevel also ignores the level
     * already chosen.
     */
    @OnClick({R.id.kps_1, R.id.kps_2, R.id.kps_3, R.id.kps_4, R.id.kps_5, R.id.kps_6, R.id.kps_7})
    public void kpsLow(View view) {
        kpsHold.setVisibility(View.INVISIBLE);
        String currentQuality = aliyunPlayer.getCurrentQuality();
        switch (view.getId()) {
            case R.id.kps_1:
                if (!currentQuality.equals("FD")) {
                    setKpsLevel(0);
                }
                break;
            case R.id.kps_2:
                if (!currentQuality.equals("LD")) {
                    setKpsLevel(1);
                }
                break;
            case R.id.kps_3:
                if (!currentQuality.equals("SD")) {
                    setKpsLevel(2);
                }
                break;
            case R.id.kps_4:
                if (!currentQuality.equals("HD")) {
                    setKpsLevel(3);
                }
                break;
            case R.id.kps_5:
                if (!currentQuality.equals("2K")) {
                    setKpsLevel(4);
                }
                break;
            case R.id.kps_6:
                if (!currentQuality.equals("4K")) {
                    setKpsLevel(5);
                }
                break;
            case R.id.kps_7:
                if (!currentQuality.equals("OD")) {
                    setKpsLevel(6);
                }
                break;
        }
    }

    /**
     * 分享回调与报名返回后刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can deliver the result of a share started by shareVideo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Returning from CourseAddActivity with result code 2 recomputes the download flags and
        // redraws the list.
        if (requestCode == REQUEST_ADD_COURSE && resultCode == RESULT_ADD_COURSE) {
            refreshDownloadStates();
            courseMenuAdapter.setMenus(menuList);
            courseMenuAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.bg_back, R.id.video_back, R.id.video_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_back:
            case R.id.video_back:
                // The saved block matches onKeyDown: the position in milliseconds keyed by lesson
                // id, and the loaded row, vid, id and title keyed by course id, which
                // readIntentExtras and setupStudyHint read on the next launch. A change here must
                // be made in both places.
                if (aliyunPlayer != null && currentMenu != null && !"".equals(currentMenu.getVid())) {
                    PreferenceHelper.putLong("video_progress" + playingMenuId, aliyunPlayer.getCurrentPosition());
                    ObjectPrefs.putObject(context, "last_play_course_menu" + courseId, currentMenu);
                    PreferenceHelper.putInt("last_play_video_position" + courseId, playingIndex);
                    PreferenceHelper.putString("last_play_video_vid" + courseId, currentMenu.getVid());
                    PreferenceHelper.putInt("last_play_video_id" + courseId, currentMenu.getId());
                    PreferenceHelper.putString("last_play_video_title" + courseId, currentMenu.getName());
                }
                // With forcePlaying false the report is sent only if the player is still in the
                // Started state.
                reportWatchProgress(playingMenuId, positionSeconds, false);
                finish();
                break;
            case R.id.video_share:
                shareVideo();
                break;
        }
    }

    @OnClick(R.id.course_menu_add)
    public void onClickAdd() {
        // CourseAddActivity receives the goods, its ids and course type 0; its result comes back
        // to onActivityResult under REQUEST_ADD_COURSE.
        Bundle bundle = new Bundle();
        if (goods != null) {
            bundle.putSerializable("good_info", goods);
            bundle.putInt("itemId", goods.getId());
            bundle.putInt("courseId", goods.getCourseId());
            bundle.putInt("courseType", 0);
            Intent intent = new Intent();
            intent.setClass(this, CourseAddActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_ADD_COURSE);
            overridePendingTransition(R.anim.add_pop_enter, 0);
        } else {
            ToastUtil.showToast(context, "暂无数据");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the list, goes immersive full screen and sizes the player to the whole
        // screen; portrait restores the list and a 200 dp player. Both branches store the new size
        // in videoViewWidth and videoViewHeight for onScroll.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            content.setVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ToastUtil.ScreenSize size = ToastUtil.getScreenSize(PlayVideoActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.width, size.height);
            videoHold.setLayoutParams(params);
            videoViewWidth = params.width;
            videoViewHeight = params.height;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            content.setVisibility(View.VISIBLE);
            // 退出全屏显示,清除全屏显示的flag
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // 高度
            ToastUtil.ScreenSize size = ToastUtil.getScreenSize(PlayVideoActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.width, ToastUtil.dpToPx(PlayVideoActivity.this, 200.0F));
            videoHold.setLayoutParams(params);
            videoViewWidth = params.width;
            videoViewHeight = params.height;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        // Order matters: views are bound before initPlayer attaches the surface, and
        // readIntentExtras runs before setupStudyHint and loadCourseMenu, which read
        // lastStudyMenu, savedMenuTitle and courseId. The menu itself arrives asynchronously after
        // setupPlayerViews has run.
        initPlayer();
        readIntentExtras();
        setupStudyHint();
        loadCourseMenu();
        setupPlayerViews();
    }

    @Override
    protected void onDestroy() {
        // Removing the counter task and nulling progressHandler end both repeating loops;
        // scheduleProgressTick sees the null handler and posts nothing more.
        aliyunPlayer.stop();
        aliyunPlayer.release();
        watchTimerHandler.removeCallbacks(watchTimerTask);
        cancelProgressTick();
        progressHandler = null;
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Marks the start of a gesture so the first onScroll picks a mode; returning true makes
        // onTouch report the down event as consumed, so the surface receives the rest of the
        // gesture.
        gestureStarted = true;
        return true;
    }

    /**
     * 点击列表播放视频
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Checks run in this order: not bought, live item, chapter header, downloaded file,
        // missing vid, network type 2, and finally an online load; only that last step requests
        // playback from the server, and only when no other load is pending.
        networkTip.setVisibility(View.GONE);
        selectedMenu = menuList.get(position);
        // This reads goods, which readIntentExtras sets only on the course_goods_info launch path.
        if (goods.getBuyFlag() == 0) {
            loadingFlag = false;
            if (selectedMenu.getPrice() > 0) {
                ToastUtil.showToast(context, "请先购买！");
            } else {
                ToastUtil.showToast(context, "请先报名！");
            }
            return;
        }
        // Live items (type 1): status 0 is not yet started, 1 opens LiveCourseActivity and 3 is a
        // replay still being prepared; other statuses do nothing.
        if (selectedMenu.getType() == 1) {
            if (selectedMenu.getLive() == 0) {
                ToastUtil.showToast(context, "直播未到时间，敬请期待！");
            } else if (selectedMenu.getLive() == 1) {
                openLiveCourse(selectedMenu);
            } else if (selectedMenu.getLive() == 3) {
                ToastUtil.showToast(context, "回看视频在准备中,请稍后！");
            }
        } else {
            if (kpsHold.isShown()) {
                kpsHold.setVisibility(View.INVISIBLE);
            }
            if (speedHold.isShown()) {
                speedHold.setVisibility(View.INVISIBLE);
            }

            // Rows with length 0 are chapter headers, and toggling one rebuilds the list so
            // indices shift: with A, a1, a2, B, b1 and b1 playing at 4, collapsing A leaves A, B,
            // b1 and remapPlayingIndex moves the playing index to 2. Rebuilt rows start with
            // download false, hence refreshDownloadStates.
            if (selectedMenu.getLength() <= 0) {
                setMenuExpanded(selectedMenu.getId(), !selectedMenu.isExpand());
                rebuildMenuList(menuResult);
                remapPlayingIndex();
                refreshDownloadStates();
                courseMenuAdapter.setMenus(menuList);
                courseMenuAdapter.notifyDataSetChanged();
                return;
            }

            if (selectedMenu.getDownload()) {
                loadingFlag = false;
                if (loadingTv.isShown()) {
                    loadingTv.setText(R.string.loading);
                } else if (tvLoading.isShown()) {
                    tvLoading.setText(R.string.loading);
                }
                playLocalMenuAt(selectedMenu, position);
                return;
            }

            if (selectedMenu.getVid() == null || "".equals(selectedMenu.getVid())) {
                ToastUtil.showToast(context, "暂无视频");
                return;
            }

            // On network type 2 playback is paused and the prompt stores this position;
            // onViewClicked continues from it if the user accepts.
            if (getNetworkType() == 2) {
                if(aliyunPlayer.isPlaying()){
                    togglePlayPause();
                }
                courseCancelStudy.setVisibility(View.VISIBLE);
                firstPlayBg.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                courseStudyLayout.setVisibility(View.GONE);
                networkTip.setVisibility(View.VISIBLE);
                networkClickPosition.setText(position + "");
            } else {

                // A player that is playing or paused has finished any earlier load, so a leftover
                // loadingFlag is cleared.
                if (aliyunPlayer.isPlaying() || aliyunPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
                    loadingFlag = false;
                }
                // Tapping the row already loaded does nothing; while a load is pending, another
                // row only shows the wait toast.
                if (position != lastClickedIndex && loadingFlag == false) {
                    firstPlayBg.setVisibility(View.VISIBLE);
                    if (loadingTv.isShown()) {
                        loadingTv.setText(R.string.loading);
                    } else if (tvLoading.isShown()) {
                        tvLoading.setText(R.string.loading);
                    }
                    resolveBuyFlag(goods, selectedMenu);
                    playMenuItem(selectedMenu, false, position);
                } else {
                    if (loadingFlag) {
                        ToastUtil.showToast(context, "上个课程还在加载中，请稍后切换");
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In landscape, back returns to portrait and brings the controls up instead of leaving
            // the screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                llOptions.setVisibility(View.VISIBLE);
                setFullscreenFlag(false);
                hideControlsTimer.start();
                fullImg.setBackgroundResource(R.drawable.btn_full);
            } else {
                if (aliyunPlayer != null && currentMenu != null && !"".equals(currentMenu.getVid())) {
                    PreferenceHelper.putLong("video_progress" + playingMenuId, aliyunPlayer.getCurrentPosition());
                    ObjectPrefs.putObject(context, "last_play_course_menu" + courseId, currentMenu);
                    PreferenceHelper.putInt("last_play_video_position" + courseId, playingIndex);
                    PreferenceHelper.putString("last_play_video_vid" + courseId, currentMenu.getVid());
                    PreferenceHelper.putInt("last_play_video_id" + courseId, currentMenu.getId());
                    PreferenceHelper.putString("last_play_video_title" + courseId, currentMenu.getName());
                }
                reportWatchProgress(playingMenuId, positionSeconds, false);
                // Result code 2 is set on this path; the back button handled in onClick finishes
                // without setting a result.
                setResult(2);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.btn_pause_or_play)
    public void onPauseOrPlayClick(View view) {
        togglePlayPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The mode is chosen once per gesture, on the first scroll after onDown. A mostly
        // horizontal move seeks; a vertical move changes volume when it began in the right two
        // fifths and brightness in the left two fifths. With width 1000, a touch-down x above 600
        // is volume, below 400 brightness, and in between the mode stays 0 and the swipe does
        // nothing.
        int currentY = (int) e2.getY();
        if (gestureStarted) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gesture_progress_layout.setVisibility(View.VISIBLE);
                gesture_volume_layout.setVisibility(View.GONE);
                gesture_bright_layout.setVisibility(View.GONE);
                gestureMode = 3;
            } else {
                float per = touchDownX;
                if (per > videoViewWidth * 3.0 / 5) {
                    gesture_volume_layout.setVisibility(View.VISIBLE);
                    gesture_bright_layout.setVisibility(View.GONE);
                    gestureMode = 1;
                } else if (per < videoViewWidth * 2.0 / 5) {
                    gesture_bright_layout.setVisibility(View.VISIBLE);
                    gesture_volume_layout.setVisibility(View.GONE);
                    gestureMode = 2;
                }
            }
        }
        if (gestureMode == GESTURE_PROGRESS) {
            // distanceX is the previous x minus the current one, so a positive value is a leftward
            // move and steps back 2 s (not below 0), while a negative one steps forward 3 s. Near
            // the end it clamps: with duration 300, position 290 is not below 284, so it becomes
            // 290. Every qualifying callback seeks.
            long currentPosition = (aliyunPlayer.getCurrentPosition()) / 1000;// 得到当前的播放时间
            long duration = aliyunPlayer.getDuration() / 1000;// 得到视频的时间
            if (Math.abs(distanceX) > Math.abs(distanceY)) {// 进度
                if (distanceX >= org.xutils.common.util.DensityUtil.dip2px(STEP_PROGRESS)) {// 快退
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
                    currentPosition = currentPosition > 2 ? currentPosition - 2 : 0;
                } else if (distanceX <= -org.xutils.common.util.DensityUtil.dip2px(STEP_PROGRESS)) {// 快进
                    gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
                    currentPosition = currentPosition < (duration - 16) ? currentPosition + 3
                            : duration - 10;
                }
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
                aliyunPlayer.seekTo((int) (currentPosition * 1000));
                geture_tv_progress_time.setText(ToastUtil.formatTime((int) currentPosition) + "/" + ToastUtil.formatTime((int) duration));
            }
        } else if (gestureMode == GESTURE_VOLUME) {
            // A positive distanceY is an upward move and raises the volume one unit; a downward
            // move lowers it. The percentage is integer: maximum 15 and current 9 give 60%.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 音量
                if (distanceY >= ToastUtil.dpToPx(this, STEP_VOLUME)) {
                    if (currentVolume < maxVolume) {
                        currentVolume++;
                    }
                    gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_volume);
                } else if (distanceY <= -ToastUtil.dpToPx(this, STEP_VOLUME)) {
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {
                            gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_silence);
                        }
                    }
                }
                int percent = currentVolume * 100 / maxVolume;
                geture_tv_volume_percentage.setText(percent + "%");
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (gestureMode == GESTURE_BRIGHTNESS) {// 亮度
            gesture_iv_player_bright.setImageResource(R.drawable.souhu_player_bright);
            // On the first brightness swipe a non-positive window value, meaning the window
            // follows the system setting, is replaced with 0.5. Each callback then adds
            // (touchDownY - currentY) / (height * 20) to the window's current value: height 600
            // and a finger 300 px above the touch-down add 0.025. The result is clamped to 0.01..1
            // and shown as a percentage.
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
            lpa.screenBrightness = brightness
                    + (touchDownY - currentY) / (videoViewHeight * 20);
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(lpa);
            int percent = (int) (lpa.screenBrightness * 100);
            geture_tv_bright_percentage.setText(percent + "%");
        }
        // Cleared so that later callbacks of the same gesture keep the mode chosen above.
        gestureStarted = false;
        return false;
    }

    @OnClick(R.id.speed)
    public void onSpeedClick() {
        // Opening the speed panel closes the quality panel, so only one of them is open at a time.
        if (speedHold.isShown()) {
            speedHold.setVisibility(View.INVISIBLE);
        } else {
            speedHold.setVisibility(View.VISIBLE);
            kpsHold.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // pausePlayback stops the counter and remembers the player state for the next onResume.
        pausePlayback();
    }

    @OnClick(R.id.surface_view)
    public void onTap() {
        // Hiding the bar also closes both panels and sets full screen; showing it clears full
        // screen and restarts the five-second hide timer.
        if (llOptions.getVisibility() == View.VISIBLE) {
            llOptions.setVisibility(View.GONE);
            setFullscreenFlag(true);
            kpsHold.setVisibility(View.INVISIBLE);
            speedHold.setVisibility(View.INVISIBLE);
        } else {
            llOptions.setVisibility(View.VISIBLE);
            hideControlsTimer.start();
            setFullscreenFlag(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The touch-down point feeds the side choice and the brightness offset in onScroll. On
        // ACTION_UP the mode resets and the overlays close; if the seek overlay was up, a seek was
        // issued, so the loading text stays until onSeekComplete hides it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = motionEvent.getX();    //取得按下时的坐标
            touchDownY = motionEvent.getY();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            gestureMode = 0;
            if (gesture_progress_layout.isShown()) {
                tvLoading.setVisibility(View.VISIBLE);
            }
            gesture_volume_layout.setVisibility(View.GONE);
            gesture_bright_layout.setVisibility(View.GONE);
            gesture_progress_layout.setVisibility(View.GONE);
        }
        return gestureDetector.onTouchEvent(motionEvent);    //交给手势识别处理
    }

    @OnClick(R.id.network_continue)
    public void onViewClicked() {
        networkTip.setVisibility(View.GONE);
        int position = 1;
        // The text must hold an integer; onItemClick and playNextAt write an index there before
        // showing the prompt.
        if (networkClickPosition.getText().toString().trim() != null) {
            position = Integer.parseInt(networkClickPosition.getText().toString().trim());
        }
        // Follows onItemClick without the purchase, live and network checks, since the user has
        // just accepted mobile data.
        selectedMenu = menuList.get(position);
        if (kpsHold.isShown()) {
            kpsHold.setVisibility(View.INVISIBLE);
        }
        if (speedHold.isShown()) {
            speedHold.setVisibility(View.INVISIBLE);
        }

        if (selectedMenu.getLength() <= 0) {
            setMenuExpanded(selectedMenu.getId(), !selectedMenu.isExpand());
            rebuildMenuList(menuResult);
            refreshDownloadStates();
            courseMenuAdapter.setMenus(menuList);
            courseMenuAdapter.notifyDataSetChanged();
            return;
        }
        if (selectedMenu.getDownload()) {
            loadingFlag = false;
            if (loadingTv.isShown()) {
                loadingTv.setText(R.string.loading);
            } else if (tvLoading.isShown()) {
                tvLoading.setText(R.string.loading);
            }
            playLocalMenuAt(selectedMenu, position);
            return;
        }
        if (selectedMenu.getVid() == null || "".equals(selectedMenu.getVid())) {
            ToastUtil.showToast(context, "暂无视频");
            return;
        }
        if (aliyunPlayer.isPlaying() || aliyunPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            loadingFlag = false;
        }
        if (position != lastClickedIndex && loadingFlag == false) {
            if (loadingTv.isShown()) {
                loadingTv.setText(R.string.loading);
            } else if (tvLoading.isShown()) {
                tvLoading.setText(R.string.loading);
            }
            resolveBuyFlag(goods, selectedMenu);
            playMenuItem(selectedMenu, false, position);
        } else {
            if (loadingFlag) {
                ToastUtil.showToast(context, "上个课程还在加载中，请稍后切换");
            }
        }
    }

    @OnClick(R.id.course_cancel_study)
    public void onViewClicked2() {
        // Cancelling the prompt hides it and toggles playback, so a video paused when the prompt
        // appeared starts again.
        firstPlayBg.setVisibility(View.GONE);
        networkTip.setVisibility(View.GONE);
        courseCancelStudy.setVisibility(View.GONE);
        togglePlayPause();
    }

    @OnClick({R.id.tv_play_video_again, R.id.tv_play_video_next})
    public void playAgainOrNext(View view) {
        switch (view.getId()) {
            case R.id.tv_play_video_again:
                playAgain();
                break;
            case R.id.tv_play_video_next:
                // nextIndex was set by onCompletion.
                playNextAt(nextIndex);
                break;
        }
    }

    @OnClick({R.id.video_full_img})
    public void showFull() {
        // Only the orientation is requested here; onConfigurationChanged does the resizing once
        // the rotation arrives.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullImg.setBackgroundResource(R.drawable.btn_full);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullImg.setBackgroundResource(R.drawable.btn_window);
            llOptions.setVisibility(View.INVISIBLE);
        }
    }

    // 设置清晰度并执行切换
    private void setKpsLevel(int level) {
        // Asking for the current level does nothing.
        if (level == kpsLevel) {
            return;
        }
        kpsLevel = level;
        // Only levels 0 to 3 become the default for later videos, so 2K, 4K and original quality
        // apply to the current video only.
        if (kpsLevel <= 3) {
            PreferenceHelper.putInt("curr_kps", kpsLevel);
        }
        if (kpsLevel == 0) {
            kpsSwitch.setText("流畅");
        } else if (kpsLevel == 1) {
            kpsSwitch.setText("标清");
        } else if (kpsLevel == 2) {
            kpsSwitch.setText("高清");
        } else if (kpsLevel == 3) {
            kpsSwitch.setText("超清");
        } else if (kpsLevel == 4) {
            kpsSwitch.setText("2K");
        } else if (kpsLevel == 5) {
            kpsSwitch.setText("4K");
        } else if (kpsLevel == 6) {
            kpsSwitch.setText("原画");
        }
        kpsSwitch.setTextColor(getResources().getColor(R.color.white));
        // Once the switch has started, the bar is hidden and full screen is set.
        changeQualityLevel(level);
        setFullscreenFlag(true);
        llOptions.setVisibility(View.GONE);
    }

    // 按档位切换清晰度
    private void changeQualityLevel(int level) {
        // The loading text stays until onChangeQualitySuccess hides it; a failure is only logged.
        tvLoading.setVisibility(View.VISIBLE);
        if (level == 0) {
            aliyunPlayer.changeQuality("FD");
        } else if (level == 1) {
            aliyunPlayer.changeQuality("LD");
        } else if (level == 2) {
            aliyunPlayer.changeQuality("SD");
        } else if (level == 3) {
            aliyunPlayer.changeQuality("HD");
        } else if (level == 4) {
            aliyunPlayer.changeQuality("2K");
        } else if (level == 5) {
            aliyunPlayer.changeQuality("4K");
        } else if (level == 6) {
            aliyunPlayer.changeQuality("OD");
        }
    }

    // 根据 shopId 删除本地下载
    private void deleteDownloadByShopId(int shopId) {
        // Removes every download record of a shop id, whatever its vid.
        database.delete("table_download_video_info", "shop_id = ?", new String[]{"" + shopId});
    }

    // 播放下一个可用的菜单项
    private void playNextAt(int index) {
        // The range is checked against the adapter's row count; the rest follows onItemClick
        // without the purchase and live checks.
        if (index >= courseMenuAdapter.getCount()) {
            ToastUtil.showToast(context, "位置判断错误，请从下列列表中选择");
            return;
        }
        networkTip.setVisibility(View.GONE);
        selectedMenu = menuList.get(index);
        if (kpsHold.isShown()) {
            kpsHold.setVisibility(View.INVISIBLE);
        }
        if (speedHold.isShown()) {
            speedHold.setVisibility(View.INVISIBLE);
        }
        if (selectedMenu.getLength() <= 0) {
            setMenuExpanded(selectedMenu.getId(), !selectedMenu.isExpand());
            rebuildMenuList(menuResult);
            refreshDownloadStates();
            courseMenuAdapter.setMenus(menuList);
            courseMenuAdapter.notifyDataSetChanged();
            return;
        }
        if (selectedMenu.getDownload()) {
            loadingFlag = false;
            if (loadingTv.isShown()) {
                loadingTv.setText(R.string.loading);
            } else if (tvLoading.isShown()) {
                tvLoading.setText(R.string.loading);
            }
            playLocalMenuAt(selectedMenu, index);
            return;
        }
        if (selectedMenu.getVid() == null || "".equals(selectedMenu.getVid())) {
            ToastUtil.showToast(context, "暂无视频");
            return;
        }
        if (getNetworkType() == 2) {
            if(aliyunPlayer.isPlaying()){
                togglePlayPause();
            }
            courseCancelStudy.setVisibility(View.VISIBLE);
            firstPlayBg.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            courseStudyLayout.setVisibility(View.GONE);
            networkTip.setVisibility(View.VISIBLE);
            networkClickPosition.setText(index + "");
            return;
        }
        if (aliyunPlayer.isPlaying() || aliyunPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            loadingFlag = false;
        }
        if (index != lastClickedIndex && loadingFlag == false) {
            firstPlayBg.setVisibility(View.VISIBLE);
            if (loadingTv.isShown()) {
                loadingTv.setText(R.string.loading);
            } else if (tvLoading.isShown()) {
                tvLoading.setText(R.string.loading);
            }
            resolveBuyFlag(goods, selectedMenu);
            playMenuItem(selectedMenu, false, index);
        } else {
            if (loadingFlag) {
                ToastUtil.showToast(context, "上个课程还在加载中，请稍后切换");
            }
        }
    }

    // 将列表滚动到指定位置
    private void scrollToPosition(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // smoothScrollToPosition exists from API 8; older versions jump to the row instead.
            listView.smoothScrollToPosition(index);
        } else {
            listView.setSelection(index);
        }
    }

    // 更新缓冲进度
    private void updateBufferProgress(int percent) {
        // Secondary progress is in milliseconds like the bar: duration 200,000 ms at 45% gives
        // 90,000.
        int duration = (int) aliyunPlayer.getDuration();
        progressBar.setSecondaryProgress((int) (duration * percent * 1.0f / 100.0f));
    }

    // 查询本地已下载的文件路径
    private String queryLocalSavePath(String vid) {
        String savePath = "";
        // Records are read newest first and every finished one overwrites the result, so the
        // oldest finished record wins. The path comes from the serialized downloadMediaInfo
        // column, not from save_url as in refreshDownloadStates; with no finished record the
        // result stays empty.
        downloadCursor = database.query("table_download_video_info", null, "vid = ?", new String[]{"" + vid}, null, null, "_id desc");
        while (downloadCursor.moveToNext()) {
            String downloadState = downloadCursor.getString(downloadCursor.getColumnIndex("download_state"));
            if (downloadState.equals("下载完成")) {
                String mediaInfo = downloadCursor.getString(downloadCursor.getColumnIndex("downloadMediaInfo"));
                DownloadMediaInfo downloadMediaInfo = (DownloadMediaInfo) MediaInfoSerializer.deserialize(mediaInfo);
                savePath = downloadMediaInfo.getmSavePath();
            }
        }
        downloadCursor.close();
        return savePath;
    }

    // 播放当前课程
    private void playCurrentCourse() {
        // Fewer than two rows means no lesson, since row 0 is a chapter header; the loading text
        // is then cleared.
        if (menuList == null || menuList.size() <= 1) {
            tvLoading.setVisibility(View.GONE);
            return;
        }

        // With nothing saved, row 1 plays with useFirstIndex; otherwise lastStudyMenu resumes at
        // lastPosition with forceReload set, so the same-index check cannot skip it.
        if (savedMenuId == -1 && lastPosition == -1) {
            selectedMenu = menuList.get(1);
            playingIndex = 1;
            if (selectedMenu != null) {
                currentMenu = selectedMenu;
            }
            titleTv.setText(selectedMenu.getName());
            resolveBuyFlag(goods, selectedMenu);
            playMenuItem(selectedMenu, true, 1);
        } else {
            forceReload = true;
            selectedMenu = lastStudyMenu;
            titleTv.setText(lastStudyMenu.getName());
            resolveBuyFlag(goods, lastStudyMenu);
            playMenuItem(lastStudyMenu, false, lastPosition);
        }
    }

    // 加载课程菜单数据
    private void loadCourseMenu() {
        showDefaultLoading();
        // The request is asynchronous; onFinish dismisses the loading dialog, and both failure
        // callbacks replace the list with the empty text.
        ApiClient.getApiService().getSonCourseWithSection(courseId).enqueue(new ApiCallback<CourseMenuResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(CourseMenuResult result) {
                menuResult = result;
                if (menuResult == null) {
                    listView.setVisibility(View.GONE);
                    noneTv.setVisibility(View.VISIBLE);
                } else {
                    // The lists are built from the response only when readIntentExtras did not
                    // restore them; restored lists keep their stored download flags.
                    if (menuList == null || titleMenuList == null || menuList.size() <= 0 || titleMenuList.size() <= 0) {
                        buildMenuList(menuResult);
                        refreshDownloadStates();
                    }
                    setupListAdapter();
                    onMenuLoaded();
                }
            }

            @Override
            public void onFailed(CourseMenuResult result) {
                listView.setVisibility(View.GONE);
                noneTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                listView.setVisibility(View.GONE);
                noneTv.setVisibility(View.VISIBLE);
            }
        });
    }

    // 读取意图参数并初始化页面上下文
    private void readIntentExtras() {
        database = app.getDb();
        resumeFromStart = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromCourseMenu = bundle.getBoolean("is_course_play_video_now", false);
        }
        // The course is identified by one of two launch paths: a Goods object, or a course id
        // together with a GetIdResult that supplies the goods id.
        if (bundle.getSerializable("course_goods_info") != null) {
            goods = (Goods) bundle.getSerializable("course_goods_info");
            courseId = goods.getCourseId();
            goodsId = goods.getId();

        } else if (-1 != bundle.getInt("group_course_courseid", -1)) {
            courseId = bundle.getInt("group_course_courseid");
            getIdResult = (GetIdResult) bundle.getSerializable("from_order_getid");
            goodsId = getIdResult.getData().getId();
        }
        // From the menu screen the start row and both lists come from the launcher; otherwise only
        // the saved row index is read, per course.
        if (fromCourseMenu) {
            lastPosition = bundle.getInt("is_course_play_video_position", -1);
            menuList = (List<CourseMenu>) ObjectPrefs.getObject(context, "course_video_list_from_menu");
            titleMenuList = (List<CourseMenu>) ObjectPrefs.getObject(context, "title_list_from_menu");
        } else {
            lastPosition = PreferenceHelper.getInt("last_play_video_position" + courseId, -1);
        }
        // These keys end in courseId, so they are read only after a launch path has set it.
        savedMenuId = PreferenceHelper.getInt("last_play_video_id" + courseId, -1);
        savedMenuTitle = PreferenceHelper.getString("last_play_video_title" + courseId, "");
        lastStudyMenu = (CourseMenu) ObjectPrefs.getObject(context, "last_play_course_menu" + courseId);
    }

    // 初始化播放控件和手势等
    private void setupPlayerViews() {
        // The activity is its own gesture listener; onTouch hands every surface event to the
        // detector.
        gestureDetector = new GestureDetector(this, this);
        surfaceView.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        surfaceView.setOnTouchListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The maximum is read once and serves as the upper bound and the percentage base in
        // onScroll.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The container size is recorded after the first layout, the earliest point at which it is
        // known.
        ViewTreeObserver vto = videoHold.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed after the first layout; onConfigurationChanged updates the size when
                // the player is resized on rotation.
                videoHold.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoViewWidth = videoHold.getWidth();
                videoViewHeight = videoHold.getHeight();
            }
        });
    }

    // 展示“继续学习”或“开始学习”提示
    private void setupStudyHint() {
        // Launches from the menu screen hide the hint, since onMenuLoaded starts playback itself.
        // Otherwise the hint offers to continue a saved lesson, or to start, with the button moved
        // down 35 dp.
        if (fromCourseMenu) {
            lastCourseTitle.setVisibility(View.GONE);
            firstStudy.setVisibility(View.GONE);
            return;
        } else {
            if (lastStudyMenu != null && !savedMenuTitle.equals("")) {
                lastCourseTitle.setText("上次学习：" + lastStudyMenu.getName());
                firstStudy.setText("继续学习");
            } else {
                lastCourseTitle.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstStudy.getLayoutParams();
                layoutParams.setMargins(0, ToastUtil.dpToPx(context, 35.0F), 0, 0);
                firstStudy.setLayoutParams(layoutParams);
                firstStudy.setText("开始学习");
            }
        }
        setFullscreenFlag(false);
    }

    // 初始化目录列表与点击监听
    private void setupListAdapter() {
        // Without goods the adapter is given buy flag 0.
        if (goods == null) {
            courseMenuAdapter = new CourseMenuAdapter(context, -1, menuList, 0);
        } else {
            courseMenuAdapter = new CourseMenuAdapter(context, -1, menuList, goods.getBuyFlag());
        }
        listView.setAdapter(courseMenuAdapter);
        courseMenuAdapter.setClickListener(PlayVideoActivity.this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // initPlayer runs again each time a source is replaced, creating a new player and
        // registering every listener on it. Each call also replaces the SurfaceHolder callback,
        // which acts on whatever aliyunPlayer holds at that moment.
        aliyunPlayer = new AliyunVodPlayer(this);
        // surfaceCreated fires only when a surface is created, so the current holder is attached
        // directly for a player built while the surface already exists.
        aliyunPlayer.setDisplay(surfaceView.getHolder());

        // 准备成功
        aliyunPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Loading ends here. The saved position in milliseconds is read for the loaded
                // lesson; if it is positive and no restart was asked for, playback starts and then
                // seeks, e.g. 95,000 resumes at 1:35 and onSeekComplete later hides the overlays.
                // Otherwise it starts at zero and the restart request is consumed.
                loadingFlag = false;
                long lastProgress = PreferenceHelper.getLong("video_progress" + playingMenuId, 0L);
                Log.d("tag", "准备成功");
                playBtn.setImageResource(R.drawable.btn_pause);
                updateProgressUi();
                if (lastProgress > 0 && !resumeFromStart) {
                    aliyunPlayer.start();
                    aliyunPlayer.seekTo((int) lastProgress);
                } else {
                    aliyunPlayer.start();
                    resumeFromStart = false;
                }

                if (aliyunPlayer.isPlaying()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // Quality buttons are refreshed only for sources that report qualities and while
                // the switch is not in local mode.
                mediaInfo = aliyunPlayer.getMediaInfo();
                aliyunPlayer.getCurrentQuality();
                if (mediaInfo == null || mediaInfo.getQualities().size() <= 0 || kpsSwitch.getText().toString().equals("本地")) {
                } else {
                    updateKpsButtons(mediaInfo);
                }
                // The stored speed is the string written by setPlaySpeed, such as 1.5, which
                // parses back to the same float, so the exact comparisons find its button; an
                // unknown value falls back to 1.0.
                playSpeed = Float.parseFloat(PreferenceHelper.getString("watch_speed", "1.0"));
                if (playSpeed == 2.0f) {
                    setPlaySpeed(playSpeed, speed7);
                } else if (playSpeed == 1.8f) {
                    setPlaySpeed(playSpeed, speed6);
                } else if (playSpeed == 1.5f) {
                    setPlaySpeed(playSpeed, speed5);
                } else if (playSpeed == 1.2f) {
                    setPlaySpeed(playSpeed, speed4);
                } else if (playSpeed == 0.8f) {
                    setPlaySpeed(playSpeed, speed2);
                } else if (playSpeed == 0.5f) {
                    setPlaySpeed(playSpeed, speed1);
                } else {
                    setPlaySpeed(1.0f, speed3);
                }
                // Shows the controls for five seconds after each prepare.
                llOptions.setVisibility(View.VISIBLE);
                setFullscreenFlag(false);
                hideControlsTimer.start();
            }
        });

        // 播放出错
        aliyunPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int lastErrorCode, String errorMsg) {
                // The message goes to whichever loading text is visible, and the other is hidden;
                // the no-network code gets a fixed message and other codes show the player's
                // message with the code. When neither text is shown, nothing is displayed.
                loadingFlag = false;
                if (loadingTv.isShown()) {
                    if (errorCode == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()) {
                        loadingTv.setText("当前网络状态不好,请稍后重试！");
                        tvLoading.setVisibility(View.GONE);
                    } else {
                        loadingTv.setText(errorMsg + "播放错误码：" + errorCode + ",请重试！");
                        tvLoading.setVisibility(View.GONE);
                    }
                } else if (tvLoading.isShown()) {
                    if (errorCode == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()) {
                        tvLoading.setText("当前网络状态不好,请稍后重试！");
                        loadingTv.setVisibility(View.GONE);
                    } else {
                        tvLoading.setText(errorMsg + ",播放错误码：" + errorCode + ",请重试！");
                        loadingTv.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 第一帧显示
        aliyunPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The first frame hides every loading overlay.
                tvLoading.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                firstPlayBg.setVisibility(View.GONE);
                watchTimerHandler.removeCallbacks(watchTimerTask);
                watchedSeconds = 0;
                watchTimerHandler.postDelayed(watchTimerTask, 1000);
            }
        });

        // 播放完成
        aliyunPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                courseStudyLayout.setVisibility(View.VISIBLE);
                firstPlayBg.setVisibility(View.VISIBLE);
                playVideoComplete.setVisibility(View.VISIBLE);
                loadingTv.setVisibility(View.GONE);
                tvLoading.setVisibility(View.GONE);
                lastCourseTitle.setVisibility(View.GONE);
                firstStudy.setVisibility(View.GONE);
                // Records the full duration under a key built from the lesson id followed by the
                // user id.
                PreferenceHelper.putInt("video_progress_all" + playingMenuId + app.getCurrentUser().getUserId(), durationMs);
                tvPlayVideoNext.setVisibility(View.GONE);
                int total = menuList.size();
                // Looks at up to two rows after the playing one, skipping rows without a vid such
                // as a chapter header. Playing at 3, with row 4 a header and row 5 a lesson, sets
                // nextIndex to 5 and shows the next button; if both lack a vid or the list ends,
                // the button stays hidden.
                nextIndex = playingIndex + 1;
                for (int i = 0; i < 2; i++) {
                    if (nextIndex < total) {
                        CourseMenu next = menuList.get(nextIndex);
                        if (next.getVid() != null && !"".equals(next.getVid())) {
                            tvPlayVideoNext.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            nextIndex++;
                            tvPlayVideoNext.setVisibility(View.GONE);
                        }
                    } else {
                        continue;
                    }
                }
            }
        });

        // 缓冲进度
        aliyunPlayer.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
                Log.d(TAG, "缓冲进度更新--- " + percent);
                updateBufferProgress(percent);
            }
        });

        aliyunPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualityFail(int i, String s) {
                Log.d(TAG, "切换清晰度失败。。。" + i + " ,  " + s);
            }

            @Override
            public void onChangeQualitySuccess(String s) {
                // Rebuilds the buttons so the highlight and label follow the quality actually in
                // use.
                tvLoading.setVisibility(View.GONE);
                updateKpsButtons(aliyunPlayer.getMediaInfo());
            }
        });

        aliyunPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Starting after every seek resumes playback even if the user had paused, and
                // completes the resume seek issued by onPrepared.
                aliyunPlayer.start();
                tvLoading.setVisibility(View.GONE);
                firstPlayBg.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                loadingFlag = false;
            }
        });
        // Removing the previous callback keeps one on the holder; the callbacks read the
        // aliyunPlayer field when they fire, so they reach the newest player.
        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "surfaceChanged");
                // Passes surface size changes on to the current player.
                aliyunPlayer.surfaceChanged();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated");
                // A recreated surface, for example after returning from the background, is
                // attached to the current player.
                aliyunPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed");
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags seek; the setProgress calls in updateProgressUi arrive with fromUser
                // false, so they do not loop back into a seek. Progress is in milliseconds, as
                // seekTo expects.
                if (fromUser) {
                    tvLoading.setVisibility(View.VISIBLE);
                    aliyunPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    private int getNetworkType() {
        // Folds the status into four values: -1 and 1 pass through, 2 and 3 become 2, and anything
        // else becomes 0. Callers treat 2 as the case that needs the mobile-data prompt, and
        // playLocalMenu fetches online only on 1.
        int networkStatus = ToastUtil.getNetworkStatus(context);
        if (networkStatus == -1) {
            return -1;
        } else {
            if (networkStatus == 1) {
                return 1;
            } else {
                if (networkStatus == 2 || networkStatus == 3) {
                    return 2;
                } else {
                    return 0;
                }
            }
        }
    }

    // 菜单加载完成后尝试自动播放
    private void onMenuLoaded() {
        // Acts only for launches from the menu screen. A lastPosition of 1 or more selects that
        // row and its id as the saved lesson; a downloaded row plays locally, and an online one
        // plays unless the network type is 2, in which case the loading views close and the
        // mobile-data prompt appears.
        if (fromCourseMenu) {
            tvLoading.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            if (lastPosition >= 1) {
                lastStudyMenu = menuList.get(lastPosition);
                selectedMenu = lastStudyMenu;
                savedMenuId = selectedMenu.getId();
            }
            if (selectedMenu.getDownload()) {
                playLocalMenuAt(selectedMenu, lastPosition);
            } else {
                if ("继续播放".equals(firstStudy.getText()) || getNetworkType() != 2) {
                    playCurrentCourse();
                } else {
                    tvLoading.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    lastCourseTitle.setVisibility(View.VISIBLE);
                    lastCourseTitle.setText("继续观看视频将消耗您的手机流量");
                    firstStudy.setVisibility(View.VISIBLE);
                    firstStudy.setText("继续播放");
                }
            }
        }
    }

    public void refreshMenuList() {
        // Redraws the rows without changing the list.
        courseMenuAdapter.notifyDataSetChanged();
    }

    /**
     * 删除下载信息
     */
    private void deleteDownloadByVid(String vid) {
        // Removes every download record for the vid.
        database.delete("table_download_video_info", "vid = ?", new String[]{"" + vid});
    }

    /**
     * 重建播放器并播放本地视频
     */
    private void playLocalSource(String path) {
        // The old player is released before initPlayer overwrites the field, as no other reference
        // to it is kept.
        aliyunPlayer.release();
        surfaceView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        initPlayer();
        if (localSourceBuilder == null) {
            localSourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        }
        // Re-reads the saved quality level; the local source itself is prepared without one.
        kpsLevel = PreferenceHelper.getInt("curr_kps", 1);
        localSourceBuilder.setSource(path);
        aliyunPlayer.prepareAsync(localSourceBuilder.build());
    }

    /**
     * 准备本地播放源
     */
    private void prepareLocalSource(String path) {
        // First-prepare variant: reuses the existing player and the shared builder.
        hasPreparedSource = true;
        tvLoading.setVisibility(View.VISIBLE);
        if (localSourceBuilder == null) {
            localSourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        }
        localSourceBuilder.setSource(path);
        aliyunPlayer.prepareAsync(localSourceBuilder.build());
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap toggles the controls; returning true consumes it.
        onTap();
        return true;
    }

    @Override
    public void onPracticeClick(int courseId) {
        // The id comes from the adapter row, not from the courseId field, which the parameter
        // shadows.
        Intent intent = new Intent();
        intent.putExtra("course_practice_id", courseId);
        intent.setClass(context, CoursePracticeActivity.class);
        startIntent(intent);
    }

    public void refreshListItem(String vid) {
        // Highlights the row whose vid matches.
        courseMenuAdapter.setSelectedVid(vid);
        courseMenuAdapter.notifyDataSetChanged();
    }

    private void prepareAuthPlay(VidResult.Vid vid) {
        // Used for the first online source, on the player built in onCreate; later sources go
        // through prepareVidPlay. The quality level defaults to 1, LD, when none was saved.
        hasPreparedSource = true;
        tvLoading.setVisibility(View.VISIBLE);
        if (playAuthBuilder == null) {
            playAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        }
        kpsLevel = PreferenceHelper.getInt("curr_kps", 1);
        applyQuality(playAuthBuilder, kpsLevel);
        playAuthBuilder.setVid(vid.getVid());
        playAuthBuilder.setPlayAuth(vid.getPlayAuth());
        aliyunPlayer.prepareAsync(playAuthBuilder.build());
    }

    public void shareVideo() {
        // Shares a page addressed by the current user id and goodsId; the listener is given a
        // fixed code and the user id.
        ShareHelper.shareWebPageByResId(PlayVideoActivity.this,R.string.app_slogan,R.string.error_item_share,"https://share.example/video-api//videoShare?userId="
                        +App.getInstance().getCurrentUser().getUserId()+"&id="
                        +goodsId,
                ShareHelper.createShareListener(AppConstants.BOXED_CODE_8,context, app.getCurrentUser().getUserId()));
    }

    /**
     * 重建播放器并播放视频
     */
    private void prepareVidPlay(VidResult.Vid vid) {
        // Later online sources: release, rebuild with a fresh set of listeners, then prepare with
        // the saved quality.
        aliyunPlayer.release();
        surfaceView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        initPlayer();
        if (playAuthBuilder == null) {
            playAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        }
        kpsLevel = PreferenceHelper.getInt("curr_kps", 1);
        applyQuality(playAuthBuilder, kpsLevel);
        playAuthBuilder.setVid(vid.getVid());
        playAuthBuilder.setPlayAuth(vid.getPlayAuth());
        aliyunPlayer.prepareAsync(playAuthBuilder.build());
    }

    /**
     * 按章节展开状态重建菜单列表
     */
    private void rebuildMenuList(CourseMenuResult data) {
        // Chapter rows keep their order from titleMenuList; each expanded chapter gets new lesson
        // objects built from the raw response, so their download flags start false and
        // refreshDownloadStates must follow.
        List<CourseMenuInfo> courseMenuInfoList = data.getData();
        menuList.clear();
        for (int i = 0; i < titleMenuList.size(); i++) {
            CourseMenu courseMenu = titleMenuList.get(i);
            menuList.add(courseMenu);
            if (courseMenu.isExpand()) {
                for (int j = 0; j < courseMenuInfoList.size(); j++) {
                    CourseMenuInfo menuInfo = courseMenuInfoList.get(j);
                    if (menuInfo.getId() == courseMenu.getId()) {
                        for (int k = 0; k < menuInfo.getSonCourses().size(); k++) {
                            CourseMenuInfo.SonCourses sonCourses = menuInfo.getSonCourses().get(k);
                            CourseMenu course = toCourseMenu(sonCourses);
                            menuList.add(course);
                        }
                    }
                }
            }
        }
    }

    /**
     * 应用清晰度选择
     */
    private void applyQuality(AliyunPlayAuth.AliyunPlayAuthBuilder builder, int currentPosition) {
        // Same index-to-code order as changeQualityLevel; values outside 0 to 6 leave the reused
        // builder's quality unchanged.
        if (currentPosition == 0) {
            builder.setQuality("FD");
        } else if (currentPosition == 1) {
            builder.setQuality("LD");
        } else if (currentPosition == 2) {
            builder.setQuality("SD");
        } else if (currentPosition == 3) {
            builder.setQuality("HD");
        } else if (currentPosition == 4) {
            builder.setQuality("2K");
        } else if (currentPosition == 5) {
            builder.setQuality("4K");
        } else if (currentPosition == 6) {
            builder.setQuality("OD");
        }
    }

    /**
     * 本地播放下载视频
     */
    private void playLocalMenuAt(CourseMenu menu, int position) {
        // Local mode is marked first. The previously loaded lesson's position is saved so
        // returning to it resumes there. The same row is not reloaded unless forceReload is set;
        // otherwise the indices and loaded lesson move to this row, and the player is rebuilt if a
        // source was already prepared.
        kpsSwitch.setVisibility(View.VISIBLE);
        kpsSwitch.setText("本地");
        kpsSwitch.setTextColor(getResources().getColor(R.color.text_gray));
        titleTv.setText(menu.getName());
        if (playingMenuId != -1) {
            PreferenceHelper.putLong("video_progress" + playingMenuId, aliyunPlayer.getCurrentPosition());
        }
        if (lastClickedIndex == position && !forceReload) {
            return;
        }
        forceReload = false;
        courseStudyLayout.setVisibility(View.GONE);
        tvLoading.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        lastClickedIndex = position;
        if (menu != null) {
            currentMenu = menu;
        }
        playingIndex = position;
        // The id is taken from the row at position, which callers pass as the row of menu.
        playingMenuId = menuList.get(position).getId();
        refreshListItem(menuList.get(position).getVid());
        if (hasPreparedSource) {
            refreshMenuList();
            playLocalMenu(menu, true);
        } else {
            playLocalMenu(menu, false);
        }
    }

    /**
     * 按可用清晰度刷新按钮
     */
    private void updateKpsButtons(AliyunMediaInfo info) {
        // All buttons are hidden and reset, then only the qualities the source offers are shown,
        // and the one in use is highlighted with its label on the switch.
        List<String> qualities = info.getQualities();
        kps1.setVisibility(View.GONE);
        kps2.setVisibility(View.GONE);
        kps3.setVisibility(View.GONE);
        kps4.setVisibility(View.GONE);
        kps5.setVisibility(View.GONE);
        kps6.setVisibility(View.GONE);
        kps7.setVisibility(View.GONE);
        resetKpsColors();
        String s = aliyunPlayer.getCurrentQuality();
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
        if (s.equals("FD")) {
            kpsSwitch.setText("流畅");
            kps1.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (s.equals("LD")) {
            kpsSwitch.setText("标清");
            kps2.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (s.equals("SD")) {
            kpsSwitch.setText("高清");
            kps3.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (s.equals("HD")) {
            kpsSwitch.setText("超清");
            kps4.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (s.equals("2K")) {
            kpsSwitch.setText("2K");
            kps5.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (s.equals("4K")) {
            kpsSwitch.setText("4K");
            kps6.setTextColor(getResources().getColor(R.color.theme_color_default));
        } else if (s.equals("OD")) {
            kpsSwitch.setText("原画");
            kps7.setTextColor(getResources().getColor(R.color.theme_color_default));
        }
    }

    /**
     * 切换倍速
     */
    @OnClick({R.id.speed_1, R.id.speed_2, R.id.speed_3, R.id.speed_4, R.id.speed_5, R.id.speed_6, R.id.speed_7})
    public void onViewClicked(View view) {
        // Each button maps to a fixed speed from 0.5 to 2.0; setPlaySpeed also stores it for the
        // next prepare.
        if (aliyunPlayer == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.speed_1:
                setPlaySpeed(0.5f, speed1);
                break;
            case R.id.speed_2:
                setPlaySpeed(0.8f, speed2);
                break;
            case R.id.speed_3:
                setPlaySpeed(1.0f, speed3);
                break;
            case R.id.speed_4:
                setPlaySpeed(1.2f, speed4);
                break;
            case R.id.speed_5:
                setPlaySpeed(1.5f, speed5);
                break;
            case R.id.speed_6:
                setPlaySpeed(1.8f, speed6);
                break;
            case R.id.speed_7:
                setPlaySpeed(2.0f, speed7);
                break;
        }
    }

    /**
     * 按地址播放视频
     */
    private void playLocalAt(int position, String saveUrl) {
        // Positions outside menuList are ignored. Shows the saved quality label, saves the
        // previous lesson's position and, unless the same row is asked again without forceReload,
        // loads saveUrl as a local source: through prepareLocalSource the first time, then with a
        // rebuilt player.
        if (!(position >= menuList.size()) && !(position < 0)) {
            kpsLevel = PreferenceHelper.getInt("curr_kps", 1);
            if (kpsLevel == 0) {
                kpsSwitch.setText("流畅");
            } else if (kpsLevel == 1) {
                kpsSwitch.setText("标清");
            } else if (kpsLevel == 2) {
                kpsSwitch.setText("高清");
            } else if (kpsLevel == 3) {
                kpsSwitch.setText("超清");
            } else if (kpsLevel == 4) {
                kpsSwitch.setText("2K");
            } else if (kpsLevel == 5) {
                kpsSwitch.setText("4K");
            } else if (kpsLevel == 6) {
                kpsSwitch.setText("原画");
            }
            kpsSwitch.setTextColor(getResources().getColor(R.color.white));
            if (playingMenuId != -1) {
                PreferenceHelper.putLong("video_progress" + playingMenuId, aliyunPlayer.getCurrentPosition());
            }
            if (lastClickedIndex == position && !forceReload)
                return;

            forceReload = false;
            courseStudyLayout.setVisibility(View.GONE);
            tvLoading.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            lastClickedIndex = position;
            if (selectedMenu != null) {
                currentMenu = selectedMenu;
            }
            playingIndex = position;
            playingMenuId = menuList.get(position).getId();
            // The highlight follows selectedMenu's vid, which callers set to the row being played.
            refreshListItem(selectedMenu.getVid());
            if (hasPreparedSource) {
                refreshMenuList();
                playLocalSource(saveUrl);
            } else {
                prepareLocalSource(saveUrl);
            }
        }
    }

    /**
     * 从服务端数据构建双层列表
     */
    private void buildMenuList(CourseMenuResult data) {
        // Each server chapter becomes a header row, with length 0 and expanded, in both lists,
        // followed by its lessons. Chapters A with two lessons and B with one give menuList A, a1,
        // a2, B, b1 and titleMenuList A, B; row 1 is a lesson only when A has lessons.
        List<CourseMenuInfo> courseMenuInfoList = data.getData();
        menuList.clear();
        titleMenuList.clear();
        for (int i = 0; i < courseMenuInfoList.size(); i++) {
            CourseMenuInfo menuInfo = courseMenuInfoList.get(i);
            CourseMenu courseMenu = new CourseMenu();
            courseMenu.setName(menuInfo.getName());
            courseMenu.setId(menuInfo.getId());
            courseMenu.setCourseId(menuInfo.getCourseId());
            courseMenu.setPid(menuInfo.getPid());
            courseMenu.setStatus(menuInfo.getStatus());
            courseMenu.setLength(0);
            courseMenu.setExpand(true);
            menuList.add(courseMenu);
            titleMenuList.add(courseMenu);

            for (int j = 0; j < menuInfo.getSonCourses().size(); j++) {
                CourseMenuInfo.SonCourses sonCourses = menuInfo.getSonCourses().get(j);
                CourseMenu course = toCourseMenu(sonCourses);
                menuList.add(course);
            }
        }
    }

    /**
     * 转换为列表展示对象
     */
    private CourseMenu toCourseMenu(CourseMenuInfo.SonCourses sonCourses) {
        // Copies the lesson fields; download starts false until refreshDownloadStates checks the
        // local records.
        CourseMenu courseMenu = new CourseMenu();
        courseMenu.setId(sonCourses.getId());
        courseMenu.setName(sonCourses.getName());
        courseMenu.setUrl(sonCourses.getUrl());
        courseMenu.setPrice(sonCourses.getPrice());
        courseMenu.setSectionId(sonCourses.getSectionId());
        courseMenu.setLength(sonCourses.getLength());
        courseMenu.setLive(sonCourses.getLive());
        courseMenu.setLiveUrl(sonCourses.getLiveUrl());
        courseMenu.setStartTime(sonCourses.getStartTime());
        courseMenu.setEndTime(sonCourses.getEndTime());
        courseMenu.setUrlPush(sonCourses.getUrlPush());
        courseMenu.setTrySeconds(sonCourses.getTrySeconds());
        courseMenu.setContent(sonCourses.getContent());
        courseMenu.setBuyFlag(sonCourses.getBuyFlag());
        courseMenu.setType(sonCourses.getType());
        courseMenu.setVid(sonCourses.getVid());
        courseMenu.setPracticeCount(sonCourses.getPracticeCount());
        courseMenu.setDownload(false);
        return courseMenu;
    }

    /**
     * 记录章节展开状态
     */
    private void setMenuExpanded(int menuId, boolean expand) {
        // The same objects sit in menuList, so the flag is visible to rebuildMenuList; every
        // header with the id is updated.
        for (int i = 0; i < titleMenuList.size(); i++) {
            if (titleMenuList.get(i).getId() == menuId) {
                titleMenuList.get(i).setExpand(expand);
            }
        }
    }

    private void remapPlayingIndex() {
        // Nothing is loaded when the id is -1. Only lesson rows, with length above 0, can match,
        // since a header may share the id. If the lesson was collapsed away, lastClickedIndex
        // becomes -1 so tapping it later loads it again, while playingIndex keeps its old value.
        if (playingMenuId == -1) {
            return;
        }
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getLength() > 0 && menuList.get(i).getId() == playingMenuId) {
                lastClickedIndex = i;
                playingIndex = i;
                return;
            }
        }
        lastClickedIndex = -1;
    }

    private void playLocalMenu(CourseMenu courseMenu, boolean hasPlaying) {
        // hasPlaying true rebuilds the player first, so the new source is not prepared on a player
        // that already holds one.
        if (hasPlaying) {
            aliyunPlayer.release();
            initPlayer();
        }
        hasPreparedSource = true;
        playingMenuId = courseMenu.getId();
        String localPath = queryLocalSavePath(courseMenu.getVid());
        File file = new File(localPath);
        // A missing file deletes the download records; on network type 2 the mobile-data prompt is
        // shown, on type 1 the lesson is fetched online at lastClickedIndex with forceReload, and
        // on other types only the messages appear.
        if (!file.exists()) {
            loadingTv.setText("本地视频已不存在，请重新下载");
            ToastUtil.showToast(this, "本地视频已不存在，请重新下载");
            deleteDownloadByVid(courseMenu.getVid());
            int networkType = getNetworkType();
            if (networkType == 2) {
                lastCourseTitle.setVisibility(View.VISIBLE);
                lastCourseTitle.setText("继续观看视频将消耗您的手机流量");
                firstStudy.setText("继续播放");
            } else if (networkType == 1) {
                forceReload = true;
                fetchVidAndPlay(courseMenu, lastClickedIndex);
            }
        } else {
            // A fresh builder is used here rather than the shared localSourceBuilder.
            AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
            builder.setSource(localPath);
            aliyunPlayer.prepareAsync(builder.build());
        }
    }

    private void playMenuItem(CourseMenu courseMenu, boolean useFirstIndex, int position) {
        // Positions outside menuList are ignored. Lessons of type 2 and live replays that carry a
        // URL skip the play-auth request and go to handleMenuType; otherwise an empty vid stops
        // with a toast. Everything else asks the server for a play auth and hands it to
        // handleMenuTypeWithVid; useFirstIndex always targets row 1.
        if (!(position >= menuList.size()) && !(position < 0)) {
            if (courseMenu.getType() == 2 || courseMenu.getLive() == 2) {
                if (courseMenu.getUrl() != null && !courseMenu.getUrl().equals("")) {
                    loadingFlag = true;
                    if (useFirstIndex) {
                        handleMenuType(useFirstIndex, menuList.get(1), 1);
                    } else {
                        handleMenuType(false, menuList.get(position), position);
                    }
                    return;
                }
                if ("".equals(courseMenu.getVid())) {
                    ToastUtil.showToast(context, "暂无视频");
                    return;
                }
            }
            ApiClient.getApiService().getPlayAuth(courseMenu.getVid()).enqueue(new ApiCallback<VidResult>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onFailed(VidResult result) {
                    ToastUtil.showToast(context, "" + result.getMsg());

                }

                @Override
                public void onSuccess(VidResult result) {
                    // loadingFlag is raised only once the auth arrives; a failure or error shows
                    // its message and leaves the flag unchanged.
                    currentVid = result.getData();
                    loadingFlag = true;
                    if (useFirstIndex) {
                        handleMenuTypeWithVid(useFirstIndex, menuList.get(1), currentVid, 1);
                    } else {
                        handleMenuTypeWithVid(false, menuList.get(position), currentVid, position);
                    }
                }

                @Override
                public void onError(String error) {
                    ToastUtil.showToast(context, "" + error);

                }
            });
        }
    }

    private void fetchVidAndPlay(final CourseMenu courseMenu, final int clickPosition) {
        // Goes straight to playVidAtIndex without purchase or type checks; callers set forceReload
        // so the same row reloads.
        ApiClient.getApiService().getPlayAuth(courseMenu.getVid()).enqueue(new ApiCallback<VidResult>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(VidResult result) {
                ToastUtil.showToast(context, "" + result.getMsg());
            }

            @Override
            public void onSuccess(VidResult result) {
                currentVid = result.getData();
                loadingFlag = true;
                playVidAtIndex(clickPosition, currentVid);

            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, "" + error);

            }
        });
    }

    private void setFullscreenFlag(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void handleMenuType(boolean useFirstIndex, CourseMenu menuItem, int clickPosition) {
        // Mode 0 stops with a purchase or sign-up toast chosen by price. Mode 1 plays by type: for
        // live items, status 0 and 3 toast, 1 does nothing and 2 plays the replay URL; type 2
        // plays its URL; any other type plays only under forceReload. Each toast path also clears
        // loadingFlag.
        if (buyFlagMode == 0) {
            loadingFlag = false;
            if (menuItem.getPrice() > 0) {
                ToastUtil.showToast(context, "请先购买！");
            } else {
                ToastUtil.showToast(context, "请先报名！");
            }
        } else if (buyFlagMode == 1) {
            int dataType = menuItem.getType();
            if (dataType == 1) {
                int liveStatus = menuItem.getLive();
                if (liveStatus == 0) {
                    ToastUtil.showToast(context, "直播未到时间，敬请期待！");
                    loadingFlag = false;
                } else if (liveStatus == 1) {
                } else if (liveStatus == 2) {
                    if (menuItem.getUrl() != null) {
                        titleTv.setText(menuItem.getName());
                        if (useFirstIndex) {
                            playLocalAt(1, menuItem.getUrl());
                        } else {
                            playLocalAt(clickPosition, menuItem.getUrl());
                        }
                    } else {
                        loadingFlag = false;
                        ToastUtil.showToast(context, "回看视频在准备中,请稍后！");
                    }
                } else if (liveStatus == 3) {
                    ToastUtil.showToast(context, "回看视频在准备中,请稍后！");
                    loadingFlag = false;
                }
            } else if (dataType == 2) {
                titleTv.setText(menuItem.getName());
                if (useFirstIndex) {
                    playLocalAt(1, menuItem.getUrl());
                } else {
                    playLocalAt(clickPosition, menuItem.getUrl());
                }
            } else {
                if (forceReload) {
                    playLocalAt(clickPosition, menuItem.getUrl());
                } else {
                    loadingFlag = false;
                }
            }
        }
    }

    private void handleMenuTypeWithVid(boolean useFirstIndex, CourseMenu menuItem, VidResult.Vid vidItem, int clickPosition) {
        // Mirrors handleMenuType using the play auth; a live replay here needs a non-null
        // play-auth token.
        if (buyFlagMode == 0) {
            loadingFlag = false;
            if (menuItem.getPrice() > 0) {
                ToastUtil.showToast(context, "请先购买！");
            } else {
                ToastUtil.showToast(context, "请先报名！");
            }
        } else if (buyFlagMode == 1) {
            int dataType = menuItem.getType();
            if (dataType == 1) {
                int liveStatus = menuItem.getLive();
                if (liveStatus == 0) {
                    ToastUtil.showToast(context, "直播未到时间，敬请期待！");
                    loadingFlag = false;
                } else if (liveStatus == 1) {
                } else if (liveStatus == 2) {
                    if (vidItem.getPlayAuth() != null) {
                        titleTv.setText(menuItem.getName());
                        if (useFirstIndex) {
                            playVidAtIndex(1, vidItem);
                        } else {
                            playVidAtIndex(clickPosition, vidItem);
                        }
                    } else {
                        loadingFlag = false;
                        ToastUtil.showToast(context, "回看视频在准备中,请稍后！");
                    }
                } else if (liveStatus == 3) {
                    ToastUtil.showToast(context, "回看视频在准备中,请稍后！");
                    loadingFlag = false;
                }
            } else if (dataType == 2) {
                titleTv.setText(menuItem.getName());
                if (useFirstIndex) {
                    playVidAtIndex(1, vidItem);
                } else {
                    playVidAtIndex(clickPosition, vidItem);
                }
            } else {
                if (forceReload) {
                    playVidAtIndex(clickPosition, vidItem);
                } else {
                    loadingFlag = false;
                }
            }
        }
    }

    /**
     * 打开直播课
     */
    private void openLiveCourse(CourseMenu courseMenu) {
        // The whole menu row is passed; loadingFlag is cleared because nothing loads on this
        // screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_menu_live_url", courseMenu);
        loadingFlag = false;
        startActivityWithBundle(LiveCourseActivity.class, bundle);
    }

    /**
     * 准备视频
     */
    private void playVidAtIndex(int position, VidResult.Vid vid) {
        // Online counterpart of playLocalAt: same range check, label, position save and same-index
        // guard, then prepareAuthPlay the first time and prepareVidPlay with a rebuilt player
        // afterwards.
        if (!(position >= menuList.size()) && !(position < 0)) {
            kpsLevel = PreferenceHelper.getInt("curr_kps", 1);
            if (kpsLevel == 0) {
                kpsSwitch.setText("流畅");
            } else if (kpsLevel == 1) {
                kpsSwitch.setText("标清");
            } else if (kpsLevel == 2) {
                kpsSwitch.setText("高清");
            } else if (kpsLevel == 3) {
                kpsSwitch.setText("超清");
            } else if (kpsLevel == 4) {
                kpsSwitch.setText("2K");
            } else if (kpsLevel == 5) {
                kpsSwitch.setText("4K");
            } else if (kpsLevel == 6) {
                kpsSwitch.setText("原画");
            }
            kpsSwitch.setTextColor(getResources().getColor(R.color.white));
            if (playingMenuId != -1) {
                PreferenceHelper.putLong("video_progress" + playingMenuId, aliyunPlayer.getCurrentPosition());
            }
            if (lastClickedIndex == position && !forceReload)
                return;
            forceReload = false;
            courseStudyLayout.setVisibility(View.GONE);
            tvLoading.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            lastClickedIndex = position;
            if (selectedMenu != null) {
                currentMenu = selectedMenu;
            }
            playingIndex = position;
            playingMenuId = menuList.get(position).getId();
            refreshListItem(selectedMenu.getVid());
            if (hasPreparedSource) {
                refreshMenuList();
                prepareVidPlay(vid);
            } else {
                prepareAuthPlay(vid);
            }
        }
    }

    // 上报观看进度到服务端
    private void reportWatchProgress(int vid, int watchTime, boolean forcePlaying) {
        // Sends the lesson id, the user id, the seconds counted by watchTimerTask and the position
        // in seconds; the result is not used. Without forcePlaying it reports only from the
        // Started state.
        if (forcePlaying || IAliyunVodPlayer.PlayerState.Started.equals(aliyunPlayer.getPlayerState())) {
            ApiClient.getApiService().saveWatchTime(vid, app.getCurrentUser().getUserId(), watchedSeconds, watchTime).enqueue(new ApiCallback<WatchVideoResult>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(WatchVideoResult result) {

                }

                @Override
                public void onFailed(WatchVideoResult result) {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    // 解析购买标记，供播放逻辑判断
    private int resolveBuyFlag(Goods goods, CourseMenu courseMenu) {
        // Without goods the lesson's own flag is used; with both, either flag equal to 1 gives 1,
        // otherwise 0. A null menu leaves the previous value, and callers read the field rather
        // than the return value.
        if (goods == null && courseMenu != null) {
            buyFlagMode = courseMenu.getBuyFlag();
        } else if (goods != null && courseMenu != null) {
            if (goods.getBuyFlag() == 1 || courseMenu.getBuyFlag() == 1) {
                buyFlagMode = 1;
            } else {
                buyFlagMode = 0;
            }
        }
        return buyFlagMode;
    }

    // 设置播放倍速并更新 UI 与偏好
    private void setPlaySpeed(float speedValue, Button target) {
        // Highlights the chosen button, applies the speed, stores it as the string onPrepared
        // parses, such as 1.5, labels the switch like 1.5× and hides the panel and control bar.
        resetSpeedColors();
        target.setTextColor(getResources().getColor(R.color.theme_color_default));
        aliyunPlayer.setPlaySpeed(speedValue);
        speedHold.setVisibility(View.INVISIBLE);
        speed.setText(speedValue + "×");
        PreferenceHelper.putString("watch_speed", "" + speedValue);
        setFullscreenFlag(true);
        llOptions.setVisibility(View.GONE);
    }
}
