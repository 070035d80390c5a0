/*
 * Lists the course goods the current user has collected, one page per request, and opens the
 * matching detail screen when a row is tapped. onCreateView inflates and binds the layout, then
 * initView and initAdapter set up the list and start a refresh. loadData issues the request. On
 * success, the page goes to the base class, its item ids are cached in preferences, and it is
 * copied into the application's shared data list.
 */
package com.nordania.wnwd.ui.user.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.GoodsResult;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCollectGoodsFragment extends RefreshBaseCommonFragment<Goods> {

    private CourseAdapter adapter;
    private List<Goods> goodsList = new ArrayList<>();
    private View rootView = null;

    @Override
    protected void loadData() {
        requestCollectedGoods();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_focus_goods, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        initAdapter();
        return rootView;
    }

    private void requestCollectedGoods() {
        // The current user's id and the inherited offset and pageSize select the page to fetch.
        ApiClient.getApiService().getFavoritesItems(app.getCurrentUser().getUserId(), offset, pageSize)
                .enqueue(new ApiCallback<GoodsResult>() {
                    @Override
                    public void onFailed(GoodsResult goodsResult) {
                        // Failures only stop the refresh indicator, and no message is shown.
                        endRefreshing();
                    }

                    @Override
                    public void onSuccess(GoodsResult goodsResult) {
                        goodsList = goodsResult.getData();
                        handleBaseData(adapter, goodsList);
                        cacheItemIds(goodsList);
                        // The application-wide list is emptied and refilled, so after each success
                        // it holds just this page.
                        app.getData().clear();
                        app.getData().addAll(goodsList);
                    }

                    @Override
                    public void onError(String errMsg) {
                        endRefreshing();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void initAdapter() {
        // items is the inherited list handed to the adapter. The adapter must exist before the
        // refresh starts so the result has somewhere to go.
        adapter = new CourseAdapter(context, items, R.layout.list_item_home_page_course);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Goods course = adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("course_goods_id", course.getId());
        bundle.putSerializable("course_detail_info", course);
        // Routing: complex == 1 always opens CourseComplexActivity. Otherwise type 1 or 2 opens
        // CourseGroupDetailActivity and any other type opens GoodsDetailActivity, so type 3 with
        // complex 0 lands on the goods detail screen.
        if (course.getType() == 1 || course.getType() == 2) {
            if (course.getComplex() == 1) {
                startActivityWithBundle(CourseComplexActivity.class, bundle);
            } else {
                startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
            }
        } else if (course.getComplex() == 1) {
            startActivityWithBundle(CourseComplexActivity.class, bundle);
        } else {
            startActivityWithBundle(GoodsDetailActivity.class, bundle);
        }
    }

    private void cacheItemIds(List<Goods> items) {
        // Each item id is stored under its own decimal string as the key, for example id 42 as key
        // "42" with value 42.
        for (int i = 0; i < items.size(); i++) {
            //添加到 Preference 缓存中
            PreferenceHelper.putInt("" + items.get(i).getItemId(), items.get(i).getItemId());
        }
    }
}
