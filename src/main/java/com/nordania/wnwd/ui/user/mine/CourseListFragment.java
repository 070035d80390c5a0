/*
 * Shows one category's course goods in a pull-to-refresh list and opens the matching detail screen
 * on tap. onActivityCreated builds the adapter and starts a refresh. The base class then calls
 * loadData, which fetches a page from the API when online or reads the cached list when offline.
 * Each successful fetch overwrites the cache under a key that includes the category id, so the
 * offline path replays the last page fetched for that same category.
 */
package com.nordania.wnwd.ui.user.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.GoodsAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.CourseInfoResult;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CourseListFragment extends RefreshBaseCommonFragment<Goods> {
    private View rootView;
    /**
     * Set through setCategoryId before the fragment loads; 0 selects the unfiltered course list.
     */
    private int categoryId;
    private List<Goods> goodsList = new ArrayList<>();
    private GoodsAdapter adapter;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAdapter ends by starting a refresh, so it has to run after initView.
        initView();
        initAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_course_shop, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initAdapter() {
        // The adapter starts from the still-empty goodsList; rows arrive later through
        // handleBaseData.
        adapter = new GoodsAdapter(context, goodsList, R.layout.list_item_home_page_course);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    /**
     * Offline, the cache stands in for the network. If there is nothing cached, the refresh
     * indicator is simply stopped.
     */
    @Override
    protected void loadData() {
        if (ToastUtil.isNetworkConnected(context)) {
            loadCourses();
        } else loadCachedCourses();
    }

    private void loadCourses() {
        Call<CourseInfoResult> call;
        // Category 0 means all courses; any other id filters by that category. offset and pageSize
        // come from the refresh base class.
        if (getCategoryId() == 0) {
            call = ApiClient.getApiService().getCourseInfo(offset, pageSize);
        } else {
            call = ApiClient.getApiService().getCourseInfoByKp(
                    getCategoryId(), offset, pageSize);
        }
        call.enqueue(new ApiCallback<CourseInfoResult>() {
            @Override
            public void onSuccess(CourseInfoResult result) {
                // Cache key example: category 7 is stored as "select_course_page_course7", which
                // is the same key loadCachedCourses reads.
                ObjectPrefs.putObject(context, "select_course_page_course" + categoryId, result.getData());
                goodsList = result.getData();
                handleBaseData(adapter, goodsList);
            }

            @Override
            public void onFailed(CourseInfoResult result) {
                endRefreshing();
            }

            @Override
            public void onError(String msg) {
                endRefreshing();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //加载缓存数据
    private void loadCachedCourses() {
        // Returns null when nothing was cached for this category, which the check below treats
        // like an empty list.
        goodsList = (List<Goods>) ObjectPrefs.getObject(context, "select_course_page_course" + categoryId);
        if (goodsList != null && goodsList.size() > 0) {
            handleBaseData(adapter, goodsList);
        } else endRefreshing();
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Detail screens need the network, so taps while offline only show a toast.
        if (ToastUtil.isNetworkConnected(context)) {
            openGoodsDetail(position);
        } else {
            ToastUtil.showShortToastRes(context, R.string.net_state);
        }
    }

    private void openGoodsDetail(int position) {
        // Position indexes the adapter's own data, not goodsList, so it matches the rows actually
        // shown.
        Goods goods = adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("course_goods_id", goods.getId());
        bundle.putSerializable("course_detail_info", goods);
        // complex == 1 wins over type. For example, type 2 with complex 1 goes to
        // CourseComplexActivity, type 1 with complex 0 goes to CourseGroupDetailActivity, and type
        // 3 with complex 0 goes to GoodsDetailActivity.
        if ((goods.getType() == 1 || goods.getType() == 2) && goods.getComplex() != 1) {
            startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
        } else {
            if (goods.getComplex() == 1) {
                startActivityWithBundle(CourseComplexActivity.class, bundle);
            } else {
                startActivityWithBundle(GoodsDetailActivity.class, bundle);
            }
        }
    }
}
