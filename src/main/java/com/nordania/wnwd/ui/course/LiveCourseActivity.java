/*
 * Plays a course's live stream in a video view and shows that course's chat web page below it.
 * onCreate finds the views, then initPlayer reads the stream URL and course id from the launching
 * intent, sets up touch gestures and the web page, and applies the saved buffering option through
 * switchKps, which also starts playback. Vertical drags on the right or left part of the video
 * change media volume or window brightness. txVideoClick handles the on-screen controls, and
 * turning to landscape hides the chat and enlarges the video. Playback is stopped and restarted
 * around onStop and onResume and released in onDestroy.
 */
package com.nordania.wnwd.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LiveCourseActivity extends AutoLayoutActivity implements ITXLivePlayListener,
        GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Values of gestureMode, naming the quantity a vertical drag is currently adjusting.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_VOLUME = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int DEFAULT_RENDER_MODE = 1;

    /**
     * Cache times given to the player config by switchKps for options 1 and 2.
     */
    private static final int CACHE_TIME_LOW = 5;
    private static final int CACHE_TIME_MID = 5;
    private static final int CACHE_TIME_HIGH = 10;

    /**
     * Smallest vertical move per scroll event, in dp, that counts as one volume step.
     */
    private static final float GESTURE_THRESHOLD_DP = 2.0F;
    private static final int PLAY_TYPE_FLV = 1;
    private static final int PLAY_TYPE_RTMP_ALT = 2;

    /**
     * Course id from the intent, sent as the cid parameter of the chat page. It stays null if the
     * intent carried no course menu.
     */
    private Integer courseId;
    /**
     * Stays null without a course menu, in which case isSupportedUrl rejects it and nothing plays.
     */
    private String liveUrl = null;
    private TXLivePlayer livePlayer;
    private int renderMode;
    private int renderRotation;
    /**
     * Set by onDown and cleared at the end of each onScroll, so only the first scroll event of a
     * drag picks the gesture mode and re-reads the brightness base.
     */
    private boolean gestureStarted = false;
    /**
     * Brightness base for the current drag. A negative value means the window value has not been
     * read yet.
     */
    private float screenBrightness = -1.0F;
    private int maxVolume;
    private int currentVolume;
    private int gestureMode = 0;
    /**
     * Touch-down position inside the video view, recorded in onTouch. onScroll uses X to choose
     * the region and Y to measure how far the drag has gone.
     */
    float touchDownX;
    float touchDownY;
    /**
     * Size of the video container, filled once by the layout listener in initPlayer and zero until
     * then.
     */
    private int videoWidth;
    private int videoHeight;
    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    private TXLivePlayConfig playConfig;
    private RelativeLayout optionsLayout;
    private View fullScreenButton;
    private Button kpsButton;
    private Button kps1Button;
    private Button kps2Button;
    private Button kps3Button;
    private LinearLayout kpsHolder;
    private RelativeLayout volumeGestureLayout;
    private RelativeLayout brightGestureLayout;
    private TextView volumePercentText;
    private TextView brightPercentText;
    private ImageView volumeIcon;
    private ImageView brightIcon;
    private FrameLayout videoContainer;
    /**
     * Set by isSupportedUrl as a side effect of checking the URL, then passed to the player by
     * startPlay. onResume and onStop branch on it.
     */
    private int playType = 0;
    private TXCloudVideoView videoView;
    private WebView webView;
    private LinearLayout contentLayout;
    private ImageButton rightImageButton;


    /**
     * Applies buffering option curr to the config, saves it so the next launch reuses it, updates
     * the button label and restarts playback through startPlay. Option 0 pins the automatic cache
     * time to 1.0 at both ends. Option 1 turns automatic adjustment off with a fixed cache of 5.
     * Option 2 lets it adjust between 5 and 10. Any other value is still saved and still restarts
     * playback, but leaves the config and label as they were.
     */
    private void switchKps(int curr) {
        PreferenceHelper.putInt("curr_live_kps", curr);
        switch (curr) {
            case 0:
                playConfig.setAutoAdjustCacheTime(true);
                playConfig.setMaxAutoAdjustCacheTime(1.0F);
                playConfig.setMinAutoAdjustCacheTime(1.0F);
                livePlayer.setConfig(playConfig);
                kpsButton.setText(R.string.kps_1);
                break;

            case 1:
                playConfig.setAutoAdjustCacheTime(false);
                playConfig.setCacheTime(CACHE_TIME_LOW);
                livePlayer.setConfig(playConfig);
                kpsButton.setText(R.string.kps_2);
                break;

            case 2:
                playConfig.setAutoAdjustCacheTime(true);
                playConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_HIGH);
                playConfig.setMinAutoAdjustCacheTime(CACHE_TIME_MID);
                livePlayer.setConfig(playConfig);
                kpsButton.setText(R.string.kps_3);
                break;
        }
        startPlay();
    }

    /**
     * Checks the URL and chooses playType as a side effect. An rtmp URL plays as live RTMP, and an
     * http or https URL plays as live FLV only if it contains .flv. Everything else is rejected,
     * including null or empty. For example, an https URL ending in .m3u8 passes the first check,
     * fails the second, returns false and leaves playType unchanged.
     */
    private boolean isSupportedUrl(String liveUrl) {
        // && binds tighter than ||, so this rejects a URL that is empty or has none of the three
        // schemes.
        if (TextUtils.isEmpty(liveUrl)
                || !liveUrl.startsWith("http://")
                && !liveUrl.startsWith("https://")
                && !liveUrl.startsWith("rtmp://")) {
            return false;
        }

        if (liveUrl.startsWith("rtmp://")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((liveUrl.startsWith("http://") || liveUrl.startsWith("https://")) && liveUrl.contains(".flv")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reads the stream URL and course id from the intent extra video_menu_live_url. It then
     * prepares the player, gestures, audio and chat web view, and finally starts playback via
     * switchKps. initViews must have run first, since this uses videoContainer and webView.
     */
    private void initPlayer() {
        CourseMenu courseMenu = (CourseMenu) getIntent().getSerializableExtra("video_menu_live_url");
        if (courseMenu != null) {
            liveUrl = courseMenu.getLiveUrl();
            courseId = courseMenu.getId();
        }

        playConfig = new TXLivePlayConfig();
        // On the call from onCreate, videoView has not been looked up yet, so this creates the
        // player.
        if (videoView == null) {
            livePlayer = new TXLivePlayer(this);
        }

        videoView = (TXCloudVideoView) findViewById(R.id.video_view);

        // The activity is both touch listener and gesture listener. onTouch records the touch-down
        // point and forwards every event to this detector, which calls onDown and onScroll.
        gestureDetector = new GestureDetector(this, this);
        // A long-clickable view claims the touch stream even when onTouch returns false for the
        // press, so the listener keeps receiving move and up events.
        videoView.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        videoView.setOnTouchListener(this);
        // Volume gestures work on the media stream, and maxVolume is the upper bound for the step
        // counter in onScroll.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The container's size is only known after layout. This one-shot listener removes itself
        // and stores the size onScroll uses for the left and right regions and for the brightness
        // scale.
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoWidth = videoContainer.getWidth();
                videoHeight = videoContainer.getHeight();
            }
        });


        String userAgentString = webView.getSettings().getUserAgentString();

        try {
            // Appends an app marker and the app version to the web view's user agent. If getting
            // the version fails, the default agent is kept.
            webView.getSettings().setUserAgentString(userAgentString + "; ZBkaoyan /" + ToastUtil.getVersion(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called through reflection and guarded by API level, this turns off JavaScript access
        // from file URLs to any origin. Every reflection failure is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webView.getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Chat page for this course, carrying the app token. courseId is written as the text null
        // if the intent had no course.
        webView.loadUrl("https://chat.course.example/live-api/live/chatclient?token=" + App.getToken() + "&cid=" + courseId);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Keeps every followed link inside this web view instead of handing it elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        // -1 means no option has been saved yet, and option 2 is then used. switchKps saves
        // whichever option it applies, so later reads find a value.
        int i = PreferenceHelper.getInt("curr_live_kps", -1);

        if (i == -1) {
            switchKps(2);
        } else {
            switchKps(i);
        }
    }

    @SuppressLint("NewApi")
    private void initViews() {
        videoContainer = (FrameLayout) findViewById(R.id.video);
        optionsLayout = (RelativeLayout) findViewById(R.id.ll_options);
        optionsLayout.setVisibility(View.VISIBLE);

        rightImageButton = (ImageButton) findViewById(R.id.right_image);
        rightImageButton.setImageResource(R.drawable.circle_video_back);
        rightImageButton.setBackground(null);
        rightImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rightImageButton.setPadding(
                ToastUtil.dip2px(context, 10.0F), ToastUtil.dip2px(context, 5.0F),
                ToastUtil.dip2px(context, 10.0F), ToastUtil.dip2px(context, 5.0F));

        kpsButton = (Button) findViewById(R.id.kps);
        kpsHolder = (LinearLayout) findViewById(R.id.kpsHold);
        kps1Button = (Button) findViewById(R.id.kps_1);
        kps2Button = (Button) findViewById(R.id.kps_2);
        kps3Button = (Button) findViewById(R.id.kps_3);
        fullScreenButton = findViewById(R.id.full);

        brightGestureLayout = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
        volumeGestureLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);

        volumePercentText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        brightPercentText = (TextView) findViewById(R.id.geture_tv_bright_percentage);
        volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        brightIcon = (ImageView) findViewById(R.id.gesture_iv_player_bright);

        contentLayout = (LinearLayout) findViewById(R.id.content);
        webView = (WebView) findViewById(R.id.web_view);
    }

    /**
     * Gives the player its view, listener, rotation, render mode and config, then starts the
     * stream at liveUrl. Returns false without touching the player when the URL is not supported.
     * A result of -2 from the player shows a toast, and only 0 counts as success.
     */
    private boolean startPlay() {
        String playUrl = liveUrl;

        if (!isSupportedUrl(playUrl)) {
            return false;
        }

        livePlayer.setPlayerView(videoView);
        livePlayer.setPlayListener(this);
        livePlayer.setRenderRotation(renderRotation);
        livePlayer.setRenderMode(renderMode);

        livePlayer.setConfig(playConfig);

        int result = livePlayer.startPlay(playUrl, playType);
        if (result == -2) {
            Toast.makeText(this, "无效地址", Toast.LENGTH_SHORT).show();
        }
        return result == 0;
    }

    /**
     * Does nothing if the player was never created. The listener is detached before stopping so no
     * play events reach the activity afterwards.
     */
    private void stopPlay() {
        if (null != livePlayer) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only press and release are handled here; moves reach onScroll through the detector.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Release ends the drag: no mode is active until onScroll picks one again, and both
            // overlays are hidden.
            gestureMode = GESTURE_NONE;
            volumeGestureLayout.setVisibility(View.GONE);
            brightGestureLayout.setVisibility(View.GONE);
        }

        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation and render mode must be set before initPlayer, because its call to switchKps
        // starts playback with them.
        renderMode = DEFAULT_RENDER_MODE;
        renderRotation = 0;

        setContentView(R.layout.activity_live_course);
        initViews();
        initPlayer();
    }

    @Override
    public void onDestroy() {
        // Releases the player and video view, then detaches the web view from its parent before
        // stopping and destroying it. Any error thrown by destroy is ignored.
        super.onDestroy();

        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }

        if (videoView != null) {
            videoView.onDestroy();
        }

        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            try {
                webView.destroy();
            }catch (Throwable t) {

            }
        }
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Only marks that a new drag began. Returning false does not stop later events, since the
        // long-clickable view keeps the stream.
        gestureStarted = true;
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only returns to portrait and restores the full-screen icon. In
        // portrait it closes the activity. Both cases consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenButton.setBackgroundResource(R.drawable.btn_full);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Negative event codes are treated as errors and the player's message is shown as a toast.
        // All other events are ignored.
        if (event < 0) {
            String message = bundle.getString("EVT_MSG");
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected void onResume() {
        // Resumes the player for VOD play types. For other types on API 23 and above, the stream
        // is restarted to match the stopPlay in onStop. Below API 23, onStop leaves live playback
        // running, so nothing restarts here.
        super.onResume();
        if (playType == TXLivePlayer.PLAY_TYPE_VOD_HLS || playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (livePlayer != null) {
                livePlayer.resume();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startPlay();
            }
        }
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int mEndGesture = (int) e2.getY();
        if (gestureStarted) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                volumeGestureLayout.setVisibility(View.GONE);
                brightGestureLayout.setVisibility(View.GONE);
            } else if (touchDownX > videoWidth * 3.0 / 5) {
                volumeGestureLayout.setVisibility(View.VISIBLE);
                brightGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_VOLUME;
            } else if (touchDownX < videoWidth * 2.0 / 5) {
                brightGestureLayout.setVisibility(View.VISIBLE);
                volumeGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_BRIGHTNESS;
            }
        }

        switch (gestureMode) {
            case GESTURE_VOLUME:
                // Re-read on every event so changes made with the hardware keys are picked up.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // distanceY is the previous position minus the current one, so a positive
                    // value means the finger moved up. Each event moving at least 2 dp changes the
                    // volume by one step, so the step count depends on how many events arrive, not
                    // on total distance.
                    if (distanceY >= ToastUtil.dip2px(this, GESTURE_THRESHOLD_DP)) {
                        if (currentVolume < maxVolume) {
                            ++currentVolume;
                        }
                        volumeIcon.setImageResource(R.drawable.souhu_player_volume);

                    } else if (distanceY <= -ToastUtil.dip2px(this, GESTURE_THRESHOLD_DP)) {
                        if (currentVolume > 0) {
                            --currentVolume;
                            if (currentVolume == 0) {
                                volumeIcon.setImageResource(R.drawable.souhu_player_silence);
                            }
                        }
                    }

                    // Integer percentage of the stream maximum; for example, step 8 of 15 shows
                    // 53%.
                    int percentage = (currentVolume * 100) / maxVolume;
                    volumePercentText.setText(percentage + "%");
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
                break;

            case GESTURE_BRIGHTNESS:
                brightIcon.setImageResource(R.drawable.souhu_player_bright);
                // First brightness drag: a window value of 0 or below, which is what the window
                // reports while following the system setting, is replaced by 0.5 as the base.
                if (screenBrightness < 0.0F) {
                    screenBrightness = getWindow().getAttributes().screenBrightness;
                    if (screenBrightness <= 0.0F) {
                        screenBrightness = 0.5F;
                    }

                    if (screenBrightness < 0.01F) {
                        screenBrightness = 0.01F;
                    }
                } else if (gestureStarted) {
                    screenBrightness = getWindow().getAttributes().screenBrightness;
                }

                WindowManager.LayoutParams attributesLayoutParams = getWindow().getAttributes();
                // The offset is measured from the touch-down point against a fixed base, not from
                // the last event. For example, with a base of 0.5, a 600 px container and the
                // finger 150 px above touch-down, the result is 0.75, shown as 75%.
                attributesLayoutParams.screenBrightness = screenBrightness + (touchDownY - mEndGesture) / videoHeight;
                // Clamped to the range 0.01 to 1, so the window is never set to zero brightness.
                if (attributesLayoutParams.screenBrightness > 1.0F) {
                    attributesLayoutParams.screenBrightness = 1.0F;
                } else if (attributesLayoutParams.screenBrightness < 0.01F) {
                    attributesLayoutParams.screenBrightness = 0.01F;
                }

                getWindow().setAttributes(attributesLayoutParams);
                int brightnessPercentage = (int) (attributesLayoutParams.screenBrightness * 100.0F);
                brightPercentText.setText(brightnessPercentage + "%");
                break;
        }

        // Cleared so later events of the same drag keep the chosen mode and brightness base.
        gestureStarted = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playType == TXLivePlayer.PLAY_TYPE_VOD_HLS || playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (livePlayer != null) {
                livePlayer.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                stopPlay();
            }
        }

        if (videoView != null) {
            videoView.onPause();
        }
    }

    /**
     * Click handler for the player controls, chosen by view id. The top-right button behaves like
     * the back key. The full button toggles orientation and its icon. The kps button shows or
     * hides the option row. Each option button hides that row and applies its option, and tapping
     * the video toggles the controls.
     */
    public void txVideoClick(View view) {
        switch (view.getId()) {
            case R.id.right_image: {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenButton.setBackgroundResource(R.drawable.btn_full);
                } else {
                    finish();
                }
                break;
            }

            case R.id.full: {
                int orientation = getResources().getConfiguration().orientation;
                switch (orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        fullScreenButton.setBackgroundResource(R.drawable.btn_window);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        fullScreenButton.setBackgroundResource(R.drawable.btn_full);
                        break;
                }
                break;
            }

            case R.id.kps: {
                if (kpsHolder.getVisibility() == View.VISIBLE) {
                    kpsHolder.setVisibility(View.INVISIBLE);
                } else {
                    kpsHolder.setVisibility(View.VISIBLE);
                    kps1Button.setTextColor(getResources().getColor(R.color.white));
                    kps2Button.setTextColor(getResources().getColor(R.color.white));
                    kps3Button.setTextColor(getResources().getColor(R.color.white));
                    // The default here is 0, unlike initPlayer's -1, but initPlayer has already
                    // saved a value, so the stored option is what gets highlighted.
                    int k = PreferenceHelper.getInt("curr_live_kps", 0);
                    switch (k) {
                        case 0:
                            kps1Button.setTextColor(getResources().getColor(R.color.theme_color_default));
                            break;
                        case 1:
                            kps2Button.setTextColor(getResources().getColor(R.color.theme_color_default));
                            break;
                        case 2:
                            kps3Button.setTextColor(getResources().getColor(R.color.theme_color_default));
                            break;
                    }
                }

                break;
            }

            case R.id.kps_1: {
                kpsHolder.setVisibility(View.INVISIBLE);
                switchKps(0);
                break;
            }

            case R.id.kps_2: {
                kpsHolder.setVisibility(View.INVISIBLE);
                switchKps(1);
                break;
            }

            case R.id.kps_3: {
                kpsHolder.setVisibility(View.INVISIBLE);
                switchKps(2);
                break;
            }

            case R.id.video_view: {
                // Hiding the controls also closes the option row, so it is not left open when the
                // controls come back.
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.setVisibility(View.GONE);
                    kpsHolder.setVisibility(View.INVISIBLE);
                } else {
                    optionsLayout.setVisibility(View.VISIBLE);
                }

                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (null == livePlayer)
            return;


        ToastUtil.ScreenSize screenSize = ToastUtil.getScreenSize(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            webView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize.width, screenSize.height);
            videoContainer.setLayoutParams(params);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            webView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize.width, ToastUtil.dip2px(this, 200.0F));
            videoContainer.setLayoutParams(params);
        }
    }
}
