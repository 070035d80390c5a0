/*
 * Fetches one page of push messages for the current user and shows them in a list. onCreate marks
 * the result as cancelled, starts the request, then runs initTopBar, which also builds the adapter
 * over the initially empty messages list. The success callback depends on that adapter already
 * existing when the response is handled. Failures and errors leave the list unchanged, and nothing
 * further is loaded.
 */
package com.nordania.wnwd.ui.user.mine;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.PushMsgAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.PushMsg;
import com.nordania.wnwd.model.result.PushMsgListResult;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyMessageListActivity extends AutoLayoutActivity{

    @BindView(R.id.lv_push_message)
    ListView lvPushMessage;

    PushMsgAdapter adapter;

    PushMsg currentMsg;

    /**
     * Count reported by the server; it only decides whether the new messages reach the adapter.
     */
    int total = 0;

    /**
     * Starts empty rather than null, so the adapter is created over a valid list.
     */
    List<PushMsg> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message_list);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // The caller gets this unless it is set again later.
        setResult(RESULT_CANCELED);

        loadMessages();

        initTopBar();
    }

    private void loadMessages() {
        Call<PushMsgListResult> call = ApiClient.getApiService().getPushMsgList(
                app.getCurrentUser().getUserId(), 0, 20);
        call.enqueue(new ApiCallback<PushMsgListResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(PushMsgListResult result) {
                total = result.getData().getTotal();
                messages = result.getData().getMsg();
                // With a total of 0 the adapter keeps its earlier empty list, even though messages
                // has been reassigned.
                if (total > 0) {
                    adapter.setData(messages);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(PushMsgListResult result) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void initAdapter() {
        adapter = new PushMsgAdapter(context, messages, R.layout.list_item_push_message);
        lvPushMessage.setAdapter(adapter);
    }

    private void initTopBar() {
        topBar.setBackBtnEnable(true);
        topBar.setBackAction(this, "exit");
        topBar.setTitleText(R.string.push_message);

        // The adapter is built after the title is set but before any response is handled.
        initAdapter();
    }
}
