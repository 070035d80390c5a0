/*
 * Shows a test paper's details before a test and, on tap, sends the launching intent on to
 * TestActivity. onCreate binds the views, then loadPaper sets testPaper, and showPaperInfo writes
 * its times, length, score, attempts left and a hint. The start button checks attempts left, then
 * the start time, then the end time against the current clock, and calls startTest only if all
 * three pass. Times are strings in "yyyy-MM-dd HH:mm:ss" form. A time that is missing or can't be
 * parsed does not block the start.
 */
package com.nordania.wnwd.ui.courseclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.TestPaper;
import com.nordania.wnwd.ui.item.TestActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartCourseClassActivity extends AutoLayoutActivity {
    private int kpId;
    private BkClass classInfo;
    private ActiveInfo activeInfo;
    private MemberInfo memberInfo;
    /**
     * Set once in onCreate by loadPaper; onClick returns early while it is still null.
     */
    private TestPaper testPaper;
    private Date date;
    private String paperName;
    /**
     * These view fields are filled by StartCourseClassActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, and they are null again after unbind.
     */
    @BindView(R.id.class_title)
    TextView titleTv;
    @BindView(R.id.test_start)
    TextView testStart;
    @BindView(R.id.do_dount)
    TextView canDoCount;
    @BindView(R.id.test_date)
    TextView testDate;
    @BindView(R.id.test_date2)
    TextView testDate2;
    @BindView(R.id.test_time)
    TextView testTime;
    @BindView(R.id.test_score)
    TextView testScore;
    @BindView(R.id.test_detail)
    TextView testDetail;

    /**
     * Static and stateless. The date must be non-null, and a date equal to the current millisecond
     * does not count as future.
     */
    public static boolean isInFuture(Date date) {
        Date now = new Date();
        return date.after(now);
    }


    /**
     * The launching intent carries a TestPaper under "onlinepaper", or a class task under
     * "active_info" (with "bk_class_info" and "member_info"), from which readClassTask makes one.
     */
    private void loadPaper(){
        Intent intent = getIntent();

        // getSerializableExtra returns null when the key is absent, which selects the class-task
        // path.
        testPaper = (TestPaper) intent.getSerializableExtra("onlinepaper");
        if (testPaper == null) {
            testPaper = readClassTask(intent);
        }
        kpId = testPaper.getKpId();
        paperName = testPaper.getName();
    }

    /**
     * A class task runs in TestActivity's class-task mode. Its attempts left are the task's count
     * (0 for no limit) less those counted under "have_down_item" + task id + user id.
     */
    private TestPaper readClassTask(Intent intent) {
        activeInfo = (ActiveInfo) intent.getSerializableExtra("active_info");
        classInfo = (BkClass) intent.getSerializableExtra("bk_class_info");
        memberInfo = (MemberInfo) intent.getSerializableExtra("member_info");
        TestPaper paper = new TestPaper();
        // Id and kpId both take the task id, so the "kpId" extra that startTest sends from getId
        // matches the task.
        paper.setId(activeInfo.getId());
        paper.setKpId(activeInfo.getId());
        paper.setName(activeInfo.getName());
        paper.setLength(activeInfo.getTime());
        paper.setScore(activeInfo.getScore());
        paper.setStartTime(activeInfo.getStartTime());
        paper.setEndTime(activeInfo.getEndTime());
        // A count of 0 becomes Integer.MAX_VALUE, so left in showPaperInfo stays at 100 or more
        // and shows the unlimited text.
        paper.setTestCount(activeInfo.getCount() == 0 ? Integer.MAX_VALUE : activeInfo.getCount());
        // A missing key reads as 0, and Math.max lifts any negative stored value to 0. Because
        // finished is never negative, MAX_VALUE minus finished can't overflow.
        paper.setFinishedCount(Math.max(0, PreferenceHelper.getInt("have_down_item" + activeInfo.getId() + app.getCurrentUser().getUserId(), 0)));
        // These extras are written into the activity's own intent, and startTest reuses that
        // intent, so they reach TestActivity.
        intent.putExtra("is_from_bk_class", true);
        intent.putExtra("bk_class_active_id", activeInfo.getId());
        return paper;
    }

    private void showPaperInfo(){
        // True selects the "yyyy-MM-dd HH:mm" output of formatDateTime.
        Boolean isDefault = true;
        if (testPaper.getStartTime() != null) {
            // A time that can't be parsed leaves only the label with empty text, not the "--" used
            // for null.
            testDate.setText("开始时间：" + formatDateTime(testPaper.getStartTime(), isDefault));
        } else {
            testDate.setText("开始时间：--");
        }

        if (testPaper.getEndTime() != null) {
            testDate2.setText("结束时间：" + formatDateTime(testPaper.getEndTime(), isDefault));
        } else {
            testDate2.setText("结束时间：--");
        }

        titleTv.setText(testPaper.getName());
        testTime.setText("考试时长：" + testPaper.getLength() + "分钟");
        testScore.setText("试卷总分：" + testPaper.getScore());
        // Remaining tries are allowed tests minus finished ones. For example, 3 allowed and 1
        // finished gives "你可以测试2次". 100 and above are shown as unlimited.
        int left = testPaper.getTestCount() - testPaper.getFinishedCount();
        // Exactly one attempt left clears the text, and zero or negative falls through to the last
        // branch.
        if (left == 1) {
            canDoCount.setText("");
        } else if (left > 1 && left < 100) {
            canDoCount.setText("你可以测试" + left + "次");
        } else if (left >= 100) {
            canDoCount.setText("不限次数");
        } else {
            canDoCount.setText("您已完成当前考试");
        }
        // Each later setText overwrites the one before it, so when both flags are 1 the autoCommit
        // text is the one shown.
        testDetail.setText("祝您在本次考试中取得好成绩");
        if (testPaper.getViewAnswer() == 1) {
            testDetail.setText("本次测试答案在考试结束后可查看");
        }
        if (testPaper.getAutoCommit() == 1) {
            testDetail.setText("请在规定时间内完成答题哦");
        }

    }

    private void startTest() {
        // Stores false under a per-user key before the test screen opens.
        PreferenceHelper.putBoolean("settings_time_status"+app.getCurrentUser().getUserId(), false);
        // Reuses the launching intent, so every extra it came with, class-task ones included, goes
        // along; setClass only changes the target.
        Intent intent = getIntent();
        intent.setClass(context, TestActivity.class);
        intent.putExtra("kpId", testPaper.getId());
        intent.putExtra("kpName", testPaper.getName());
        intent.putExtra("user_id", app.getCurrentUser().getUserId());
        intent.putExtra("train_type", testPaper.getType());
        intent.putExtra("onlinepaper", testPaper);
        intent.putExtra("test_time_status", true);
        startActivity(intent);
        // Finishing here means going back from the test does not return to this screen.
        finish();
    }

    /**
     * Parses a seconds-precision string and reformats it, for example "08:05:30" on a date becomes
     * "08:05" when isDefault is false. Null or unparsable input returns "".
     */
    public String formatDateTime(String datetime, Boolean isDefault) {
        if (datetime == null) {
            return "";
        }
        Date date;
        SimpleDateFormat dtFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            date = dtFmt.parse(datetime);
        } catch (Exception e) {
            return "";
        }
        if (date == null) {
            return "";
        }
        SimpleDateFormat fmt;

        // isDefault is a Boolean, so a null argument would throw on unboxing here.
        if (isDefault) {
            fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return fmt.format(date);
        } else {
            fmt = new SimpleDateFormat("HH:mm");
            return fmt.format(date);
        }
    }

    /**
     * Returns null for null or unparsable input, and onClick treats that as no time limit.
     */
    public Date parseDateTime(String datetime) {
        if (datetime == null) {
            return null;
        }
        SimpleDateFormat dtFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return dtFmt.parse(datetime);
        } catch (Exception e) {
            return null;
        }
    }

    @OnClick({R.id.test_start, R.id.class_back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                return;
            case R.id.test_start:
                if (testPaper == null) {
                    return;
                }
                // The same arithmetic as showPaperInfo, so an unlimited paper always passes this
                // check.
                int left = testPaper.getTestCount() - testPaper.getFinishedCount();
                if (left < 1) {
                    ToastUtil.showToast(context, "考试已完成！");
                    return;
                }
                Date dateStarted = parseDateTime(testPaper.getStartTime());
                Date dateEnd = parseDateTime(testPaper.getEndTime());
                // The checks run in a fixed order: attempts, start, then end. The first one that
                // fails shows a toast and stops the start.
                if (dateStarted != null) {
                    if (isInFuture(dateStarted)) {
                        ToastUtil.showToast(context, "没到考试时间！");
                        return;
                    }
                }
                if (dateEnd != null) {
                    if (isEnded(dateEnd)) {
                        ToastUtil.showToast(context, "考试已结束！");
                        return;
                    }
                }
                startTest();
                return;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the views up in the
        // window's decor view. loadPaper must come before showPaperInfo, which reads testPaper.
        setContentView(R.layout.activity_test_start);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        loadPaper();
        showPaperInfo();
    }

    /**
     * True only when the date is strictly before now. A null date shows a toast, leaves the screen
     * and returns false, but onClick only passes non-null dates.
     */
    public boolean isEnded(Date date) {
        if (date == null) {
            ToastUtil.showToast(context, "时间格式有误");
            onBackPressed();
            return false;
        }
        Date now = new Date();
        return date.before(now);
    }

}
