package com.nordania.wnwd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.util.PreferenceHelper;

import com.nordania.wnwd.stubserver.StubServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Starts the stub server for a test class and waits for the app's calls to come back. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A fresh stub server on a free loopback port; the app is pointed at it. Call it before the
     * application starts (in @BeforeClass). Retrofit delivers its callbacks on the main looper,
     * as on a device, when it sees the Android VM.
     */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start();
        System.setProperty("wnwd.api.url", server.url());
        System.setProperty("java.vm.name", "Dalvik");
        return server;
    }

    /** Runs the main looper (its clock with the wall clock) until the condition holds or ten seconds pass; false on time-out. */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Lets the main looper and the network run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when a shown TextView under root contains the text. */
    public static boolean showsText(View root, String text) {
        if (root == null || !root.isShown()) {
            return false;
        }
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens a session for a seeded user on the server and stores it in the app the way
     * LoginActivity does after a successful log-in; returns the token.
     */
    public static String logIn(StubServer server, int userId) {
        JsonObject record = server.store.first("users", "userId", userId);
        String token = server.store.openSession(record);
        UserEntity user = new com.google.gson.Gson().fromJson(record, UserEntity.class);
        App.getInstance().setUser(user);
        App.setToken(token);
        PreferenceHelper.putBoolean("has_login", true);
        return token;
    }

    /**
     * Clicks a view a user can tap (shown, with size) and lets the main looper run, as between two taps of a user (ButterKnife's
     * click listeners ignore a second click until the looper has run).
     */
    public static void tap(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("a user can't tap " + v + ": shown " + v.isShown() + ", size "
                    + v.getWidth() + "x" + v.getHeight());
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at the position as the list lays it out on screen (scrolled to it, as a user would). */
    public static View row(final android.widget.ListView list, final int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        if (!waitFor(() -> !list.isLayoutRequested()
                && position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition())) {
            throw new AssertionError("row " + position + " not on screen");
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The main screen with a row of the my page tapped as a user does: 我的, then the row. */
    public static com.nordania.wnwd.ui.MainActivity mainWithPage(int rowId) {
        com.nordania.wnwd.ui.MainActivity main = org.robolectric.Robolectric
                .buildActivity(com.nordania.wnwd.ui.MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tv_bottom_5));
        tap(main.findViewById(rowId));
        return main;
    }

    /**
     * Runs the steps while the server holds back its answer to the API method, as while the app is
     * still loading it; then the answer goes out.
     */
    public static void whileLoading(StubServer server, String method, Runnable steps) {
        final StubServer.Handler real = server.handler(method);
        final java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        server.on(method, req -> {
            held.await();
            return real.handle(req);
        });
        try {
            steps.run();
        } finally {
            held.countDown();
            server.on(method, real);
        }
    }

    /** Waits for a started screen of the class (skipping others); its intent, or null. */
    public static android.content.Intent started(final Class<?> cls) {
        final android.content.Intent[] found = new android.content.Intent[1];
        waitFor(() -> {
            android.content.Intent i;
            while ((i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
