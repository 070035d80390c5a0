/*
 * Tests the user page reached from a question's author and the list of all users, against a stub
 * server the class shares. The first test opens a question through
 * QuestionDetailTest.openFromFeed, taps the author and checks the page's profile, questions and
 * answers. It then follows the author and opens one answer. The second follows a user from the
 * all-users list and opens that user's page. Follows are checked on the store's focusUsers rows
 * and waited for, since they are written asynchronously.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static com.nordania.wnwd.TestSupport.row;
import static com.nordania.wnwd.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.ui.user.UserAllActivity;
import com.nordania.wnwd.ui.user.userinfo.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's page with their questions and answers, and the list of all users to follow. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    static String text(UserInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anAnswerersPageShowsTheirQuestionsAndAnswersAndCanBeFollowed() {
        logIn(server, 2);
        WDQuestionActivity q = Robolectric.buildActivity(WDQuestionActivity.class, QuestionDetailTest.openFromFeed()).setup().get();
        assertTrue(TestSupport.waitFor(() -> "张老师".equals(QuestionDetailTest.text(q, R.id.main_author))));
        tap(q.findViewById(R.id.main_author));
        Intent open = nextStarted(q);
        // The author's user id travels in the "author_id" extra; user 1 wrote the opened
        // question's featured answer.
        assertEquals(1, open.getIntExtra("author_id", 0));

        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        assertTrue(TestSupport.waitFor(() -> "张老师".equals(text(page, R.id.main_author))));
        assertEquals("注册安全工程师，专注安全生产培训", text(page, R.id.main_author_about));
        assertEquals("关注他的人0", text(page, R.id.tv_pas_focus_count));
        final ListView questions = page.findViewById(R.id.lv_question);
        final ListView answers = page.findViewById(R.id.lv_answer);
        assertTrue(TestSupport.waitFor(() -> questions.getAdapter().getCount() == 2 && answers.getAdapter().getCount() == 2));
        assertEquals(3, (int) ((Question) questions.getAdapter().getItem(0)).getId());

        tap(page.findViewById(R.id.is_focus));
        assertTrue(page.findViewById(R.id.is_focus).isSelected());
        // Following shows at once as the selected button, while the focusUsers row for user 1
        // arrives later.
        assertTrue(TestSupport.waitFor(() -> server.store.where("focusUsers", "focusUserId", 1).size() == 1));

        // An answer opens with its question.
        tap(page.findViewById(R.id.user_answer_info));
        // The user_answer_info view is tapped before the first answer row is clicked. The started
        // intent carries that answer's question, id 2, as the serialized "question_detail" extra.
        answers.performItemClick(row(answers, 0), 0, 0);
        Intent answer = nextStarted(page);
        assertEquals(WDQuestionActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(2, ((Question) answer.getSerializableExtra("question_detail")).getId().intValue());
    }

    @Test
    public void browseAllUsersAndFollowOne() {
        logIn(server, 3);
        UserAllActivity all = Robolectric.buildActivity(UserAllActivity.class).setup().get();
        final ListView list = all.findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // The test does not fix the list order, so the row is picked by user id: row 0 if it holds
        // user 2, otherwise row 1.
        int row = ((UserEntity) list.getAdapter().getItem(0)).getUserId() == 2 ? 0 : 1;
        tap(row(list, row).findViewById(R.id.iv_focus_btn));
        assertTrue(TestSupport.waitFor(() -> FollowCheck.follows(server, 3, 2)));
        tap(row(list, row).findViewById(R.id.tv_user_name));
        Intent page = nextStarted(all);
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        // Tapping the name opens that user's page with the user's id in "author_id".
        assertEquals(2, page.getIntExtra("author_id", 0));
    }

    static final class FollowCheck {
        /**
         * Scans every focusUsers row whose userId is the follower and checks whether any of them
         * points at the other user; with no rows the result is false.
         */
        static boolean follows(StubServer server, int userId, int other) {
            return server.store.where("focusUsers", "userId", userId).stream()
                    .anyMatch(f -> f.get("focusUserId").getAsInt() == other);
        }
    }
}
