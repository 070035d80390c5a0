/*
 * Seeds answers, notes and favourites into a stub server shared by the class, then checks the
 * screens that show them: the result and explanation pages after a hand-in, the note list and its
 * search, the wrong-item list, and the favourites list. The answer and insert helpers write rows
 * straight into the store before a screen is built. Each test waits for its server-backed list to
 * fill before it reads or taps anything.
 */
package com.nordania.wnwd.practice;

import static com.nordania.wnwd.practice.PracticeSupport.choose;
import static com.nordania.wnwd.practice.PracticeSupport.follow;
import static com.nordania.wnwd.practice.PracticeSupport.handIn;
import static com.nordania.wnwd.practice.PracticeSupport.pageOf;
import static com.nordania.wnwd.practice.PracticeSupport.pager;
import static com.nordania.wnwd.practice.PracticeSupport.shows;
import static com.nordania.wnwd.practice.PracticeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.item.AddNoteActivity;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.item.ErrorItemListActivity;
import com.nordania.wnwd.ui.item.KnowledgePointListActivity;
import com.nordania.wnwd.ui.item.MyNoteActivity;
import com.nordania.wnwd.ui.item.TestActivity;
import com.nordania.wnwd.ui.item.TestAnalysisActivity;
import com.nordania.wnwd.ui.item.TestResultActivity;
import com.nordania.wnwd.ui.user.mine.MyFavorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The result and explanations, notes, wrong items and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * The kpId is copied from the stored item, so itemId must already exist in items; the single
     * option id records what was chosen.
     */
    private static void answer(int userId, int itemId, boolean right, int optionId) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("courseKpId", 11);
        a.addProperty("kpId", server.store.first("items", "itemId", itemId).get("kpId").getAsInt());
        a.addProperty("itemId", itemId);
        a.addProperty("itemSubId", -1);
        a.addProperty("testId", 1);
        a.addProperty("right", right);
        a.addProperty("time", 30);
        JsonArray ids = new JsonArray();
        ids.add(optionId);
        a.add("optionIds", ids);
        server.store.insert("userAnswers", null, a);
    }

    /**
     * kv alternates field names and values, and each value is turned into JSON by Gson; an odd
     * count reads past the end of kv.
     */
    private static void insert(String table, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        }
        server.store.insert(table, null, o);
    }

    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    @Test
    public void theResultOfAHandInOpensTheExplanationsWhereANoteIsAddedAndTheVideoPlayed() {
        PracticeSupport.logIn(server, 1);
        Activity main = PracticeSupport.practiceTab(Robolectric.buildActivity(MainActivity.class));
        TestSupport.tap(main.findViewById(R.id.ll_kaodian));
        KnowledgePointListActivity tree = follow(main, KnowledgePointListActivity.class);
        final ListView kps = tree.findViewById(R.id.lv_kp_list);
        assertTrue(TestSupport.waitFor(() -> kps.getAdapter().getCount() == 2));
        kps.performItemClick(null, 0, 0);
        assertTrue(TestSupport.waitFor(() -> kps.getAdapter().getCount() == 4));
        kps.performItemClick(null, 1, 0);
        TestActivity test = follow(tree, TestActivity.class);
        ViewPager items = pager(test);
        // Five items answered, three of them right: 60, and the count line below.
        choose(items, 0, 0);
        choose(items, 1, 1);
        choose(items, 2, 0, 1, 2);
        choose(items, 3, 0);
        choose(items, 4, 1);
        handIn(test, items);
        TestResultActivity result = follow(test, TestResultActivity.class);
        assertEquals("60", text(result, R.id.tv_test_score));
        assertEquals("共5题，答对3题，答错2题", text(result, R.id.tv_result_count));

        TestSupport.tap(result.findViewById(R.id.btn_error_analysis));
        TestAnalysisActivity wrong = follow(result, TestAnalysisActivity.class);
        assertEquals("错题解析", text(wrong, R.id.class_title));
        // The two wrong items plus the go-on page.
        assertEquals("the wrong items and the go-on page", 3, pager(wrong).getAdapter().getCount());

        TestSupport.tap(result.findViewById(R.id.btn_all_analysis));
        Intent all = shadowOf(result).getNextStartedActivity();
        // Kept as a controller so the explanations can be torn down at the end.
        ActivityController<TestAnalysisActivity> controller = Robolectric.buildActivity(TestAnalysisActivity.class, all).setup();
        TestAnalysisActivity analysis = controller.get();
        ViewPager vp = pager(analysis);
        // Five items plus the go-on page.
        assertEquals(6, vp.getAdapter().getCount());
        View first = pageOf(vp, 0);
        WebView explanation = first.findViewById(R.id.wv_analysis_content);
        assertTrue(shadowOf(explanation).getLastLoadDataWithBaseURL().data.contains("对本单位的安全生产工作全面负责"));
        ListView options = first.findViewById(R.id.lv_test_item_options);
        // Scrolling the options to the end brings the add-note link into view; the wait then
        // checks that it is laid out with a height.
        options.setSelection(options.getCount() - 1);
        final View addNote = first.findViewById(R.id.tv_add_note);
        assertTrue(TestSupport.waitFor(() -> addNote.isShown() && addNote.getHeight() > 0));
        TestSupport.tap(addNote);
        // Peeked before follow takes it, so the note's result can be returned against the same
        // intent.
        Intent noteIntent = shadowOf(analysis).peekNextStartedActivity();
        AddNoteActivity note = follow(analysis, AddNoteActivity.class);
        // Publishing an empty note is refused with a toast.
        TestSupport.tap(note.findViewById(R.id.note_fabu));
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.et_note)).setText("主要负责人全面负责，不是领导责任");
        TestSupport.tap(note.findViewById(R.id.note_fabu));
        assertTrue(TestSupport.waitFor(note::isFinishing));
        assertEquals(1, server.store.where("notes", "itemId", 3001).size());
        // Returning the note screen's result makes the page reload its notes, now one.
        shadowOf(analysis).receiveResult(noteIntent, Activity.RESULT_OK, shadowOf(note).getResultIntent());
        final ListView notes = first.findViewById(R.id.lv_note);
        assertTrue(TestSupport.waitFor(() -> notes.getAdapter().getCount() == 1));

        TestSupport.tap(first.findViewById(R.id.btn_video_analysis));
        assertTrue(TestSupport.waitFor(() -> shadowOf(analysis).peekNextStartedActivity() != null));
        Intent video = shadowOf(analysis).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The video id belongs to item 3001 and the play auth must be non-empty; the player stays
        // open with it.
        assertEquals("vid-3001", video.getStringExtra("vid"));
        assertFalse(video.getStringExtra("authinfo").isEmpty());
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, video).setup().get();
        TestSupport.settle(200);
        assertFalse("the player takes the explanation's play auth", player.isFinishing());

        controller.pause().stop().destroy();
        assertTrue("leaving the explanations keeps the app running", analysis.isDestroyed());
    }

    @Test
    public void myNotesAreListedNewestFirstAndSearched() {
        PracticeSupport.logIn(server, 2);
        // Two notes for user 2; the list shows both, and searching for 三同时 leaves one.
        insert("notes", "userId", 2, "itemId", 3004, "itemSubId", -1, "note", "三同时：同时设计、同时施工、同时投入使用");
        insert("notes", "userId", 2, "itemId", 3006, "itemSubId", -1, "note", "紧急避险权：可以撤离作业场所");
        final MyNoteActivity list = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> rows(list) == 2));
        assertTrue(shows(list, "紧急避险权：可以撤离作业场所"));
        ((EditText) list.findViewById(R.id.etSearch)).setText("三同时");
        TestSupport.tap(list.findViewById(R.id.do_search));
        assertTrue(TestSupport.waitFor(() -> rows(list) == 1));
        assertTrue(shows(list, "三同时：同时设计、同时施工、同时投入使用"));
    }

    @Test
    public void wrongItemsAreTheOnesLastAnsweredWrongWithTheAnswerGivenMarked() {
        PracticeSupport.logIn(server, 2);
        // 3003 is answered right, then wrong with 30032, so both 3004 and 3003 end up wrong: two
        // rows.
        answer(2, 3004, false, 30042);
        answer(2, 3003, true, 30031);
        answer(2, 3003, false, 30032);
        final ErrorItemListActivity list = Robolectric.buildActivity(ErrorItemListActivity.class,
                new Intent().putExtra("kpId", 11)).setup().get();
        assertTrue(TestSupport.waitFor(() -> rows(list) == 2));
        ListView rows = list.findViewById(R.id.list_view);
        // Row 0 is the item answered most recently, 3003.
        View latest = TestSupport.row(rows, 0);
        assertTrue(String.valueOf(((TextView) latest.findViewById(R.id.tv_error_item_title)).getText()).startsWith("下列属于生产经营单位主要负责人"));
        TestSupport.tap(latest.findViewById(R.id.tv_view_error_item));
        TestAnalysisActivity analysis = follow(list, TestAnalysisActivity.class);
        ViewPager vp = pager(analysis);
        assertEquals("错题解析", text(analysis, R.id.class_title));
        ListView options = pageOf(vp, 0).findViewById(R.id.lv_test_item_options);
        // Adapter positions start with the header views, so B sits one past them; its selected
        // flag follows the last answer, 30032.
        TestItem.ItemOption b = (TestItem.ItemOption) options.getAdapter().getItem(options.getHeaderViewsCount() + 1);
        assertTrue("B was chosen last", b.isSelected());
    }

    @Test
    public void favouritesOfACourseAreListedAndUnmarkedFromTheItem() {
        PracticeSupport.logIn(server, 3);
        // Only 3011 belongs to course 12, so it is the one row; unmarking it leaves 3021.
        insert("favorites", "userId", 3, "itemId", 3011);
        insert("favorites", "userId", 3, "itemId", 3021);
        final MyFavorActivity list = Robolectric.buildActivity(MyFavorActivity.class, new Intent().putExtra("kpId", 12)).setup().get();
        assertTrue(TestSupport.waitFor(() -> rows(list) == 1));
        assertTrue(shows(list, "海因里希事故因果连锁理论中"));
        ((ListView) list.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        TestAnalysisActivity item = follow(list, TestAnalysisActivity.class);
        pager(item);
        assertEquals("试题详情", text(item, R.id.class_title));
        // Tapping the favourite icon on the item unmarks it on the server.
        TestSupport.tap(item.findViewById(R.id.item_favarite));
        assertTrue(TestSupport.waitFor(() -> server.store.where("favorites", "userId", 3).size() == 1));
        assertEquals(3021, server.store.where("favorites", "userId", 3).get(0).get("itemId").getAsInt());
    }
}
