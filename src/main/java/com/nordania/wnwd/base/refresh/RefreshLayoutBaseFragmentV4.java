/*
 * Abstract base for fragments built on BaseFragmenV4 that page lists through a BGARefreshLayout. A
 * refresh sets mState to refresh and offset to 0, a load-more sets mState to load-more and adds
 * pageSize to offset, and both then call loadData. The handle methods read mState to end the right
 * indicator, replace or append adapter data, and clear hasMore after a short page. When hasMore is
 * false, a load-more request ends at once with no message. An RYEmptyView around the refresh
 * layout shows content, empty or network-error displays.
 */
package com.nordania.wnwd.base.refresh;

import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseMenuAdapter2;
import com.nordania.wnwd.adapter.HomePageAdapter;
import com.nordania.wnwd.adapter.MemberListAdapter;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.widget.RYEmptyView;

import java.util.List;

/**
 * 带下拉的基础fragment，存储下拉相关参数
 */

public abstract class RefreshLayoutBaseFragmentV4<T> extends BaseFragmenV4 implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.refresh_layout)
    protected BGARefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    protected RYEmptyView emptyView;

    /**
     * Distinct codes compared against mState. The initial -1 matches neither, so a handler run
     * before any callback only updates hasMore.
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
     * Updates the empty view's texts. The reload button's default listener is replaced only when a
     * non-null listener is given.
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
        // mState must be set before loadData, because the handlers branch on it when the result
        // arrives.
        mState = STATE_REFRESH;
        offset = 0;
        loadData();
    }

    /**
     * Error path: ends the refresh or the load-more indicator according to mState and shows the
     * network-error display either way. It does nothing after the views are unbound.
     */
    protected void endRefreshing() {
        if (refreshLayout == null) {
            return;
        }
        if (mState == STATE_REFRESH) {
            refreshLayout.endRefreshing();
            emptyView.showNetworkError();
        } else {
            refreshLayout.endLoadingMore();
            emptyView.showNetworkError();
        }
    }

    protected void initView() {
        setupRefreshLayout();
    }

    /**
     * Needs the bound views. setDelegate is what connects the two callbacks below to the layout.
     */
    protected void setupRefreshLayout() {
        emptyView.setContentView(refreshLayout);
        emptyView.getBtnReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // The true argument enables the pull-up load-more view.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(viewHolder);

        refreshLayout.setDelegate(this);
    }

    /**
     * Goes through the layout's refresh, which calls back onBGARefreshLayoutBeginRefreshing to
     * reset offset.
     */
    public void reload() {
        refreshLayout.beginRefreshing();
    }

    //开始加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more view until a handler ends it. Example with pageSize
        // 20: offset goes 0, 20, 40 across a refresh and two load-mores.
        if (hasMore) {
            mState = STATE_LOAD_MORE;
            offset += pageSize;
            loadData();
            return true;
        } else {
            // No more pages: the indicator is ended at once, loadData is not called, and offset is
            // left unchanged.
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * Generic handler: a non-empty refresh replaces the data, an empty one shows the empty
     * display, and load-more appends. datas must be non-null because size() is read on every path
     * past the guard.
     */
    protected void handleBaseData(BaseListAdapter<T> adapter, List<T> datas) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            // Reset on every refresh, then cleared below if this page is short.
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

        // For example, 20 results keep paging on, while 19 or an empty load-more page turn it off
        // until the next refresh.
        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * Same flow as handleBaseData, through setGoodsList and addGoodsList.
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
     * Same flow, through setMembers and addMembers.
     */
    protected void handleMemberInfoData(MemberListAdapter adapter, List<MemberInfo> datas) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (datas.size() > 0) {
                emptyView.showContent();
                adapter.setMembers(datas);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
            if (datas.size() > 0) {
                adapter.addMembers(datas);
                adapter.notifyDataSetChanged();
            }
        }

        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * Same flow, through setCourseMenus and addCourseMenus.
     */
    protected void handleCourseMenuData(CourseMenuAdapter2 adapter, List<CourseMenu> datas) {
        //视图已解绑时，不处理刷新、加载更多
        if (refreshLayout == null) {
            return;
        }

        if (mState == STATE_REFRESH) {//刷新
            hasMore = true;//刷新表示有下一页
            refreshLayout.endRefreshing();
            if (datas.size() > 0) {
                emptyView.showContent();
                adapter.setCourseMenus(datas);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if (mState == STATE_LOAD_MORE) {//加载更多
            refreshLayout.endLoadingMore();
            if (datas.size() > 0) {
                adapter.addCourseMenus(datas);
                adapter.notifyDataSetChanged();
            }
        }

        if (datas.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * For one loaded object. On refresh, null shows the empty display and non-null shows content.
     * Null also sets hasMore false whatever the state. No adapter is updated here.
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
     * Runs after mState and offset are set, so an implementation can build its request from offset
     * and pageSize.
     */
    protected abstract void loadData();

}
