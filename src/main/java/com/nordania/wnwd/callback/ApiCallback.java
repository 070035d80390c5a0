/*
 * Adapts Retrofit's Callback to the app's reply codes. Every reply or transport failure first
 * calls onFinish, then at most one outcome callback runs. HTTP 200 with code "0" goes to
 * onSuccess, code "998" starts a one-time session-expiry flow, and any other code goes down
 * onFailed, onFail, onFailure(T), so a subclass may override whichever link it needs. Non-200
 * statuses and thrown failures both end in onError.
 */
package com.nordania.wnwd.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.nordania.wnwd.App;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T extends ResultBase> implements Callback<T> {

    public abstract void onSuccess(T response);

    /**
     * Runs before the outcome callbacks. Subclasses override this, or onComplete, which it calls.
     */
    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }

    /**
     * A reply with a code other than "0" and "998". Subclasses override this, or onFail or
     * onFailure(T), which it calls.
     */
    public void onFailed(T response) {
        onFail(response);
    }

    public void onFail(T response) {
        onFailure(response);
    }

    public void onFailure(T response) {
    }

    public abstract void onError(String message);

    /**
     * Retrofit's transport failure, distinct from the one-argument onFailure(T) that ends the
     * failed-code chain; ToastUtil turns the throwable into the text passed on.
     */
    @Override
    public void onFailure(Call<T> call, Throwable e) {
        onFinish();
        onError(ToastUtil.getErrorMessage(e));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onFinish();
        if (response.code() == 200) {
            if (response.body().getCode().equals("0")) {
                onSuccess(response.body());
            } else if (response.body().getCode().equals("998")) {
                final Context context = ToastUtil.getContext();
                // App.token_timeout is a process-wide guard, so when several requests return "998"
                // together only the first shows the toast and schedules the redirect; nothing here
                // clears it.
                if (!App.token_timeout) {
                    App.token_timeout = true;
                    ToastUtil.showToast(context, "对不起，您的登录已过期，请重新登录");
                    // The one-second delay leaves the toast visible before the stored login data
                    // is cleared and the login screen opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceHelper.remove("has_login");
                            PreferenceHelper.remove("user_info_string");
                            PreferenceHelper.remove("user_info_profile_string");
                            PreferenceHelper.remove("user_user_string");
                            PreferenceHelper.remove("login_token");
                            Intent intent = new Intent(context, LoginActivity.class);
                            // Lets startActivity work when the context is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }, 1000);
                }
            } else {
                onFailed(response.body());
            }
        } else {
            // Any HTTP status other than 200 reaches onError without the body being read.
            onError("");
        }
    }

}
