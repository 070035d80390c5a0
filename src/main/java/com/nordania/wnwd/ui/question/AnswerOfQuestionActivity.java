/*
 * Shows one question's header (title, like count, ask date) above a list of its answers from
 * searchAllAnswer, sorted by likes or by time. loadData starts a load and loadAnswers fetches the
 * answers. The result is cached under "answer_list", copied into the answers list and handed to
 * the adapter. Liking or unliking an answer, following or unfollowing its author, and liking the
 * question each call loadAnswers again on success; removing the question's like does not. The
 * question's own like shows on screen at once and is undone by revertQuestionZan if the request
 * fails. Taps open detail and profile screens, scroll or refresh the list, or switch the sort
 * order.
 */
package com.nordania.wnwd.ui.question;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.AnswerAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.App;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.result.AddAnswerZanResult;
import com.nordania.wnwd.model.result.AddFocusUserResult;
import com.nordania.wnwd.model.result.AddQuestionZanResult;
import com.nordania.wnwd.model.result.DeleteAnswerZanResult;
import com.nordania.wnwd.model.result.DeleteFocusUserResult;
import com.nordania.wnwd.model.result.DeleteQuestionZanResult;
import com.nordania.wnwd.model.result.SearchAllAnswerResult;
import com.nordania.wnwd.ui.user.userinfo.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AnswerOfQuestionActivity
        extends RefreshLayoutBaseActivity<AnswerEntity>
        implements ItemClickListener {

    /**
     * When the list is further than this many rows from the top, a title tap first jumps to this
     * row, so the smooth scroll back stays short.
     */
    private static final int SCROLL_TOP_THRESHOLD = 8;
    /**
     * Static, so every instance of this activity shares it. It holds the first visible row from
     * the latest scroll callback.
     */
    private static int firstVisibleItem;

    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_sort_type)
    TextView tvSortType;
    @BindView(R.id.tv_question_title)
    TextView tvQuestionTitle;
    @BindView(R.id.tv_askdate)
    TextView tvAskDate;
    @BindView(R.id.tv_zan)
    TextView tvZanNum;
    @BindView(R.id.tv_add_answer)
    TextView tvAddAnswer;

    private int questionId;
    private int userId;

    /**
     * Loaded from the "question" extra and may be null. Filling the header, the like tap and the
     * revert path all depend on it being present.
     */
    private Question question;
    /**
     * Replaced with a new empty list on every loadData and refilled in place by mergeAnswers.
     */
    private List<AnswerEntity> answers;
    private AnswerAdapter answerAdapter;
    /**
     * 1 sorts by likes and 0 by time. The value is passed to searchAllAnswer.
     */
    private int sortType = 1; //点赞
    /**
     * Request code for the add-answer screen. A RESULT_OK reply under this code reloads the
     * answers.
     */
    static final int REQUEST_ADD_ANSWER = 1;
    boolean needsHeightAdjust = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_of_question);
        ButterKnife.bind(this);

        // readIntentExtras must run before setupHeader, which fills the header from the question
        // loaded here and starts the first refresh.
        readIntentExtras();
        initContentView(
                R.layout.activity_answer_of_question
                , getString(R.string.all_answer));
        setupHeader();
        setupScrollListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_ANSWER && resultCode == RESULT_OK) {
            // Only a confirmed new answer triggers a reload. A cancelled add-answer screen leaves
            // the list as it is.
            loadData();
        }
    }

    private void readIntentExtras() {
        // The intent must carry extras, because the next line calls getExtras() without a null
        // check. When the login flag is set, App.getInstance().getCurrentUser() is assumed to be non-null.
        questionId = getIntent().getIntExtra("question_id", -1);
        question = (Question) getIntent().getExtras().getSerializable("question");
        if(PreferenceHelper.getBoolean("has_login", false)) {
            userId = App.getInstance().getCurrentUser().getUserId();
        } else {
            userId = -1;
        }
    }

    /**
     * Resets the sort to by-likes and fills each header view only when its value is present. The
     * date view's visibility is left as it was when there is no ask date.
     */
    private void setupHeader() {
        sortType = 1;
        tvSortType.setText(getText(R.string.sort_by_zan));

        if(null != question) {
            if (question.getQuestion() != null) {
                tvQuestionTitle.setText(question.getQuestion());
            }
            //设置点赞
            if (question.getZan() != null) {
                tvZanNum.setText(String.valueOf(question.getZan()));
            }
            // The selected state marks whether the current user has already liked the question.
            tvZanNum.setSelected(question.isZan());

            if (question.getAskDate() != null) {
                String date = question.getAskDate();
                tvAskDate.setVisibility(View.VISIBLE);
                tvAskDate.setText(date);
            }
        }

        // Pull-down refresh and the load-more view are turned off. The adapter and click listener
        // are set before refreshLayout.beginRefreshing() is called.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setIsShowLoadingMoreView(false);
        answerAdapter = new AnswerAdapter(context);
        listView.setAdapter(answerAdapter);
        answerAdapter.setClickListener(this);
        refreshLayout.beginRefreshing();
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(
            AdapterView<?> parent
            , View view
            , int position
            , long id) {
        // A row tap opens the answer only when the network is up; otherwise a network-state toast
        // is shown.
        if(ToastUtil.isNetworkAvailable(context)) {
            openAnswerDetail(position);
        } else {
            ToastUtil.showToastRes(context, R.string.net_state);
        }
    }

    @OnClick({R.id.class_back_layout, R.id.class_title
            , R.id.tv_add_answer, R.id.tv_zan, R.id.tv_sort_type})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.class_title:
                scrollToTopOrRefresh();
                break;
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.tv_sort_type:
                // The current label decides the direction. A by-likes label switches to time order
                // (sortType 0), and any other label switches to likes (sortType 1). Each case then
                // calls refreshLayout.beginRefreshing().
                if(getText(R.string.sort_by_zan).toString()
                        .equals(tvSortType.getText())) {
                    tvSortType.setText(getText(R.string.sort_by_time));
                    sortType = 0;
                    refreshLayout.beginRefreshing();
                } else {
                    tvSortType.setText(getText(R.string.sort_by_zan));
                    sortType = 1;
                    refreshLayout.beginRefreshing();
                }
                break;
            case R.id.tv_add_answer:
                // The add-answer screen gets the question id, the question object and isFromMain
                // set to false. It is started for a result under REQUEST_ADD_ANSWER.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, AddWDAnswerActivity.class);
                intent.putExtra("isFromMain", false);
                intent.putExtra("question_id", questionId);
                bundle.putSerializable("question", question);
                intent.putExtras(bundle);
                startIntentForResult(intent, REQUEST_ADD_ANSWER);
                break;
            case R.id.tv_zan:
                // The flag and count change locally right away, before the request returns. Nothing
                // happens when question or getZan() is null, because the count is unboxed for the
                // arithmetic.
                if (question == null || question.getZan() == null) {
                    break;
                }
                // Two setZan overloads are used here: one takes the liked flag and the other the
                // count. For a liked question with 10 likes, the tap sends the cancel request,
                // clears the flag and shows 9. For an unliked question with 10 likes it shows 11.
                if (question.isZan()) {
                    //点过赞
                    cancelQuestionZan();
                    question.setZan(false);
                    tvZanNum.setSelected(false);
                    question.setZan(question.getZan() - 1);
                } else {
                    //没有点过赞
                    addQuestionZan();
                    question.setZan(true);
                    tvZanNum.setSelected(true);
                    question.setZan(question.getZan() + 1);
                }
                tvZanNum.setText(String.valueOf(question.getZan()));
                break;
        }
    }

    @Override
    public void itemClick(View v) {
        // The row position is read from the tag the adapter stores under R.id.list_position, and
        // the answer is looked up with it.
        int position = (int) v.getTag(R.id.list_position);
        AnswerEntity answer = (AnswerEntity) answerAdapter.getItem(position);
        final AnswerEntity finalAnswer = answer;
        final int finalPosition = position;
        switch (v.getId()) {
            case R.id.main_answer_zan:
                // The answer's like flag is not changed here. The redraw below runs before any
                // reply arrives, and the new state appears only after loadAnswers succeeds.
                if (finalAnswer.isZan()) {
                    cancelAnswerZan(finalAnswer, finalPosition);
                } else {
                    addAnswerZan(finalAnswer, finalPosition);
                }

                answerAdapter.notifyDataSetChanged();
                break;
            case R.id.is_focus:
                boolean isFocus = answer.getUser().isFocus();
                // Unfollowing asks for confirmation and names the author's short name; the dialog
                // closes on a touch outside it. Following needs no confirmation.
                if (isFocus) {
                    //已关注，点击后取消关注
                    AlertDialog mDialog = new AlertDialog.Builder(context)
                            .setMessage(getResources().getString(R.string.delete_focus)
                                    + " " + finalAnswer.getShortName())
                            .setNegativeButton(
                                    R.string.cancel
                                    , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton(
                                    R.string.confirm
                                    , new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    unfollowUser(finalAnswer.getUserId());
                                }
                            })
                            .create();  // 创建
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.show();
                } else {
                    //没有关注，点击后添加关注
                    followUser(finalAnswer.getUserId());
                }
                break;
            // The author name and the avatar both open the same profile.
            case R.id.main_author:
                openUserInfo(answer.getUserId());
                break;
            case R.id.iv_avatar:
                openUserInfo(answer.getUserId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Each load makes a fresh empty list. With no network, the empty view shows the network
        // error and no request is sent.
        answers = new ArrayList<>();
        if(ToastUtil.isNetworkAvailable(context)) {
            loadAnswers();
        } else {
            emptyView.showNetworkError();
        }
    }

    private void loadAnswers() {
        // The query uses the current sortType, so a reload after a toggle comes back in the new
        // order.
        Call<SearchAllAnswerResult> call = ApiClient.getApiService()
                .searchAllAnswer(questionId, userId, sortType);
        call.enqueue(new ApiCallback<SearchAllAnswerResult>() {
            @Override
            public void onFailed(SearchAllAnswerResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(SearchAllAnswerResult result) {
                // The whole result is stored under answer_list before it is copied into the list
                // and passed to setAnswerData.
                ObjectPrefs.putObject(
                        context
                        , "answer_list"
                        , result);
                answers = mergeAnswers(result, answers);
                setAnswerData(answerAdapter, answers);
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

    /**
     * 问题下回答点赞
     */
    private void addAnswerZan(AnswerEntity answer, int finalPosition) {
        // On success the list is fetched again, so the answer's like flag and count come from the
        // server. Failures only show a toast.
        Call<AddAnswerZanResult> call = ApiClient.getApiService()
                .addAnswerZan(answer.getId(), userId);
        call.enqueue(new ApiCallback<AddAnswerZanResult>() {
            @Override
            public void onFailed(AddAnswerZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(AddAnswerZanResult result) {
                loadAnswers();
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

    /**
     * 取消问题下回答的点赞
     */
    private void cancelAnswerZan(AnswerEntity answer, int finalPosition) {
        // Works like addAnswerZan but calls deleteAnswerZan. Success fetches the list again;
        // failure only shows the message.
        Call<DeleteAnswerZanResult> call = ApiClient.getApiService()
                .deleteAnswerZan(answer.getId(), userId);
        call.enqueue(new ApiCallback<DeleteAnswerZanResult>() {
            @Override
            public void onFailed(DeleteAnswerZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(DeleteAnswerZanResult result) {
                loadAnswers();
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

    private void followUser(int followeeId) {
        // The followee id goes first and the current user's id second. Success fetches the answers
        // again, so the author's follow state is redrawn.
        Call<AddFocusUserResult> call = ApiClient.getApiService()
                .addFocusUser(followeeId, userId);
        call.enqueue(new ApiCallback<AddFocusUserResult>() {
            @Override
            public void onFailed(AddFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(AddFocusUserResult result) {
                loadAnswers();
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

    private void unfollowUser(int followeeId) {
        // Uses the same argument order as followUser. It runs only after the confirm button in
        // itemClick's dialog.
        Call<DeleteFocusUserResult> call = ApiClient.getApiService()
                .deleteFocusUser(followeeId, userId);
        call.enqueue(new ApiCallback<DeleteFocusUserResult>() {
            @Override
            public void onFailed(DeleteFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(DeleteFocusUserResult result) {
                loadAnswers();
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

    /**
     * 打开用户详细信息页面
     */
    private void openUserInfo(int authorId) {
        // The viewer's own id travels as user_id and the answer's author as author_id, so the
        // profile screen receives both ids.
        Bundle bundle = new Bundle();
        Intent userInfoIntent = new Intent(context, UserInfoActivity.class);
        bundle.putInt("user_id", userId);
        bundle.putInt("author_id", authorId);
        userInfoIntent.putExtras(bundle);
        startIntent(userInfoIntent);
    }

    private void openAnswerDetail(int position) {
        // The position comes from the ListView click and indexes the adapter's own list. Without a
        // question object the id from the intent is used.
        AnswerEntity answer = answerAdapter.getAnswers().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("question_id", question != null ? question.getId() : questionId);
        bundle.putSerializable("question_detail", question);
        bundle.putSerializable("answer_detail", answer);
        startActivityWithBundle(WDQuestionActivity.class, bundle);
    }

    private void setupScrollListener() {
        // Only onScroll is used. It records the first visible row for scrollToTopOrRefresh.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int visibleItemCount, int totalItemCount) {
                firstVisibleItem = firstVisible;
            }
        });
    }

    private void scrollToTopOrRefresh() {
        // When the list has scrolled away from the top, the tap scrolls it back. When it is
        // already at the top, the tap calls refreshLayout.beginRefreshing().
        if (firstVisibleItem > 0) {
            int curPosition = listView.getFirstVisiblePosition();
            Logger.i(tag, "curPosition:" + curPosition);
            // The scroll time grows with distance at 30 ms per row, so from row 5 the smooth
            // scroll takes 150 ms.
            int temp = 30 * curPosition;
            // When the list is past the threshold, for example at row 20, it jumps to row 8 and,
            // 30 ms later, smooth-scrolls to the top over 240 ms.
            if (curPosition > SCROLL_TOP_THRESHOLD) {
                listView.setSelection(SCROLL_TOP_THRESHOLD);
                listView.postDelayed(
                        new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 0, 240);
                    }
                }, 30);
            } else {
                listView.smoothScrollToPositionFromTop(0, 0, temp);
            }
        } else {
            refreshLayout.beginRefreshing();
        }
    }

    /**
     * 问题点赞
     */
    private void addQuestionZan() {
        // The question already shows as liked when this runs. A failure or error calls
        // revertQuestionZan(false) to restore the flag and count, and success fetches the answers
        // again.
        Call<AddQuestionZanResult> call = ApiClient.getApiService()
                .addQuestionZan(questionId, userId);
        call.enqueue(new ApiCallback<AddQuestionZanResult>() {
            @Override
            public void onFailed(AddQuestionZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
                revertQuestionZan(false);
            }

            @Override
            public void onSuccess(AddQuestionZanResult result) {
                loadAnswers();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
                revertQuestionZan(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void cancelQuestionZan() {
        // Counterpart of addQuestionZan. Failure restores the liked state with
        // revertQuestionZan(true), while success does nothing more and does not fetch the answers
        // again.
        Call<DeleteQuestionZanResult> call = ApiClient.getApiService()
                .deleteQuestionZan(questionId, userId);
        call.enqueue(new ApiCallback<DeleteQuestionZanResult>() {
            @Override
            public void onFailed(DeleteQuestionZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
                revertQuestionZan(true);
            }

            @Override
            public void onSuccess(DeleteQuestionZanResult result) {
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
                revertQuestionZan(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Undoes the change made on the tap: it sets the flag to liked and moves the count one step in
     * the same direction. After a failed add, 11 goes back to 10; after a failed cancel, 9 goes
     * back to 10. The question and its count are non-null here, because the like tap returns early
     * without them.
     */
    private void revertQuestionZan(boolean liked) {
        question.setZan(liked);
        tvZanNum.setSelected(liked);
        question.setZan(question.getZan() + (liked ? 1 : -1));
        tvZanNum.setText(String.valueOf(question.getZan()));
    }

    private List<AnswerEntity> mergeAnswers(
            SearchAllAnswerResult result
            , List<AnswerEntity> answers) {
        // Clears the list passed in, refills it and returns that same list. Null or empty data
        // leaves it empty.
        answers.clear();
        if(null != result.getData() && result.getData().size() > 0) {
            answers.addAll(result.getData());
        }
        return answers;
    }

    //动态调整列表的高度
    private void adjustListHeight(boolean resize) {
        // Sets the list height, in dp, to the screen height minus the top of the visible window
        // frame minus 45, then converts the value back to pixels. For a 640 dp screen whose
        // visible frame starts 24 dp down, the list gets 571 dp.
        needsHeightAdjust = false;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeight = ToastUtil.pxToDp(context, (float)dm.heightPixels);
        Logger.d(tag, "screenHeight:" +screenHeight);

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        float applicationHeight = ToastUtil.pxToDp(context, (float)outRect.top);
        Logger.d(tag, "applicationHeight:" +applicationHeight);

        android.view.ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP
                , screenHeight - applicationHeight - 45
                , getResources().getDisplayMetrics());
        listView.setLayoutParams(lp);
    }
}
