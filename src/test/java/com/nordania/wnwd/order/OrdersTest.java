/*
 * Drives the order list and order detail screens under Robolectric against a stub server. Each
 * test makes a fresh user and its orders through OrderTestSupport, logs that user in, builds the
 * list or detail activity and taps through it as a user would. Each action is checked both on
 * screen and in the server's store. Loaded data is always checked through TestSupport.waitFor,
 * which polls until the screen catches up. One server is started for the whole class and shared,
 * so each test makes its own user and its orders never show in another test's lists.
 */
package com.nordania.wnwd.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.shop.PayFromMyCourseActivity;
import com.nordania.wnwd.ui.user.mine.MyCourseListActivity;
import com.nordania.wnwd.ui.user.mine.MyOrderDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders (MyCourseListActivity with its OrderListFragment tabs) and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Set once in startServer before any test runs; shared by every test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** The list of the tab chosen; waits until it holds the given number of orders. */
    private static ListView shownList(MyCourseListActivity a, int count) {
        // Polls until the current tab's list exists, has an adapter and holds exactly count rows;
        // a list that never reaches that count fails the assertion instead of being returned half
        // loaded.
        assertTrue(TestSupport.waitFor(() -> {
            ListView lv = list(a);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == count;
        }));
        return list(a);
    }

    private static ListView list(MyCourseListActivity a) {
        ViewPager pager = a.findViewById(R.id.vpOrder);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages attached as well, so the page shown is the one
            // whose left edge sits at currentItem times the pager width; with a width of 480 and
            // tab 2 selected, that is the child at left 960. Until layout places a page there the
            // result is null, which shownList tolerates by polling.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return page.findViewById(R.id.list_view);
            }
        }
        return null;
    }

    /**
     * Opens the detail screen the way the list hands it an order: the OrderMessage serialized
     * under "order" inside a bundle put in as the "bundle" extra, with order_from set to 0.
     */
    private static MyOrderDetailActivity detail(JsonObject order) {
        Bundle inner = new Bundle();
        inner.putSerializable("order", OrderTestSupport.order(order));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class);
        i.putExtra("bundle", inner);
        i.putExtra("order_from", 0);
        return Robolectric.buildActivity(MyOrderDetailActivity.class, i).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listByStatusAndOpenAnOrder() {
        // Twenty starting points; the four orders below are in statuses 0, 1, 2 and 4, and the
        // first tab lists all four.
        int user = OrderTestSupport.newUser(server, 20);
        TestSupport.logIn(server, user);
        OrderTestSupport.order(server, user, 101, 0, 298.0, 100);
        OrderTestSupport.order(server, user, 104, 1, 98.0, 0);
        JsonObject shipped = OrderTestSupport.order(server, user, 104, 2, 98.0, 0);
        OrderTestSupport.order(server, user, 102, 4, 0.0, 0);
        MyCourseListActivity a = Robolectric.buildActivity(MyCourseListActivity.class).setup().get();
        shownList(a, 4);

        // The fourth tab narrows the list to the single order in status 2, the one kept as
        // shipped.
        TestSupport.tap(((LinearLayout) a.findViewById(R.id.linearLayout)).getChildAt(3));
        ListView lv = shownList(a, 1);
        assertEquals("待收货", text(TestSupport.row(lv, 0), R.id.tv_order_status));
        assertEquals("订单号：" + shipped.get("id").getAsString(), text(TestSupport.row(lv, 0), R.id.orderId));

        lv.performItemClick(TestSupport.row(lv, 0), 0, 0);
        // The list opens the detail with startActivityForResult, so the intent comes from the
        // for-result queue and the detail is then built from it by hand.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        MyOrderDetailActivity d = Robolectric.buildActivity(MyOrderDetailActivity.class, open).setup().get();
        assertEquals("订单号：" + shipped.get("id").getAsString(), text(d.getWindow().getDecorView(), R.id.orderId));
        assertEquals("确认收货", text(d.getWindow().getDecorView(), R.id.btnGet));
    }

    /** Cancelling an unpaid order removes it and gives its points back. */
    @Test
    public void cancelAnUnpaidOrder() {
        int user = OrderTestSupport.newUser(server, 20);
        TestSupport.logIn(server, user);
        JsonObject order = OrderTestSupport.order(server, user, 101, 0, 298.0, 100);
        // Read after the order is made; the order helper only inserts the record and charges no
        // points, so this is still the 20 the new user got.
        int before = OrderTestSupport.points(server, user);
        MyOrderDetailActivity d = detail(order);
        assertEquals("取消订单", text(d.getWindow().getDecorView(), R.id.btnStatus));
        TestSupport.tap(d.findViewById(R.id.btnStatus));
        // Cancelling asks for confirmation first; the positive button confirms.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestSupport.waitFor(d::isFinishing));
        // The result intent is how the list learns that an order was cancelled.
        assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("is_cancel_order", false));
        assertNull(server.store.first("orders", "id", order.get("id").getAsString()));
        // The order's 100 points come back: 20 before, 120 after.
        assertEquals(before + 100, OrderTestSupport.points(server, user));
    }

    /** "确认收货" on a shipped order in the list completes it. */
    @Test
    public void confirmReceiptFromTheList() {
        int user = OrderTestSupport.newUser(server, 20);
        TestSupport.logIn(server, user);
        JsonObject order = OrderTestSupport.order(server, user, 104, 2, 98.0, 0);
        MyCourseListActivity a = Robolectric.buildActivity(MyCourseListActivity.class).setup().get();
        ListView lv = shownList(a, 1);
        TestSupport.tap(TestSupport.row(lv, 0).findViewById(R.id.btnGet));
        // Receipt is confirmed through the server, so the test polls the record insert returned
        // until its status moves from 2 to 4.
        assertTrue(TestSupport.waitFor(() -> order.get("status").getAsInt() == 4));
    }

    /** The shop lowered the price of an unpaid order: refreshing the detail shows it. */
    @Test
    public void refreshThePrice() {
        int user = OrderTestSupport.newUser(server, 20);
        TestSupport.logIn(server, user);
        JsonObject order = OrderTestSupport.order(server, user, 101, 0, 298.0, 100);
        MyOrderDetailActivity d = detail(order);
        assertEquals("￥298.0", text(d.getWindow().getDecorView(), R.id.tvPriceInfo));
        // Lowers the price in the order record after the screen has loaded, so only a refresh can
        // bring 199.0 onto the screen.
        order.addProperty("price", 199.0);
        TestSupport.tap(d.findViewById(R.id.order_refresh));
        assertTrue(TestSupport.waitFor(() -> text(d.getWindow().getDecorView(), R.id.tvPriceInfo).equals("￥199.0")));
        assertEquals("刷新订单成功", ShadowToast.getTextOfLatestToast());
    }

    /** "去支付" in the list opens payment again; Alipay answers unpaid and the order stays so. */
    @Test
    public void payAnUnpaidOrderAgain() {
        int user = OrderTestSupport.newUser(server, 20);
        TestSupport.logIn(server, user);
        // Price 199.0 with no points, left in status 0, so its row's btnGet reads "去支付".
        JsonObject order = OrderTestSupport.order(server, user, 101, 0, 199.0, 0);
        MyCourseListActivity a = Robolectric.buildActivity(MyCourseListActivity.class).setup().get();
        ListView lv = shownList(a, 1);
        View pay = TestSupport.row(lv, 0).findViewById(R.id.btnGet);
        assertEquals("去支付", ((TextView) pay).getText().toString());
        TestSupport.tap(pay);
        // Paying again uses a plain startActivity, unlike opening the detail, so the ordinary
        // started-activity queue is watched.
        assertTrue(TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(PayFromMyCourseActivity.class.getName(), again.getComponent().getClassName());

        PayFromMyCourseActivity p = Robolectric.buildActivity(PayFromMyCourseActivity.class, again).setup().get();
        // pay2 chooses the payment way, then pay submits it.
        TestSupport.tap(p.findViewById(R.id.pay2));
        TestSupport.tap(p.findViewById(R.id.pay));
        assertTrue(TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // The failed payment leaves the order in status 0.
        assertEquals(0, order.get("status").getAsInt());
    }
}
