/*
 * Same pull-to-refresh paging base as RefreshLayoutBaseActivity, with one generic method for list
 * results and one for a single result object. initContentView() binds the views and registers the
 * activity as the refresh layout's delegate. A pull-down or pull-up sets state and offset and
 * calls the subclass's loadData(). The subclass then hands the result to setListData() or
 * setData(), or calls endRefreshing() on failure. Each of these ends the animation that state says
 * is running.
 */
package com.nordania.wnwd.base.refresh;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.RYEmptyView;

import java.util.List;

/**
 * 带刷新的Activity基类
 */
public abstract class RefreshLayoutBaseActivityV4<T> extends AutoLayoutActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Looked up as optional, so null when the layout has none; each method that uses it checks for
     * null first, except reload().
     */
    @Nullable
    @BindView(R.id.refresh_layout)
    protected BGARefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    protected RYEmptyView emptyView;
    @BindView(R.id.class_back_layout)
    protected LinearLayout back;
    @BindView(R.id.class_title)
    protected TextView title;

    /**
     * state is -1 until the first pull, then one of these two values, compared with ==; the result
     * methods branch on it.
     */
    protected final int STATE_REFRESH = 654654;
    public final int STATE_LOAD_MORE = 685463541;

    protected int state = -1;
    /**
     * Start of the requested page: 0 after a pull-down, then plus pageSize per load-more, so 20,
     * 40, ... by default.
     */
    protected int offset = -1;
    protected int pageSize = 20;
    /**
     * Re-armed by each refresh that reaches setListData() or setData(); cleared by a short page or
     * a null result.
     */
    protected boolean hasMore = true;


    /**
     * 展示emptyView
     */
    public void showEmptyView(boolean show, String tip, String btnTip,
                              View.OnClickListener reloadListener) {
        emptyView.setState(show, tip, btnTip);
        if (reloadListener != null)
            emptyView.getBtnReload().setOnClickListener(reloadListener);
    }

    protected void initContentView(int contentView, String titleText) {
        setContentView(contentView);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding must follow setContentView(), and the title and refresh setup need the bound
        // fields.
        ButterKnife.bind(this);
        initTitle(titleText);
        initRefreshLayout();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    protected void initTitle(String titleText) {
        title.setText(titleText);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshLayoutBaseActivityV4.this.finish();
            }
        });
    }


    /**
     * 结束刷新
     */
    protected void endRefreshing() {
        if ( refreshLayout == null ) {
            return;
        }
        // Failure path: stops the running animation and shows the network-error state in both
        // branches.
        if ( state == STATE_REFRESH ) {
            refreshLayout.endRefreshing();
            emptyView.showNetworkError();
        } else {
            refreshLayout.endLoadingMore();
            emptyView.showNetworkError();
        }

    }

    protected void initRefreshLayout() {
        if ( refreshLayout == null ) {
            return;
        }
        emptyView.setContentView(refreshLayout);
        emptyView.getBtnReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // true enables the load-more footer that drives onBGARefreshLayoutBeginLoadingMore().
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        refreshLayout.setDelegate(this);
    }

    public void reload() {
        refreshLayout.beginRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( refreshLayout != null ) {
            refreshLayout.removeAllViews();
        }

    }


    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // While hasMore is true, offset moves forward before loadData() runs; otherwise the footer
        // closes and false is returned.
        if ( hasMore ) {
            state = STATE_LOAD_MORE;
            offset += pageSize;
            loadData();
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * 正在刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        state = STATE_REFRESH;
        offset = 0;
        Logger.log("jdoe onBGARefreshLayoutBeginRefreshing", "start = " + offset);
        loadData();
    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 设置列表数据
     */
    protected void setListData(BaseListAdapter<T> adapter, List<T> data) {

        if ( refreshLayout == null )
            return;
        // Replaces rows on refresh, passing an empty list too before showing the empty view, and
        // appends on load-more; a page shorter than pageSize clears hasMore.
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data.size() > 0 ) {
                emptyView.showContent();
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            } else {
                if ( adapter!=null && data != null ) {
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
        if (data.size() < pageSize) {
            hasMore = false;
        }

    }

    /**
     * 设置数据
     */
    protected void setData(T data) {
        if ( refreshLayout == null )
            return;
        // For a single result no adapter is updated: a refresh shows content for a non-null result
        // or the empty view for null, and load-more only closes the footer.
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data != null ) {
                emptyView.showContent();
            } else {
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
        }
        // Any null result, from a refresh or a load-more, clears hasMore, so later
        // onBGARefreshLayoutBeginLoadingMore() calls return false without loading.
        if (data == null) {
            hasMore = false;
        }
    }


}
