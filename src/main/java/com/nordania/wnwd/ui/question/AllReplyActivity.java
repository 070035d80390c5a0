/*
 * Shows every reply to one question in a ReplyFragment and lets the signed-in user post a new
 * reply from the text box. onCreate reads the current user and the intent extras first, then
 * builds the fragment from those same extras, so loadIntentData must run before setupFragment. A
 * commit tap trims the text, rejects empty input and sends it with the stored user id, nickname
 * and question id. On success the box is cleared and the fragment is told to reload. Tapping the
 * title asks the fragment, through ScrollToTopListener, to scroll back to the top.
 */
package com.nordania.wnwd.ui.question;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Reply;
import com.nordania.wnwd.model.params.AddQuestionReplyParams;
import com.nordania.wnwd.model.result.AddQuestionReplyResult;
import com.nordania.wnwd.model.result.SearchReplyResult;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AllReplyActivity extends AutoLayoutActivity {

    @BindView(R.id.class_back_layout)
    LinearLayout backBtn;
    @BindView(R.id.class_title)
    TextView tvClassTitle;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.fl_comment_all)
    FrameLayout flComment;
    @BindView(R.id.tv_comment_commit)
    TextView tvCommentCommit;

    /**
     * Trimmed text of the reply box; it is set on each commit tap and read by submitReply.
     */
    String content;
    private int userId;
    private String shortName;
    /**
     * Stays -1 unless the intent carries a question_id other than -1.
     */
    private int questionId = -1;
    private List<Reply> replies = new ArrayList<>();
    Bundle extras;
    /**
     * Created in setupFragment. It is also the ScrollToTopListener for the title tap and the list
     * that is reloaded after a reply is posted.
     */
    ReplyFragment replyFragment;
    private ScrollToTopListener titleListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reply);
        StatusBarHelper.applyStatusBarStyle(AllReplyActivity.this);
        ButterKnife.bind(this);

        loadIntentData();

        setupFragment();
    }

    /**
     * Only a finger-down can close the keyboard. When ToastUtil.shouldHideKeyboard approves the
     * focused view and the event, the soft input is hidden with that view's window token, and the
     * event then goes through the normal dispatch. Every other action goes straight to the window
     * and falls back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ToastUtil.shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @OnClick({R.id.class_back_layout, R.id.class_title, R.id.tv_comment_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_title:
                // This assignment compiles only because ReplyFragment implements
                // ScrollToTopListener.
                titleListener = replyFragment;
                titleListener.scrollToTop();
                break;
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.tv_comment_commit:
                content = etComment.getText().toString().trim();
                // The text is trimmed before this check, so an empty or whitespace-only box is
                // rejected.
                if (content != null && !"".equals(content)) {
                    submitReply();
                } else {
                    ToastUtil.showToast(context
                            , getText(R.string.content_must_not_null).toString());
                }
                break;
        }
    }

    /**
     * Sends the reply with the fields filled by loadIntentData. If the user was not signed in,
     * userId keeps its default of 0 and shortName is null.
     */
    private void submitReply() {
        AddQuestionReplyParams params = new AddQuestionReplyParams();

        params.setUserId(userId);
        params.setQuestionId(questionId);
        params.setShortName(shortName);
        // The text was already trimmed in onClick before the emptiness check.
        params.setContent(content.trim());

        Call<AddQuestionReplyResult> call = ApiClient.getApiService()
                .addQuestionReply(params);
        call.enqueue(new ApiCallback<AddQuestionReplyResult>() {
            @Override
            public void onFailed(AddQuestionReplyResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(AddQuestionReplyResult result) {
                // Only a successful post clears the box and reloads the fragment. Failures and
                // errors just show the server or transport message.
                etComment.setText("");
                replyFragment.reload();
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void loadIntentData() {
        // A signed-in user with a cached user object gives that user's id and nickname. A
        // signed-in user without one gives userId -1.
        if(PreferenceHelper.getBoolean("has_login", false)) {
            if(null == App.getInstance().getCurrentUser()) {
                userId = -1;
            } else {
                userId = App.getInstance().getCurrentUser().getUserId();
                shortName = App.getInstance().getCurrentUser().getNickName();
            }
        }

        extras = getIntent().getExtras();
        if(null != extras) {
            // The -1 default doubles as the marker for a missing value, so a question_id of -1 is
            // treated the same as none.
            if(-1 != extras.getInt("question_id", -1)) {
                questionId = extras.getInt("question_id");
            }
            if(null != extras.getSerializable("reply_result")) {
                SearchReplyResult result
                        = (SearchReplyResult) extras.getSerializable("reply_result");
                // The serialized search result is cast to SearchReplyResult, and only its data
                // list is kept.
                replies = result.getData();
            }
        }
    }

    private void setupFragment() {
        tvClassTitle.setText(getText(R.string.all_comment));
        flComment.setVisibility(View.GONE);
        tvCommentCommit.setVisibility(View.VISIBLE);

        replyFragment = new ReplyFragment();
        // Hands the fragment the very same extras bundle, which is null when the intent had none.
        replyFragment.setArguments(extras);
        FragmentManager fragmentManger = getFragmentManager();
        fragmentManger.beginTransaction()
                .replace(R.id.container, replyFragment)
                .commit();
    }

    /**
     * Callback for the title tap. The implementor moves its own list back to the first item.
     */
    public interface ScrollToTopListener {

        void scrollToTop();
    }
}
