/*
 * Shows a refreshable, paged list of the current user's error items for the kpId passed in the
 * intent. onCreate sets the title, builds the adapter and starts a refresh. loadData requests one
 * page from the server and passes the returned data to setListData. RESULT_OK is set at once, so
 * the caller gets it whenever this screen closes.
 */
package com.nordania.wnwd.ui.item;

import android.os.Bundle;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ErrorItemAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.params.ErrorItemParams;
import com.nordania.wnwd.model.result.ErrorItemResult;

import retrofit2.Call;

public class ErrorItemListActivity extends RefreshBaseCommonActivity<TestItem> {

    ErrorItemAdapter adapter;

    @Override
    protected void loadData() {
        // A missing kpId extra is sent as -1.
        ErrorItemParams errorItemParams = new ErrorItemParams(App.getInstance().getCurrentUser().getUserId(), getIntent().getIntExtra("kpId", -1));
        // offset and pageSize come from the base class. For example, offset 20 with pageSize 10
        // asks for rows 20 to 29.
        errorItemParams.setStart(offset);
        errorItemParams.setRows(pageSize);
        Call<ErrorItemResult> call = ApiClient.getApiService().getErrorItems(errorItemParams);
        call.enqueue(new ApiCallback<ErrorItemResult>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ErrorItemResult result) {
                setListData(adapter,result.getData());
            }

            @Override
            public void onError(String errorMsg) {
                // Errors and failures only stop the refresh indicator, and no message is shown.
                endRefreshing();
            }

            @Override
            public void onFailed(ErrorItemResult result) {
                endRefreshing();
            }
        });
        runningCalls.add(call);
    }

    protected void setupAdapter() {
        // The adapter shares the base class's items list, so setListData changes what it displays.
        adapter = new ErrorItemAdapter(context, items, R.layout.list_item_error_item);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleLayout(R.string.error_item_list);
        setupAdapter();
        // Set before any data loads, so the caller sees RESULT_OK even when the list stays empty.
        setResult(RESULT_OK);
    }

}
