/*
 * Lists the user's favourite test items, filtered by the kpId extra, in a refreshable paged list.
 * Tapping an item opens its analysis screen. loadData requests one page with the inherited offset
 * and pageSize and passes the result to setListData. A local broadcast with the refresh action
 * starts a new refresh, and onDestroy unregisters that receiver.
 */
package com.nordania.wnwd.ui.user.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.TestItemAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.params.MyFavorParams;
import com.nordania.wnwd.model.result.TestItemResult;
import com.nordania.wnwd.ui.item.TestAnalysisActivity;

import retrofit2.Call;

public class MyFavorActivity extends RefreshBaseCommonActivity<TestItem> {

    LocalBroadcastManager localBroadcastManager;
    /**
     * A local broadcast with the refresh action calls refreshLayout.beginRefreshing(), the same call
     * initListView makes on start.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.beginRefreshing();
        }
    };
    private TestItemAdapter adapter;

    private void registerRefreshReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying this exact action reach refreshReceiver.
        intentFilter.addAction("com.zbzhixue.app.action_refresh_favor_item");
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void loadData() {
        // start and rows come from the inherited paging fields; kpId is -1 when the starting
        // intent has no such extra.
        MyFavorParams params = new MyFavorParams();
        params.setStart(offset);
        params.setRows(pageSize);
        params.setKpId(getIntent().getIntExtra("kpId", -1));
        params.setUserId(app.getCurrentUser().getUserId());

        Call<TestItemResult> call = ApiClient.getApiService().getUserFavItems(params);
        call.enqueue(new ApiCallback<TestItemResult>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(TestItemResult result) {
                // Hands the page to setListData together with the adapter.
                setListData(adapter, result.getData());
            }

            @Override
            public void onFailed(TestItemResult result) {
                // Failure and error both just end the refresh, with no message to the user.
                endRefreshing();
            }

            @Override
            public void onError(String message) {
                endRefreshing();
            }
        });
        // Added to the inherited runningCalls list.
        runningCalls.add(call);
    }

    protected void initListView() {
        // The adapter is built over the inherited items list, with the favourite-item row layout.
        adapter = new TestItemAdapter(context, items,
                R.layout.list_item_my_favor);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleLayout(R.string.my_collection);
        initListView();
        // Registered after the list is set up, so a refresh broadcast always finds the refresh
        // layout in place.
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        // The manager is set only by registerRefreshReceiver, so the null check skips
        // unregistering when that never ran.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(int position) {
        TestItem testItem = adapter.getItem(position);

        Intent intent = new Intent(context, TestAnalysisActivity.class);
        intent.putExtra("itemId", testItem.getItemId())
                .putExtra("userId", app.getCurrentUser().getUserId())
                .putExtra("title", getResources().getString(R.string.item_details));

        startIntent(intent);

        // Sets RESULT_OK once an item has been opened, so the calling screen gets an OK result
        // when this one finishes.
        setResult(RESULT_OK);
    }
}
