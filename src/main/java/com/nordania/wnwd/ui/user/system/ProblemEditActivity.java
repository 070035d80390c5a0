/*
 * Opens a web page for submitting question feedback, with the current user id in its address.
 */
package com.nordania.wnwd.ui.user.system;

import android.os.Bundle;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.base.WebViewBaseActivity;

public class ProblemEditActivity extends WebViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int uid = App.getInstance().getCurrentUser().getUserId();
        String url = "";
        // The feedback address is built only when the current user id is not -1.
        if (uid != -1) {
            url = "https://open.example/wnwd-api/questionfeedback?uid=" + uid;
        }
        setupPage(R.string.problem_commit, url,1);
    }
}
