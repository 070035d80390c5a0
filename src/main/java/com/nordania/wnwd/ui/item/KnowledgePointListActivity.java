/*
 * Shows a tree of knowledge points with progress for the current user, fetched one level at a
 * time. The root level for the id from the launching intent loads on start, on reload and on a
 * local refresh broadcast, and a node's children load on the first click that expands it. Rows
 * come from kpProgressList: root loads replace it, child loads attach children to a matching
 * entry, and the adapter is then handed the list again. Choosing a paper through the adapter's
 * listener starts a test for result with request code 5, and the returned test state is saved to
 * preferences under keys built from the root id and user id.
 */
package com.nordania.wnwd.ui.item;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.KnowledgePointTreeListAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.TestPaperListener;
import com.nordania.wnwd.model.KpProgress;
import com.nordania.wnwd.model.ProfileEntity;
import com.nordania.wnwd.model.TestPaper;
import com.nordania.wnwd.model.params.KpProgressParams;
import com.nordania.wnwd.model.result.KpProgressResult;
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
 * 知识点列表页面
 * 知识点可多级展开，子知识点在首次展开时请求
 */
public class KnowledgePointListActivity extends AutoLayoutActivity implements TestPaperListener {
    @BindView(R.id.lv_kp_list)
    ListView lvKpList;
    @BindView(R.id.empty_view)
    protected RYEmptyView emptyView;
    @BindView(R.id.class_title)
    TextView barTitle;

