/*
 * Robolectric tests that drive the ask screen against a stub server started once for the class,
 * then read back what the server stored. The first test opens the channel dialog from the label
 * list, picks two channels, attaches one picture through a simulated picker result, and sends the
 * text. It then checks the stored question's channels, user, view style and picture, and that the
 * screen moves on to MyQuestionActivity. The second taps send with no text and checks for a toast
 * and an unchanged question table.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.feed.FeedTestSupport.cell;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static com.nordania.wnwd.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.home.WendaActivity;
import com.nordania.wnwd.ui.subject.ChooseSubjectDialog;
import com.nordania.wnwd.ui.user.mine.MyQuestionActivity;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Asking a question with channels chosen in the dialog and a picture. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

    /**
     * Shared by both tests, so rows stored by one test stay in the store for the other; the second
     * test therefore compares table sizes before and after rather than fixed counts.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Test
    public void askWithTwoChannelsAndAPicture() throws Exception {
        logIn(server, 2);
        // Set up by hand because the ask screen is built directly here, without passing through
        // SplashActivity.
        SplashActivity.initImageLoader(RuntimeEnvironment.getApplication());
        WendaActivity ask = Robolectric.buildActivity(WendaActivity.class).setup().get();
        RecyclerView labels = ask.findViewById(R.id.recyclerView);
        // Before any channel is chosen the label list holds one cell, the one whose tap opens the
        // dialog; after two picks it holds three.
        assertEquals(1, labels.getAdapter().getItemCount());
        tap(cell(labels, 0));
        ChooseSubjectDialog dialog = (ChooseSubjectDialog) ShadowDialog.getLatestDialog();
        final RecyclerView choices = dialog.findViewById(R.id.recyclerView);
        // The dialog's choices arrive from the stub server asynchronously, so the count is polled
        // until all eight cells, a group and seven channels, are there.
        assertTrue(TestSupport.waitFor(() -> choices.getAdapter().getItemCount() == 8));
        // Positions 4 and 5 become channel ids 78 and 79, as the stored subjectIds check further
        // down shows.
        tap(cell(choices, 4));
        tap(cell(choices, 5));
        tap(dialog.findViewById(R.id.tv_title_right));
        assertEquals(3, labels.getAdapter().getItemCount());

        // Granted first so that tapping the picker cell goes on to start the picker activity,
        // whose intent the next lines read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = ask.findViewById(R.id.rv_image);
        tap(cell(pictures, 0).findViewById(R.id.iv_picker));
        Intent pick = shadowOf(ask).getNextStartedActivity();
        // The picker's result is simulated: the selection is placed in the ImagePicker singleton,
        // then an empty RESULT_OK intent is delivered, so the screen has to take the picture from
        // the singleton rather than from the intent.
        ImagePicker.getInstance().setSelectedImages(Collections.singletonList(
                new ImageItem(AnswersTest.picture("hydrant.jpg").getPath(), "hydrant.jpg", 1)));
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent());

        ((EditText) ask.findViewById(R.id.tv_content)).setText("消防栓多久检查一次？");
        tap(ask.findViewById(R.id.ll_title_right));
        // Sending is asynchronous, so the store is polled until a question with this exact text
        // appears.
        assertTrue(TestSupport.waitFor(() -> !server.store.where("questions", "question", "消防栓多久检查一次？").isEmpty()));
        JsonObject q = server.store.where("questions", "question", "消防栓多久检查一次？").get(0);
        assertEquals("[78,79]", q.getAsJsonArray("subjectIds").toString());
        assertEquals(2, q.get("userId").getAsInt());
        assertEquals(2, q.get("viewStyle").getAsInt());
        // Only the file name at the end is checked, leaving open whatever path the upload puts in
        // front of it.
        assertTrue(q.get("icon1").getAsString().endsWith("hydrant.jpg"));
        // Peeking first waits for the start without consuming it; nextStarted then takes the
        // intent and checks its target.
        assertTrue(TestSupport.waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null));
        assertEquals(MyQuestionActivity.class.getName(), nextStarted(ask).getComponent().getClassName());
    }

    @Test
    public void aQuestionWithoutTextIsNotSent() {
        logIn(server, 3);
        WendaActivity ask = Robolectric.buildActivity(WendaActivity.class).setup().get();
        int before = server.store.table("questions").size();
        tap(ask.findViewById(R.id.ll_title_right));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // The empty-text check stops the send before any request, and the short settle gives a
        // stray request time to land before the table is counted again.
        TestSupport.settle(200);
        assertEquals(before, server.store.table("questions").size());
    }
}
