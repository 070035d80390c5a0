/*
 * Gives platform fragments context, navigation helpers and a LoadDialog, and passes their
 * visibility and lifecycle events to a LazyLoadHelper. setUserVisibleHint, onHiddenChanged,
 * onActivityCreated, onPause and onResume each call the matching helper method after super. The
 * helper calls back through the LazyLoadCallback methods this class implements, so isLoaded,
 * setPendingVisible and isVisibleForLoad only pass on the helper's own state. Subclasses react to
 * visibility by overriding notifyVisibilityChanged.
 */
package com.nordania.wnwd.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.helper.LazyLoadHelper;
import com.nordania.wnwd.widget.LoadDialog;

/**
 * fragment 基类
 */

public class BaseFragment extends Fragment implements LazyLoadHelper.LazyLoadCallback {

    protected String tag = getClass().getSimpleName();

    protected Context context;
    protected Activity activity;
    protected App app;

    protected LoadDialog loadDialog;

    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, after attach, so getActivity() gives the host; context and activity are
        // the same object.
        context = getActivity();
        activity = (Activity) context;
        app = App.getInstance();
        loadDialog = new LoadDialog();
    }

    public void startIntent(Intent i) {
        startActivity(i);
    }

    /**
     * ============================================懒加载===============================================
     */

    @Override
    public boolean isLoaded() {
        // The load state lives in lazyLoader; this method only exposes it through the callback
        // interface.
        return lazyLoader.isLoaded();
    }

    @Override
    public void notifyVisibilityChanged(boolean visible, boolean lastVisible) {

    }

    /**
     * A field initializer, so it runs during construction, before any lifecycle method, even
     * though it is declared below them.
     */
    LazyLoadHelper lazyLoader = new LazyLoadHelper(this, this);

    /**
     * setUserVisibleHint可能在onCreateView()之前调用
     * 但是有些操作需要在view创建完成之后才可以执行，否则控件对象为null等问题，所以需要在加载完成之后执行一些回调
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity has created its views, so the helper can act on views that
        // were null when an earlier setUserVisibleHint came in.
        lazyLoader.onFragmentCreated();
    }

    @Override
    public void setPendingVisible(boolean pendingVisible) {
        lazyLoader.setPendingVisible(pendingVisible);
    }

    @Override
    public boolean isVisibleForLoad() {
        return lazyLoader.isVisibleForLoad();
    }

    @Override
    public void setVisibleToUser(boolean visible) {
        // Calls super directly rather than the override below, so the helper can change the hint
        // without being told about it again.
        super.setUserVisibleHint(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoader.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is not hidden counts as visible: hidden=true reports false and
        // hidden=false reports true.
        lazyLoader.onVisibilityChanged(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        lazyLoader.onFragmentPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoader.onFragmentResume();
    }

    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }


    /**
     * 耗时数据请求 显示等待对话框
     *
     * @param message String
     */
    public void showLoading(String message) {
        Logger.log("jdoe", "showLoading");
        try {
            if (!loadDialog.isAdded()) {
                loadDialog.setMessage(message);
                loadDialog.show(getFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        // Dismisses only while the dialog is added; unlike showLoading, this path catches no
        // exceptions.
        if (loadDialog != null && loadDialog.isAdded()) {
            loadDialog.dismiss();
        }
    }

    public void showDefaultLoading() {
        showLoading(getResources().getString(R.string.loading));
    }


}
