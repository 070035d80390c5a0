package com.nordania.wnwd.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.google.gson.JsonObject;
import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the app as a returning user would and opens the course screens it leads to. */
final class CourseScreens {

    private CourseScreens() {
    }

    /**
     * Forgets what earlier tests bought, collected, wrote and watched, and the download manager
     * (a process-wide singleton) they set up.
     */
    static void reset(StubServer server) {
        for (String t : new String[]{"purchases", "practicePurchases", "favorites", "comments", "watchTimes"}) {
            server.store.table(t).clear();
        }
        try {
            java.lang.reflect.Field f = AliyunDownloadManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            // ButterKnife ignores clicks until a click's re-enable task has run on the looper.
            f = DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the splash screen of a user who already agreed to the policy, so the app opens its
     * download database and sets up the video SDKs as it does on every start.
     */
    static void startApp() {
        PreferenceHelper.putBoolean("agree_policy", true);
        PreferenceHelper.putBoolean("first_time_in", true);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The download table outlives a test's application; start each test with none.
        App.getInstance().getDb().delete("table_download_video_info", null, null);
    }

    /** A purchase as the order endpoints record it when an order is confirmed. */
    static void buy(StubServer server, String table, int userId, int goodsId) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("goodsId", goodsId);
        server.store.insert(table, null, p);
    }

    /** Builds and shows the activity the given one started last. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        return c.get();
    }

    /** The course page of a goods, once its lessons, intro and comments are in. */
    static CourseGroupDetailActivity group(int goodsId) {
        Intent i = new Intent();
        i.putExtra("course_goods_id", goodsId);
        final CourseGroupDetailActivity a = Robolectric.buildActivity(CourseGroupDetailActivity.class, i).setup().get();
        final ViewPager pages = a.findViewById(R.id.course_detail_viewpager);
        TestSupport.waitFor(() -> {
            ListView lessons = a.findViewById(R.id.listView);
            return pages.getAdapter() != null && lessons != null && lessons.getAdapter() != null;
        });
        return a;
    }

    /** The device on Wi-Fi (the emulated device starts on mobile data). */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }


    /**
     * Runs the main looper one task at a time until the condition holds, so a test can act
     * between two steps that an idle of the looper would run together.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Moves the main looper's clock on, as time passing on a device. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
