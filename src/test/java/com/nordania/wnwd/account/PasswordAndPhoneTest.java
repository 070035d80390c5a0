/*
 * Runs the forgotten-password, change-password and change-phone screens end to end against one
 * stub server started for the whole class, then checks both what the screens show and what the
 * server's store holds. Each screen is built from the intent that the previous screen started,
 * since Robolectric records a start but does not launch the activity. Fields are typed and buttons
 * clicked through the Screens helpers, and every network reply is awaited by running the main
 * looper. Verification codes are read straight from the store's SMS map.
 */
package com.nordania.wnwd.account;

import static com.nordania.wnwd.account.Screens.click;
import static com.nordania.wnwd.account.Screens.confirm;
import static com.nordania.wnwd.account.Screens.started;
import static com.nordania.wnwd.account.Screens.toastShown;
import static com.nordania.wnwd.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.user.account.ChangePasswordActivity;
import com.nordania.wnwd.ui.user.account.ChangePhoneActivity;
import com.nordania.wnwd.ui.user.account.ForgetPasswordActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.system.SettingsActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

    /**
     * One server for all tests in the class, so store changes made by one test stay visible to the
     * tests that run after it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    private static String password(int userId) {
        // The stored value is a hash: the asserts compare it with StubServer.md5 of the plain
        // text.
        return server.store.first("users", "userId", userId).get("password").getAsString();
    }

    private static SettingsActivity openSettings(int userId) {
        // The session is stored before the screen is built, so Settings starts as a logged-in user
        // with a valid token.
        TestSupport.logIn(server, userId);
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndNotWithAWrongOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        // started() drains the queue of started activities up to ForgetPasswordActivity's intent,
        // and that intent seeds the new screen.
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                started(ForgetPasswordActivity.class)).setup().get();

        type(forget, R.id.et_phone_input, "13900000099");
        click(forget, R.id.btn_get_verify_code);
        // An unregistered number gets only a toast, and no code is stored for it.
        assertTrue(toastShown("该手机号未注册"));
        assertFalse(server.store.smsCodes.containsKey("13900000099"));

        type(forget, R.id.et_phone_input, "13800000003");
        click(forget, R.id.btn_get_verify_code);
        // The code request is an asynchronous HTTP call; waitFor runs the looper until the store
        // holds a code for the number, for up to ten seconds.
        assertTrue(TestSupport.waitFor(() -> server.store.smsCodes.containsKey("13800000003")));
        String code = server.store.smsCodes.get("13800000003");
        // Picks a code that is sure to be wrong: if the real code is "111111" it types "222222",
        // otherwise "111111".
        type(forget, R.id.et_verify_code_input, code.equals("111111") ? "222222" : "111111");
        type(forget, R.id.et_password_input, "abc12345");
        type(forget, R.id.et_confirm_password_input, "abc12345");
        click(forget, R.id.btn_edit_password);
        assertTrue(toastShown("验证码错误"));
        // The rejected reset leaves user 3 with the seeded hash of 123456.
        assertEquals(StubServer.md5("123456"), password(3));

        // Only the code field changes; both password fields keep the "abc12345" typed above.
        type(forget, R.id.et_verify_code_input, code);
        click(forget, R.id.btn_edit_password);
        assertTrue(TestSupport.waitFor(forget::isFinishing));
        // The exact text of the latest toast is compared, not just whether some toast appeared.
        assertEquals("密码已重置", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(StubServer.md5("abc12345"), password(3));
    }

    @Test
    public void changingThePasswordNeedsTheOldOneThenLogsOut() {
        SettingsActivity settings = openSettings(2);
        click(settings, R.id.rl_change_password);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                started(ChangePasswordActivity.class)).setup().get();

        // Wrong old password; the seeded one is 123456, as the assert two steps below expects.
        type(change, R.id.et_old_password_input, "654321");
        type(change, R.id.et_new_password_input, "abc12345");
        type(change, R.id.et_confirm_new_password_input, "abc12345");
        click(change, R.id.btn_edit_password);
        assertTrue(toastShown("原密码错误"));
        assertEquals(StubServer.md5("123456"), password(2));

        type(change, R.id.et_old_password_input, "123456");
        click(change, R.id.btn_edit_password);
        // The success dialog must be confirmed before the screen moves on to the login screen.
        assertTrue(confirm("密码已被修改，请重新登陆！"));
        assertEquals(StubServer.md5("abc12345"), password(2));
        assertNotNull(started(LoginActivity.class));
        // Logging out removes the has_login key entirely; a false value left under it would fail
        // this check.
        assertFalse(PreferenceHelper.contains("has_login"));
    }

    @Test
    public void changingThePhoneMovesTheAccountToTheNewNumber() {
        SettingsActivity settings = openSettings(1);
        click(settings, R.id.rl_change_phone);
        Intent intent = started(ChangePhoneActivity.class);
        // The intent from Settings seeds the screen, in case it carries extras the screen reads.
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();

        type(change, R.id.et_phone_input, "13900000031");
        click(change, R.id.btn_get_verify_code);
        assertTrue(TestSupport.waitFor(() -> server.store.smsCodes.containsKey("13900000031")));
        type(change, R.id.et_verify_code_input, server.store.smsCodes.get("13900000031"));
        click(change, R.id.btn_next);
        // Confirming the dialog is what leads on to the login screen checked below.
        assertTrue(confirm("更换手机成功，请重新登陆"));

        JsonObject user = server.store.first("users", "userId", 1);
        assertEquals("13900000031", user.get("telephone").getAsString());
        // The new number is also kept on the device as the login name.
        assertEquals("13900000031", PreferenceHelper.getString("login_name", ""));
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void theNumberKeptForTheNextLoginIsTheOneTheCodeWasSentTo() {
        SettingsActivity settings = openSettings(2);
        click(settings, R.id.rl_change_phone);
        // A different user from the previous test, so the two phone changes don't meet on one
        // record.
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, started(ChangePhoneActivity.class)).setup().get();

        type(change, R.id.et_phone_input, "13900000032");
        click(change, R.id.btn_get_verify_code);
        assertTrue(TestSupport.waitFor(() -> server.store.smsCodes.containsKey("13900000032")));
        // The field is edited after the code was sent; the code still goes with the number it was sent to.
        type(change, R.id.et_phone_input, "13900000033");
        type(change, R.id.et_verify_code_input, server.store.smsCodes.get("13900000032"));
        click(change, R.id.btn_next);
        assertTrue(confirm("更换手机成功，请重新登陆"));

        // The server has the number the code was sent to (…32), not the edited field (…33).
        assertEquals("13900000032", server.store.first("users", "userId", 2).get("telephone").getAsString());
        assertEquals("13900000032", PreferenceHelper.getString("login_name", ""));
    }
}
