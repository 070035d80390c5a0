package com.nordania.wnwd.mine;

import static com.nordania.wnwd.mine.Mine.click;
import static com.nordania.wnwd.mine.Mine.open;
import static com.nordania.wnwd.mine.Mine.row;
import static com.nordania.wnwd.mine.Mine.text;
import static com.nordania.wnwd.mine.Mine.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.home.MineFragment;
import com.nordania.wnwd.ui.item.PushMessageDetailActivity;
import com.nordania.wnwd.ui.item.PushMessageListActivity;
import com.nordania.wnwd.ui.user.mine.MyIntActivity;
import com.nordania.wnwd.ui.user.mine.MyIntroActivity;
import com.nordania.wnwd.ui.user.mine.MyMessageListActivity;
import com.nordania.wnwd.ui.user.system.QuestionDetailActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points and their history, the referral page and its share, messages. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndMessagesTest {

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
        assertTrue(TestSupport.waitFor(() -> "120".equals(text(points, R.id.tv_int_total))));
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("推荐好友", text(row(history, 0), R.id.tv_title));
        assertEquals("+20", text(row(history, 0), R.id.tv_value));

        click(points, R.id.tv_int_in);
        MyIntroActivity intro = open(MyIntroActivity.class);
        assertEquals("2", text(intro, R.id.tvId));
        click(intro, R.id.class_right);
        // The share stand-in hands the link to Android's chooser; the share counts once a day.
        Intent chooser = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("shareApp?userId=2"));
        assertTrue(toastShown("您获得了10积分"));
        assertEquals(130, server.store.first("users", "userId", 2).get("points").getAsInt());
        click(intro, R.id.class_right);
        assertTrue(toastShown("今天已经领取过分享积分了"));
        assertEquals(130, server.store.first("users", "userId", 2).get("points").getAsInt());

        // Back on the points page: the new balance and the share at the top of the history.
        final MyIntActivity again = Robolectric.buildActivity(MyIntActivity.class).setup().get();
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
    public void aStoredMessageOpensItsPageAndTheServersMessagesAreListed() {
        TestSupport.logIn(server, 2);
        PreferenceHelper.putString("push_list_data_string_02", "{\"messages\":[{\"id\":\"7\",\"title\":\"课程更新\","
                + "\"content\":\"您关注的课程更新了\",\"time\":\"2021-07-10 10:00\",\"msgType\":\"1\",\"data\":\"{\\\"msgId\\\":\\\"7\\\"}\"}]}");
        click(minePage().getView().findViewById(R.id.tv_noti));
        PushMessageListActivity list = open(PushMessageListActivity.class);
        ListView messages = list.findViewById(R.id.lv_push_message);
        assertEquals(1, messages.getAdapter().getCount());
        android.view.View first = messages.getChildCount() > 0 ? messages.getChildAt(0) : row(messages, 0);
        assertEquals("您关注的课程更新了", text(first, R.id.tv_title));
        click(first.findViewById(R.id.ll_message));
        PushMessageDetailActivity detail = open(PushMessageDetailActivity.class);
        assertEquals("课程更新", text(detail, R.id.class_title));
        assertEquals("https://app.example/api/viewmsg?id=7", Mine.loadedUrl(detail, R.id.wv_push_message_detail));
        assertTrue(PreferenceHelper.getBoolean2("message_read7", false));

        // The server's messages for this user: their own and those for everyone, newest first.
        MyMessageListActivity mine = Robolectric.buildActivity(MyMessageListActivity.class).setup().get();
        final ListView serverList = mine.findViewById(R.id.lv_push_message);
        assertTrue(TestSupport.waitFor(() -> serverList.getAdapter().getCount() == 2));
        assertEquals("您的提问有了新回答", text(row(serverList, 0), R.id.tv_title));
        assertEquals("蓝星问答2.1.9版本上线", text(row(serverList, 1), R.id.tv_title));
    }
}
