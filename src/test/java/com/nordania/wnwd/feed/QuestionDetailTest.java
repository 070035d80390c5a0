/*
 * Checks the question screen reached from the home feed: what it loads, and how likes, follows,
 * collecting, sharing and comments reach the stub server's store. It also checks that an empty
 * comment is refused. The openFromFeed helpers build MainActivity, click a feed row and return the
 * intent it started, so other feed tests open a question the same way. Store assertions are
 * wrapped in waitFor because the activity's requests finish asynchronously. View state such as
 * counts and selection is read right after a tap.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.feed.FeedTestSupport.confirm;
import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static com.nordania.wnwd.TestSupport.row;
import static com.nordania.wnwd.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

/** Reading a question with its featured answer and comments, and what the reader can do there. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** The first question of the home feed opened as a reader would open it. */
    static Intent openFromFeed() {
        // Opens position 0 of the first channel; the tests here expect it to be question 1.
        return openFromFeed(0);
    }

    /** A question of the home feed's first channel opened as a reader would open it. */
    static Intent openFromFeed(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = ChannelFeedTest.firstChannel(main).getView().findViewById(R.id.list_view);
        // Waits until there are more rows than the position, so the clicked row exists before
        // performItemClick.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() > position));
        list.performItemClick(row(list, position), position, position);
        return nextStarted(main);
    }

    static int num(String table, int id, String field) {
        // Reads an int field of the first row with the given id in a store table. For example,
        // num("questions", 1, "zan") gives the question's like count.
        return server.store.first(table, "id", id).get(field).getAsInt();
    }

    static String text(WDQuestionActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the comment box; the keyboard opens (the window's visible frame shrinks) and the send button shows. */
    static void openKeyboard(WDQuestionActivity q) {
        tap(q.findViewById(R.id.et_comment));
        // Halving the display height and re-laying out the decor view shrinks the window's visible
        // frame, as when the soft keyboard opens. The send button is only waited for after that.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(q.getWindow().getDecorView().getHeight() / 2);
        q.getWindow().getDecorView().requestLayout();
        assertTrue(TestSupport.waitFor(() -> q.findViewById(R.id.tv_comment_commit).isShown()));
    }

    @Test
    public void readAQuestionAndLikeFollowCollectShareAndComment() {
        logIn(server, 2);
        WDQuestionActivity q = Robolectric.buildActivity(WDQuestionActivity.class, openFromFeed()).setup().get();
        assertTrue(TestSupport.waitFor(() -> "张老师".equals(text(q, R.id.main_author))));
        assertEquals("查看1个回答", text(q, R.id.tv_answer_count));
        assertEquals("12", text(q, R.id.main_answer_zan));
        assertEquals(2, ((ViewGroup) q.findViewById(R.id.fl_answer_image)).getChildCount());
        assertEquals(1, ((ListView) q.findViewById(R.id.lv_answer_file)).getAdapter().getCount());
        assertEquals(1, ((ListView) q.findViewById(R.id.lv_datafile)).getAdapter().getCount());
        assertEquals(1, ((ListView) q.findViewById(R.id.lv_courses)).getAdapter().getCount());
        final ListView comments = q.findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> comments.getAdapter().getCount() == 2));
        assertEquals("3", text(q, R.id.tv_comment_count));
        // Opening the question also updates its hits on the server; the wait ends once the store
        // holds 121.
        assertTrue(TestSupport.waitFor(() -> num("questions", 1, "hits") == 121));

        // Like the question, then take it back.
        tap(q.findViewById(R.id.tv_zan));
        // The count text changes at once, before the store reaches 6. Tapping again brings the
        // store back to 5 and removes this user's questionZans row.
        assertEquals("6", text(q, R.id.tv_zan));
        assertTrue(TestSupport.waitFor(() -> num("questions", 1, "zan") == 6));
        tap(q.findViewById(R.id.tv_zan));
        assertTrue(TestSupport.waitFor(() -> num("questions", 1, "zan") == 5));
        assertTrue(server.store.where("questionZans", "userId", 2).isEmpty());

        // Like the featured answer and the best comment; follow the answerer, then unfollow.
        tap(q.findViewById(R.id.main_answer_zan));
        assertTrue(TestSupport.waitFor(() -> num("answers", 1, "zan") == 13));
        tap(row(comments, 0).findViewById(R.id.tv_reply_zan));
        // Reply 1 is the first featured comment, and its like row records user 2 as the liker.
        assertTrue(TestSupport.waitFor(() -> num("replies", 1, "zan") == 5));
        assertEquals(2, server.store.where("replyZans", "replyId", 1).get(0).get("userId").getAsInt());
        tap(q.findViewById(R.id.is_focus));
        assertTrue(q.findViewById(R.id.is_focus).isSelected());
        assertTrue(TestSupport.waitFor(() -> server.store.where("focusUsers", "focusUserId", 1).size() == 1));
        // Unfollowing asks for confirmation, so the follow row only goes once confirm presses the
        // dialog's positive button.
        tap(q.findViewById(R.id.is_focus));
        confirm();
        assertTrue(TestSupport.waitFor(() -> server.store.where("focusUsers", "focusUserId", 1).isEmpty()));

        // Collect the question; share it through the share stand-in.
        tap(q.findViewById(R.id.iv_collect));
        assertTrue(q.findViewById(R.id.iv_collect).isSelected());
        assertTrue(TestSupport.waitFor(() -> server.store.where("focusQuestions", "userId", 2).size() == 1));
        tap(q.findViewById(R.id.iv_share));
        Intent share = nextStarted(q);
        // Sharing starts a chooser that wraps the real share intent, and that intent's text
        // carries questionId=1.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("questionId=1"));

        // Comment on it.
        openKeyboard(q);
        ((EditText) q.findViewById(R.id.et_comment)).setText("谢谢分享");
        tap(q.findViewById(R.id.tv_comment_commit));
        // The comment count goes from 3 to 4 once the server has stored the reply for user 2 on
        // question 1.
        assertTrue(TestSupport.waitFor(() -> "4".equals(text(q, R.id.tv_comment_count))));
        JsonObject posted = server.store.where("replies", "content", "谢谢分享").get(0);
        assertEquals(2, posted.get("userId").getAsInt());
        assertEquals(1, posted.get("questionId").getAsInt());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        logIn(server, 3);
        WDQuestionActivity q = Robolectric.buildActivity(WDQuestionActivity.class, openFromFeed()).setup().get();
        int before = server.store.table("replies").size();
        openKeyboard(q);
        tap(q.findViewById(R.id.tv_comment_commit));
        assertEquals("内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The toast shows at once. The 300 ms settle gives any stray request time to land before
        // the reply counts are compared.
        TestSupport.settle(300);
        assertEquals(before, server.store.table("replies").size());
    }
}
