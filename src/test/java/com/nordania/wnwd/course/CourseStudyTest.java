/*
 * Drives the course screens against a stub server that starts once for the class. Before each
 * test, CourseScreens clears the server's purchase, favorite, comment and watch-time tables and
 * the shared download manager, runs the splash of a returning user and puts the device on Wi-Fi.
 * The tests then open a course page and follow the intents it starts. Assertions read what the
 * server store recorded and what the app saved in PreferenceHelper, so the order of taps matters:
 * the lessons must be in before play, and a pause is what writes a watch time. Helpers at the end
 * find the player's lesson list, a lesson's watch record and the position on screen.
 */
package com.nordania.wnwd.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.home.ClassCourseFragment;
import com.nordania.wnwd.ui.course.CourseAddActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.CoursePracticeActivity;
import com.nordania.wnwd.ui.course.LiveCourseActivity;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.course.PlayVideoActivity;
import com.nordania.wnwd.ui.course.PraticeActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Watching a trial clip, bought lessons and live lessons, and the practice sets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CourseStudyTest {

    /**
     * One server for every test in the class, so its store outlives each test apart from the
     * tables that reset clears.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Before
    public void start() {
        // Reset comes first, so the splash that follows sets up a new download manager and not one
        // left by an earlier test.
        CourseScreens.reset(server);
        CourseScreens.startApp();
        // The emulated device otherwise reports mobile data.
        CourseScreens.wifi();
    }

    @Test
    public void anyoneMayWatchTheTrialClip() {
        // No one is logged in here, and the trial button still shows for course 101.
        CourseGroupDetailActivity course = CourseScreens.group(101);
        assertEquals(View.VISIBLE, course.findViewById(R.id.course_try_see).getVisibility());
        TestSupport.tap(course.findViewById(R.id.course_try_see));
        // The tap starts the clip player asynchronously, so the test waits for the intent before
        // opening it.
        assertTrue(TestSupport.waitFor(() -> shadowOf(course).peekNextStartedActivity() != null));
        MediaPlayerActivity clip = CourseScreens.open(course, MediaPlayerActivity.class);
        assertEquals("v-trial-101", clip.getIntent().getStringExtra("vid"));
        assertEquals("注册安全工程师·法律法规精讲", text(clip, R.id.video_title));
        // Five seconds of clock pass; the regex accepts 3 to 6 shown seconds of the one-minute
        // clip, which leaves room for load time and timer steps.
        CourseScreens.pass(5000);
        assertTrue(text(clip, R.id.tv_progress).matches("00:0[3-6]/01:00"));
    }

    @Test
    public void aBoughtCourseResumesWhereItStoppedAtTheChosenSpeedAndQuality() {
        // User 1 owns course 101 in the store before logging in, so the course page offers study
        // and not sign-up.
        CourseScreens.buy(server, "purchases", 1, 101);
        TestSupport.logIn(server, 1);
        CourseGroupDetailActivity course = CourseScreens.group(101);
        TestSupport.tap(course.findViewById(R.id.course_detail_gosign));
        // Peeking leaves the intent queued for open and keeps a copy to start the player a second
        // time below.
        Intent study = shadowOf(course).peekNextStartedActivity();
        PlayVideoActivity player = CourseScreens.open(course, PlayVideoActivity.class);
        assertEquals("开始学习", text(player, R.id.course_continue_study));
        // The button plays once the lessons are in (before, it finds none to play).
        lessons(player);
        TestSupport.tap(player.findViewById(R.id.course_continue_study));
        // Play has started once the progress reads zero of one minute.
        assertTrue(TestSupport.waitFor(() -> "00:00/01:00".equals(text(player, R.id.tv_progress))));
        assertEquals("1.1 法律体系概述（免费试听）", text(player, R.id.video_title));
        CourseScreens.pass(10000);

        // The controls are up again after a tap on the video; each speed option sets the speed it
        // says, 1.5 last.
        for (int id : new int[]{R.id.speed_1, R.id.speed_2, R.id.speed_3, R.id.speed_4, R.id.speed_6, R.id.speed_7, R.id.speed_5}) {
            // Choosing a speed hides the controls, so each round taps the video to bring them back
            // first.
            TestSupport.tap(player.findViewById(R.id.surface_view));
            TestSupport.tap(player.findViewById(R.id.speed));
            String label = text(player, id);
            TestSupport.tap(player.findViewById(id));
            // The options are labelled with 'X' while the speed button shows '×', so the label is
            // converted before it is compared.
            assertEquals(label.replace('X', '×'), text(player, R.id.speed));
        }
        TestSupport.tap(player.findViewById(R.id.surface_view));
        TestSupport.tap(player.findViewById(R.id.kps));
        TestSupport.tap(player.findViewById(R.id.kps_4));
        // The last option chosen is 1.5, kept as a string; the fourth quality option kps_4 is
        // stored as index 3.
        assertEquals("1.5", PreferenceHelper.getString("watch_speed", ""));
        assertEquals(3, PreferenceHelper.getInt("curr_kps", -1));
        // Pausing reports the watch time for lesson 5001, which reaches the store asynchronously.
        TestSupport.tap(player.findViewById(R.id.btn_pause_or_play));
        assertTrue(TestSupport.waitFor(() -> watched(1, 5001) != null));
        int stoppedAt = watched(1, 5001).get("progress").getAsInt();
        // Ten seconds played, so at least 9 whole seconds must be reported.
        assertTrue(stoppedAt >= 9);
        TestSupport.tap(player.findViewById(R.id.video_back));
        assertTrue(player.isFinishing());
        // The local position is kept in milliseconds under the lesson id and matches the server's
        // seconds; for example 10400 ms gives 10.
        assertEquals(stoppedAt, PreferenceHelper.getLong("video_progress5001", 0L) / 1000);

        // A fresh player from the same intent stands for coming back to the course later.
        PlayVideoActivity again = Robolectric.buildActivity(PlayVideoActivity.class, study).setup().get();
        assertEquals("上次学习：1.1 法律体系概述（免费试听）", text(again, R.id.course_son_title));
        assertEquals("继续学习", text(again, R.id.course_continue_study));
        lessons(again);
        TestSupport.tap(again.findViewById(R.id.course_continue_study));
        assertTrue(TestSupport.waitFor(() -> seconds(text(again, R.id.tv_progress)) > 0));
        int resumedAt = seconds(text(again, R.id.tv_progress));
        // The resumed position may run at most 10 seconds past where the server says play stopped.
        assertTrue("resumed at " + resumedAt, resumedAt >= stoppedAt && resumedAt <= stoppedAt + 10);
        // Speed and quality come back from the saved preferences, index 3 showing as 超清.
        assertEquals("1.5×", text(again, R.id.speed));
        assertEquals("超清", text(again, R.id.kps));

        // 45 more seconds pass, after which the test expects the lesson to have ended and the
        // next-lesson button to show.
        CourseScreens.pass(45000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_play_video_next).getVisibility());
        TestSupport.tap(again.findViewById(R.id.tv_play_video_next));
        // The next lesson starts from zero, not from the previous lesson's position.
        assertTrue(TestSupport.waitFor(() -> "1.2 宪法与安全生产".equals(text(again, R.id.video_title))
                && "00:00/01:00".equals(text(again, R.id.tv_progress))));
    }

    @Test
    public void aLessonNotBoughtIsRefusedButAFreeOnePlays() throws Exception {
        // User 2 owns nothing, since reset cleared every purchase.
        TestSupport.logIn(server, 2);
        CourseGroupDetailActivity course = CourseScreens.group(101);
        ListView lessons = course.findViewById(R.id.listView);
        // Row 2 is a paid lesson: it is refused with a toast and no screen opens.
        lessons.performItemClick(null, 2, 0);
        assertEquals("请先报名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).peekNextStartedActivity());

        Thread.sleep(1000);
        // Row 1 is the free trial lesson, which opens the player even unbought.
        lessons.performItemClick(null, 1, 0);
        PlayVideoActivity player = CourseScreens.open(course, PlayVideoActivity.class);
        assertTrue(TestSupport.waitFor(() -> "00:00/01:00".equals(text(player, R.id.tv_progress))));
        assertEquals("1.1 法律体系概述（免费试听）", text(player, R.id.video_title));

        ((ListView) player.findViewById(R.id.listView)).performItemClick(null, 2, 0);
        assertEquals("请先购买！", ShadowToast.getTextOfLatestToast());

        // The action panel opened from the player keeps the download refused too.
        TestSupport.tap(player.findViewById(R.id.course_detail_add));
        // The action panel is opened from the player, and its download tap is refused without
        // starting anything.
        CourseAddActivity actions = CourseScreens.open(player, CourseAddActivity.class);
        TestSupport.tap(actions.findViewById(R.id.course_add_download));
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(actions).peekNextStartedActivity());
    }

    @Test
    public void aBuyerJoinsALiveLessonOnItsOwnLatencySetting() throws Exception {
        // The token returned by logIn is the one the live page must pass to the chat server.
        CourseScreens.buy(server, "purchases", 1, 103);
        String token = TestSupport.logIn(server, 1);
        // A quality choice of index 3 is stored before the live lesson opens.
        PreferenceHelper.putInt("curr_kps", 3);
        CourseGroupDetailActivity course = CourseScreens.group(103);
        ListView lessons = course.findViewById(R.id.listView);
        lessons.performItemClick(null, 1, 0);
        LiveCourseActivity live = CourseScreens.open(course, LiveCourseActivity.class);
        // The chat page loads with the user's token and the live lesson id 5021.
        assertEquals("https://chat.course.example/live-api/live/chatclient?token=" + token + "&cid=5021",
                shadowOf((WebView) live.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The live screen labels index 3 with its own kps_3 string and leaves the stored choice at
        // 3.
        assertEquals(live.getString(R.string.kps_3), text(live, R.id.kps));
        assertEquals(3, PreferenceHelper.getInt("curr_kps", -1));

        Thread.sleep(1000);
        // The second live row has not begun, so a toast is shown and nothing starts.
        lessons.performItemClick(null, 2, 0);
        assertEquals("直播暂未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).peekNextStartedActivity());
    }

    @Test
    public void thePracticeSetIsBoughtFromTheCourseAndTakenOnceBought() {
        // User 1 has not bought the practice set, so the practice button leads to settlement,
        // carrying the practice goods in the intent.
        TestSupport.logIn(server, 1);
        CourseGroupDetailActivity course = CourseScreens.group(101);
        assertEquals(View.VISIBLE, course.findViewById(R.id.course_group_practice).getVisibility());
        TestSupport.tap(course.findViewById(R.id.course_group_practice));
        Intent settle = shadowOf(course).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), settle.getComponent().getClassName());
        assertTrue(settle.hasExtra("course_goods_info_pratice"));

        // A new course page is built after the purchase, so the page reads the practice purchase
        // afresh.
        CourseScreens.buy(server, "practicePurchases", 1, 101);
        CourseGroupDetailActivity bought = CourseScreens.group(101);
        TestSupport.tap(bought.findViewById(R.id.course_group_practice));
        PraticeActivity practice = CourseScreens.open(bought, PraticeActivity.class);
        final ListView items = practice.findViewById(R.id.list_view);
        // Two items load, and the buy button is gone for a buyer.
        assertTrue(TestSupport.waitFor(() -> items.getAdapter().getCount() == 2));
        assertEquals(View.GONE, practice.findViewById(R.id.pratice_go_buy).getVisibility());
        View first = TestSupport.row(items, 0);
        Button analysis = first.findViewById(R.id.btn_analysis);
        // The analysis button stays hidden until an option is chosen.
        assertFalse("the analysis waits for an answer", analysis.isShown());
        TestSupport.tap(((ViewGroup) first.findViewById(R.id.lv_test_item_options)).getChildAt(0));
        // Its height is only non-zero once the row has been laid out again after the answer.
        assertTrue(TestSupport.waitFor(() -> analysis.getHeight() > 0));
        assertEquals("查看解析", analysis.getText().toString());
        // Each tap toggles the button between the open and close labels; once open, the web view
        // holds the explanation.
        TestSupport.tap(analysis);
        assertEquals("关闭解析", analysis.getText().toString());
        assertTrue(shadowOf((WebView) first.findViewById(R.id.wv_analysis_content)).getLastLoadDataWithBaseURL().data.contains("全面负责"));
    }

    @Test
    public void thePracticeSetHidesItsExplanationsUntilBought() {
        // User 2 opens the practice screen directly, by the lesson id extra, without having bought
        // it.
        TestSupport.logIn(server, 2);
        Intent i = new Intent();
        i.putExtra("course_son_id", 101);
        PraticeActivity practice = Robolectric.buildActivity(PraticeActivity.class, i).setup().get();
        final ListView items = practice.findViewById(R.id.list_view);
        // The price is part of the wait, since it arrives with the items.
        assertTrue(TestSupport.waitFor(() -> items.getAdapter().getCount() == 2 && "￥39.0".equals(text(practice, R.id.tv_practice_price))));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.pratice_go_buy).getVisibility());
        assertEquals("购买配套解析", text(practice, R.id.course_detail_gosign));
        // No answer key reaches a user who has not bought the set.
        assertNull(((TestItem) items.getAdapter().getItem(0)).getAnswerKey());
    }

    /** User 1, who bought course 101, taps its 去学习: the player. */
    private static PlayVideoActivity boughtCoursePlayer() {
        // The purchase goes into the store before login, so the course page shows the study
        // button.
        CourseScreens.buy(server, "purchases", 1, 101);
        TestSupport.logIn(server, 1);
        CourseGroupDetailActivity course = CourseScreens.group(101);
        TestSupport.tap(course.findViewById(R.id.course_detail_gosign));
        return CourseScreens.open(course, PlayVideoActivity.class);
    }

    @Test
    public void aLessonsQuizOpensFromThePlayer() {
        // Built through the course page, so the player runs with user 1 logged in.
        PlayVideoActivity player = boughtCoursePlayer();
        final ListView lessons = lessons(player);
        // Chapter 1 folded: lesson 2.1 (5 practice items) is drawn on the row lesson 1.2 (none) had.
        lessons.performItemClick(TestSupport.row(lessons, 0), 0, 0);
        // After the fold, list position 2 holds lesson 2.1 with 5 practice items.
        assertEquals(5, ((CourseMenu) lessons.getAdapter().getItem(2)).getPracticeCount());
        TestSupport.tap(TestSupport.row(lessons, 2).findViewById(R.id.course_practice));
        CoursePracticeActivity quiz = CourseScreens.open(player, CoursePracticeActivity.class);
        // The quiz page carries lesson id 5003 and user 1.
        assertEquals("https://open.service.example/api/coursepractice?id=5003&userId=1",
                shadowOf((WebView) quiz.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void eachLessonReportsItsOwnSecondsAndTheClassListTheirSum() {
        PlayVideoActivity player = boughtCoursePlayer();
        ListView lessons = lessons(player);
        // Continue study starts the first lesson, 5001.
        TestSupport.tap(player.findViewById(R.id.course_continue_study));
        assertTrue(TestSupport.waitFor(() -> "00:00/01:00".equals(text(player, R.id.tv_progress))));
        // 12 and 7 whole seconds are watched (half a second more passes).
        CourseScreens.pass(12500);
        TestSupport.tap(player.findViewById(R.id.surface_view));
        TestSupport.tap(player.findViewById(R.id.btn_pause_or_play));
        // In the unfolded list, row 2 is lesson 1.2 (5002); switching lessons resets the progress
        // to zero.
        lessons.performItemClick(TestSupport.row(lessons, 2), 2, 0);
        assertTrue(TestSupport.waitFor(() -> "1.2 宪法与安全生产".equals(text(player, R.id.video_title))
                && "00:00/01:00".equals(text(player, R.id.tv_progress))));
        // 7500 ms gives 7 seconds for the second lesson.
        CourseScreens.pass(7500);
        TestSupport.tap(player.findViewById(R.id.surface_view));
        TestSupport.tap(player.findViewById(R.id.btn_pause_or_play));
        // The second lesson's record arrives last, so the first has been written by then.
        assertTrue(TestSupport.waitFor(() -> watched(1, 5002) != null));
        assertEquals(12, watched(1, 5001).get("seconds").getAsInt());
        assertEquals(7, watched(1, 5002).get("seconds").getAsInt());

        // The class list shows the time watched of the bought course.
        MainActivity main = TestSupport.mainWithPage(R.id.tv_my_class);
        ListView mine = main.getFragmentManager().getFragments().stream().filter(f -> f instanceof ClassCourseFragment)
                .findFirst().get().getView().findViewById(R.id.list_view);
        // More than three rows means the bought course has joined the class list.
        assertTrue(TestSupport.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 3));
        // The bought course is expected in the last row.
        int bought = mine.getCount() - 1;
        assertEquals(101, ((Goods) mine.getItemAtPosition(bought)).getItemId());
        TextView time = TestSupport.row(mine, bought).findViewById(R.id.course_watch_time);
        // The row shows 12 + 7 = 19 seconds, the sum of both lessons' records.
        assertTrue(time.getText() + "", time.isShown() && time.getText().toString().startsWith("时长：19秒/"));
    }

    /** The player's lesson list, once its six rows are in. */
    private static ListView lessons(PlayVideoActivity player) {
        final ListView lessons = player.findViewById(R.id.listView);
        // Six rows at first: chapter rows and lesson rows with every chapter open.
        assertTrue(TestSupport.waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 6));
        return lessons;
    }

    private static JsonObject watched(int userId, int lessonId) {
        // Checks each watch-time row of the user for the lesson id; null while none exists, which
        // waitFor calls use as not ready.
        for (JsonObject w : server.store.where("watchTimes", "userId", userId)) {
            if (w.get("subCourseId").getAsInt() == lessonId) {
                return w;
            }
        }
        return null;
    }

    /** The position a player shows ("01:05/02:00" is 65). */
    private static int seconds(String progress) {
        // Until the player shows a position there is no slash, and -1 keeps conditions such as ">
        // 0" false.
        if (!progress.contains("/")) {
            return -1;
        }
        String[] mmss = progress.substring(0, progress.indexOf('/')).split(":");
        // "00:12/01:00" gives 0 * 60 + 12 = 12.
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    private static String text(android.app.Activity a, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
