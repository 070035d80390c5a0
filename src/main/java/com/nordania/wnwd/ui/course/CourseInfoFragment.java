/*
 * Shows a course's information page in a WebView and switches to a failure layout with a retry
 * button when the device is offline. The page address is chosen from the video flag and the course
 * id. The host must call setCourseId, and optionally setVideo, before onActivityCreated, which
 * builds the address once and loads it. The id is saved in the instance state and restored only
 * when no id was set. Link taps inside the page never navigate the WebView: document and archive
 * links go to an external viewer, tel: links go to the dialer, and other links are stored in
 * preferences and opened in TeacherActivity.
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
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.ui.teacher.TeacherActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CourseInfoFragment extends BaseFragmenV4 {
    /**
     * Zero or a negative value means the id was not set, and onActivityCreated then falls back to
     * the saved state.
     */
    private int courseId;
    @BindView(R.id.course_reply_webview)
    WebView webView;
    @BindView(R.id.webview_load_failure)
    LinearLayout loadFailLayout;
    private String url; //加载的地址
    /**
     * Chooses between the video endpoint and the plain item endpoint in buildUrl. Changing it
     * after onActivityCreated has no effect, because the URL is built only there.
     */
    private boolean video = false;

    /**
     * The address is built once per onActivityCreated. If courseId is still 0, the id parameter is
     * 0.
     */
    private void buildUrl() {
        if (video) {
            url = "https://open.example/course-api/itemVideo?id=" + courseId;
        }else{
            url = "https://open.example/course-api/item?id=" + courseId;
        }
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated fragment may not have had setCourseId called, so the id comes back from the
        // bundle written in onSaveInstanceState.
        if (courseId <= 0) {
            if (savedInstanceState != null) {
                courseId = savedInstanceState.getInt("course_info_id");
            }
        }
        // Must run after the id is restored and before loadContent, which loads url exactly as it
        // stands.
        buildUrl();
        webView.setWebViewClient(new CourseInfoWebClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否开启JavaScript执行。默认为false
        webSettings.setJavaScriptEnabled(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //开启DOM storage
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //只允许图片等被动混合内容, 禁止http脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Views are bound in onCreateView, which runs before this callback, so webView is ready
        // here.
        loadContent();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_course_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onActivityCreated, or a restored fragment loads id 0.
        outState.putInt("course_info_id", courseId);
    }

    /**
     * Retry button on the failure layout. It repeats the network check and the load with the same
     * url.
     */
    @OnClick(R.id.tyr_again)
    public void onClick() {
        loadContent();
    }

    private void loadContent() {
        //通过反射禁止文件URL的通用访问
        try {
            // This runs on every load, retries included. Any reflection failure is only printed,
            // and loading goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Only connectivity is checked here. A server error after loading starts does not show
        // loadFailLayout, since onReceivedError only calls super.
        if(ToastUtil.isNetworkConnected(context)) {
            webView.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        }else{
            webView.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    class CourseInfoWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // JavaScript is switched on again after each finished page.
            view.getSettings().setJavaScriptEnabled(true);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The extension checks are case-sensitive and look at the end of the whole URL, so a
            // query string after the extension skips this branch.
            if (url != null && url.endsWith(".pdf")
                    || url.endsWith(".doc") || url.endsWith(".docx")
                    || url.endsWith(".ppt") || url.endsWith(".pptx")
                    || url.endsWith(".xls") || url.endsWith(".xlsx")
                    || url.endsWith(".zip") || url.endsWith(".rar")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Hands the file URL to whatever app can view it through ACTION_VIEW.
                context.startActivity(intent);
            } else if (url != null && !url.startsWith("tel:")) {
                // The URL reaches TeacherActivity through the web_url preference rather than an
                // intent extra, so it must be written before the activity opens.
                PreferenceHelper.putString("web_url", url);
                CourseInfoFragment.this.openActivity(TeacherActivity.class);
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                startActivity(intent);
            }
            // Returning true for every URL keeps the WebView on the current page.
            return true;
        }
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
