/*
 * Option-click callback that also receives the WebView involved in the click.
 */
package com.nordania.wnwd.callback;

import android.webkit.WebView;

import com.nordania.wnwd.model.TestItem;

public interface ItemOptionWebListener {
    void onOptionWebClick(TestItem.ItemOption itemOption, WebView webView);
}