    /**
     * Renders kpProgressList as an expandable tree and reports paper choices back through
     * onPaperSubmit, since this activity is set as its click listener.
     */
    KnowledgePointTreeListAdapter adapter;
    /**
     * Shown in the title bar; stays "" until the intent is read, and becomes null if the intent
     * has no "title" extra.
     */
    String title = "";
    /**
     * Root knowledge point id from the test_item_total_kpId extra, -1 when absent; it is the
     * parent id for every root load and part of each preference key written in onActivityResult.
     */
    int kpId = -1;
    LocalBroadcastManager broadcastManager;
    /**
     * Name of the point whose paper was last opened; set in onPaperSubmit, saved in
     * onActivityResult, and null until a paper is opened.
     */
    String kpName;
    /**
     * Becomes true once a test returns RESULT_OK on request code 5, and is written as is_from_test
     * when the user leaves.
     */
    private boolean isFromTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_point_list);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // Extras are read before initViews because it shows title and loads the root level for
        // kpId.
        loadIntentExtras();
        initViews();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the receiver registered in onCreate so refresh broadcasts stop reaching a
        // destroyed activity.
        broadcastManager.unregisterReceiver(refreshReceiver);
    }

    /**
     * 加载意图传递的数据
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        kpId = intent.getIntExtra("test_item_total_kpId", -1);
        isFromTest = false;
    }

    /**
     * Backing list for the tree: root entries, with children attached to them by
     * loadKnowledgePoints; a root load replaces this reference, so the adapter is given it again
     * after each load.
     */
    List<KpProgress> kpProgressList = new ArrayList<KpProgress>();

    /**
     * 界面控件绑定和初始化
     */
    private void initViews() {
        barTitle.setText(title);
        adapter = new KnowledgePointTreeListAdapter(kpProgressList, context);
        adapter.setClickListener(this);
        lvKpList.setAdapter(adapter);
        // Level 0 with position -1 marks a root load, which shows the loading dialog and expands
        // no row.
        loadKnowledgePoints(0, kpId, -1);
        // Hands the list to the empty view, which later shows the tip for an empty root level and
        // offers the reload button wired below.
        emptyView.setContentView(lvKpList);
        emptyView.getBtnReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadKnowledgePoints(0, kpId, -1);
            }
        });
    }

    /**
     * 重新加载知识点列表的广播接收机
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadKnowledgePoints(0, kpId, -1);
        }
    };

    /**
     * 注册本地广播接收机用于重新加载知识点列表
     */
    private void registerRefreshReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // Only local broadcasts with this action, sent through LocalBroadcastManager inside this
        // app, reach the receiver.
        IntentFilter intentFilter
                = new IntentFilter("com.zbzhixue.app.action_refresh_knowledge_tree");
        // 注册广播接收机
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);

    }

    /**
     * 点击知识点打开的activity对应交互处理
     *
     * @param requestCode 请求码
     * @param resultCode  返回码(成功/失败)
     * @param data        意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 matches the startActivityForResult call in onPaperSubmit; other results
        // or a cancelled test save nothing.
        if (requestCode == 5 && resultCode
                == RESULT_OK) {
            // data and its extras are read without a null check, so this branch needs the test to
            // return an intent with extras along with RESULT_OK.
            List list_test = (List) data
                    .getExtras().getSerializable("item_list_test");
            int item_position = data
                    .getIntExtra("test_item_position", -1);
            int time = data
                    .getIntExtra("test_item_time", -1);
            // This local kpId shadows the field: the value from the test goes into the stored
            // data, while this.kpId, the root id, forms the keys.
            int kpId = data
                    .getIntExtra("test_item_kpId", -1);
            int train_type = data
                    .getIntExtra("train_type", -1);
            isFromTest = true;
            //存入知识点名称
            PreferenceHelper.putString(
                    "last_test_item_title" + this.kpId + app.getCurrentUser().getUserId(), kpName);
            PreferenceHelper.putInt(
                    "last_test_item_position" + this.kpId + app.getCurrentUser().getUserId(), item_position);
            PreferenceHelper.putInt(
                    "last_test_item_time" + this.kpId + app.getCurrentUser().getUserId(), time);
            PreferenceHelper.putBoolean(
                    "is_last_test_item" + this.kpId + app.getCurrentUser().getUserId(), isFromTest);
            PreferenceHelper.putInt(
                    "is_last_test_kpid" + this.kpId + app.getCurrentUser().getUserId(), kpId);
            PreferenceHelper.putInt(
                    "is_last_test_train_type" + this.kpId + app.getCurrentUser().getUserId(), train_type);
            // The returned item list is stored as an object beside the scalar values, under the
            // same key scheme.
            ObjectPrefs.putObject(context, "last_test_item" + this.kpId + app.getCurrentUser().getUserId(), list_test);
        }
    }

    /**
     * 展开/折叠子知识点
     * 如有子节点,则需要先请求子节点
     *
     * @param position 点击项在ListView中的position
     */
    @OnItemClick(R.id.lv_kp_list)
    public void onExpandClick(int position) {
        // Children are fetched only when a node says it has some and none are attached yet, and
        // the request's callback then expands the row at position. Otherwise the row is toggled at
        // once, leaves included.
        KpProgress kp = adapter.getItem(position);
        if (kp.isHasChildren()) {
            if (kp.getKpProgressChildren() == null) {
                // Children sit one level below the clicked node; e.g. a root row at level 0
                // requests level 1.
                final int level = kp.getLevel() + 1;
                final int kpId = kp.getKpId();
                loadKnowledgePoints(level, kpId, position);
            } else {
                adapter.toggleExpand(position);
            }
        } else {
            adapter.toggleExpand(position);
        }
    }

    /**
     * 处理返回事件
     */
    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        // Both exits write is_from_test and return RESULT_OK, so the caller gets the same result
        // from the title bar back button and the device back key.
        PreferenceHelper.putBoolean("is_from_test", isFromTest);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 按键监听
     *
     * @param keyCode 返回按键
     * @param event   事件
     * @return 返回键时为false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceHelper.putBoolean("is_from_test", isFromTest);
            setResult(RESULT_OK);
            closeActivity();
            // The back key never reaches super.onKeyDown; closeActivity ends the screen instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载知识点/考点
     *
     * @param level    知识点/考点所在的层级 //知识点列表的层级,一级则为0 二级则为1
     * @param pk       父级知识点/考点ID
     * @param position 如果请求的数据属于某个知识点的子列表的请求,则position代表该知识点在列表中的位置
     */
    private void loadKnowledgePoints(final int level, final int pk, final int position) {
        // Only root loads (position -1) show and dismiss the loading dialog; child loads run
        // without it.
        if(position ==-1) showDefaultLoading();
        final int userId = app.getCurrentUser().getUserId();
        // A user id of -1 stops the load before any request, closing the dialog opened just above.
        if (userId == -1) {
            if(position ==-1) dismissLoading();
            return;
        }
        Call<KpProgressResult> call = ApiClient.getApiService()
                .getUserSubKpProgress(new KpProgressParams(userId, pk,getIntent().getIntExtra("train_type", -1)));
        call.enqueue(new ApiCallback<KpProgressResult>() {
            @Override
            public void onFinish() {
                if(position ==-1) dismissLoading();
            }

            @Override
            public void onSuccess(KpProgressResult result) {

                List<KpProgress> kpList = result.getData();
                // Every returned node gets the requested level and starts collapsed.
                for (KpProgress kp : kpList) {
                    kp.setLevel(level);
                    kp.setIsExpand(false);
                }
                // A root response replaces the whole tree, and a non-empty child response is
                // attached to each entry of kpProgressList whose id equals pk. An empty child
                // response attaches nothing, so the node keeps null children and the next click
                // requests again.
                if (level == 0) {
                    kpProgressList = kpList;
                } else if (kpList.size() > 0) {
                    for (KpProgress kp : kpProgressList) {
                        if (kp.getKpId() == pk) {
                            kp.setKpProgressChildren(kpList);
                        }
                    }
                }
                // The adapter is given the list again because a root load swapped the reference.
                adapter.setItems(kpProgressList);
                adapter.notifyDataSetChanged();
                // For a child load, the row at position is toggled only after its children are
                // attached.
                if (position != -1) {
                    adapter.toggleExpand(position);
                }
                // An empty root response shows the empty tip.
                if (level == 0 && result.getData().size() == 0) {
                    emptyView.showTip("老师正在努力整理试卷");
                }
            }

            @Override
            public void onFailed(KpProgressResult result) {
                // Failures only show a toast, and the list keeps its previous contents.
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
        // Registered in runningCalls with the activity's other pending calls.
        runningCalls.add(call);
    }


    /**
     * 点击知识点所需要加载的测试卷
     *
     * @param paperId 试卷ID
     * @param kpId    知识点ID
     * @param kpName  知识点名称
     * @param paper   试卷
     */
    @Override
    public void onPaperSubmit(int paperId, int kpId, String kpName, TestPaper paper) {
        // The activity's own launching intent is reused, so its extras, such as title,
        // test_item_total_kpId and train_type, reach TestActivity along with those added below.
        Intent intent = getIntent();
        final int userid = app.getCurrentUser().getUserId();
        // A user id of -1 starts no test.
        if (userid == -1) {
            return;
        }
        // Questions per test default to 5 and are replaced by the profile's test item count when
        // one is set; e.g. a profile with 10 gives rows 10.
        int rows = 5;
        if (app.getProfileEntity() != null && app.getProfileEntity().getTestItems() != null) {
            rows = app.getProfileEntity().getTestItems();
        }
        final ProfileEntity profile = app.getProfileEntity();
        if (profile != null && profile.getTestItems() != null) {
            rows = profile.getTestItems();
        }
        // Per-user flag, false by default, passed on as test_time_status.
        boolean time_status = PreferenceHelper.getBoolean("settings_time_status" + app.getCurrentUser().getUserId(), false);
        Uri uri = Uri.parse("content://com.nordania.wnwd.contentprovider.TestPaperInfoProvider");
        ContentValues values = new ContentValues();
        values.put("paper_id", paperId);
        values.put("kp_id", kpId);
        // Records the paper and point pair through the app's content provider before the test
        // opens.
        getContentResolver().insert(uri, values);
        Logger.log(tag, "paper_id:" + paperId + ", kp_id:" + kpId);
        //保存上下文信息
        PreferenceHelper.putInt("test_userId", userid);
        PreferenceHelper.putInt("test_rows", rows);
        PreferenceHelper.putInt("test_kpId", kpId);
        PreferenceHelper.putString("test_kpName", kpName);
        // Remembered so onActivityResult can store it with the returned test state.
        this.kpName = kpName;
        //传递到练习activity
        intent.putExtra("kpId", kpId)
                .putExtra("kpName", kpName)
                .putExtra("userId", userid)
                .putExtra("rows", rows)
                .setClass(context, TestActivity.class);
        intent.putExtra("test_time_status", time_status);
        // Request code 5 is the value onActivityResult checks.
        startActivityForResult(intent, 5);
    }
}
