/*
 * Tests of the points screen and its history, the referral page's share and its once-a-day award,
 * the redeem path back into the single-task main screen, and the two message lists. minePage
 * reaches the my page by building MainActivity and selecting its fifth tab. push sends a
 * message-received broadcast like the push service does and runs the main looper, so the app has
 * handled the message before the list is read. Balances, shares and messages are checked both on
 * screen and in the stub server's store.
 */
package com.nordania.wnwd.mine;

import static com.nordania.wnwd.mine.Mine.click;
import static com.nordania.wnwd.mine.Mine.open;
import static com.nordania.wnwd.TestSupport.row;
import static com.nordania.wnwd.mine.Mine.text;
import static com.nordania.wnwd.mine.Mine.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.home.MineFragment;
import com.nordania.wnwd.ui.item.PushMessageDetailActivity;
import com.nordania.wnwd.ui.item.PushMessageListActivity;
import com.nordania.wnwd.ui.user.mine.MyIntActivity;
import com.nordania.wnwd.ui.user.mine.MyIntroActivity;
import com.nordania.wnwd.ui.user.mine.MyMessageListActivity;
import com.nordania.wnwd.ui.user.system.QuestionDetailActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.Before;
import cn.jpush.android.api.JPushInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Points and their history, the referral page and its share, messages. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndMessagesTest {

    /**
     * One stub server shared by every test of the class, set in startServer.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Before
    public void initImages() {
        // The start-up (SplashActivity) sets up the image loader the profile pictures go through.
        SplashActivity.initImageLoader(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a new MainActivity, selects its fifth tab and returns the my-page fragment found by
     * its tag.
     */
    static MineFragment minePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_bottom_5);
        return (MineFragment) main.getFragmentManager().findFragmentByTag("mineFragment");
    }

    @Test
    public void sharingTheAppFromTheReferralPageEarnsPointsOnceADay() {
        TestSupport.logIn(server, 2);
        click(minePage().getView().findViewById(R.id.tv_my_int));
        final MyIntActivity points = open(MyIntActivity.class);
        final ListView history = points.findViewById(R.id.lv_list);
        // The total shows 120 once loaded, with two history rows; the top one is a referral worth
        // +20.
        assertTrue(TestSupport.waitFor(() -> "120".equals(text(points, R.id.tv_int_total))));
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("推荐好友", text(row(history, 0), R.id.tv_title));
        assertEquals("+20", text(row(history, 0), R.id.tv_value));

        click(points, R.id.tv_int_in);
        MyIntroActivity intro = open(MyIntroActivity.class);
        // The referral page shows the user's id, 2.
        assertEquals("2", text(intro, R.id.tvId));
        click(intro, R.id.class_right);
        // The share stand-in hands the link to Android's chooser; the share counts once a day.
        Intent chooser = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("shareApp?userId=2"));
        assertTrue(toastShown("您获得了10积分"));
        // The first share of the day adds 10 points: 120 + 10 = 130 in the user's store row.
        assertEquals(130, server.store.first("users", "userId", 2).get("points").getAsInt());
        click(intro, R.id.class_right);
        // A second share on the same day is refused with a toast, and the balance stays at 130.
        assertTrue(toastShown("今天已经领取过分享积分了"));
        assertEquals(130, server.store.first("users", "userId", 2).get("points").getAsInt());

        // Back on the points page: the new balance and the share at the top of the history.
        final MyIntActivity again = Robolectric.buildActivity(MyIntActivity.class).setup().get();
        // A newly built points screen reloads: 130 in total and three history rows, with the +10
        // share on top.
        assertTrue(TestSupport.waitFor(() -> "130".equals(text(again, R.id.tv_int_total))));
        ListView history2 = again.findViewById(R.id.lv_list);
        assertEquals(3, history2.getAdapter().getCount());
        assertEquals("推荐好友", text(row(history2, 0), R.id.tv_title));
        assertEquals("+10", text(row(history2, 0), R.id.tv_value));

        // The help link of the page: FAQ entry 101.
        click(intro, R.id.tvHelp);
        QuestionDetailActivity help = open(QuestionDetailActivity.class);
        assertEquals("推荐有礼怎么参加？", text(help, R.id.tv_question));
    }

    @Test
    public void redeemingPointsOpensTheCourseTabOfTheOneMainScreen() throws Exception {
        TestSupport.logIn(server, 2);
        // The controller is kept so that the redeem intent can later be delivered to this same
        // main screen instance.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tv_bottom_5);
        MineFragment mine = (MineFragment) main.get().getFragmentManager().findFragmentByTag("mineFragment");
        click(mine.getView().findViewById(R.id.tv_my_int));
        MyIntActivity points = open(MyIntActivity.class);
        // Redeeming finishes the points screen and starts the main screen again.
        click(points, R.id.tv_int_out);
        assertTrue(points.isFinishing());
        // The main screen is single-task: the system hands it the intent instead of making another.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // The started intent goes to the existing instance through newIntent; idling the looper
        // lets the tab switch it triggers run.
        main.newIntent(Mine.started(MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The redeem lands on tab 2: its select fragment shows and the my page is hidden.
        assertTrue(main.get().findViewById(R.id.tv_bottom_2).isSelected());
        assertTrue(main.get().getFragmentManager().findFragmentByTag("selectFragment").getView().isShown());
        assertFalse(mine.getView().isShown());
    }

    /** A message as the push service broadcasts it: its id, title, text and the extra JSON. */
    static void push(String id, String title, String content, String msgType, String data) {
        // msgType and data go into a JSON object that travels as a string in EXTRA_EXTRA; data is
        // itself JSON, nested as a string value.
        JsonObject extra = new JsonObject();
        extra.addProperty("msgType", msgType);
        extra.addProperty("data", data);
        // The intent uses the push library's message-received action, with a category naming the
        // app's package, and carries the id, title and text as its extras.
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.nordania.wnwd")
                .putExtra(JPushInterface.EXTRA_MSG_ID, id).putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, content).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        // sendBroadcast delivers on the main looper, so the looper is idled to let the receiver
        // run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessagesAreListedNewestFirstAndOpenTheirScreenByType() {
        TestSupport.logIn(server, 2);
        // Type 1 carries a message id, type 2 an item id; they choose different screens when
        // tapped.
        push("7", "课程更新", "您关注的课程更新了", "1", "{\"msgId\":\"7\"}");
        push("8", "新课上线", "法律法规精讲上线了", "2", "{\"itemId\":\"101\"}");
        click(minePage().getView().findViewById(R.id.tv_noti));
        PushMessageListActivity list = open(PushMessageListActivity.class);
        ListView messages = list.findViewById(R.id.lv_push_message);
        // Message 8, pushed last, is listed first.
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("法律法规精讲上线了", text(row(messages, 0), R.id.tv_title));
        assertEquals("您关注的课程更新了", text(row(messages, 1), R.id.tv_title));
        // Tapping message 7 (type 1) opens the detail screen with its title and its web page, and
        // records it as read under the preference key message_read7.
        click(row(messages, 1).findViewById(R.id.ll_message));
        PushMessageDetailActivity detail = open(PushMessageDetailActivity.class);
        assertEquals("课程更新", text(detail, R.id.class_title));
        assertEquals("https://app.example/api/viewmsg?id=7", Mine.loadedUrl(detail, R.id.wv_push_message_detail));
        assertTrue(PreferenceHelper.getBoolean("message_read7", false));
        click(row(messages, 0).findViewById(R.id.ll_message));
        // Message 8 (type 2) opens the course group page for item 101.
        assertEquals(101, Mine.started(CourseGroupDetailActivity.class).getIntExtra("course_goods_id", 0));
    }

    @Test
    public void theServersMessagesAreListed() {
        TestSupport.logIn(server, 2);
        // The server's messages for this user: their own and those for everyone, newest first.
        MyMessageListActivity mine = Robolectric.buildActivity(MyMessageListActivity.class).setup().get();
        final ListView serverList = mine.findViewById(R.id.lv_push_message);
        // The list counts two messages once the server's reply is shown.
        assertTrue(TestSupport.waitFor(() -> serverList.getAdapter().getCount() == 2));
        assertEquals("您的提问有了新回答", text(row(serverList, 0), R.id.tv_title));
        assertEquals("蓝星问答2.1.9版本上线", text(row(serverList, 1), R.id.tv_title));
    }
}
