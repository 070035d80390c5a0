/*
 * Drives the home screen's following tab and hot tab under Robolectric against a stub server. The
 * class starts the server once and both tests share it, so rows one test inserts stay in its
 * store. Each test logs a seeded user in, builds MainActivity, checks a tab's label and selects
 * that tab by index. It then finds the tab's child fragment and waits for its ListView to fill
 * from asynchronous server calls. Taps are checked by the intent they start or by the rows the
 * server writes to its store.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.TestSupport.tap;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static com.nordania.wnwd.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.home.HomePageFragment;
import com.nordania.wnwd.ui.home.Home_FocusFrag;
import com.nordania.wnwd.ui.home.Home_RankingFrag;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.subject.ChooseSubjectActivity;
import com.nordania.wnwd.ui.user.UserAllActivity;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's following feed ("关注") and hot feed ("热门"). */
@RunWith(RobolectricTestRunner.class)
public class FollowingAndHotFeedTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Reads the question id at a list position. In the following feed, position 0 is the header
     * row, so the question checks there start at 1.
     */
    static int id(ListView list, int position) {
        return ((Question) list.getAdapter().getItem(position)).getId();
    }

    @Test
    public void followingFeedShowsWhatFollowedPeopleAskedOrAnswered() {
        logIn(server, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) main.getFragmentManager().findFragmentByTag("homepageFragment");
        TabLayout tabs = home.getView().findViewById(R.id.tab_title);
        // The label is checked before selecting, so a change in tab order fails here and not later
        // on the wrong feed's rows.
        assertEquals("关注", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        Home_FocusFrag focus = FeedTestSupport.child(home, Home_FocusFrag.class);
        final ListView list = focus.getView().findViewById(R.id.list_view);
        // Following nobody: only the row that leads to more people and channels.
        assertTrue(TestSupport.waitFor(() -> server.calls().contains("question.searchFocusQuestion")
                && list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // Each nextStarted call takes the next started intent, so the header row's two links are
        // checked one after the other.
        tap(row(list, 0).findViewById(R.id.ll_user_more));
        assertEquals(UserAllActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(row(list, 0).findViewById(R.id.ll_subject_more));
        assertEquals(ChooseSubjectActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Makes user 2 follow user 3 by writing the follow row straight into the store, passing
        // null where the hot test passes "id". The pull-to-refresh that follows then reloads the
        // feed.
        JsonObject f = new JsonObject();
        f.addProperty("userId", 2);
        f.addProperty("focusUserId", 3);
        server.store.insert("focusUsers", null, f);
        ((BGARefreshLayout) focus.getView().findViewById(R.id.refresh_layout)).beginRefreshing();
        // 王芳 asked 2, 5 and 8 and answered 1 and 4: newest question first, after the header row.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 6));
        // The header row and five questions make the expected count of 6.
        assertEquals(8, id(list, 1));
        assertEquals(2, id(list, 2));
        assertEquals(1, id(list, 3));
        assertEquals(5, id(list, 4));
        assertEquals(4, id(list, 5));
    }

    @Test
    public void hotFeedOrdersQuestionsByLikes() {
        logIn(server, 3);
        // 张老师's new question with a picture, not yet liked.
        JsonObject pic = new JsonObject();
        // A question by user 1 with zan 0, so it sorts after every other listed question.
        // Inserting with "id" puts the new id on pic, and byLikes reads it back.
        pic.addProperty("userId", 1);
        pic.addProperty("question", "消防栓多久检查一次？");
        pic.addProperty("askDate", "2021-07-01 09:00:00");
        pic.addProperty("viewStyle", 2);
        pic.addProperty("zan", 0);
        server.store.insert("questions", "id", pic);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) main.getFragmentManager().findFragmentByTag("homepageFragment");
        TabLayout tabs = home.getView().findViewById(R.id.tab_title);
        assertEquals("热门", tabs.getTabAt(4).getText().toString());
        tabs.getTabAt(4).select();
        Home_RankingFrag hot = FeedTestSupport.child(home, Home_RankingFrag.class);
        final ListView list = hot.getView().findViewById(R.id.list_view);
        // Eight questions plus the inserted one make nine rows.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9));
        int[] byLikes = {4, 3, 7, 1, 6, 2, 5, 8, pic.get("id").getAsInt()};
        for (int i = 0; i < byLikes.length; i++) {
            assertEquals(byLikes[i], id(list, i));
        }
        // The video question opens the video question screen.
        list.performItemClick(row(list, 1), 1, 1);
        // Row 1 holds question 3, the second most liked, and clicking it starts
        // VideoQuestionActivity.
        assertEquals(VideoQuestionActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // "不感兴趣" takes a text, a video and a picture row off the list; the server keeps them for this user.
        tap(row(list, 0).findViewById(R.id.ll_close));
        // The row leaves the adapter at once, with no wait, while the notFocus row reaches the
        // server asynchronously.
        assertEquals(8, list.getAdapter().getCount());
        assertTrue(TestSupport.waitFor(() -> server.store.where("notFocus", "userId", 3).size() == 1));
        // Traced: once question 4 is gone, the rows are 3, 7, 1, 6, 2, 5, 8 and the new one.
        // Removing row 0 (question 3, the video) puts the new picture question at row 6. Two more
        // closes leave 6 rows and 3 notFocus rows for user 3.
        tap(row(list, 0).findViewById(R.id.ll_close));
        tap(row(list, 6).findViewById(R.id.ll_close));
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(TestSupport.waitFor(() -> server.store.where("notFocus", "userId", 3).size() == 3));
    }
}
