package com.nordania.wnwd.ui.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.TestResultAdapter2;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.result.TestItemResult;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试结果：得分、用时、答题卡，进入全部解析或错题解析。
 * TestActivity (and MyTestActivity) retarget their own intent here and add "testTime" (String),
 * "testScore" (int), "testItemList" (TestItemResult), "bk_class_active_id" and "train_type".
 */
public class TestResultActivity extends AutoLayoutActivity {

    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.tv_test_score)
    TextView tvTestScore;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.gv_answer_sheet)
    GridView gvAnswerSheet;

    private List<TestItem> testItems;
    private List<TestItem> wrongItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        readIntentData();
        if (savedInstanceState == null) {
            countClassTestAttempt();
        }
    }

    private void readIntentData() {
        Intent intent = getIntent();
        String testTime = intent.getStringExtra("testTime");
        int score = intent.getIntExtra("testScore", 0);
        int trainType = intent.getIntExtra("train_type", -1);
        TestItemResult itemResult = (TestItemResult) intent.getSerializableExtra("testItemList");
        testItems = itemResult != null && itemResult.getData() != null ? itemResult.getData() : new ArrayList<TestItem>();

        // 9 is the online exam; every other train type is a practice set.
        classTitle.setText(trainType == 9 ? R.string.test_result_exam_title : R.string.test_result_title);
        tvTestScore.setText(String.valueOf(score));
        tvTestTime.setText(getString(R.string.test_result_time, testTime == null ? "" : testTime));

        wrongItems = new ArrayList<>();
        int rightCount = 0;
        for (TestItem item : testItems) {
            // Subjective items (no options) are neither right nor wrong.
            if (item.getItemOptions() == null) {
                continue;
            }
            if (isWrong(item)) {
                wrongItems.add(item);
            } else {
                rightCount++;
            }
        }
        tvResultCount.setText(getString(R.string.test_result_count, testItems.size(), rightCount, wrongItems.size()));

        gvAnswerSheet.setAdapter(new TestResultAdapter2(context, testItems, R.layout.grid_item_test_result));
    }

    /**
     * The same rule as TestResultAdapter2's marking: wrong when any option's selected flag differs
     * from its answer flag, or when nothing is selected.
     */
    private static boolean isWrong(TestItem item) {
        boolean anySelected = false;
        for (TestItem.ItemOption option : item.getItemOptions()) {
            if (option.isSelected()) {
                anySelected = true;
            }
            if (option.isSelected() != option.isAnswer()) {
                return true;
            }
        }
        return !anySelected;
    }

    /**
     * A class test counts one more attempt under "have_down_item" + activity id + user id, the
     * key the class screens (ActiveInfoFragment, TestResultAdapter) read as the attempts used.
     */
    private void countClassTestAttempt() {
        int bkClassActiveId = getIntent().getIntExtra("bk_class_active_id", -1);
        if (bkClassActiveId > 0) {
            String key = "have_down_item" + bkClassActiveId + App.getInstance().getCurrentUser().getUserId();
            int used = PreferenceHelper.getInt(key, 0);
            PreferenceHelper.putInt(key, Math.max(used, 0) + 1);
        }
    }

    @OnClick({R.id.class_back_layout, R.id.btn_all_analysis, R.id.btn_error_analysis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.btn_all_analysis:
                openAnalysis(testItems, getString(R.string.test_result_all_analysis));
                break;
            case R.id.btn_error_analysis:
                if (wrongItems.isEmpty()) {
                    ToastUtil.showToast(context, R.string.test_result_no_error);
                } else {
                    openAnalysis(wrongItems, getString(R.string.error_analysis));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes this screen's intent on, so the test's extras (train_type, kpId, …) reach
     * TestAnalysisActivity and its "next set" TestActivity. Without "itemId" the analysis shows
     * the given "testItemList".
     */
    private void openAnalysis(List<TestItem> items, String title) {
        if (items.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getIntent());
        intent.setClass(context, TestAnalysisActivity.class);
        intent.removeExtra("itemId");
        TestItemResult result = new TestItemResult();
        result.setData(new ArrayList<>(items));
        intent.putExtra("testItemList", result);
        intent.putExtra("title", title);
        startIntent(intent);
    }
}
