/*
 * Checks logging out, an expired session and the real-name profile and third-party bindings, using
 * the Settings, profile and binding screens against a shared stub server. Each test first opens a
 * session through TestSupport.logIn, or adds a user and then logs in. It then drives the screen
 * and checks three places: the server's store, the calls the server received, and the app's stored
 * session keys and cached user.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.NoRealNameActivity;
import com.nordania.wnwd.ui.user.account.BindThirdPartyActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.system.SettingsActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionAndProfileTest {

    /**
     * Preference keys a stored login leaves behind; all of them must be gone or empty after a
     * logout or an expired session.
     */
    private static final String[] SESSION_KEYS = {"has_login", "login_token", "user_user_string"};

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    private static void assertSessionCleared() {
        for (String key : SESSION_KEYS) {
            // A key passes if it is absent or its string value is empty; it fails only when
            // present with text.
            assertFalse(key, PreferenceHelper.contains(key) && !"".equals(PreferenceHelper.getString(key, "")));
        }
    }

    @Test
    public void loggingOutFromSettingsClearsTheSessionAndOpensLogin() {
        TestSupport.logIn(server, 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.tv_logout);
        assertTrue(confirm("确定退出当前账号吗？"));
        assertSessionCleared();
        assertNotNull(started(LoginActivity.class));
        // Settings finishes once it has opened the login screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anExpiredSessionClearsTheStoredLoginAndOpensLogin() {
        String token = TestSupport.logIn(server, 2);
        // Closes the session on the server only; the app still holds the token, so its next call
        // is answered as expired.
        server.store.closeSession(token);
        Activity profile = Robolectric.buildActivity(NoRealNameActivity.class).setup().get();
        type(profile, R.id.finish_info_name, "李明");
        type(profile, R.id.finish_info_industry, "应急管理学院");
        click(profile, R.id.finish_info_btn);
        assertTrue(toastShown("对不起，您的登录已过期，请重新登录"));
        assertNotNull(started(LoginActivity.class));
        assertSessionCleared();
        // The profile screen stays open under the login screen instead of finishing.
        assertFalse(profile.isFinishing());
    }

    @Test
    public void theRealNameProfileIsSavedOnTheServerAndInTheApp() {
        TestSupport.logIn(server, 3);
        final Activity profile = Robolectric.buildActivity(NoRealNameActivity.class).setup().get();
        type(profile, R.id.finish_info_industry, "华东电力设计院");
        // An empty real name is caught on the device; the assert below shows no setPersonInfo
        // request reached the server.
        type(profile, R.id.finish_info_name, "");
        click(profile, R.id.finish_info_btn);
        assertTrue(toastShown("真实姓名有误！"));
        assertFalse(server.calls().contains("user.setPersonInfo"));

        type(profile, R.id.finish_info_name, "王芳芳");
        click(profile, R.id.finish_info_btn);
        assertTrue(TestSupport.waitFor(profile::isFinishing));
        // RESULT_OK tells the screen that opened the profile that it was saved.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        JsonObject user = server.store.first("users", "userId", 3);
        assertEquals("王芳芳", user.get("realName").getAsString());
        assertEquals("华东电力设计院", user.get("school").getAsString());
        // The app's cached profile is updated as well as the server record.
        assertEquals("王芳芳", App.getInstance().getProfileInfo().getRealName());
    }

    private static View row(BindThirdPartyActivity screen, int position) {
        return TestSupport.row(screen.findViewById(R.id.lv_bind_third_party), position);
    }

    @Test
    public void weChatIsUnboundQqBindingIsCancelledAndTheLastLoginIsKept() {
        // A user with a phone and a WeChat binding only; the later assertions and edits go through
        // this record object.
        JsonObject record = new JsonObject();
        record.addProperty("userId", 40);
        record.addProperty("nickName", "微信网友");
        record.addProperty("telephone", "13900000040");
        record.addProperty("wxLoginId", "wx-union-40");
        record.addProperty("wxLoginName", "微信网友");
        server.store.insert("users", "userId", record);
        TestSupport.logIn(server, 40);
        BindThirdPartyActivity screen = Robolectric.buildActivity(BindThirdPartyActivity.class).setup().get();

        // Row 1 is the WeChat row, row 0 the QQ one; row() scrolls a row on screen and waits for
        // the layout before returning it.
        View wx = row(screen, 1);
        assertEquals("已绑定: 微信网友", ((TextView) wx.findViewById(R.id.tv_bind_status)).getText().toString());
        TestSupport.tap(wx.findViewById(R.id.tv_bind));
        assertTrue(toastShown("解绑成功"));
        assertFalse(record.has("wxLoginId"));
        assertNull(App.getInstance().getCurrentUser().getWxLoginId());
        // The row is looked up again because the list redraws its rows after the unbind.
        assertEquals("未绑定", ((TextView) row(screen, 1).findViewById(R.id.tv_bind_status)).getText().toString());

        TestSupport.tap(row(screen, 0).findViewById(R.id.tv_bind));
        assertTrue(toastShown("授权已取消"));
        // With QQ sign-in cancelled in this environment, no bind request is sent.
        assertFalse(server.calls().contains("user.bindThirdLogin"));

        // No phone and QQ alone: QQ is the last way in and stays.
        record.remove("telephone");
        record.addProperty("qqLoginId", "qq-openid-40");
        // Logs in again so the app's cached user has QQ and no phone, then opens a fresh screen
        // that reads it.
        TestSupport.logIn(server, 40);
        BindThirdPartyActivity again = Robolectric.buildActivity(BindThirdPartyActivity.class).setup().get();
        TestSupport.tap(row(again, 0).findViewById(R.id.tv_bind));
        assertTrue(toastShown("请至少保留一个登陆账号!"));
        // The refused unbind leaves QQ on the server record.
        assertEquals("qq-openid-40", record.get("qqLoginId").getAsString());
    }
}
