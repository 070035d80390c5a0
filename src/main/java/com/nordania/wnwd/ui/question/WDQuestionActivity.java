/*
 * Runs the detail screen for one question. A QuestionFragment fills the body, while this activity
 * owns the title bar and a bottom comment bar with collect, share, a reply count and a comment
 * box. onCreate reads the question id, question and answer from the intent extras and shows the
 * fragment with those same extras. It then draws the comment bar and reports a view hit to the
 * server. Collect toggles, comments and the hit report go through ApiClient, and after a
 * successful comment the fragment is notified through the ConfirmListener it implements. A layout
 * listener tracks whether the soft keyboard is up and swaps the reply-count area for the send
 * button.
 */
package com.nordania.wnwd.ui.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ConfirmListener;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.params.AddQuestionReplyParams;
import com.nordania.wnwd.model.result.AddFocusQuestionResult;
import com.nordania.wnwd.model.result.AddQuestionReplyResult;
import com.nordania.wnwd.model.result.DeleteFocusQuestionResult;
import com.nordania.wnwd.model.result.ResultBaseIntData;
import com.nordania.wnwd.model.result.SearchReplyResult;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * Also serves as the click handler for the bound views listed in onClick. question holds the local
 * copy of the collect flag and reply count that the comment bar shows.
 */
