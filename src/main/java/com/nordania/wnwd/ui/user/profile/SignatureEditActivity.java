/*
 * Edits the personal signature: setupEditor is given the CONTENT_KEY text as prefill and 200, and
 * saving returns the trimmed text under ABOUT_ME_KEY with RESULT_OK, which the profile activity
 * stores as aboutMe.
 */
package com.nordania.wnwd.ui.user.profile;

import android.content.Intent;
import android.os.Bundle;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.EditCommonActivity;

public class SignatureEditActivity extends EditCommonActivity {

    @Override
    public void onSaveClicked() {
        Intent intent = getIntent();
        // The launching intent is reused as the result, so it still carries the CONTENT_KEY extra
        // as well.
        intent.putExtra(MyProfileShowAndEditActivity.ABOUT_ME_KEY, etSignatureEdit.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEditor(R.string.user_signature, "请输入个性签名",
                getIntent().getStringExtra(MyProfileShowAndEditActivity.CONTENT_KEY), 200);
    }
}
