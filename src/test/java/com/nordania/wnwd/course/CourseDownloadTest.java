/*
 * Tests the lesson download flow. It runs from the lesson chooser opened through a course's action
 * panel, through the download queue and the downloaded-courses list, to local playback. Every test
 * starts from reset server data and a restarted app on Wi-Fi, with storage allowed, unless it
 * denies storage itself. Checks read the app's table_download_video_info directly: lesson rows
 * have type 2, with vid, download_state and save_url, and a course row carries the lesson count in
 * total. Most steps wait for a lesson's state text, such as DONE, before going on.
 */
package com.nordania.wnwd.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.course.CourseAddActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.PlayLocalVideoActivity;
import com.nordania.wnwd.ui.download.DownloadActivity;
import com.nordania.wnwd.ui.download.DownloadSonActivity;
import com.nordania.wnwd.ui.download.HaveDownladActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Choosing lessons to download, the download queue, the downloaded courses and local playback. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    /**
     * download_state text of a finished lesson row.
     */
    private static final String DONE = "下载完成";

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Before
    public void start() {
        CourseScreens.reset(server);
        CourseScreens.startApp();
        // Every test starts on Wi-Fi with both storage permissions granted; the permission test
        // below withdraws them itself.
        CourseScreens.wifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void chosenLessonsDownloadOneAfterAnotherAndPlayFromTheFile() {
        CourseScreens.buy(server, "purchases", 1, 101);
        TestSupport.logIn(server, 1);
        DownloadActivity choose = chooser(101);
        // Rows 1 and 2 of the chooser become lessons v-5001 and v-5002; the table must then hold
        // exactly these two lesson rows, both finished.
        DownloadSonActivity queue = download(choose, 1, 2);
        assertTrue(TestSupport.waitFor(() -> DONE.equals(states().get("v-5001")) && DONE.equals(states().get("v-5002"))));
        assertEquals(2, states().size());
        // The course row counts its lessons; the lesson rows carry no count of their own.
        try (Cursor c = App.getInstance().getDb().query("table_download_video_info", null, null, null, null, null, "_id asc")) {
            c.moveToNext();
            assertEquals(2, c.getInt(c.getColumnIndex("total")));
            c.moveToNext();
            assertTrue(c.isNull(c.getColumnIndex("total")));
        }
        assertTrue(new File(savedFile("v-5002")).isFile());

        ((ListView) queue.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        PlayLocalVideoActivity local = CourseScreens.open(queue, PlayLocalVideoActivity.class);
        assertEquals(savedFile("v-5001"), local.getIntent().getStringExtra("url"));
        assertEquals("1.1 法律体系概述（免费试听）", ((TextView) local.findViewById(R.id.video_title)).getText().toString());
        // After three seconds of simulated time, playback has moved only a few seconds, so the
        // progress label starts with 00:0.
        CourseScreens.pass(3000);
        assertTrue(((TextView) local.findViewById(R.id.tv_progress)).getText().toString().startsWith("00:0"));
    }

    @Test
    public void theQueuePausesResumesDeletesAndDownloadsAgain() throws Exception {
        CourseScreens.buy(server, "purchases", 1, 101);
        TestSupport.logIn(server, 1);
        DownloadActivity choose = chooser(101);
        // Row 4 is lesson v-5003; the first action tap while it downloads pauses it, and the
        // second resumes it until DONE.
        DownloadSonActivity queue = download(choose, 4);
        CourseScreens.runUntil(() -> "下载中".equals(states().get("v-5003")));
        tapRow(queue, 0, R.id.action_download_layout);
        TestSupport.settle(300);
        assertEquals("暂停中", states().get("v-5003"));

        tapRow(queue, 0, R.id.action_download_layout);
        assertTrue(TestSupport.waitFor(() -> DONE.equals(states().get("v-5003"))));
        String file = savedFile("v-5003");
        assertTrue(new File(file).isFile());

        // Deleting asks for confirmation; the positive button is tapped only once it has a width,
        // after which the row and its file are gone.
        tapRow(queue, 0, R.id.delete_download_layout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestSupport.waitFor(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).getWidth() > 0));
        TestSupport.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.settle(200);
        assertNull(states().get("v-5003"));
        assertFalse(new File(file).exists());

        // "More" goes back to the chooser, which offers the lesson again.
        TestSupport.tap(queue.findViewById(R.id.download_more));
        // 更多 finishes the queue; the chooser gets its result back, and after a second it offers
        // row 4 again, which downloads anew.
        assertTrue(queue.isFinishing());
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Thread.sleep(1000);
        DownloadSonActivity again = download(choose, 4);
        assertTrue(TestSupport.waitFor(() -> DONE.equals(states().get("v-5003"))));
        assertTrue(new File(savedFile("v-5003")).isFile());
    }

    @Test
    public void downloadedCoursesAreListedAndDeletedWithTheirFiles() {
        CourseScreens.buy(server, "purchases", 1, 101);
        TestSupport.logIn(server, 1);
        download(chooser(101), 1, 2);
        assertTrue(TestSupport.waitFor(() -> DONE.equals(states().get("v-5001")) && DONE.equals(states().get("v-5002"))));
        String file = savedFile("v-5001");

        // The downloaded list opens from the main screen; before 编辑 it shows neither 删除 nor 全选,
        // and its rows show no check mark.
        MainActivity main = TestSupport.mainWithPage(R.id.tv_0_wodexiazai);
        HaveDownladActivity mine = CourseScreens.open(main, HaveDownladActivity.class);
        assertFalse("no 删除 before 编辑", TestSupport.showsText(mine.getWindow().getDecorView(), "删除"));
        assertFalse(TestSupport.showsText(mine.getWindow().getDecorView(), "全选"));
        final ListView courses = mine.findViewById(R.id.download_listview);
        assertEquals(1, courses.getAdapter().getCount());
        View row = TestSupport.row(courses, 0);
        assertFalse("no check mark before 编辑", row.findViewById(R.id.im_check_download).isShown());
        assertEquals("注册安全工程师·法律法规精讲", ((TextView) row.findViewById(R.id.download_course_title)).getText().toString());
        // One course row, with the count of its two finished lessons.
        assertEquals("缓存 2", ((TextView) row.findViewById(R.id.download_course_count)).getText().toString());

        courses.performItemClick(null, 0, 0);
        assertEquals(101, shadowOf(mine).getNextStartedActivity().getIntExtra("download_goods_id", -1));

        // 编辑 shows the check marks, 全选 counts one course, and deleting empties the whole table,
        // removes the file and shows the empty text.
        TestSupport.tap(mine.findViewById(R.id.edit_download));
        assertTrue(TestSupport.waitFor(() -> TestSupport.row(courses, 0).findViewById(R.id.im_check_download).isShown()));
        TestSupport.tap(mine.findViewById(R.id.download_all));
        assertEquals("删除(1)", ((TextView) mine.findViewById(R.id.download_delete)).getText().toString());
        TestSupport.tap(mine.findViewById(R.id.download_delete));
        assertEquals(0, rowCount());
        assertFalse(new File(file).exists());
        assertTrue(TestSupport.showsText(mine.findViewById(R.id.no_data), "暂无下载"));
        assertFalse(TestSupport.showsText(mine.getWindow().getDecorView(), "全选"));
    }

    @Test
    public void lessonsConfirmedBeforeStorageIsAllowedAreStoredOnce() throws Exception {
        CourseScreens.buy(server, "purchases", 1, 101);
        TestSupport.logIn(server, 1);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage is denied before all six lessons are chosen and confirmed; it is granted a
        // second later, and the user confirms again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        DownloadActivity choose = chooser(101);
        final ListView lessons = choose.findViewById(R.id.download_listview);
        assertTrue(TestSupport.waitFor(() -> lessons.getAdapter().getCount() == 6));
        TestSupport.tap(choose.findViewById(R.id.download_all));
        TestSupport.tap(choose.findViewById(R.id.download_sure));
        // The user allows storage when asked, and confirms again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        Thread.sleep(1000);
        TestSupport.tap(choose.findViewById(R.id.download_sure));
        CourseScreens.open(choose, DownloadSonActivity.class);
        // The queue then holds one course row plus one row per lesson, so the two confirms
        // together stored each lesson only once.
        assertEquals(1 + states().size(), rowCount());
    }

    @Test
    public void theServerRefusesToHandOutALessonNotBought() {
        // User 2 has not bought 101; the chooser is built straight from the panel's intent, so
        // only the server can stop the download.
        TestSupport.logIn(server, 2);
        CourseGroupDetailActivity course = CourseScreens.group(101);
        TestSupport.tap(course.findViewById(R.id.course_detail_add));
        CourseAddActivity panel = CourseScreens.open(course, CourseAddActivity.class);
        // The panel refuses the download; the chooser and the queue check nothing themselves.
        android.content.Intent direct = new android.content.Intent(panel.getIntent()).setClass(panel, DownloadActivity.class);
        download(Robolectric.buildActivity(DownloadActivity.class, direct).setup().get(), 2);
        TestSupport.settle(1000);
        assertTrue(server.calls().contains("vod.getPlayAuth"));
        // The play-auth request is made, yet the lesson stays 准备中 and gets no save path.
        assertEquals("准备中", states().get("v-5002"));
        assertNull(savedFile("v-5002"));
    }

    /** The lesson chooser as the course page's action panel opens it. */
    private static DownloadActivity chooser(int goodsId) {
        CourseGroupDetailActivity course = CourseScreens.group(goodsId);
        TestSupport.tap(course.findViewById(R.id.course_detail_add));
        CourseAddActivity panel = CourseScreens.open(course, CourseAddActivity.class);
        TestSupport.tap(panel.findViewById(R.id.course_add_download));
        return CourseScreens.open(panel, DownloadActivity.class);
    }

    /** Selects rows of the chooser, confirms, and opens the download queue it leads to. */
    private static DownloadSonActivity download(DownloadActivity choose, int... rows) {
        // Waits for all six lesson rows, clicks each given position with a null view, then
        // confirms and returns the queue this starts.
        final ListView lessons = choose.findViewById(R.id.download_listview);
        assertTrue(TestSupport.waitFor(() -> lessons.getAdapter().getCount() == 6));
        for (int r : rows) {
            lessons.performItemClick(null, r, 0);
        }
        TestSupport.tap(choose.findViewById(R.id.download_sure));
        return CourseScreens.open(choose, DownloadSonActivity.class);
    }

    /** Taps a control of a queue row as the screen shows it now (laid out, as by the next frame). */
    private static void tapRow(DownloadSonActivity queue, int position, int id) {
        // Measures and lays out the decor view at its current size, so the list has child views to
        // tap now.
        View screen = queue.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        ListView rows = queue.findViewById(R.id.listview);
        // Child views follow the visible window, so the adapter position is turned into a child
        // index first.
        TestSupport.tap(rows.getChildAt(position - rows.getFirstVisiblePosition()).findViewById(id));
    }

    /** download_state of each lesson row in the app's download table, by vid. */
    private static Map<String, String> states() {
        // LinkedHashMap keeps the _id order of lesson rows (type 2); a later row with the same vid
        // would replace the earlier state.
        Map<String, String> out = new LinkedHashMap<>();
        try (Cursor c = App.getInstance().getDb().query("table_download_video_info", null, "type = 2", null, null, null, "_id asc")) {
            while (c.moveToNext()) {
                out.put(c.getString(c.getColumnIndex("vid")), c.getString(c.getColumnIndex("download_state")));
            }
        }
        return out;
    }

    private static String savedFile(String vid) {
        // The save_url of the first row with that vid, or null when no row exists.
        try (Cursor c = App.getInstance().getDb().query("table_download_video_info", null, "vid = ?", new String[]{vid}, null, null, null)) {
            return c.moveToNext() ? c.getString(c.getColumnIndex("save_url")) : null;
        }
    }

    private static int rowCount() {
        // Counts every row, course and lesson alike.
        try (Cursor c = App.getInstance().getDb().query("table_download_video_info", null, null, null, null, null, null)) {
            return c.getCount();
        }
    }
}
