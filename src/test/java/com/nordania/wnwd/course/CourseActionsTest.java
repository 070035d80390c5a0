/*
 * Robolectric tests of the course action panel against a stub server: collecting and uncollecting,
 * posting a comment, sending a guest to log in, and sharing. The server starts once for the class.
 * Before every test its data is reset and the app restarted, and each test logs a user in itself
 * where it needs one. Assertions check both the screens (labels, toasts, finishing, started
 * intents) and the server's store tables (favorites, comments), so every action is followed from
 * tap to stored record.
 */
package com.nordania.wnwd.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.course.CommmentActivity;
import com.nordania.wnwd.ui.course.CourseAddActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.mine.MyCollectActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Collecting, commenting on and sharing a course from its page. */
@RunWith(RobolectricTestRunner.class)
public class CourseActionsTest {

    /**
     * One server serves every test in the class; start() resets its data each time, so no test can
     * rely on what another one stored.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Before
    public void start() {
        CourseScreens.reset(server);
        CourseScreens.startApp();
    }

    @Test
    public void aCourseIsCollectedAndUncollectedFromItsActionPanel() {
        TestSupport.logIn(server, 1);
        CourseAddActivity panel = actions(CourseScreens.group(101));
        // User 1 starts with no favorites, so the label reads 收藏; a tap finishes the panel and
        // stores exactly one favorite row, whose itemId is 101.
        assertEquals("收藏", collectLabel(panel));
        TestSupport.tap(panel.findViewById(R.id.course_add_collect));
        assertTrue(TestSupport.waitFor(panel::isFinishing));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favorites(1).size());
        assertEquals(101, favorites(1).get(0).get("itemId").getAsInt());

        // My collections lists it and marks it as the panel reads the mark.
        PreferenceHelper.remove("101");
        // The local mark for 101 was removed just above, so it can only reappear if the
        // collections screen writes it again once page 1 of its pager is shown.
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.tab_container)).setCurrentItem(1);
        assertTrue(TestSupport.waitFor(() -> PreferenceHelper.contains("101")));

        // A fresh panel now reads 已收藏, and a second tap removes the favorite from both the store
        // and the preferences.
        CourseAddActivity again = actions(CourseScreens.group(101));
        assertEquals("已收藏", collectLabel(again));
        TestSupport.tap(again.findViewById(R.id.course_add_collect));
        assertTrue(TestSupport.waitFor(again::isFinishing));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(favorites(1).isEmpty());
        assertFalse(PreferenceHelper.contains("101"));
    }

    @Test
    public void aCommentIsPostedOnlyWithText() {
        TestSupport.logIn(server, 2);
        CourseAddActivity panel = actions(CourseScreens.group(102));
        TestSupport.tap(panel.findViewById(R.id.course_add_comment));
        CommmentActivity write = CourseScreens.open(panel, CommmentActivity.class);
        // The call count is taken before tapping publish with an empty field; after a 200 ms
        // settle the count must be unchanged, proving no request went out.
        int calls = server.calls().size();
        TestSupport.tap(write.findViewById(R.id.comment_fabu));
        TestSupport.settle(200);
        assertEquals(calls, server.calls().size());

        ((EditText) write.findViewById(R.id.et_comment)).setText("讲得很清楚，受益匪浅");
        TestSupport.tap(write.findViewById(R.id.comment_fabu));
        assertTrue(TestSupport.waitFor(write::isFinishing));
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        // The first comment stored for item 102 must carry user 2 and the exact text typed into
        // the field.
        JsonObject comment = server.store.first("comments", "itemId", 102);
        assertEquals(2, comment.get("userId").getAsInt());
        assertEquals("讲得很清楚，受益匪浅", comment.get("content").getAsString());
    }

    @Test
    public void aGuestIsAskedToLogInAndAUserSharesTheCoursePage() {
        // No user is logged in at this point, so the collect tap must start LoginActivity and
        // leave the favorites table empty.
        CourseGroupDetailActivity asGuest = CourseScreens.group(101);
        CourseAddActivity panel = actions(asGuest);
        TestSupport.tap(panel.findViewById(R.id.course_add_collect));
        assertEquals(LoginActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store.table("favorites").isEmpty());

        TestSupport.logIn(server, 3);
        CourseGroupDetailActivity course = CourseScreens.group(101);
        TestSupport.tap(course.findViewById(R.id.course_group_share));
        // Sharing starts a chooser that wraps the real share intent in EXTRA_INTENT; its text must
        // end with the user id 3 and course id 101.
        Intent chooser = shadowOf(course).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("videoShare?userId=3&id=101"));
    }

    /**
     * Taps the course page's add control and returns the action panel that this tap started.
     */
    private static CourseAddActivity actions(CourseGroupDetailActivity course) {
        TestSupport.tap(course.findViewById(R.id.course_detail_add));
        return CourseScreens.open(course, CourseAddActivity.class);
    }

    private static String collectLabel(CourseAddActivity panel) {
        return ((TextView) panel.findViewById(R.id.collect)).getText().toString();
    }

    /**
     * Every favorites row stored for the user, in the order the store returns them.
     */
    private static List<JsonObject> favorites(int userId) {
        return server.store.where("favorites", "userId", userId);
    }
}
