/*
 * Robolectric tests of a channel's page and of the channel chooser, run against a stub server
 * whose users table records each user's followed channels in order. The chooser shows every
 * channel in one grid and the followed ones in another. Tests tap cells to add or remove, drag
 * through the adapter's DragCallback.onItemMoved one place at a time, confirm with the title's
 * right control, then read the stored subjectIds through channels. A removal that would leave
 * fewer than three channels is refused with a toast, and nothing stored changes.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.TestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.adapter.DragCallback;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.subject.ChooseSubjectActivity;
import com.nordania.wnwd.ui.subject.SubjectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A channel's own page, and choosing and ordering the channels to follow. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Taps the grid cell at a position; calls with a view use TestSupport.tap by its full name, as
     * this class has no static import of it.
     */
    static void tap(RecyclerView grid, int position) {
        TestSupport.tap(FeedTestSupport.cell(grid, position));
    }

    /**
     * Returns the user's stored subjectIds as JSON text, such as [75,76,77], keeping the order so
     * that drags can be checked.
     */
    static String channels(int userId) {
        JsonArray ids = server.store.first("users", "userId", userId).getAsJsonArray("subjectIds");
        return ids.toString();
    }

    @Test
    public void channelPageListsItsQuestions() {
        logIn(server, 2);
        Subject law = new Subject();
        law.setId(76);
        law.setName("法律法规");
        // Both the id and a Subject go in the intent; the title shown comes from the Subject's
        // name.
        Intent open = new Intent().putExtra("subject_id", 76).putExtra("subject_detail", law);
        SubjectActivity page = Robolectric.buildActivity(SubjectActivity.class, open).setup().get();
        assertEquals("法律法规", ((TextView) page.findViewById(R.id.class_title)).getText().toString());
        final ListView list = page.findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3));
        // The list runs from id 6 at the top to id 4 at the bottom.
        assertEquals(6, (int) ((Question) list.getAdapter().getItem(0)).getId());
        assertEquals(4, (int) ((Question) list.getAdapter().getItem(2)).getId());
        TestSupport.tap(page.findViewById(R.id.class_back_layout));
        assertTrue(page.isFinishing());
    }

    @Test
    public void chooseMoreChannelsAndPutOneFirst() {
        logIn(server, 2);
        ChooseSubjectActivity choose = Robolectric.buildActivity(ChooseSubjectActivity.class).setup().get();
        final RecyclerView all = choose.findViewById(R.id.recyclerView);
        final RecyclerView mine = choose.findViewById(R.id.my_recyclerView);
        // The group 安全生产 and its seven channels; 李明 follows 75, 76 and 77.
        assertTrue(TestSupport.waitFor(() -> all.getAdapter().getItemCount() == 8 && mine.getAdapter().getItemCount() == 3));
        // In the full grid position 0 is the group and 1 to 7 are its channels, so positions 4 and
        // 5 add 78 and 79, making five followed.
        tap(all, 4);
        tap(all, 5);
        assertEquals(5, mine.getAdapter().getItemCount());
        // Drag 电气安全 (79) from the end to the front, one place at a time.
        DragCallback drag = (DragCallback) mine.getAdapter();
        // Each call moves the item one place forward, so the fifth item goes from index 4 to 0 in
        // four steps: [75,76,77,78,79] becomes [79,75,76,77,78].
        for (int i = 4; i > 0; i--) {
            drag.onItemMoved(null, i, i - 1);
        }
        TestSupport.tap(choose.findViewById(R.id.tv_title_right));
        assertTrue(TestSupport.waitFor(choose::isFinishing));
        assertEquals("[79,75,76,77,78]", channels(2));
        // The chooser hands result code 1 back to whatever opened it.
        assertEquals(1, shadowOf(choose).getResultCode());
    }

    @Test
    public void aChannelDraggedToTheFrontIsTheOneATapTakesOff() {
        logIn(server, 1);
        ChooseSubjectActivity choose = Robolectric.buildActivity(ChooseSubjectActivity.class).setup().get();
        final RecyclerView all = choose.findViewById(R.id.recyclerView);
        final RecyclerView mine = choose.findViewById(R.id.my_recyclerView);
        assertTrue(TestSupport.waitFor(() -> all.getAdapter().getItemCount() == 8 && mine.getAdapter().getItemCount() == 3));
        // User 1 follows three channels; position 6 adds 80 as the fourth, at index 3.
        tap(all, 6);
        // Drag 职业健康 (80) from the end to the front, then tap it off again.
        DragCallback drag = (DragCallback) mine.getAdapter();
        for (int i = 3; i > 0; i--) {
            drag.onItemMoved(null, i, i - 1);
        }
        // After the drag, index 0 holds 80, so this tap must remove 80 and not 75, which started
        // there; the stored list goes back to the original three.
        tap(mine, 0);
        TestSupport.tap(choose.findViewById(R.id.tv_title_right));
        assertTrue(TestSupport.waitFor(choose::isFinishing));
        assertEquals("[75,76,77]", channels(1));
    }

    @Test
    public void fewerThanThreeChannelsAreRefused() {
        logIn(server, 3);
        ChooseSubjectActivity choose = Robolectric.buildActivity(ChooseSubjectActivity.class).setup().get();
        final RecyclerView mine = choose.findViewById(R.id.my_recyclerView);
        assertTrue(TestSupport.waitFor(() -> mine.getAdapter().getItemCount() == 3));
        // User 3 follows exactly three, so removing any of them is refused and subjectIds stays
        // [75,78,79].
        tap(mine, 0);
        assertEquals("请至少选择3个频道", ShadowToast.getTextOfLatestToast());
        assertEquals(3, mine.getAdapter().getItemCount());
        assertEquals("[75,78,79]", channels(3));
    }
}
