package com.nordania.wnwd.ui.user.system;

import android.os.Bundle;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.WebViewBaseActivity;
import com.nordania.wnwd.util.ToastUtil;

/**
 * 轮播图详情。The banner screens pass "title", "url", "id" and "image": an external article (link
 * type 2) brings its own url, an internal article (type 0) passes a null url and is shown from the
 * web site by its banner id.
 */
public class BannerDetailActivity extends WebViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (!ToastUtil.isNotEmpty(url)) {
            url = ApiClient.WEB_BASE_URL + "bannerDetail?id=" + getIntent().getIntExtra("id", 0);
        }
        setupPage(R.string.banner_detail_title, url, 3);
        String title = getIntent().getStringExtra("title");
        if (ToastUtil.isNotEmpty(title)) {
            setTitleText(title);
        }
    }
}
