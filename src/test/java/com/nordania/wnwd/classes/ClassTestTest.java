/*
 * Checks class tests end to end against the shared stub server. A student takes a test from the
 * class home and sees the ranking; a student past the attempt limit is refused; a teacher reads
 * the class results, one student's analysis and an item. openTask reaches the screen a task row
 * opens, answerAndSubmit fills in each item page and hands the paper in, and lastResult reads the
 * result stored last. Results and experience written by one test stay in the store, so the retry
 * in the first test already counts the first attempt.
 */
package com.nordania.wnwd.classes;

import static com.nordania.wnwd.classes.ClassTests.await;
import static com.nordania.wnwd.classes.ClassTests.bkClass;
import static com.nordania.wnwd.classes.ClassTests.memberRecord;
import static com.nordania.wnwd.classes.ClassTests.next;
import static com.nordania.wnwd.classes.ClassTests.nextIntent;
import static com.nordania.wnwd.classes.ClassTests.shows;
import static com.nordania.wnwd.classes.ClassTests.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.adapter.TestItemPageAdapter;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.JoinTestMember;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.courseclass.ActiveAnalysisActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.courseclass.ClassResultAnalysisActivity;
import com.nordania.wnwd.ui.courseclass.ClassTestResultActivity;
import com.nordania.wnwd.ui.courseclass.StartCourseClassActivity;
import com.nordania.wnwd.ui.courseclass.fragment.ActiveInfoFragment;
import com.nordania.wnwd.ui.courseclass.fragment.FragmentActive;
import com.nordania.wnwd.ui.item.TestActivity;
import com.nordania.wnwd.ui.item.TestAnalysisActivity;
import com.nordania.wnwd.ui.item.TestResultActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassTestTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** The student's own class home, then the task's row tapped: the screen it opens. */
    private static <T extends Activity> T openTask(int taskId, Class<T> screen) {
        // Always opens class 10001. It waits for the task to appear before clicking its row,
        // because the list fills asynchronously.
        final ClassContentActivity home = Robolectric.buildActivity(ClassContentActivity.class,
                ClassTests.classHomeIntent(10001)).setup().get();
        await("the tasks", () -> home.getSupportFragmentManager().findFragmentByTag("activeFragment") != null);
        FragmentActive tabs = (FragmentActive) home.getSupportFragmentManager().findFragmentByTag("activeFragment");
        final ListView all = (ListView) ((ActiveInfoFragment) tabs.fragments.get(0)).getView().findViewById(R.id.list_view);
        await("the task in the list", () -> ClassTests.position(all, o -> o instanceof ActiveInfo && ((ActiveInfo) o).getId() == taskId) >= 0);
        ClassTests.clickItem(all, o -> o instanceof ActiveInfo && ((ActiveInfo) o).getId() == taskId);
        // Which screen a row opens depends on past attempts: task 601 opens the start screen
        // before the student has a result and the result screen after.
        return next(home, screen);
    }

    /** Picks the options (by index) of each item page in turn, then hands the paper in. */
    private static void answerAndSubmit(final TestActivity test, int[]... picks) {
        final ViewPager pager = (ViewPager) test.findViewById(R.id.vp_test_item);
        // The pager holds one page per item plus a last page with the submit button, so three
        // picks wait for four pages. The wait also covers a paper that is still loading.
        await("the items", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == picks.length + 1);
        TestItemPageAdapter pages = (TestItemPageAdapter) pager.getAdapter();
        for (int i = 0; i < picks.length; i++) {
            // Paging to each item first makes the clicks land on the page a user would see.
            pager.setCurrentItem(i);
            ListView options = (ListView) pages.getPageViews().get(i).findViewById(R.id.lv_test_item_options);
            for (int option : picks[i]) {
                // Option indexes are shifted by one to list positions, so option 0 is clicked at
                // position 1. Several picks for one item click several options.
                options.performItemClick(null, option + 1, option + 1);
            }
        }
        // Submitting takes a tap on the title bar's right button, then the submit button on the
        // page after the last item.
        TestSupport.tap(test.findViewById(R.id.test_right));
        TestSupport.tap(pages.getPageViews().get(picks.length).findViewById(R.id.btn_submit));
    }

    private static JsonObject lastResult() {
        // Reads the table once for its size and once for its last row; throws
        // IndexOutOfBoundsException if no result exists yet.
        return server.store.table("taskResults").get(server.store.table("taskResults").size() - 1);
    }

    @Test
    public void aStudentTakesAClassTestAndSeesTheResults() {
        TestSupport.logIn(server, 2);
        // Read before the test so that the reward can be checked as a difference.
        int credits = memberRecord(server, 10001, 2).get("experience").getAsInt();
        StartCourseClassActivity start = openTask(601, StartCourseClassActivity.class);
        assertTrue(shows(start, "安全生产法 随堂测试") && shows(start, "你可以测试2次") && shows(start, "考试时长：10分钟")
                && shows(start, "试卷总分：40"));
        TestSupport.tap(start.findViewById(R.id.test_start));
        Intent testIntent = nextIntent(start);
        assertTrue(testIntent.getBooleanExtra("is_from_bk_class", false));
        assertEquals(601, testIntent.getIntExtra("bk_class_active_id", -1));
        final TestActivity test = Robolectric.buildActivity(TestActivity.class, testIntent).setup().get();

        // These picks for the three items score 30 of 40, which is the score both shown on the
        // result screen and stored under the student's id.
        answerAndSubmit(test, new int[]{0}, new int[]{1}, new int[]{0, 1, 2});
        await("the result screen", () -> shadowOf(test).peekNextStartedActivity() != null);
        assertEquals("30", ((TextView) next(test, TestResultActivity.class).findViewById(R.id.tv_test_score)).getText().toString());
        JsonObject result = lastResult();
        assertEquals(2, result.get("userId").getAsInt());
        assertEquals(30, result.get("score").getAsInt());
        assertEquals(40, result.get("total").getAsInt());
        // Handing the paper in adds 5 to the student's experience in this class.
        assertEquals(credits + 5, memberRecord(server, 10001, 2).get("experience").getAsInt());

        // Submitting also leaves a preference set to 1 under this key.
        assertEquals(1, PreferenceHelper.getInt("have_down_item6012", -1));

        // Opening the same task again now reaches the results, with the student's own entry at
        // position 0 ranked first.
        final ClassTestResultActivity results = openTask(601, ClassTestResultActivity.class);
        await("my rank and score", () -> shows(results, "再来一次") && shows(results, "赵强"));
        JoinTestMember mine = (JoinTestMember) ((ListView) results.findViewById(R.id.list_view)).getItemAtPosition(0);
        assertEquals(Integer.valueOf(1), mine.getNum());
        assertEquals(Integer.valueOf(30), mine.getScore());
        TestSupport.tap(ClassTests.textView(results.getWindow().getDecorView(), "再来一次"));
        StartCourseClassActivity again = next(results, StartCourseClassActivity.class);
        // The start screen reached for a retry no longer shows the two-attempt notice.
        assertFalse(shows(again, "你可以测试2次"));

        // A worse retry shows its own score, not the better first one.
        TestSupport.tap(again.findViewById(R.id.test_start));
        final TestActivity retry = Robolectric.buildActivity(TestActivity.class, nextIntent(again)).setup().get();
        // Only the first item's pick differs from the first paper, and the score falls from 30 to
        // 20.
        answerAndSubmit(retry, new int[]{1}, new int[]{1}, new int[]{0, 1, 2});
        await("the result screen", () -> shadowOf(retry).peekNextStartedActivity() != null);
        assertEquals("20", ((TextView) next(retry, TestResultActivity.class).findViewById(R.id.tv_test_score)).getText().toString());
    }

    @Test
    public void aTestBeyondTheAttemptsAllowedIsRefused() {
        // A user outside the seeded data is inserted, so the attempts added below can't affect the
        // students other tests use.
        JsonObject user = new JsonObject();
        user.addProperty("userId", 5);
        user.addProperty("nickName", "孙丽");
        server.store.insert("users", null, user);
        TestSupport.logIn(server, 5);
        // Two earlier results for task 601 match the two attempts its start screen offers, so the
        // next hand-in must be refused.
        for (int i = 0; i < 2; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("taskId", 601);
            r.addProperty("classId", 10001);
            r.addProperty("userId", 5);
            r.addProperty("score", 10);
            r.addProperty("total", 40);
            r.addProperty("seconds", 60);
            r.add("answers", new JsonArray());
            server.store.insert("taskResults", "id", r);
        }
        // Counting after the inserts lets the final assertion prove that the refused paper stored
        // nothing.
        int before = server.store.table("taskResults").size();
        StartCourseClassActivity start = openTask(601, StartCourseClassActivity.class);
        TestSupport.tap(start.findViewById(R.id.test_start));
        TestActivity test = Robolectric.buildActivity(TestActivity.class, nextIntent(start)).setup().get();
        answerAndSubmit(test, new int[]{0}, new int[]{0}, new int[]{0});
        await("refused", () -> toastIs("你的测试次数已用尽"));
        assertEquals(before, server.store.table("taskResults").size());
    }

    @Test
    public void theTeacherSeesTheClassResultsAStudentsAnalysisAndEachItem() {
        TestSupport.logIn(server, 1);
        // The teacher's result screen is built straight from model objects passed as extras,
        // converted from the store's records.
        Intent intent = new Intent();
        intent.putExtra("active_info", ClassTests.task(server, 603));
        intent.putExtra("bk_class_info", bkClass(server, 10001));
        intent.putExtra("member_info", ClassTests.member(server, 10001, 1));
        final ClassTestResultActivity results = Robolectric.buildActivity(ClassTestResultActivity.class, intent).setup().get();
        final ListView rows = (ListView) results.findViewById(R.id.list_view);
        // Four entries, with the ranked students from position 1 on; the one at position 3 has a
        // null score.
        await("the ranking", () -> rows.getCount() == 4);
        JoinTestMember first = (JoinTestMember) rows.getItemAtPosition(1);
        assertEquals("赵强", first.getUserName());
        assertEquals(Integer.valueOf(20), first.getScore());
        assertEquals("孙丽", ((JoinTestMember) rows.getItemAtPosition(2)).getUserName());
        assertEquals(null, ((JoinTestMember) rows.getItemAtPosition(3)).getScore());

        // Tapping a student with no score only shows a toast and starts nothing, so the next
        // started intent is the analysis below.
        rows.performItemClick(null, 3, 3);
        assertTrue(toastIs("该学生未参与测试"));
        TestSupport.tap(results.findViewById(R.id.class_right));
        ActiveAnalysisActivity web = next(results, ActiveAnalysisActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The analysis URL carries the task id, the class id and the logged-in teacher's user id.
        assertTrue(url, url.contains("bkAnalysis?id=603&classId=10001&userId=1"));

        rows.performItemClick(null, 2, 2);
        final ClassResultAnalysisActivity analysis = next(results, ClassResultAnalysisActivity.class);
        final ListView items = (ListView) analysis.findViewById(R.id.list_view);
        // The analysis screen lists this student's two items, her score and her time in
        // minute-and-second form.
        await("her items", () -> items.getCount() == 2 && shows(analysis, "孙丽"));
        assertEquals("10", ((TextView) analysis.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("2'0''", ((TextView) analysis.findViewById(R.id.tv_time)).getText().toString());
        // Tapping the second item starts the item analysis with that item's id and a flag marking
        // that it came from a class test.
        items.performItemClick(null, 1, 1);
        Intent item = nextIntent(analysis);
        assertEquals(TestAnalysisActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(9005, item.getIntExtra("itemId", -1));
        assertTrue(item.getBooleanExtra("is_from_class_test", false));
    }
}
