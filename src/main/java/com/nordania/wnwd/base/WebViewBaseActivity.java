/*
 * Hosts a WebView page with a title bar, a loading panel and a network-error panel. onCreate
 * resets the title stack, then the caller runs setupPage with a title resource, a URL and a mode.
 * setupPage stores them, configures the WebView and its clients in initWebView, then calls
 * loadPage, which loads the URL or shows the error panel when offline. Page start and finish
 * toggle the loading panel, and each received title is pushed onto the titles list. In-page http
 * links re-enter setupPage with mode 3, which then governs the title-bar back button.
 */
package com.nordania.wnwd.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.util.AudioJsInterface;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WebViewBaseActivity extends AutoLayoutActivity implements View.OnClickListener {
    private int mode;
    @BindView(R.id.empty_error)
    LinearLayout ll_neterror;
    private String url;
    @BindView(R.id.web_view)
    WebView webView;
    private int titleRes;
    /**
     * True until the first initWebView, which shows titleRes once; later setupPage calls keep
     * whatever title the page reported.
     */
    boolean titlePending;
    @BindView(R.id.data_load)
    LinearLayout ll_loading;
    @BindView(R.id.class_title)
    TextView titleTv;
    /**
     * Titles in arrival order; titleIndex points at the one shown and is -1 while the list is
     * empty.
     */
    private List<String> titles;
    private int titleIndex;

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        if (this.titlePending) {
            this.titleTv.setText(this.titleRes);
            this.titlePending = false;
        }
        this.ll_neterror.setOnClickListener(this);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Compatibility mode lets some http subresources load inside https pages; the setting
        // exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Appends "; wnwd /" and the app's version name to the default user agent; if reading the
        // version throws, the default agent stays.
        String userAgentString = settings.getUserAgentString();
        try {
            settings.setUserAgentString(userAgentString + "; wnwd /" + ToastUtil.getVersionName(this.context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows JavaScript alerts as a native dialog. Returning true tells the WebView the
                // alert is handled here, and the JsResult is cancelled when the dialog closes by
                // its button or any other dismissal, releasing the waiting script.
                AlertDialog create = new AlertDialog.Builder(WebViewBaseActivity.this.context).setTitle(null).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        result.cancel();
                    }
                }).create();
                create.show();
                create.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        result.cancel();
                    }
                });
                return true;
            }

            // Page titles are kept as a stack so going back can restore the previous one.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Example: from the initial state, titles "A" then "B" give the list [A, B] and
                // titleIndex 1; a mode-3 back step removes "B" and shows "A" again.
                WebViewBaseActivity.this.titleIndex++;
                WebViewBaseActivity.this.titles.add(title);
                WebViewBaseActivity.this.titleTv.setText(WebViewBaseActivity.this.titles.get(WebViewBaseActivity.this.titleIndex));
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewBaseActivity.this.setLoading(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebViewBaseActivity.this.setLoading(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number filled in. http and https links
                // reload this WebView through setupPage in mode 3, which reinstalls the clients
                // and switches the back button to key injection. Other schemes are dropped,
                // because true is always returned and the WebView never loads them itself.
                if (url.startsWith("tel:")) {
                    WebViewBaseActivity.this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
                } else if (url.startsWith("http")) {
                    WebViewBaseActivity.this.setupPage(WebViewBaseActivity.this.titleRes, url, 3);
                }
                return true;
            }
        });
        // Mode 3 only: media may autoplay without a tap (JELLY_BEAN_MR1 and later), back presses
        // walk the WebView history, and AudioJsInterface is exposed to page scripts as the "zbapi"
        // object.
        if (this.mode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            this.webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Only a back key-down with history available is consumed; any other key, or
                    // back with no history, returns false and falls through to the activity.
                    if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK || !WebViewBaseActivity.this.webView.canGoBack()) {
                        return false;
                    }
                    WebViewBaseActivity.this.webView.goBack();
                    // The pop follows goBack so the shown title matches the previous page;
                    // titleIndex drops by one to point at it.
                    WebViewBaseActivity.this.titles.remove(WebViewBaseActivity.this.titleIndex);
                    WebViewBaseActivity.this.titleIndex--;
                    WebViewBaseActivity.this.titleTv.setText(WebViewBaseActivity.this.titles.get(WebViewBaseActivity.this.titleIndex));
                    return true;
                }
            });
            this.webView.addJavascriptInterface(new AudioJsInterface(this), "zbapi");
        }
    }

    private void loadPage() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Turns setAllowUniversalAccessFromFileURLs off by reflection, so file pages
                // cannot read other origins; any reflection failure is only logged and loading
                // goes on.
                Method method = this.webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
                if (method != null) {
                    method.invoke(this.webView.getSettings(), false);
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
        // When offline, the loading panel and the WebView are hidden so only the error panel
        // shows; tapping that panel runs loadPage again through onClick.
        if (ToastUtil.isNetworkAvailable(this.context)) {
            this.ll_neterror.setVisibility(View.GONE);
            this.webView.loadUrl(this.url);
            return;
        }
        this.ll_loading.setVisibility(View.GONE);
        this.webView.setVisibility(View.GONE);
        this.ll_neterror.setVisibility(View.VISIBLE);
    }

    private void goToLogin() {
        openActivity(LoginActivity.class);
        finish();
    }

    private void sendBackKey() {
        simulateKeyPress(KeyEvent.KEYCODE_BACK);
    }

    @Override
    protected void closeActivity() {
        finish();
    }

    public void setTitleText(String title) {
        this.titleTv.setText(title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.empty_error) {
            loadPage();
        }
    }

    @OnClick({R.id.class_back_layout})
    public void onClickView(View view) {
        // Back button by mode: 1 closes, 2 opens LoginActivity and finishes, 3 sends a back key;
        // any other mode does nothing.
        if (this.mode != 1) {
            if (this.mode != 2) {
                if (this.mode == 3) {
                    sendBackKey();
                    return;
                }
                return;
            }
            goToLogin();
            return;
        }
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_base);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // Titles start empty with index -1 so the first onReceivedTitle lands at index 0;
        // setupPage must run after this and after ButterKnife.bind, since it uses the bound views.
        this.titlePending = true;
        this.titles = new ArrayList();
        this.titleIndex = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // Blanks the page and detaches the WebView from its parent before stopping and
            // destroying it; destroy is wrapped to swallow any Throwable so teardown cannot crash
            // the activity.
            this.webView.loadUrl("about:blank");
            ViewParent parent = this.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.stopLoading();
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.clearHistory();
            this.webView.clearView();
            this.webView.removeAllViews();
            try {
                this.webView.destroy();
            } catch (Throwable unused) {
            }
        }
    }

    // Injects the key event from a background thread, as Instrumentation may not be used on the main thread.
    public void simulateKeyPress(final int keyCode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    new Instrumentation().sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void setupPage(int titleRes, String url, int mode) {
        // The fields must be set before initWebView and loadPage, which read titleRes, mode and
        // url; every followed link calls this again, so settings and clients are reapplied each
        // time.
        this.titleRes = titleRes;
        this.url = url;
        this.mode = mode;
        initWebView();
        loadPage();
    }

    private void setLoading(boolean loading) {
        // Loading shows the loading panel and hides the WebView; done reverses this. The null
        // checks skip any view that is not bound.
        if (loading) {
            if (this.ll_loading != null) {
                this.ll_loading.setVisibility(View.VISIBLE);
            }
            if (this.webView != null) {
                this.webView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (this.webView != null) {
            this.webView.setVisibility(View.VISIBLE);
        }
        if (this.ll_loading != null) {
            this.ll_loading.setVisibility(View.GONE);
        }
    }
}
