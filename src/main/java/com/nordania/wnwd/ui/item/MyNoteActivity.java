/*
 * Lists the current user's notes page by page and searches them by text, building on a refreshable
 * list base that supplies items, paging values and setListData. loadData, the base's hook, fetches
 * with no filter. The search button or the keyboard's search or done action fetches with the
 * trimmed text, and emptying the box starts a new refresh. Each response goes to setListData with
 * this screen's adapter.
 */
package com.nordania.wnwd.ui.item;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.NoteAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Note;
import com.nordania.wnwd.model.params.MyNoteCommonParams;
import com.nordania.wnwd.model.result.NoteResult;
import com.nordania.wnwd.util.ToastUtil;

import retrofit2.Call;

/**
 * 我的笔记列表，支持按笔记内容搜索
 */
public class MyNoteActivity extends RefreshBaseCommonActivity<Note> {

    @BindView(R.id.etSearch)
    public EditText etSearch;

    /**
     * Built in initSearch over the base's items list, and passed to setListData with each
     * response.
     */
    private NoteAdapter noteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleLayout(R.string.my_note);
        initSearch();
    }

    @Override
    protected void loadData() {
        searchNotes("");
    }

    protected void initSearch() {
        // The adapter must exist before the refresh starts, because a response hands its data to
        // it.
        noteAdapter = new NoteAdapter(context, items, R.layout.list_item_my_note);
        listView.setAdapter(noteAdapter);
        // Begins a refresh as soon as the screen opens.
        refreshLayout.beginRefreshing();
        etSearch.addTextChangedListener(searchWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and done keys search, and blank text is ignored; true is
                // returned for every action, so each one counts as handled here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    String note = etSearch.getText().toString().trim();
                    if (!note.isEmpty()) {
                        searchNotes(note);
                    }
                }
                return true;
            }
        });
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {

            // 搜索框清空后重新加载全部笔记
            if (etSearch.getText().toString().trim().isEmpty()) {
                // Whitespace counts as empty, so typing only a space also starts a refresh.
                refreshLayout.beginRefreshing();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

        }

        public void afterTextChanged(Editable arg0) {
        }
    };

    @OnClick({R.id.do_search})
    public void onClick(View v) {
        // Only the search button is routed here, and blank text is ignored, as with the keyboard
        // action.
        switch (v.getId()) {
            case R.id.do_search:
                String note = etSearch.getText().toString().trim();
                if (!note.isEmpty()) {
                    searchNotes(note);
                }
                break;
        }
    }

    private void searchNotes(final String strSearch) {
        MyNoteCommonParams params = new MyNoteCommonParams();
        // Paging comes from the base's offset and pageSize.
        params.setStart(offset);
        params.setRows(pageSize);
        // Without text, the request carries no note filter.
        if (strSearch != null && !"".equals(strSearch)) {
            params.setNote(strSearch);
        }
        params.setUserId(app.getCurrentUser().getUserId());
        Call<NoteResult> call = ApiClient.getApiService().getUserNote(params);
        call.enqueue(new ApiCallback<NoteResult>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(NoteResult data) {
                // strSearch is never null here because every caller in this class passes a string;
                // any non-empty search sets state to 654654 before the data is applied.
                if (!strSearch.isEmpty()) {
                    state = 654654;
                }
                // setListData receives the adapter and the returned page of notes.
                setListData(noteAdapter, data.getData());
                ToastUtil.hideSoftKeyboard(MyNoteActivity.this);
            }

            @Override
            public void onFailed(NoteResult data) {
                // Failures and errors end the refresh with no toast, and onFinish does nothing.
                endRefreshing();
            }

            @Override
            public void onError(String message) {
                endRefreshing();
            }
        });
        // Kept with the other pending calls in runningCalls.
        runningCalls.add(call);
    }
}
