/*
 * Drives the class home screen in Robolectric against a stub server that every test in this class
 * shares. It covers the teacher's task flows: adding a task from the library, starting and
 * stopping it, seeing who took part, and a task list that is empty or fails to load. Each test
 * logs a user in and opens a class through openClass, then reaches task rows with activePage and
 * row, and reads what the app stored through newest. Records written in one test stay in the
 * shared store for the rest. The failure test swaps in a throwing handler and puts the real one
 * back in a finally block.
 */
package com.nordania.wnwd.classes;

import static com.nordania.wnwd.classes.ClassTests.await;
import static com.nordania.wnwd.classes.ClassTests.next;
import static com.nordania.wnwd.classes.ClassTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.courseclass.ActiveMessageActivity;
import com.nordania.wnwd.ui.courseclass.AddTaskActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.courseclass.PreTaskShowActivity;
import com.nordania.wnwd.ui.courseclass.fragment.ActiveInfoFragment;
import com.nordania.wnwd.ui.courseclass.fragment.FragmentActive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class ClassTaskTest {

    /**
     * Started once for the whole class; tests read and change its store directly rather than
     * through the app.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Holds the controller of the home opened last, so a test can cycle that screen's lifecycle
     * after openClass; each call replaces it.
     */
    private static ActivityController<ClassContentActivity> homeController;

    /**
     * Builds the home from the intent a tap in the class list starts. It then waits until the
     * tasks fragment is attached under its tag, because the pages and lists below are only
     * reachable through it.
     */
    static ClassContentActivity openClass(int classId) {
        homeController = Robolectric.buildActivity(ClassContentActivity.class, ClassTests.classHomeIntent(classId)).setup();
        final ClassContentActivity home = homeController.get();
        await("the class home", () -> home.getSupportFragmentManager().findFragmentByTag("activeFragment") != null);
        return home;
    }

    /**
     * Switches the pager to the page before reading the list of that page's fragment. A fragment
     * whose view is not created has a null getView, so the index must be a page the pager has
     * built.
     */
    static ListView activePage(ClassContentActivity home, int page) {
        FragmentActive tabs = (FragmentActive) home.getSupportFragmentManager().findFragmentByTag("activeFragment");
        tabs.viewPager.setCurrentItem(page);
        return (ListView) ((ActiveInfoFragment) tabs.fragments.get(page)).getView().findViewById(R.id.list_view);
    }

    /**
     * Only rows on screen are children, so child index i maps to adapter position first-visible
     * plus i; with the list scrolled to position 3, child 0 is the item at 3. Returns null when
     * the task is off screen or not loaded yet, which is why callers poll it inside await.
     */
    static View row(ListView list, int taskId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof ActiveInfo && ((ActiveInfo) item).getId() == taskId) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The last row of the table, which these tests take as the record the app just created; on an
     * empty table get(-1) throws IndexOutOfBoundsException.
     */
    static JsonObject newest(String table) {
        List<JsonObject> all = server.store.table(table);
        return all.get(all.size() - 1);
    }

    @Test
    public void theTeacherAddsALibraryTaskByCategoryThenStartsAndStopsIt() {
        TestSupport.logIn(server, 1);
        final ClassContentActivity home = openClass(10001);
        TestSupport.tap(home.findViewById(R.id.rl_add_bottom));
        assertTrue(home.findViewById(R.id.ll_teacher_add_task).isShown());
        // The button answers "暂无权限" until the library's categories have come.
        await("the library opened", () -> {
            TestSupport.tap(home.findViewById(R.id.iv_add_task));
            // peek leaves the intent queued, so getNextStartedActivity below still returns it.
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent add = shadowOf(home).getNextStartedActivity();
        // Extra 1 marks the library picker; the quick-answer picker later gets 2.
        assertEquals(1, add.getIntExtra("bk_task_list_type", -1));
        final AddTaskActivity library = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        await("the library of the first category", () -> shows(library, "安全生产法 随堂测试") && shows(library, "安全管理理论 小测"));
        assertFalse(shows(library, "安全生产法 抢答") || shows(library, "评价方法 练习"));

        // The category picker is a popup list. Clicking position 1 picks the second category, and
        // the screen replaces its tasks rather than adding to them.
        TestSupport.tap(library.findViewById(R.id.p_class));
        ListView tops = (ListView) library.popupWindow.getContentView().findViewById(R.id.list_view);
        tops.performItemClick(null, 1, 1);
        await("the second category", () -> shows(library, "评价方法 练习") && !shows(library, "安全生产法 随堂测试"));
        ((ListView) library.findViewById(R.id.list_view)).performItemClick(null, 0, 0);

        final PreTaskShowActivity preview = next(library, PreTaskShowActivity.class);
        // The preview loads the page of the chosen library task, so that task's id must appear in
        // the URL.
        String url = shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("bkdetailtaskpre?id=505"));
        TestSupport.tap(preview.findViewById(R.id.class_right));
        // Confirming in the preview finishes both the preview and the library behind it. The
        // server then holds a new task for this class with status 0.
        await("selected", preview::isFinishing);
        assertTrue(library.isFinishing());
        JsonObject task = newest("tasks");
        assertEquals(505, task.get("preTaskId").getAsInt());
        assertEquals(10001, task.get("classId").getAsInt());
        assertEquals(0, task.get("status").getAsInt());
        final int taskId = task.get("id").getAsInt();

        // The test relies on this pause and resume cycle to make the home screen load the new
        // task.
        homeController.pause().resume();
        final ListView all = activePage(home, 0);
        await("the new task, not started", () -> row(all, taskId) != null && shows(home, "未开始"));
        // Each row's settings button opens the bottom popup. The same start-or-stop entry starts a
        // task with status 0 and stops one with status 1.
        TestSupport.tap(row(all, taskId).findViewById(R.id.active_setting_action));
        TestSupport.tap(home.bottomPopup.getContentView().findViewById(R.id.tv_start_or_stop));
        // Polls the same JsonObject taken from the store above, so it relies on the server
        // updating that record in place.
        await("started", () -> task.get("status").getAsInt() == 1);
        assertFalse(task.get("startTime").isJsonNull());

        // The row is looked up again after the list redraws for the new status, because a view
        // fetched earlier may no longer show this task.
        await("the task going", () -> TestSupport.showsText(row(all, taskId), "进行中"));
        TestSupport.tap(row(all, taskId).findViewById(R.id.active_setting_action));
        TestSupport.tap(home.bottomPopup.getContentView().findViewById(R.id.tv_start_or_stop));
        await("stopped", () -> task.get("status").getAsInt() == 2);
        assertFalse(task.get("endTime").isJsonNull());

        TestSupport.tap(home.findViewById(R.id.rl_add_bottom));
        TestSupport.tap(home.findViewById(R.id.iv_add_grab));
        final AddTaskActivity quick = next(home, AddTaskActivity.class);
        assertEquals(2, quick.getIntent().getIntExtra("bk_task_list_type", -1));
        // The quick picker opens on the category picked last in the library, which holds no quick
        // answers, so the empty placeholder shows until the first category is picked.
        await("no quick answers in the category picked last time", () -> shows(quick, "安全评价师") && shows(quick, "暂无数据"));
        TestSupport.tap(quick.findViewById(R.id.p_class));
        ((ListView) quick.popupWindow.getContentView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        await("the quick answers of the first category", () -> shows(quick, "安全生产法 抢答"));
        assertFalse(shows(quick, "安全生产法 随堂测试") || shows(quick, "评价方法 练习"));
    }

    @Test
    public void aClassWithNoTasksSaysSoAlone() {
        TestSupport.logIn(server, 3);
        final ClassContentActivity home = openClass(10002);
        // User 3's class 10002 has no tasks: the empty placeholder must show and the loading text
        // must be gone.
        await("no tasks", () -> shows(home, "暂无数据"));
        assertFalse(shows(home, "正在加载"));
    }

    @Test
    public void theTeacherSeesWhoTookPartInATask() {
        TestSupport.logIn(server, 1);
        final ClassContentActivity home = openClass(10001);
        // Task 603 is read from page 3 of the pager. The popup's message entry opens the
        // participation screen.
        final ListView finished = activePage(home, 3);
        await("the finished task", () -> row(finished, 603) != null);
        TestSupport.tap(row(finished, 603).findViewById(R.id.active_setting_action));
        TestSupport.tap(home.bottomPopup.getContentView().findViewById(R.id.tv_message));
        final ActiveMessageActivity message = next(home, ActiveMessageActivity.class);
        // The screen opens on the not-joined list, with both head counts in its tabs; tv_attend
        // switches to those who joined.
        await("not joined", () -> shows(message, "未参加活动（1人)") && shows(message, "参加活动（2人)") && shows(message, "李明"));
        assertTrue(shows(message, "2021-05-20 10:30:00"));
        TestSupport.tap(message.findViewById(R.id.tv_attend));
        await("joined", () -> shows(message, "赵强") && shows(message, "孙丽") && !shows(message, "李明"));

        // A task that never started is opened directly with the extras the screen reads. Everyone
        // is listed as not joined, the joined list shows its placeholder, and tv_no_attend
        // switches back.
        Intent notStarted = new Intent(home, ActiveMessageActivity.class);
        notStarted.putExtra("active_name", "安全生产法 抢答");
        notStarted.putExtra("id", 602);
        notStarted.putExtra("classId", 10001);
        final ActiveMessageActivity nobody = Robolectric.buildActivity(ActiveMessageActivity.class, notStarted).setup().get();
        await("everyone yet to take part", () -> shows(nobody, "李明") && shows(nobody, "参加活动（0人)"));
        TestSupport.tap(nobody.findViewById(R.id.tv_attend));
        await("nobody took part", () -> shows(nobody, "暂无成员") && !shows(nobody, "李明"));
        TestSupport.tap(nobody.findViewById(R.id.tv_no_attend));
        await("the list back", () -> shows(nobody, "李明") && !shows(nobody, "暂无成员"));
    }

    @Test
    public void aFailedTaskListEndsTheRefresh() {
        TestSupport.logIn(server, 1);
        // Kept so the finally block can put it back for the other tests that share this server.
        StubServer.Handler real = server.handler("bk.getBkTaskList");
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        final int[] asked = {0};
        server.on("bk.getBkTaskList", req -> {
            asked[0]++;
            // Every list request fails with a server error, so the refresh can only reach IDLE if
            // the app ends it on failure.
            throw new StubServer.ApiError("1", "服务器繁忙");
        });
        try {
            ClassContentActivity home = openClass(10001);
            final BGARefreshLayout refresh = (BGARefreshLayout) ((View) activePage(home, 0).getParent()).findViewById(R.id.refresh_layout);
            // Waiting for the request first keeps the IDLE check from passing before any load has
            // begun.
            await("the list asked for", () -> asked[0] > 0);
            await("the refresh ended", () -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        } finally {
            server.on("bk.getBkTaskList", real);
        }
    }
}
