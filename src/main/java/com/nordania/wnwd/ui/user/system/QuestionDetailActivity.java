/*
 * Shows one question and its answer. It reads the "question" and "answer" extras that
 * FrequencyQuestionActivity puts into the intent. The question goes into a TextView, and the
 * answer is rendered as HTML in a WebView.
 */
package com.nordania.wnwd.ui.user.system;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.widget.AutoLayoutActivity;

public class QuestionDetailActivity extends AutoLayoutActivity {


    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.wv_answer)
    WebView wvAnswer;

    @BindView(R.id.class_title)
    TextView classTitle;

    private void bindData() {
        classTitle.setText(R.string.frequency_problem);
        tvQuestion.setText(getIntent().getStringExtra("question"));
        // A null base URL and the "text/html" type make the answer string render as an HTML page
        // and not as plain text.
        wvAnswer.loadDataWithBaseURL(null, getIntent().getStringExtra("answer"), "text/html", "UTF-8", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        StatusBarHelper.applyStatusBarStyle(this);
        // The binding needs the layout that setContentView inflated; bindData comes after it
        // because it uses the bound views.
        ButterKnife.bind(this);
        bindData();
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }
}
