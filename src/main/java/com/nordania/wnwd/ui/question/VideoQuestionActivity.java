/*
 * Hosts a video question screen: a VideoQuestionFragment fills the container, and a comment bar at
 * the bottom lets the user post a reply. onCreate binds the views and reads the question id, the
 * serialized Question and the current user from the launch data and app state. It then installs
 * the fragment with the same extras, shows the reply count badge and attaches a layout listener.
 * That listener swaps the bar between its all-comments button and its send button as the soft
 * keyboard opens and closes. Posting goes through ApiClient, and on success the local Question's
 * reply count is bumped and the badge redrawn.
 */
package com.nordania.wnwd.ui.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.params.AddQuestionReplyParams;
import com.nordania.wnwd.model.result.AddFocusQuestionResult;
import com.nordania.wnwd.model.result.AddQuestionReplyResult;
import com.nordania.wnwd.model.result.DeleteFocusQuestionResult;
import com.nordania.wnwd.model.result.ResultBaseIntData;
import com.nordania.wnwd.model.result.SearchReplyResult;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;

public class VideoQuestionActivity extends FragmentActivity {

    @BindView(R.id.frame_container)
    FrameLayout container;
    @BindView(R.id.ll_comment_bar)
    LinearLayout llCommentBar;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.fl_comment_all)
    FrameLayout flComment;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_comment_commit)
    TextView tvCommentCommit;

    /**
     * -1 means no id came with the launch extras; it is sent as is to every server call here.
     */
    private int questionId = -1;
    /**
     * Stays -1 while nobody is signed in; submitReply refreshes it from the current user before
     * posting.
     */
    private int userId = -1;
    private String nickName = "";
    /**
     * Set by onClick from the input just before submitReply runs, which trims it.
     */
    String commentContent;
    private boolean loggedIn;
    /**
     * Starts as an empty Question so the count badge and the share title have an object to read
     * when no question_detail extra was passed.
     */
    private Question question = new Question();

    Bundle intentExtras;
    VideoQuestionFragment fragment;
    Context context;
    /**
     * Holds the last positive reply count shown in the badge; onClick uses it to choose between
     * opening the reply list and opening the keyboard.
     */
    private int replyCount = 0;
    SearchReplyResult replyResult;

    /**
     * Must run after ButterKnife.bind, since it reads etComment and the other bar views.
     */
    private void setupKeyboardListener() {
        etComment.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        VideoQuestionActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        // This is the height hidden below the visible frame, mostly by the soft
                        // keyboard. For example, a root of 1920 px with a visible bottom of 1080
                        // gives 840, which is above 1920/3 = 640, so the keyboard counts as open.
                        // With the keyboard closed only a bar of about 100 px remains, which is
                        // below that threshold.
                        int heightDiff = VideoQuestionActivity.this.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                        Logger.log("Keyboard Size", "Size: " + heightDiff);
                        if (heightDiff > VideoQuestionActivity.this.getWindow().getDecorView().getRootView().getHeight() / 3) {
                            // With the keyboard up, the all-comments button is hidden and the send
                            // button is shown.
                            flComment.setVisibility(View.GONE);
                            tvCommentCommit.setVisibility(View.VISIBLE);
                            etComment.setCursorVisible(true);
                        } else {
                            // With the keyboard down, focus and cursor are dropped, but the send
                            // button stays while a draft is left so the text can still be posted.
                            etComment.clearFocus();
                            etComment.setCursorVisible(false);
                            if (etComment.getText().length() > 0) {
                                flComment.setVisibility(View.GONE);
                                tvCommentCommit.setVisibility(View.VISIBLE);
                            } else {
                                flComment.setVisibility(View.VISIBLE);
                                tvCommentCommit.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Must run before initFragment, which passes intentExtras on and draws the badge from
     * question.
     */
    private void readIntentData() {

        loggedIn = PreferenceHelper.getBoolean("has_login", false);
        Bundle bundle = getIntent().getExtras();
        intentExtras = bundle;
        if (bundle != null) {
            // Only a present id other than -1 replaces the default.
            if (-1 != bundle.getInt("question_id", -1)) {
                questionId = intentExtras.getInt("question_id");
            }
            if (intentExtras.getSerializable("question_detail") != null) {
                question = (Question) intentExtras.getSerializable("question_detail");
            }
        }
        // userId and nickName come from the signed-in user if there is one; otherwise userId stays
        // -1 and nickName stays empty.
        if (App.getInstance().getCurrentUser() == null) {
            userId = -1;
        } else {
            userId = App.getInstance().getCurrentUser().getUserId();
            nickName = App.getInstance().getCurrentUser().getNickName();
        }

    }

    private void initFragment() {
        fragment = new VideoQuestionFragment();
        fragment.setArguments(intentExtras);
        // The fragment receives the same extras object this activity read, so both see the same
        // question id and detail.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

        refreshCommentCount();
        fetchReplyCount();
    }

    private void refreshCommentCount() {

        if (question != null) {
            // A null or non-positive count hides the badge and leaves replyCount as it was (0 at
            // start); a count of 3, for example, sets replyCount to 3 and shows "3".
            if (question.getReplyCount() == null || question.getReplyCount() <= 0) {
                tvCommentCount.setVisibility(View.GONE);
            } else {
                replyCount = question.getReplyCount();
                tvCommentCount.setVisibility(View.VISIBLE);
                tvCommentCount.setText(String.valueOf(replyCount));
            }

            llCommentBar.setVisibility(View.VISIBLE);
        }
    }

    private void fetchReplyCount() {
        // Sends updateQuestionHitsCount for the current id; every outcome of the call is ignored,
        // so nothing on screen depends on it.
        ApiClient.getApiService().updateQuestionHitsCount(questionId).enqueue(new ApiCallback<ResultBaseIntData>() {
            @Override
            public void onFailed(ResultBaseIntData result) {

            }

            @Override
            public void onSuccess(ResultBaseIntData result) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setTransparentStatusBar() {
        // Runs only on API 21+, where setStatusBarColor exists. It hides the status bar, lets
        // content extend under it in sticky immersive mode and makes the bar colour transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // On each finger-down, the keyboard is hidden when the helper decides the touch fell
        // outside the focused view, and the event is then dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ToastUtil.shouldHideKeyboard(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the UMeng share API so share flows started from share() receive
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_question);
        context = this;
        // Binding needs the content view set first; the badge code and the keyboard listener below
        // both use the bound views.
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ the status bar colour is set to white after the helper has applied its
            // style.
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Order matters here: ids and question come first, then the fragment and badge, then the
        // keyboard listener.
        readIntentData();
        initFragment();
        setupKeyboardListener();

    }

    private void focusQuestion() {
        ApiClient.getApiService().addFocusQuestion(questionId, userId).enqueue(new ApiCallback<AddFocusQuestionResult>() {
            @Override
            public void onFailed(AddFocusQuestionResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(AddFocusQuestionResult result) {
                result.getData();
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

    private void cancelFocusQuestion() {
        ApiClient.getApiService().deleteFocusQuestion(questionId, userId).enqueue(new ApiCallback<DeleteFocusQuestionResult>() {
            @Override
            public void onFailed(DeleteFocusQuestionResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(DeleteFocusQuestionResult result) {
                result.getData();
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

    private void submitReply() {

        // Re-reads the user because they may have signed in through LoginActivity after this
        // screen was created.
        if (App.getInstance().getCurrentUser() != null) {
            userId = App.getInstance().getCurrentUser().getUserId();
            nickName = App.getInstance().getCurrentUser().getNickName();
        }
        AddQuestionReplyParams params = new AddQuestionReplyParams();
        params.setUserId(userId);
        params.setQuestionId(questionId);
        params.setShortName(nickName);
        // Only surrounding whitespace is removed here. The click handler tests the trimmed text
        // for emptiness.
        params.setContent(commentContent.trim());
        ApiClient.getApiService().addQuestionReply(params).enqueue(new ApiCallback<AddQuestionReplyResult>() {
            @Override
            public void onFailed(AddQuestionReplyResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(AddQuestionReplyResult result) {
                // The count is kept locally, with null counting as 0, so 2 becomes 3 and a missing
                // count becomes 1; refreshCommentCount then shows the new value.
                question.setReplyCount((question.getReplyCount() == null ? 0 : question.getReplyCount()) + 1);
                // Clearing the draft and restoring the all-comments button matches what the
                // keyboard listener shows for an empty input.
                etComment.setText("");
                flComment.setVisibility(View.VISIBLE);
                tvCommentCommit.setVisibility(View.GONE);
                refreshCommentCount();
                ToastUtil.showToast(context, "评论成功");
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

    @OnClick({R.id.et_comment, R.id.fl_comment_all, R.id.tv_comment_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment_commit:
                // Reads the draft; a blank or whitespace-only draft only shows a toast.
                commentContent = etComment.getText().toString();
                if (commentContent == null || "".equals(commentContent.trim())) {
                    ToastUtil.showToast(context, getText(R.string.content_must_not_null).toString());
                } else {
                    ToastUtil.hideKeyboard(tvCommentCommit);
                    // The stored login flag is read at click time rather than from the loggedIn
                    // field, so a sign-in made since onCreate counts.
                    if (PreferenceHelper.getBoolean("has_login", false)) {
                        this.submitReply();
                    } else {
                        ToastUtil.showToast(context, getText(R.string.go_login).toString());
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                }
                break;
            case R.id.fl_comment_all:
                // With replies on record, this opens AllReplyActivity with the fragment's loaded
                // replies, the question id and the user id. With none, it opens the keyboard so
                // the user can write the first reply. A click on the input itself matches no case
                // and does nothing here.
                if (replyCount > 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, AllReplyActivity.class);
                    bundle.putSerializable("reply_result", fragment.replyResult);
                    intent.putExtra("question_id", questionId);
                    intent.putExtra("user_id", userId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showKeyboard(etComment);
                }
                break;
        }
    }

    public void share() {
        // The shared link is a fixed page address with the question id appended. The question text
        // is the title, and the listener gets the share code, context and user id.
        String shareURL = "http://web.app.example/answer?questionId=" + questionId;
        ShareHelper.shareWebPage(this, question.getQuestion(), "点击查看精选答案", shareURL, ShareHelper.createShareListener(AppConstants.BOXED_CODE_20, context, userId));
    }
}
