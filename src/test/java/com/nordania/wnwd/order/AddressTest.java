/*
 * Manages delivery addresses on MyAddrActivity against the shared stub server: adding one through
 * the edit dialog, then setting the default, editing and deleting in manage mode. Each address is
 * one child view of the llHold layout, so row counts and row positions are read from it. After
 * each UI step the store's "addresses" rows are checked as well.
 */
package com.nordania.wnwd.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.user.mine.MyAddrActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Managing delivery addresses on MyAddrActivity, opened from the user page. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Builds the screen and waits until llHold has exactly the given number of rows and one of the
     * two add buttons is visible, which marks the end of loading.
     */
    private static MyAddrActivity open(int rows) {
        MyAddrActivity a = Robolectric.buildActivity(MyAddrActivity.class).setup().get();
        LinearLayout hold = a.findViewById(R.id.llHold);
        assertTrue(TestSupport.waitFor(() -> hold.getChildCount() == rows
                && (a.findViewById(R.id.btnAdd).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.btn_center_add).getVisibility() == View.VISIBLE)));
        return a;
    }

    private static void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** The first address added becomes the default; an 11-digit phone is required. */
    @Test
    public void addAddress() {
        TestSupport.logIn(server, 1);
        MyAddrActivity a = open(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_center_add).getVisibility());
        TestSupport.tap(a.findViewById(R.id.btn_center_add));
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.etName, "张伟");
        // A 10-digit number is refused with a toast, and the dialog stays open so that only the
        // number needs to be typed again.
        fill(d, R.id.etNum, "1380000000");
        fill(d, R.id.etArea, "北京市海淀区");
        fill(d, R.id.etDetail, "学院路1号");
        TestSupport.tap(d.findViewById(R.id.btn_save_address));
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        fill(d, R.id.etNum, "13800000001");
        TestSupport.tap(d.findViewById(R.id.btn_save_address));
        LinearLayout hold = a.findViewById(R.id.llHold);
        assertTrue(TestSupport.waitFor(() -> hold.getChildCount() == 1));
        List<JsonObject> saved = server.store.where("addresses", "userId", 1);
        assertEquals(1, saved.size());
        assertEquals("学院路1号", saved.get(0).get("detail").getAsString());
        // The user had no addresses before, so this first one is stored as the default and its row
        // shows the default label.
        assertTrue(saved.get(0).get("defaultAddr").getAsBoolean());
        assertEquals(View.VISIBLE, hold.getChildAt(0).findViewById(R.id.tv_default_address).getVisibility());
    }

    /** In manage mode: make the second address the default, edit the first, delete the second. */
    @Test
    public void editSetDefaultAndDelete() {
        TestSupport.logIn(server, 2);
        // The helper returns the stored objects, so the assertions below see the server's later
        // changes to them without querying again.
        JsonObject home = OrderTestSupport.address(server, 2, "李明", "南京市鼓楼区", "中山路5号", true);
        JsonObject work = OrderTestSupport.address(server, 2, "李明", "南京市玄武区", "珠江路8号", false);
        MyAddrActivity a = open(2);
        LinearLayout hold = a.findViewById(R.id.llHold);
        // Manage mode shows the edit, check and delete controls on each row.
        TestSupport.tap(a.findViewById(R.id.addr_manager));
        assertEquals(View.VISIBLE, hold.getChildAt(1).findViewById(R.id.rl_addess_edit).getVisibility());

        // Checking the second row moves the default. The label moves to it, and the store flips
        // both rows' defaultAddr.
        TestSupport.tap(hold.getChildAt(1).findViewById(R.id.llCheck));
        assertTrue(TestSupport.waitFor(() -> hold.getChildAt(1).findViewById(R.id.tv_default_address).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, hold.getChildAt(0).findViewById(R.id.tv_default_address).getVisibility());
        assertTrue(work.get("defaultAddr").getAsBoolean());
        assertFalse(home.get("defaultAddr").getAsBoolean());

        TestSupport.tap(hold.getChildAt(0).findViewById(R.id.llEdit));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("中山路5号", ((TextView) d.findViewById(R.id.etDetail)).getText().toString());
        fill(d, R.id.etDetail, "中山路6号");
        TestSupport.tap(d.findViewById(R.id.btn_save_address));
        assertTrue(TestSupport.waitFor(() -> home.get("detail").getAsString().equals("中山路6号")));
        // Waits until the row is rebuilt with the new detail, and the list still holds two rows.
        assertTrue(TestSupport.waitFor(() -> hold.getChildCount() == 2 && ((TextView) hold.getChildAt(0).findViewById(R.id.addr_detail)).getText().toString().endsWith("中山路6号")));

        TestSupport.tap(hold.getChildAt(1).findViewById(R.id.llDel));
        // Deleting asks for confirmation first, and only the positive button removes the row and
        // the stored address.
        TestSupport.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestSupport.waitFor(() -> hold.getChildCount() == 1));
        assertEquals(1, server.store.where("addresses", "userId", 2).size());
    }
}
