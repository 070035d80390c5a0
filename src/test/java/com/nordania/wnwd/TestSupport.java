package com.nordania.wnwd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordania.wnwd.stubserver.StubServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Starts the stub server for a test class and waits for the app's calls to come back. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A fresh stub server on a free loopback port; the app is pointed at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start();
        System.setProperty("wnwd.api.url", server.url());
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
}
