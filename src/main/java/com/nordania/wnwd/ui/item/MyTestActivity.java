/*
 * Runs a timed quiz screen: it loads test items from one of several server endpoints chosen by
 * intent extras, flattens multi-part items into one page per sub-question, and shows them in a
 * ViewPager whose final page is never looked up in testItems. A one-second handler task counts
 * elapsed time, while page-change callbacks time each item on its first visit and store the
 * seconds in both the item and its matching Answer. The testItems and answers lists share indexes,
 * and answers are built from testItems right after each load. Submission, triggered through the
 * adapter's listener, serializes the answers with Gson, uploads them and opens a result screen
 * with the time and score; leaving by back instead hands the current state to the caller.
 */
package com.nordania.wnwd.ui.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.Answer;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.ItemOption;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.params.AnswerParams;
import com.nordania.wnwd.model.params.ClearUserItemParams;
import com.nordania.wnwd.model.params.FavoriteParams;
import com.nordania.wnwd.model.params.PaperItemParams;
import com.nordania.wnwd.model.params.TestItemParams;
import com.nordania.wnwd.model.result.BkTaskResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.TestItemResult;
import com.nordania.wnwd.model.result.TestSubmitResult;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class MyTestActivity extends AutoLayoutActivity implements ItemOptionListener, TestItemListListener {
    /**
     * Crash logs go into a wnwd/logs folder under the external storage root.
     */
    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wnwd/logs/";
    /**
     * Computed once when the class loads, so every crash logged in the same process appends to one
     * file whose name starts with ToastUtil's date string.
     */
    private static final String LOG_FILE_NAME = ToastUtil.getDateString() + ".log_testActivity";
    @BindView(R.id.vp_test_item)
    ViewPager vpTestItem;
    @BindView(R.id.test_right)
    TextView submitTv;
    @BindView(R.id.kong_view)
    TextView kongTv;
    @BindView(R.id.item_favarite_img)
    ImageView favariteImg;
    @BindView(R.id.item_favarite)
    LinearLayout favariteLayout;
    @BindView(R.id.cover_testing)
    RelativeLayout cover;
    @BindView(R.id.class_title)
    TextView titleTv;
    TestItemPageAdapter pageAdapter;
    /**
     * Replaced as a whole on each load or when resuming; must stay index-aligned with answers.
     */
    List<TestItem> testItems = new ArrayList<>();
    /**
     * One Answer per entry of testItems, in the same order; recordTime and the submit methods
     * index both lists with the same position.
     */
    List<Answer> answers = new ArrayList<>();
    private BkClass bkClass;
    private ActiveInfo activeInfo;
    /**
     * Only controls whether the title shows the running clock; timerTask keeps counting either
     * way.
     */
    private boolean testTimeStatus;
    private boolean isFromBkClass;
    /**
     * Index of the item whose timing was started by markStartTime; -1 means none has started, and
     * recordTime then does nothing.
     */
    private int lastPosition = -1;
    /**
     * Updated in onPageSelected and read when a drag starts, so the adapter saves the page being
     * left.
     */
    private int currentPosition = 0;
    /**
     * Wall-clock start of the current item's timing, set by markStartTime and read by recordTime.
     */
    private long startTimeMillis;
    /**
     * 整个考试的计时
     */
    private int elapsedSeconds = 0;
    private int userId = -1;
    private int trainType = -1;
    /**
     * Created while the activity is constructed on the main thread, so timerTask runs there and
     * may update views.
     */
    Handler handler = new Handler();
    /*当前忙*/
    private boolean favoriteBusy = false;
    private boolean isLoading = false;
    /**
     * Id from the extras for bk-class tests; a positive value selects loadItemById, and it is sent
     * with the answers and passed on to the result screen.
     */
    private int bkClassActiveId = -1;
    /**
     * Writes the throwable to the crash file, closes the activity, then ends the process with exit
     * status 0.
     */
    private Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            logCrash(e);
            closeActivity();
            System.exit(0);
        }
    };

    /**
     * Ticks once a second on the main thread: increments elapsedSeconds, updates the title when
     * the clock is shown, and reposts itself, so it runs until onDestroy removes it.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            if (testTimeStatus) {
                titleTv.setText(formatTime(elapsedSeconds));
            }
            handler.postDelayed(this, 1000);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initAnswers();
        initFromIntent();
        testTimeStatus = getIntent().getBooleanExtra("test_time_status", false);
    }

    /**
     * Reads the pager position and the adapter, so it must run only after setupPager. On an item
     * page the submit, kongTv and favorite controls are shown and the star matches that item's
     * favorite flag; on the final page the favorite and kongTv views leave the layout while
     * submitTv becomes INVISIBLE and keeps its space.
     */
    private void refreshItemControls() {
        int position = vpTestItem.getCurrentItem();
        if (position < pageAdapter.getCount() - 1) {
            submitTv.setVisibility(View.VISIBLE);
            kongTv.setVisibility(View.VISIBLE);
            favariteLayout.setVisibility(View.VISIBLE);
            if (testItems.get(position).isFavFlag()) {
                favariteImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collect_item_test_selected));
            } else {
                favariteImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collect_item_test_normal));
            }
        } else {
            favariteLayout.setVisibility(View.GONE);
            kongTv.setVisibility(View.GONE);
            submitTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting timer so it does not keep running after the activity is gone.
        if (handler != null && timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first stores the current items, elapsed seconds, train type, page and kpId as a
        // RESULT_OK result, then closes through closeActivity; super is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            putResultExtras(new Intent());
            closeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.class_back_layout, R.id.item_favarite, R.id.test_right})
    public void onClick(View v) {
        // test_right only moves to the final page; the actual submission starts from
        // onItemsLoaded.
        switch (v.getId()) {
            case R.id.class_back_layout:
                putResultExtras(new Intent());
                closeActivity();
                break;
            case R.id.test_right:
                goToLastPage();
                break;
            case R.id.item_favarite:
                toggleFavorite();
                break;
        }
    }

    @OnClick(R.id.cover_testing)
    public void onTap() {
        // Hides the swipe tip and stores show_move_tip as false, the same key initFromIntent
        // checks (default true) before showing the cover.
        cover.setVisibility(View.GONE);
        PreferenceHelper.putBoolean("show_move_tip", false);
    }

    private void recordTime(int newIndex, int lastIndex) {
        // Stores the seconds spent on lastIndex since markStartTime, raised to at least 1, in both
        // the Answer and the TestItem, and marks the item timed so onPageSelected does not time it
        // again. Example: start at 12000 ms, leave at 24700 ms gives (24700-12000)/1000 = 12 s;
        // leaving after 400 ms gives 0, raised to 1. newIndex is not read.
        if (lastIndex == -1) return;
        Calendar calendar = Calendar.getInstance();
        int timeInSeconds = (int) ((calendar.getTimeInMillis() - startTimeMillis) / 1000);
        if (timeInSeconds < 1) timeInSeconds = 1;
        answers.get(lastIndex).setSeconds(timeInSeconds);
        testItems.get(lastIndex).setSeconds(timeInSeconds);
        testItems.get(lastIndex).setTimed(true);
    }


    private void addFavorite(final int position) {
        // favoriteBusy was set by toggleFavorite and is reset in onFinish whatever the outcome.
        // Only success changes the flag, through updateFavFlag so every expanded sibling of the
        // item changes together, and then redraws the star.
        Call<ResultBase> call = ApiClient.getApiService().addFavorites(new FavoriteParams(App.getInstance().getCurrentUser().getUserId(), testItems.get(position).getItemId()));
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                favoriteBusy = false;
            }

            @Override
            public void onSuccess(ResultBase result) {
                updateFavFlag(position, true);
                refreshItemControls();
            }

            @Override
            public void onFailed(ResultBase result) {
            }

            @Override
            public void onError(String msg) {

            }
        });
        runningCalls.add(call);
    }

    private void removeFavorite(final int position) {
        // Mirror of addFavorite using deleteFavorites; failures leave the flag unchanged and show
        // nothing.
        Call<ResultBase> call = ApiClient.getApiService().deleteFavorites(new FavoriteParams(App.getInstance().getCurrentUser().getUserId(), testItems.get(position).getItemId()));
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                favoriteBusy = false;
            }

            @Override
            public void onSuccess(ResultBase result) {
                updateFavFlag(position, false);
                refreshItemControls();
            }

            @Override
            public void onFailed(ResultBase result) {
            }

            @Override
            public void onError(String msg) {

            }
        });
        runningCalls.add(call);
    }

    /**
     * 直接通过id来获取题目
     */
    private void loadItemById(int activeId) {
        // The loader is dismissed in onFinish; success goes through handleItemResult like the
        // other loaders, and the call is recorded in runningCalls held by the base activity.
        showDefaultLoading();
        Call<TestItemResult> call = ApiClient.getApiService().getTaskItems(activeId);
        call.enqueue(new ApiCallback<TestItemResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(TestItemResult result) {
                handleItemResult(result);
            }

            @Override
            public void onFailed(TestItemResult result) {
                ToastUtil.show(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    private void markStartTime(int newIndex) {
        // Starts timing newIndex now and remembers it as lastPosition, which recordTime later
        // closes out.
        Calendar calendar = Calendar.getInstance();
        startTimeMillis = calendar.getTimeInMillis();
        lastPosition = newIndex;
    }

    /**
     * 清除用户历史记录
     */
    private void clearUserItems() {
        // Reached from the empty-result dialog: clears the user's history for the kpId extra and,
        // on success, fetches random items again; on any failure it shows the message and finishes
        // the screen.
        showDefaultLoading();
        ApiClient.getApiService().clearUserItemHistory(new ClearUserItemParams(App.getInstance().getCurrentUser().getUserId(), getIntent().getIntExtra("kpId", -1)))
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(ResultBase result) {
                        loadRandomItems();
                    }

                    @Override
                    public void onFailed(ResultBase result) {
                        ToastUtil.show(context, result.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.show(context, msg);
                        finish();
                    }
                });
    }

    /**
     * 拼接最新题目选项
     */
    private String buildAnswersJson() {
        // For each index, an item with null options gets null options in its Answer; otherwise the
        // Answer gets only the ids of selected options, so an item with three options of which the
        // second is chosen yields one ItemOption. A subId other than -1 marks an expanded
        // sub-question and is copied as itemSubId. The whole answers list is then serialized by
        // Gson as one JSON array.
        int count = testItems.size();
        for (int i = 0; i < count; i++) {
            TestItem item = testItems.get(i);
            if (item.getItemOptions() == null) {
                answers.get(i).setItemOptions(null);
                if (item.subId != -1) {
                    answers.get(i).itemSubId = item.subId;
                }
            } else {
                List<ItemOption> options = new ArrayList<>();
                for (TestItem.ItemOption o : item.getItemOptions()) {
                    if (o.isSelected()) {
                        options.add(new ItemOption(o.getOptionId()));
                    }
                }
                answers.get(i).setItemOptions(options);
                if (item.subId != -1) {
                    answers.get(i).itemSubId = item.subId;
                }
            }
        }
        Gson gson = new Gson();
        List<String> answerList = new ArrayList<>();
        for (Answer answer : answers) {
            answerList.add(gson.toJson(answer));
        }
        String answerListString = gson.toJson(answers);
        return answerListString;
    }

    private void readIntentExtras() {
        // bkClass and activeInfo are kept only when present; submitBkTask later reads both ids.
        // The active name is also stored under kpName in preferences.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("bk_class_info") != null) {
            bkClass = (BkClass) bundle.getSerializable("bk_class_info");
        }
        if (bundle != null && bundle.getSerializable("active_info") != null) {
            activeInfo = (ActiveInfo) bundle.getSerializable("active_info");
            PreferenceHelper.putString("kpName", activeInfo.getName());
        }
    }

    private int countUnanswered() {
        // An item counts only if it has options and none is selected; items with null options
        // never count. Example: items with options but none selected, options with one selected,
        // and null options give 1.
        int counter = 0;
        for (TestItem item : testItems) {
            boolean notAnswered = false;
            if (item.getItemOptions() != null) {
                notAnswered = true;
                for (TestItem.ItemOption option : item.getItemOptions()) {
                    if (option.isSelected()) {
                        notAnswered = false;
                    }
                }
            }
            if (notAnswered) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * 获取考试项
     */
    private void loadPaperItems() {
        // Used when train_type is above 3; sends the kpId extra (default -1) and userId.
        showDefaultLoading();
        PaperItemParams params = new PaperItemParams(getIntent().getIntExtra("kpId", -1), userId);
        Call<TestItemResult> call = ApiClient.getApiService().getPaperItems(params);
        call.enqueue(new ApiCallback<TestItemResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(TestItemResult result) {
                handleItemResult(result);
            }

            @Override
            public void onFailed(TestItemResult result) {
                ToastUtil.show(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * 开始获取随机存取
     */
    private void loadRandomItems() {
        // Requests the first rows items (extra, default 10, starting at 0) for userId, kpId and
        // train_type. Also the reload path after clearUserItems.
        showDefaultLoading();
        TestItemParams params = new TestItemParams(userId, getIntent().getIntExtra("kpId", -1), getIntent().getIntExtra("train_type", -1));
        params.setRows(getIntent().getIntExtra("rows", 10));
        params.setStart(0);
        Call<TestItemResult> call = ApiClient.getApiService().getTestItems2(params);
        call.enqueue(new ApiCallback<TestItemResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(TestItemResult result) {
                handleItemResult(result);
            }

            @Override
            public void onFailed(TestItemResult result) {
                ToastUtil.show(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * 初始化
     */
    private void initAnswers() {
        // userId is captured here, so the loaders started later from initFromIntent can send it; a
        // current user must already exist.
        answers = new ArrayList<>();
        userId = App.getInstance().getCurrentUser().getUserId();
    }

    /**
     * The first tick comes one second later; timerTask then reposts itself each second.
     */
    private void startTimer() {
          /*启动计时*/
        handler.postDelayed(timerTask, 1000);
    }

    private void initFromIntent() {
        // 初始化trainType
        trainType = getIntent().getIntExtra("train_type", -1);
        if (getIntent().getBooleanExtra("is_from_bk_class", false)) {
            // isFromBkClass stays false on the other paths, which sends submission through
            // submitPractice.
            isFromBkClass = getIntent().getBooleanExtra("is_from_bk_class", false);
            bkClassActiveId = getIntent().getIntExtra("bk_class_active_id", -1);
            readIntentExtras();
            // activeId大于0时，直接通过id来获取题目
            if (bkClassActiveId > 0) {
                loadItemById(bkClassActiveId);
            }
        } else if (getIntent().getBooleanExtra("is_continue_last_time", false)) {
            // 继续上次练习内容
            testItems = (List<TestItem>) getIntent().getExtras().getSerializable("test_item_last_time");
            elapsedSeconds = getIntent().getIntExtra("continue_last_item_time", -1);
            int lastItemPosition = getIntent().getIntExtra("continue_last_item_position", -1);
            // setupPager must come before refreshItemControls and setCurrentItem, which read the
            // adapter and the pager.
            setupPager(testItems);
            initAnswerList(testItems);
            refreshItemControls();
            startTimer();
            // Moving to the saved page goes through onPageSelected, which may close the timing
            // that setupPager started on item 0.
            vpTestItem.setCurrentItem(lastItemPosition);
        } else if (getIntent().getIntExtra("train_type", -1) > 3) {
            loadPaperItems();
        } else {
            loadRandomItems();
        }

        //移动提示
        if (PreferenceHelper.getBoolean("show_move_tip", true)) {
            cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 交卷
     */
    private void submitPractice() {
        // Fills each Answer as buildAnswersJson does and also copies a non-empty free-text
        // userAnswer. Before uploading, any Answer whose option list exists but is empty, a choice
        // item with nothing selected, stops submission quietly after dismissing the loader. The
        // kpId comes from the test_kpId preference, default 0, not from the intent.
        showDefaultLoading();
        // Captured before the request so the result screen shows the time at submission rather
        // than at the response.
        final String elapsedTime = formatTime(elapsedSeconds);
        int count = testItems.size();
        for (int i = 0; i < count; i++) {
            TestItem item = testItems.get(i);
            if (item.getItemOptions() == null) {
                answers.get(i).setItemOptions(null);
                if (item.subId != -1) {
                    answers.get(i).itemSubId = item.subId;
                }
            } else {
                List<ItemOption> options = new ArrayList<>();
                for (TestItem.ItemOption o : item.getItemOptions()) {
                    if (o.isSelected()) {
                        options.add(new ItemOption(o.getOptionId()));
                    }
                }
                answers.get(i).setItemOptions(options);
                if (item.subId != -1) {
                    answers.get(i).itemSubId = item.subId;
                }
            }
            if (item.getUserAnswer() != null && !"".equals(item.getUserAnswer())) {
                answers.get(i).setUserAnswer(item.getUserAnswer());
            }
        }
        Gson gson = new Gson();
        List<String> answerList = new ArrayList<>();
        for (Answer answer : answers) {
            if (answer.getItemOptions() != null && answer.getItemOptions().size() == 0) {
                dismissLoading();
                return;
            }
            answerList.add(gson.toJson(answer));
        }
        String answerListString = gson.toJson(answers);
        Logger.log("jsmith", "answerListString = " + answerListString);
        Call<TestSubmitResult> call = ApiClient.getApiService().uploadAnswer(new AnswerParams(App.getInstance().getCurrentUser().getUserId(), PreferenceHelper.getInt("test_kpId", 0), answerListString));
        call.enqueue(new ApiCallback<TestSubmitResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(TestSubmitResult result) {
                ToastUtil.show(context, result.getMsg());
                // getData() is scaled to a whole percentage of all expanded items with integer
                // division: 7 of 10 gives 70, 2 of 3 gives 66.
                int activeResult = result.getData() * 100 / testItems.size();
                openResult(elapsedTime, activeResult);
            }

            @Override
            public void onFailed(TestSubmitResult result) {
                ToastUtil.show(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    private void submitBkClass() {
        // Refuses with a toast while countUnanswered is above zero. The upload uses the user_id
        // extra rather than the current user, and only its success calls submitBkTask, which
        // fetches the score to show.
        if (countUnanswered() > 0) {
            ToastUtil.show(context, "你还有未做题目，不可提交");
            return;
        }
        showDefaultLoading();
        final String elapsedTime = formatTime(elapsedSeconds);
        String answersJson = buildAnswersJson();
        Call<TestSubmitResult> call = ApiClient.getApiService().uploadBkTaskAnswer(getIntent().getIntExtra("user_id", -1), bkClassActiveId, answersJson);
        call.enqueue(new ApiCallback<TestSubmitResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(TestSubmitResult result) {
                submitBkTask(elapsedTime);
            }

            @Override
            public void onFailed(TestSubmitResult result) {
                ToastUtil.show(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }
        });
        runningCalls.add(call);
    }

    @Override
    protected void closeActivity() {
        super.closeActivity();
    }

    public void showMessageDialog(String message) {
        // Both buttons only close the dialog; touching outside also dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void jumpToItem(int position) {
        // Jumps without animation; onPageSelected still runs and handles item timing.
        vpTestItem.setCurrentItem(position, false);
    }

    @Override
    public void onOptionClick(TestItem.ItemOption option) {
        // Advances one page only when the clicked option ends up selected, so deselecting leaves
        // the page in place.
        if (option.isSelected()) {
            vpTestItem.setCurrentItem(vpTestItem.getCurrentItem() + 1);
        }
    }

    public void toggleFavorite() {
        // Blocks taps while a favorite request is pending; the flag is cleared only in that
        // request's onFinish. The current item's flag decides whether to add or remove.
        if (favoriteBusy) {
            return;
        }

        final int position = vpTestItem.getCurrentItem();
        if (testItems.get(position).isFavFlag()) {
            favoriteBusy = true;
            removeFavorite(position);
        } else {
            favoriteBusy = true;
            addFavorite(position);
        }
    }

    public void goToLastPage() {
        // Does nothing before items load, since pageAdapter is first created in setupPager.
        if (pageAdapter == null) return;
        vpTestItem.setCurrentItem(pageAdapter.getCount() - 1, true);
    }

    private void putResultExtras(Intent intent) {
        // The whole item list goes out as a Serializable, including selections and per-item
        // seconds, along with the clock and page, so the caller has what a resumed session needs.
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_list_test", (Serializable) testItems);
        intent.putExtras(bundle);
        intent.putExtra("test_item_time", elapsedSeconds);
        intent.putExtra("train_type", trainType);
        intent.putExtra("test_item_position", vpTestItem.getCurrentItem());
        intent.putExtra("test_item_kpId", getIntent().getIntExtra("kpId", -1));
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onItemsLoaded(List<TestItem> items) {
        // Called back by the adapter registered in setupPager; the items argument is not used, and
        // isFromBkClass picks the submission path.
        if (isFromBkClass) {
            submitBkClass();
        } else {
            submitPractice();
        }
    }

    private void initAnswerList(List<TestItem> testItems) {
        // Appends one Answer per item in order, carrying any seconds already recorded, as in a
        // resumed session, which keeps answers index-aligned with testItems.
        for (TestItem item : testItems) {
            Answer answer = new Answer(item.getItemId());
            answer.setSeconds(item.getSeconds());
            answers.add(answer);
        }
    }


    //格式化 00:00
    private String formatTime(int time) {
        // Minutes are not wrapped into hours: 125 gives "02:05", 3700 gives "61:40".
        int sec = time % 60;
        int min = time / 60;
        String minute = Integer.toString(min);
        String second = Integer.toString(sec);
        if (min < 10) {
            minute = "0" + minute;
        }
        if (sec < 10) {
            second = "0" + second;
        }

        return minute + ":" + second;
    }

    /**
     * 把子题目也展开
     */
    public static List<TestItem> expandSubItems(List<TestItem> itemList) {
        // Item types 4, 5 and 6 are replaced by one TestItem per entry of itemBankSub, copying the
        // parent's fields and itemId and adding the sub's id, content, number, key and options;
        // other types pass through unchanged. Example: [A type 1, B type 5 with 3 subs] becomes
        // four pages, three sharing B's itemId.
        List<TestItem> newList = new ArrayList<TestItem>();
        int counter = itemList.size();
        for (int i = 0; i < counter; i++) {
            final TestItem item = itemList.get(i);
            int itemType = item.getItemType();
            if (itemType == 4 || itemType == 5 || itemType == 6) {
                int subCount = item.itemBankSub.size();
                for (int j = 0; j < subCount; j++) {
                    TestItem.ItemBankSub sub = item.itemBankSub.get(j);
                    TestItem subItem = new TestItem();
                    subItem.setAnswerAudioUrl(item.getAnswerAudioUrl());
                    subItem.setAnswerKey(item.getAnswerKey());
                    subItem.setAnswerVideoUrl(item.getAnswerVideoUrl());
                    subItem.setContent(item.getContent());
                    subItem.setDifficulty(item.getDifficulty());
                    subItem.setFavFlag(item.isFavFlag());
                    subItem.setIsToasted(item.isToasted());
                    subItem.setItemId(item.getItemId());
                    subItem.setItemType(item.getItemType());
                    subItem.setReadingAmount(item.getReadingAmount());
                    subItem.setRecommendedTime(item.getRecommendedTime());
                    subItem.setTimed(item.isTimed());
                    subItem.subId = sub.id;
                    subItem.subContent = sub.content;
                    subItem.subItemNum = sub.itemNo;
                    subItem.subKey = sub.itemKey;
                    subItem.setItemOptions(sub.itemOption);
                    newList.add(subItem);
                }

            } else {
                newList.add(item);
            }
        }

        return newList;
    }

    /**
     * 初始化页面和数据
     */
    private void setupPager(final List<TestItem> items) {
        // The activity is both option and list listener, so option clicks advance pages and the
        // adapter's callback starts submission.
        pageAdapter = new TestItemPageAdapter(context, items, vpTestItem);
        pageAdapter.setOptionSelectListener(this);
        pageAdapter.setTestListener(this);
        vpTestItem.setAdapter(pageAdapter);
        vpTestItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                try {

                    // State 1 is ViewPager.SCROLL_STATE_DRAGGING: when the user starts dragging
                    // from an item page, saveScroll is called for that page; the final page is
                    // skipped.
                    if (state == 1) {

                        if (currentPosition < pageAdapter.getCount() - 1) {
                            pageAdapter.saveScroll(currentPosition);
                        }

                    }
                } catch (Exception e) {
                    logCrash(e);
                }


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    Log.e("tag", "----------------");
                } catch (Exception e) {
                    logCrash(e);
                }

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Timing runs in two steps: close the item being timed if it is still untimed,
                    // then start timing the new page if it is an untimed item page. Since only
                    // untimed items restart the clock, each item keeps the seconds of its first
                    // visit. The final page neither starts timing nor calls the adapter's
                    // onPageSelected; errors are logged to the crash file instead of propagating.
                    currentPosition = position;
                    if (!items.get(lastPosition).isTimed()) {
                        recordTime(position, lastPosition);
                    }

                    // 记录时间
                    if (position < pageAdapter.getCount() - 1) {
                        if (!items.get(position).isTimed()) {
                            markStartTime(position);
                        }

                        pageAdapter.onPageSelected(position);
                    }

                    refreshItemControls();

                    // Reaching the final page calls refreshAnswers on the adapter.
                    if (position == pageAdapter.getCount() - 1) {
                        pageAdapter.refreshAnswers();
                    }
                } catch (Exception e) {
                    logCrash(e);
                }
            }
        });
        // Starts the clock for page 0, which the pager shows first without calling onPageSelected.
        markStartTime(0);
    }

    private void submitBkTask(final String time) {
        // Needs both activeInfo and bkClass from readIntentExtras. The score shown comes from the
        // server's bk task result; onFinish is empty because submitBkClass already dismissed the
        // loader when its own call finished.
        ApiClient.getApiService().getBkTaskResult(activeInfo.getId(), bkClass.getId(), getIntent().getIntExtra("user_id", -1)).enqueue(new ApiCallback<BkTaskResult>() {
            @Override
            public void onFailed(BkTaskResult result) {
                ToastUtil.show(context, result.getMsg());
            }

            @Override
            public void onSuccess(BkTaskResult result) {
                result.getData().getBkTaskResult();
                openResult(time, result.getData().getBkTaskResult().getScore());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void handleItemResult(TestItemResult result) {
        // A null data list does nothing. An empty list offers to clear the user's history, where
        // confirm leads to clearUserItems and a reload and cancel finishes the screen. A non-empty
        // list is flattened, shown, paired with answers and timed; refreshItemControls must follow
        // setupPager because it reads the adapter.
        if (result.getData() != null) {
            if (result.getData().size() > 0) {
                testItems = expandSubItems(result.getData());
                setupPager(testItems);
                initAnswerList(testItems);
                refreshItemControls();
                startTimer();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(R.string.clear_user_item)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearUserItems();
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    // 展开后的子题目共用同一个itemId，全部同步收藏状态
    private void updateFavFlag(int position, boolean favFlag) {
        // Looks up the itemId at position, then sets the flag on every entry with that id; for a
        // plain item only itself matches.
        int itemId = testItems.get(position).getItemId();
        int count = testItems.size();
        for (int i = 0; i < count; i++) {
            if (itemId == testItems.get(i).getItemId()) {
                testItems.get(i).setFavFlag(favFlag);
            }
        }
    }

    private void openResult(String time, int activeResult) {
        // Reuses the launching intent, so its extras such as kpId and user_id reach
        // TestResultActivity along with the time, score, item list wrapped in a TestItemResult and
        // bkClassActiveId; finishing afterwards keeps this screen out of the back stack.
        Intent result = getIntent();
        Bundle args = new Bundle();
        TestItemResult itemResult = new TestItemResult();
        itemResult.setData(testItems);
        args.putSerializable("testItemList", itemResult);
        result.setClass(context, TestResultActivity.class).putExtra("testTime", time).putExtra("testScore", activeResult).putExtras(args);
        result.putExtra("bk_class_active_id", bkClassActiveId);
        startIntent(result);
        finish();
    }

    /**
     * Appends the stack trace of the given throwable to the log file
     */
    protected void logCrash(Throwable e) {
        // Renders the stack trace into a string through a PrintStream over a byte buffer, logs it,
        // then appends it to LOG_FILE_NAME under LOG_DIR, creating the folders if needed.
        ByteArrayOutputStream bos = null;
        PrintStream ps = null;
        String errorMsg = null;

        try {
            bos = new ByteArrayOutputStream();
            ps = new PrintStream(bos);
            e.printStackTrace(ps);
            byte[] err = bos.toByteArray();
            errorMsg = new String(err);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (ps != null) ps.close();
                if (bos != null) bos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Log.e("example", "崩溃信息\n" + errorMsg);
        File logDirs = new File(LOG_DIR);
        if (!logDirs.exists()) {
            logDirs.mkdirs();
        }

        File logFile = new File(logDirs, LOG_FILE_NAME);

        FileOutputStream fos = null;
        try {
            // Opened in append mode, so successive crashes accumulate in one file; failures here
            // are only printed.
            fos = new FileOutputStream(logFile, true);
            fos.write(errorMsg.getBytes());
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
