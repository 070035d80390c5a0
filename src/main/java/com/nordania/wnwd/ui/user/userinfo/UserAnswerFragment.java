/*
 * Loads one user's answers from the server a page at a time and lists them on the profile screen.
 * UserInfoActivity forwards its refresh layout's callbacks to the two delegate methods here, which
 * set loadState and rowOffset before fetchAnswers sends a request. The callback merges the
 * response and passes it to showAnswers, or calls onLoadFailed. Both read loadState to choose
 * between replacing and appending rows, and to make the activity stop its refresh or load-more
 * animation. A tapped row opens that answer's question screen.
 */
package com.nordania.wnwd.ui.user.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.AnswerAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.params.SearchAnswerParams;
import com.nordania.wnwd.model.result.SearchAllAnswerResult;
import com.nordania.wnwd.ui.question.WDQuestionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be UserInfoActivity, because showAnswers and onLoadFailed cast the activity to it
 * to stop the shared refresh layout.
 */
public class UserAnswerFragment extends BaseFragmenV4 implements BGARefreshLayout.BGARefreshLayoutDelegate, ItemClickListener {
    @BindView(R.id.lv_answer)
    ListView listView;

    View rootView;
    AnswerAdapter2 answerAdapter;
    private List<AnswerEntity> answerList;

    // Load modes: replace the list on refresh, append to it on load-more
    protected final int STATE_REFRESH = 654654;
    /**
     * Any other value, including the initial -1, makes showAnswers and onLoadFailed skip their
     * mode-specific steps.
     */
    protected final int STATE_LOAD_MORE = 685463541;
    /**
     * Cleared when a page returns fewer than pageSize items and set again by each refresh; while
     * it is false, load-more requests are refused.
     */
    protected boolean hasMoreData = true;
    protected int loadState = -1;
    private int pageIndex = 0;
    private boolean useTypeFilter = false;
    private int userId;
    /**
     * Offset of the first row to request. It is -1 until initViews sets it to 0, then grows by
     * pageSize with each load-more, so pages start at rows 0, 20, 40 with the default size.
     */
    int rowOffset = -1;
    private int authorId;
    int pageSize = 20;

    private void loadAnswers() {
        fetchAnswers();
    }

