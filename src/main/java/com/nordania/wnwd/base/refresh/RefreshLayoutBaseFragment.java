/*
 * Abstract fragment base that runs paged lists through a BGARefreshLayout. A pull-down or a reload
 * starts a refresh at offset 0, and pulling up at the bottom starts a load-more that moves offset
 * on by pageSize; both then call the subclass's loadData. mState records which of the two is
 * running, so the handle methods know, when results come back, whether to end refreshing or
 * loading more and whether to replace or append adapter data. Each handle method also sets hasMore
 * from the page size, and hasMore decides whether the next load-more is allowed. An RYEmptyView
 * wraps the refresh layout and switches it between content, empty and network-error displays.
 */
package com.nordania.wnwd.base.refresh;

import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.HomePageAdapter;
import com.nordania.wnwd.adapter.QuestionAdapter;
import com.nordania.wnwd.adapter.QuestionAdapter2;
import com.nordania.wnwd.adapter.QuestionListAdapter2;
import com.nordania.wnwd.adapter.ReplyAdapter;
import com.nordania.wnwd.base.BaseFragment;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.Banner;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.Reply;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.RYEmptyView;

import java.util.List;

/**
 * 带下拉的基础fragment，存储下拉相关参数
 */

public abstract class RefreshLayoutBaseFragment<T> extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.refresh_layout)
    protected BGARefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    protected RYEmptyView emptyView;

    /**
     * Two distinct codes compared against mState. mState starts at -1, which matches neither, so a
     * result handled before any refresh or load-more begins skips both branches in the handlers.
     */
    protected final int STATE_REFRESH = 654654;
    protected final int STATE_LOAD_MORE = 685463541;
    //刷新的状态：刷新或加载更多
    protected int mState = -1;
    //偏移量
    protected int offset = -1;
    //分页大小
    protected int pageSize = 20;
    //是否加载下一页数据
    protected boolean hasMore = true;

    /**
     * Sets the empty view's state and texts. The reload button keeps the listener installed in
     * setupRefreshLayout unless a non-null replacement is passed.
     */
    public void showEmptyView(boolean isNetworkError, String errorTitle, String errorText, View.OnClickListener reloadListener) {
        emptyView.setState(isNetworkError, errorTitle, errorText);
        if (reloadListener != null) {
            emptyView.getBtnReload().setOnClickListener(reloadListener);
        }
    }

    //开始刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // State is set before loadData so that the result handler takes the refresh branch. Offset
        // 0 asks for the first page.
        mState = STATE_REFRESH;
        offset = 0;
        loadData();
    }

    /**
     * Failure path for a request: it ends whichever indicator matches mState and shows the
     * network-error display in either case. It returns early once the bound views have been
     * cleared.
     */
    protected void endRefreshing() {
        if (refreshLayout == null) {
            return;
        }
        // Any mState other than STATE_REFRESH, including the initial -1, ends loading more.
        if (mState == STATE_REFRESH) {
            refreshLayout.endRefreshing();
            emptyView.showNetworkError();
        } else {
            refreshLayout.endLoadingMore();
            emptyView.showNetworkError();
        }
    }

    /**
     * A subclass that overrides this must still reach setupRefreshLayout. Otherwise no delegate is
     * set, and neither callback below fires.
     */
    protected void initView() {
        setupRefreshLayout();
    }

    protected void setupRefreshLayout() {
        // Needs both bound views, so it can only run after view binding has filled refreshLayout
        // and emptyView.
        emptyView.setContentView(refreshLayout);
        emptyView.getBtnReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload goes through beginRefreshing, so the refresh callback, not this listener,
                // sets mState and offset.
                reload();
            }
        });
        // The true argument turns on the pull-up load-more view that leads to
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(viewHolder);

        // Without this delegate the two BGARefreshLayout callbacks in this class are never called.
        refreshLayout.setDelegate(this);
    }

    /**
     * Starts the layout's refresh, which calls back onBGARefreshLayoutBeginRefreshing.
     * refreshLayout must already be bound.
     */
    public void reload() {
        refreshLayout.beginRefreshing();
    }

    //开始加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether a load-more is under way. When it returns
        // true, the loading view stays until a handler or endRefreshing calls endLoadingMore.
        if (hasMore) {
            refreshLayout.setIsShowLoadingMoreView(true);
            mState = STATE_LOAD_MORE;
            // With pageSize 20 and a refresh having set offset to 0, the first load-more asks for
            // offset 20 and the second for 40.
            offset += pageSize;
            loadData();
            return true;
        } else {
            // After a short page, shows a toast, hides the load-more view and ends it at once,
            // without calling loadData.
            ToastUtil.show(context, "\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86");
            refreshLayout.setIsShowLoadingMoreView(false);
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * Result handler for a BaseListAdapter. On refresh it replaces the adapter data, or shows the
     * empty display when the page is empty and leaves the old data as it was. On load-more it
     * appends. datas must be non-null because size() is called on every path past the guard.
     */
    protected void handleBaseData(BaseListAdapter<T> adapter, List<T> datas) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            // hasMore is reset here and cleared below if this page is short, so each refresh works
            // it out from scratch.
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (datas.size() > 0) {
                emptyView.showContent();
                adapter.setData(datas);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
            if (datas.size() > 0) {
                adapter.addAll(datas);
                adapter.notifyDataSetChanged();
            }
        }

        // A page shorter than pageSize ends paging. For example, 20 items keep hasMore true, 7
        // items set it false, and so does an empty load-more page.
        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * Same flow as handleBaseData, using the home page adapter's setGoodsList and addGoodsList.
     */
    protected void handleGoodsData(HomePageAdapter adapter, List<Goods> datas) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (datas.size() > 0) {
                emptyView.showContent();
                adapter.setGoodsList(datas);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
            if (datas.size() > 0) {
                adapter.addGoodsList(datas);
                adapter.notifyDataSetChanged();
            }
        }

        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * Like handleQuestionData, but an empty refresh shows the empty display only when bannerList
     * is empty too, so banners with no questions keep the current view. bannerList must be
     * non-null when the refresh page is empty.
     */
    protected void handleBannerQuestionData(QuestionAdapter adapter, List<Question> datas, List<Banner> bannerList) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (datas.size() > 0) {
                emptyView.showContent();
                adapter.setQuestions(datas);
                adapter.notifyDataSetChanged();
            } else {
                if(bannerList.size() == 0){
                    emptyView.showEmpty();
                }

            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
            if (datas.size() > 0) {
                adapter.addQuestions(datas);
                adapter.notifyDataSetChanged();
            }
        }

        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * Same flow as handleBaseData, through setQuestions and addQuestions.
     */
    protected void handleQuestionData(QuestionAdapter2 adapter, List<Question> datas) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (datas.size() > 0) {
                emptyView.showContent();
                adapter.setQuestions(datas);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
            if (datas.size() > 0) {
                adapter.addQuestions(datas);
                adapter.notifyDataSetChanged();
            }
        }

        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }


    /**
     * Same flow as handleQuestionData, for QuestionListAdapter2.
     */
    protected void handleQuestionDetailData(QuestionListAdapter2 adapter, List<Question> datas) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (datas.size() > 0) {
                emptyView.showContent();
                adapter.setQuestions(datas);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
            if (datas.size() > 0) {
                adapter.addQuestions(datas);
                adapter.notifyDataSetChanged();
            }
        }

        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * Same flow, except that an empty refresh also passes the empty list to setReplies, so earlier
     * replies are replaced before the empty display is shown.
     */
    protected void handleReplyData(ReplyAdapter adapter, List<Reply> datas) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (datas.size() > 0) {
                emptyView.showContent();
                adapter.setReplies(datas);
                adapter.notifyDataSetChanged();
            } else {
                if(adapter != null  && datas != null){
                    adapter.setReplies(datas);
                    adapter.notifyDataSetChanged();
                }

                emptyView.showEmpty();
            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
            if (datas.size() > 0) {
                adapter.addReplies(datas);
                adapter.notifyDataSetChanged();
            }
        }

        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * For a single loaded object, not a page. A non-null value shows content on refresh and null
     * shows the empty display. Null also sets hasMore false in any state. No adapter is touched
     * here.
     */
    protected void handleSingleData( T data) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (data != null) {
                emptyView.showContent();
            } else {
                emptyView.showEmpty();
            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
        }
        if (data == null) {
            hasMore = false;
        }
    }


    /**
     * Called after the delegate callbacks have updated mState and offset, so an implementation can
     * read offset and pageSize to request the matching page.
     */
    protected abstract void loadData();

}
