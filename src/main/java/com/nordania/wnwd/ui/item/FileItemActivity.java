/*
 * Opens the file URL passed in the intent. Common document and archive types go to
 * ToastUtil.openFile and the screen closes; any other URL loads in a configured WebView. With no
 * network, the WebView is hidden and a failure panel with a retry button appears, and retry runs
 * loadFile again. Links tapped in the page are not followed in place: tel: links open the dialer,
 * and any other link is saved under "web_url" before TeacherActivity opens.
 */
package com.nordania.wnwd.ui.item;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.nordania.wnwd.base.BaseActivity;
import com.nordania.wnwd.ui.teacher.TeacherActivity;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileItemActivity extends BaseActivity {
    @BindView(R.id.answer_file_webview)
    WebView webView;
    String fileUrl;
    @BindView(R.id.webview_load_failure)
    LinearLayout llLoadFail;

    /**
     * 通过WebView加载文件
     */
    private void loadFile() {
        //通过反射禁止file URL跨域访问
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The setting is changed by reflection, and any reflection exception is only
                // printed, so loading continues anyway.
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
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
        // The network check runs on every call, which lets the retry button switch back from the
        // failure panel once a connection returns.
        if (ToastUtil.isNetworkAvailable(context)) {
            // The match is case-sensitive and applies only to the end of the URL. So "report.PDF",
            // or ".pdf" followed by a query string, goes to the WebView instead.
            if (fileUrl != null && (fileUrl.endsWith(".pdf") || fileUrl.endsWith(".doc") || fileUrl.endsWith(".docx")||fileUrl.endsWith(".ppt")||fileUrl.endsWith(".pptx")||fileUrl.endsWith(".xls")||fileUrl.endsWith(".xlsx")||fileUrl.endsWith(".zip")||fileUrl.endsWith(".rar"))) {
                ToastUtil.openFile(context, fileUrl);
                // The activity closes right after handing the file on.
                finish();
            } else {
                // Shows the WebView and hides the failure panel, undoing an earlier offline state
                // before loading.
                webView.setVisibility(View.VISIBLE);
                llLoadFail.setVisibility(View.GONE);
                webView.loadUrl(fileUrl);
            }
        } else {
            webView.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.tyr_again)
    public void onClick() {
        loadFile();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_file_item);
        ButterKnife.bind(this);
        // Read before loadFile, which depends on it, and again by retry through the same field.
        fileUrl = getIntent().getStringExtra("file_url");
        webView.setWebViewClient(new FileWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//网页自适应宽度
        settings.setUseWideViewPort(true); // 调整图片适应大小
        settings.setLoadWithOverviewMode(true); // 调整图片适应大小
        // 设置JavaScript属性
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP resources on Lollipop and
            // later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setHorizontalScrollBarEnabled(false);// 设置横向滚动条隐藏
        webView.getSettings().setJavaScriptEnabled(true);
        // Network images are allowed.
        webView.getSettings().setBlockNetworkImage(false); //允许加载网络图片
        loadFile();
    }

    class FileWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setJavaScriptEnabled(true);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true on every path means the WebView never navigates by itself; every link
            // goes to the dialer or to TeacherActivity.
            if (url != null && !url.startsWith("tel:")) {
                PreferenceHelper.putString("web_url", url);
                openActivity(TeacherActivity.class);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }
    }
}
