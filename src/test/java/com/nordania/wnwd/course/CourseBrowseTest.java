/*
 * Tests browsing the course catalogue and the detail screens. They cover the catalogue's tabs,
 * which follow the user's chosen categories, and the category chooser, which demands at least
 * three choices. They also cover how the main course tab hides its retry button, how the sign-up
 * button changes with login, level and purchase, and the course and bundle pages. A fixed screen
 * size and density let views get real sizes, which sign() and cell() wait for. The helpers reach
 * into the views: cell() waits for the grid's layout, page() reads the pager adapter's fragment
 * list by reflection, and collect() walks the view tree.
 */
package com.nordania.wnwd.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.CourseSelectActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.ui.course.PlayVideoActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.mine.CourseSortActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The catalogue, the chosen categories and what the detail screens offer to whom. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CourseBrowseTest {

    /**
     * Shared by all tests; reset in start(), so each test sees only the stub's initial data plus
     * what it stores itself.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Before
    public void start() {
        CourseScreens.reset(server);
        CourseScreens.startApp();
    }

    @Test
    public void theCatalogueHasATabPerChosenCategoryAndOpensACourse() {
        TestSupport.logIn(server, 1);
        CourseSelectActivity shop = Robolectric.buildActivity(CourseSelectActivity.class).setup().get();
        final TabLayout tabs = shop.findViewById(R.id.tab_layout_selected_course);
        // Four tabs are expected: 推荐 first, then one tab per chosen category, with the category
        // under test at index 2.
        TestSupport.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("安全生产管理", tabs.getTabAt(2).getText());

        final android.support.v4.view.ViewPager pager = shop.findViewById(R.id.vp_goods_course);
        // Until a tab's fragment has a view, page() returns null and names() an empty list, so
        // waitFor keeps polling instead of failing. Page 0 lists all five goods, and the selected
        // category page lists only one.
        assertTrue(TestSupport.waitFor(() -> names(page(pager, 0)).contains("注册安全工程师·精讲+教材套餐")));
        assertEquals(5, page(pager, 0).getAdapter().getCount());
        tabs.getTabAt(2).select();
        assertTrue(TestSupport.waitFor(() -> names(page(pager, 2)).size() == 1));
        ListView category = page(pager, 2);
        assertEquals("[安全生产管理核心考点]", names(category).toString());

        // Clicking the first row of the category list must open the course detail page, passing
        // goods id 102 under course_goods_id.
        category.performItemClick(category.getChildAt(0), 0, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(CourseGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("course_goods_id", -1));
    }

    @Test
    public void choosingCategoriesNeedsThreeAndRebuildsTheTabs() {
        TestSupport.logIn(server, 2);
        CourseSelectActivity shop = Robolectric.buildActivity(CourseSelectActivity.class).setup().get();
        final TabLayout tabs = shop.findViewById(R.id.tab_layout_selected_course);
        TestSupport.waitFor(() -> tabs.getTabCount() == 4);
        TestSupport.tap(shop.findViewById(R.id.iv_select_course));
        // The sort screen is started for a result, so the test builds it from the captured intent
        // and later hands its result back to the catalogue by hand.
        Intent request = shadowOf(shop).getNextStartedActivityForResult().intent;
        final CourseSortActivity sort = Robolectric.buildActivity(CourseSortActivity.class, request).setup().get();
        final RecyclerView grid = sort.findViewById(R.id.recyclerView);
        // 注册安全工程师: 11 12 13 14, then 消防设施操作员: 15, then the footer row.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 8));
        // A chosen category looks chosen: 11, 12 and 13 are, 14 is not.
        assertNotEquals(look(cell(grid, 4)), look(cell(grid, 1)));

        // Position 3 is category 13; the tap deselects it, so its cell must then look like
        // unchosen 14 at position 4, leaving only 11 and 12 chosen.
        TestSupport.tap(cell(grid, 3));
        assertTrue(TestSupport.waitFor(() -> look(cell(grid, 4)).equals(look(cell(grid, 3)))));
        // The whole sort screen must show no 更多 text anywhere.
        assertFalse(TestSupport.showsText(sort.getWindow().getDecorView(), "更多"));
        View done = sort.findViewById(R.id.class_right);
        assertTrue("the save control shows 完成", TestSupport.showsText(done, "完成"));
        TestSupport.tap(done);

        // With two chosen, saving is refused with the minimum-three toast, the screen stays open
        // and the user's stored categories remain [11,12,13].
        assertEquals("请选择至少3个科目", ShadowToast.getTextOfLatestToast());
        assertFalse(sort.isFinishing());
        assertEquals("[11,12,13]", kps(2));

        // Position 6 is category 15, under the second heading; choosing it makes three again, so
        // the save goes through as [11,12,15] and raises the change flag.
        TestSupport.tap(cell(grid, 6));
        TestSupport.tap(done);
        assertTrue(TestSupport.waitFor(sort::isFinishing));
        assertEquals("[11,12,15]", kps(2));
        assertTrue(PreferenceHelper.getBoolean("select_course_change", false));

        // Only after the sort result reaches the catalogue does tab 3 take the new category's
        // name.
        shadowOf(shop).receiveResult(request, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        assertTrue(TestSupport.waitFor(() -> "消防设施操作员".equals(String.valueOf(tabs.getTabAt(3).getText()))));
    }

    @Test
    public void theCourseTabAndItsCategoriesOfferNoRetryWhileLoadingOrAfterAGoodLoad() {
        TestSupport.logIn(server, 1);
        // A one-element array lets the lambda below set the activity, since locals captured by a
        // lambda must be effectively final.
        final MainActivity[] main = new MainActivity[1];
        // The checks in the block run while the named request is still loading; after it returns
        // the tabs appear, and the refresh button must stay hidden then too.
        TestSupport.whileLoading(server, "item.getSelectedCourse", () -> {
            main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.tap(main[0].findViewById(R.id.tv_bottom_2));
            assertFalse("no 刷新 while 选课 loads", main[0].findViewById(R.id.btn_refresh).isShown());
        });
        final TabLayout tabs = main[0].findViewById(R.id.tab_layout_selected_course);
        assertTrue(TestSupport.waitFor(() -> tabs.getTabCount() == 4));
        assertFalse(main[0].findViewById(R.id.btn_refresh).isShown());

        final CourseSortActivity[] sort = new CourseSortActivity[1];
        // The same check for the category chooser: no refresh while its request loads, and none
        // once the grid holds more than its single footer row.
        TestSupport.whileLoading(server, "shop.getGoodsCategoryNew", () -> {
            TestSupport.tap(main[0].findViewById(R.id.iv_select_course));
            sort[0] = CourseScreens.open(main[0], CourseSortActivity.class);
            assertFalse("no 刷新 while 选择科目 loads", sort[0].findViewById(R.id.btn_refresh).isShown());
        });
        final RecyclerView grid = sort[0].findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 1));
        assertFalse(sort[0].findViewById(R.id.btn_refresh).isShown());
    }

    @Test
    public void theSignUpButtonFollowsLoginVipLevelAndPurchase() {
        // Steps through the button's states: a guest sees 请先登录 and is sent to log in. User 2 has
        // not paid, sees 去购买 and reaches settlement with goods 101 and type 3. User 3 gets the
        // level-based free text on 101 but must still buy 103.
        CourseGroupDetailActivity guest = CourseScreens.group(101);
        assertEquals("请先登录", sign(guest));
        TestSupport.tap(guest.findViewById(R.id.course_detail_gosign));
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestSupport.logIn(server, 2);
        CourseGroupDetailActivity unpaid = CourseScreens.group(101);
        assertEquals("去购买", sign(unpaid));
        TestSupport.tap(unpaid.findViewById(R.id.course_detail_gosign));
        Intent settle = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(101, ((Goods) settle.getSerializableExtra("course_goods_info")).getId().intValue());
        assertEquals(3, settle.getIntExtra("course_goods_type", 0));

        TestSupport.logIn(server, 3);
        assertTrue(sign(CourseScreens.group(101)).contains("V5级以上用户免费专享"));
        assertEquals("去购买", sign(CourseScreens.group(103)));

        // A purchase row stored for user 2 on 101 turns the button into 去学习, which opens the video
        // player.
        CourseScreens.buy(server, "purchases", 2, 101);
        TestSupport.logIn(server, 2);
        CourseGroupDetailActivity buyer = CourseScreens.group(101);
        assertEquals("去学习", sign(buyer));
        TestSupport.tap(buyer.findViewById(R.id.course_detail_gosign));
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(buyer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCourseShowsItsLessonsIntroAndCommentsPages() {
        TestSupport.logIn(server, 1);
        CourseGroupDetailActivity course = CourseScreens.group(101);
        // The lesson list mixes chapter and section rows: six in all, with a chapter title at row
        // 0 and a section at row 2.
        ListView lessons = course.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lessons.getAdapter().getCount(); i++) {
            rows.add(((com.nordania.wnwd.model.CourseMenu) lessons.getAdapter().getItem(i)).getName());
        }
        assertEquals(6, rows.size());
        assertEquals("第一章 安全生产法律基础", rows.get(0));
        assertEquals("1.2 宪法与安全生产", rows.get(2));

        // Each tab shows the page its label names.
        TestSupport.tap(tab(course, "详情"));
        // pageUrl reads the address the current page's WebView last loaded, so this also shows
        // that the 详情 tap moved the pager.
        assertEquals("https://open.example/course-api/item?id=101", pageUrl(course));
        assertFalse("no retry under a loaded page", TestSupport.showsText(course.getWindow().getDecorView(), "重新加载"));
        TestSupport.tap(tab(course, "评价"));
        assertEquals("https://open.service.example/api/viewMessage?id=101&type=2&userId=1", pageUrl(course));
        TestSupport.tap(tab(course, "目录"));
        // The 目录 tab brings the pager back to page 0, the lesson list.
        assertEquals(0, ((android.support.v4.view.ViewPager) course.findViewById(R.id.course_detail_viewpager)).getCurrentItem());
    }

    @Test
    public void aBundleListsItsPartsAndItsBuyersOwnThem() {
        // User 2 owns bundle 105, so its page lists two parts, reads 已报名 and loads the intro page
        // for 105.
        CourseScreens.buy(server, "purchases", 2, 105);
        TestSupport.logIn(server, 2);
        Intent i = new Intent();
        i.putExtra("course_goods_id", 105);
        CourseComplexActivity bundle = Robolectric.buildActivity(CourseComplexActivity.class, i).setup().get();
        final ListView parts = bundle.findViewById(R.id.listview);
        assertTrue(TestSupport.waitFor(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 2));
        assertEquals("已报名", ((TextView) bundle.findViewById(R.id.course_detail_gosign)).getText().toString());
        assertEquals("https://open.example/wnwd-api/item?id=105", shadowOf((WebView) bundle.findViewById(R.id.webview_course_info)).getLastLoadedUrl());

        // Part 1 is book 104; it opens with buyFlag 1, yet the book page still sells it as
        // settlement type 2, while course 101 from the same bundle reads 去学习.
        parts.performItemClick(parts.getChildAt(1), 1, 0);
        Intent book = shadowOf(bundle).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(104, book.getIntExtra("course_goods_id", -1));
        assertEquals(1, book.getIntExtra("course_group_goods_buyFlag", -1));
        // A book is bought again for each copy: its own page still sells it.
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, book).setup().get();
        assertTrue(TestSupport.waitFor(() -> "去购买".equals(sign(goods))));
        TestSupport.tap(goods.findViewById(R.id.course_detail_gosign));
        Intent settle = shadowOf(goods).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(2, settle.getIntExtra("course_goods_type", 0));
        // The course in the bundle is the buyer's wherever it is opened from.
        assertEquals("去学习", sign(CourseScreens.group(101)));
    }

    @Test
    public void aGuestWhoSharesABundleOrABookInItIsAskedToLogIn() {
        // No login in this test, so both share controls must lead to LoginActivity.
        Intent i = new Intent();
        i.putExtra("course_goods_id", 105);
        CourseComplexActivity bundle = Robolectric.buildActivity(CourseComplexActivity.class, i).setup().get();
        final ListView parts = bundle.findViewById(R.id.listview);
        assertTrue(TestSupport.waitFor(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 2));
        TestSupport.tap(bundle.findViewById(R.id.course_group_share));
        assertEquals(LoginActivity.class.getName(), shadowOf(bundle).getNextStartedActivity().getComponent().getClassName());

        parts.performItemClick(parts.getChildAt(1), 1, 0);
        // The part click's started intent is turned into the book page, which must first show 请先登录
        // before its share is tapped.
        GoodsDetailActivity book = CourseScreens.open(bundle, GoodsDetailActivity.class);
        assertTrue(TestSupport.waitFor(() -> "请先登录".equals(sign(book))));
        TestSupport.tap(book.findViewById(R.id.course_group_share));
        assertEquals(LoginActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the sign-up button says, once it is shown with a size and its text stands out from its colour. */
    private static String sign(Activity a) {
        // Waits until the button is shown with a nonzero size, so it is not read before layout.
        TextView button = a.findViewById(R.id.course_detail_gosign);
        assertTrue(TestSupport.waitFor(() -> button.isShown() && button.getWidth() > 0 && button.getHeight() > 0));
        // The background must be a ColorDrawable, or the cast fails; a text colour equal to it
        // would leave the label invisible.
        assertNotEquals(((ColorDrawable) button.getBackground()).getColor(), button.getCurrentTextColor());
        return button.getText().toString();
    }

    /**
     * Reads the user's courseKps array from the store and drops spaces, so for example 11, 12 and
     * 13 compare as "[11,12,13]".
     */
    private static String kps(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : server.store.first("users", "userId", userId).getAsJsonArray("courseKps")) {
            ids.add(e.getAsInt());
        }
        return ids.toString().replace(" ", "");
    }

    /** The cell of the category grid at the position, once laid out. */
    private static View cell(RecyclerView grid, int position) {
        // Waits until no layout is pending and a holder is bound at the position; a position
        // outside the adapter never binds, so the wait fails the assertion.
        assertTrue(TestSupport.waitFor(() -> !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(position) != null));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text and background colours a category cell shows. */
    private static List<Integer> look(View cell) {
        TextView name = cell.findViewById(R.id.tv_course_sort);
        // getCurrent() picks the drawable for the cell's present state, so chosen and unchosen
        // cells differ even when both use the same state-list background.
        return Arrays.asList(name.getCurrentTextColor(), ((ColorDrawable) name.getBackground().getCurrent()).getColor());
    }

    /** The tab of the course page with the label. */
    private static View tab(CourseGroupDetailActivity a, String label) {
        // Gathers every RadioButton under the group, at any depth; the first whose text equals the
        // label wins, and no match raises an AssertionError.
        List<android.widget.RadioButton> tabs = new ArrayList<>();
        collect(a.findViewById(R.id.course_detail_radioGroup), android.widget.RadioButton.class, tabs);
        for (android.widget.RadioButton t : tabs) {
            if (label.equals(t.getText().toString())) {
                return t;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** The address the web page of the tab the course page shows was given. */
    private static String pageUrl(CourseGroupDetailActivity a) {
        android.support.v4.view.ViewPager pages = a.findViewById(R.id.course_detail_viewpager);
        // Takes the fragment of the pager's current page from the adapter and reads the last URL
        // its reply WebView was told to load.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        return shadowOf((WebView) page.getView().findViewById(R.id.course_reply_webview)).getLastLoadedUrl();
    }

    /** The goods list of one catalogue tab. */
    private static ListView page(android.support.v4.view.ViewPager pager, int index) {
        try {
            // Reads the adapter's private fragments list by reflection; the entries are framework
            // Fragments, not support ones.
            java.lang.reflect.Field f = pager.getAdapter().getClass().getDeclaredField("fragments");
            f.setAccessible(true);
            android.app.Fragment tab = (android.app.Fragment) ((List<?>) f.get(pager.getAdapter())).get(index);
            // Returns null while the fragment has no view yet, so callers can wait on it; a
            // missing field is rethrown as IllegalStateException.
            return tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.list_view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // A null list or adapter gives an empty list, so waitFor callers keep polling instead of
        // throwing.
        if (list != null && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.add(((Goods) list.getAdapter().getItem(i)).getItemName());
            }
        }
        return out;
    }

    /**
     * Depth-first, adding a matching view before its children, so the result follows the tree in
     * layout order.
     */
    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }
}
