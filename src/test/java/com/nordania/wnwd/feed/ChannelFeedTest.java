/*
 * Robolectric tests of the first channel feed on MainActivity's home tab, run against a stub
 * server whose store each test seeds or inspects. The feed holds a question ListView, a channel
 * grid, a pull-to-refresh layout and a banner; tests trigger refresh and load-more directly on the
 * layout, hide a question through its close control and a confirm step, and read both the list and
 * the server's notFocus table. Offline starts are simulated by swapping the ConnectivityManager's
 * active network, and the shown questions are compared with the result kept under the ObjectPrefs
 * key recommend_question. Banner tests move the pager to positions 1000 to 1003 and check the
 * intent each banner kind starts.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.feed.FeedTestSupport.confirm;
import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.TestSupport.tap;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static com.nordania.wnwd.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.result.SubjectDetailResult;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.home.HomePageFragment;
import com.nordania.wnwd.ui.home.Home_RecommendFrag;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.ui.subject.SubjectActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.system.BannerDetailActivity;
import com.nordania.wnwd.widget.ImageCycleView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The channel feed on the home tab: questions, banner, channel grid, refresh, load more, hiding. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedTest {

    /**
     * Shared across the class: the first test inserts 25 questions into channel 75 and hides one
     * for user 2, and that data stays in the store for whichever tests run after it, so the
     * offline test compares against whatever was kept rather than fixed questions.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Each test reaches the feed through the home fragment's tag homepageFragment; which
     * Home_RecommendFrag child comes back is up to FeedTestSupport.child.
     */
    static Home_RecommendFrag firstChannel(MainActivity main) {
        HomePageFragment home = (HomePageFragment) main.getFragmentManager().findFragmentByTag("homepageFragment");
        return FeedTestSupport.child(home, Home_RecommendFrag.class);
    }

    @Test
    public void channelFeedRefreshesLoadsMoreAndHidesAQuestion() {
        logIn(server, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Home_RecommendFrag feed = firstChannel(main);
        final ListView list = feed.getView().findViewById(R.id.list_view);
        final RecyclerView grid = feed.getView().findViewById(R.id.recyclerView);
        // List and grid load separately from the server, so both counts are polled together: three
        // questions in channel 75 and four grid cells.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 && grid.getAdapter().getItemCount() == 4));
        // Channel 75 (蓝星动态): the pinned question first, then the newest.
        assertEquals(1, (int) ((Question) list.getAdapter().getItem(0)).getId());
        assertEquals(3, (int) ((Question) list.getAdapter().getItem(1)).getId());
        assertEquals("注册安全工程师考试的报名条件有哪些？",
                ((TextView) row(list, 0).findViewById(R.id.home_page_question_title)).getText().toString());

        // 25 newer questions arrive: a pull shows the first 20, reaching the end loads the rest.
        for (int i = 0; i < 25; i++) {
            // askDate minutes run from 00 to 24 with i, so 新问题24 is the newest of the batch and
            // sorts right after the pinned question.
            JsonObject q = new JsonObject();
            q.addProperty("userId", 3);
            JsonArray ch = new JsonArray();
            ch.add(75);
            q.add("subjectIds", ch);
            q.addProperty("question", "新问题" + i);
            q.addProperty("askDate", String.format("2021-07-01 10:%02d:00", i));
            q.addProperty("viewStyle", 1);
            q.addProperty("state", 1);
            q.addProperty("zan", 0);
            q.addProperty("hits", 0);
            server.store.insert("questions", "id", q);
        }
        final BGARefreshLayout refresh = feed.getView().findViewById(R.id.refresh_layout);
        refresh.beginRefreshing();
        // A pull returns one page of 20: the pinned question plus the 19 newest, 新问题24 down to
        // 新问题6.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 20));
        assertEquals("注册安全工程师考试的报名条件有哪些？", ((Question) list.getAdapter().getItem(0)).getQuestion());
        assertEquals("新问题24", ((Question) list.getAdapter().getItem(1)).getQuestion());
        refresh.beginLoadingMore();
        // 28 is every question in channel 75, the 3 seeded plus the 25 new, so load-more brings
        // the remaining 8: 新问题5 to 新问题0 and the two older seeded questions.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 28));

        // "不感兴趣" on the pinned question: gone from the list and, for this user, from the server's feed.
        tap(row(list, 0).findViewById(R.id.ll_close));
        // confirm answers the 不感兴趣 prompt; the row is removed from the list at once, so 27 is
        // checked without waiting, while the server record is polled for.
        confirm();
        assertEquals(27, list.getAdapter().getCount());
        assertTrue(TestSupport.waitFor(() -> !server.store.where("notFocus", "userId", 2).isEmpty()));
        // Question 1 is the pinned one checked at the top of the test.
        assertEquals(1, server.store.where("notFocus", "userId", 2).get(0).get("questionId").getAsInt());
        refresh.beginRefreshing();
        // On the next pull the pinned question no longer comes back for user 2, so 新问题24 leads and
        // the page is again 20 long.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 20
                && "新问题24".equals(((Question) list.getAdapter().getItem(0)).getQuestion())));

        // A question opens its detail page; a channel cell opens the channel's page.
        list.performItemClick(row(list, 1), 1, 1);
        Intent open = nextStarted(main);
        assertEquals(WDQuestionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("新问题23", ((Question) open.getSerializableExtra("question_detail")).getQuestion());
        // Grid cell 1 is channel 76, passed on as subject_id.
        tap(FeedTestSupport.cell(grid, 1));
        Intent channel = nextStarted(main);
        assertEquals(SubjectActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(76, channel.getIntExtra("subject_id", 0));
    }

    @Test
    public void aQuestionHiddenJustAfterLoggingInFromMyPageStaysHiddenAfterAPull() {
        // The phone's own id, which Android gives every device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-7");
        // No logIn call here: the feed first loads logged out, and login then happens through the
        // UI from the my-page tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Home_RecommendFrag feed = firstChannel(main);
        final ListView list = feed.getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() > 0));
        tap(main.findViewById(R.id.tv_bottom_5));
        tap(main.findViewById(R.id.ll_my_question));
        // LoginActivity is built from the intent that the tap on my questions started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestSupport.started(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password_input)).setText("123456");
        tap(login.findViewById(R.id.btn_login));
        // The intent that login started is delivered back to the same MainActivity through its
        // controller, so the existing feed is reused instead of a new activity being built.
        controller.newIntent(TestSupport.started(MainActivity.class));

        tap(main.findViewById(R.id.tv_bottom_1));
        // The first row's id is taken before hiding, since the row is gone afterwards.
        final int hidden = ((Question) list.getAdapter().getItem(0)).getId();
        tap(row(list, 0).findViewById(R.id.ll_close));
        confirm();
        assertTrue(TestSupport.waitFor(() -> server.store.table("notFocus").stream()
                .anyMatch(h -> h.get("questionId").getAsInt() == hidden)));
        // Counting feed requests before the pull lets the wait below tell that the pull reached
        // the server, instead of passing on the list as it already was.
        final long asked = server.calls().stream().filter("question.searchQuestionBySubjectsId"::equals).count();
        ((BGARefreshLayout) feed.getView().findViewById(R.id.refresh_layout)).beginRefreshing();
        assertTrue(TestSupport.waitFor(() -> server.calls().stream().filter("question.searchQuestionBySubjectsId"::equals).count() > asked));
        // The short settle lets the response reach the list before every row is checked against
        // the hidden id.
        TestSupport.settle(300);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue("hidden after the pull", ((Question) list.getAdapter().getItem(i)).getId() != hidden);
        }
    }

    @Test
    public void anOfflineStartShowsTheHomeTabWithTheLastLoadedQuestions() {
        logIn(server, 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the second start below can be made online again.
        NetworkInfo online = cm.getActiveNetworkInfo();
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Nothing loaded before: the home tab shows, with no questions.
        shadowOf(cm).setActiveNetworkInfo(offline);
        // Each start builds a fresh MainActivity, so what it shows comes only from stored state
        // and the current network setting.
        View tab = firstChannel(Robolectric.buildActivity(MainActivity.class).setup().get()).getView();
        assertTrue(TestSupport.waitFor(tab::isShown));
        assertEquals(0, ((ListView) tab.findViewById(R.id.list_view)).getCount());

        // Online the channels load and the last answer is kept; the next offline start shows it.
        shadowOf(cm).setActiveNetworkInfo(online);
        HomePageFragment home = (HomePageFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getFragmentManager().findFragmentByTag("homepageFragment");
        // Waits until every channel fragment's list has rows, so the result kept under
        // recommend_question comes from a finished online load.
        assertTrue(TestSupport.waitFor(() -> home.getChildFragmentManager().getFragments().stream()
                .allMatch(f -> !(f instanceof Home_RecommendFrag) || ((ListView) f.getView().findViewById(R.id.list_view)).getCount() > 0)));
        // ObjectPrefs is read directly to learn what the app stored; the offline start must then
        // show exactly that many rows, with the same first question.
        SubjectDetailResult kept = (SubjectDetailResult) ObjectPrefs.getObject(RuntimeEnvironment.getApplication(), "recommend_question");
        assertTrue(kept != null && !kept.getData().isEmpty());
        shadowOf(cm).setActiveNetworkInfo(offline);
        final ListView list = firstChannel(Robolectric.buildActivity(MainActivity.class).setup().get()).getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> list.isShown() && list.getAdapter().getCount() == kept.getData().size()));
        assertEquals(kept.getData().get(0).getQuestion(),
                ((TextView) row(list, 0).findViewById(R.id.home_page_question_title)).getText().toString());
    }

    @Test
    public void anOfflineStartShowsTheChannelsFollowed() {
        logIn(server, 2);
        // The online start comes first; the offline start after it must show the same four cells,
        // with 法律法规 at position 1.
        final RecyclerView online = firstChannel(Robolectric.buildActivity(MainActivity.class).setup().get()).getView().findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> online.getAdapter().getItemCount() == 4));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        final RecyclerView grid = firstChannel(Robolectric.buildActivity(MainActivity.class).setup().get()).getView().findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> grid.isShown() && grid.getAdapter().getItemCount() == 4));
        assertEquals("法律法规", ((TextView) FeedTestSupport.cell(grid, 1).findViewById(R.id.tv_subject_sort)).getText().toString());
    }

    @Test
    public void bannerTapsRouteByTheirKind() {
        logIn(server, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Home_RecommendFrag feed = firstChannel(main);
        final ImageCycleView banner = feed.getView().findViewById(R.id.icv_banner);
        final ViewPager pager = FeedTestSupport.views(banner, ViewPager.class).get(0);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null));
        // The seeded banners: goods 101, an article of our own, a page to open in the browser, a page shown in the app.
        pager.setCurrentItem(1000, false);
        // Idling the main looper lets the page change settle before the tap goes to the current
        // banner.
        shadowOf(Looper.getMainLooper()).idle();
        FeedTestSupport.tapBanner(banner);
        // Only this first tap is waited on; the later checks read nextStarted straight after the
        // tap.
        assertTrue(TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent goods = nextStarted(main);
        assertEquals(CourseGroupDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(101, goods.getIntExtra("course_goods_id", 0));

        pager.setCurrentItem(1001, false);
        shadowOf(Looper.getMainLooper()).idle();
        FeedTestSupport.tapBanner(banner);
        Intent article = nextStarted(main);
        assertEquals(BannerDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2, article.getIntExtra("id", 0));
        // The article kind passes only an id; BannerDetailActivity builds the page URL from it, as
        // the loaded URL shows.
        BannerDetailActivity detail = Robolectric.buildActivity(BannerDetailActivity.class, article).setup().get();
        assertEquals("http://web.api-service.example/bannerDetail?id=2",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());

        pager.setCurrentItem(1002, false);
        shadowOf(Looper.getMainLooper()).idle();
        FeedTestSupport.tapBanner(banner);
        // The browser kind starts an ACTION_VIEW intent for the page URL instead of one of the
        // app's activities.
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/knowledge", browser.getDataString());

        pager.setCurrentItem(1003, false);
        shadowOf(Looper.getMainLooper()).idle();
        FeedTestSupport.tapBanner(banner);
        // The in-app page kind also opens BannerDetailActivity, but passes the URL itself under
        // url.
        Intent page = nextStarted(main);
        assertEquals(BannerDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.org/outline", page.getStringExtra("url"));
    }
}
