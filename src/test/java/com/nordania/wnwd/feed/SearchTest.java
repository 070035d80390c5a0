/*
 * Tests SearchActivity against the stub server: trending keyword tags, keyword search by the
 * search key or by pull-to-refresh, a failing search, and the keyword history kept on the device.
 * SearchActivity reads the user from the "user_id" extra. Tests either take the intent the home
 * screen started or build one with that extra. Results, tags and toasts arrive asynchronously and
 * are waited for. The history is checked across two activity instances: one writes it and the next
 * reads it.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.feed.FeedTestSupport.confirm;
import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.TestSupport.tap;
import static com.nordania.wnwd.feed.FeedTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.home.SearchActivity;
import com.nordania.wnwd.util.ObjectPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** Searching questions: trending keywords, the search itself, and the local history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    static String tag(ViewGroup tags, int i) {
        // Text of the i-th tag in a tag panel, read from its tv_content view.
        return ((TextView) tags.getChildAt(i).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void searchByKeywordWithTrendingWordsAndHistory() {
        logIn(server, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tv_search));
        Intent open = nextStarted(main);
        assertEquals(2, open.getIntExtra("user_id", 0));

        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, open).setup();
        final SearchActivity search = c.get();
        final ViewGroup trend = search.findViewById(R.id.fl_keyword);
        // Three trending keywords come from the server, and the history panel is hidden at this
        // point.
        assertTrue(TestSupport.waitFor(() -> trend.getChildCount() == 3));
        assertEquals("安全生产法", tag(trend, 0));
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());

        EditText box = search.findViewById(R.id.et_search);
        box.setText("安全");
        // Sending the search action from the box runs the search, and the store then records the
        // keyword in searchKeywords.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = search.findViewById(R.id.list_view);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
        // Expected ids, newest first, of the four questions that match the keyword.
        int[] newestFirst = {3, 1, 5, 4};
        for (int i = 0; i < 4; i++) {
            assertEquals(newestFirst[i], (int) ((Question) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(1, server.store.where("searchKeywords", "keyword", "安全").size());
        assertFalse("the tag panels give way to the results", trend.isShown() || search.findViewById(R.id.fl_history).isShown());

        // Leaving keeps the history; the next visit shows it, and it can be cleared.
        c.pause().stop().destroy();
        // The first instance goes through pause, stop and destroy before a second is built with
        // the same intent. The history must therefore be kept outside the activity.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ViewGroup history = again.findViewById(R.id.fl_history);
        assertEquals(1, history.getChildCount());
        assertEquals("安全", tag(history, 0));
        tap(again.findViewById(R.id.iv_history_delete));
        // Clearing asks for confirmation. After confirm, the panel is hidden and the
        // "history_keywords" preference reads null.
        confirm();
        assertFalse("the history tags leave the screen", history.isShown());
        assertNull(ObjectPrefs.getObject(again, "history_keywords"));
        tap(again.findViewById(R.id.class_back_layout));
        assertTrue(again.isFinishing());
    }

    @Test
    public void anEmptySearchIsRefused() {
        logIn(server, 2);
        // Built directly with the user extra, not through the home screen.
        Intent open = new Intent().putExtra("user_id", 2);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty box ends in the toast asking for input.
        assertTrue(TestSupport.waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void pullingTheListDownBeforeTheSearchKeySearchesTheTypedWord() {
        logIn(server, 2);
        Intent open = new Intent().putExtra("user_id", 2);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("安全");
        ((BGARefreshLayout) search.findViewById(R.id.refresh_layout)).beginRefreshing();
        final ListView list = search.findViewById(R.id.list_view);
        // Pulling to refresh before pressing the search key searches the typed word and gives the
        // same four rows as the search key.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
    }

    @Test
    public void aFailedSearchEndsTheRefresh() {
        logIn(server, 2);
        // The real handler is kept so the finally block can put it back, since every test in the
        // class shares the server.
        StubServer.Handler real = server.handler("question.searchQuestionByQuestionText");
        server.on("question.searchQuestionByQuestionText", req -> {
            // Every search call now fails with code "1" and a message the activity shows as a
            // toast.
            throw new StubServer.ApiError("1", "搜索失败");
        });
        try {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("user_id", 2)).setup().get();
            EditText box = search.findViewById(R.id.et_search);
            box.setText("安全");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            final BGARefreshLayout refresh = search.findViewById(R.id.refresh_layout);
            assertTrue(TestSupport.waitFor(() -> "搜索失败".equals(ShadowToast.getTextOfLatestToast())));
            // After the error, the refresh layout must go back to IDLE and not stay refreshing.
            assertTrue(TestSupport.waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE));
        } finally {
            server.on("question.searchQuestionByQuestionText", real);
        }
    }
}
