/*
 * Exercises the class home and member screens against a stub server, logging in as different
 * users. After each action it checks both what the screens show and what the server's member
 * records hold. Screens are built with Robolectric, driven by taps and awaited through polling
 * helpers, because their data arrives asynchronously. The tests cover ranking, renaming and
 * quitting as a student, promoting and removing a member as the head teacher, an assistant's
 * limits on removal, and keeping the tab chosen by a push message across recreation.
 */
package com.nordania.wnwd.classes;

import static com.nordania.wnwd.classes.ClassTests.await;
import static com.nordania.wnwd.classes.ClassTests.bkClass;
import static com.nordania.wnwd.classes.ClassTests.memberRecord;
import static com.nordania.wnwd.classes.ClassTests.next;
import static com.nordania.wnwd.classes.ClassTests.shows;
import static com.nordania.wnwd.classes.ClassTests.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.courseclass.BKClassDetailActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.courseclass.MemberInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassHomeTest {

    /**
     * Started once in startServer and shared by all tests in this class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Builds and starts the class home for the given class id, then polls until the pager view
     * exists before returning it.
     */
    static ClassContentActivity openClass(int classId) {
        final ClassContentActivity home = Robolectric.buildActivity(ClassContentActivity.class,
                ClassTests.classHomeIntent(classId)).setup().get();
        await("the class home", () -> home.findViewById(R.id.view_pager) != null);
        return home;
    }

    /**
     * Types into the popup's input and taps its confirm button. The rename test calls it twice on
     * the same popup, first with a rejected entry and then with an accepted one.
     */
    private static void enterInPopup(View popup, String text) {
        ((EditText) popup.findViewById(R.id.recommend_inpit_code)).setText(text);
        TestSupport.tap(popup.findViewById(R.id.recommend_sure));
    }

    @Test
    public void membersAreRankedByCreditsAndAStudentRenamesThenQuits() {
        TestSupport.logIn(server, 2);
        final ClassContentActivity home = openClass(10001);
        TestSupport.tap(home.findViewById(R.id.tv_bottom_member));
        await("the ranking", () -> shows(home, "赵强") && shows(home, "获得35学分"));
        ListView members = (ListView) home.getSupportFragmentManager().findFragmentByTag("memberFragment")
                .getView().findViewById(R.id.list_view);
        String[] ranked = {"赵强", "李明", "王芳", "孙丽", "张伟"};
        for (int i = 0; i < ranked.length; i++) {
            // Position 0 of the list is not a member, so rank i is read from position i+1.
            assertEquals(ranked[i], ((MemberInfo) members.getItemAtPosition(i + 1)).getUserName());
        }
        assertTrue(shows(home, "5人"));

        TestSupport.tap(home.findViewById(R.id.class_right));
        final BKClassDetailActivity info = next(home, BKClassDetailActivity.class);
        assertTrue(shows(info, "10001") && shows(info, "张伟") && shows(info, "李明"));
        // A name made of digits is refused with a toast and leaves the popup showing, so the
        // second entry goes into the same popup.
        TestSupport.tap(info.findViewById(R.id.change_name));
        enterInPopup(info.popupWindow.getContentView(), "12345");
        assertTrue(toastIs("请输入正确姓名！"));
        enterInPopup(info.popupWindow.getContentView(), "李明明");
        await("renamed", () -> !info.popupWindow.isShowing());
        assertEquals("李明明", memberRecord(server, 10001, 2).get("userName").getAsString());
        // The rename is reported back through the detail screen's result code, and the server
        // record already holds the new name.
        assertEquals(BKClassDetailActivity.RESULT_NAME_CHANGED, shadowOf(info).getResultCode());

        TestSupport.tap(info.findViewById(R.id.remove_class_in));
        // Quitting asks for confirmation first; the positive button of the newest dialog accepts
        // it.
        TestSupport.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await("quit", info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // After quitting, there is no record for user 2 in class 10001.
        assertNull(memberRecord(server, 10001, 2));
    }

    @Test
    public void theHeadTeacherMakesAndUnmakesAnAssistantAndRemovesAMember() {
        TestSupport.logIn(server, 1);
        // Adds a member before the screen opens, so the list loaded below includes it.
        ClassTests.addStudent(server, 10001, 21, "周杰", 7);
        final ClassContentActivity home = openClass(10001);
        TestSupport.tap(home.findViewById(R.id.tv_bottom_member));
        final ListView members = (ListView) home.getSupportFragmentManager().findFragmentByTag("memberFragment")
                .getView().findViewById(R.id.list_view);
        // The ranking test lists five members starting at position 1, so a count above six means
        // the added member is in the list.
        await("the members", () -> members.getCount() > 6);
        ClassTests.clickItem(members, o -> o instanceof MemberInfo && "周杰".equals(((MemberInfo) o).getUserName()));
        final MemberInfoActivity member = next(home, MemberInfoActivity.class);
        // The added member is expected fifth in the ranking, with its student number shown.
        assertTrue(shows(member, "第5名") && shows(member, "学号：21"));
        final TextView setting = (TextView) member.findViewById(R.id.setting_help_tv);
        assertEquals("设为老师", setting.getText().toString());
        TestSupport.tap(member.findViewById(R.id.setting_help));
        await("an assistant", () -> "取消老师".equals(setting.getText().toString()));
        // Each tap toggles the stored member type: 5 after promoting, then back to 9 after
        // demoting.
        assertEquals(5, memberRecord(server, 10001, 21).get("type").getAsInt());
        TestSupport.tap(member.findViewById(R.id.setting_help));
        await("a student again", () -> "设为老师".equals(setting.getText().toString()));
        assertEquals(9, memberRecord(server, 10001, 21).get("type").getAsInt());

        // Removal here is awaited without confirming any dialog; the screen finishes and the
        // record is deleted.
        TestSupport.tap(member.findViewById(R.id.delete_teacher));
        await("removed", member::isFinishing);
        assertTrue(toastIs("移除学员成功"));
        assertNull(memberRecord(server, 10001, 21));
    }

    @Test
    public void anAssistantMayRemoveStudentsButNotAnotherTeacher() {
        TestSupport.logIn(server, 3);
        // Builds the member screen straight from extras: the class, the viewer's own record (user
        // 3), the member shown and the member count.
        Intent intent = new Intent();
        intent.putExtra("bk_class_info", bkClass(server, 10001));
        intent.putExtra("mine_member_info", ClassTests.member(server, 10001, 3));
        intent.putExtra("member_info", ClassTests.member(server, 10001, 1));
        intent.putExtra("user_num", 5);
        MemberInfoActivity teacher = Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get();
        // With member 1 as the target, the teacher controls stay hidden. Removal is refused with a
        // toast, and the record keeps type 1.
        assertFalse(teacher.findViewById(R.id.teacher_power).isShown());
        TestSupport.tap(teacher.findViewById(R.id.delete_member_help));
        await("refused", () -> toastIs("没有权限移除该成员"));
        assertFalse(teacher.isFinishing());
        assertEquals(1, memberRecord(server, 10001, 1).get("type").getAsInt());

        // Reuses the same intent, replacing only the shown member with a freshly added student
        // whose type argument is 0.
        intent.putExtra("member_info", ClassTests.addStudent(server, 10001, 22, "吴昊", 0));
        final MemberInfoActivity student = Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get();
        // For a student target the helper controls show and removal goes through.
        assertTrue(student.findViewById(R.id.help_power).isShown());
        TestSupport.tap(student.findViewById(R.id.delete_member_help));
        await("removed", student::isFinishing);
        assertNull(memberRecord(server, 10001, 22));
    }

    @Test
    public void aClassOpenedFromAPushMessageKeepsItsTaskTabWhenRecreated() {
        TestSupport.logIn(server, 1);
        Intent intent = new Intent();
        intent.putExtra("bk_class_info", bkClass(server, 10001));
        // A push status of "2" is expected to select the finished-task tab.
        intent.putExtra("push_message_status", "2");
        ActivityController<ClassContentActivity> controller = Robolectric.buildActivity(ClassContentActivity.class, intent).setup();
        await("the finished tab", () -> finishedTabChecked(controller.get()));
        // After recreate, controller.get() returns the new instance, and the tab must still be
        // checked there.
        controller.recreate();
        await("still the finished tab", () -> finishedTabChecked(controller.get()));
    }

    /**
     * Checks for null because the tab view may not exist yet while await is polling.
     */
    private static boolean finishedTabChecked(ClassContentActivity home) {
        View tab = home.findViewById(R.id.class_active_finish);
        return tab != null && ((RadioButton) tab).isChecked();
    }
}
