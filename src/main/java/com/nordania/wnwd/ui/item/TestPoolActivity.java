/*
 * Shows practice statistics for a course the user picks from a title spinner, and launches the
 * practice screens for that course. On creation it fetches the user's course list. It then fills a
 * list of names that backs the spinner adapter, restores the saved spinner index and loads item
 * statistics for the selected course. When a test screen returns, its unfinished progress is saved
 * in preferences under keys built from course kpId and userId. On the next refresh,
 * restoreLastTest reads that progress back, which decides whether "continue last test" is offered
 * and what it relaunches.
 */
package com.nordania.wnwd.ui.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.UserItemInfo;
import com.nordania.wnwd.model.result.CourseResult;
import com.nordania.wnwd.ui.user.mine.MyFavorActivity;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TestPoolActivity extends AutoLayoutActivity {

    private int userId;
    private List<Course> courses;
    private List<String> kpNames;
    /**
     * Request code used by onActivityResult to reload the course list. Test screens use the
     * literal code 10, and the other screens use requestKnowledge.
     */
    private static int requestCourses = 1;

    @BindView(R.id.ll_prediction) LinearLayout llPrediction;
    @BindView(R.id.spin_title) Spinner spTitle;
    @BindView(R.id.tv_item_num) TextView tvItemNum;
    @BindView(R.id.tv_item_time) TextView tvItemTime;
    @BindView(R.id.tv_accuracy) TextView tvAccuracy;

    @BindView(R.id.tv_item_favor1) TextView tvItemFavor;
    @BindView(R.id.tv_item_wrong1) TextView tvItemWrong;


    @BindView(R.id.ll_single_report) LinearLayout llSingleReport;
    @BindView(R.id.ll_note) LinearLayout llNote;

    @BindView(R.id.test_item_title) TextView continueTitleTv;
    @BindView(R.id.continue_tv) TextView continueTv;

    /**
     * Starts as an empty Course rather than null, so clicks before the course list arrives send
     * this placeholder's kpId.
     */
    private Course currentCourse = new Course();
    private ArrayAdapter<String> spinnerAdapter;

    /**
     * Set in onCreate and cleared by the first onResume. While it is true, a spinner selection
     * only saves its index and does not switch course.
     */
    boolean firstLoad;
    boolean returnedFromTest;
    /**
     * Blocks repeated launches of the continued test until onResume clears it after returning.
     */
    boolean launchingTest;

    UserItemInfo.ItemInfo itemInfo;

    private void setupSpinnerListener() {
        spTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i refers to courses because kpNames is filled from courses in the same
                // order.
                if (!firstLoad) {
                    currentCourse = courses.get(i);
                    loadItemInfo();
                }
                // Saves the position under a fixed key, and loadCourses reads that key back to
                // reselect the same course on the next visit.
                PreferenceHelper.putInt("spinner_item_no", i);
                spinnerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void loadCourses() {
        // Requests the course list asynchronously. Nothing in the UI changes until onSuccess runs.
        Call<CourseResult> task = ApiClient.getApiService().getCourseList(userId);
        task.enqueue(new ApiCallback<CourseResult>() {
            @Override
            public void onSuccess(CourseResult model) {
                courses = model.getData();
                // The first course is loaded straight away. setSelection below may then move to
                // the saved index and load again through the spinner listener.
                if (!courses.isEmpty()) {
                    currentCourse = courses.get(0);
                    loadItemInfo();
                }
                for (Course course : courses) {
                    // kpNames is the same list instance handed to spinnerAdapter, so adding to it
                    // and calling notifyDataSetChanged refreshes the spinner without a new
                    // adapter.
                    kpNames.add(course.getKpName());
                }

                spinnerAdapter.notifyDataSetChanged();
                // If the saved index is 0 or equal to the current selection, no selection event
                // fires and the stats for courses.get(0) remain.
                spTitle.setSelection(PreferenceHelper.getInt("spinner_item_no", 0));
            }

            @Override
            public void onFailed(CourseResult model) {
                ToastUtil.showToast(context, model.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onFinish() {

            }
        });
        // Registers the in-flight call in the inherited runningCalls list alongside the other
        // requests.
        runningCalls.add(task);
    }

    private void loadItemInfo() {
        // Because currentCourse is initialised to a new Course, this return only happens if
        // something later sets it to null.
        if (currentCourse == null)
            return;
        int kpId = currentCourse.getKpId();
        Call<UserItemInfo> task = ApiClient.getApiService().getUserItemInfo(userId, (kpId));
        task.enqueue(new ApiCallback<UserItemInfo>() {
            @Override
            public void onSuccess(UserItemInfo model) {
                // The data may be null, and showStats handles that by skipping the statistics.
                itemInfo = model.getData();
                showStats();
            }

            @Override
            public void onFailed(UserItemInfo model) {
                ToastUtil.showToast(context, model.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onFinish() {

            }
        });
        runningCalls.add(task);
    }

    private void initData() {
        courses = new ArrayList<>();
        kpNames = new ArrayList<>();
        // userId must be set before loadCourses, because it is sent with the request and later
        // becomes part of the preference keys.
        userId = app.getCurrentUser().getUserId();
        loadCourses();
    }

    private void setupViews() {
        // Adapter rows come from kpNames, which is still empty here and fills in when loadCourses
        // succeeds.
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_title_textview, kpNames);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_textview);
        // Moves the dropdown down by 45 dp converted to pixels, so it opens below the title
        // instead of over it.
        spTitle.setDropDownVerticalOffset(ToastUtil.dp2px(context, 45.0F));
        spTitle.setGravity(Gravity.CENTER);
        spTitle.setAdapter(spinnerAdapter);

        // On first creation restoreLastTest has not run yet, so hasLastTest is still false and the
        // empty-state text shows until showStats updates it.
        if (hasLastTest) {
            continueTv.setVisibility(View.VISIBLE);
            continueTitleTv.setText("上次练习：" + kpName);

        } else {
            continueTitleTv.setText("暂无未完成练习");
            continueTv.setVisibility(View.GONE);
        }
    }

    private void continueLastTest() {
        if (launchingTest)
            return;

        launchingTest = true;
        // The timing setting is stored per user, so the key is the prefix joined to the userId,
        // for example userId 7 gives "settings_time_status7".
        boolean isTiming = PreferenceHelper.getBoolean("settings_time_status" + app.getCurrentUser().getUserId(), false);
        PreferenceHelper.putInt("test_userId", app.getCurrentUser().getUserId());
        PreferenceHelper.putInt("test_rows", app.getProfileEntity().getTestItems());
        // These preference values are written before the test starts, alongside the same data sent
        // as extras.
        PreferenceHelper.putInt("test_kpId", kpId);
        PreferenceHelper.putString("test_kpName", kpName);

        Intent intent = new Intent();
        intent.setClass(context, TestActivity.class);
        Bundle bundle = new Bundle();
        // Passes the saved test items restored by restoreLastTest, and casts the list to
        // Serializable so it can go in the Bundle.
        bundle.putSerializable("test_item_last_time", (Serializable) testItems);
        intent.putExtras(bundle);
        intent.putExtra("is_continue_last_time", true);
        intent.putExtra("continue_last_item_time", lastItemTime);
        intent.putExtra("continue_last_item_position", lastItemPosition);
        intent.putExtra("test_item_kpId", kpId);
        intent.putExtra("kpId", kpId);
        intent.putExtra("kpName", kpName);
        intent.putExtra("train_type", trainType);
        // Sends the course's kpId separately from kpId, which is the saved test's own kpId read
        // from preferences.
        intent.putExtra("test_item_total_kpid", currentCourse.getKpId());
        intent.putExtra("test_time_status", isTiming);
        // Request code 10 sends the test's result to onActivityResult, where the unfinished
        // progress is saved again.
        startActivityForResult(intent, 10);
    }

    private void showStats() {
        restoreLastTest(currentCourse);

        if (itemInfo == null)
            return;

        // Numbers are joined to "" before setText, because TextView.setText(int) would treat an
        // int as a string resource id.
        tvAccuracy.setText("" + itemInfo.getScore());
        String sTime = ToastUtil.formatTime(itemInfo.getTime());
        tvItemNum.setText("" + itemInfo.getCount());
        tvItemTime.setText(sTime);
        tvItemFavor.setText("" + itemInfo.getNum());
        tvItemWrong.setText("" + itemInfo.getError());

        // This repeats the logic in setupViews, now using the hasLastTest value restoreLastTest
        // has just computed for currentCourse.
        if (hasLastTest) {
            continueTv.setVisibility(View.VISIBLE);
            continueTitleTv.setText("上次练习：" + kpName);
        } else {
            continueTitleTv.setText("暂无未完成练习");
            continueTv.setVisibility(View.GONE);
        }
    }

    private int lastItemTime;
    private int lastItemPosition;
    private List<TestItem> testItems;
    private int kpId;
    private String kpName;
    private int trainType;
    private boolean hasLastTest = false;

    private static int requestKnowledge = 3;

    /**
     * Each id here needs a matching lookup and listener in the view binding, which forwards every
     * click to this method.
     */
    @OnClick({R.id.tv_item_wrong1, R.id.tv_item_favor1, R.id.ll_single_report, R.id.tv_item_wrong2, R.id.tv_item_favor2, R.id.ll_kaodian, R.id.ll_moni, R.id.ll_note, R.id.ll_zhenti, R.id.class_back_layout, R.id.continue_test_item})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            case R.id.continue_test_item:
                // hasLastTest ensures the restored fields belong to the current course. Without
                // that record they may still hold another course's values.
                if (hasLastTest)
                    continueLastTest();
                break;

            case R.id.ll_kaodian:
                // Train type 1 opens the knowledge-point list. Types 5 and 4 below open the paper
                // list in two modes. All three pass the current course kpId.
                intent.putExtra("title", "考点练习");
                intent.setClass(context, KnowledgePointListActivity.class);
                intent.putExtra("train_type", 1);
                intent.putExtra("test_item_total_kpId", currentCourse.getKpId());
                // No branch in onActivityResult handles requestKnowledge, so the statistics
                // refresh on return comes from onResume calling loadItemInfo.
                startActivityForResult(intent, requestKnowledge);
                break;

            case R.id.ll_zhenti:
                intent.putExtra("title", "真题练习");

                intent.setClass(context, TestPaperListActivity.class);
                intent.putExtra("train_type", 5);
                intent.putExtra("test_item_total_kpId", currentCourse.getKpId());
                startActivityForResult(intent, requestKnowledge);
                break;

            case R.id.ll_moni:
                intent.putExtra("title", "模拟练习");
                intent.setClass(context, TestPaperListActivity.class);
                intent.putExtra("train_type", 4);
                intent.putExtra("test_item_total_kpId", currentCourse.getKpId());
                startActivityForResult(intent, requestKnowledge);
                break;

            case R.id.class_back_layout:
                finish();
                break;

            case R.id.tv_item_wrong1:
            case R.id.tv_item_wrong2:
                intent.putExtra("kpId", currentCourse.getKpId());
                intent.setClass(context, ErrorItemListActivity.class);
                startActivityForResult(intent, requestKnowledge);
                break;

            case R.id.tv_item_favor1:
            case R.id.tv_item_favor2:
                intent.putExtra("kpId", currentCourse.getKpId());
                intent.setClass(context, MyFavorActivity.class);
                startActivityForResult(intent, requestKnowledge);
                break;

            case R.id.ll_single_report:
                intent.setClass(context, SingleReportActivity.class);
                intent.putExtra("kpId", currentCourse.getKpId());
                startIntent(intent);
                break;

            case R.id.ll_note:
                openActivity(MyNoteActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pool);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        // Must be set before initData and the spinner listener, so that selections made while the
        // list is being set up do not reload the statistics.
        firstLoad = true;
        initData();
        setupViews();
        setupSpinnerListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables continueLastTest after the launched test returns or any other screen comes
        // back.
        launchingTest = false;

        // The first resume comes straight after onCreate, which has already started loading. Later
        // resumes refetch statistics, and showStats then re-reads any progress saved in
        // onActivityResult.
        if (firstLoad) {
            firstLoad = false;
        } else {
            loadItemInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCourses) {
                loadCourses();
            } else if (requestCode == 10) {
                // Android delivers onActivityResult before onResume, so the progress saved here is
                // already stored when onResume's loadItemInfo reaches restoreLastTest.
                returnedFromTest = true;
                Bundle bundle = data.getExtras();
                testItems = (List<TestItem>) bundle.getSerializable("item_list_test");

                lastItemPosition = data.getIntExtra("test_item_position", -1);
                lastItemTime = data.getIntExtra("test_item_time", -1);
                // The local kpId and kpName hide the fields. They are the test's own values and
                // are saved as record data, while this.kpId becomes the course part of the key.
                int kpId = data.getIntExtra("test_item_kpId", -1);
                String kpName = data.getStringExtra("test_item_kpName");
                trainType = data.getIntExtra("train_type", -1);
                this.kpId = currentCourse.getKpId();

                // Remember the unfinished test per course and user so it can be continued later
                PreferenceHelper.putBoolean("is_last_test_item" + this.kpId + userId, true);
                // Each key is prefix + course kpId + userId with no separator, for example kpId 12
                // and userId 7 give "last_test_item_title127".
                PreferenceHelper.putString("last_test_item_title" + this.kpId + userId, kpName);
                PreferenceHelper.putInt("last_test_item_position" + this.kpId + userId, lastItemPosition);
                PreferenceHelper.putInt("last_test_item_time" + this.kpId + userId, lastItemTime);
                PreferenceHelper.putInt("is_last_test_kpid" + this.kpId + userId, kpId);
                PreferenceHelper.putInt("is_last_test_train_type" + this.kpId + userId, trainType);
                // The item list goes through ObjectPrefs under the same course-and-user suffix,
                // and restoreLastTest reads it back with getObject.
                ObjectPrefs.putObject(context, "last_test_item" + this.kpId + userId, testItems);
            }
        }
    }

    private void restoreLastTest(Course course) {
        // Reads the current user from the App singleton. This is the same user whose id was used
        // to build the saved keys.
        int userId = App.getInstance().getCurrentUser().getUserId();

        // Looks for a record under the given course's kpId and the current user, so changing
        // course in the spinner changes which saved test is offered.
        if (PreferenceHelper.getBoolean("is_last_test_item" + course.getKpId() + userId, false)) {
            // Missing values fall back to "" or -1. The record's values overwrite the fields that
            // continueLastTest later sends.
            kpName = PreferenceHelper.getString("last_test_item_title" + course.getKpId() + userId, "");
            lastItemPosition = PreferenceHelper.getInt("last_test_item_position" + course.getKpId() + userId, -1);
            lastItemTime = PreferenceHelper.getInt("last_test_item_time" + course.getKpId() + userId, -1);
            kpId = PreferenceHelper.getInt("is_last_test_kpid" + course.getKpId() + userId, -1);
            trainType = PreferenceHelper.getInt("is_last_test_train_type" + course.getKpId() + userId, -1);
            testItems = (List<TestItem>) ObjectPrefs.getObject(context, "last_test_item" + course.getKpId() + userId);

            hasLastTest = true;
        } else {
            // When there is no record the fields keep their old values, and only this flag stops
            // them from being launched.
            hasLastTest = false;
        }
    }
}
