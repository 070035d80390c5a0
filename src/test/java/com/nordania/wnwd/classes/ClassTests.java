/*
 * Helpers shared by the class test files. They turn stub store records into the app's models with
 * Gson, find member records, and reach started screens, popups, toasts and list rows. They also
 * wait on conditions, failing with a label on timeout. getNextStartedActivity removes the intent
 * it returns, so each started screen can be taken only once by next or nextIntent. classHomeIntent
 * builds on the other helpers: it opens the main screen's class list, finds the class and returns
 * the intent its row starts.
 */
package com.nordania.wnwd.classes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.home.ClassCourseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** What the class tests share: records as the app's models, popups, lists and started screens. */
final class ClassTests {

    /**
     * Not instantiable; every member is static.
     */
    private ClassTests() {
    }

    static BkClass bkClass(StubServer server, int id) {
        // The first classes record with that id, read into BkClass by field name.
        return new Gson().fromJson(server.store.first("classes", "id", id), BkClass.class);
    }

    static MemberInfo member(StubServer server, int classId, int userId) {
        return new Gson().fromJson(memberRecord(server, classId, userId), MemberInfo.class);
    }

    static JsonObject memberRecord(StubServer server, int classId, int userId) {
        // Scans the class's members for the user and returns null when none matches.
        for (JsonObject m : server.store.where("classMembers", "classId", classId)) {
            if (m.get("userId").getAsInt() == userId) {
                return m;
            }
        }
        return null;
    }

    /** A new student in the class, so a test that changes members leaves the seeded ones alone. */
    static MemberInfo addStudent(StubServer server, int classId, int userId, String name, int experience) {
        JsonObject m = new JsonObject();
        m.addProperty("classId", classId);
        m.addProperty("userId", userId);
        m.addProperty("userName", name);
        // Type 9 is also the value JoinClassTest expects on a member who has just joined.
        m.addProperty("type", 9);
        m.addProperty("experience", experience);
        m.addProperty("status", 1);
        m.addProperty("joinTime", "2021-06-01 10:00:00");
        server.store.insert("classMembers", "id", m);
        return new Gson().fromJson(m, MemberInfo.class);
    }

    static ActiveInfo task(StubServer server, int id) {
        return new Gson().fromJson(server.store.first("tasks", "id", id), ActiveInfo.class);
    }

    /** The screen the activity started last, built and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the queue, so a second call returns the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Compares class names so that a wrong screen fails with the name of the screen actually
        // started.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }


    /** Universal-Image-Loader as the splash screen sets it up, for tests that start further in. */
    static void imageLoader() {
        // Initialized only once, because the image loader is a singleton that later calls would
        // find already set up.
        if (!ImageLoader.getInstance().isInited()) {
            SplashActivity.initImageLoader(RuntimeEnvironment.getApplication());
        }
    }

    static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    static boolean shows(Activity a, String text) {
        return TestSupport.showsText(a.getWindow().getDecorView(), text);
    }

    static void await(String what, Callable<Boolean> condition) {
        // A false result from TestSupport.waitFor becomes an AssertionError that names what was
        // awaited.
        if (!TestSupport.waitFor(condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    static boolean toastIs(String text) {
        // False when no toast has been shown, because equals on null is false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The list position of the first item the test accepts, or -1. */
    static int position(ListView list, Predicate<Object> test) {
        // Checks every adapter position, not only the rows on screen.
        for (int i = 0; i < list.getCount(); i++) {
            if (test.test(list.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the list row of the first item the test accepts, scrolled to as a user would. */
    static void clickItem(ListView list, Predicate<Object> test) {
        int i = position(list, test);
        if (i < 0) {
            throw new AssertionError("no such item in the list");
        }
        // Passes the row view at position i and the item's id, as a real tap does.
        list.performItemClick(TestSupport.row(list, i), i, list.getItemIdAtPosition(i));
    }

    static ClassCourseFragment classList(MainActivity main) {
        // Fails when the main screen holds no class list fragment.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ClassCourseFragment) {
                return (ClassCourseFragment) f;
            }
        }
        throw new AssertionError("no class list");
    }

    /** What a tap on the class's row in 我的 → 我的班课 starts (the class home). */
    static Intent classHomeIntent(final int classId) {
        MainActivity main = TestSupport.mainWithPage(R.id.tv_my_class);
        final ListView list = classList(main).getView().findViewById(R.id.list_view);
        final Predicate<Object> inClass = o -> o instanceof BkClass && ((BkClass) o).getId() == classId;
        // Position 0 is never accepted here, so the class must be found at position 1 or later.
        await("class " + classId + " in my classes", () -> position(list, inClass) > 0);
        clickItem(list, inClass);
        return nextIntent(main);
    }

    /** The first view under root of the type whose text contains the given text. */
    static TextView textView(View root, String text) {
        // Searches depth-first, checking the root before its children, so the first match in child
        // order wins; returns null when nothing matches.
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