public class WDQuestionActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.frame_container)
    FrameLayout container;

    @BindView(R.id.fl_comment_all)
    FrameLayout flComment;

    @BindView(R.id.ll_comment_bar)
    LinearLayout llCommentBar;

    @BindView(R.id.iv_collect)
    ImageView ivCollect;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.class_title)
    TextView tvClassTitle;

    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;

    @BindView(R.id.tv_comment_commit)
    TextView tvCommentCommit;

    @BindView(R.id.et_comment)
    EditText etComment;
    /**
     * The hosted QuestionFragment, notified after a successful comment. It stays null until
     * setupFragment runs.
     */
    private ConfirmListener refreshListener;
    private boolean hasLogin;
    /**
     * Stays -1 when the extras carry no question_id. In that case -1 is sent as-is in the hit,
     * collect and reply requests.
     */
    private int questionId = -1;
    /**
     * -1 means no user was signed in when initData ran. submitReply reads the user again, but the
     * collect requests, the reply-list launch and share use whatever value this holds.
     */
    private int userId = -1;
    private String nickName = "";
    /**
     * Defaults to an empty Question, so the field is non-null even without a question_detail
     * extra.
     */
    private Question question = new Question();
    private AnswerEntity answer = new AnswerEntity();
    Bundle intentExtras;
    /**
     * The last positive reply count shown in the bar. It is written only when the count is above
     * zero, and onClick uses it to choose between opening all replies and opening the keyboard.
     */
    private int replyCount = 0;
    QuestionFragment questionFragment;
    SearchReplyResult replyResult;
    Context context;
    String commentText;

    /**
     * Order matters here. ButterKnife.bind fills the view fields that setupFragment and
     * listenKeyboard use, and initData must set question and questionId before setupFragment draws
     * the comment bar and reports the hit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdquestion);
        context = this;
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        initData();
        setupFragment();
        listenKeyboard();
    }

    /** 提问记录用户的浏览量 */
    private void recordQuestionView() {
        // Every callback is empty, so the hit is sent once per onCreate and its outcome is neither
        // shown nor retried.
        ApiClient.getApiService().updateQuestionHitsCount(questionId)
                .enqueue(new ApiCallback<ResultBaseIntData>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(ResultBaseIntData resultBaseIntData) {

                    }

                    @Override
                    public void onSuccess(ResultBaseIntData resultBaseIntData) {

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /** 提交评论 */
    private void submitReply() {
        // commentText is set by the tv_comment_commit click just before this call. The current user
        // is read again here, so a login made after the screen opened is used.
        if (App.getInstance().getCurrentUser() != null) {
            userId = App.getInstance().getCurrentUser().getUserId();
            nickName = App.getInstance().getProfileEntity().getNickName();
        }
        AddQuestionReplyParams params = new AddQuestionReplyParams();
        params.setUserId(userId);
        params.setQuestionId(questionId);
        params.setShortName(nickName);
        // commentText was already trimmed in onClick, so this second trim changes nothing. The
        // empty check there keeps empty text from reaching this point.
        params.setContent(commentText.trim());
        ApiClient.getApiService().addQuestionReply(params)
                .enqueue(new ApiCallback<AddQuestionReplyResult>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(AddQuestionReplyResult addQuestionReplyResult) {
                        ToastUtil.showToast(context,  addQuestionReplyResult.getMsg());
                    }

                    @Override
                    public void onSuccess(AddQuestionReplyResult addQuestionReplyResult) {
                        // Bumps the local count and treats null as zero: null becomes 1 and 4
                        // becomes 5. updateCommentBar below then shows that number and stores it
                        // in replyCount.
                        question.setReplyCount(question.getReplyCount() == null ? 1 : question.getReplyCount() + 1);
                        etComment.setText("");
                        // Clearing the text and showing the count area puts the bar back in its
                        // idle state, the same state the keyboard listener chooses for an empty
                        // box.
                        flComment.setVisibility(View.VISIBLE);
                        tvCommentCommit.setVisibility(View.GONE);
                        // Relies on setupFragment having run, since that is where refreshListener
                        // is set to the fragment.
                        refreshListener.onConfirm();
                        updateCommentBar();
                        ToastUtil.showToast(context, "评论成功");
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                });
    }

    /** 取消收藏 */
    private void cancelFocus() {
        // Only failures surface here, as a toast with the server message or error text. Success
        // changes nothing, because onClick has already flipped the flag and icon.
        ApiClient.getApiService().deleteFocusQuestion(questionId, userId).enqueue(new ApiCallback<DeleteFocusQuestionResult>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(DeleteFocusQuestionResult data) {
                ToastUtil.showToast(context, data.getMsg());
            }

            @Override
            public void onSuccess(DeleteFocusQuestionResult deleteFocusQuestionResult) {
                deleteFocusQuestionResult.getData();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /** 添加到我的收藏 */
    private void addFocus() {
        // Mirrors cancelFocus. The request uses the questionId and userId captured in initData,
        // and only failures produce a toast.
        ApiClient.getApiService().addFocusQuestion(questionId, userId).enqueue(new ApiCallback<AddFocusQuestionResult>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(AddFocusQuestionResult data) {
                ToastUtil.showToast(context, data.getMsg());
            }

            @Override
            public void onSuccess(AddFocusQuestionResult addFocusQuestionResult) {
                addFocusQuestionResult.getData();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /** 初始化数据 */
    private void initData() {
        // The question_id lookup uses -1 as its missing marker, so an id of -1 in the extras is
        // treated the same as an absent one.
        hasLogin = PreferenceHelper.getBoolean("has_login", false);
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (-1 != intentExtras.getInt("question_id", -1)) {
                questionId = intentExtras.getInt("question_id");
            }
            if (intentExtras.getSerializable("question_detail") != null) {
                question = (Question) intentExtras.getSerializable("question_detail");
            }
            if (intentExtras.getSerializable("answer_detail") != null) {
                answer = (AnswerEntity) intentExtras.getSerializable("answer_detail");
            }
        }

        // With no current user, userId is -1 and nickName keeps its empty default.
        if (App.getInstance().getCurrentUser() == null) {
            userId = -1;
        } else {
            userId = App.getInstance().getCurrentUser().getUserId();
            nickName = App.getInstance().getProfileEntity().getNickName();
        }
    }

    /** 初始化界面 */
    private void setupFragment() {
        tvClassTitle.setText("详情");
        ivCollect.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
        // The fragment gets the very same extras Bundle, so it sees the question_id,
        // question_detail and answer_detail keys read in initData. It is also kept as
        // refreshListener for submitReply.
        questionFragment = new QuestionFragment();
        refreshListener = questionFragment;
        questionFragment.setArguments(intentExtras);
        // replace swaps out whatever fragment frame_container already holds, including one
        // restored from saved state, so only this new instance remains attached there.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, questionFragment)
                .commit();
        updateCommentBar();
        recordQuestionView();
    }

    /**
     * Copies question into the bar. The collect icon's selected state follows isCollect. The count
     * label shows only for a count above zero: 3 shows "3", while null or 0 hides it, and
     * replyCount then keeps its earlier value.
     */
    private void updateCommentBar() {
        if(!(question == null) & !"".equals(question)) {
            if (question.isCollect()) {
                ivCollect.setSelected(true);
            } else {
                ivCollect.setSelected(false);
            }
            if (question.getReplyCount() != null && question.getReplyCount() > 0) {
                replyCount = question.getReplyCount();
                tvCommentCount.setVisibility(View.VISIBLE);
                tvCommentCount.setText(String.valueOf(replyCount));
            } else {
                tvCommentCount.setVisibility(View.GONE);
            }
            llCommentBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a finger-down, hides the soft keyboard from the focused view's window when
     * ToastUtil.isShouldHideInput says so, then dispatches normally. Every other event goes to the
     * window first and falls back to onTouchEvent only if nothing there consumed it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if(ToastUtil.isShouldHideInput(v, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent( event );
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if(getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, so the sharing started by share() can deliver
        // its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Branches on the tapped view's id. Ids with no case fall to default and do nothing.
     */
    @Override
    @OnClick({2131296391, 2131296716, 2131296736, 2131296550, 2131296574, 2131297270})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_collect:
                // The flag and icon flip at once, before the request answers. cancelFocus and
                // addFocus only report failures, by toast.
                if (question.isCollect()) {
                    cancelFocus();
                    question.setCollect(false);
                    ivCollect.setSelected(false);
                } else {
                    addFocus();
                    question.setCollect(true);
                    ivCollect.setSelected(true);
                }
                break;
            case R.id.fl_comment_all:
                // With a positive replyCount, opens AllReplyActivity with the fragment's
                // replyResult, questionId and userId. With no replies, the tap opens the keyboard
                // on the comment box instead.
                if (replyCount > 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, AllReplyActivity.class);
                    bundle.putSerializable("reply_result", questionFragment.replyResult);
                    intent.putExtra("question_id", questionId);
                    intent.putExtra("user_id", userId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    com.nordania.wnwd.util.ToastUtil.showSoftInput(etComment);
                }
                break;
            case R.id.tv_comment_commit:
                commentText = etComment.getText().toString().trim();
                // The check runs on the trimmed text.
                if (commentText == null || "".equals(commentText)) {
                   ToastUtil.showToast(context, getText(R.string.content_must_not_null).toString());
                } else {
                    ToastUtil.hideSoftInput(tvCommentCommit);
                    // Login is checked through the stored has_login flag at tap time. Without it
                    // the user is sent to LoginActivity, and the typed text stays in the box.
                    if (PreferenceHelper.getBoolean("has_login", false)) {
                        submitReply();
                    } else {
                        ToastUtil.showToast(context, getText(R.string.go_login).toString());
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 监听软键盘 */
    private void listenKeyboard() {
        // The listener sits on etComment's view tree, so it runs on every global layout pass,
        // including the one caused by the keyboard opening or closing.
        final View decorView = getWindow().getDecorView();
        etComment.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The bottom of the visible frame is compared with the root height, and a
                        // gap over a third of that height counts as the keyboard being up. For
                        // example, with a 1920 px root and the visible frame ending at 1100, the
                        // gap is 820, which is above 640, so the send button shows. When the frame
                        // ends at 1920 the gap is 0.
                        Rect r = new Rect();
                        ToastUtil.getNavigationBarHeight(getWindowManager());
                        decorView.getWindowVisibleDisplayFrame(r);
                        int mainInvisibleHeight = getWindow().getDecorView().getRootView().getHeight();
                        int dHeight = mainInvisibleHeight - r.bottom;
                        if (dHeight > mainInvisibleHeight / 3) {
                            flComment.setVisibility(View.GONE);
                            tvCommentCommit.setVisibility(View.VISIBLE);
                            etComment.setCursorVisible(true);
                        } else {
                            // With the keyboard down, the box loses focus. The send button stays
                            // only while unsent text remains; otherwise the count area returns.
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

    /** 分享 */
    public void share() {
        // Shares a web page whose description is the question text and whose link carries
        // questionId. The listener gets AppConstants.BOXED_CODE_20, the context and userId, which
        // is -1 when no user was signed in at initData.
        String desc = question.getQuestion();
        String shareUrl = "http://share.example/answer/answer?questionId=" + questionId;
        ShareHelper.shareWebPage(this,  desc, "点击查看精选答案", shareUrl, ShareHelper.createShareListener(
                AppConstants.BOXED_CODE_20, context, userId));
    }
}
