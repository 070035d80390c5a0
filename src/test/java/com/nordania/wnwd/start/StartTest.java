/*
 * Walks the app's start-up through Robolectric against a stub server shared by the class: the
 * privacy-policy dialog on the splash screen, the one-time guide, the restart after an uncaught
 * exception, and the main screen's tabs. Preferences carry state from one screen to the next, so
 * each test sets or checks agree_policy, first_time_in or is_crash_ym. The next activity is then
 * built from the intent the previous one queued.
 */
package com.nordania.wnwd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.helper.TipsDialog;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.SpActivity;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.download.HaveDownladActivity;
import com.nordania.wnwd.ui.home.WendaActivity;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Waits until a TipsDialog is showing or the splash has finished, and returns the dialog, or
     * null when there is none; the wait's result is ignored, so a timeout also gives null.
     */
    private static TipsDialog privacyDialogOf(final SplashActivity splash) {
        TestSupport.waitFor(() -> (ShadowDialog.getLatestDialog() instanceof TipsDialog
                && ShadowDialog.getLatestDialog().isShowing()) || splash.isFinishing());
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof TipsDialog && d.isShowing() ? (TipsDialog) d : null;
    }

    @Test
    public void rejectingThePolicyEndsAndAsksAgainAcceptingStoresConsentAndOpensTheGuide() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TipsDialog dialog = privacyDialogOf(first);
        assertTrue(TestSupport.showsText(dialog.getWindow().getDecorView(), "《隐私政策》"));
        // Exit finishes the splash and stores no consent.
        TestSupport.tap(dialog.findViewById(R.id.btn_exit));
        assertTrue(first.isFinishing());
        assertFalse(PreferenceHelper.contains("agree_policy"));

        // With no consent stored, a fresh splash asks again; enter stores consent and opens the
        // guide.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.tap(privacyDialogOf(second).findViewById(R.id.btn_enter));
        assertTrue(PreferenceHelper.getBoolean("agree_policy", false));
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(SpActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theGuideRunsOnceThenTheAppOpensStraightOnMain() {
        PreferenceHelper.putBoolean("agree_policy", true);
        SpActivity guide = Robolectric.buildActivity(SpActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // The enter button sits on the last guide page; settle lets the page change finish.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        TestSupport.settle(100);
        TestSupport.tap(guide.findViewById(R.id.btn_enter));
        assertTrue(PreferenceHelper.getBoolean("first_time_in", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With both flags set, the splash shows no dialog and goes straight to main.
        assertEquals(null, privacyDialogOf(splash));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterACrashTheAppStartsAgainThroughItsSetUpAndSendsTheReport() {
        // Agreed and guided on an earlier start.
        PreferenceHelper.putBoolean("agree_policy", true);
        PreferenceHelper.putBoolean("first_time_in", true);
        TestSupport.logIn(server, 2);
        // An avatar URL set after login, which the my page must load once the app has restarted.
        server.store.first("users", "userId", 2).addProperty("headPicture", "https://files.example.org/avatar/2/me.jpg");
        // Calling the default handler stands for a crash, after which a restart of the splash must
        // be queued.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom in a lesson"));
        // The image loader ends with the crashed process.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // The restart intent is queued on the application, not on an activity.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Main sends the crash report for user 2, and the crash flag is gone afterwards.
        assertTrue(TestSupport.waitFor(() -> !server.store.where("errorLogs", "userId", 2).isEmpty()));
        String report = server.store.where("errorLogs", "userId", 2).get(0).get("errorInfo").getAsString();
        assertTrue(report, report.contains("IllegalStateException: boom in a lesson"));
        assertFalse(PreferenceHelper.contains("is_crash_ym"));

        // The my page and the downloads screen must still work with a fresh image loader.
        TestSupport.tap(main.findViewById(R.id.tv_bottom_5));
        final ImageView avatar = main.findViewById(R.id.iv_avatar);
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ImageLoader.getInstance().getLoadingUriForView(avatar))
                .startsWith("https://files.example.org/avatar/2/me.jpg")));
        TestSupport.tap(main.findViewById(R.id.tv_0_wodexiazai));
        Activity downloads = Robolectric.buildActivity(HaveDownladActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.showsText(downloads.getWindow().getDecorView(), "离线课程"));
    }

    @Test
    public void eachTabShowsTheServersDataAndTheAskButtonOpensTheQuestionForm() {
        TestSupport.logIn(server, 1);
        // Four answers with only the first wrong: 3/4 gives 75, and 4 items.
        for (int i = 0; i < 4; i++) {
            JsonObject answer = new JsonObject();
            answer.addProperty("userId", 1);
            answer.addProperty("courseKpId", 11);
            answer.addProperty("itemId", 900 + i);
            answer.addProperty("testId", 1);
            answer.addProperty("right", i != 0);
            answer.addProperty("time", 30);
            server.store.insert("userAnswers", null, answer);
        }
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("home feed", TestSupport.waitFor(() -> TestSupport.showsText(main.getWindow().getDecorView(), "注册安全工程师考试的报名条件有哪些？")));

        TestSupport.tap(main.findViewById(R.id.tv_bottom_2));
        assertTrue("course catalogue", TestSupport.waitFor(() -> TestSupport.showsText(main.getWindow().getDecorView(), "安全生产法律法规")));

        TestSupport.tap(main.findViewById(R.id.tv_bottom_4));
        assertTrue("practice stats", TestSupport.waitFor(() -> "75".equals(String.valueOf(
                ((android.widget.TextView) main.findViewById(R.id.tv_accuracy)).getText()))));
        assertEquals("4", String.valueOf(((android.widget.TextView) main.findViewById(R.id.tv_item_num)).getText()));

        TestSupport.tap(main.findViewById(R.id.tv_bottom_5));
        assertTrue("my page", TestSupport.waitFor(() -> TestSupport.showsText(main.getWindow().getDecorView(), "张老师")));

        // The ask tab opens the question form as its own activity.
        TestSupport.tap(main.findViewById(R.id.tv_bottom_3));
        assertEquals(WendaActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
