/*
 * Tests a question's answers screen and the answer editor against a stub server that starts once
 * for the class. The first test goes from a question page, opened as from the feed, to its list of
 * answers, changes the sort, likes an answer, then writes an answer with two picked pictures and
 * checks what the server stored and serves back. The other tests start the editor directly and
 * check a double send and a kept draft. Nothing in this class clears the store, so each editor
 * test uses its own question id and answer text.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.feed.FeedTestSupport.confirm;
import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.feed.FeedTestSupport.cell;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static com.nordania.wnwd.TestSupport.row;
import static com.nordania.wnwd.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.imagepicker.ImagesGridActivity;
import com.nordania.wnwd.ui.question.AddWDAnswerActivity;
import com.nordania.wnwd.ui.question.AnswerOfQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** All answers of a question, and writing one with pictures and a draft. */
@RunWith(RobolectricTestRunner.class)
public class AnswersTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    static int answerId(ListView list, int position) {
        // Reads the answer id shown at a list position; the adapter holds AnswerEntity items.
        return ((AnswerEntity) list.getAdapter().getItem(position)).getId();
    }

    /**
     * Written into each picked file and compared byte for byte with what the server later serves
     * back.
     */
    static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};

    static File picture(String name) throws Exception {
        // Files go into the app's cache directory, and a second call with the same name overwrites
        // the first.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PICTURE);
        }
        return f;
    }

    @Test
    public void seeAllAnswersByLikesOrTimeAndWriteOneWithPictures() throws Exception {
        logIn(server, 2);
        // The splash is not run in these tests, so the image loader it sets up is set up directly.
        SplashActivity.initImageLoader(RuntimeEnvironment.getApplication());
        WDQuestionActivity q = Robolectric.buildActivity(WDQuestionActivity.class, QuestionDetailTest.openFromFeed()).setup().get();
        // The question has loaded once its author shows.
        assertTrue(TestSupport.waitFor(() -> "张老师".equals(QuestionDetailTest.text(q, R.id.main_author))));
        tap(q.findViewById(R.id.tv_answer_count));
        Intent all = nextStarted(q);
        ActivityController<AnswerOfQuestionActivity> c = Robolectric.buildActivity(AnswerOfQuestionActivity.class, all).setup();
        AnswerOfQuestionActivity answers = c.get();
        final ListView list = answers.findViewById(R.id.list_view);
        // Two answers load with answer 1 first, and the sort toggle puts answer 2 first.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && answerId(list, 0) == 1));
        tap(answers.findViewById(R.id.tv_sort_type));
        assertTrue(TestSupport.waitFor(() -> answerId(list, 0) == 2));
        // Like 王芳's answer from the list.
        tap(row(list, 0).findViewById(R.id.main_answer_zan));
        // The like is checked in the server store, not on screen.
        assertTrue(TestSupport.waitFor(() -> server.store.first("answers", "id", 2).get("zan").getAsInt() == 4));

        // Write an answer with two pictures from the picker.
        tap(answers.findViewById(R.id.tv_add_answer));
        Intent write = nextStarted(answers);
        AddWDAnswerActivity add = Robolectric.buildActivity(AddWDAnswerActivity.class, write).setup().get();
        // Both permissions are granted before the picker cell is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = add.findViewById(R.id.rv_image);
        // Cell 0 of the picture grid opens the picker.
        tap(cell(pictures, 0).findViewById(R.id.iv_picker));
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(ImagesGridActivity.class.getName(), pick.getComponent().getClassName());
        List<ImageItem> chosen = new ArrayList<>();
        chosen.add(new ImageItem(picture("site1.jpg").getPath(), "site1.jpg", 1));
        chosen.add(new ImageItem(picture("site2.jpg").getPath(), "site2.jpg", 2));
        // The editor takes the chosen pictures from the picker singleton, so the result intent can
        // be empty.
        ImagePicker.getInstance().setSelectedImages(chosen);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The two chosen pictures make the grid 3 cells.
        assertEquals(3, pictures.getAdapter().getItemCount());

        ((EditText) add.findViewById(R.id.tv_content)).setText("可以先查看本省的报名通知。");
        // The title's right button sends the answer.
        tap(add.findViewById(R.id.ll_title_right));
        assertTrue(TestSupport.waitFor(add::isFinishing));
        // The posted answer is found by its text, from user 2 on question 1 with both pictures.
        JsonObject posted = server.store.where("answers", "answer", "可以先查看本省的报名通知。").get(0);
        assertEquals(2, posted.get("userId").getAsInt());
        assertEquals(1, posted.get("questionId").getAsInt());
        assertEquals(2, posted.getAsJsonArray("answerFiles").size());
        // The pictures are kept and served back from the stub server's own address.
        for (com.google.gson.JsonElement f : posted.getAsJsonArray("answerFiles")) {
            String url = f.getAsJsonObject().get("url").getAsString();
            // Each picture URL uses the stub server's address with /files/ in place of /api/.
            assertTrue(url, url.startsWith(server.url().replace("/api/", "/files/")));
            // A separate HTTP client fetches each URL to check the stored bytes.
            assertArrayEquals(PICTURE, new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build())
                    .execute().body().bytes());
        }
        // The editor's OK result is handed to the answers screen by hand, and the list reloads
        // with the new answer first.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(answers).receiveResult(write, Activity.RESULT_OK, null);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 && answerId(list, 0) == posted.get("id").getAsInt()));
    }

    @Test
    public void tappingSendTwiceWhileTheAnswerIsSentPostsItOnce() {
        logIn(server, 3);
        SplashActivity.initImageLoader(RuntimeEnvironment.getApplication());
        // An empty Question object is enough for the editor; the question id extra is 4.
        Intent write = new Intent().putExtra("isFromMain", false).putExtra("question_id", 4)
                .putExtra("question", new com.nordania.wnwd.model.Question());
        AddWDAnswerActivity add = Robolectric.buildActivity(AddWDAnswerActivity.class, write).setup().get();
        ((EditText) add.findViewById(R.id.tv_content)).setText("主要负责人对本单位安全生产全面负责");
        // whileLoading keeps the addAnswer request pending, so both taps happen while the first
        // send is still running.
        TestSupport.whileLoading(server, "answer.addAnswer", () -> {
            tap(add.findViewById(R.id.ll_title_right));
            tap(add.findViewById(R.id.ll_title_right));
        });
        assertTrue(TestSupport.waitFor(add::isFinishing));
        // Time is given for a second request to land before the posts are counted.
        TestSupport.settle(300);
        assertEquals(1, server.store.where("answers", "answer", "主要负责人对本单位安全生产全面负责").size());
    }

    @Test
    public void aDraftIsKeptWhenLeavingAndAnEmptyAnswerIsRefused() {
        logIn(server, 3);
        SplashActivity.initImageLoader(RuntimeEnvironment.getApplication());
        Intent write = new Intent().putExtra("isFromMain", false).putExtra("question_id", 5)
                .putExtra("question", new com.nordania.wnwd.model.Question());
        AddWDAnswerActivity add = Robolectric.buildActivity(AddWDAnswerActivity.class, write).setup().get();
        // An empty answer is refused with a toast.
        tap(add.findViewById(R.id.ll_title_right));
        assertEquals("内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.tv_content)).setText("一般要求1小时内上报");
        // The system back key asks whether to keep the draft, and the screen waits for the answer.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(add.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // Confirming keeps the draft, after which the screen closes.
        confirm();
        assertTrue(add.isFinishing());
        // A new editor from the same intent shows the kept text.
        AddWDAnswerActivity again = Robolectric.buildActivity(AddWDAnswerActivity.class, write).setup().get();
        assertEquals("一般要求1小时内上报", ((EditText) again.findViewById(R.id.tv_content)).getText().toString());
        // After a pause, still nothing has been posted for question 5.
        TestSupport.settle(200);
        assertTrue(server.store.where("answers", "questionId", 5).isEmpty());
    }
}
