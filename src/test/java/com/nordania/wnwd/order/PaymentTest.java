/*
 * Opens the two payment screens with the extras their callers pass and checks that no payment
 * attempt turns an order into a paid one. Each test logs in a different seeded user, makes an
 * order for goods 101, taps the payment controls and waits for the toast that ends the attempt.
 * Afterwards the order's status must still be 0 and the store must hold no purchase for that user.
 * One test also counts the payment requests the server recorded for the order.
 */
package com.nordania.wnwd.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.shop.PayActivity;
import com.nordania.wnwd.ui.shop.PayFromMyCourseActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying an order: billing can't be had here, so Alipay answers as a user who cancelled and
 * WeChat is not installed. The order stays unpaid and nothing counts as bought.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Set once in startServer before any test runs; shared by every test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** The extras OrderListFragment passes when an unpaid order is paid again. */
    private static Intent payFromList(JsonObject order, float shownPrice) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayFromMyCourseActivity.class);
        i.putExtra("id", order.get("id").getAsString());
        i.putExtra("price", shownPrice);
        i.putExtra("name", order.get("orderName").getAsString());
        i.putExtra("point", order.get("points").getAsString());
        i.putExtra("course_goods_type", 3);
        Bundle b = new Bundle();
        b.putSerializable("ordermessage", OrderTestSupport.order(order));
        b.putSerializable("goods_info_order_list", OrderTestSupport.goods(server, 101));
        i.putExtras(b);
        return i;
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        // Seeded user 2; the last check needs this user to have no purchases at all.
        TestSupport.logIn(server, 2);
        JsonObject order = OrderTestSupport.order(server, 2, 101, 0, 298.0, 100);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        i.putExtra("id", order.get("id").getAsString());
        i.putExtra("price", 298.0f);
        i.putExtra("name", order.get("orderName").getAsString());
        i.putExtra("point", "100");
        i.putExtra("course_goods_type", 3);
        Bundle b = new Bundle();
        // PayActivity reads other keys than PayFromMyCourseActivity: orderMessage and
        // goods_info_settlement here, against ordermessage and goods_info_order_list in
        // payFromList.
        b.putSerializable("orderMessage", OrderTestSupport.order(order));
        b.putSerializable("goods_info_settlement", OrderTestSupport.goods(server, 101));
        i.putExtras(b);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, i).setup().get();
        // The screen shows the price extra, 298.0f, not a price fetched for the order.
        assertEquals("￥298.0", ((TextView) pay.findViewById(R.id.order_price)).getText().toString());

        TestSupport.tap(pay.findViewById(R.id.pay_ali));
        assertTrue(TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        TestSupport.tap(pay.findViewById(R.id.wechat_pay));
        assertTrue(TestSupport.waitFor(() -> "您目前安装的微信版本不支持支付".equals(ShadowToast.getTextOfLatestToast())));

        // Neither payment way leads on to another screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, order.get("status").getAsInt());
        // Two requests in all, one per tap; the one at index 1 is still waiting for the buyer to
        // pay.
        List<JsonObject> payments = server.store.where("payRequests", "orderId", order.get("id").getAsString());
        assertEquals(2, payments.size());
        assertEquals("WAIT_BUYER_PAY", payments.get(1).get("state").getAsString());
        assertTrue(server.store.where("purchases", "userId", 2).isEmpty());
    }

    /** A screen that believes the order is free can't get a priced order confirmed as paid. */
    @Test
    public void pricedOrderIsNotConfirmedAsFree() {
        TestSupport.logIn(server, 3);
        JsonObject order = OrderTestSupport.order(server, 3, 101, 0, 298.0, 100);
        // The screen is told the price is 0 while the stored order costs 298.0.
        PayFromMyCourseActivity pay = Robolectric.buildActivity(PayFromMyCourseActivity.class, payFromList(order, 0f)).setup().get();
        // pay is tapped without first choosing a payment way with pay2; the answer is that the
        // order is still unpaid, and nothing counts as bought.
        TestSupport.tap(pay.findViewById(R.id.pay));
        assertTrue(TestSupport.waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, order.get("status").getAsInt());
        assertTrue(server.store.where("purchases", "userId", 3).isEmpty());
    }

    /** An amount the shop has since changed is refused until the order is refreshed. */
    @Test
    public void changedAmountIsPaidOnlyAfterRefresh() {
        TestSupport.logIn(server, 1);
        JsonObject order = OrderTestSupport.order(server, 1, 101, 0, 199.0, 100);
        // Stored price 199.0 against a shown price of 298, so the first pay is refused with a
        // request to refresh.
        PayFromMyCourseActivity pay = Robolectric.buildActivity(PayFromMyCourseActivity.class, payFromList(order, 298f)).setup().get();
        TestSupport.tap(pay.findViewById(R.id.pay2));
        TestSupport.tap(pay.findViewById(R.id.pay));
        assertTrue(TestSupport.waitFor(() -> "订单金额有变化，请刷新订单".equals(ShadowToast.getTextOfLatestToast())));

        // class_right refreshes the order; once the screen shows the stored 199.0, pay goes on and
        // fails like the other Alipay attempts in this class.
        TestSupport.tap(pay.findViewById(R.id.class_right));
        TextView price = pay.findViewById(R.id.price);
        assertTrue(TestSupport.waitFor(() -> price.getText().toString().equals("金额：￥199.0")));
        TestSupport.tap(pay.findViewById(R.id.pay));
        assertTrue(TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, order.get("status").getAsInt());
    }
}
