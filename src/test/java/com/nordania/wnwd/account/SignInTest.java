/*
 * Covers sign-up, password login, third-party sign-in, binding a phone to a new QQ account and the
 * agreement pages, all through the real login-side screens against a stub server shared by the
 * class. A screen started for a result has its result handed back by hand with receiveResult or
 * callOnActivityResult, since Robolectric does not return results between activities. Success is
 * judged in three places: the store, the session the server maps to App's token, and the stored
 * login flags.
 */
package com.nordania.wnwd.account;

import static com.nordania.wnwd.account.Screens.click;
import static com.nordania.wnwd.account.Screens.started;
import static com.nordania.wnwd.account.Screens.toastShown;
import static com.nordania.wnwd.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.user.account.BindPhoneActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.account.PrivacyActivity;
import com.nordania.wnwd.ui.user.account.RegisterActivity;
import com.nordania.wnwd.ui.user.account.UserClauseActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Maps the app's current token to the server's user id, or -1 when the server knows no session
     * for it.
     */
    private static int sessionUser() {
        JsonObject u = server.store.userByToken(App.getToken());
        return u == null ? -1 : u.get("userId").getAsInt();
    }

    @Test
    public void registeringWithTheSmsCodeCreatesTheAccountAndLogsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        // Register is opened for a result; the intent is kept so the result can be fed back to
        // login later.
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();

        type(register, R.id.et_phone_input, "13900000011");
        click(register, R.id.btn_get_verify_code);
        assertTrue(TestSupport.waitFor(() -> server.store.smsCodes.containsKey("13900000011")));
        type(register, R.id.et_verify_code_input, server.store.smsCodes.get("13900000011"));
        type(register, R.id.et_password_input, "abc123");
        type(register, R.id.et_confirm_password_input, "abc123");
        click(register, R.id.btn_regist);
        // The new account is created and the screen finishes with an OK result once the register
        // call returns.
        assertTrue(TestSupport.waitFor(register::isFinishing));

        JsonObject user = server.store.first("users", "telephone", "13900000011");
        assertEquals(StubServer.md5("abc123"), user.get("password").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Hands Register's OK result and data back to login, which then logs in and opens the main
        // screen.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertNotNull(started(MainActivity.class));
        assertTrue(PreferenceHelper.getBoolean("has_login", false));
        assertEquals(user.get("userId").getAsInt(), sessionUser());
        // Waits for the device-info call to reach the server before the test ends; its outcome is
        // not asserted.
        TestSupport.waitFor(() -> server.calls().contains("user.updateDeviceInfo"));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPasswordThenLogsInWithTheRightOne() {
        final LoginActivity login = openLogin();
        type(login, R.id.et_phone_input, "13800000002");
        // With the password field empty, the check happens on the device and no loginSecret
        // request is sent.
        click(login, R.id.btn_login);
        assertTrue(toastShown("请将手机号和密码填写完整"));
        assertFalse(server.calls().contains("user.loginSecret"));

        // The wrong password gets a toast and leaves the user logged out.
        type(login, R.id.et_password_input, "654321");
        click(login, R.id.btn_login);
        assertTrue(toastShown("密码错误"));
        assertFalse(PreferenceHelper.getBoolean("has_login", false));

        type(login, R.id.et_password_input, "123456");
        click(login, R.id.btn_login);
        assertNotNull(started(MainActivity.class));
        assertTrue(PreferenceHelper.getBoolean("has_login", false));
        // The server's session belongs to user 2, as does the app's cached user.
        assertEquals(2, sessionUser());
        assertEquals(2, (int) App.getInstance().getCurrentUser().getUserId());
        // The phone number is kept as the login name for the next start.
        assertEquals("13800000002", PreferenceHelper.getString("login_name", ""));
        // A screen that opened login for a result reads this key.
        assertTrue(TestSupport.waitFor(() -> shadowOf(login).getResultIntent() != null
                && shadowOf(login).getResultIntent().getBooleanExtra("is_login_succuess", false)));
        // Only waits for the device-info call to arrive; nothing is asserted about it.
        TestSupport.waitFor(() -> server.calls().contains("user.updateDeviceInfo"));
    }

    @Test
    public void qqAndWeChatSignInAreCancelledAndLeaveTheScreenAsItWas() {
        LoginActivity login = openLogin();
        for (int id : new int[]{R.id.btn_qq_login, R.id.btn_weixin_login}) {
            // The toast count is taken again for each button, so the wait needs a toast from this
            // very click.
            final int before = ShadowToast.shownToastCount();
            click(login, id);
            assertTrue(TestSupport.waitFor(() -> ShadowToast.shownToastCount() > before));
            // Both QQ and WeChat authorisations end as cancelled here, so each shows the same
            // toast.
            assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(login.isFinishing());
        assertFalse(PreferenceHelper.contains("has_login"));
        // No third-party login request reaches the server for either button.
        assertFalse(server.calls().contains("user.thirdLoginNew"));
    }

    /**
     * A new QQ account (what LoginActivity hands over when user.thirdLoginNew answers no phone):
     * the phone, its SMS code and a password make the account, which then logs in through QQ and
     * goes on from the login screen to the main screen.
     */
    @Test
    public void bindingAPhoneToANewQqAccountCreatesItAndLogsIn() {
        // These extras are what the screen reads: the nickname and third-party id it binds, and
        // the flag that a password must still be set.
        Intent intent = new Intent(App.getInstance(), BindPhoneActivity.class)
                .putExtra("isFirstBind", true).putExtra("nickName", "QQ网友")
                .putExtra("thirdId", "qq-openid-21").putExtra("thirdType", 1);
        final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        type(bind, R.id.et_phone_input, "13900000021");
        click(bind, R.id.btn_get_verify_code);
        assertTrue(TestSupport.waitFor(() -> server.store.smsCodes.containsKey("13900000021")));
        type(bind, R.id.et_verify_code_input, server.store.smsCodes.get("13900000021"));
        click(bind, R.id.btn_next);
        // A valid code swaps the code section for the password section on the same screen.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_edit_password).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.ll_get_code).getVisibility());

        type(bind, R.id.et_password_input, "abc12345");
        type(bind, R.id.et_confirm_password_input, "abc12345");
        click(bind, R.id.btn_edit_password);
        assertTrue(TestSupport.waitFor(bind::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        JsonObject user = server.store.first("users", "telephone", "13900000021");
        assertEquals("qq-openid-21", user.get("qqLoginId").getAsString());
        assertEquals(StubServer.md5("abc12345"), user.get("password").getAsString());
        // The bind screen has already opened a server session for the new user before finishing.
        assertEquals(user.get("userId").getAsInt(), sessionUser());

        LoginActivity login = openLogin();
        // A fresh login screen gets an OK result with no data, as when the bind screen returns to
        // it, and goes on to the main screen.
        shadowOf(login).callOnActivityResult(4000, Activity.RESULT_OK, null);
        assertNotNull(started(MainActivity.class));
        assertTrue(PreferenceHelper.getBoolean("has_login", false));
    }

    @Test
    public void theAgreementAndThePrivacyPageOpenFromLogin() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_user_clause);
        Activity clause = Robolectric.buildActivity(UserClauseActivity.class, started(UserClauseActivity.class)).setup().get();
        assertEquals("用户协议", ((TextView) clause.findViewById(R.id.class_title)).getText().toString());
        // The agreement is inline HTML loaded with loadDataWithBaseURL, so its text can be read
        // from the shadow.
        String html = shadowOf((WebView) clause.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("注册和使用本应用的服务"));

        click(login, R.id.tv_privacy_clause);
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, started(PrivacyActivity.class)).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.class_title)).getText().toString());
        // The privacy page is loaded from a remote address built from the API base, not from
        // inline HTML.
        assertEquals("https://open.example/app-api//privacy_app",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void nextBeforeAskingForTheCodeLeavesTheBindScreenAsItWas() {
        Intent intent = new Intent(App.getInstance(), BindPhoneActivity.class)
                .putExtra("isFirstBind", true).putExtra("nickName", "QQ网友")
                .putExtra("thirdId", "qq-openid-22").putExtra("thirdType", 1);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        type(bind, R.id.et_phone_input, "13900000022");
        // Next is pressed with no code requested and none typed.
        click(bind, R.id.btn_next);
        assertFalse(bind.isFinishing());
        // The screen stays on the code section and doesn't move on to the password step.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_get_code).getVisibility());
    }
}
