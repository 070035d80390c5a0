/*
 * Checks the update flow: the version check made at start-up and from settings, the update dialog
 * shown only when the store holds a newer version, and the download that confirming it starts.
 * Robolectric's DownloadManager shadow stands in for the system service, and the test sets the
 * request's status and sends the completion broadcasts itself. The progress dialog must stay open
 * until a completion broadcast arrives for the app's own download ID.
 */
package com.nordania.wnwd.mine;

import static com.nordania.wnwd.mine.Mine.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.user.system.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The update check: the server offers its newest version when it is newer than the installed build, and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Returns the latest dialog only when it is showing and contains the update text view. Any
     * other dialog, such as the progress dialog, counts as no update dialog.
     */
    static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.update_content) != null ? d : null;
    }

    @Test
    public void theInstalledVersionIsNotOfferedAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the check to reach the server, then settles so that a dialog has time to
        // appear before its absence is asserted.
        assertTrue(TestSupport.waitFor(() -> server.calls().contains("sys.checkVersion")));
        TestSupport.settle(300);
        assertEquals(null, updateDialog());
        // Checked by hand in the settings, the server says the installed build is the newest.
        TestSupport.logIn(server, 2);
        // Tapping the version row checks for updates by hand and gives the up-to-date toast
        // instead of the dialog.
        click(Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.rl_version));
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast("已是最新版本")));
        assertEquals(null, updateDialog());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedUntilTheDownloadEnds() {
        // This version record, with build 27 and platform "1", is what the server offers as newer
        // than the installed build.
        JsonObject v = new JsonObject();
        v.addProperty("id", 2);
        v.addProperty("name", "蓝星问答");
        v.addProperty("version", "2.2.0.20210801");
        v.addProperty("build", 27);
        v.addProperty("url", "https://download.example.org/wnwd-27.apk");
        v.addProperty("content", "新增课程离线下载");
        v.addProperty("platform", "1");
        server.store.insert("versions", null, v);

        // A device numbers downloads from 1 (the shadow from 0, which the app takes for none).
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The throwaway download is removed again, so the query below finds only the download the
        // app starts.
        dm.remove(dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("https://download.example.org/other"))));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> updateDialog() != null));
        Dialog offer = updateDialog();
        assertEquals("新增课程离线下载", ((TextView) offer.findViewById(R.id.update_content)).getText().toString());
        click(offer.findViewById(R.id.update_id_ok));

        ShadowDownloadManager shadow = shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
        // The first row of an unfiltered query is the app's download, and its ID is used to look
        // up the request and to address the broadcasts below.
        Cursor c = dm.query(new DownloadManager.Query());
        c.moveToFirst();
        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        c.close();
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals("https://download.example.org/wnwd-27.apk", shadowOf(request).getUri().toString());
        // The destination path is expected to hold the offered version name, followed by an
        // underscore.
        assertTrue(shadowOf(request).getDestination().getPath().contains("/Download/wnwd/apk/wnwd_2.2.0.20210801_"));
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // A running status alone does not close the dialog; only the completion broadcast checked
        // below does.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        TestSupport.settle(300);
        assertTrue(progress.isShowing());

        // Another download ending leaves the dialog open.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        TestSupport.settle(300);
        assertTrue(progress.isShowing());

        // Done: the dialog closes.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Closing happens asynchronously after the broadcast, hence the wait.
        assertTrue(TestSupport.waitFor(() -> !progress.isShowing()));
    }
}
