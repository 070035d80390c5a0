/*
 * Drives the practice screens through Robolectric against one stub server that every test in the
 * class shares, so stored answers, favourites and paper answers pile up from test to test. Each
 * test logs a user in and seeds answers or produces them. It then walks from MainActivity or the
 * smart question bank into the list and test screens with the PracticeSupport helpers, and checks
 * both what the screens show and what the server stored. Continuing a paper depends on pausing and
 * resuming the launching activity, so that it reloads its 上次练习 entry before the continue button is
 * tapped.
 */
package com.nordania.wnwd.practice;

import static com.nordania.wnwd.practice.PracticeSupport.answers;
import static com.nordania.wnwd.practice.PracticeSupport.choose;
import static com.nordania.wnwd.practice.PracticeSupport.follow;
import static com.nordania.wnwd.practice.PracticeSupport.handIn;
import static com.nordania.wnwd.practice.PracticeSupport.pager;
import static com.nordania.wnwd.practice.PracticeSupport.practiceTab;
import static com.nordania.wnwd.practice.PracticeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.item.ErrorItemListActivity;
import com.nordania.wnwd.ui.item.KnowledgePointListActivity;
import com.nordania.wnwd.ui.item.MyNoteActivity;
import com.nordania.wnwd.ui.item.SingleReportActivity;
import com.nordania.wnwd.ui.item.SmartItemActivity;
import com.nordania.wnwd.ui.item.TestActivity;
import com.nordania.wnwd.ui.item.TestPaperListActivity;
import com.nordania.wnwd.ui.item.TestResultActivity;
import com.nordania.wnwd.ui.user.mine.MyFavorActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Course figures and the tools page's entries, knowledge-point practice, leaving a test and going on with it later. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Started once for the whole class and never cleared here, so rows one test inserts stay
     * visible to the tests after it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Inflates one row through the adapter with no recycled view, so its text can be read without
     * the list being laid out or scrolled; position must be below the adapter's count.
     */
    private static String row(ListView list, int position, int id) {
        return String.valueOf(((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText());
    }

    @Test
    public void pickingACourseShowsItsFiguresFromTheRecordedAnswers() {
        PracticeSupport.logIn(server, 2);
        // Each row holds an item id, a right flag (1 or 0) and the seconds taken: two right of
        // three gives 2/3, shown rounded as 67, and 20+30+40 = 90 seconds shows as 01:30.
        int[][] done = {{3011, 1, 20}, {3012, 0, 30}, {3013, 1, 40}};
        for (int[] d : done) {
            JsonObject a = new JsonObject();
            a.addProperty("userId", 2);
            a.addProperty("courseKpId", 12);
            a.addProperty("kpId", 1201);
            a.addProperty("itemId", d[0]);
            a.addProperty("itemSubId", -1);
            a.addProperty("testId", 1);
            a.addProperty("right", d[1] == 1);
            a.addProperty("time", d[2]);
            server.store.insert("userAnswers", null, a);
        }
        // One favourite for the same user, which the favour figure counts.
        JsonObject favorite = new JsonObject();
        favorite.addProperty("userId", 2);
        favorite.addProperty("itemId", 3014);
        server.store.insert("favorites", null, favorite);

        final Activity main = practiceTab(Robolectric.buildActivity(MainActivity.class));
        ((Spinner) main.findViewById(R.id.spin_title)).setSelection(1);
        // Waits for the figures to arrive before reading them; 3 is the number of answered items.
        assertTrue(TestSupport.waitFor(() -> "3".equals(text(main, R.id.tv_item_num))));
        assertEquals("67", text(main, R.id.tv_accuracy));
        assertEquals("01:30", text(main, R.id.tv_item_time));
        // Only item 3012 was answered wrong, hence one wrong item.
        assertEquals("1", text(main, R.id.tv_item_wrong1));
        assertEquals("1", text(main, R.id.tv_item_favor1));
        assertEquals(1, PreferenceHelper.getInt("spinner_item_no", 0));

        // Entries and expected screens pair by index; the first three must pass the course id 12
        // as kpId, while the notes screen gets none, so reading it falls back to -1.
        int[] entries = {R.id.tv_item_wrong1, R.id.tv_item_favor1, R.id.ll_single_report, R.id.ll_note};
        Class<?>[] screens = {ErrorItemListActivity.class, MyFavorActivity.class, SingleReportActivity.class, MyNoteActivity.class};
        for (int i = 0; i < entries.length; i++) {
            TestSupport.tap(main.findViewById(entries[i]));
            // getNextStartedActivity removes the intent from the queue, so each tap is checked
            // against its own intent.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(i < 3 ? 12 : -1, next.getIntExtra("kpId", -1));
        }
    }

    @Test
    public void practisingAKnowledgePointScoresTheAnswersAndRecordsProgressAndFavourites() {
        PracticeSupport.logIn(server, 1);
        Activity main = practiceTab(Robolectric.buildActivity(MainActivity.class));
        TestSupport.tap(main.findViewById(R.id.ll_kaodian));
        KnowledgePointListActivity tree = follow(main, KnowledgePointListActivity.class);
        final ListView kps = tree.findViewById(R.id.lv_kp_list);
        // Two top-level points at first; clicking row 0 expands it in place to four rows, and row
        // 2 is a child point that opens the test.
        assertTrue(TestSupport.waitFor(() -> kps.getAdapter().getCount() == 2));
        // None of the eight items under the first point has been answered yet.
        assertEquals("0/8", row(kps, 0, R.id.tv_progress));
        kps.performItemClick(null, 0, 0);
        assertTrue(TestSupport.waitFor(() -> kps.getAdapter().getCount() == 4));
        assertEquals("从业人员的安全生产权利义务", row(kps, 2, R.id.tv_knowledge_point));
        kps.performItemClick(null, 2, 0);

        final TestActivity test = follow(tree, TestActivity.class);
        ViewPager vp = pager(test);
        assertEquals("two single items and a case with two questions, then the sheet", 5, vp.getAdapter().getCount());
        // choose picks options by index on a page, so 0 is A and 1 is B, which gives the AAAB
        // sheet checked below.
        choose(vp, 0, 0);
        // Favouriting while page 0 is showing marks that page's item, 3006.
        TestSupport.tap(test.findViewById(R.id.item_favarite));
        assertTrue(TestSupport.waitFor(() -> server.store.where("favorites", "userId", 1).size() == 1));
        assertEquals(3006, server.store.where("favorites", "userId", 1).get(0).get("itemId").getAsInt());
        choose(vp, 1, 0);
        choose(vp, 2, 0);
        choose(vp, 3, 1);
        // Page 4 is the answer sheet; settle lets it lay out before its grid is read.
        vp.setCurrentItem(4);
        TestSupport.settle(40);
        GridView sheet = test.findViewById(R.id.gv_test_answers);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            marks.append(((TextView) sheet.getAdapter().getView(i, null, sheet).findViewById(R.id.tv_test_answer)).getText());
        }
        assertEquals("AAAB", marks.toString());
        handIn(test, vp);

        TestResultActivity result = follow(test, TestResultActivity.class);
        // Two of the four recorded answers are right, hence 50.
        assertEquals("50", text(result, R.id.tv_test_score));
        // Each answer reads as item id, then /sub-question id for the case item, then + for right
        // or - for wrong.
        assertEquals(Arrays.asList("3006+", "3007-", "3008/30081+", "3008/30082-"), answers(server, 1));

        // A new list built from the same intent loads progress again; 3/8 counts items, so the
        // case item 3008 adds one even though it has two answers.
        KnowledgePointListActivity again = Robolectric.buildActivity(KnowledgePointListActivity.class, tree.getIntent()).setup().get();
        final ListView rows = again.findViewById(R.id.lv_kp_list);
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2));
        assertEquals("3/8", row(rows, 0, R.id.tv_progress));
    }

    @Test
    public void aPaperLeftHalfwayIsContinuedTwiceAndAfterAnotherTestFromTheSameItemAndTime() {
        PracticeSupport.logIn(server, 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        final Activity main = practiceTab(controller);
        Spinner courses = main.findViewById(R.id.spin_title);
        // User 3's chosen courses, in spinner order.
        assertEquals("the courses user 3 chose", Arrays.asList("安全生产管理", "安全生产专业实务", "消防设施操作员"),
                Arrays.asList(courses.getItemAtPosition(0), courses.getItemAtPosition(1), courses.getItemAtPosition(2)));
        TestSupport.tap(main.findViewById(R.id.ll_moni));
        TestPaperListActivity papers = leaveThePaperHalfway(main);
        // The saved time is in seconds, so the 65 seconds idled in leaveThePaperHalfway give at
        // least 65.
        assertTrue("the time comes back in seconds", PreferenceHelper.getInt("last_test_item_time123", -1) >= 65);
        TestSupport.tap(papers.findViewById(R.id.class_back_layout));

        // First continuation: the resumed test is left again at once, and its leave result is
        // handed back to main.
        TestActivity resumed = continueLast(controller, main);
        shadowOf(main).receiveResult(resumed.getIntent(), Activity.RESULT_OK, PracticeSupport.leave(resumed));

        // Another test in between: a knowledge point's set, handed in.
        TestSupport.tap(main.findViewById(R.id.ll_kaodian));
        KnowledgePointListActivity tree = follow(main, KnowledgePointListActivity.class);
        final ListView kps = tree.findViewById(R.id.lv_kp_list);
        assertTrue(TestSupport.waitFor(() -> kps.getAdapter().getCount() == 2));
        kps.performItemClick(null, 0, 0);
        TestActivity other = follow(tree, TestActivity.class);
        ViewPager set = pager(other);
        // Several indices pick several options on the same page.
        choose(set, 0, 0, 1, 2);
        handIn(other, set);
        // Waits for both answers of the set to reach the server before going back.
        assertTrue(TestSupport.waitFor(() -> answers(server, 3).size() == 2));
        TestSupport.tap(tree.findViewById(R.id.class_back_layout));

        // Second continuation: the set handed in between has not replaced the paper as the last
        // practice, which continueLast checks by title and current item.
        TestActivity last = continueLast(controller, main);
        handInTheSecondItem(last);
        assertEquals(212, server.store.where("paperAnswers", "userId", 3).get(0).get("paperId").getAsInt());
        java.util.List<JsonObject> given = server.store.where("userAnswers", "userId", 3);
        // The first item's answer is second to last and the second item's is last.
        assertTrue("the first item's time, taken before leaving, is handed in", given.get(given.size() - 2).get("time").getAsInt() > 0);
    }

    /** The papers list the screen opened: its one paper started, item 1 answered, left at item 2 after 65 s. */
    private static TestPaperListActivity leaveThePaperHalfway(Activity from) {
        // The list holds one paper; its start button launches the test, which is built here by
        // hand from the captured intent.
        TestPaperListActivity papers = follow(from, TestPaperListActivity.class);
        final ListView rows = papers.findViewById(R.id.lv_test_paper_list);
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1));
        TestSupport.tap(TestSupport.row(rows, 0).findViewById(R.id.ll_start_test));
        Intent started = shadowOf(papers).getNextStartedActivity();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        // Answers item 1 and moves to item 2 before any time passes.
        choose(pager(test), 0, 0);
        pager(test).setCurrentItem(1);
        // Advances the main looper's clock by 65 seconds so that the test's timer counts them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // Hands the leave result to the list, as if the test had returned to it.
        shadowOf(papers).receiveResult(started, Activity.RESULT_OK, PracticeSupport.leave(test));
        return papers;
    }

    /** The continued paper: item 2 answered and handed in; both answers count. */
    private static void handInTheSecondItem(TestActivity last) {
        ViewPager vp = pager(last);
        // Option 0 is right here; with item 1 answered right before leaving, both count and the
        // score is 100.
        choose(vp, 1, 0);
        handIn(last, vp);
        TestResultActivity result = follow(last, TestResultActivity.class);
        assertEquals("the answer given before leaving counts too", "100", text(result, R.id.tv_test_score));
    }

    /** Back on the main screen, 上次练习 tapped: the test it continues, at the item left. */
    private static TestActivity continueLast(ActivityController<MainActivity> controller, final Activity main) {
        // Pausing and resuming makes main reload the last-practice entry.
        controller.pause().resume();
        assertTrue(TestSupport.waitFor(() -> "上次练习：安全生产管理模拟试卷（一）".equals(text(main, R.id.test_item_title))));
        TestSupport.tap(main.findViewById(R.id.continue_test_item));
        TestActivity resumed = follow(main, TestActivity.class);
        // Index 1 is item 2, where the paper was left.
        assertEquals(1, pager(resumed).getCurrentItem());
        return resumed;
    }

    @Test
    public void aPaperContinuedFromTheSmartQuestionBankIsHandedInAsThatPaper() {
        PracticeSupport.logIn(server, 3);
        final MainActivity classes = TestSupport.mainWithPage(R.id.tv_my_class);
        assertTrue("my classes", TestSupport.waitFor(() -> classes.findViewById(R.id.page_test_pool).isShown()));
        TestSupport.tap(classes.findViewById(R.id.page_test_pool));
        // Kept as a controller so the bank can be paused and resumed later to reload its
        // last-practice entry.
        ActivityController<SmartItemActivity> controller = Robolectric.buildActivity(SmartItemActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup();
        final SmartItemActivity bank = controller.get();
        assertTrue(TestSupport.waitFor(() -> bank.findViewById(R.id.tv_moni) != null));
        TestSupport.tap(bank.findViewById(R.id.tv_moni));
        TestPaperListActivity papers = leaveThePaperHalfway(bank);
        TestSupport.tap(papers.findViewById(R.id.class_back_layout));

        controller.pause().resume();
        assertTrue(TestSupport.waitFor(() -> text(bank, R.id.test_item_title).startsWith("上次练习：")));
        TestSupport.tap(bank.findViewById(R.id.continue_test_item));
        TestActivity last = follow(bank, TestActivity.class);
        handInTheSecondItem(last);
        // An earlier test may already have handed in paper 212 on this shared server, so the
        // newest row is the one checked.
        List<JsonObject> handedIn = server.store.where("paperAnswers", "userId", 3);
        assertEquals(212, handedIn.get(handedIn.size() - 1).get("paperId").getAsInt());
    }

    @Test
    public void theSmartQuestionBankOffersOnlyRetryWhenItsCoursesFailToLoad() throws Exception {
        PracticeSupport.logIn(server, 1);
        final MainActivity classes = TestSupport.mainWithPage(R.id.tv_my_class);
        assertTrue("my classes", TestSupport.waitFor(() -> classes.findViewById(R.id.page_test_pool).isShown()));
        // Stopped so that the bank's course load fails; the finally block restarts it even when an
        // assert fails, which keeps the server up for the later tests.
        server.stop();
        final SmartItemActivity bank;
        try {
            TestSupport.tap(classes.findViewById(R.id.page_test_pool));
            bank = follow(classes, SmartItemActivity.class);
            assertTrue("刷新 alone", TestSupport.waitFor(() -> bank.findViewById(R.id.btn_refresh).isShown()
                    && !bank.findViewById(R.id.tab_layout).isShown() && !bank.findViewById(R.id.iv_select_course).isShown()));
        } finally {
            server.start();
        }
        // With the server back, refresh loads the three courses as tabs and hides itself.
        TestSupport.tap(bank.findViewById(R.id.btn_refresh));
        final TabLayout tabs = bank.findViewById(R.id.tab_layout);
        assertTrue(TestSupport.waitFor(() -> tabs.isShown() && tabs.getTabCount() == 3));
        assertFalse("no 刷新 under the tabs", bank.findViewById(R.id.btn_refresh).isShown());
    }

    @Test
    public void sprintPracticeFromTheSmartQuestionBankIsSubmittedToo() {
        PracticeSupport.logIn(server, 1);
        final MainActivity classes = TestSupport.mainWithPage(R.id.tv_my_class);
        assertTrue("my classes", TestSupport.waitFor(() -> classes.findViewById(R.id.page_test_pool).isShown()));
        final SmartItemActivity[] opened = new SmartItemActivity[1];
        // The block runs while item.getSelectedCourse is still loading, so the bank is checked
        // mid-load.
        TestSupport.whileLoading(server, "item.getSelectedCourse", () -> {
            TestSupport.tap(classes.findViewById(R.id.page_test_pool));
            opened[0] = follow(classes, SmartItemActivity.class);
            assertFalse("no 刷新 while loading", opened[0].findViewById(R.id.btn_refresh).isShown());
        });
        final SmartItemActivity bank = opened[0];
        assertTrue(TestSupport.waitFor(() -> bank.findViewById(R.id.tv_chongci) != null));
        assertFalse("no 刷新 after a good load", bank.findViewById(R.id.btn_refresh).isShown());
        TestSupport.tap(bank.findViewById(R.id.tv_chongci));
        // peek leaves the intent queued, so follow below can still start it.
        Intent started = shadowOf(bank).peekNextStartedActivity();
        assertEquals("冲刺练习", started.getStringExtra("title"));
        KnowledgePointListActivity tree = follow(bank, KnowledgePointListActivity.class);
        final ListView kps = tree.findViewById(R.id.lv_kp_list);
        assertTrue("the course's tree, not kpId -1's", TestSupport.waitFor(() -> kps.getAdapter().getCount() == 2));
        kps.performItemClick(null, 1, 0);
        TestActivity test = follow(tree, TestActivity.class);
        ViewPager vp = pager(test);
        choose(vp, 0, 0);
        choose(vp, 1, 0);
        handIn(test, vp);
        TestResultActivity result = follow(test, TestResultActivity.class);
        // One of the two answers is right, hence 50.
        assertEquals("50", text(result, R.id.tv_test_score));
        assertTrue(server.calls().contains("item.uploadAnswer"));

        // Reopening the same set once every item is done brings up a dialog offering to clear the
        // record; setClass makes the intent name TestActivity explicitly.
        TestActivity again = Robolectric.buildActivity(TestActivity.class, test.getIntent().setClass(tree, TestActivity.class)).setup().get();
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("本组试题已全部做完，是否清空做题记录重新练习？",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // After clearing, the pager holds the two items plus the answer sheet.
        assertEquals("both items again", 3, pager(again).getAdapter().getCount());
    }
}
