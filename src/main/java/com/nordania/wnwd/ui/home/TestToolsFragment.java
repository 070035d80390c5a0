/*
 * Drives a practice home screen: a spinner of courses, statistics for the chosen course, buttons
 * that open practice screens, and a resume entry for an unfinished test. On each resume,
 * loadCourses fills the spinner, restores the saved position and calls loadItemInfo. That call
 * stores itemInfo and calls updateItemStats, which runs restoreLastTest before drawing the numbers
 * and the resume label. When a test returns, onActivityResult writes resume state to preferences
 * per course and user, and startTest relaunches TestActivity with it. Most actions first require
 * the has_login preference.
 */
package com.nordania.wnwd.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.UserItemInfo;
import com.nordania.wnwd.model.result.CourseResult;
import com.nordania.wnwd.ui.item.ErrorItemListActivity;
import com.nordania.wnwd.ui.item.KnowledgePointListActivity;
import com.nordania.wnwd.ui.item.MyNoteActivity;
import com.nordania.wnwd.ui.item.SingleReportActivity;
import com.nordania.wnwd.ui.item.TestActivity;
import com.nordania.wnwd.ui.item.TestPaperListActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.mine.MyFavorActivity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TestToolsFragment extends BaseFragment{
    /**
     * Request code whose successful result reloads the course list in onActivityResult.
     */
    private static int REQUEST_REFRESH = 1;
    /**
     * Request code for the practice, favourites and wrong-item screens; for it, onActivityResult
     * only resets isStartingTest.
     */
    private static int REQUEST_ITEM = 3;
    /**
     * Resume state for the unfinished test: restoreLastTest fills it from preferences, and
     * startTest sends it back to TestActivity.
     */
    private List<TestItem> lastTestItems;
    private String lastTestTitle;
    private int lastItemPosition;
    private int lastItemTime;
    private boolean hasLastTest = false;
    /**
     * kpId reported by the test itself, not the spinner's course; startTest sends it as kpId, and
     * it sends the selected course's kpId as the total.
     */
    private int kpId;
    private int trainType;
    @BindView(R.id.test_item_title)
    TextView continueTitleTv;
    @BindView(R.id.continue_tv)
    TextView continueTv;
    private View rootView;
    /**
     * loadCourses rebuilds courses and subjectNames together in the same order, so one spinner
     * position indexes both.
     */
    private List<Course> courses=new ArrayList<Course>();
    private List<String> subjectNames=new ArrayList<String>();
    private ArrayAdapter<String> subjectAdapter;
    /**
     * Course whose statistics are shown; it is chosen by spinner position and defaults to the
     * first course.
     */
    private Course selectedCourse;
    private ArrayList<Call<CourseResult>> pendingCalls;

    //----------------课程详细----
    UserItemInfo.ItemInfo itemInfo;
    @BindView(R.id.tv_accuracy)
    TextView tvAccuracy;
    @BindView(R.id.spin_title)
    Spinner spTitle;
    @BindView(R.id.tv_item_num)
    TextView tvItemNum;
    @BindView(R.id.tv_item_time)
    TextView tvItemTime;
    @BindView(R.id.tv_item_favor1)
    TextView tvItemFavor;
    @BindView(R.id.tv_item_wrong1)
    TextView tvItemWrong;
    //---------------功能模块----
    @BindView(R.id.ll_note)
    LinearLayout llNote;
    @BindView(R.id.ll_single_report)
    LinearLayout llSingleReport;
    @BindView(R.id.ll_prediction)
    LinearLayout llPrediction;

    /**
     * Set in onResume only while logged in; it is part of every resume-state key and the request
     * parameter of loadCourses, which sends 0 until a login has been seen.
     */
    private int userId;

    /**
     * Requests statistics for selectedCourse; it does nothing when logged out or before any
     * courses have loaded, and it picks the first course if none is selected yet.
     */
    private void loadItemInfo() {
        if(!PreferenceHelper.getBoolean("has_login",false)){//未登录
            return ;
        }
        if(courses.size()==0){
            return ;
        }
        if(selectedCourse==null){
            selectedCourse=courses.get(0);
        }
        ApiClient.getApiService()
                .getUserItemInfo(userId, selectedCourse.getKpId())
                .enqueue(new ApiCallback<UserItemInfo>() {
                    @Override
                    public void onFailure(UserItemInfo userItemInfo) {
                        ToastUtil.showToast(context,userItemInfo.getMsg());
                    }
                    @Override
                    public void onSuccess(UserItemInfo userItemInfo) {
                        // itemInfo is replaced before updateItemStats so that the view shows the
                        // course just requested.
                        itemInfo = userItemInfo.getData();
                        updateItemStats();
                    }
                    @Override
                    public void onError(String str) {
                        ToastUtil.showToast(context,str);
                    }
                    @Override
                    public void onFinish() {
                    }
                });
    }
    private void setupSpinner() {
        // The adapter is backed by subjectNames, so loadCourses can refill that list and call
        // notifyDataSetChanged without a new adapter.
        subjectAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_title_textview,subjectNames);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_item_textview);
        spTitle.setDropDownVerticalOffset(ToastUtil.dp2px(context,45.0F));
        spTitle.setGravity(Gravity.CENTER);
        spTitle.setAdapter(subjectAdapter);
        // In a new fragment hasLastTest is still false, so a logged-in user sees the
        // no-unfinished-test label until updateItemStats redraws it.
        if (!Boolean.valueOf(PreferenceHelper.getBoolean("has_login", false))) {//未登录
            continueTitleTv.setText("您未登录");
        } else {//已经登录
            if (hasLastTest) {
                continueTv.setVisibility(View.VISIBLE);
                continueTitleTv.setText("上次练习：" + lastTestTitle);
            } else {
                continueTitleTv.setText("暂无未完成练习");
                continueTv.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Blocks a second launch in startTest; onActivityResult clears it whatever the result code.
     */
    private boolean isStartingTest=false;
    /**
     * Sends the saved unfinished test to TestActivity under request code 10, whose result
     * onActivityResult stores. User id, row count, kpId and title are also written to preferences
     * first. isStartingTest blocks a second launch until the test's result comes back.
     */
    private void startTest() {
        if(!isStartingTest){
            isStartingTest=true;
            // The timing setting is read per user, so userId 3 reads settings_time_status3.
            boolean isTiming = PreferenceHelper.getBoolean("settings_time_status"+app.getCurrentUser().getUserId(), false);
            PreferenceHelper.putInt("test_userId",app.getCurrentUser().getUserId());
            PreferenceHelper.putInt("test_rows",app.getProfileEntity().getTestItems());
            PreferenceHelper.putInt("test_kpId",kpId);
            PreferenceHelper.putString("test_kpName", lastTestTitle);
            Intent testIntent = new Intent();
            testIntent.setClass(context, TestActivity.class);
            Bundle bundle = new Bundle();
            // The cast needs lastTestItems to be a Serializable list, or it throws
            // ClassCastException.
            bundle.putSerializable("test_item_last_time", (Serializable) lastTestItems);
            testIntent.putExtras(bundle);
            testIntent.putExtra("is_continue_last_time", true);
            testIntent.putExtra("continue_last_item_time", lastItemTime);
            testIntent.putExtra("continue_last_item_position", lastItemPosition);
            testIntent.putExtra("test_item_kpId", kpId);
            testIntent.putExtra("kpId", kpId);
            testIntent.putExtra("kpName",lastTestTitle);
            testIntent.putExtra("train_type",trainType);
            // The test's own kpId goes under kpId and test_item_kpId, while the spinner's course
            // id goes as the total, so selectedCourse must be non-null here.
            testIntent.putExtra("test_item_total_kpid",selectedCourse.getKpId());
            testIntent.putExtra("test_time_status" ,isTiming);
            // Started from the fragment, so the result reaches this fragment's onActivityResult
            // under code 10.
            startActivityForResult(testIntent, 10);
        }
    }
    private void updateItemStats() {
        // Runs before the null check, so hasLastTest matches the selected course even when no
        // statistics arrived, although the label below is only redrawn when itemInfo is non-null.
        restoreLastTest(selectedCourse);
        if(itemInfo==null){
            return ;
        }
        // Appending an empty string turns each number into text; setText with an int would be
        // taken as a resource id.
        tvAccuracy.setText(itemInfo.getScore() + "");
        String textTime = ToastUtil.formatTime(itemInfo.getTime());
        tvItemNum.setText(itemInfo.getCount() + "");
        tvItemTime.setText(textTime);
        tvItemFavor.setText(itemInfo.getNum() + "");
        tvItemWrong.setText(itemInfo.getError() + "");
        // Same label logic as setupSpinner, now using hasLastTest for the selected course.
        if (!Boolean.valueOf(PreferenceHelper.getBoolean("has_login", false))) {//未登录
            continueTitleTv.setText("您未登录");
        } else {//已经登录
            if (hasLastTest) {
                continueTv.setVisibility(View.VISIBLE);
                continueTitleTv.setText("上次练习：" + lastTestTitle);
            } else {
                continueTitleTv.setText("暂无未完成练习");
                continueTv.setVisibility(View.GONE);
            }
        }
    }
    boolean hasRefreshed;
    boolean  hasReturnedFromTest;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, a cancelled test included, so the resume entry can be used
        // again.
        isStartingTest=false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_REFRESH) {
                loadCourses();
            }else if (requestCode== 10) {
                hasReturnedFromTest = true;
                // Missing int extras read as -1, the same default that restoreLastTest uses.
                lastTestItems = (List<TestItem>) data.getExtras().getSerializable("item_list_test");
                lastItemPosition = data.getIntExtra("test_item_position", -1);
                lastItemTime = data.getIntExtra("test_item_time", -1);
                int testKpId = data.getIntExtra("test_item_kpId", -1);
                String kpName = data.getStringExtra("test_item_kpName");
                trainType = data.getIntExtra("train_type", -1);
                // Resume state is keyed by the selected course's kpId followed by userId, e.g.
                // kpId 12 and userId 3 give "is_last_test_item123". The kpId the test reports is
                // stored as a value under its own key, and kpId goes back to it, as restoreLastTest
                // reads it.
                kpId = selectedCourse.getKpId();
                PreferenceHelper.putBoolean("is_last_test_item" + kpId + userId, true);
                PreferenceHelper.putString("last_test_item_title" + kpId + userId, kpName);
                PreferenceHelper.putInt("last_test_item_position" + kpId + userId, lastItemPosition);
                PreferenceHelper.putInt("last_test_item_time" + kpId + userId, lastItemTime);
                PreferenceHelper.putInt("is_last_test_kpid" + kpId + userId, testKpId);
                PreferenceHelper.putInt("is_last_test_train_type" + kpId + userId, trainType);
                // The item list is stored as an object under the same key pattern, and
                // restoreLastTest reads it back through ObjectPrefs.getObject.
                ObjectPrefs.putObject(context, "last_test_item" + kpId + userId, lastTestItems);
                kpId = testKpId;
            }
        }
    }
    @OnClick({R.id.tv_item_favor1, R.id.tv_item_wrong1,
            R.id.ll_kaodian, R.id.ll_moni,R.id.ll_zhenti,R.id.ll_online_test,
            R.id.tv_item_favor2, R.id.tv_item_wrong2,
            R.id.ll_note, 2131296391, 2131296416, R.id.ll_single_report})
    public void onClick(View view) {
        // Every button needs a login: a logged-out tap shows a prompt and opens LoginActivity
        // under request code 11 instead of the chosen screen.
        if(!Boolean.valueOf(PreferenceHelper.getBoolean("has_login", false))){//未登录
            ToastUtil.showToast(context,getText(R.string.go_login).toString());
            Intent intent=new Intent(context,LoginActivity.class);
            startActivityForResult(intent,11);
            return;
        }
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_item_favor1:
            case R.id.tv_item_favor2:
                // Course-specific screens need a selected course, which stays null after an empty
                // course list has loaded.
                if (selectedCourse == null) {
                    ToastUtil.showToast(context, "请先选择科目");
                    return;
                }
                intent.putExtra("kpId", selectedCourse.getKpId());
                intent.setClass(context, MyFavorActivity.class);
                startActivityForResult(intent, REQUEST_ITEM);
                break;
            case R.id.tv_item_wrong1:
            case R.id.tv_item_wrong2:
                if (selectedCourse == null) {
                    ToastUtil.showToast(context, "请先选择科目");
                    return;
                }
                intent.putExtra("kpId", selectedCourse.getKpId());
                intent.setClass(context, ErrorItemListActivity.class);
                startActivityForResult(intent, REQUEST_ITEM);
                break;
            case R.id.ll_note:
                openActivity(MyNoteActivity.class);
                break;
            case R.id.ll_zhenti:
                if (selectedCourse == null) {
                    ToastUtil.showToast(context, "请先选择科目");
                    return;
                }
                // The three paper modes share TestPaperListActivity and differ only in title and
                // train_type; the kaodian mode uses KnowledgePointListActivity instead.
                intent.putExtra("title", "真题练习");
                intent.setClass(context, TestPaperListActivity.class);
                intent.putExtra("train_type", 5);//真题
                intent.putExtra("test_item_total_kpId",selectedCourse.getKpId());
                startActivityForResult(intent, REQUEST_ITEM);
                break;
            case R.id.ll_kaodian:
                if (selectedCourse == null) {
                    ToastUtil.showToast(context, "请先选择科目");
                    return;
                }
                intent.putExtra("title", "考点练习");
                intent.setClass(context, KnowledgePointListActivity.class);
                intent.putExtra("train_type", 1);//考点
                intent.putExtra("test_item_total_kpId",selectedCourse.getKpId());
                startActivityForResult(intent, REQUEST_ITEM);
                break;
            case R.id.ll_moni:
                if (selectedCourse == null) {
                    ToastUtil.showToast(context, "请先选择科目");
                    return;
                }
                intent.putExtra("title", "模拟练习");
                intent.setClass(context, TestPaperListActivity.class);
                intent.putExtra("train_type", 4);//模拟
                intent.putExtra("test_item_total_kpId",selectedCourse.getKpId());
                startActivityForResult(intent, REQUEST_ITEM);
                break;
            case R.id.ll_online_test:
                if (selectedCourse == null) {
                    ToastUtil.showToast(context, "请先选择科目");
                    return;
                }
                intent.putExtra("title", "在线考试");
                intent.setClass(context, TestPaperListActivity.class);
                intent.putExtra("train_type", 9);//在线考试
                intent.putExtra("test_item_total_kpId",selectedCourse.getKpId());
                startActivityForResult(intent, REQUEST_ITEM);
                break;
          case R.id.continue_test_item:
                // Only starts when restoreLastTest has found saved state for the selected course.
                if (hasLastTest) {
                    startTest();
                }
                break;
            case R.id.ll_single_report:
                if (selectedCourse == null) {
                    ToastUtil.showToast(context, "请先选择科目");
                    return;
                }
                intent.setClass(context,SingleReportActivity.class);
                intent.putExtra("kpId",selectedCourse.getKpId());
                startIntent(intent);
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_test_tools, container, false);
        ButterKnife.bind(this, rootView);
        // Spinner setup uses the bound views, so it must follow ButterKnife.bind.
        setupSpinner();
        setupSpinnerListener();
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("jfTag","onResume:");
        // userId is refreshed before loading so that both requests use the current user.
        if(Boolean.valueOf(PreferenceHelper.getBoolean("has_login",false))){//当前是登录状态
            userId =app.getCurrentUser().getUserId();

            //请求做题数目
            loadItemInfo();
        }
        // Courses reload on every resume, logged in or not; a logged-in loadItemInfo call just
        // before this works from the previously loaded list, which is still empty on the first
        // resume.
        loadCourses();
    }
    private void setupSpinnerListener() {
        spTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        Logger.log("jfTag","onItemSelected:"+position);
                        // A position indexes courses because subjectNames was built from courses
                        // in the same order.
                        selectedCourse=courses.get(position);
                        //保存科目位置
                        PreferenceHelper.putInt("spinner_item_no",position);
                        //修改课程详情
                        loadItemInfo();
                        subjectAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Fetches the course list for userId and rebuilds the spinner from it.
     */
    private void loadCourses(){
        ApiClient.getApiService()
                .getCourseList(userId)
                .enqueue(new ApiCallback<CourseResult>() {
                    @Override
                    public void onFailure(CourseResult courseResult) {
                        ToastUtil.showToast(context,courseResult.getMsg());
                    }

                    @Override
                    public void onSuccess(CourseResult courseResult) {
                        subjectNames.clear();
                        // The response's list replaces courses, and its first entry is the default
                        // selection.
                        courses=courseResult.getData();
                        selectedCourse=courses.isEmpty()?null:courses.get(0);
                        for(Course c:courses){
                            subjectNames.add(c.getKpName());
                        }
                        subjectAdapter.notifyDataSetChanged();

                        // Restores the saved position if it fits: 2 with three courses selects the
                        // third, while 5 keeps the first; setSelection may also fire
                        // onItemSelected, which requests statistics again.
                        int position=PreferenceHelper.getInt("spinner_item_no",0);
                        if(position>=0&&position<courses.size()){
                            selectedCourse=courses.get(position);
                            spTitle.setSelection(position);
                        }
                        Logger.log("jfTag","position:"+position);
                        Logger.log("jfTag","course:"+ (selectedCourse==null?null:selectedCourse.getKpName()));


                        //请求作题数目
                        loadItemInfo();
                    }

                    @Override
                    public void onError(String str) {
                        ToastUtil.showToast(context,str);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
    /**
     * Loads the saved resume state for one course and the current user into the fields and sets
     * hasLastTest from the saved flag; when logged out it returns and leaves them as they were.
     * kpId becomes the test's own kpId stored by onActivityResult, not the subject's.
     */
    private void restoreLastTest(Course subject) {
        if (!Boolean.valueOf(PreferenceHelper.getBoolean("has_login", false))) {//未登录
            return;
        }
        if (PreferenceHelper.getBoolean("is_last_test_item" + subject.getKpId() + userId, false)) {
            lastTestTitle = PreferenceHelper.getString("last_test_item_title" + subject.getKpId() + userId, "");
            lastItemPosition = PreferenceHelper.getInt("last_test_item_position" + subject.getKpId() + userId, -1);
            lastItemTime = PreferenceHelper.getInt("last_test_item_time" + subject.getKpId() + userId, -1);
            kpId = PreferenceHelper.getInt("is_last_test_kpid" + subject.getKpId() + userId, -1);
            trainType = PreferenceHelper.getInt("is_last_test_train_type" + subject.getKpId() + userId, -1);
            lastTestItems = (List<TestItem>) ObjectPrefs.getObject(context, "last_test_item" + subject.getKpId() + userId);
            hasLastTest = true;
        } else {
            hasLastTest = false;
        }
    }

}
