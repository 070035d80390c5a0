/*
 * Checks out goods on SettlementActivity, built with the same two extras the detail screens pass.
 * Checks cover points use, the recommend code discount, book quantity, the address picked on
 * MyAddrActivity, and the order the server stores. Each test logs in a different user, so orders
 * are read per user from the shared store.
 */
package com.nordania.wnwd.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.shop.PayActivity;
import com.nordania.wnwd.ui.user.mine.MyAddrActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Checking out a paid course or book on SettlementActivity, as the detail screens start it. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Builds the checkout for one goods record, with type 2, and waits for the total to be filled
     * in, which marks that loading has finished.
     */
    private static SettlementActivity settle(int goodsId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class);
        i.putExtra("course_goods_info", OrderTestSupport.goods(server, goodsId));
        i.putExtra("course_goods_type", 2);
        final SettlementActivity a = Robolectric.buildActivity(SettlementActivity.class, i).setup().get();
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.goods_total_money).length() > 0));
        return a;
    }

    /**
     * Reads a TextView's text, for comparing with the expected labels.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** User 2 has 120 points; course 101 (¥299) takes at most 100 of them, and code "1" gives 9折. */
    @Test
    public void paidCourseTakesPointsAndRecommendCode() {
        TestSupport.logIn(server, 2);
        SettlementActivity a = settle(101);
        assertEquals("本次抵用100", text(a, R.id.goods_use_points));
        // 100 points take 1.0 off the price of 299, so the total is 298.0.
        assertEquals("合计：298.0", text(a, R.id.goods_total_money));

        TestSupport.tap(a.findViewById(R.id.goods_add_code));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText code = pop.getContentView().findViewById(R.id.recommend_inpit_code);
        View sure = pop.getContentView().findViewById(R.id.recommend_sure);
        // The user's own phone number is refused at once with a toast, without a server call, so
        // no wait is needed.
        code.setText("13800000002");
        TestSupport.tap(sure);
        assertEquals("不能输入自己推荐码哦！", ShadowToast.getTextOfLatestToast());
        code.setText("77");
        TestSupport.tap(sure);
        // An unknown code is refused only after the server replies, so the toast is waited for.
        assertTrue(TestSupport.waitFor(() -> "推荐码不存在".equals(ShadowToast.getTextOfLatestToast())));
        code.setText("1");
        TestSupport.tap(sure);
        // A 9.0 discount on 298.0 gives 298 × 0.9 = 268.2.
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.goods_total_money).equals("合计：268.2")));
        assertEquals("9.0折", text(a, R.id.goods_preferential));

        TestSupport.tap(a.findViewById(R.id.goods_pay));
        assertTrue(TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The order is stored unpaid (status 0) with the discounted price and the points used. The
        // pay screen receives the same ID and price.
        JsonObject order = OrderTestSupport.orders(server, 2).get(0);
        assertEquals(268.2, order.get("price").getAsDouble(), 0.001);
        assertEquals(100, order.get("points").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("id"));
        assertEquals(268.2f, pay.getFloatExtra("price", 0), 0.001f);
        // 120 points less the 100 used leaves 20.
        assertEquals(20, OrderTestSupport.points(server, 2));
    }

    /** Book 104 is physical: an order without an address is refused by the server. */
    @Test
    public void bookWithoutAddressIsRefused() {
        TestSupport.logIn(server, 3);
        SettlementActivity a = settle(104);
        // The screen shows its no-address view for a user with no stored addresses.
        assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.settlement_user_noneaddr).getVisibility() == View.VISIBLE));
        TestSupport.tap(a.findViewById(R.id.goods_pay));
        assertTrue(TestSupport.waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves no order in the store.
        assertTrue(OrderTestSupport.orders(server, 3).isEmpty());
    }

    /** Three books go to the address picked on MyAddrActivity, not to the default one. */
    @Test
    public void bookQuantityAndPickedAddress() {
        TestSupport.logIn(server, 1);
        OrderTestSupport.address(server, 1, "张伟", "北京市海淀区", "学院路1号", true);
        OrderTestSupport.address(server, 1, "张伟", "上海市徐汇区", "漕溪北路2号", false);
        SettlementActivity a = settle(104);
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.goods_buy_addr_detail).contains("学院路1号")));
        TestSupport.tap(a.findViewById(R.id.settlement_goods_add));
        // Two taps raise the quantity from 1 to 3, and 3 × 98.0 gives the total of 294.0.
        TestSupport.tap(a.findViewById(R.id.settlement_goods_add));
        assertEquals("3", text(a, R.id.goods_num_result));
        assertEquals("合计：294.0", text(a, R.id.goods_total_money));

        TestSupport.tap(a.findViewById(R.id.goods_buyer_addr));
        // The address screen is opened for a result and built with that same intent, so tapping a
        // row picks it and finishes the screen.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        MyAddrActivity addr = Robolectric.buildActivity(MyAddrActivity.class, pick).setup().get();
        LinearLayout rows = addr.findViewById(R.id.llHold);
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == 2));
        TestSupport.tap(rows.getChildAt(1).findViewById(R.id.llInfo));
        assertTrue(addr.isFinishing());
        // Robolectric does not pass results between activities, so the picked address is handed
        // back to the checkout by hand.
        shadowOf(a).receiveResult(pick, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
        assertEquals("收货地址：上海市徐汇区漕溪北路2号", text(a, R.id.goods_buy_addr_detail));

        TestSupport.tap(a.findViewById(R.id.goods_pay));
        assertTrue(TestSupport.waitFor(() -> !OrderTestSupport.orders(server, 1).isEmpty()));
        JsonObject order = OrderTestSupport.orders(server, 1).get(0);
        assertEquals(3, order.get("itemCount").getAsInt());
        assertEquals(294.0, order.get("price").getAsDouble(), 0.001);
        // The order carries the picked address, not the default one.
        assertEquals("漕溪北路2号", order.get("address").getAsString());
    }
}
