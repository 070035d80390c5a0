/*
 * Base activity for a paged list behind a pull-to-refresh layout. initContentView() binds the
 * views, sets the title and back button, and registers the activity as the layout's delegate. A
 * pull-down sets state to STATE_REFRESH and offset to 0. A pull-up adds pageSize to offset only
 * while hasMore is true. Both then call the subclass's loadData(). The subclass passes each
 * returned page to the set*Data method for its adapter, which ends the matching animation,
 * replaces or appends rows, switches the empty view and clears hasMore on a short page; when
 * loading fails the subclass calls endRefreshing() instead.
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
import com.nordania.wnwd.adapter.AnswerAdapter;
import com.nordania.wnwd.adapter.AnswerAdapter2;
import com.nordania.wnwd.adapter.CourseMenuAdapter2;
import com.nordania.wnwd.adapter.MemberAdapter;
import com.nordania.wnwd.adapter.QuestionAdapter;
import com.nordania.wnwd.adapter.TestResultAdapter;
import com.nordania.wnwd.adapter.UserFocusAdapter;
import com.nordania.wnwd.adapter.UserFocusAdapter2;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.JoinTestMember;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.RYEmptyView;

import java.util.List;

/**
 * T is the row type for setListData and its BaseListAdapter; the other set*Data methods take fixed
 * adapter and model types and do not use T.
 */
