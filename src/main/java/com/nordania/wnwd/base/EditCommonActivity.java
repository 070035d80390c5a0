/*
 * Provides an abstract screen for editing one text field. onCreate sets the shared edit layout and
 * status bar style, then binds the views. A subclass then calls setupEditor to set the title,
 * prefill or hint, and length limit, and implements onSaveClicked, which runs when the right-hand
 * title button is tapped. A live counter in the form "current/max" tracks the text length as the
 * user types.
 */
package com.nordania.wnwd.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

/**
 * 通用编辑基类
 */

public abstract class EditCommonActivity extends AutoLayoutActivity {

    @BindView(R.id.et_signature_edit)
    protected EditText etSignatureEdit;
    @BindView(R.id.tv_signature_count)
    protected TextView tvSignatureCount;
    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.class_right)
    TextView classRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the views in
        // it.
        setContentView(R.layout.activity_edit_common);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);

    }

    /**
     *
     * @param titleStr  页面title
     * @param hintRes   editText hint值
     * @param textStr   预填充值，没有则传空
     * @param maxLength 文本框最大限定长度
     */
    protected void setupEditor(int titleStr, String hintRes, String textStr, final int maxLength) {
        // titleStr is a string resource id, while hintRes is the hint text itself, not a resource.
        classTitle.setText(titleStr);
        classRight.setText(getResources().getString(R.string.complete));
        classRight.setTextColor(getResources().getColor(R.color.black_little));

        // The text is prefilled when ToastUtil.isNotEmpty accepts textStr; otherwise only the hint
        // is shown.
        if (ToastUtil.isNotEmpty(textStr)) {
            etSignatureEdit.setText(textStr);
        } else {
            etSignatureEdit.setHint(hintRes);
        }

        // The counter starts from the prefilled length: a prefill of "hello" with maxLength 30
        // shows "5/30".
        tvSignatureCount.setText(etSignatureEdit.getText().length() + "/" + String.valueOf(maxLength));
        // The filter is set after the prefill, so it limits later edits and does not trim the text
        // set above.
        etSignatureEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etSignatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after each edit; typing the 30th character with maxLength 30
                // shows "30/30", and the filter rejects any more.
                tvSignatureCount.setText(s.length() + "/" + String.valueOf(maxLength));
            }
        });
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @OnClick({R.id.class_back_layout, R.id.class_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.class_right:
                onSaveClicked();
                break;
        }
    }

    /**
     * 需要重写保存方法
     */
    public abstract void onSaveClicked();
}
