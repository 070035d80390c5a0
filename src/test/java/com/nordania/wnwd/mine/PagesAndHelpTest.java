/*
 * Robolectric tests open the my page's and the discovery panel's web screens and check the URL
 * each WebView was given, read through its shadow. They also cover the offline error view that
 * stands in for the page, the FAQ list and answer, and the rating screen. Each test logs a user in
 * against the class-wide stub server, taps through MainActivity or SettingsActivity, and builds
 * the next screen from the started intent with Mine.open.
 */
package com.nordania.wnwd.mine;

import static com.nordania.wnwd.mine.Mine.click;
import static com.nordania.wnwd.mine.Mine.loadedUrl;
import static com.nordania.wnwd.mine.Mine.open;
import static com.nordania.wnwd.mine.Mine.tapRow;
import static com.nordania.wnwd.mine.Mine.text;
import static com.nordania.wnwd.mine.Mine.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.home.CourseRecommendActivity;
import com.nordania.wnwd.ui.item.TestPoolActivity;
import com.nordania.wnwd.ui.home.MineFragment;
import com.nordania.wnwd.ui.user.mine.ApplyJobActivity;
import com.nordania.wnwd.ui.user.mine.VIPActivity;
import com.nordania.wnwd.ui.user.system.BusisAskActivity;
import com.nordania.wnwd.ui.user.system.FrequencyQuestionActivity;
import com.nordania.wnwd.ui.user.system.ProblemEditActivity;
import com.nordania.wnwd.ui.user.system.QuestionDetailActivity;
import com.nordania.wnwd.ui.user.system.SatisfactionActivity;
import com.nordania.wnwd.ui.user.system.SettingsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web pages of my page and discovery, the FAQ and the app rating. */
@RunWith(RobolectricTestRunner.class)
public class PagesAndHelpTest {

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

    @Test
    public void myPagesWebPagesAreOpenedWithMyUserId() {
        TestSupport.logIn(server, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_bottom_5);
        // Tab 5 shows the my page, found by its fragment tag; the web screens are then opened from
        // its views.
        MineFragment mine = (MineFragment) main.getFragmentManager().findFragmentByTag("mineFragment");

        click(mine.getView().findViewById(R.id.turn_vip));
        // The VIP address carries no user id, while the three that follow end with uid=3, the
        // logged-in user.
        assertEquals("https://open.service.example/app-api/vip", loadedUrl(open(VIPActivity.class), R.id.web_view));
        click(mine.getView().findViewById(R.id.tv_apply_job));
        assertEquals("https://open.jobs-portal.example/api/applyjob?uid=3", loadedUrl(open(ApplyJobActivity.class), R.id.web_view));
        click(mine.getView().findViewById(R.id.tv_problem_commit));
        assertEquals("https://open.example/wnwd-api/questionfeedback?uid=3", loadedUrl(open(ProblemEditActivity.class), R.id.web_view));
        click(mine.getView().findViewById(R.id.tv_busis_ask));
        // Only the path and query suffix are checked for this page.
        assertTrue(loadedUrl(open(BusisAskActivity.class), R.id.web_view).endsWith("busisask?uid=3"));

        // 发现 is shown over the tabs; each entry is a web page chosen by its id, the question
        // bank a screen; a bottom tab hides the page again.
        click(mine.getView().findViewById(R.id.tv_discovery));
        // The job-recommendation entry is both the view whose visibility proves the panel is
        // showing and the entry tapped next.
        View discovery = main.findViewById(R.id.ll_job_recommend);
        assertTrue(discovery.isShown() && !mine.getView().isShown());
        click(discovery);
        CourseRecommendActivity jobs = open(CourseRecommendActivity.class);
        // The page for this entry is the web page with id 105, and its title comes from the string
        // resource.
        assertEquals("https://open.course-host.example/wnwd-api/viewquestion?id=105", loadedUrl(jobs, R.id.web_view));
        assertEquals(jobs.getString(R.string.job_recommendation), text(jobs, R.id.class_title));
        // The question bank is a screen of its own, not a web page; open fails unless it was
        // started.
        click(main, R.id.ll_question_bank);
        open(TestPoolActivity.class);
        click(main, R.id.tv_bottom_1);
        // Tapping tab 1 hides the discovery panel and selects that tab.
        assertTrue(!discovery.isShown() && main.findViewById(R.id.tv_bottom_1).isSelected());
    }

    @Test
    public void aWebPageOpenedOfflineSaysSoAndATapLoadsItOnceTheNetworkIsBack() {
        TestSupport.logIn(server, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_bottom_5);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(main, R.id.tv_problem_commit);
        ProblemEditActivity page = open(ProblemEditActivity.class);
        View offline = page.findViewById(R.id.empty_error);
        // Offline, the screen shows its error view with the no-network text, and the WebView has
        // loaded nothing, so the last loaded URL is null.
        assertTrue(TestSupport.showsText(offline, "网络不可用"));
        assertNull(loadedUrl(page, R.id.web_view));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, a tap on the error view loads the same page with uid=3.
        click(offline);
        assertEquals("https://open.example/wnwd-api/questionfeedback?uid=3", loadedUrl(page, R.id.web_view));
    }

    @Test
    public void theFaqListOpensAnAnswer() {
        TestSupport.logIn(server, 2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.rl_frequency_question);
        FrequencyQuestionActivity faq = open(FrequencyQuestionActivity.class);
        final ListView list = faq.findViewById(R.id.list_view);
        // The FAQ list holds five entries; the tap opens the third.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 5));
        tapRow(list, 2);
        QuestionDetailActivity detail = open(QuestionDetailActivity.class);
        assertEquals("如何修改头像和个人资料？", text(detail, R.id.tv_question));
        WebView answer = detail.findViewById(R.id.wv_answer);
        // The answer is loaded as HTML data through loadDataWithBaseURL, not from a URL, so the
        // test checks the data for the answer's text.
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("点击头像可从相册选择或拍照"));
    }

    @Test
    public void theRatingIsSentOnTheDoubledScaleWithHalfStarsAndNoStarsIsRefused() {
        TestSupport.logIn(server, 2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.rl_satisfaction);
        SatisfactionActivity rate = open(SatisfactionActivity.class);
        RatingBar stars = rate.findViewById(R.id.rb_satisfaction);
        // With zero stars, sending shows a toast asking for a rating and stores no evaluation.
        stars.setRating(0);
        click(rate, R.id.class_right);
        assertTrue(toastShown("请先选择评分"));
        assertNull(server.store.first("evaluations", "userId", 2));

        stars.setRating(3.5f);
        click(rate, R.id.class_right);
        assertTrue(toastShown("感谢您的评价"));
        // The 3.5 stars are sent doubled: 3.5 × 2 = 7, so a half star becomes a whole integer
        // score.
        assertEquals(7, server.store.first("evaluations", "userId", 2).get("score").getAsInt());
        // A successful rating closes the screen.
        assertTrue(rate.isFinishing());
    }
}
