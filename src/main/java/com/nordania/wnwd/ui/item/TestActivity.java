/*
 * Runs a timed quiz session over a ViewPager of test items. initTestMode picks where the items
 * come from, using intent extras: a class task, a resumed session, or a server fetch by knowledge
 * point or by train type. handleItemResult flattens compound items, builds the pager and starts
 * timerTask, which then counts elapsed seconds. As pages change, markItemStart and
 * recordItemSeconds track the seconds spent on each item, and the items and answers lists stay
 * index-aligned throughout. When onItemsLoaded is called, submitAnswers or submitBkClassTest turns
 * the selections into answer JSON and posts it to an endpoint chosen by trainType, after which
 * showResult shows either a score dialog or TestResultActivity.
 */
package com.nordania.wnwd.ui.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.TestItemPageAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemOptionListener;
import com.nordania.wnwd.callback.TestItemListListener;
import com.nordania.wnwd.contentprovider.TestPaperInfo;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.Answer;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.ItemOption;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.TestPaper;
import com.nordania.wnwd.model.params.AnswerPaperParams;
import com.nordania.wnwd.model.params.AnswerParams;
import com.nordania.wnwd.model.params.ClearUserItemParams;
import com.nordania.wnwd.model.params.FavoriteParams;
import com.nordania.wnwd.model.params.PaperItemParams;
import com.nordania.wnwd.model.params.TestItemParams;
import com.nordania.wnwd.model.result.BkTaskResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.TestItemResult;
import com.nordania.wnwd.model.result.TestSubmitResult;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class TestActivity extends AutoLayoutActivity implements ItemOptionListener, TestItemListListener {
    /**
     * Extra keys under which showResult passes the formatted time and the score to
     * TestResultActivity.
     */
    private static final String TEST_TIME = "testTime";
    private static final String TEST_SCORE = "testScore";
    @BindView(R.id.test_right)
    TextView testRight;
    @BindView(R.id.item_favarite_img)
    ImageView itemFavariteImg;
    @BindView(R.id.item_favarite)
    LinearLayout itemFavarite;
    @BindView(R.id.class_title)
    TextView titleTv;
    @BindView(R.id.vp_test_item)
    ViewPager vpTestItem;
    @BindView(R.id.kong_view)
    TextView kongView;
    @BindView(R.id.cover_testing)
    RelativeLayout cover;
    @BindView(R.id.class_back_layout)
    LinearLayout classBackLayout;
    /**
     * Replaced by each setupPager call. Its last page is handled apart from the item pages: it is
     * never timed, it hides the favorite and jump controls, and reaching it calls refreshAnswers.
     */
    TestItemPageAdapter pageAdapter;
    private String kpName;
    /**
     * Taken from the test_time_status extra; when true, each timer tick writes the elapsed time
     * into the title view.
     */
    private boolean showTimer;
    /**
     * Whole seconds counted by timerTask, formatted as mm:ss for the title and the result. When a
     * session resumes, it is seeded from the continue_last_item_time extra.
     */
    private long elapsedSeconds = 0;
    private int userId = -1;
    /**
     * Read from the train_type extra in initTestMode; it chooses the loader, the exit behavior,
     * the submit endpoint and the result display.
     */
    private int trainType = -1;
    /**
     * The paper length converted from minutes to seconds in onCreate, so a 30-minute paper gives
     * 1800. It stays 0 without an online paper, and 0 turns off the warnings and auto-submit in
     * timerTask.
     */
    private long timeLimit;
    private boolean isFromBkClass;
    /**
     * Class activity id from the bk_class_active_id extra; it is sent with class-task uploads and
     * passed on to the result screen.
     */
    private int bkClassActiveId = -1;
    private BkClass bkClass;
    private ActiveInfo activeInfo;
    private TestItem currentItem;
    /**
     * Set only for train type 9, when submitOnlinePaper starts. Once set, timerTask returns
     * without rescheduling, so the clock freezes and cannot trigger another auto-submit.
     */
    private Boolean isPaperSubmitted = false;
    private Animation[] animations = new Animation[4];
    private TestPaper testPaper;
    /**
     * Set before a paper submission is enqueued and cleared in its onFinish; both paper submit
     * methods refuse a second call while it is set.
     */
    private boolean isSubmitting = false;
    /**
     * The answers list serialized by submitAnswers and read by both paper submit methods;
     * submitBkClassTest builds its own local copy instead.
     */
    private String answerJson;
    /**
     * From the kpId extra; submitOnlinePaper sends this field as the knowledge-point id for train
     * type 9.
     */
    int kpId = -1;
    /**
     * Last selected page, updated in onPageSelected; putResultExtras returns it, and
     * handleItemResult opens the pager on it.
     */
    private int currentPosition = 0;
    /**
     * Index of the item whose clock started at itemStartTime; it is -1 until markItemStart first
     * runs.
     */
    private int timedPosition = -1;
    private long itemStartTime;
    /**
     * Raised by toggleFavorite and cleared in the request's onFinish, so only one favorite request
     * runs at a time.
     */
    private boolean isFavoriteBusy = false;
    private boolean isResultShown = false;
    private Boolean isLocked = false;
    /**
     * items and answers are index-aligned: initAnswers appends one Answer per item in order, and
     * submitAnswers, buildAnswerJson and recordItemSeconds use the same index into both lists.
     */
    List<TestItem> items = new ArrayList<TestItem>();
    List<Answer> answers = new ArrayList<Answer>();
    /**
     * Created with the activity on the main thread, so timerTask runs there and can update views.
     */
    Handler handler = new Handler();
    // Ticks once per second; in an online exam (train type 9) it also warns and auto-submits at the time limit.
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (trainType == 9) {
                if (isPaperSubmitted) {
                    return;
                }
                elapsedSeconds++;
                // The warnings and auto-submit apply only with a positive limit and a paper whose
                // autoCommit is 1. The equality checks each match a single tick: with timeLimit
                // 1800, the toasts appear at 1500 and 1740, and at 1800 submitAnswers runs. That
                // call reaches submitOnlinePaper, which sets isPaperSubmitted and so ends the
                // loop.
                if (timeLimit > 0 && testPaper.getAutoCommit() == 1) {
                    if (elapsedSeconds == timeLimit - 300) {
                        ToastUtil.showToast(context, "距离考试结束还有5分钟");
                    } else if (elapsedSeconds == timeLimit - 60) {
                        ToastUtil.showToast(context, "距离考试结束还有1分钟");
                    } else if (elapsedSeconds >= timeLimit) {
                        submitAnswers();
                    }
                }
                if (showTimer) {
                    titleTv.setText(formatElapsed(elapsedSeconds));
                }
                // Reschedules itself one second later; the loop ends only through isPaperSubmitted
                // or the removal in onDestroy.
                handler.postDelayed(this, 1000);
            } else {
                elapsedSeconds++;
                if (showTimer) {
                    titleTv.setText(formatElapsed(elapsedSeconds));
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a finger-down, the soft keyboard is hidden when ToastUtil.shouldHideKeyboard returns
        // true for the focused view and the event; normal dispatch then continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ToastUtil.shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // For any other action the window's views get the event first, and the activity's
        // onTouchEvent handles it only when none of them consumes it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same exit checks as the title-bar back button.
        confirmExit();
    }

    /**
     * Handles the three bound title-bar views: test_right jumps to the last adapter page,
     * item_favarite toggles the current item's favorite, and class_back_layout runs the exit
     * checks.
     */
    @OnClick({R.id.test_right, R.id.item_favarite, R.id.class_back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_right:
                vpTestItem.setCurrentItem(pageAdapter.getCount() - 1, true);
                pageAdapter.saveScroll(currentPosition - 1);
                break;
            case R.id.item_favarite:
                toggleFavorite();
                break;
            case R.id.class_back_layout:
                confirmExit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // Without the onlinepaper extra, testPaper stays null and timeLimit stays 0.
        testPaper = (TestPaper) getIntent().getSerializableExtra("onlinepaper");
        if (testPaper != null) {
            timeLimit = testPaper.getLength() * 60;
        }
        // initUserData must run first, because the loaders started by initTestMode send userId and
        // initAnswers appends to the answers list it resets.
        initUserData();
        initTestMode();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick ends the once-per-second loop, so it no longer posts view
        // updates after the activity is gone.
        if (handler != null && timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
        super.onDestroy();
    }

    /**
     * Appends one Answer per item, in list order, holding the item id and any seconds already
     * stored on the item; this is how a resumed session keeps its earlier per-item timings.
     */
    private void initAnswers(List<TestItem> list) {
        for (TestItem item : list) {
            Answer answer = new Answer(item.getItemId());
            answer.setSeconds(item.getSeconds());
            answers.add(answer);
        }

    }

    /**
     * Stores the whole seconds since itemStartTime on both the Answer and the item at position,
     * with a floor of 1, and marks the item timed so onPageSelected does not time it again. For
     * example, 2.7 s is stored as 2 and 0.4 s as 1. A position of -1 records nothing.
     */
    private void recordItemSeconds(int currentPosition, int position) {
        if (position == -1) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int seconds = (int) ((now.getTimeInMillis() - itemStartTime) / 1000);
        if (seconds < 1) {
            seconds = 1;
        }
        answers.get(position).setSeconds(seconds);
        items.get(position).setSeconds(seconds);
        items.get(position).setTimed(true);
    }

    /**
     * Sends the current user and the item id. Only on success does the local flag change, through
     * setItemFavorite so every flattened copy of the item is updated, and then the icon is
     * redrawn. Failures show nothing, and onFinish clears isFavoriteBusy.
     */
    private void addFavorite(final int position) {
        Call<ResultBase> call = ApiClient.getApiService().addFavorites(new FavoriteParams(App.getInstance().getCurrentUser().getUserId(), items.get(position).getItemId()));
        call.enqueue(new ApiCallback<ResultBase>() {

            @Override
            public void onSuccess(ResultBase response) {
                setItemFavorite(position, true);
                updateNavButtons();
            }

            @Override
            public void onFailed(ResultBase response) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFinish() {
                isFavoriteBusy = false;
            }

        });

        runningCalls.add(call);
    }

    /**
     * Works like addFavorite but calls the delete endpoint and clears the flag on every item that
     * shares the id.
     */
    private void removeFavorite(final int position) {
        Call<ResultBase> call = ApiClient.getApiService().deleteFavorites(new FavoriteParams(App.getInstance().getCurrentUser().getUserId(), items.get(position).getItemId()));
        call.enqueue(new ApiCallback<ResultBase>() {

            @Override
            public void onSuccess(ResultBase response) {
                setItemFavorite(position, false);
                updateNavButtons();
            }

            @Override
            public void onFailed(ResultBase response) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFinish() {
                isFavoriteBusy = false;
            }
        });

        runningCalls.add(call);
    }

    /**
     * Fetches the task items for a class activity id and passes them to handleItemResult; on
     * failure only a toast is shown and no pager is built.
     */
    private void loadBkClassItems(int id) {
        showLoading();

        Call<TestItemResult> call = ApiClient.getApiService().getTaskItems(id);
        call.enqueue(new ApiCallback<TestItemResult>() {
            @Override
            public void onSuccess(TestItemResult response) {
                handleItemResult(response);
            }

            @Override
            public void onFailed(TestItemResult response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });

        runningCalls.add(call);
    }

    /**
     * Starts the per-item clock. recordItemSeconds reads both fields when the page changes.
     */
    private void markItemStart(int position) {
        itemStartTime = Calendar.getInstance().getTimeInMillis();
        timedPosition = position;
    }

    /**
     * Uploads answerJson for train types 4, 5 and 9 and shows the score the server returns,
     * unchanged.
     */
    private void submitOnlinePaper(final String testTime) {
        if (isSubmitting) {
            ToastUtil.showToast(context, "正在提交，请勿重复操作");
            return;
        }

        // For train type 9 the flag is raised before the request, so timerTask stops from this
        // point whether or not the upload succeeds.
        if (trainType == 9) {
            isPaperSubmitted = true;
        }

        // These locals shadow the kpId field, and this.kpId reads the field. For types other than
        // 9, both ids come from the paper-info provider's last row for this paper (the kpId
        // extra).
        int paperId = 0;
        int kpId = 0;
        if (trainType == 9) {
            paperId = testPaper.getId();
            kpId = this.kpId;
        } else {
            Uri uri = Uri.parse("content://com.nordania.wnwd.contentprovider.TestPaperInfoProvider");
            String[] projection = new String[]{"paper_id", "kp_id"};
            Cursor cusor = getContentResolver().query(uri, projection, "paper_id=?", new String[]{String.valueOf(getIntent().getIntExtra("kpId", -1))}, null);
            // With no cursor or no matching row, both ids stay 0 and are sent as 0.
            if (cusor != null) {
                if (cusor.moveToLast()) {
                    paperId = Integer.parseInt(cusor.getString(0));
                    kpId = Integer.parseInt(cusor.getString(1));
                }
                cusor.close();
            }
        }

        Logger.debug(tag, "paperId:" + paperId + "kpId:" + kpId);
        isSubmitting = true;

        Call<TestSubmitResult> call = ApiClient.getApiService().uploadAnswerPaper(new AnswerPaperParams(App.getInstance().getCurrentUser().getUserId(), kpId, answerJson, paperId));
        call.enqueue(new ApiCallback<TestSubmitResult>() {

            @Override
            public void onSuccess(TestSubmitResult response) {
                ToastUtil.showToast(context, response.getMsg());
                int score = response.getData();
                showResult(testTime, score);
            }

            @Override
            public void onFailed(TestSubmitResult response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
                isSubmitting = false;
            }

        });

        runningCalls.add(call);
    }

    /**
     * Uploads answerJson for train types 1 to 3, taking the knowledge-point id from the paper-info
     * provider.
     */
    private void submitPaperByKp(final String testTime) {
        if (isSubmitting) {
            ToastUtil.showToast(context, "正在提交，请勿重复操作");
            return;
        }

        TestPaperInfo info = new TestPaperInfo();
        Uri uri = Uri.parse("content://com.nordania.wnwd.contentprovider.TestPaperInfoProvider");
        String[] projection = new String[]{"paper_id", "kp_id"};
        // Unlike submitOnlinePaper, this query has no selection, so the ids come from whatever row
        // the provider returns last. paperId is logged, but uploadAnswer is not given it.
        Cursor cusor = getContentResolver().query(uri, projection, null, null, null);
        int paperId = 0;
        int kpId = 0;
        if (cusor != null) {
            if (cusor.moveToLast()) {
                paperId = Integer.parseInt(cusor.getString(0));
                kpId = Integer.parseInt(cusor.getString(1));
            }
            cusor.close();
        }
        Logger.info(tag, "paperId:" + paperId + "kpId:" + kpId);

        isSubmitting = true;

        Call<TestSubmitResult> call = ApiClient.getApiService().uploadAnswer(new AnswerParams(App.getInstance().getCurrentUser().getUserId(), kpId, answerJson));
        call.enqueue(new ApiCallback<TestSubmitResult>() {

            @Override
            public void onSuccess(TestSubmitResult response) {
                ToastUtil.showToast(context, response.getMsg());
                int score = response.getData();
                // Converts the returned value to a percentage of the item count using integer
                // division: 7 of 10 items gives 70, and 2 of 3 gives 66. The count here is the
                // flattened item count.
                score = score * 100 / items.size();
                showResult(testTime, score);
            }

            @Override
            public void onFailed(TestSubmitResult response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
                isSubmitting = false;
            }

        });

        runningCalls.add(call);

    }

    /**
     * Both extras are optional and are cast only when present. The activity's name is also stored
     * under kpName in preferences, and submitBkTask later reads the ids of both objects.
     */
    private void readBkClassExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getSerializable("bk_class_info") != null) {
            bkClass = (BkClass) extras.getSerializable("bk_class_info");
        }
        if (extras != null && extras.getSerializable("active_info") != null) {
            activeInfo = (ActiveInfo) extras.getSerializable("active_info");
            PreferenceHelper.putString("kpName", activeInfo.getName());
        }

    }

    /**
     * Counts the items that have an options list in which no option is selected. Items with a null
     * list never count, and an empty list counts as unanswered. Example: one item with a selected
     * option, one with none selected and one with no options gives 1.
     */
    private int countUnanswered() {
        int count = 0;
        for (TestItem item : items) {
            boolean required = false;
            if (item.getItemOptions() != null) {
                required = true;
                for (TestItem.ItemOption option : item.getItemOptions()) {
                    if (option.isSelected()) {
                        required = false;
                    }
                }
            }

            if (required) {
                count++;
            }
        }

        return count;
    }

    /**
     * Used for train types above 3: fetches a paper's items for the kpId extra and the current
     * user, then passes them to handleItemResult.
     */
    private void loadItemsByKp() {
        showLoading();
        int kpId = getIntent().getIntExtra("kpId", -1);
        PaperItemParams params = new PaperItemParams(kpId, userId);
        Call<TestItemResult> call = ApiClient.getApiService().getPaperItems(params);
        call.enqueue(new ApiCallback<TestItemResult>() {

            @Override
            public void onSuccess(TestItemResult response) {
                handleItemResult(response);
            }

            @Override
            public void onFailed(TestItemResult response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

        });

        runningCalls.add(call);
    }

    /**
     * Used for train types 3 and below, and after clearAndReload. Requests the first page of items
     * (start 0), with the rows extra defaulting to 10.
     */
    private void loadItemsByTrainType() {
        showLoading();
        TestItemParams params = new TestItemParams(userId, getIntent().getIntExtra("kpId", -1), getIntent().getIntExtra("train_type", -1));
        params.setRows(getIntent().getIntExtra("rows", 10));
        params.setStart(0);
        Call<TestItemResult> call = ApiClient.getApiService().getTestItems2(params);
        call.enqueue(new ApiCallback<TestItemResult>() {

            @Override
            public void onSuccess(TestItemResult response) {
                handleItemResult(response);
            }

            @Override
            public void onFailed(TestItemResult response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        runningCalls.add(call);
    }

    private void confirmExit() {
        int unanswered = countUnanswered();
        // Whatever the train type, a paper with autoCommit 1 cannot be left while any option item
        // has no selection.
        if (unanswered > 0 && testPaper != null && testPaper.getAutoCommit() == 1) {
            ToastUtil.showToast(context, "本试卷必须完成才可退出哦！你还有未做题目，继续加油");
            return;
        }
        // In an online exam with autoCommit 1, confirming the dialog submits the answers instead
        // of leaving. Without autoCommit 1 the activity just finishes and sets no result.
        if (trainType == 9) {
            if (testPaper.getAutoCommit() == 1) {
                AlertDialog dialog = new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.exit_online_test_confirm)).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitAnswers();
                    }
                }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else {
                finish();
            }
            return;
        }
        // In every other mode, confirming sets RESULT_OK with the session state from
        // putResultExtras before closing; cancel and tapping outside keep the session open.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.exit_test_confirm)).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                putResultExtras(intent);
                closeActivity();
            }
        }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Resets answers and reads the current user's id and the saved kpName, which putResultExtras
     * later returns to the caller.
     */
    private void initUserData() {
        answers = new ArrayList<>();
        this.userId = App.getInstance().getCurrentUser().getUserId();
        kpName = PreferenceHelper.getString("test_kpName", "");
    }

    /**
     * Schedules the first tick one second out; it is called once the items are in the pager.
     */
    private void startTimer() {
        handler.postDelayed(timerTask, 1000);
    }

    private void initTestMode() {
        trainType = getIntent().getIntExtra("train_type", -1);
        showTimer = getIntent().getBooleanExtra("test_time_status", false);
        kpId = getIntent().getIntExtra("kpId", -1);
        // Three exclusive sources: a class task, a session resumed from extras, or a server load
        // chosen by train type.
        if (getIntent().getBooleanExtra("is_from_bk_class", false)) {
            isFromBkClass = getIntent().getBooleanExtra("is_from_bk_class", false);
            bkClassActiveId = getIntent().getIntExtra("bk_class_active_id", -1);
            readBkClassExtras();
            // Without a positive activity id nothing is loaded and the pager is never set up.
            if (bkClassActiveId > 0) {
                loadBkClassItems(bkClassActiveId);
            }
        } else if (getIntent().getBooleanExtra("is_continue_last_time", false)) {
            // The resumed list is used as it was saved, without expandSubItems and without a
            // server call. Elapsed time and page position carry on from the extras, and
            // initAnswers copies each item's stored seconds.
            items = (List<TestItem>) getIntent().getExtras().getSerializable("test_item_last_time");
            elapsedSeconds = getIntent().getIntExtra("continue_last_item_time", -1);
            int position = getIntent().getIntExtra("continue_last_item_position", -1);
            setupPager(items, position);
            currentPosition = position;
            initAnswers(items);
            updateNavButtons();
            startTimer();
        } else {
            // Train types above 3 load a paper by knowledge point; 3 and below, including the -1
            // default, load by train type.
            if (trainType > 3) {
                loadItemsByKp();
            } else {
                loadItemsByTrainType();
            }
        }
    }

    /**
     * Copies each item's state onto the Answer at the same index, serializes all answers into
     * answerJson, and dispatches by train type. It runs from onItemsLoaded, from the exit dialog
     * and from timerTask's auto-submit.
     */
    private void submitAnswers() {
        showLoading();

        final String testTime = formatElapsed(elapsedSeconds);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            TestItem item = items.get(i);
            answers.get(i).setItemType(item.getItemType());
            // Items without options send their typed userAnswer, while option items send only the
            // ids of their selected options. subId is copied only when it is not -1, which is what
            // marks a flattened sub-question.
            if (item.getItemOptions() == null) {
                if (item.getUserAnswer() != null) {
                    answers.get(i).setUserAnswer(item.getUserAnswer());
                }
                answers.get(i).setItemOptions(null);
                if (item.subId != -1) {
                    answers.get(i).itemSubId = item.subId;
                }
            } else {
                List<ItemOption> options = new ArrayList<ItemOption>();
                for (TestItem.ItemOption option : item.getItemOptions()) {
                    if (option.isSelected()) {
                        options.add(new ItemOption(option.getOptionId()));
                    }
                }
                answers.get(i).setItemOptions(options);
                if (item.subId != -1) {
                    answers.get(i).itemSubId = item.subId;
                }
            }
        }
        Gson gson = new Gson();
        List<String> answerListString = new ArrayList<String>();
        // An option item with nothing selected stops the submission silently, after dismissing the
        // loading view. The one exception is an online exam with autoCommit 1, which continues and
        // sends the empty selection. Answers with a null options list always pass.
        for (Answer answer : answers) {
            if (answer.getItemOptions() != null && answer.getItemOptions().size() == 0) {
                dismissLoading();
                if (trainType != 9 || testPaper.getAutoCommit() != 1) {
                    return;
                }
            }
            answerListString.add(gson.toJson(answer));
        }
        answerJson = gson.toJson(answers);
        Logger.debug("zhangsan", "answerListString = " + answerJson);
        // Types 1 to 3 go through the knowledge-point endpoint, and types 4, 5 and 9 go through the
        // paper endpoint. Any other train type builds answerJson but sends nothing.
        switch (trainType) {
            case 1:
            case 2:
            case 3:
                submitPaperByKp(testTime);
                break;
            case 4:
                submitOnlinePaper(testTime);
                break;
            case 9:
                submitOnlinePaper(testTime);
                break;
            case 5:
                submitOnlinePaper(testTime);
                break;
        }
    }

    /**
     * Refuses to send while any option item is unanswered. Otherwise it uploads the answers from
     * buildAnswerJson, using the user id from the user_id extra, and on success fetches the graded
     * result through submitBkTask.
     */
    private void submitBkClassTest() {
        int unanswered = countUnanswered();
        if (unanswered > 0) {
            ToastUtil.showToast(context, "你还有未做题目，不可提交");
            return;
        }

        showLoading();

        final String testTime = formatElapsed(elapsedSeconds);
        String answerJson = buildAnswerJson();

        Call<TestSubmitResult> call = ApiClient.getApiService().uploadBkTaskAnswer(getIntent().getIntExtra("user_id", -1), bkClassActiveId, answerJson);
        call.enqueue(new ApiCallback<TestSubmitResult>() {

            @Override
            public void onSuccess(TestSubmitResult response) {
                submitBkTask(testTime);
            }

            @Override
            public void onFailed(TestSubmitResult response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

        });

        runningCalls.add(call);
    }

    /**
     * Shows the jump and favorite controls only on item pages and hides both on the adapter's last
     * page. The favorite icon follows the flag of the item at the pager's current index.
     */
    private void updateNavButtons() {


        int position = vpTestItem.getCurrentItem();

        boolean hasNext = position < pageAdapter.getCount() - 1;


        if (hasNext) {
            testRight.setVisibility(View.VISIBLE);
            itemFavariteImg.setVisibility(View.VISIBLE);
            if (items.get(position).isFavFlag()) {
                itemFavariteImg.setImageResource(R.drawable.ic_collect_item_test_selected);
            } else {
                itemFavariteImg.setImageResource(R.drawable.ic_collect_item_test_normal);
            }

        } else {
            testRight.setVisibility(View.GONE);
            itemFavariteImg.setVisibility(View.GONE);
        }

    }

    /**
     * Parses text in the yyyy-MM-dd HH:mm:ss pattern in the default time zone; null input or any
     * parse failure returns null, which secondsSince maps to 0.
     */
    public Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The busy flag is raised before either request, so a second tap is ignored until onFinish.
     * The current item's flag decides between removing and adding.
     */
    public void toggleFavorite() {
        if (isFavoriteBusy) {
            return;
        }

        int position = vpTestItem.getCurrentItem();
        if (items.get(position).isFavFlag()) {
            isFavoriteBusy = true;
            removeFavorite(position);
        } else {
            isFavoriteBusy = true;
            addFavorite(position);
        }
    }

    /**
     * Packs the item list with its selections, kpName, elapsed seconds cast to int, train type,
     * current page and the kpId extra into the intent, then sets it as the RESULT_OK result.
     */
    private void putResultExtras(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_list_test", (Serializable) items);
        intent.putExtras(bundle);
        intent.putExtra("test_item_kpName", kpName);
        intent.putExtra("test_item_time", (int) elapsedSeconds);
        intent.putExtra("train_type", trainType);
        intent.putExtra("test_item_position", currentPosition);
        intent.putExtra("test_item_kpId", getIntent().getIntExtra("kpId", -1));
        setResult(RESULT_OK, intent);
    }

    // Compound items (types 4, 5 and 6) are flattened into one item per sub-question.
    public static List<TestItem> expandSubItems(List<TestItem> items) {
        final List<TestItem> newItems = new ArrayList<>();
        final int count = items.size();
        for (int i = 0; i < count; i++) {
            final TestItem item = items.get(i);
            final int itemType = item.getItemType();
            if (itemType == 4 || itemType == 5 || itemType == 6) {
                // Each sub-question becomes its own item. It copies the parent's shared fields,
                // keeps the parent's itemId, and takes the sub-question's id, content, number, key
                // and options. For example, one plain item plus a type-5 item with three subs
                // yields four items, the last three sharing one itemId.
                final int subCount = item.itemBankSub.size();
                for (int j = 0; j < subCount; j++) {
                    final TestItem.ItemBankSub itemBankSub = item.itemBankSub.get(j);
                    final TestItem newItem = new TestItem();
                    newItem.setAnswerAudioUrl(item.getAnswerAudioUrl());
                    newItem.setAnswerKey(item.getAnswerKey());
                    newItem.setAnswerVideoUrl(item.getAnswerVideoUrl());
                    newItem.setContent(item.getContent());
                    newItem.setDifficulty(item.getDifficulty());
                    newItem.setFavFlag(item.isFavFlag());
                    newItem.setIsToasted(item.isToasted());
                    newItem.setItemId(item.getItemId());
                    newItem.setItemType(item.getItemType());
                    newItem.setReadingAmount(item.getReadingAmount());
                    newItem.setRecommendedTime(item.getRecommendedTime());
                    newItem.setTimed(item.isTimed());
                    newItem.subId = itemBankSub.id;
                    newItem.subContent = itemBankSub.content;
                    newItem.subItemNum = itemBankSub.itemNo;
                    newItem.subKey = itemBankSub.itemKey;
                    newItem.setItemOptions(itemBankSub.itemOption);
                    newItems.add(newItem);
                }
            } else {
                // Items of other types are kept as the same object.
                newItems.add(item);
            }
        }
        return newItems;
    }


    /**
     * Requests the graded class-task result for the activity, the class and the user_id extra, and
     * needs readBkClassExtras to have set activeInfo and bkClass. The double score is truncated
     * toward zero, so 87.6 is shown as 87.
     */
    private void submitBkTask(final String testTime) {

        ApiClient.getApiService().getBkTaskResult(activeInfo.getId(), bkClass.getId(), getIntent().getIntExtra("user_id", -1)).enqueue(new ApiCallback<BkTaskResult>() {
            @Override
            public void onFailed(BkTaskResult bkTaskResult) {
                ToastUtil.showToast(context, bkTaskResult.getMsg());
            }

            @Override
            public void onSuccess(BkTaskResult bkTaskResult) {
                double score = bkTaskResult.getData().getBkTaskResult().getScore();
                int mScore = (int) score;
                showResult(testTime, mScore);
            }

            @Override
            public void onError(String s) {
                ToastUtil.showToast(context, s);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * A null data list is ignored. A non-empty one is flattened, shown in the pager at
     * currentPosition, paired with new Answers, and starts the timer. An empty one asks whether to
     * clear the user's item history: cancel finishes the activity and confirm calls
     * clearAndReload.
     */
    private void handleItemResult(TestItemResult response) {
        if (response.getData() == null) {
            return;
        }

        if (response.getData().size() > 0) {
            items = response.getData();
            items = expandSubItems(items);

            setupPager(items, currentPosition);
            initAnswers(items);
            updateNavButtons();
            startTimer();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.clear_user_item).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearAndReload();
                }
            }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Builds a new adapter over the list and makes this activity its option and list listener. It
     * jumps to position before the page listener is added, so that listener does not see the
     * initial jump.
     */
    private void setupPager(List<TestItem> items, int position) {
        pageAdapter = new TestItemPageAdapter(context, items, vpTestItem);
        pageAdapter.setOptionSelectListener(this);
        pageAdapter.setTestListener(this);
        vpTestItem.setAdapter(pageAdapter);
        vpTestItem.setCurrentItem(position);
        vpTestItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                Logger.verbose("jfTag", "onPageScrollStateChanged:" + arg0);
                // State 1 is ViewPager's dragging state: when a drag starts on an item page, the
                // adapter saves that page's scroll.
                if (arg0 == 1) {
                    try {
                        if (currentPosition < pageAdapter.getCount() - 1) {
                            pageAdapter.saveScroll(currentPosition);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                try {
                    Log.e("jfTag", "----------------");
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageSelected(int position) {
                Logger.verbose("jfTag", "onPageSelected:" + position);
                try {
                    // Order matters here: the item being left is recorded before the new item's
                    // clock restarts, because both use itemStartTime.
                    currentPosition = position;

                    // Each item is timed only once, so revisiting a page keeps the seconds
                    // recorded on the first visit.
                    if (!items.get(timedPosition).isTimed()) {
                        recordItemSeconds(position, timedPosition);
                    }

                    // Only item pages start a clock and are passed to the adapter; the last page
                    // instead triggers refreshAnswers below.
                    if (position < pageAdapter.getCount() - 1) {
                        if (!items.get(position).isTimed()) {
                            markItemStart(position);
                        }

                        pageAdapter.onPageSelected(position);
                        Logger.verbose("jfTag", "onPageSelected22:" + position);
                    }

                    updateNavButtons();

                    if (position == pageAdapter.getCount() - 1) {
                        pageAdapter.refreshAnswers();
                    }
                } catch (Exception e) {
                }
            }
        });
        // The first item's clock starts as soon as the pager is built; a position beyond the list
        // falls back to item 0.
        markItemStart(position < items.size() ? position : 0);
    }

    private void showResult(String testTime, int score) {
        // An online exam whose paper has viewAnswer 0 or 1 gets a score dialog in place, with an
        // extra sentence when viewAnswer is 1, and pressing OK finishes the activity. Every other
        // case opens TestResultActivity.
        if (trainType == 9 && testPaper != null && (testPaper.getViewAnswer() == 0 || testPaper.getViewAnswer() == 1)) {
            String msg = "";
            String a = "您本次考试成绩为：";
            String b = "分;";
            String c = "";
            if (testPaper.getViewAnswer() == 1) {
                c = "考试结束后可在历史考试中查看成绩";
            }
            msg = a + score + b + c;
            AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            Logger.info(tag, "----goResult----");
            // The launching intent is reused, so its original extras are carried along with the
            // time, score, item list, class activity id and train type.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            TestItemResult t = new TestItemResult();
            t.setData(items);
            bundle.putSerializable("testItemList", t);
            intent.setClass(context, TestResultActivity.class).putExtra(TEST_TIME, testTime).putExtra(TEST_SCORE, score).putExtras(bundle);
            intent.putExtra("bk_class_active_id", bkClassActiveId);
            intent.putExtra("train_type", trainType);
            startIntent(intent);
            finish();
        }
    }

    /**
     * Copies selections the same way submitAnswers does, but without itemType, userAnswer or the
     * empty-selection check. The JSON is returned instead of being stored in the answerJson field.
     */
    private String buildAnswerJson() {

        int size = items.size();

        for (int i = 0; i < size; i++) {
            TestItem item = items.get(i);
            if (item.getItemOptions() == null) {
                answers.get(i).setItemOptions(null);
                if (item.subId != -1) {
                    answers.get(i).itemSubId = item.subId;
                }
            } else {
                List<ItemOption> options = new ArrayList<>();
                for (TestItem.ItemOption option : item.getItemOptions()) {
                    if (option.isSelected()) {
                        options.add(new ItemOption(option.getOptionId()));
                    }
                }
                answers.get(i).setItemOptions(options);
                if (item.subId != -1) {
                    answers.get(i).itemSubId = item.subId;
                }
            }
        }

        Gson gson = new Gson();
        List<String> answerListString = new ArrayList<String>();
        for (Answer answer : answers) {
            answerListString.add(gson.toJson(answer));
        }
        return gson.toJson(answers);
    }

    /**
     * Whole seconds from date to now, truncated toward zero; a future date gives a negative value,
     * and null gives 0.
     */
    public long secondsSince(Date date) {
        if (date == null) {
            return 0;
        }

        return (new Date().getTime() - date.getTime()) / 1000;
    }

    @Override
    public void onOptionClick(TestItem.ItemOption option) {
        // When the clicked option reports itself selected, the pager moves on one page; otherwise
        // it stays.
        if (option.isSelected()) {
            vpTestItem.setCurrentItem(vpTestItem.getCurrentItem() + 1);
        }
    }

    @Override
    public void jumpToItem(int arg0) {
        // Jumps without animation. The page listener still runs onPageSelected for a changed page,
        // and the buttons are refreshed directly as well.
        vpTestItem.setCurrentItem(arg0, false);
        updateNavButtons();
    }

    private void clearAndReload() {
        showLoading();

        // Clears the history for the kpId extra and then reloads through loadItemsByTrainType
        // whatever the train type; a failure shows the message and finishes the activity.
        Call<ResultBase> call = ApiClient.getApiService().clearUserItemHistory(new ClearUserItemParams(App.getInstance().getCurrentUser().getUserId(), getIntent().getIntExtra("kpId", -1)));
        call.enqueue(new ApiCallback<ResultBase>() {

            @Override
            public void onSuccess(ResultBase response) {
                loadItemsByTrainType();
            }

            @Override
            public void onFailed(ResultBase response) {
                ToastUtil.showToast(context, response.getMsg());
                finish();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

        });
    }

    @Override
    public void onItemsLoaded(List<TestItem> items) {
        // Called through TestItemListListener, and it triggers submission: class tasks go through
        // submitBkClassTest and every other mode through submitAnswers.
        if (isFromBkClass) {
            submitBkClassTest();
        } else {
            submitAnswers();
        }
    }

    /**
     * Formats as minutes:seconds, padding each part to two digits. Minutes are not capped at 60,
     * so 75 gives 01:15 and 3725 gives 62:05.
     */
    private String formatElapsed(long elapsed) {
        long second = elapsed % 60;
        long min = elapsed / 60;
        String strMin = Long.toString(min);
        String strSec = Long.toString(second);
        if (min < 10) {
            strMin = "0" + strMin;
        }

        if (second < 10) {
            strSec = "0" + strSec;
        }

        return strMin + ":" + strSec;
    }

    /**
     * Flattened sub-items share their parent's itemId, so every item with the same id as the one
     * at position gets the flag, keeping the sibling pages consistent.
     */
    private void setItemFavorite(int position, boolean favorite) {
        int itemId = items.get(position).getItemId();
        int count = items.size();

        for (int i = 0; i < count; i++) {
            if (itemId == items.get(i).getItemId()) {
                items.get(i).setFavFlag(favorite);
            }
        }
    }
}
