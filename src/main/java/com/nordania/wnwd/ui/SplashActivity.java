/*
 * Runs the launch screen. onCreate goes full-screen, shows the splash layout and, after 1.5 s,
 * calls routeAfterSplash. Until the user has accepted the privacy terms (the "agree_policy"
 * preference), that method shows a consent dialog. Once they have, it initialises the API client,
 * the third-party SDKs, the image loader and xUtils, then opens SpActivity or MainActivity
 * depending on the "first_time_in" flag. Accepting in the dialog stores the flag and goes through
 * routeAfterSplash again, so SDK setup only ever follows consent; rejecting just finishes. The
 * class also holds a crash handler object that records the stack trace in preferences and a log
 * file and then restarts MainActivity in a new process.
 */
package com.nordania.wnwd.ui;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.xutils.x;

import butterknife.ButterKnife;

import com.alivc.player.AliVcMediaPlayer;
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.nordania.wnwd.R;
import com.nordania.wnwd.db.DatabaseHelper;
import com.nordania.wnwd.helper.TipsDialog;
import com.nordania.wnwd.ui.user.account.PrivacyActivity;
import com.nordania.wnwd.ui.user.account.UserClauseActivity;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SplashActivity extends AutoLayoutActivity {
    private boolean hasStarted = false;

    private SQLiteDatabase database;

    /**
     * Created while the activity is constructed on the main thread, so the delayed routing runs on
     * the UI thread; onDestroy removes any pending post.
     */
    private final Handler splashHandler = new Handler();

    /**
     * Order matters: the preferences and the log file are written before restartAfterCrash,
     * because that call kills the process and nothing after it runs.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            String errorInfo = formatStackTrace(ex);
            //处理信息
            PreferenceHelper.putBoolean("is_crash_ym", true);
            PreferenceHelper.putString("errorInfo_ym", errorInfo);
            logCrash(ex);
            restartAfterCrash();
        }
    };

    /**
     * Prints the stack trace into an in-memory buffer and decodes it with the default charset. It
     * returns null if anything throws, and it closes both streams in the finally block either way.
     */
    private String formatStackTrace(Throwable ex) {
        String result;
        PrintStream p = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            p = new PrintStream(baos);

            ex.printStackTrace(p);
            byte[] error = baos.toByteArray();
            result = new String(error);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (p != null) {
                    p.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reflection calls to suppress the Hidden API Warning.
     */
    private void disableHiddenApiWarning() {
        //反射调用 PackageParser 中的 Package
        try {
            // Two independent reflection steps, each with its own catch, so a class or field that
            // does not exist on a given Android version only prints a stack trace. The first makes
            // PackageParser$Package's String constructor accessible without creating an instance.
            // The second sets ActivityThread.mHiddenApiWarningShown on the current thread object,
            // so the platform treats its hidden-API warning as already shown.
            Class<?> packageParser = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = packageParser.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        //标记 hidden API 警告已显示过
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field warningShownField = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            warningShownField.setAccessible(true);
            warningShownField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both flags default to false, so a fresh install first sees the consent dialog and, after
     * accepting, goes to SpActivity. Only a stored "first_time_in" of true leads straight to
     * MainActivity.
     */
    private void routeAfterSplash() {
        boolean hasAgreed = PreferenceHelper.getBoolean("agree_policy", false);
        if (!hasAgreed) {
            // 没同意过则显示隐私政策
            showPrivacyDialog();
        } else {
            // SDKs are initialised only on the consented branch, and again each time this branch
            // runs.
            initSdks();
            boolean isFirstTime = PreferenceHelper.getBoolean("first_time_in", false);
            if (!isFirstTime) {
                startActivityAndFinish(SpActivity.class);
            } else {
                goToMain();
            }
        }
    }

    /**
     * The API client is built first; the reflection step runs last, so a failure in it cannot keep
     * the SDKs or the image loader from being set up.
     */
    private void initSdks() {
        //初始化api接口相关
        app.apiUtilBuild();

        // 第三方 sdk 初始化
        initThirdPartySdks();

        //图片缓存框架初始化
        initImageLoader(app);

        x.Ext.init(app);

        disableHiddenApiWarning();
    }

    private void openDatabase() {
        DatabaseHelper helper = new DatabaseHelper(this);
        // database stays null, and getDatabase returns null, until this method has run.
        database = helper.getReadableDatabase();
    }

    // 第三方sdk初始化
    private void initThirdPartySdks() {
        //阿里云vod播放相关初始化,获取key文件
        try {
            // One try covers the whole video-player setup, so any failure, such as missing
            // meta-data, skips the remaining configuration steps but not the analytics and share
            // setup below.
            AliVcMediaPlayer.init(getApplicationContext());
            AliyunDownloadConfig config = new AliyunDownloadConfig();
            // The key file is copied from a raw resource into the cache dir on every launch, and
            // its path is handed to the download config.
            config.setSecretImagePath(copyKeyFile(getApplicationContext(), "alivodkey.dat"));
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String dirName = appInfo.metaData.getString("APP_CACHE_ROOTDIR");
            //这里设置SD卡上的保存路径
            config.setDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName + "/Download_Video");
            //这里设置最大下载个数
            config.setMaxNums(1);
            AliyunDownloadManager.getInstance(this).setDownloadConfig(config);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //初始化友盟统计代码
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String umengAppKey = appInfo.metaData.getString("UMENG_APPKEY");
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");

            UMShareAPI.get(SplashActivity.this);
            UMConfigure.init(this, umengAppKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");

            //初始化友盟的第三方配置
            String wxAppId = appInfo.metaData.getString("WXPAY_APPID");
            String wxAppSecret = appInfo.metaData.getString("WXPAY_SECRET");
            PlatformConfig.setWeixin(wxAppId, wxAppSecret);

            // Android stores a meta-data value that looks like a number as an Integer, so
            // getString would return null; get() + "" converts it to text, and a missing key
            // becomes the text "null".
            String wbAppId = appInfo.metaData.get("WBPAY_APPID") + "";
            String wbAppSecret = appInfo.metaData.getString("WBPAY_SECRET");
            PlatformConfig.setSinaWeibo(wbAppId, wbAppSecret, "https://api.weibo.com/oauth2/default.html");


            String qqAppId = appInfo.metaData.get("TENCENT_QQ_APPID") + "";
            String qqAppSecret = appInfo.metaData.getString("TENCENT_QQ_APPSECRET");
            PlatformConfig.setQQZone(qqAppId, qqAppSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }

    /**
     * 使用政策告知
     */
    private void showPrivacyDialog() {
        // The dialog is shown before its text is styled and its width is set; the views come from
        // the dialog's own layout.
        final TipsDialog dialog = new TipsDialog(context);
        TextView privacyTips;
        TextView rejectView;
        TextView acceptView;
        privacyTips = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        rejectView = (TextView) dialog.findViewById(R.id.btn_exit);
        acceptView = (TextView) dialog.findViewById(R.id.btn_enter);

        dialog.show();

        // 文字动态处理
        String privacyText = getResources().getString(R.string.privacy_tips);
        String keyText1 = getResources().getString(R.string.privacy_tips_key1);
        String keyText2 = getResources().getString(R.string.privacy_tips_key2);

        // Both key phrases must occur in privacy_tips: indexOf returns -1 otherwise, and setSpan
        // rejects a negative start.
        int start1 = privacyText.indexOf(keyText1);
        int start2 = privacyText.indexOf(keyText2);

        SpannableString spannableString = new SpannableString(privacyText);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_4285f4))
                , start1, start1 + keyText1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_4285f4))
                , start2, start2 + keyText2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // With true, the size is read as dip, so both phrases render at 15dp whatever the screen
        // density.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), start1, start1 + keyText1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), start2, start2 + keyText2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openActivity(UserClauseActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps the ForegroundColorSpan colour instead of the default
                // link colour, and drops the underline.
                ds.setUnderlineText(false);
            }
        }, start1, start1 + keyText1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openActivity(PrivacyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + keyText2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The transparent highlight hides the pressed background; LinkMovementMethod is what
        // routes touches to the ClickableSpans at all.
        privacyTips.setHighlightColor(Color.TRANSPARENT);
        privacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTips.setText(spannableString);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 70% of the display, e.g. 1080 px gives 756 px.
        params.width = (int) (defaultDisplay.getWidth() * 0.7);
        dialog.getWindow().setAttributes(params);

        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The consent flag is not stored, so the dialog appears again on the next launch.
                finish();
            }
        });

        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceHelper.putBoolean("agree_policy", true);
                // The flag is stored before routing, so this second pass takes the initialisation
                // branch.
                routeAfterSplash();
            }
        });
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * The start request is handed to the system before the current process is killed.
     * FLAG_ACTIVITY_NEW_TASK is set on the intent, and the "app_error_ex" extra marks the launch
     * as following a crash.
     */
    public void restartAfterCrash() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_error_ex", true);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StatusBarHelper.applyStatusBarStyle(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                routeAfterSplash();
            }
        }, 1500L);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending post stops routeAfterSplash from running after the user has left
        // during the 1.5 s delay.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 将错误信息存储在磁盘
     */
    protected void logCrash(Throwable ex) {
        // Builds the stack-trace text the same way as formatStackTrace, logs it, then appends it
        // to <external storage root>/<APP_CACHE_ROOTDIR>/logs/<time>.log. If reading the meta-data
        // throws, the folder name falls back to "myapp".
        String result;
        PrintStream p = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            p = new PrintStream(baos);

            ex.printStackTrace(p);
            byte[] error = baos.toByteArray();
            result = new String(error);

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            try {
                if (p != null) {
                    p.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.e("example", "崩溃信息\n" + result);

        String dirName;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            dirName = appInfo.metaData.getString("APP_CACHE_ROOTDIR");
        } catch (Exception ex1) {
            ex1.printStackTrace();
            dirName = "myapp";
        }
        //这里设置SD卡上的保存路径
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + dirName + "/logs/";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = ToastUtil.getTimeString() + ".log";
        File file = new File(dir, fileName);
        try {
            // Append mode means that a crash in the same time slot adds to that file instead of
            // overwriting it.
            FileOutputStream outputStream = new FileOutputStream(file, true);
            outputStream.write(result.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //图片缓存框架初始化
    public static void initImageLoader(Context context) {
        // Static, so any Context can set up the shared ImageLoader. The disk cache is capped at
        // 200 * 1024 * 1024 = 209,715,200 bytes and 500 files, with MD5 file names. LIFO
        // processing serves the most recently requested images first, and images are stored on
        // disk at up to 720x1280.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .diskCacheSize(200 * 1024 * 1024)
                .diskCacheFileCount(500)
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheExtraOptions(720, 1280, null)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Copies R.raw.alivodkey into the cache dir under inKeyFileName, overwriting any earlier copy,
     * in 1024-byte chunks until read returns -1. The path is returned even if the copy failed,
     * since IOException is only printed.
     */
    private String copyKeyFile(Context appConttext, String inKeyFileName) {
        File f = new File(appConttext.getCacheDir(), inKeyFileName);
        InputStream is = null;
        try {
            is = appConttext.getResources().openRawResource(R.raw.alivodkey);
            FileOutputStream fos = new FileOutputStream(f);
            try {
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f.getAbsolutePath();
    }
}
