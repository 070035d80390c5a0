package com.nordania.wnwd.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.ProfileEntity;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the practice tests: logging in, following the app to its next screen, answering on the test pager. */
final class PracticeSupport {

    private PracticeSupport() {
    }

    /** Logs in as LoginActivity leaves it: session, user, and the profile from user.getPersonInfo. */
    static void logIn(StubServer server, int userId) {
        TestSupport.logIn(server, userId);
        App.getInstance().setProfileEntity(new Gson().fromJson(server.store.first("users", "userId", userId), ProfileEntity.class));
    }

    /** A new main screen on its 题库 tab once the user's courses are listed (each seeded user chose three). */
    static Activity practiceTab(ActivityController<MainActivity> controller) {
        final Activity main = controller.setup().get();
        TestSupport.tap(main.findViewById(R.id.tv_bottom_4));
        assertTrue(TestSupport.waitFor(() -> text(main, R.id.test_item_title).length() > 0
                && ((Spinner) main.findViewById(R.id.spin_title)).getCount() == 3));
        return main;
    }

    /** Leaves a test halfway as a user does (back, then confirm); the result it hands back. */
    static Intent leave(Activity test) {
        test.onBackPressed();
        TestSupport.settle(40);
        TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        return shadowOf(test).getResultIntent();
    }

    /** Starts, as Android would, the screen the given one just asked for; checks it is the expected one. */
    static <T extends Activity> T follow(final Activity from, Class<T> expected) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    static boolean shows(Activity a, String text) {
        return TestSupport.showsText(a.getWindow().getDecorView(), text);
    }

    /** The test pager once its items have arrived. */
    static ViewPager pager(Activity test) {
        final ViewPager vp = test.findViewById(R.id.vp_test_item);
        assertTrue("items loaded", TestSupport.waitFor(() -> vp.getAdapter() != null));
        return vp;
    }

    /** Turns to an item page and taps the options at the given indexes (0 = A). */
    static void choose(ViewPager vp, int page, int... options) {
        vp.setCurrentItem(page);
        TestSupport.settle(40);
        ListView list = pageOf(vp, page).findViewById(R.id.lv_test_item_options);
        for (int option : options) {
            list.performItemClick(null, list.getHeaderViewsCount() + option, 0);
        }
    }

    /** Turns to the answer sheet (the last page) and hands the paper in. */
    static void handIn(Activity test, ViewPager vp) {
        vp.setCurrentItem(vp.getAdapter().getCount() - 1);
        TestSupport.settle(40);
        TestSupport.tap(test.findViewById(R.id.btn_submit));
    }

    static View pageOf(ViewPager vp, int page) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            TextView progress = vp.getChildAt(i).findViewById(R.id.tv_test_progress);
            if (progress != null && String.valueOf(page + 1).contentEquals(progress.getText())) {
                return vp.getChildAt(i);
            }
        }
        throw new AssertionError("page " + page + " is not shown");
    }

    /** The user's recorded answers, as item ids with a + for right and a - for wrong, e.g. "3006+". */
    static List<String> answers(StubServer server, int userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject a : server.store.where("userAnswers", "userId", userId)) {
            int sub = a.get("itemSubId").getAsInt();
            out.add(a.get("itemId").getAsInt() + (sub == -1 ? "" : "/" + sub) + (a.get("right").getAsBoolean() ? "+" : "-"));
        }
        return out;
    }
}
