/*
 * Runs the class question flow end to end against the stub server. It covers asking with pictures,
 * keeping, editing and deleting drafts, replying, reporting, finishing a question, and a teacher
 * hiding and deleting content. Helpers seed questions and replies straight into the server store,
 * open the question screen once its list has a row for the question and for each reply, and accept
 * the newest dialog. Each test drives screens with taps and then checks both the screen and the
 * stored JSON rows, whose status, visible, type and questionAttr fields carry the outcome.
 */
package com.nordania.wnwd.classes;

import static com.nordania.wnwd.classes.ClassTests.await;
import static com.nordania.wnwd.classes.ClassTests.latestPopup;
import static com.nordania.wnwd.classes.ClassTests.next;
import static com.nordania.wnwd.classes.ClassTests.nextIntent;
import static com.nordania.wnwd.classes.ClassTests.shows;
import static com.nordania.wnwd.classes.ClassTests.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.QuestionList;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.courseclass.AddQuestionActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.courseclass.ImgPreviewActivity;
import com.nordania.wnwd.ui.courseclass.QuestionAndAnswerActivity;
import com.nordania.wnwd.ui.courseclass.fragment.FragmentQuestion;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The tall screen qualifier keeps a question and its replies laid out together. openQuestion and
 * inRow rely on this, because they read list children rather than adapter items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ClassQuestionTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Before
    public void setUp() {
        ClassTests.imageLoader();
    }

    /**
     * Writes a zero-filled file of the given size to the temp directory, replacing any earlier
     * file of that name. Only the size matters: the upload test sums the stored sizes, 3000 + 5000
     * = 8000.
     */
    private static File picture(String name, int size) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Accepts the newest dialog, which must be a support AlertDialog or the cast fails.
     */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        TestSupport.tap(((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * The newest row is the last one in the table, so the table must not be empty.
     */
    private static JsonObject newestQuestion() {
        List<JsonObject> all = server.store.table("classQuestions");
        return all.get(all.size() - 1);
    }

    private static QuestionAndAnswerActivity openQuestion(int id, int memberType) {
        Intent intent = new Intent();
        intent.putExtra("question_info_id", id);
        intent.putExtra("bk_class_id", 10001);
        intent.putExtra("member_type", memberType);
        final QuestionAndAnswerActivity qa = Robolectric.buildActivity(QuestionAndAnswerActivity.class, intent).setup().get();
        // One row for the question plus one for each stored reply, for example three rows for a
        // question with two replies.
        final int rows = 1 + server.store.where("classComments", "questionId", id).size();
        // Counts laid-out children, so the wait only ends when every row fits on screen.
        await("the question and its replies", () -> ((ListView) qa.findViewById(R.id.list_view)).getChildCount() == rows);
        return qa;
    }

    /** A going question in class 10001 by the user, with the reply limit type. */
    private static JsonObject question(int userId, String title, int type) {
        JsonObject q = new JsonObject();
        q.addProperty("classId", 10001);
        q.addProperty("userId", userId);
        q.addProperty("title", title);
        q.addProperty("content", title + "（详情）");
        q.addProperty("createTime", "2021-06-05 20:00:00");
        q.addProperty("type", type);
        q.addProperty("status", 1);
        q.addProperty("visible", 1);
        q.add("questionAttr", new JsonArray());
        // Later tests read server-side changes such as status and visible through the returned
        // object. They therefore rely on the store returning the very row it keeps.
        return server.store.insert("classQuestions", "id", q);
    }

    private static JsonObject comment(JsonObject q, int userId, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("questionId", q.get("id").getAsInt());
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("createTime", "2021-06-05 21:00:00");
        c.addProperty("visible", 1);
        c.add("questionAttr", new JsonArray());
        // Inserted with visible set to 1; a teacher hiding the reply sets it to 0.
        return server.store.insert("classComments", "id", c);
    }

    /** The view with the id in list row i (row 0 is the question). */
    private static View inRow(Activity a, int row, int id) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // Turns an adapter row into a child index by subtracting the first visible position. A row
        // that is not laid out gives null, and the lookup then fails.
        return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void aStudentAsksWithPicturesAndPreviewsThem() throws Exception {
        TestSupport.logIn(server, 2);
        final ClassContentActivity home = Robolectric.buildActivity(ClassContentActivity.class,
                ClassTests.classHomeIntent(10001)).setup().get();
        await("the class home", () -> home.findViewById(R.id.ib_add_question) != null);
        TestSupport.tap(home.findViewById(R.id.tv_bottom_detial));
        TestSupport.tap(home.findViewById(R.id.ib_add_question));
        AddQuestionActivity ask = next(home, AddQuestionActivity.class);

        // Submitting with an empty title is refused with a toast, and the screen stays open.
        TestSupport.tap(ask.findViewById(R.id.tv_title_right));
        assertTrue(toastIs("标题不能为空"));
        ((EditText) ask.findViewById(R.id.tv_title)).setText("生产安全事故分几级？");
        ((EditText) ask.findViewById(R.id.tv_content)).setText("按人员伤亡和经济损失怎么划分？");
        // The picker screen is bypassed. Its selection is set on the shared ImagePicker instance,
        // and then RESULT_OK with no data is delivered for the captured intent.
        TestSupport.tap(ask.findViewById(R.id.iv_picker));
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        List<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(picture("bk_a.jpg", 3000).getPath(), "bk_a.jpg", 1));
        picked.add(new ImageItem(picture("bk_b.jpg", 5000).getPath(), "bk_b.jpg", 2));
        ImagePicker.getInstance().setSelectedImages(picked);
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, null);

        GridView grid = (GridView) ask.findViewById(R.id.grid_view);
        // Two pictures plus one extra cell make three grid items.
        assertEquals(3, grid.getCount());
        // Clicking position 1 opens the preview with both pictures passed and index 1 current.
        grid.performItemClick(null, 1, 1);
        Intent preview = nextIntent(ask);
        assertEquals(2, preview.getStringArrayListExtra("image_data").size());
        ImgPreviewActivity pictures = Robolectric.buildActivity(ImgPreviewActivity.class, preview).setup().get();
        assertEquals(2, ((ViewPager) pictures.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.viewpager)).getCurrentItem());

        TestSupport.tap(ask.findViewById(R.id.tv_title_right));
        await("asked", ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        JsonObject q = newestQuestion();
        assertEquals("生产安全事故分几级？", q.get("title").getAsString());
        assertEquals(1, q.get("status").getAsInt());
        JsonArray attrs = q.getAsJsonArray("questionAttr");
        assertEquals(2, attrs.size());
        // The stored sizes match the written files: 3000 + 5000 = 8000.
        assertEquals(8000, attrs.get(0).getAsJsonObject().get("size").getAsInt() + attrs.get(1).getAsJsonObject().get("size").getAsInt());
        // Uploaded files are served from the server's base URL with /api/ replaced by /files/.
        assertTrue(attrs.get(0).getAsJsonObject().get("url").getAsString().startsWith(server.url().replace("/api/", "/files/")));

        // Hands the home the result of the ask screen; the wait below expects the new question to
        // then appear.
        shadowOf(home).callOnActivityResult(FragmentQuestion.REQUEST_ADD_QUESTION, Activity.RESULT_OK, null);
        FragmentQuestion tabs = (FragmentQuestion) home.getSupportFragmentManager().findFragmentByTag("questionFragment");
        View goingPage = null;
        // Picks, among the tab's child pages, the one whose status argument is 1, the list of
        // going questions.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("status") == 1) {
                goingPage = f.getView();
            }
        }
        final View going = goingPage;

        await("the question among those going", () -> TestSupport.showsText(going, "生产安全事故分几级？")
                && TestSupport.showsText(going, "《安全生产法》的适用范围包括哪些单位？"));
        // The mine-only button filters out other users' questions and switches its label to the
        // show-all text.
        Button mineOnly = (Button) going.findViewById(R.id.cb_select_mine);
        assertEquals("查看我的", mineOnly.getText().toString());
        TestSupport.tap(mineOnly);
        await("only mine", () -> !TestSupport.showsText(going, "《安全生产法》的适用范围包括哪些单位？"));
        assertTrue(TestSupport.showsText(going, "生产安全事故分几级？"));
        assertEquals("查看全部", mineOnly.getText().toString());
    }

    @Test
    public void aDraftIsKeptThenEditedWithItsLimitAndPicturesThenAnotherDeleted() {
        TestSupport.logIn(server, 2);
        Intent intent = new Intent();
        intent.putExtra("bk_class_id", 10001);
        final AddQuestionActivity draft = Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
        ((EditText) draft.findViewById(R.id.tv_title)).setText("草稿标题");
        // Leaving with a typed title asks whether to keep it. Confirming saves a draft with status
        // 0 and finishes with RESULT_REFRESH.
        TestSupport.tap(draft.findViewById(R.id.class_back_layout));
        confirm();
        await("kept", draft::isFinishing);
        assertEquals(AddQuestionActivity.RESULT_REFRESH, shadowOf(draft).getResultCode());
        JsonObject kept = newestQuestion();
        assertEquals(0, kept.get("status").getAsInt());
        assertEquals("草稿标题", kept.get("title").getAsString());

        Intent edit = editDraft702();
        final AddQuestionActivity editing = Robolectric.buildActivity(AddQuestionActivity.class, edit).setup().get();
        // Draft 702 has reply-limit type 1, and the edit screen shows that limit's label.
        assertTrue(shows(editing, "同学只读不可回复"));
        ((EditText) editing.findViewById(R.id.tv_content)).setText("事故调查组应当自事故发生之日起几日内提交事故调查报告？");
        GridView grid = (GridView) editing.findViewById(R.id.grid_view);
        // Deletes the first picture in the grid; the published question ends with no pictures.
        TestSupport.tap(grid.getChildAt(0).findViewById(R.id.ib_delete));
        TestSupport.tap(editing.findViewById(R.id.tv_title_right));
        await("asked", editing::isFinishing);
        JsonObject asked = server.store.first("classQuestions", "id", 702);
        assertEquals(1, asked.get("status").getAsInt());
        // Publishing moves the draft to status 1 and keeps its type.
        assertEquals(1, asked.get("type").getAsInt());
        assertEquals(0, asked.getAsJsonArray("questionAttr").size());
        assertTrue(asked.get("content").getAsString().startsWith("事故调查组"));

        // Reuses the edit intent for the newly kept draft by swapping in its data and its id.
        edit.putExtra("question_info", new Gson().fromJson(kept, QuestionList.class));
        edit.putExtra("question_id", kept.get("id").getAsInt());
        final AddQuestionActivity other = Robolectric.buildActivity(AddQuestionActivity.class, edit).setup().get();
        TestSupport.tap(other.findViewById(R.id.btn_delete));
        confirm();
        await("deleted", other::isFinishing);
        assertNull(server.store.first("classQuestions", "id", kept.get("id").getAsInt()));
    }

    /** The edit screen's intent for the student's draft 702 in class 10001. */
    static Intent editDraft702() {
        Intent edit = new Intent();
        // Opens draft 702 in edit mode as member type 9. The question data is read from the stored
        // row through Gson, so it reflects the store at call time.
        edit.putExtra("question_status", 0);
        edit.putExtra("question_info", new Gson().fromJson(server.store.first("classQuestions", "id", 702), QuestionList.class));
        edit.putExtra("question_id", 702);
        edit.putExtra("bk_class_id", 10001);
        edit.putExtra("member_type", 9);
        return edit;
    }

    @Test
    public void cancellingTheDeleteOfADraftKeepsItsEditsOpen() {
        TestSupport.logIn(server, 2);
        Intent edit = editDraft702();
        final AddQuestionActivity editing = Robolectric.buildActivity(AddQuestionActivity.class, edit).setup().get();
        ((EditText) editing.findViewById(R.id.tv_content)).setText("事故调查组应当在60日内提交报告吗？");
        TestSupport.tap(editing.findViewById(R.id.btn_delete));
        // The negative button cancels the deletion, so the screen and its edits stay open.
        TestSupport.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(editing.isFinishing());
    }

    @Test
    public void aStudentRepliesReportsAndPreviewsThenFinishesHisOwnQuestion() {
        TestSupport.logIn(server, 2);
        final QuestionAndAnswerActivity qa = openQuestion(701, 9);
        assertTrue(shows(qa, "《安全生产法》的适用范围包括哪些单位？") && shows(qa, "王芳") && shows(qa, "谢谢老师"));
        // User 2 can reply to question 701 but sees no finish button for it.
        assertTrue(qa.findViewById(R.id.tv_do_answer).isShown());
        assertTrue(!qa.findViewById(R.id.tv_finish).isShown());

        TestSupport.tap(qa.findViewById(R.id.tv_do_answer));
        // The reply screen is built from the intent the question screen started. Its RESULT_OK is
        // then fed back to the question screen, which is expected to show the new reply.
        Intent replyIntent = nextIntent(qa);
        final AddQuestionActivity reply = Robolectric.buildActivity(AddQuestionActivity.class, replyIntent).setup().get();
        ((EditText) reply.findViewById(R.id.tv_content)).setText("补充：危险化学品另有规定。");
        TestSupport.tap(reply.findViewById(R.id.tv_title_right));
        await("replied", reply::isFinishing);
        shadowOf(qa).receiveResult(replyIntent, Activity.RESULT_OK, null);
        await("the new reply", () -> shows(qa, "补充：危险化学品另有规定。"));
        JsonObject c = server.store.table("classComments").get(server.store.table("classComments").size() - 1);
        assertEquals(701, c.get("questionId").getAsInt());
        assertEquals(2, c.get("userId").getAsInt());

        // Waits until the report reasons are cached under that key before opening the report
        // popup.
        await("the report reasons", () -> ObjectPrefs.getObject(qa, "bk_report_demo") != null);
        TestSupport.tap(inRow(qa, 0, R.id.tv_alert));
        // Reason 3 is chosen in the popup's grid, then confirmed.
        View report = latestPopup();
        ((GridView) report.findViewById(R.id.grid_view)).performItemClick(
                ((GridView) report.findViewById(R.id.grid_view)).getChildAt(3), 3, 3);
        TestSupport.tap(report.findViewById(R.id.btn_confirm));
        await("reported", () -> toastIs("举报成功"));
        JsonObject r = server.store.table("classReports").get(0);
        assertEquals(701, r.get("targetId").getAsInt());
        // The stored report content is the chosen reason's text followed by a semicolon.
        assertEquals("与课程无关;", r.get("content").getAsString());

        // Clicking the first picture in row 0 opens the preview with that picture's URL first.
        GridView pictures = (GridView) inRow(qa, 0, R.id.grid_view);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent preview = nextIntent(qa);
        assertEquals(ImgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://img.wnwd.example/bk/7101.jpg", preview.getStringArrayListExtra("image_data").get(0));

        // A fresh type-0 question by user 2, so its author sees the finish button.
        JsonObject mine = question(2, "隐患排查记录要保存多久？", 0);
        final QuestionAndAnswerActivity own = openQuestion(mine.get("id").getAsInt(), 9);
        assertTrue(own.findViewById(R.id.tv_finish).isShown());
        TestSupport.tap(own.findViewById(R.id.tv_finish));
        confirm();
        await("finished", own::isFinishing);
        // Finishing sets status 9, which is read through the same object the store holds.
        assertEquals(9, mine.get("status").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
    }

    @Test
    public void aTeacherHidesAndDeletesRepliesAndHidesAQuestionButAStudentMayNotAnswerATeachersOnlyOne() {
        TestSupport.logIn(server, 1);
        // Rows: 0 is the question by user 4, 1 the reply by user 5, 2 the reply by user 2.
        JsonObject q = question(4, "特种作业人员需要持证吗？", 0);
        JsonObject first = comment(q, 5, "需要，持证上岗。");
        JsonObject second = comment(q, 2, "广告：代办各类证书");
        final QuestionAndAnswerActivity qa = openQuestion(q.get("id").getAsInt(), 1);
        // Hiding a reply keeps its row, shows the hidden marker and sets visible to 0.
        TestSupport.tap(inRow(qa, 2, R.id.tv_shielding));
        confirm();
        await("the reply hidden", () -> inRow(qa, 2, R.id.iv_illegal).isShown());
        assertEquals(0, second.get("visible").getAsInt());

        // Deleting row 1 removes that reply from both the store and the list.
        TestSupport.tap(inRow(qa, 1, R.id.tv_delete));
        confirm();
        await("the reply deleted", () -> !shows(qa, "需要，持证上岗。"));
        assertNull(server.store.first("classComments", "id", first.get("id").getAsInt()));

        // Hiding the question itself closes the question screen.
        TestSupport.tap(inRow(qa, 0, R.id.tv_shielding));
        confirm();
        await("the question hidden", qa::isFinishing);
        assertEquals(0, q.get("visible").getAsInt());

        TestSupport.logIn(server, 2);
        JsonObject teachersOnly = question(1, "本周作业说明", 1);
        Intent intent = new Intent();
        intent.putExtra("question_id", teachersOnly.get("id").getAsInt());
        // The request code marks this as a reply rather than a new question. The question's type 1
        // limits replies to teachers, so student 2 is refused with a toast and the screen stays
        // open.
        intent.putExtra("request_code", QuestionAndAnswerActivity.REQUEST_ADD_QUESTION);
        intent.putExtra("bk_class_id", 10001);
        intent.putExtra("member_type", 9);
        final AddQuestionActivity reply = Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.tv_content)).setText("收到");
        TestSupport.tap(reply.findViewById(R.id.tv_title_right));
        await("refused", () -> toastIs("该问题仅老师可回复"));
        assertTrue(!reply.isFinishing());
    }
}
