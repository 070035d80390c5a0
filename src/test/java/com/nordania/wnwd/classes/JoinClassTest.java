package com.nordania.wnwd.classes;

import static com.nordania.wnwd.classes.ClassTests.await;
import static com.nordania.wnwd.classes.ClassTests.latestPopup;
import static com.nordania.wnwd.classes.ClassTests.memberRecord;
import static com.nordania.wnwd.classes.ClassTests.next;
import static com.nordania.wnwd.classes.ClassTests.nextIntent;
import static com.nordania.wnwd.classes.ClassTests.shows;
import static com.nordania.wnwd.classes.ClassTests.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.courseclass.BkHelpActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.courseclass.ClassDetailActivity;
import com.nordania.wnwd.ui.home.ClassCourseFragment;
import com.nordania.wnwd.ui.item.SmartItemActivity;
import com.nordania.wnwd.ui.item.TotalReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinClassTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** MainActivity with the class list shown in its fragment container, the way a tab is. */
    public static MainActivity mainWithClassList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTransaction t = main.getFragmentManager().beginTransaction();
        for (String tag : new String[]{"homepageFragment", "selectFragment", "testToolsFragment", "mineFragment"}) {
            Fragment f = main.getFragmentManager().findFragmentByTag(tag);
            if (f != null) {
                t.hide(f);
            }
        }
        t.add(R.id.frame_container, new ClassCourseFragment(), "classCourseFragment").commit();
        main.getFragmentManager().executePendingTransactions();
        return main;
    }

    private static void enterInPopup(String text) {
        View popup = latestPopup();
        ((EditText) popup.findViewById(R.id.recommend_inpit_code)).setText(text);
        TestSupport.tap(popup.findViewById(R.id.recommend_sure));
    }

    @Test
    public void joinByNumberAndRealNameThenOpenTheClass() {
        TestSupport.logIn(server, 2);
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", 2);
        answer.addProperty("courseKpId", 11);
        answer.addProperty("itemId", 3001);
        answer.addProperty("testId", 1);
        answer.addProperty("time", 20);
        answer.addProperty("right", true);
        server.store.insert("userAnswers", null, answer);
        JsonObject bought = new JsonObject();
        bought.addProperty("userId", 2);
        bought.addProperty("goodsId", 101);
        server.store.insert("purchases", null, bought);
        final MainActivity main = mainWithClassList();
        int right = 0;
        int all = 0;
        for (JsonObject a : server.store.where("userAnswers", "userId", 2)) {
            all++;
            right += a.get("right").getAsBoolean() ? 1 : 0;
        }
        final String forecast = String.valueOf(Math.round(100f * right / all));
        await("my classes and forecast score", () -> shows(main, "2021注册安全工程师精讲班")
                && forecast.equals(String.valueOf(((TextView) main.findViewById(R.id.page_test_score)).getText())));

        TestSupport.tap(main.findViewById(R.id.add_course));
        assertEquals("使用编号加入班级", ((TextView) latestPopup().findViewById(R.id.pop_title)).getText().toString());
        enterInPopup("123");
        assertTrue(toastIs("班级编号错误，请核验！"));
        enterInPopup("10002");
        await("the real-name popup", () -> "真实姓名".equals(((TextView) latestPopup().findViewById(R.id.pop_title)).getText().toString()));
        assertEquals("李明", ((EditText) latestPopup().findViewById(R.id.recommend_inpit_code)).getText().toString());
        enterInPopup("李小明");

        final ClassDetailActivity detail = next(main, ClassDetailActivity.class);
        assertTrue(shows(detail, "安全生产技术冲刺班") && shows(detail, "王芳"));
        TestSupport.tap(detail.findViewById(R.id.remove_class_in));
        await("joined", () -> detail.isFinishing());
        assertTrue(toastIs("加入班级成功！"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        JsonObject joined = memberRecord(server, 10002, 2);
        assertEquals("李小明", joined.get("userName").getAsString());
        assertEquals(9, joined.get("type").getAsInt());

        ((ClassCourseFragment) main.getFragmentManager().findFragmentByTag("classCourseFragment")).startRefresh();
        final ListView list = (ListView) main.getFragmentManager().findFragmentByTag("classCourseFragment")
                .getView().findViewById(R.id.list_view);
        await("the new class in the list", () -> ClassTests.position(list, o -> o instanceof BkClass && ((BkClass) o).getId() == 10002) > 0);
        ClassTests.clickItem(list, o -> o instanceof BkClass && ((BkClass) o).getId() == 10002);
        Intent open = nextIntent(main);
        assertEquals(ClassContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10002, ((BkClass) open.getSerializableExtra("bk_class_info")).getId());

        ClassTests.clickItem(list, o -> o instanceof Goods && ((Goods) o).getItemId() == 101);
        Intent course = nextIntent(main);
        assertEquals(CourseGroupDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("course_goods_id", -1));
        assertEquals(1, course.getIntExtra("course_from_mine", -1));

        TestSupport.tap(main.findViewById(R.id.course_add_help));
        assertEquals(BkHelpActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        TestSupport.tap(main.findViewById(R.id.page_test_pool));
        assertEquals(SmartItemActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        TestSupport.tap(main.findViewById(R.id.page_test_report));
        assertEquals(TotalReportActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void joiningAClassTwiceIsRefusedAndAnUnknownNumberFindsNothing() {
        TestSupport.logIn(server, 3);
        final MainActivity main = mainWithClassList();
        await("my classes", () -> shows(main, "2021注册安全工程师精讲班"));
        TestSupport.tap(main.findViewById(R.id.add_course));
        enterInPopup("99999");
        await("no such class", () -> toastIs("暂无该班级信息"));

        Intent again = new Intent(main, ClassDetailActivity.class);
        again.putExtra("bk_class_info", ClassTests.bkClass(server, 10001));
        again.putExtra("user_name", "王芳");
        final ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, again).setup().get();
        TestSupport.tap(detail.findViewById(R.id.remove_class_in));
        await("refused", () -> toastIs("已加入该班级，不用重复加入！"));
        assertTrue(!detail.isFinishing());
        assertEquals(5, memberRecord(server, 10001, 3).get("type").getAsInt());
    }
}
