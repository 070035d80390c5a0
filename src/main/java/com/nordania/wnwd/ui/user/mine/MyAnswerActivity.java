/*
 * Shows the signed-in user's answers in a list, fetched from the server and sortable by time or by
 * likes. onCreate binds the views, and setupContent reads the user id, builds the adapter and
 * starts a refresh. loadData and the sort toggle both go through requestAnswers, whose success
 * callback replaces the answers list and hands it to the adapter. A scroll listener records the
 * first visible row, so a tap on the title either scrolls back to the top or starts a refresh.
 * Tapping a row opens the question screen for that answer when the network is up.
 */
package com.nordania.wnwd.ui.user.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.nordania.wnwd.adapter.AnswerAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.callback.ItemTouchListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.params.SearchAnswerParams;
import com.nordania.wnwd.model.result.SearchAllAnswerResult;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerActivity extends RefreshLayoutBaseActivity<AnswerEntity> implements ItemClickListener, ItemTouchListener {
    /**
     * 按照时间排序
     */
    static final int SORT_TIME = 0;
    /**
     * 按照赞排序
     */
    static final int SORT_ZAN = 1;
    /**
     * 默认为按照时间排序
     */
    private int sortType = SORT_TIME;
    @BindView(R.id.list_view)
    ListView listView;

    AnswerAdapter2 adapter;
    @BindView(R.id.tv_sort_type)
    TextView tvSortType;

    @BindView(R.id.tv_bar_left)
    TextView tvBarTitle;
    /**
     * Set in setupContent: the logged-in user's id, -1 when no login is recorded, and left at 0
     * when the network was unavailable at setup.
     */
    private int userId;

    /**
     * listView 最顶部可见 item 的索引
     */
    private static int firstVisibleIndex;

    /**
     * 超过此位置时，先跳到此位置再平滑滚动到顶部
     */
    private static final int SCROLL_TO_TOP_THRESHOLD = 8;

    /**
     * Reused across requests, but mergeAnswers empties it before filling, so each response
     * replaces what is shown rather than appending to it.
     */
    private List<AnswerEntity> answers;
    View sortBar;

    boolean heightAdjusted = true;

    @Override
    public void itemClick(View view) {
        ((Integer) view.getTag(R.id.list_position)).intValue();
        view.getId();
    }

    @Override
    protected void loadData() {
        // Starts from a fresh list on each load. Without network no request is made, and the empty
        // view shows the network error instead.
        answers = new ArrayList<>();
        if (ToastUtil.isNetworkAvailable(context)) {
            //获取我回答的问题接口
            requestAnswers(userId, sortType);
        } else {
            emptyView.showNetworkError();
        }
    }

    @OnClick({R.id.class_title, R.id.tv_sort_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_title:
                scrollToTop();
                break;
            case R.id.tv_sort_type:
                // Toggle: from time order the tap switches to likes, and any other value falls
                // back to time. Either way the label is updated and the list is requested again at
                // the inherited paging position.
                if (sortType == SORT_TIME) {
                    sortType = SORT_ZAN;
                    tvSortType.setText(getString(R.string.sort_by_zan));
                    requestAnswers(userId, sortType);
                } else {
                    //排序方式默认按时间排序
                    sortType = SORT_TIME;
                    tvSortType.setText(getString(R.string.sort_by_time));
                    //重新获取数据
                    requestAnswers(userId, sortType);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        ButterKnife.bind(this);
        initContentView(R.layout.activity_my_answer, getString(R.string.my_answer));
        setupContent();
        bindScrollListener();
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ToastUtil.isNetworkAvailable(context)) {
            openAnswerDetail(position);
        } else {
            ToastUtil.showToast(context, R.string.net_state);
        }
    }

    private void openAnswerDetail(int position) {
        // The position indexes the adapter's answers directly, so row positions and that list must
        // line up.
        AnswerEntity answerEntity = adapter.getAnswers().get(position);
        Bundle bundle = new Bundle();
        // The question screen receives both the question id and the whole answer, which must be
        // Serializable to travel in the bundle.
        bundle.putInt("question_id", answerEntity.getQuestionId());
        bundle.putSerializable("answer_detail", answerEntity);
        startActivityWithBundle(WDQuestionActivity.class, bundle);
    }

    private void bindScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored in a static field, so the value is shared by every instance of this
                // screen.
                firstVisibleIndex = firstVisibleItem;
            }
        });
    }

    /**
     * 点击标题回到 ListView 顶部
     */
    private void scrollToTop() {
        // When the list is already at the top, tapping the title calls refreshLayout.beginRefreshing() instead
        // of scrolling.
        if (firstVisibleIndex > 0) { //当前位置不在顶部
            // Worked example: with row 5 on top, the list scrolls smoothly for 5 × 30 = 150 ms.
            // With row 20 on top, it first jumps to row 8 and, 30 ms later, scrolls smoothly for a
            // fixed 240 ms, so long lists never animate longer than that.
            int curPosition = listView.getFirstVisiblePosition();
            Logger.debug(tag, "curPosition:" + curPosition);
            if (curPosition > SCROLL_TO_TOP_THRESHOLD) {
                listView.setSelection(SCROLL_TO_TOP_THRESHOLD);    //先移动到第 SCROLL_TO_TOP_THRESHOLD 个 item
                // The short delay lets the jump to row 8 take effect before the smooth scroll
                // starts from there.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 0, 240); //从第 SCROLL_TO_TOP_THRESHOLD 个 item 平滑滚动到顶部，时间持续 240 毫秒
                    }
                }, 30);
            } else {
                listView.smoothScrollToPositionFromTop(0, 0, curPosition * 30);   //不超过 SCROLL_TO_TOP_THRESHOLD 个 item，按 item 数计算滚动时长
            }
        } else {
            refreshLayout.beginRefreshing();
        }
    }

    /**
     * 初始化页面
     */
    private void setupContent() {
        tvSortType.setText(getString(R.string.sort_by_time));
        // Pull-down refresh is off, so refreshes here come only from beginRefreshing calls, such
        // as the one at the end of setup and the title tap.
        refreshLayout.setPullDownRefreshEnable(false);
        if (ToastUtil.isNetworkAvailable(context)) {
            if (PreferenceHelper.getBoolean("has_login", false)) {
                userId = app.getCurrentUser().getUserId();
            } else {
                userId = -1;
                // Without a recorded login the id becomes -1 and the login screen is opened, but
                // the setup below still continues.
                openActivity(LoginActivity.class);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setMessage(R.string.net_state);
        }
        sortBar = LayoutInflater.from(context).inflate(R.layout.layout_sort_bar, null);
        adapter = new AnswerAdapter2(context);
        adapter.setItemClickCallback(this);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    private void adjustListHeight() {
        heightAdjusted = false;
        //手机内容的屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeight = ToastUtil.pxToDp(context, (float) dm.heightPixels);
        Logger.info(tag, "screenHeight:" + screenHeight);
        //应用区域
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //状态栏高度
        float applicationHeight = ToastUtil.pxToDp(context, (float) rect.top);
        Logger.info(tag, "applicationHeight:" + applicationHeight);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Height: the screen height and the top of the visible frame are both converted with
        // pxToDp and subtracted, and the difference is turned back into pixels using the dip unit.
        layoutParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeight - applicationHeight, getResources().getDisplayMetrics()));
        listView.setLayoutParams(layoutParams);
    }

    /**
     * 查询我回答过的所有问题并刷新 ListView
     *
     * @param userId   当前用户 ID
     * @param sortType 问题分类，0 是按时间排序，1 是按被赞次数排序
     */
    private void requestAnswers(int userId, int sortType) {

        // offset and pageSize are inherited paging fields, so the page fetched depends on where
        // the base class has moved them.
        SearchAnswerParams params = new SearchAnswerParams(userId, sortType, offset, pageSize);
        ApiClient.getApiService().searchAnswerByUserId(params)
                .enqueue(new ApiCallback<SearchAllAnswerResult>() {
                    @Override
                    public void onFailed(SearchAllAnswerResult searchAllAnswerResult) {
                        // Failure shows the server's message from the result, while onError below
                        // shows the transport error text.
                        ToastUtil.showToast(context, searchAllAnswerResult.getMsg());
                    }

                    @Override
                    public void onSuccess(SearchAllAnswerResult searchAllAnswerResult) {
                        // The raw result is saved under "my_question_answers" before the list is
                        // rebuilt, keeping the latest response in preferences.
                        ObjectPrefs.putObject(context, "my_question_answers", searchAllAnswerResult);
                        answers = mergeAnswers(searchAllAnswerResult, answers);
                        setAnswerListData(adapter, answers);
                    }


                    @Override
                    public void onError(String errMsg) {
                        ToastUtil.showToast(context, errMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });


    }

    private List<AnswerEntity> mergeAnswers(SearchAllAnswerResult result, List<AnswerEntity> answers) {
        answers.clear();
        // A null or empty data list leaves answers empty, so the adapter is then given an empty
        // list.
        if (result.getData() != null && result.getData().size() > 0) {
            answers.addAll(result.getData());
        }
        return answers;
    }


    @Override
    public void onTouch(View view, MotionEvent event) {

    }
}
