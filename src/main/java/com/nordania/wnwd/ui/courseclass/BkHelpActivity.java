/*
 * Opens the help page for these classes in the shared web view screen, passing a title resource, a
 * fixed address and the number 3.
 */
package com.nordania.wnwd.ui.courseclass;

import android.os.Bundle;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;

public class BkHelpActivity extends WebViewBaseActivity{
    private static String helpUrl = "https://open.company.example/wnwd-api/bkhelp/index.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.title_help, helpUrl, 3);
    }
}
