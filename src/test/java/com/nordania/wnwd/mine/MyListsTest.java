/*
 * Robolectric tests of the my-page list screens run against one stub server, which startServer
 * starts once for the class. Each test logs a user in, seeds rows into server.store, builds an
 * activity or opens one from a started intent, and then checks adapter contents, started intents
 * and the store rows the screen changed. pair builds the two-field rows that are seeded. tab picks
 * a fragment of the collection screen by its type. listIndex and ids turn adapter items into
 * positions and id lists for the assertions.
 */
package com.nordania.wnwd.mine;

import static com.nordania.wnwd.mine.Mine.click;
import static com.nordania.wnwd.mine.Mine.confirm;
import static com.nordania.wnwd.TestSupport.row;
import static com.nordania.wnwd.mine.Mine.started;
import static com.nordania.wnwd.mine.Mine.tapRow;
import static com.nordania.wnwd.mine.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.ui.user.mine.MyAnswerActivity;
import com.nordania.wnwd.ui.user.mine.MyCollectActivity;
import com.nordania.wnwd.ui.user.mine.MyCollectGoodsFragment;
import com.nordania.wnwd.ui.user.mine.MyCollectQuestionFragment;
import com.nordania.wnwd.ui.user.mine.MyQuestionActivity;
import com.nordania.wnwd.ui.user.mine.UserFocusActivity;
import com.nordania.wnwd.ui.user.mine.UserPasFocusActivity;
import com.nordania.wnwd.ui.user.userinfo.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lists of my page: collections, my questions and answers, people I follow and who follow me. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Builds a JSON object with two integer members, the shape of the join rows seeded below; for
     * example pair("userId", 2, "questionId", 3) gives {"userId":2,"questionId":3}. If a equals b,
     * Gson's addProperty replaces the first value, so only y remains.
     */
    static JsonObject pair(String a, int x, String b, int y) {
        JsonObject o = new JsonObject();
        o.addProperty(a, x);
        o.addProperty(b, y);
        return o;
    }

    /**
     * Returns the first fragment in the activity's fragment manager that is an instance of type,
     * cast to it. It returns null when none matches, so the getView() calls made on its result
     * would then throw.
     */
    static <T extends Fragment> T tab(MyCollectActivity a, Class<T> type) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void collectedQuestionsAndCoursesAreListedAndALongPressUncollects() {
        TestSupport.logIn(server, 2);
        // User 2 collects questions 2 and 3 and favorites items 105 and 102; the assertions below
        // expect the row inserted last to come first (question 3, item 102).
        server.store.insert("focusQuestions", null, pair("userId", 2, "questionId", 2));
        server.store.insert("focusQuestions", null, pair("userId", 2, "questionId", 3));
        server.store.insert("favorites", null, pair("userId", 2, "itemId", 105));
        server.store.insert("favorites", null, pair("userId", 2, "itemId", 102));
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();

        final ListView questions = tab(collect, MyCollectQuestionFragment.class).getView().findViewById(R.id.list_view);
        // The adapter is checked for null first because the list only gets one once the server's
        // reply arrives.
        assertTrue(TestSupport.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 2));
        // The latest collected first; the video question opens the video page.
        assertEquals(3, (int) ((Question) questions.getAdapter().getItem(0)).getId());
        tapRow(questions, 0);
        // started gives null if the video screen was not started, and getIntExtra then throws, so
        // this also checks that the video page was chosen.
        Intent video = started(VideoQuestionActivity.class);
        assertEquals(3, video.getIntExtra("question_id", 0));

        // Calls the long-click listener directly on row 1 (question 2) instead of simulating a
        // touch; confirm then presses the dialog's positive button.
        questions.getOnItemLongClickListener().onItemLongClick(questions, row(questions, 1), 1, 1);
        confirm();
        // The row leaves the adapter right after confirming, but the server row is removed later,
        // hence the waitFor on the store.
        assertEquals(1, questions.getAdapter().getCount());
        assertTrue(TestSupport.waitFor(() -> server.store.where("focusQuestions", "userId", 2).size() == 1));
        // The question left collected is 3, the one that was not long-pressed.
        assertEquals(3, server.store.where("focusQuestions", "userId", 2).get(0).get("questionId").getAsInt());

        final ListView courses = tab(collect, MyCollectGoodsFragment.class).getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> courses.getAdapter().getCount() == 2));
        // The latest collected first: a course opens its group page, a bundle its bundle page.
        tapRow(courses, 0);
        // Row 0 is item 102, the last one favorited, and opens the group page; row 1, item 105,
        // opens the bundle page.
        assertEquals(102, started(CourseGroupDetailActivity.class).getIntExtra("course_goods_id", 0));
        tapRow(courses, 1);
        assertEquals(105, started(CourseComplexActivity.class).getIntExtra("course_goods_id", 0));
    }

    @Test
    public void offlineTheCollectionShowsItsOwnCopyWhateverOtherListsWereSeen() {
        TestSupport.logIn(server, 1);
        server.store.insert("focusQuestions", null, pair("userId", 1, "questionId", 4));
        // The first load, made online, lists the single question 4 that user 1 collected.
        final ListView online = tab(Robolectric.buildActivity(MyCollectActivity.class).setup().get(),
                MyCollectQuestionFragment.class).getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> online.getAdapter().getCount() == 1));
        // Another user's page (questions and answers) and my own questions are seen next.
        Intent page = new Intent().putExtra("user_id", 1).putExtra("author_id", 2);
        Robolectric.buildActivity(UserInfoActivity.class, page).setup();
        Robolectric.buildActivity(MyQuestionActivity.class).setup();
        // Other lists must have been fetched before going offline, so the test waits until the
        // server has logged both search calls.
        assertTrue(TestSupport.waitFor(() -> server.calls().contains("answer.searchAnswerByUserId")
                && server.calls().contains("question.searchQuestionByUserId")));
        TestSupport.settle(300);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes ConnectivityManager report no connection, so the
        // next collection screen takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView offline = tab(Robolectric.buildActivity(MyCollectActivity.class).setup().get(),
                MyCollectQuestionFragment.class).getView().findViewById(R.id.list_view);
        // "[4]" means the offline screen still shows question 4 and nothing from the user page or
        // my questions seen in between.
        assertEquals("[4]", ids(offline));
    }

    @Test
    public void myQuestionsSortByLikesOrTimeAndOpenOne() {
        TestSupport.logIn(server, 3);
        TestSupport.mainWithPage(R.id.ll_my_question);
        // open throws an AssertionError unless the main-page tap above started MyQuestionActivity.
        MyQuestionActivity mine = Mine.open(MyQuestionActivity.class);
        final ListView list = mine.findViewById(R.id.list_view);
        // User 3 asked questions 2, 5 and 8: newest first.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() > 0 && ids(list).equals("[8, 2, 5]")));
        // The sort control is found by its label text in the window rather than by id, then
        // tapped; the order becomes [2, 5, 8].
        click(Mine.find(mine.getWindow().getDecorView(), "按时间排序"));
        assertTrue(TestSupport.waitFor(() -> ids(list).equals("[2, 5, 8]")));

        // listIndex finds the row of question 8 wherever the sort left it, so the tap does not
        // depend on positions.
        tapRow(list, listIndex(list, 8));
        assertEquals(8, started(WDQuestionActivity.class).getIntExtra("question_id", 0));
        click(mine, R.id.class_back_layout);
        assertTrue("back from the title bar", mine.isFinishing());
    }

    /**
     * Position of the first Question item with that id; other item types are skipped, and -1 comes
     * back when nothing matches.
     */
    static int listIndex(ListView list, int questionId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof Question && ((Question) o).getId() == questionId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects the ids of Question and AnswerEntity items in adapter order and skips any other
     * item. List.toString gives the "[8, 2, 5]" form that the assertions compare against.
     */
    static String ids(ListView list) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof Question) {
                ids.add(((Question) o).getId());
            } else if (o instanceof AnswerEntity) {
                ids.add(((AnswerEntity) o).getId());
            }
        }
        return ids.toString();
    }

    @Test
    public void myAnswersAreListedAndOpenTheirQuestion() {
        TestSupport.logIn(server, 1);
        TestSupport.mainWithPage(R.id.ll_my_answer);
        MyAnswerActivity mine = Mine.open(MyAnswerActivity.class);
        final ListView list = mine.findViewById(R.id.list_view);
        // User 1 answered with answers 1 and 3: newest first.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() > 0 && ids(list).equals("[3, 1]")));
        click(mine, R.id.tv_sort_type);
        assertTrue(TestSupport.waitFor(() -> ids(list).equals("[1, 3]")));
        // After the sort, row 0 is answer 1, whose question is 1, so question_id 1 is expected.
        tapRow(list, 0);
        Intent open = started(WDQuestionActivity.class);
        assertEquals(1, open.getIntExtra("question_id", 0));
        click(mine, R.id.class_back_layout);
        assertTrue("back from the title bar", mine.isFinishing());
    }

    @Test
    public void anAnswerOfOnlyASpreadsheetListsTheFile() {
        TestSupport.logIn(server, 2);
        JsonObject file = new JsonObject();
        file.addProperty("name", "成绩.xlsx");
        file.addProperty("url", "https://files.example.org/answer/9/scores.xlsx");
        // The answer has a question, a user, a date and one spreadsheet file in answerFiles, but
        // no text.
        JsonObject answer = pair("questionId", 3, "userId", 2);
        answer.addProperty("answerDate", "2026-12-01 09:00:00");
        answer.add("answerFiles", new com.google.gson.JsonArray());
        answer.getAsJsonArray("answerFiles").add(file);
        // Unlike the join rows, which pass null, this insert names "id" as its second argument.
        server.store.insert("answers", "id", answer);
        TestSupport.mainWithPage(R.id.ll_my_answer);
        MyAnswerActivity mine = Mine.open(MyAnswerActivity.class);
        final ListView list = mine.findViewById(R.id.list_view);
        // Two rows: the answer inserted above plus the one the assertions below do not inspect.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // Row 0 is the new answer; its nested file list must hold exactly the one spreadsheet.
        ListView files = row(list, 0).findViewById(R.id.lv_answer_file);
        assertEquals(1, files.getAdapter().getCount());
    }

    /** The screen has my profile card (its follow buttons count on it), as a user waits for the page. */
    static boolean profileLoaded(Object screen) throws Exception {
        // Reads the screen's profileInfo field by reflection; getDeclaredField searches only the
        // screen's own class, and setAccessible lets the field be read whatever its access
        // modifier.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField("profileInfo");
        f.setAccessible(true);
        return f.get(screen) != null;
    }

    @Test
    public void peopleIFollowAndWhoFollowMeCanBeUnfollowedAndFollowedBack() {
        TestSupport.logIn(server, 1);
        // User 1 follows user 2, and user 3 follows user 1.
        server.store.insert("focusUsers", null, pair("userId", 1, "focusUserId", 2));
        server.store.insert("focusUsers", null, pair("userId", 3, "focusUserId", 1));
        UserFocusActivity following = Robolectric.buildActivity(UserFocusActivity.class).setup().get();
        final ListView list = following.findViewById(R.id.list_view);
        // Row 0 opens "all users"; then the people I follow.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && profileLoaded(following)));
        assertEquals("李明", text(row(list, 1), R.id.tv_user_name));
        // Tapping the follow button on someone already followed asks first; after confirm, user 1
        // has no focusUsers rows left.
        click(row(list, 1).findViewById(R.id.iv_focus_btn));
        confirm();
        assertTrue(TestSupport.waitFor(() -> server.store.where("focusUsers", "userId", 1).isEmpty()));

        UserPasFocusActivity followers = Robolectric.buildActivity(UserPasFocusActivity.class).setup().get();
        final ListView list2 = followers.findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> list2.getAdapter().getCount() == 2 && profileLoaded(followers)));
        UserEntity follower = (UserEntity) list2.getAdapter().getItem(1);
        assertEquals(3, (int) follower.getUserId());
        // User 3 follows user 1, but user 1 follows no one after the unfollow above, so the
        // follower's focus flag is false.
        assertFalse(follower.isFocus());
        assertEquals("王芳", text(row(list2, 1), R.id.tv_user_name));
        // Following back needs no dialog: one tap and the store gets exactly one row, pointing at
        // user 3.
        click(row(list2, 1).findViewById(R.id.iv_focus_btn));
        assertTrue(TestSupport.waitFor(() -> server.store.where("focusUsers", "userId", 1).size() == 1));
        assertEquals(3, server.store.where("focusUsers", "userId", 1).get(0).get("focusUserId").getAsInt());
    }
}
