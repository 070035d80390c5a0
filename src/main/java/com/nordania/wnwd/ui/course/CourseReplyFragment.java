/*
 * Fragment that shows a reply or message page in a web view. The caller sets the reply id and
 * type, or they are restored from the saved state; onActivityCreated then builds the URL,
 * configures the web view and loads the page. Without a network connection the failure layout is
 * shown instead, and its retry button runs the same load path again. Links tapped inside the page
 * are not followed in place: phone links open the dialer and other links open TeacherActivity.
 */
package com.nordania.wnwd.ui.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.ui.teacher.TeacherActivity;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

/**
 * 回复
 */

public class CourseReplyFragment extends BaseFragmenV4 {

    /**
     * Built by buildUrl during onActivityCreated and null until then.
     */
    private String url;
    private int replyType, replyId;

    @BindView(R.id.course_reply_webview)
    WebView webView;
    @BindView(R.id.webview_load_failure)
    LinearLayout loadFailLayout;

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    /**
     * 根据登录与否构建url格式
     */
    private void buildUrl() {
        // When logged in, the user id is appended to the query; otherwise only the id and type are
        // sent.
        if (PreferenceHelper.getBoolean("has_login", false)) {
            url = "https://open.service.example/api/viewMessage"
                    + "?id=" + replyId
                    + "&type=" + replyType
                    + "&userId=" + app.getCurrentUser().getUserId();
        } else {
            url = "https://open.service.example/api/viewMessage"
                    + "?id=" + replyId
                    + "&type=" + replyType;
        }

    }

    /**
     * 先判断网络是否连接，然后再加载页面
     *
     */
    private void refreshContent() {
        // The web view and the failure layout are toggled so that exactly one of them is visible.
        if (ToastUtil.isNetworkAvailable(context)) {
            webView.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果RelyType 或者 ReplyId没有值，则从saveInstance初始化
        if (!(replyType > 0 && replyId > 0)) {
            if (null != savedInstanceState) {
                replyType = savedInstanceState.getInt("reply_type");
                replyId = savedInstanceState.getInt("reply_id");
            }
        }
        // The URL has to exist before refreshContent below loads it.
        buildUrl();
        webView.setWebViewClient(new CourseWebViewClient());

        WebSettings settings = webView.getSettings();
        //   半屏缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        //设置启用内置缩放，默认不启用
        settings.setBuiltInZoomControls(true);
        //设置是否显示缩放按钮
        settings.setDisplayZoomControls(false);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //打开混合模式 android5.0之后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        refreshContent();
    }

    @OnClick(R.id.tyr_again)
    public void onClick() {
        refreshContent();
    }

    class CourseWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the web view never navigates by itself. A URL such as
            // tel:12345 opens the dialer; any other non-null URL is saved under the web_url
            // preference and TeacherActivity is opened; a null URL is ignored.
            if (url != null
                    && !url.startsWith("tel:")) {// 交给TeacherActivity打开
                PreferenceHelper.putString("web_url", url);
                openActivity(TeacherActivity.class);
            } else if (url != null && url.startsWith("tel:")) {//打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }

        //链接加载失败
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);


        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_course_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 重新加载页面
     */
    public void reloadPage() {
        // Does nothing until onActivityCreated has built the URL; unlike refreshContent it neither
        // checks the network nor toggles the failure layout.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onActivityCreated when the fields are unset.
        outState.putInt("reply_type", replyType);
        outState.putInt("reply_id", replyId);
    }
}
