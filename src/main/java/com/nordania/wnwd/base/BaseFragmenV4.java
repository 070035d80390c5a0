/*
 * Gives support-library fragments the same helpers as the activity base: they take their context
 * and activity in onCreate, open activities, and show or hide a LoadDialogV4 loading dialog.
 * Because context, activity and loadDialog are only set in onCreate, these helpers rely on
 * onCreate having run.
 */
package com.nordania.wnwd.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.widget.LoadDialogV4;

/**
 * fragment 基类
 */

public class BaseFragmenV4 extends Fragment {

    protected String tag = getClass().getSimpleName();

    protected Context context;
    protected Activity activity;
    protected App app;

    protected LoadDialogV4 loadDialog;

    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is the host activity here because onCreate runs after attach; context and
        // activity are the same object.
        context = getActivity();
        activity = (Activity) context;
        app = App.getInstance();
        loadDialog = new LoadDialogV4();
    }

    /**
     * 耗时数据请求 显示等待对话框
     *
     * @param message String
     */
    public void showLoading(String message) {
        Logger.log("jdoe", "showLoading");
        try {
            // The dialog is shown only while it is not already added, so several requests in a row
            // leave one dialog up.
            if (!loadDialog.isAdded()) {
                loadDialog.setMessage(message);
                // The support fragment manager is used, to match the support-library LoadDialogV4.
                loadDialog.show(getFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        if (loadDialog != null) {
            // Like showLoading, failures from dismiss are caught and only printed.
            try {
                loadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDefaultLoading() {
        // Passes the shared R.string.loading text as the message.
        showLoading(getResources().getString(R.string.loading));
    }


    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startIntent(Intent i) {
        startActivity(i);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
