/*
 * Holds app-wide state as the Application singleton and handles startup and crash recovery.
 * onCreate records the instance that getInstance and getContext return, starts helper libraries
 * and installs a crash handler. That handler stores the stack trace in preferences and a dated log
 * file, then relaunches the splash screen in a fresh process. Login token, user, profile and
 * course data live in fields that setters also save to PreferenceHelper as Gson JSON, and getters
 * parse those saved strings when the field is empty. apiUtilBuild must run before getDb returns a
 * database.
 */
package com.nordania.wnwd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.db.DatabaseHelper;
import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.ProfileEntity;
import com.nordania.wnwd.model.ProfileInfo;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.model.params.ThirdLoginParams;
import com.nordania.wnwd.model.result.AdjuPressed;
import com.nordania.wnwd.model.result.FocusSubjectsResult;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class App extends Application {
    /**
     * Set only by the first onCreate call, so getInstance and getContext return null or fail if
     * used before the Application is created.
     */
    private static App sInstance;
    /**
     * In-memory copy of the login token; getToken refills it from the preference key login_token
     * whenever ToastUtil.isNotEmpty rejects it.
     */
    private static String token = "";
    protected static List<Integer> courseIds = new ArrayList<Integer>();
    private UserEntity user;
    private ThirdLoginParams thirdLoginParams;/*第三方登录参数*/
    private ProfileEntity profileEntity;
    private ProfileInfo profileInfo;
    private List<Course> courses;
    private List<Subject> subjects;
    private List<TestItem> testItemList; /*题目列表*/
    private int kpId;
    private List<AdjuPressed> adjuPressedList;

    private SQLiteDatabase db;
    public String versionCode = "0";
    /**
     * Activities registered through addActivity; exit finishes only these, not the ones in
     * activeList.
     */
    private List<Activity> activities = new LinkedList<>();
    private String currentCourseName = "题库";/*当前科目*/
    public static boolean token_timeout;
    public List<Goods> data = new ArrayList<Goods>();
    /**
     * Filled by addActive and returned by getActivities; it is a separate list from activities.
     */
    private List<Activity> activeList = new ArrayList<>();
    private boolean refresh = true;

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    public static List<Integer> getCourseIds() {
        return courseIds;
    }

    public static App getInstance() {
        return sInstance;
    }

    /**
     * After a restart the static field starts empty, so the first call reads the saved token and
     * later calls reuse the cached value.
     */
    public static String getToken() {
        if (ToastUtil.isNotEmpty(token))
            return token;
        else {
            token = PreferenceHelper.getString("login_token", "");
            return token;
        }
    }

    /**
     * Writes both the field and preferences so the token survives the process being killed by
     * restartApp.
     */
    public static void setToken(String token) {
        App.token = token;
        PreferenceHelper.putString("login_token", token);
    }

    public void addActive(Activity activity) {
        this.activeList.add(activity);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Opens the database and sets up Logger; until this runs, getDb returns null.
     */
    public void apiUtilBuild() {
        initDatabase();
        Logger.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    /**
     * Finishes each activity in activities, then stops the whole process.
     */
    public void exit() {
        for (Activity a : activities)
            a.finish();
        System.exit(0);
    }

    public List<Activity> getActivities() {
        return this.activeList;
    }

    /**
     * The parsed list is returned but not kept in the field, so each call parses preferences again
     * until setCourses stores a list.
     */
    public List<Course> getCourses() {
        if (this.courses != null) {
            return this.courses;
        }
        String userinfostring = PreferenceHelper.getString("user_info_string", "{}");
        Gson gson = new Gson();
        List<Course> list = null;
        try {
            // The default "{}" is a JSON object, not an array, so Gson throws and the method
            // returns null when no course list was saved.
            list = gson.fromJson(userinfostring, new TypeToken<List<Course>>() {
            }.getType());
        } catch (Exception e) {

        }
        return list;
    }

    public String getCurrentCourseName() {
        return currentCourseName;
    }

    public List<Goods> getData() {
        return data;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public int getKpId() {
        return kpId;
    }

    public ProfileEntity getProfileEntity() {
        // A cached entity without a userId is treated as empty and replaced by whatever JSON is
        // stored.
        if (this.profileEntity == null || this.profileEntity.getUserId() == null) {
            String profilestring = PreferenceHelper.getString("user_info_profile_string", "{}");
            Gson gson = new Gson();
            try {
                this.profileEntity = gson.fromJson(profilestring, ProfileEntity.class);
            } catch (Exception e) {
            }
        }
        return this.profileEntity;
    }

    public ProfileInfo getProfileInfo() {
        if (this.profileInfo != null) {
            return this.profileInfo;
        }
        String profileInfo = PreferenceHelper.getString("user_info_profileInfo_string", "{}");
        Gson gson = new Gson();
        try {
            this.profileInfo = gson.fromJson(profileInfo, ProfileInfo.class);
        } catch (Exception e) {
        }
        return this.profileInfo;
    }

    public List<TestItem> getTestItemList() {
        return testItemList;
    }

    public ThirdLoginParams getThirdLoginParams() {
        return thirdLoginParams;
    }

    public UserEntity getCurrentUser() {
        if (this.user == null || this.user.getUserId() == null) {
            String userinfostring = PreferenceHelper.getString("user_user_string", "{}");
            // Unlike the profile getters, a missing saved user returns null here instead of an
            // empty parsed object.
            if ("{}".equals(userinfostring)) {
                return null;
            }
            Gson gson = new Gson();
            try {
                this.user = gson.fromJson(userinfostring, UserEntity.class);
            } catch (Exception e) {
            }
        }
        return this.user;
    }

    public boolean isRefresh() {
        return refresh;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the first instance if onCreate somehow runs again.
        if (sInstance == null) {
            sInstance = this;
        }
        ToastUtil.init(this);
        ApiClient.initialize();
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "");
        // Crashes that happen before this line still reach the default handler.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Saves the crash flag and trace to preferences first, then the log file, then
            // restarts, so the saved data is written before the process is killed.
            String errorInfo = getStackTraceString(throwable);
            PreferenceHelper.putBoolean("is_crash_ym", true);
            PreferenceHelper.putString("errorInfo_ym", errorInfo);
            saveCrashLog(throwable);
            restartApp();
        }
    };

    // 获取捕获的错误信息
    private String getStackTraceString(Throwable tr) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        PrintStream printStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            printStream = new PrintStream(byteArrayOutputStream);
            tr.printStackTrace(printStream);
            // Bytes are decoded with the platform default charset; the method returns null only if
            // writing the trace throws.
            byte[] data = byteArrayOutputStream.toByteArray();
            String string = new String(data);
            return string;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void restartApp() {
        // The new process starts at the splash, which sets up what MainActivity needs.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Marks the start as one after a crash; nothing reads it.
        intent.putExtra("app_error_ex", true);
        this.startActivity(intent);
        // The splash intent is sent before the process is killed, so the launch takes place in a
        // new process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void sendSubjectToPref(FocusSubjectsResult mFocusSubjectsResult) {
        Gson gson = new Gson();
        PreferenceHelper.putString("user_info_focus_subject_string", gson.toJson(mFocusSubjectsResult));
    }

    /**
     * A null list clears the field but leaves the saved JSON, so getCourses then parses the old
     * list again.
     */
    public void setCourses(List<Course> courses) {
        this.courses = courses;
        if (courses != null) {
            Gson gson = new Gson();
            PreferenceHelper.putString("user_info_string", gson.toJson(courses));
        }
    }

    public void setCurrentCourseName(String currentCourseName) {
        this.currentCourseName = currentCourseName;
    }

    public void setData(List<Goods> data) {
        this.data = data;
    }

    public void setKpId(int kpId) {
        this.kpId = kpId;
    }

    public void setProfileEntity(ProfileEntity profileEntity) {
        this.profileEntity = profileEntity;
        // Passing null clears the field but not preferences, so the next getProfileEntity call
        // parses the previously saved profile back in.
        if (profileEntity == null) {
            return;
        }
        Gson gson = new GsonBuilder().create();
        PreferenceHelper.putString("user_info_profile_string", gson.toJson(profileEntity));
    }

    public void setProfileInfo(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
        // Same rule as setProfileEntity: null skips saving, and getProfileInfo later reloads the
        // stored JSON.
        if (profileInfo == null) return;
        Gson gson = new GsonBuilder().create();
        PreferenceHelper.putString("user_info_profileInfo_string", gson.toJson(profileInfo));
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * 设置获得的所授课程列表
     */
    public void setSubjects(List<Subject> subjects) {
        // Saves under its own key, user_info_subject_string, separate from the course list key.
        this.subjects = subjects;
        if (subjects != null) {
            Gson gson = new Gson();
            PreferenceHelper.putString("user_info_subject_string", gson.toJson(subjects));
        }
    }

    public void setTestItemList(List<TestItem> testItemList) {
        this.testItemList = testItemList;
    }

    public void setThirdLoginParams(ThirdLoginParams thirdLoginParams) {
        this.thirdLoginParams = thirdLoginParams;
    }

    public void setUser(UserEntity user) {
        this.user = user;
        // After setUser(null), getCurrentUser reads the last saved user again because
        // user_user_string is kept.
        if (user == null) {
            return;
        }
        Gson gson = new GsonBuilder().create();
        PreferenceHelper.putString("user_user_string", gson.toJson(user));
    }

    private void initDatabase() {
        DatabaseHelper localDBHelper = new DatabaseHelper(this);
        // Opened once per apiUtilBuild call; each call replaces the db field with a new handle.
        db = localDBHelper.getReadableDatabase();
    }

    /**
     * Rebuilds the stack trace text, logs it, and appends it to a dated file under external
     * storage.
     */
    protected void saveCrashLog(Throwable throwable) {
        String errorInfo = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        PrintStream printStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            printStream = new PrintStream(byteArrayOutputStream);
            throwable.printStackTrace(printStream);
            byte[] data = byteArrayOutputStream.toByteArray();
            errorInfo = new String(data);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the full trace under the tag "example" before writing the file.
        Log.e("example", "崩溃信息\n" + errorInfo);
        String key;
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // If the meta-data bundle or key is missing, the exception is caught and the folder
            // name falls back to "myapp".
            key = bundle.getString("APP_CACHE_ROOTDIR");
        } catch (Exception e) {
            e.printStackTrace();
            key = "myapp";
        }
        // For example, with key "myapp" the folder is <external storage>/myapp/logs/, created with
        // any missing parents.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + key + "/logs/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // One file per value of ToastUtil.getCurrentDate(), so crashes that share that value go
        // into the same file.
        String logFileName = ToastUtil.getCurrentDate() + ".log";
        File logFile = new File(file, logFileName);

        try {
            // Opened in append mode so earlier crash traces in the same file are kept.
            FileOutputStream fos = new FileOutputStream(logFile, true);
            fos.write(errorInfo.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a broadcast with action "im" and the given type string as the "type" extra, through
     * the stored singleton.
     */
    private void sendImBroadcast(String type) {
        Intent localIntent = new Intent();
        localIntent.setAction("im");
        localIntent.putExtra("type", type);
        sInstance.sendBroadcast(localIntent);
    }
}
