/*
 * Lists the test papers for a knowledge point and starts a test when a paper is submitted from the
 * list. onCreate binds the views, reads the train type and calls initView, which sets up the
 * adapter and empty view and starts loadPapers. The adapter reports a choice through
 * onPaperSubmit. Online practice (train type 9) opens a course class screen; other types record
 * the paper, save settings and start TestActivity with request code 5. When TestActivity returns,
 * onActivityResult saves the progress it reports in preferences, under keys built from this kpId
 * and the current user.
 */
package com.nordania.wnwd.ui.item;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.TestPaperAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.TestPaperListener;
import com.nordania.wnwd.model.TestPaper;
import com.nordania.wnwd.model.params.TestPaperParams;
import com.nordania.wnwd.model.result.TestPaperResult;
import com.nordania.wnwd.ui.courseclass.StartCourseClassActivity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.RYEmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 试卷
 */

public class TestPaperListActivity extends AutoLayoutActivity implements TestPaperListener {
    @BindView(R.id.lv_test_paper_list)
    ListView lvTestPaperList;
    @BindView(R.id.class_title)
    TextView barTitle;
    String title = "";
    /**
     * Read from the test_item_total_kpId extra. It is used in the history extra and in every
     * progress preference key.
     */
    int kpId = -1;
    int pageSize = -1;
    TestPaperAdapter paperAdapter;
    List<TestPaper> papers = new ArrayList<>();

    @BindView(R.id.empty_view)
    protected RYEmptyView emptyView;

    /**
     * Set in onPaperSubmit and saved as the last test title when the test returns.
     */
    String kpName;

    @BindView(R.id.class_right)
    TextView rightItem;

    int trainType = -1;

