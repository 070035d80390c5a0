package com.nordania.wnwd.feed;

import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static com.nordania.wnwd.TestSupport.row;
import static com.nordania.wnwd.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.Reply;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.question.AllReplyActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All comments of a question: the featured ones, then all of them; liking one; posting one. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** The row of the comment in the "all comments" part (the last one showing it). */
    static int rowOf(ListView list, int replyId) {
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            Reply r = (Reply) list.getAdapter().getItem(i);
            if (r.getId() == replyId && r.getContent() != null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void readAllCommentsLikeOneAndPostOne() {
        logIn(server, 2);
        WDQuestionActivity q = Robolectric.buildActivity(WDQuestionActivity.class, QuestionDetailTest.openFromFeed()).setup().get();
        final ListView featured = q.findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> featured.getAdapter().getCount() == 2));
        tap(q.findViewById(R.id.fl_comment_all));
        Intent open = nextStarted(q);
        assertEquals(AllReplyActivity.class.getName(), open.getComponent().getClassName());

        AllReplyActivity all = Robolectric.buildActivity(AllReplyActivity.class, open).setup().get();
        final ListView list = all.findViewById(R.id.list_view);
        // "精彩评论" with the two liked comments, then "全部评论" with all three, newest first.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 7));
        assertEquals(3, ((Reply) list.getAdapter().getItem(4)).getId());
        assertEquals(1, ((Reply) list.getAdapter().getItem(6)).getId());

        // Like 李明's own unliked comment; after a reload it shows as liked by this reader.
        tap(row(list, rowOf(list, 3)).findViewById(R.id.tv_reply_zan));
        assertTrue(TestSupport.waitFor(() -> server.store.where("replyZans", "replyId", 3).size() == 1));
        tap(all.findViewById(R.id.class_title));
        assertTrue(TestSupport.waitFor(() -> rowOf(list, 3) >= 0 && ((Reply) list.getAdapter().getItem(rowOf(list, 3))).getZan() == 1));
        assertTrue(((Reply) list.getAdapter().getItem(rowOf(list, 3))).isZan());
        assertTrue(row(list, rowOf(list, 3)).findViewById(R.id.tv_reply_zan).isSelected());

        // Post a comment: it is kept and shown at the top of all comments.
        ((EditText) all.findViewById(R.id.et_comment)).setText("已收藏，感谢");
        tap(all.findViewById(R.id.tv_comment_commit));
        assertTrue(TestSupport.waitFor(() -> server.store.where("replies", "content", "已收藏，感谢").size() == 1));
        final int posted = server.store.where("replies", "content", "已收藏，感谢").get(0).get("id").getAsInt();
        assertTrue(TestSupport.waitFor(() -> rowOf(list, posted) >= 0));
        assertEquals("", ((EditText) all.findViewById(R.id.et_comment)).getText().toString());
    }
}
