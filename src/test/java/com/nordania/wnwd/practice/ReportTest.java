/*
 * Seeds three answers for user 1, then checks the total report screen (forecast, rank, correct
 * rate and its list of reports), creates and opens a report, and checks the URL of the per-course
 * chart.
 */
package com.nordania.wnwd.practice;

import static com.nordania.wnwd.practice.PracticeSupport.shows;
import static com.nordania.wnwd.practice.PracticeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.item.SingleReportActivity;
import com.nordania.wnwd.ui.item.TotalReportActivity;
import com.nordania.wnwd.ui.user.mine.MyReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The per-course and total reports: forecast, rank, my reports (its own server: ranks depend on everyone's answers). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Stores one answer for user 1 under course 11 and knowledge point 110101, with 30 seconds and
     * no options.
     */
    private static void answer(int itemId, boolean right) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", 1);
        a.addProperty("courseKpId", 11);
        a.addProperty("kpId", 110101);
        a.addProperty("itemId", itemId);
        a.addProperty("itemSubId", -1);
        a.addProperty("testId", 1);
        a.addProperty("right", right);
        a.addProperty("time", 30);
        a.add("optionIds", new JsonArray());
        server.store.insert("userAnswers", null, a);
    }

    /**
     * Assumes the screen has a list_view with its adapter set.
     */
    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    @Test
    public void reportsShowTheForecastMyRankAndMyReportsAndMakeANewOne() {
        PracticeSupport.logIn(server, 1);
        // Two right of three: the forecast shows 2/3 rounded as 67, while the correct rate shows
        // 66%, cut off rather than rounded.
        answer(3001, true);
        answer(3002, true);
        answer(3003, false);
        final MainActivity classes = TestSupport.mainWithPage(R.id.tv_my_class);
        assertTrue("my classes", TestSupport.waitFor(() -> classes.findViewById(R.id.page_test_report).isShown()));
        TestSupport.tap(classes.findViewById(R.id.page_test_report));
        final TotalReportActivity total = PracticeSupport.follow(classes, TotalReportActivity.class);
        // Waits for all three together; the rank reads - until it is loaded.
        assertTrue(TestSupport.waitFor(() -> "67".equals(text(total, R.id.tv_forecast_score)) && rows(total) == 2
                && !"-".equals(text(total, R.id.tv_current_position))));
        assertEquals("behind user 3 (all right) and user 2 (3 of 4)", "第3名", text(total, R.id.tv_current_position));
        assertEquals("66%", text(total, R.id.tv_total_correct_rate));
        assertTrue(shows(total, "安全生产管理阶段报告"));

        // Creating a report adds a third row and shows a toast.
        TestSupport.tap(total.findViewById(R.id.btn_create_report));
        assertTrue(TestSupport.waitFor(() -> rows(total) == 3));
        assertEquals("报告已生成", ShadowToast.getTextOfLatestToast());
        ((ListView) total.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Intent report = shadowOf(total).getNextStartedActivity();
        assertEquals(MyReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("全部课程检测报告", report.getStringExtra("title"));

        // Started with kpId 11, the course report loads a chart page whose URL carries the user id
        // and the course id.
        SingleReportActivity course = Robolectric.buildActivity(SingleReportActivity.class, new Intent().putExtra("kpId", 11)).setup().get();
        String url = shadowOf((WebView) course.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("reportchartkp?userId=1&kpId=11"));
    }
}
