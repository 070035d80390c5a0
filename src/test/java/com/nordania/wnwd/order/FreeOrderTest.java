/*
 * Claims free goods on SettlementActivity and FreeSettlementActivity against the shared stub
 * server. A claim is expected to start PayFreeActivity with no payment step, to store the order as
 * status 1 at price 0, and to add a row to the user's purchases. owns() reads those purchase rows
 * to show that the goods count as bought.
 */
package com.nordania.wnwd.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.shop.PayFreeActivity;
import com.nordania.wnwd.ui.user.settlement.FreeSettlementActivity;
import com.nordania.wnwd.ui.user.settlement.SettlementActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Claiming free goods: the server confirms the free order and the goods count as bought. */
@RunWith(RobolectricTestRunner.class)
public class FreeOrderTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Builds the intent the given checkout screen expects, with the goods record and type 2.
     */
    private static Intent claim(Class<?> screen, Goods goods) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        i.putExtra("course_goods_info", goods);
        i.putExtra("course_goods_type", 2);
        return i;
    }

    /**
     * True when any of the user's purchase rows names this goods ID; false when the user has none.
     */
    private static boolean owns(int userId, int goodsId) {
        for (JsonObject p : server.store.where("purchases", "userId", userId)) {
            if (p.get("goodsId").getAsInt() == goodsId) {
                return true;
            }
        }
        return false;
    }

    /** Course 102 costs nothing: checkout signs up for free. */
    @Test
    public void freeCourseIsSignedUp() {
        TestSupport.logIn(server, 2);
        SettlementActivity a = Robolectric.buildActivity(SettlementActivity.class, claim(SettlementActivity.class, OrderTestSupport.goods(server, 102))).setup().get();
        TextView pay = a.findViewById(R.id.goods_pay);
        assertTrue(TestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.goods_total_money)).getText().length() > 0));
        // For goods that cost nothing, the pay button offers the free sign-up label instead of
        // payment.
        assertEquals("免费报名", pay.getText().toString());
        TestSupport.tap(pay);
        assertTrue(TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(PayFreeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = OrderTestSupport.orders(server, 2).get(0);
        // Unlike a paid order, which is stored with status 0, the free order is stored already
        // confirmed, with status 1.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(0.0, order.get("price").getAsDouble(), 0);
        assertTrue(owns(2, 102));
    }

    /** A free printed handout needs an address; the claim is confirmed and sent there. */
    @Test
    public void freeHandoutGoesToTheAddress() {
        // A deep copy of book 104 keeps its physical-goods fields, so an address is required,
        // while the new ID and zero prices leave goods 104 unchanged.
        JsonObject handout = server.store.first("goods", "id", 104).deepCopy();
        int id = server.store.nextId();
        handout.addProperty("id", id);
        handout.addProperty("name", "考点速记手册（纸质）");
        handout.addProperty("price", 0.0);
        handout.addProperty("newPrice", 0.0);
        server.store.insert("goods", "id", handout);
        TestSupport.logIn(server, 3);
        OrderTestSupport.address(server, 3, "王芳", "广州市天河区", "体育西路3号", true);

        FreeSettlementActivity a = Robolectric.buildActivity(FreeSettlementActivity.class, claim(FreeSettlementActivity.class, OrderTestSupport.goods(server, id))).setup().get();
        TextView addr = a.findViewById(R.id.goods_buy_addr_detail);
        assertTrue(TestSupport.waitFor(() -> addr.getText().toString().contains("体育西路3号")));
        TestSupport.tap(a.findViewById(R.id.goods_pay));
        assertTrue(TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(PayFreeActivity.class.getName(), done.getComponent().getClassName());
        // The default of -1 would show if the extra were missing, so 0 shows it was set.
        assertEquals(0, done.getIntExtra("goods_complex", -1));

        JsonObject order = OrderTestSupport.orders(server, 3).get(0);
        assertEquals(1, order.get("status").getAsInt());
        // The claim is sent to the user's default address, which the screen loaded above.
        assertEquals("体育西路3号", order.get("address").getAsString());
        assertTrue(owns(3, id));
    }
}