    private void loadPapers() {
        setResult(RESULT_OK);
        showDefaultLoading();
        // 用户ID
        int uid = App.getInstance().getCurrentUser().getUserId();
        if (uid == -1) {
            dismissLoading();
            return;
        }
        // The kpId parameter is read from the intent on each load rather than from the field, with
        // -1 when absent.
        Call<TestPaperResult> call = ApiClient.getApiService().getTestPaper(new TestPaperParams(uid, trainType, getIntent().getIntExtra("test_item_total_kpId", -1)));
        call.enqueue(new ApiCallback<TestPaperResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(TestPaperResult testPaperResult) {
                // Non-empty data replaces the list. An empty result shows a tip and keeps what the
                // adapter already had.
                if (testPaperResult.getData().size() > 0 ){
                    emptyView.showContent();
                    papers = testPaperResult.getData();
                    paperAdapter.setData(papers);
                    paperAdapter.notifyDataSetChanged();
                }else {
                        emptyView.showTip("老师正在努力整理试卷");
                }
            }

            @Override
            public void onFailed(TestPaperResult testPaperResult) {
                ToastUtil.showToast(context, testPaperResult.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });
        runningCalls.add(call);
    }

    private void initView() {
        title = getIntent().getStringExtra("title");
        kpId = getIntent().getIntExtra("test_item_total_kpId", -1);
        barTitle.setText(title);

        // Types 9, 4 and 5 show a right-hand item that opens the history list, which is why
        // trainType must be set before initView runs.
        if (trainType == 9 || trainType == 4 || trainType == 5) {
            rightItem.setText("历史考试");
            rightItem.setVisibility(View.VISIBLE);
        }
        paperAdapter = new TestPaperAdapter(context, papers, R.layout.list_item_test_paper);
        paperAdapter.setItemClickListener(this);
        lvTestPaperList.setAdapter(paperAdapter);
        emptyView.setContentView(lvTestPaperList);
        emptyView.getBtnReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPapers();
            }
        });
        loadPapers();
    }

    // 返回结果后，更新试题索引
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 5, from the test screen, is handled. The result of the history list's
        // request 6 is ignored.
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    Bundle _data = data.getExtras();
                    List testItems = (List) _data.getSerializable("item_list_test");
                    int position = data.getIntExtra("test_item_position", -1);
                    int remainTime = data.getIntExtra("test_item_time", -1);
                    int itemKpId = data.getIntExtra("test_item_kpId", -1);
                    int type = data.getIntExtra("train_type", -1);

                    // Each key ends with the kpId field followed by the user id. For example, kpId
                    // 12 and user 7 give "last_test_item_position127".
                    PreferenceHelper.putString("last_test_item_title" + kpId + App.getInstance().getCurrentUser().getUserId(), kpName);
                    PreferenceHelper.putInt("last_test_item_position" + kpId + App.getInstance().getCurrentUser().getUserId(), position);

                    // last item remaining time
                    PreferenceHelper.putInt("last_test_item_time" + kpId + App.getInstance().getCurrentUser().getUserId(), remainTime);

                    // Marks that saved progress exists for this kpId and user.
                    PreferenceHelper.putBoolean("is_last_test_item" + kpId + App.getInstance().getCurrentUser().getUserId(), true);
                    PreferenceHelper.putInt("is_last_test_kpid" + kpId + App.getInstance().getCurrentUser().getUserId(), itemKpId);
                    PreferenceHelper.putInt("is_last_test_train_type" + kpId + App.getInstance().getCurrentUser().getUserId(), type);
                    // The returned question list is saved as an object next to its position and
                    // remaining time.
                    ObjectPrefs.putObject(context, "last_test_item" + kpId + App.getInstance().getCurrentUser().getUserId(), testItems);

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper_list);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // Read before initView, which uses it to decide whether to show the history item.
        trainType = getIntent().getIntExtra("train_type", -1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果是线上练习 返回的时候重新加载一次
        if (trainType == 9) {
            loadPapers();
        }
    }


    @OnClick({R.id.class_back_layout, R.id.class_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.class_right:
                Intent intent = new Intent(this, TestPaperHistoryListActivity.class);
                intent.putExtra("train_type", trainType);
                intent.putExtra("kpId", kpId);
                startActivityForResult(intent, 6);
                break;
        }
    }

    @Override
    public void onPaperSubmit(int id, int pId, String name, TestPaper paper) {

        // 线上练习的试卷
        if (trainType == 9) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("onlinepaper", paper);
            startActivityWithBundle(StartCourseClassActivity.class, bundle);
            return;
        }

        // Reuses the intent that started this screen, so its extras (title, train type,
        // test_item_total_kpId) go to TestActivity along with the ones added below.
        Intent intent = getIntent();
        // 用户ID
        int uid = App.getInstance().getCurrentUser().getUserId();
        if (uid == -1) {
            return;
        }
        // The number of questions per test comes from the profile, or 5 when the profile or its
        // value is missing.
        int rows = App.getInstance().getProfileEntity() != null && App.getInstance().getProfileEntity().getTestItems() != null ? App.getInstance().getProfileEntity().getTestItems() : 5;

        // A per-user setting, false when unset, passed on as test_time_status.
        boolean time_status = PreferenceHelper.getBoolean("settings_time_status" + App.getInstance().getCurrentUser().getUserId(), false);

        // Records the chosen paper id and kp id through the app's content provider before the test
        // starts.
        Uri uri_user = Uri.parse("content://com.nordania.wnwd.contentprovider.TestPaperInfoProvider");
        ContentValues contentValues = new ContentValues();
        contentValues.put("paper_id", id);
        contentValues.put("kp_id", pId);
        getContentResolver().insert(uri_user, contentValues);
        Logger.debug(tag, "paper_id:" + id + ", kp_id:" + pId);


        PreferenceHelper.putInt("test_userId", uid);
        PreferenceHelper.putInt("test_rows", rows);
        // The paper id, not this screen's kpId, is stored as test_kpId and sent as the kpId extra.
        PreferenceHelper.putInt("test_kpId", id);
        PreferenceHelper.putString("test_kpName", name);

        kpName = name;

        intent.putExtra("kpId", id).
                putExtra("kpName", name).
                putExtra("userId", uid).
                putExtra("rows", rows).setClass(context, TestActivity.class);
        intent.putExtra("test_time_status", time_status);
        // Request code 5 links the returning result to the progress-saving branch of
        // onActivityResult.
        startActivityForResult(intent, 5);
    }
}
