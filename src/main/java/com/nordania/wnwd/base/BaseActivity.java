/*
 * Gives every screen a shared base Activity: onCreate registers the activity with the App
 * singleton and prepares a loading dialog, and onDestroy cancels the Retrofit calls held in
 * runningCalls. In between, subclasses use its helpers to start other activities with or without a
 * Bundle or a request code, to show and hide the loading dialog, to send local broadcasts, and to
 * show alert dialogs. Logging out clears the stored login data and the App token, then replaces
 * the current screen with LoginActivity.
 */
package com.nordania.wnwd.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.BindView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.widget.CommonTopBar;
import com.nordania.wnwd.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Activity 基类
 */

public abstract class BaseActivity extends Activity {

    /**
     * Bound as optional, so a layout without R.id.top_bar leaves this null; subclasses must check
     * it before use.
     */
    @Nullable
    @BindView(R.id.top_bar)
    protected CommonTopBar topBar;

    /**
     * getClass() is the runtime class, so each subclass gets its own simple name here, not
     * "BaseActivity".
     */
    protected String tag = getClass().getSimpleName();
    protected App app;
    protected Context context;
    protected LoadDialog loadDialog;
    /**
     * onDestroy cancels every entry; subclasses add calls here so that they stop when the screen
     * closes.
     */
    protected List<Call> runningCalls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before context and loadDialog are set, so App already knows this
        // activity by the time any subclass code in onCreate runs.
        app = App.getInstance();
        app.addActivity(this);
        context = this;
        loadDialog = new LoadDialog();
    }

    @Override
    protected void onDestroy() {
        // Calls already canceled are skipped; the rest, executed or not, are canceled before the
        // activity is torn down.
        for (Call c : runningCalls) {
            Logger.log("jdoe", "call.isExecuted = " + c.isExecuted() + "   call.isCanceled = " + c.isCanceled());
            if (!c.isCanceled()) {
                c.cancel();
            }
        }
        // super.onDestroy runs last, so the activity is still valid while its calls are being
        // canceled.
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 跳转页面，无参数
     *
     * @param cls
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        startActivityWithBundle(cls, bundle);
    }

    /**
     * 跳转页面，有参数
     *
     * @param cls
     * @param bundle
     */
    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 耗时数据请求 显示等待对话框
     *
     * @param message String
     */
    public void showLoading(String message) {
        if (loadDialog != null) {
            try {
                // isAdded() stops a second show while the dialog is already up, so repeated calls
                // keep one dialog and its first message.
                if (!loadDialog.isAdded()) {
                    loadDialog.setMessage(message);
                    // Any exception from show() is caught and only printed, so a failed show never
                    // breaks the calling screen.
                    loadDialog.show(getFragmentManager(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissLoading() {
        if (loadDialog != null) {
            try {
                loadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDefaultLoading() {
        // Uses the R.string.loading text; showLoading() with no argument goes through here too.
        showLoading(getResources().getString(R.string.loading));
    }

    public void showLoading() {
        showDefaultLoading();
    }

    protected void sendLocalBroadcast(String action) {
        Intent intent = new Intent(action);
        // LocalBroadcastManager delivers only to receivers registered with it inside this app
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * The View parameter lets a layout wire this as an onClick handler; it is not used.
     */
    public void back(View view) {
        finish();
    }

    public void showMessageDialog(String msg) {

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setMessage(msg);
        dialog.show();
    }

    public void showConfirmDialog(String msg) {

        // Despite its generic name, this dialog logs the user out: the cancel button does nothing
        // besides closing, and confirm calls logout().
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();

                    }
                }).create();

        // Touching outside closes the dialog like cancel, without logging out.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 跳转页面，有参数返回
     *
     * @param cls
     * @param bundle
     * @param requestCode
     */
    public void startActivityForResultWithBundle(Class<?> cls, Bundle bundle, int
            requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        // Behaves the same as startActivityForResultWithExtras below; the result comes back
        // through onActivityResult with requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转页面，有参数返回
     *
     * @param cls
     * @param bundle
     * @param requestCode
     */
    public void startActivityForResultWithExtras(Class<?> cls, Bundle bundle, int
            requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startActivityAndFinish(Class<?> cls) {
        openActivity(cls);
        finish();
    }

    protected void closeActivity() {
        finish();
    }

    public void startIntent(Intent i) {
        startActivity(i);
    }


    /**
     * 退出登录，跳转到登录页面,清除用户信息
     */
    public void logout() {
        // Five preference keys are removed, and App.setToken resets the token held in memory; all
        // of it is cleared before LoginActivity starts.
        PreferenceHelper.remove("has_login");
        PreferenceHelper.remove("login_token");
        PreferenceHelper.remove("user_info_string");
        PreferenceHelper.remove("user_info_profile_string");
        PreferenceHelper.remove("user_user_string");
        App.setToken("");
        // openActivity starts LoginActivity before finish() closes this screen, so the user cannot
        // go back to it.
        startActivityAndFinish(LoginActivity.class);
    }

    /**
     * 发送刷新个人信息的广播
     */
    protected void sendRefreshPersonInfoBroadcast() {
        // A fixed action string; receivers must register for exactly this action through
        // LocalBroadcastManager to get it.
        Intent intent = new Intent("com.zbzhixue.app.action_refresh_person_info");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
