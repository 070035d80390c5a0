/*
 * Drives an ApiCallback subclass straight through its Retrofit entry points, onResponse and
 * onFailure, and records which of its four hooks run in a shared events list. The first test fixes
 * the order of hooks for each kind of outcome. The second sends two expired-session replies and
 * checks that the stored login keys are cleared, one login screen opens and one toast shows.
 */
package com.nordania.wnwd.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.util.PreferenceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    /**
     * Filled in call order by the hooks below. JUnit makes a new instance for each test method, so
     * each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final ApiCallback<ResultBase> callback = new ApiCallback<ResultBase>() {
        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onSuccess(ResultBase response) {
            events.add("success");
        }

        @Override
        public void onFailed(ResultBase response) {
            // Records the code, so a test can tell which failure arrived, as in "failed 3".
            events.add("failed " + response.getCode());
        }

        @Override
        public void onError(String message) {
            events.add("error");
        }
    };

    /**
     * Wraps a parsed body in a successful HTTP response, so outcomes differ only by the body's
     * code field. The code is pasted into the JSON unescaped, so it must not contain a quote.
     */
    private static Response<ResultBase> reply(String code) {
        return Response.success(new Gson().fromJson("{\"code\":\"" + code + "\",\"msg\":\"m\"}", ResultBase.class));
    }

    @Test
    public void eachOutcomeGoesToItsCallbackAfterOnFinish() {
        callback.onResponse(null, reply("0"));
        callback.onResponse(null, reply("3"));
        callback.onResponse(null, Response.<ResultBase>error(500, ResponseBody.create(MediaType.parse("text/plain"), "")));
        callback.onFailure(null, new IOException("down"));

        // Traced: code 0 gives finish then success; code 3 gives finish then failed 3; the HTTP
        // 500 and the IOException each give finish then error. So onFinish is expected first every
        // time.
        assertEquals(Arrays.asList("finish", "success", "finish", "failed 3", "finish", "error", "finish", "error"), events);
    }

    @Test
    public void expiredSessionClearsTheStoredLoginAndOpensLoginOnce() {
        String[] session = {"has_login", "user_info_string", "user_info_profile_string", "user_user_string", "login_token"};
        for (String key : session) {
            PreferenceHelper.putString(key, "x");
        }
        PreferenceHelper.putString("login_name", "13800000002");

        // Two calls running when the session expires both answer "998".
        callback.onResponse(null, reply("998"));
        callback.onResponse(null, reply("998"));
        // Lets work posted to the main looper run before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        for (String key : session) {
            assertFalse(key, PreferenceHelper.contains(key));
        }
        // The stored login name is not among the cleared keys and must survive.
        assertTrue(PreferenceHelper.contains("login_name"));
        Application app = RuntimeEnvironment.getApplication();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Two expired replies still give exactly one login start and one toast, and neither reply
        // reaches onSuccess, onFailed or onError.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("finish", "finish"), events);
    }
}
