package com.nordania.wnwd;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nordania.wnwd.util.PreferenceHelper;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * The app as tests start it. Robolectric keeps one class loader for many tests, so static state
 * outlives each test's application: the first application object (App keeps only the first
 * one, as a process has only one), its token and course ids, the cached preferences of the
 * previous test, the flag that says session expiry was handled, and ButterKnife's click debounce
 * (a click re-enables clicks from a task the test may end before). They are cleared before the
 * app starts again. Retrofit picks its platform once per class loader, at the first Retrofit
 * built: the app's is built here, so the Android VM name is set here for callbacks on the main
 * looper even when a test started no stub server first. A phone's window is in touch mode;
 * Robolectric's starts out of it, where a tapped list selects and scrolls to rows.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field instance = App.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field token = App.class.getDeclaredField("token");
            token.setAccessible(true);
            token.set(null, "");
            Field prefs = PreferenceHelper.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        App.token_timeout = false;
        App.getCourseIds().clear();
        System.setProperty("java.vm.name", "Dalvik");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        super.onCreate();
    }
}
