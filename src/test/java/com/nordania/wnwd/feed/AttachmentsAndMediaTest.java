/*
 * Robolectric tests that follow taps from a question's detail page to the screens it opens,
 * checking each started intent and then building the target activity from it. An answer's
 * attachment goes to FileItemActivity, which for a PDF hands off an ACTION_VIEW intent and
 * finishes; the answer's pictures open NetImagePreviewActivity with a position counter. A page
 * file loads in FileItemActivity's WebView, and a link followed inside it opens TeacherActivity on
 * that URL. A video question opens VideoQuestionActivity, whose centre play control starts
 * MediaPlayerActivity with the video URL and title.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static com.nordania.wnwd.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.item.FileItemActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.ui.teacher.TeacherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An answer's attachment and pictures, a page linked from a file, and a question's video. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsAndMediaTest {

    /**
     * Started once for the class; the first and third tests log in as users 2 and 3, while the
     * page-file test builds its intent by hand and logs no one in.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Test
    public void openAnAttachmentAndTheAnswerPictures() {
        logIn(server, 2);
        // The intent comes from QuestionDetailTest's helper, the same one the video test calls
        // with an index.
        WDQuestionActivity q = Robolectric.buildActivity(WDQuestionActivity.class, QuestionDetailTest.openFromFeed()).setup().get();
        final ListView files = q.findViewById(R.id.lv_answer_file);
        // The attachment list fills only after the answer loads from the stub server, so it is
        // polled until it holds its one file.
        assertTrue(TestSupport.waitFor(() -> files.getAdapter().getCount() == 1));
        // performItemClick needs a row view; getView with a null convert view has the adapter
        // build one.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Intent file = nextStarted(q);
        assertEquals(FileItemActivity.class.getName(), file.getComponent().getClassName());
        // A PDF goes to an app that can show it.
        FileItemActivity pdf = Robolectric.buildActivity(FileItemActivity.class, file).setup().get();
        Intent view = nextStarted(pdf);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.example.org/answer/1/conditions.pdf", view.getDataString());
        // The file screen finishes itself once it has handed the PDF to another app, leaving
        // nothing of its own on screen.
        assertTrue(pdf.isFinishing());

        // The two pictures open full screen, with a counter.
        ViewGroup pictures = q.findViewById(R.id.fl_answer_image);
        // Child 1 is the second of the two pictures, which is why the preview opens on 2/2.
        tap(pictures.getChildAt(1).findViewById(R.id.iv_picker));
        Intent gallery = nextStarted(q);
        assertEquals(NetImagePreviewActivity.class.getName(), gallery.getComponent().getClassName());
        // key_pic_url carries every picture's URL, not only the tapped one, so the preview can
        // page between both.
        assertEquals(2, gallery.getStringArrayListExtra("key_pic_url").size());
        NetImagePreviewActivity preview = Robolectric.buildActivity(NetImagePreviewActivity.class, gallery).setup().get();
        TextView counter = preview.findViewById(R.id.tv_title_count);
        assertEquals("2/2", counter.getText().toString());
        ((ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());
    }

    @Test
    public void aPageFileShowsInTheAppAndItsLinksOpenTheTeacherPage() {
        // No login is needed: the intent carries only file_url, and an .html URL is loaded in the
        // WebView instead of being handed off as the PDF was.
        Intent page = new Intent().putExtra("file_url", "https://files.example.org/data/outline.html");
        FileItemActivity file = Robolectric.buildActivity(FileItemActivity.class, page).setup().get();
        WebView web = file.findViewById(R.id.answer_file_webview);
        assertEquals("https://files.example.org/data/outline.html", shadowOf(web).getLastLoadedUrl());
        // The WebViewClient is called directly with a link, as a tap inside the page would call
        // it; the screen sends that URL on to TeacherActivity, which loads it unchanged.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://share.example/teacher/7");
        Intent teacher = nextStarted(file);
        assertEquals(TeacherActivity.class.getName(), teacher.getComponent().getClassName());
        TeacherActivity t = Robolectric.buildActivity(TeacherActivity.class, teacher).setup().get();
        assertEquals("https://share.example/teacher/7", shadowOf((WebView) t.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void playAQuestionsVideo() {
        logIn(server, 3);
        // Feed position 1 is a video question, so the helper's intent already targets
        // VideoQuestionActivity rather than the plain detail page.
        Intent open = QuestionDetailTest.openFromFeed(1);
        assertEquals(VideoQuestionActivity.class.getName(), open.getComponent().getClassName());
        VideoQuestionActivity q = Robolectric.buildActivity(VideoQuestionActivity.class, open).setup().get();
        // Polling on the author name waits until the question detail has loaded before the play
        // control is tapped.
        assertTrue(TestSupport.waitFor(() -> "李明".equals(((TextView) q.findViewById(R.id.main_author)).getText().toString())));
        tap(q.findViewById(R.id.iv_video_center));
        Intent play = nextStarted(q);
        assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://video.example.org/drill.mp4", play.getStringExtra("video_url"));
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, play).setup().get();
        // The keep-screen-on flag is set some time after the player is created, so it is polled;
        // the title then shows the question's text.
        assertTrue(TestSupport.waitFor(() ->
                (player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        assertEquals("安全生产月活动如何组织应急演练？", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
    }
}
