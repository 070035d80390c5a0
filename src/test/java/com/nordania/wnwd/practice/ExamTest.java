/*
 * Walks the exam screens from the paper list to the result, cover or history screen with
 * PracticeSupport's steps: papers opens a list and waits for its rows, start taps a row's start
 * control, follow builds whichever screen the previous one asked for, and choose and handIn answer
 * on the item pager. Outcomes are checked on screen and in the store's paperAnswers records, which
 * taken narrows to one user and paper. Train type 5 lists one real paper that opens the test
 * directly, while type 9 lists four online exams that go through a StartCourseClassActivity cover
 * first. The exam's time limit is run by advancing the main looper's clock instead of waiting.
 */
package com.nordania.wnwd.practice;

import static com.nordania.wnwd.practice.PracticeSupport.choose;
import static com.nordania.wnwd.practice.PracticeSupport.follow;
import static com.nordania.wnwd.practice.PracticeSupport.handIn;
import static com.nordania.wnwd.practice.PracticeSupport.pager;
import static com.nordania.wnwd.practice.PracticeSupport.shows;
import static com.nordania.wnwd.practice.PracticeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.courseclass.StartCourseClassActivity;
import com.nordania.wnwd.ui.item.HistoryTestDetailsActivity;
import com.nordania.wnwd.ui.item.TestActivity;
import com.nordania.wnwd.ui.item.TestPaperHistoryListActivity;
import com.nordania.wnwd.ui.item.TestPaperListActivity;
import com.nordania.wnwd.ui.item.TestResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Real and mock papers, online exams with their time limit and rules, and the exam history. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Set once in startServer before any test runs; shared by every test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** The paper list as TestToolsFragment opens it for a course. */
    private static TestPaperListActivity papers(int trainType, final int count) {
        // Extras as TestToolsFragment sends them; train_type picks which papers are listed, and
        // test_item_total_kpId is 11 in every test.
        Intent intent = new Intent().putExtra("title", "在线考试").putExtra("train_type", trainType)
                .putExtra("test_item_total_kpId", 11);
        final TestPaperListActivity list = Robolectric.buildActivity(TestPaperListActivity.class, intent).setup().get();
        final ListView rows = list.findViewById(R.id.lv_test_paper_list);
        // Waits for exactly count rows, so a list still loading or holding a different number of
        // papers fails here.
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter().getCount() == count));
        return list;
    }

    private static void start(Activity list, int row) {
        ListView rows = list.findViewById(R.id.lv_test_paper_list);
        // The start control inside the row starts the paper, not a tap on the row itself.
        TestSupport.tap(TestSupport.row(rows, row).findViewById(R.id.ll_start_test));
    }

    private static List<JsonObject> taken(int userId, int paperId) {
        List<JsonObject> out = server.store.where("paperAnswers", "userId", userId);
        // where filters by user only, so the other papers' records are dropped here.
        out.removeIf(a -> a.get("paperId").getAsInt() != paperId);
        return out;
    }

    @Test
    public void aRealPaperIsScoredOutOfItsTotal() {
        PracticeSupport.logIn(server, 1);
        TestPaperListActivity list = papers(5, 1);
        assertTrue(shows(list, "2019年安全生产法律法规真题"));
        start(list, 0);
        TestActivity test = follow(list, TestActivity.class);
        ViewPager vp = pager(test);
        // Options by index with 0 = A: A, A, A, then B on the fourth item, which together score
        // 75.
        choose(vp, 0, 0);
        choose(vp, 1, 0);
        choose(vp, 2, 0);
        choose(vp, 3, 1);
        handIn(test, vp);
        TestResultActivity result = follow(test, TestResultActivity.class);
        assertEquals("75", text(result, R.id.tv_test_score));
        // The score stored for paper 201 must match the one shown.
        assertEquals(75, taken(1, 201).get(0).get("score").getAsInt());
    }

    @Test
    public void anOnlineExamWarnsBeforeItsEndAndHandsItselfInWhenTimeIsUp() {
        PracticeSupport.logIn(server, 2);
        TestPaperListActivity list = papers(9, 4);
        start(list, 0);
        StartCourseClassActivity cover = follow(list, StartCourseClassActivity.class);
        // The cover shows the 30-minute limit and the two allowed attempts.
        assertEquals("考试时长：30分钟", text(cover, R.id.test_time));
        assertEquals("你可以测试2次", text(cover, R.id.do_dount));
        TestSupport.tap(cover.findViewById(R.id.test_start));
        TestActivity test = follow(cover, TestActivity.class);
        ViewPager vp = pager(test);
        choose(vp, 0, 0);
        // With items still unanswered, back is refused with a toast and the test stays open.
        test.onBackPressed();
        assertEquals("本试卷必须完成才可退出哦！你还有未做题目，继续加油", ShadowToast.getTextOfLatestToast());
        assertFalse(test.isFinishing());

        // Advancing the clock fires the exam's timer: after 25 of the 30 minutes comes the
        // five-minute warning, after 29 the one-minute warning, and by then nothing has been
        // stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
        assertTrue(ShadowToast.showedToast("距离考试结束还有5分钟"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(ShadowToast.showedToast("距离考试结束还有1分钟"));
        assertTrue(taken(2, 203).isEmpty());
        // The 30th minute ends the exam and hands it in without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        TestResultActivity result = follow(test, TestResultActivity.class);
        assertEquals("one of four answered, and right", "25", text(result, R.id.tv_test_score));
        // Exactly one record is stored, the one from the automatic hand-in.
        assertEquals(1, taken(2, 203).size());
    }

    @Test
    public void answersOfAnExamWithTheRuleAfterTheEndShowOnlyOnceItHasEnded() {
        PracticeSupport.logIn(server, 1);
        TestPaperListActivity list = papers(9, 4);
        start(list, 1);
        StartCourseClassActivity cover = follow(list, StartCourseClassActivity.class);
        // Row 1 is the exam whose answers stay hidden until it has ended.
        assertEquals("本次测试答案在考试结束后可查看", text(cover, R.id.test_detail));
        TestSupport.tap(cover.findViewById(R.id.test_start));
        TestActivity test = follow(cover, TestActivity.class);
        ViewPager vp = pager(test);
        choose(vp, 0, 0);
        choose(vp, 1, 0);
        // Both items answered with A; the score comes out as 100.
        handIn(test, vp);
        // Instead of opening a result page, a dialog reports the score and refers to the history.
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("您本次考试成绩为：100分;考试结束后可在历史考试中查看成绩",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertNull("no result page", shadowOf(test).getNextStartedActivity());

        // class_right on the paper list opens the exam history.
        TestSupport.tap(list.findViewById(R.id.class_right));
        TestPaperHistoryListActivity history = follow(list, TestPaperHistoryListActivity.class);
        final ListView taken = history.findViewById(R.id.lv_test_paper_list);
        // User 1 has two takings listed.
        assertTrue(TestSupport.waitFor(() -> taken.getAdapter().getCount() == 2));
        assertTrue(shows(history, "得分：100"));
        // Row 0 is refused with a toast because its exam has not ended; row 1 opens the score
        // analysis, whose web page URL carries answer id 601, paper 206 and user 1.
        taken.performItemClick(null, 0, 0);
        assertEquals("请在考试结束后查看答案", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).getNextStartedActivity());
        taken.performItemClick(null, 1, 0);
        HistoryTestDetailsActivity score = follow(history, HistoryTestDetailsActivity.class);
        assertEquals("成绩分析", text(score, R.id.class_title));
        String url = shadowOf((WebView) score.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("testscorepreview?id=601&paperId=206&userId=1"));
    }

    @Test
    public void anExamNotYetOpenOrAlreadyTakenCannotBeStarted() {
        PracticeSupport.logIn(server, 3);
        TestPaperListActivity list = papers(9, 4);
        // Row 2 is an exam whose time has not come; its cover refuses to start it.
        start(list, 2);
        StartCourseClassActivity later = follow(list, StartCourseClassActivity.class);
        TestSupport.tap(later.findViewById(R.id.test_start));
        assertEquals("没到考试时间！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(later).getNextStartedActivity());

        // Records user 3 as having taken paper 206 with answer id 603; the list is then opened
        // anew so it reads this record.
        JsonObject done = new JsonObject();
        done.addProperty("userId", 3);
        done.addProperty("paperId", 206);
        done.addProperty("answerId", 603);
        done.addProperty("score", 60);
        done.addProperty("date", "2021-06-20 10:00:00");
        server.store.insert("paperAnswers", null, done);
        TestPaperListActivity again = papers(9, 4);
        // Row 3 now shows as completed on its cover, and starting it is refused.
        start(again, 3);
        StartCourseClassActivity over = follow(again, StartCourseClassActivity.class);
        assertEquals("您已完成当前考试", text(over, R.id.do_dount));
        TestSupport.tap(over.findViewById(R.id.test_start));
        assertEquals("考试已完成！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(over).getNextStartedActivity());
    }
}
