/*
 * Shows the user clause screen. It sets the title from a string resource and loads the bundled
 * asset user_clause.html into the WebView as UTF-8 HTML. Loading happens in onCreate right after
 * binding, and tapping the back layout closes the activity.
 */
package com.nordania.wnwd.ui.user.account;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议
 */
public class UserClauseActivity extends AutoLayoutActivity {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.class_title)
    TextView classTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_clause);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        loadClauseHtml();
    }

    private void loadClauseHtml() {
        classTitle.setText(R.string.user_clause);
        try {
            InputStream inputStream = getResources().getAssets().open("user_clause.html");
            // The buffer is sized from available(), and a single read call then copies the asset
            // into it.
            int length = inputStream.available();
            byte[] htmlBytes = new byte[length];
            //read in bytes
            inputStream.read(htmlBytes);
            //close stream
            inputStream.close();
            String htmlString = new String(htmlBytes, "UTF-8");
            //use webView load the html string.
            webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", null);
        } catch (IOException e) {
            // Any I/O failure is rethrown unchecked and so escapes onCreate.
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }
}
