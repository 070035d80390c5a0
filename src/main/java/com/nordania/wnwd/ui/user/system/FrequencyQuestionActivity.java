/*
 * Shows a paged list of frequently asked questions that it loads from the API, and opens one
 * question's detail on tap. The refresh base class supplies offset, pageSize, items, listView,
 * refreshLayout and runningCalls. loadData requests one page with these values and gives the
 * result to setListData together with the adapter. initAdapter has to run before the first load so
 * that this adapter exists when results arrive.
 */
package com.nordania.wnwd.ui.user.system;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.FrequencyQuestionAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.FrequencyQuestion;
import com.nordania.wnwd.model.params.PageParams;
import com.nordania.wnwd.model.result.FrequencyQuestionResult;

import retrofit2.Call;

public class FrequencyQuestionActivity extends RefreshBaseCommonActivity<FrequencyQuestion> {

    FrequencyQuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleLayout(R.string.frequency_problem);
        initAdapter();
    }

    @Override
    protected void loadData() {
        PageParams params = new PageParams();
        // offset and pageSize come from the base class; PageParams sends them as start and rows.
        params.setStart(offset);
        params.setRows(pageSize);
        Call<FrequencyQuestionResult> call = ApiClient.getApiService().getQuestions(params);
        call.enqueue(new ApiCallback<FrequencyQuestionResult>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(FrequencyQuestionResult result) {
                setListData(adapter, result.getData());
            }

            @Override
            public void onFailed(FrequencyQuestionResult result) {
                // Failures and errors only stop the refresh indicator, and the list keeps what it
                // already shows.
                endRefreshing();
            }

            @Override
            public void onError(String error) {
                endRefreshing();
            }
        });
        // The pending call is added to the base class's runningCalls list.
        runningCalls.add(call);
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(int position) {
        FrequencyQuestion question = adapter.getItem(position);
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        // The extra keys "question" and "answer" must match the ones QuestionDetailActivity reads.
        intent.putExtra("question", question.getQuestion());
        intent.putExtra("answer", question.getAnswer());
        startIntent(intent);
    }

    protected void initAdapter() {
        adapter = new FrequencyQuestionAdapter(context, items, R.layout.list_item_my_favor);
        listView.setAdapter(adapter);
        // Starts a refresh right after the adapter is attached to listView.
        refreshLayout.beginRefreshing();
    }
}