    private void fetchAnswers() {
        // Both forms carry the same author, page, offset and size; the else form adds a 1 between
        // page and offset.
        SearchAnswerParams answerParams;
        if (useTypeFilter) {
            answerParams = new SearchAnswerParams(authorId, pageIndex, rowOffset, pageSize);
        } else {
            answerParams = new SearchAnswerParams(authorId, pageIndex, 1, rowOffset, pageSize);
        }
        ApiClient.getApiService().searchAnswerByUserId(answerParams).enqueue(new ApiCallback<SearchAllAnswerResult>() {
            @Override
            public void onFailure(SearchAllAnswerResult result) {
                ToastUtil.showToast(context, result.getMsg());
                onLoadFailed();
            }

            @Override
            public void onSuccess(SearchAllAnswerResult searchAllAnswerResult) {
                // Each successful response overwrites the object stored under "user_answers".
                ObjectPrefs.putObject(context, "user_answers", searchAllAnswerResult);
                // mergeAnswers clears answerList and refills it with only this response's items,
                // so the list holds just the latest page; showAnswers decides whether it replaces
                // or extends the adapter's rows.
                answerList = mergeAnswers(searchAllAnswerResult, answerList);
                showAnswers(answerAdapter, answerList);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(context, errMsg);
                onLoadFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_answer, container, false);
        ButterKnife.bind(this, rootView);

        // Binding must come first, because initViews uses rootView and starts the first load.
        initListeners();
        initViews();
        return rootView;
    }

    @OnItemClick(R.id.lv_answer)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Connectivity is checked before leaving the list; when offline, only a toast appears.
        if (ToastUtil.isNetworkAvailable(context)) {
            openAnswerDetail(position);
        } else {
            ToastUtil.showToast(context, R.string.net_state);
        }
    }


    private void initViews() {
        // Arguments must be set before the view is created; UserInfoActivity passes its intent
        // extras with user_id added, and a missing key gives -1.
        authorId = getArguments().getInt("author_id", -1);
        userId = getArguments().getInt("user_id", -1);

        listView = (ListView) rootView.findViewById(R.id.lv_answer);
        answerList = new ArrayList<>();
        answerAdapter = new AnswerAdapter2(context);
        answerAdapter.setItemClickCallback(this);
        listView.setAdapter(answerAdapter);

        // The first page is requested as a refresh at offset 0, so its rows replace whatever the
        // adapter holds.
        loadState = STATE_REFRESH;
        rowOffset = 0;
        loadAnswers();

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadState = STATE_REFRESH;
        rowOffset = 0;
        loadAnswers();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example with pageSize 20: after a refresh at offset 0, load-more asks for offset 20, and
        // a failure sends it back to 0. Returning false hides the loading view and tells the
        // layout no load began.
        if (hasMoreData) {
            refreshLayout.setIsShowLoadingMoreView(true);
            loadState = STATE_LOAD_MORE;
            rowOffset += pageSize;
            loadAnswers();
            return true;
        } else {
            ToastUtil.showToast(context, "没有更多内容了");
            refreshLayout.setIsShowLoadingMoreView(false);
            refreshLayout.endLoadingMore();
            return false;
        }
    }


    private void openAnswerDetail(int position) {
        AnswerEntity answer = answerAdapter.getAnswers().get(position);
        Bundle extras = new Bundle();
        extras.putInt("question_id", answer.getQuestion().getId());
        extras.putSerializable("question_detail", answer.getQuestion());
        extras.putSerializable("answer_detail", answer);
        startActivityWithBundle(WDQuestionActivity.class, extras);
    }


    /**
     * Reuses listData instead of allocating a new list; a null or empty response leaves it empty.
     */
    private List<AnswerEntity> mergeAnswers(SearchAllAnswerResult data, List<AnswerEntity> listData) {
        listData.clear();
        if (data.getData() != null && data.getData().size() > 0) {
            listData.addAll(data.getData());
        }
        return listData;
    }

    protected void showAnswers(AnswerAdapter2 adapter, List<AnswerEntity> showData) {
        // A refresh re-enables paging and replaces the adapter contents even with an empty list,
        // so a user with no answers sees no stale rows.
        if (loadState == STATE_REFRESH) {
            hasMoreData = true;
            ((UserInfoActivity) getActivity()).stopRefreshing();
            if (showData.size() > 0) {
                adapter.setAnswers(showData);
                adapter.notifyDataSetChanged();
            } else {
                if (adapter != null && showData != null) {
                    adapter.setAnswers(showData);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (loadState == STATE_LOAD_MORE) {
            ((UserInfoActivity) getActivity()).stopLoadingMore();
            if (showData.size() > 0) {
                adapter.addAnswers(showData);
                adapter.notifyDataSetChanged();
            }
        }
        // Example: with pageSize 20, a page of 7 answers sets hasMoreData to false, so the next
        // pull-up only shows the no-more toast; a page of exactly 20 leaves it true.
        if (showData.size() < pageSize) {
            hasMoreData = false;
        }
    }

    private void onLoadFailed() {
        if (loadState == STATE_REFRESH) {
            ((UserInfoActivity) getActivity()).stopRefreshing();
        } else if (loadState == STATE_LOAD_MORE) {
            // Undoes the offset advance made in onBGARefreshLayoutBeginLoadingMore, so a retry
            // asks for the same page.
            rowOffset -= pageSize;
            ((UserInfoActivity) getActivity()).stopLoadingMore();
        }
    }

    private void initListeners() {
    }

    @Override
    public void itemClick(View view) {
    }


}