public abstract class RefreshLayoutBaseActivity<T> extends AutoLayoutActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Optional binding: this is null when the layout has no refresh_layout, and then the set*Data
     * methods, endRefreshing(), initRefreshLayout() and onDestroy() return without doing anything.
     * reload() uses it without a check, so it needs it present.
     */
    @Nullable
    @BindView(R.id.refresh_layout)
    protected BGARefreshLayout refreshLayout;
    /**
     * Bound as a required view, so every layout passed to initContentView() must contain
     * empty_view; it switches the screen between content, empty and network-error states.
     */
    @BindView(R.id.empty_view)
    protected RYEmptyView emptyView;
    @BindView(R.id.class_back_layout)
    protected LinearLayout back;
    @BindView(R.id.class_title)
    protected TextView title;

    /**
     * state is -1 before the first pull and one of these two values after it; they are only
     * compared with ==, so they just need to differ. A set*Data call while state is still -1 skips
     * both branches and only updates hasMore.
     */
    protected final int STATE_REFRESH = 654654;
    public final int STATE_LOAD_MORE = 685463541;

    protected int state = -1;
    /**
     * Start index of the requested page. It is 0 after onBGARefreshLayoutBeginRefreshing(),
     * then 20, 40, ... after each onBGARefreshLayoutBeginLoadingMore() with
     * the default pageSize.
     */
    protected int offset = -1;
    /**
     * Page length for the subclass's requests; it is both the offset step in
     * onBGARefreshLayoutBeginLoadingMore() and the size below which a returned page ends paging.
     */
    protected int pageSize = 20;
    /**
     * Set back to true by every refresh that reaches a set*Data method, and cleared when a page
     * comes back shorter than pageSize. onBGARefreshLayoutBeginLoadingMore() reads it to decide
     * whether to load.
     */
    protected boolean hasMore = true;

    /**
     * 展示emptyView
     */
    public void showEmptyView(boolean show, String tip, String btnTip,
                              View.OnClickListener reloadListener) {
        // A null listener leaves the reload button's current handler in place, such as the
        // reload() one set in initRefreshLayout().
        emptyView.setState(show, tip, btnTip);
        if (reloadListener != null)
            emptyView.getBtnReload().setOnClickListener(reloadListener);
    }

    protected void initContentView(int contentView, String titleText) {
        setContentView(contentView);
        StatusBarHelper.applyStatusBarStyle(this);
        // bind() must follow setContentView() so the ids resolve, and initTitle() and
        // initRefreshLayout() must follow bind() because they use the bound fields.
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
        // The back row finishes the activity, the same as closeActivity().
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshLayoutBaseActivity.this.finish();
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
        // Called when loadData() fails: whichever animation is running is stopped and the
        // network-error state is shown in both branches. Any state other than STATE_REFRESH,
        // including -1 before the first pull, takes the load-more branch.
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
        // The empty view wraps the refresh layout as its content, and its reload button restarts a
        // pull-down refresh through reload().
        emptyView.setContentView(refreshLayout);
        emptyView.getBtnReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // The true argument enables the load-more footer, without which
        // onBGARefreshLayoutBeginLoadingMore() is never reached.
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        // Registers this activity as the delegate; the two onBGARefreshLayout* methods below are its
        // overrides of BGARefreshLayout.BGARefreshLayoutDelegate.
        refreshLayout.setDelegate(this);
    }

    public void reload() {
        // beginRefreshing() shows the header and reaches onBGARefreshLayoutBeginRefreshing()
        // through the delegate, which resets offset to 0 and calls loadData().
        refreshLayout.beginRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Children are removed only when a refresh layout was bound.
        if ( refreshLayout != null ) {
            refreshLayout.removeAllViews();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // offset is advanced before loadData() so the subclass reads the new page start there.
        // Returning true keeps the footer showing until a set*Data call ends it; with hasMore
        // false the footer is closed at once and loadData() is not called.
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
        // state is set first so that the set*Data call for this page takes the refresh branch and
        // replaces the list rather than appending to it.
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
        // Refresh branch: hasMore is re-armed, the header closed and the list replaced. A
        // non-empty page shows the content; an empty one is still passed to the adapter so earlier
        // rows go away, then the empty view is shown.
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
            // Load-more branch: the footer is closed and the page appended; an empty page adds
            // nothing and then ends paging through the size check below.
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
        // This runs in both modes. A full page of 20 keeps hasMore, while a page of 13 clears it,
        // so the next onBGARefreshLayoutBeginLoadingMore() returns false.
        if (data.size() < pageSize) {
            hasMore = false;
        }

    }

    /**
     * 设置列表数据
     */
    protected void setQuestionData(QuestionAdapter adapter, List<Question> data) {

        // Same flow as setListData with the question adapter, except that an empty refresh only
        // shows the empty view and leaves the adapter's earlier questions as they were.
        if ( refreshLayout == null )
            return;
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data.size() > 0 ) {
                emptyView.showContent();
                adapter.setQuestions(data);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.addQuestions(data);
                adapter.notifyDataSetChanged();
            }
        }
        if (data.size() < pageSize) {
            hasMore = false;
        }

    }

    /**
     * 设置列表数据
     */
    protected void setUserData(UserFocusAdapter adapter, List<UserEntity> data) {

        // Same as setQuestionData for the user-focus list: an empty refresh shows the empty view
        // without touching the adapter.
        if ( refreshLayout == null )
            return;
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data.size() > 0 ) {
                emptyView.showContent();
                adapter.setUsers(data);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.addUsers(data);
                adapter.notifyDataSetChanged();
            }
        }
        if (data.size() < pageSize) {
            hasMore = false;
        }

    }

    /**
     * 设置列表数据
     */
    protected void setUserCardData(UserFocusAdapter2 adapter, List<UserEntity> data) {

        // Same flow as setUserData, for UserFocusAdapter2; an empty refresh also leaves its rows
        // unchanged.
        if ( refreshLayout == null )
            return;
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data.size() > 0 ) {
                emptyView.showContent();
                adapter.setUsers(data);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.addUsers(data);
                adapter.notifyDataSetChanged();
            }
        }
        if (data.size() < pageSize) {
            hasMore = false;
        }

    }

    /**
     * 设置列表数据
     */
    protected void setMemberData(MemberAdapter adapter, List<MemberInfo> data) {

        // Same flow as setListData for members, except that the load-more branch passes the page
        // to setMembers(), the same call the refresh branch makes, instead of an add method.
        if ( refreshLayout == null )
            return;
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data.size() > 0 ) {
                emptyView.showContent();
                adapter.setMembers(data);
                adapter.notifyDataSetChanged();
            } else {
                if ( adapter!=null && data != null ) {
                    adapter.setMembers(data);
                    adapter.notifyDataSetChanged();
                }
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.setMembers(data);
                adapter.notifyDataSetChanged();
            }
        }
        if (data.size() < pageSize) {
            hasMore = false;
        }

    }


    /**
     * 设置列表数据
     */
    protected void setCourseMenuData(CourseMenuAdapter2 adapter, List<CourseMenu> data) {

        // Same flow as setListData: an empty refresh still hands the empty list to
        // setCourseMenus() before showing the empty view, and load-more appends with
        // addCourseMenus().
        if ( refreshLayout == null )
            return;
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data.size() > 0 ) {
                emptyView.showContent();
                adapter.setCourseMenus(data);
                adapter.notifyDataSetChanged();
            } else {
                if ( adapter!=null && data != null ) {
                    adapter.setCourseMenus(data);
                    adapter.notifyDataSetChanged();
                }
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.addCourseMenus(data);
                adapter.notifyDataSetChanged();
            }
        }
        if (data.size() < pageSize) {
            hasMore = false;
        }

    }

    /**
     * Same flow as setListData for test participants, using setData() to replace rows and addAll()
     * to append them.
     */
    protected void setJoinTestMemberData(TestResultAdapter adapter, List<JoinTestMember> data) {

        if ( refreshLayout == null )
            return;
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
     * 设置列表数据
     */
    protected void setAnswerData(AnswerAdapter adapter, List<AnswerEntity> data) {

        // Same flow as setListData for answers: setAnswers() replaces on refresh, an empty list
        // included, and addAnswers() appends on load-more.
        if ( refreshLayout == null )
            return;
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data.size() > 0 ) {
                emptyView.showContent();
                adapter.setAnswers(data);
                adapter.notifyDataSetChanged();
            } else {
                if ( adapter!=null && data != null ) {
                    adapter.setAnswers(data);
                    adapter.notifyDataSetChanged();
                }
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.addAnswers(data);
                adapter.notifyDataSetChanged();
            }
        }
        if (data.size() < pageSize) {
            hasMore = false;
        }
    }

    /**
     * 设置列表数据
     */
    protected void setAnswerListData(AnswerAdapter2 adapter, List<AnswerEntity> data) {

        // Same as setAnswerData for AnswerAdapter2, except that on a non-empty refresh the adapter
        // is filled before showContent() is called.
        if ( refreshLayout == null )
            return;
        if ( state == STATE_REFRESH ) {
            hasMore = true;
            refreshLayout.endRefreshing();
            if ( data.size() > 0 ) {
                adapter.setAnswers(data);
                adapter.notifyDataSetChanged();
                emptyView.showContent();
            } else {
                if ( adapter!=null && data != null ) {
                    adapter.setAnswers(data);
                    adapter.notifyDataSetChanged();
                }
                emptyView.showEmpty();
            }
        } else if ( state == STATE_LOAD_MORE ) {
            refreshLayout.endLoadingMore();
            if ( data.size() > 0 ) {
                adapter.addAnswers(data);
                adapter.notifyDataSetChanged();
            }
        }
        if (data.size() < pageSize) {
            hasMore = false;
        }

    }

}
