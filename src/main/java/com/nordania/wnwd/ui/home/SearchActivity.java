/*
 * Search screen for questions. On open it restores saved search history from preferences, fetches
 * trending keywords from the API, and shows both as rows of tappable tags above a question list.
 * Pressing the keyboard's search action records the typed keyword in the history, skipping text
 * already there, and starts a refresh on the base class's refresh layout. loadData then hides the
 * tag rows and runs the paged question search. Emptying the input hides the results and brings the
 * tag rows back. History is written back to preferences in onPause.
 */
package com.nordania.wnwd.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionAdapter;
import com.nordania.wnwd.adapter.SearchKeywordAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.ViewUtils;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.SearchKeyword;
import com.nordania.wnwd.model.params.AddNotFocusInfoParams;
import com.nordania.wnwd.model.params.SearchParams;
import com.nordania.wnwd.model.result.AddNotFocusResult;
import com.nordania.wnwd.model.result.SearchKeywordResult;
import com.nordania.wnwd.model.result.SearchQuestionResult;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.widget.ZFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索
 */

public class SearchActivity extends RefreshLayoutBaseActivity<Question> implements SearchKeywordAdapter.OnKeywordClickListener, ItemClickListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search_trend)
    LinearLayout llSearchTrend;
    @BindView(R.id.fl_keyword)
    ZFlowLayout flKeyword;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.fl_history)
    ZFlowLayout flHistory;
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Results of the current search. loadData creates a new list for each refresh, and
     * replaceQuestions refills that list in place with every response.
     */
    private List<Question> questions;
    /**
     * Trending keywords from the API. mergeKeywords appends to this list, so each successful load
     * adds to it rather than replacing it.
     */
    private List<SearchKeyword> trendKeywords = new ArrayList<>();
    /**
     * Keywords from this and earlier sessions. initView loads them from the "history_keywords"
     * preference and onPause saves them back; the search action adds each new keyword text once.
     */
    private List<SearchKeyword> historyKeywords = new ArrayList<>();
    /**
     * Last keyword submitted through the search action. searchQuestions prefers its text over the
     * live input, so editing the input without pressing search does not change the query sent on
     * load-more.
     */
    private SearchKeyword currentKeyword;
    /**
     * Wrapper object in which the history list is stored in and read from preferences.
     */
    private SearchKeywordResult historyResult = new SearchKeywordResult();
    /**
     * Taken from the "user_id" intent extra, or -1 when the extra is absent. It is sent with every
     * search, but with block requests only when it is not -1.
     */
    private int userId;
    private QuestionAdapter questionAdapter;

    /**
     * On a finger-down, hides the soft keyboard and the search cursor when
     * ToastUtil.shouldHideKeyboard judges the touch to be outside the focused view. Touches inside
     * either tag row are exempt, so tapping a tag keeps the keyboard up for editing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (ToastUtil.shouldHideKeyboard(v, ev)){
                Rect historyRect = ViewUtils.getViewRect(flHistory);
                Rect keywordRect = ViewUtils.getViewRect(flKeyword);
                // The row bounds are compared against raw screen coordinates. The single |
                // evaluates both contains calls, and a hit in either rect skips the hiding.
                if(historyRect.contains((int)ev.getRawX(),(int)ev.getRawY()) | keywordRect.contains((int)ev.getRawX(),(int)ev.getRawY())){
                    return super.dispatchTouchEvent(ev);
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    etSearch.setCursorVisible(false);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window, falling back to the activity's onTouchEvent
        // when no view consumed the event, mirroring the default dispatch.
        if(getWindow().superDispatchTouchEvent(ev)){
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceSatte) {
        // ButterKnife.bind fills the @BindView fields that initView and bindSearchInput use, so it
        // must run before both of them.
        super.onCreate(savedInstanceSatte);
        StatusBarHelper.applyStatusBarStyle(SearchActivity.this);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initContentView(R.layout.activity_search, "");
        initView();
        bindSearchInput();
    }

    /**
     * Left empty: taps on whole rows go to onListItemClick, and taps on views inside a row go to
     * itemClick.
     */
    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void itemClick(View v) {
        // Reads the row position from the view's list_position tag, which the adapter stores on
        // each clickable child.
        final int position = (int)v.getTag(R.id.list_position);
        Logger.debug("click_event","position"+position);
        switch (v.getId()){
            // Each image view maps to an index into the list that showImagePreview builds. The
            // three small images map to 0, 1 and 2, and the big image and the single small image
            // map to 0.
            case R.id.home_page_question_image_01:
                showImagePreview(position,0);
                break;
            case R.id.home_page_question_image_02:
                showImagePreview(position,1);
                break;
            case R.id.home_page_question_image_03:
                showImagePreview(position,2);
                break;
            case R.id.home_page_question_image_b:
                showImagePreview(position,0);
                break;
            case R.id.home_page_question_image_s:
                showImagePreview(position,0);
                break;
            case R.id.ll_close:
                // Block button: after the user confirms, the question is reported through
                // addNotFocus and removed from the adapter's list at once, without waiting for the
                // server's reply.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(getResources().getString(R.string.block_question))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is the value captured when the row was clicked, not
                                // when the dialog is confirmed.
                                Question q = questionAdapter.getQuestions().get(position);
                                addNotFocus(q);
                                questionAdapter.getQuestions().remove(q);
                                questionAdapter.notifyDataSetChanged();
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared click handler for the clear button, the history delete icon and the search input.
     * Emptying the input with class_right fires the text watcher, which hides the results and
     * shows the tag rows.
     */
    @OnClick({R.id.class_right, R.id.iv_history_delete, R.id.et_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
            case R.id.class_right:
                etSearch.setText("");
                break;
            case R.id.et_search:
                // Brings the cursor back after dispatchTouchEvent or the search action hid it.
                etSearch.requestFocus();
                etSearch.setCursorVisible(true);
                break;
            case R.id.iv_history_delete:
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(getResources().getString(R.string.clear_search_history))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears both the in-memory list and the saved preference. onPause
                                // saves only a non-empty list, so removing the key is what keeps
                                // the history from returning on the next open.
                                historyKeywords.clear();
                                ObjectPrefs.removeObject(context,"history_keywords");
                                llSearchHistory.setVisibility(View.GONE);
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    @OnItemClick(R.id.list_view)
    public void onListItemClick(AdapterView<?> parent,View view,int position,long id){
        // Opening a detail needs a network connection; without one, only a toast is shown.
        if (ToastUtil.isNetworkAvailable(context)) {
            openQuestionDetail(position);
        } else {
            ToastUtil.showToastRes(context, R.string.net_state);
        }
    }

    @Override
    protected void onPause() {
        ToastUtil.hideKeyboard(etSearch);
        // Saves only when history has entries; otherwise the stored value is left as it is.
        if(historyKeywords!=null&&historyKeywords.size()>0){
            historyResult.setData(historyKeywords);
            ObjectPrefs.putObject(context,"history_keywords",historyResult);
        }
        super.onPause();
    }

    /**
     * Fills imageUrls from the question's icons by view style: style 2 gives one small icon, style
     * 4 gives three, and style 3 gives the big icon, while any other style leaves the list empty.
     * For example, tapping the second small image of a style-4 question opens [icon1, icon2,
     * icon3] at index 1.
     */
    private void showImagePreview(int position,int pointedIndex) {
        imageUrls.clear();
        Question question = questionAdapter.getQuestions().get(position);
        int viewStyle = question.getViewStyle();
        switch (viewStyle){
            case 2:
                imageUrls.add(question.getIcon1());
                break;
            case 4:
                imageUrls.add(question.getIcon1());
                imageUrls.add(question.getIcon2());
                imageUrls.add(question.getIcon3());
                break;
            case 3:
                imageUrls.add(question.getIconBig());
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", pointedIndex);
        // The cast works because imageUrls is created as an ArrayList.
        bundle.putStringArrayList("key_pic_url", (ArrayList<String>)imageUrls);
        startActivityWithBundle(NetImagePreviewActivity.class, bundle);
    }

    /**
     * Reused for every preview and cleared at the start of each one.
     */
    List<String> imageUrls = new ArrayList<>();

    /**
     * Passes both the question id and the serialized question. View style 5 opens the video
     * screen; every other style opens the regular question screen.
     */
    private void openQuestionDetail(int position) {
        Question question = questionAdapter.getQuestions().get(position);
        Bundle b = new Bundle();
        b.putInt("question_id", question.getId());
        b.putSerializable("question_detail", question);
        if(question.getViewStyle() == 5){ //视频问答
            startActivityWithBundle(VideoQuestionActivity.class, b);
        }else{
            startActivityWithBundle(WDQuestionActivity.class, b);
        }
    }

    /** 绑定输入法提交事件
     */
    private void bindSearchInput() {
        // The search action builds a keyword from the trimmed input, the user id and the current
        // date, stores it as currentKeyword and starts a refresh. Text already in history is
        // searched but not added again; for example, searching "abc" twice leaves one "abc" entry.
        // Returning true consumes the action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.setCursorVisible(false);
                    ToastUtil.hideKeyboard(etSearch);
                    currentKeyword = new SearchKeyword();
                    currentKeyword.setKeyword(etSearch.getText().toString().trim());
                    currentKeyword.setUserId(userId);
                    currentKeyword.setSearchDate(ToastUtil.getCurrentDate());
                    for(SearchKeyword keyword:historyKeywords){
                        if(keyword.getKeyword().equals(currentKeyword.getKeyword())){
                            refreshLayout.beginRefreshing();
                            return true;
                        }
                    }
                    historyKeywords.add(currentKeyword);
                    refreshLayout.beginRefreshing();
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty input triggers anything here. The results are hidden, and each tag
                // section reappears if it has entries; the history tags are rebuilt first so that
                // keywords from recent searches show up.
                if (etSearch.getText().length() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    if(trendKeywords!=null&&trendKeywords.size()>0){
                        llSearchTrend.setVisibility(View.VISIBLE);
                    }
                    if(historyKeywords!=null&&historyKeywords.size()>0){
                        refreshHistoryTags();
                        llSearchHistory.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    /**
     * Rebuilds the history row from historyKeywords, one single-line tag per entry in list order.
     * Tapping a tag puts its text in the input with the cursor at the end and shows the keyboard,
     * but no search runs until the search action is pressed.
     */
    private void refreshHistoryTags() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the spacing between tags varies with screen density.
        params.setMargins(10, 10, 10, 10);
        // Clearing first stops repeated calls from duplicating tags.
        flHistory.removeAllViews();
        for (int i = 0; i < historyKeywords.size(); i++) {
            final String keyword = historyKeywords.get(i).getKeyword();
            View child = getLayoutInflater().inflate(R.layout.item_search_keyword, null);
            TextView tvContent = (TextView) child.findViewById(R.id.tv_content);
            tvContent.setText(keyword);
            tvContent.setBackgroundResource(R.drawable.bg_search_keyword);
            tvContent.setSingleLine(true);
            flHistory.addView(child, params);

            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSearch.setText(keyword);
                    etSearch.setSelection(keyword.length());
                    etSearch.requestFocus();
                    etSearch.setCursorVisible(true);
                    ToastUtil.showKeyboard(etSearch);
                }
            });
        }
    }

    /** 热门搜索
     */
    private void refreshKeywordTags() {
        // Uses the same tag layout and tap behavior as refreshHistoryTags, but builds the tags
        // from trendKeywords.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        flKeyword.removeAllViews();
        for (int i = 0; i < trendKeywords.size(); i++) {
            final String keyword = trendKeywords.get(i).getKeyword();
            View child = getLayoutInflater().inflate(R.layout.item_search_keyword, null);
            TextView tvContent = (TextView) child.findViewById(R.id.tv_content);
            tvContent.setText(keyword);
            tvContent.setBackgroundResource(R.drawable.bg_search_keyword);
            tvContent.setSingleLine(true);
            flKeyword.addView(child, params);

            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSearch.setText(keyword);
                    etSearch.setSelection(keyword.length());
                    etSearch.requestFocus();
                    etSearch.setCursorVisible(true);
                    ToastUtil.showKeyboard(etSearch);
                }
            });
        }
    }

    private void loadKeywords() {
        // Fetches trending keywords and caches the raw result under "search_keyword". Failures and
        // errors only show a toast, leaving the trend row as it was.
        ApiClient.getApiService().searchSearchKeyword().enqueue(new ApiCallback<SearchKeywordResult>() {

            @Override
            public void onFailed(SearchKeywordResult searchKeywordResult) {
                ToastUtil.showToast(context, searchKeywordResult.getMsg());
            }

            @Override
            public void onSuccess(SearchKeywordResult searchKeywordResult) {
                ObjectPrefs.putObject(context,"search_keyword",searchKeywordResult);
                trendKeywords = mergeKeywords(trendKeywords, searchKeywordResult);
                // Hides the trend section when no keywords exist after merging; otherwise draws
                // the tags.
                if(trendKeywords==null||trendKeywords.size()==0){
                    llSearchTrend.setVisibility(View.GONE);
                    return;
                }
                refreshKeywordTags();

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Restores history only when the preference exists and holds data; otherwise it hides the
     * history row. It then requests trending keywords asynchronously and sets up the list adapter,
     * with this activity as the listener for clicks inside rows.
     */
    private void initView() {
        // -1 marks an absent user id; addNotFocus checks for this value.
        userId = getIntent().getIntExtra("user_id",-1);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        etSearch.setCursorVisible(true);
        // getObject is called twice: once to test for null and once to read the value.
        if(ObjectPrefs.getObject(context,"history_keywords")!=null){
            historyResult = (SearchKeywordResult)ObjectPrefs.getObject(context,"history_keywords");
            if(!"".equals(historyResult)&&(historyResult).getData()!=null){
                historyKeywords.addAll(historyResult.getData());
                refreshHistoryTags();
            }else {
                llSearchHistory.setVisibility(View.GONE);
            }
        }else {
            llSearchHistory.setVisibility(View.GONE);
        }
        loadKeywords();
        questionAdapter = new QuestionAdapter(context);
        questionAdapter.setItemClickListener(this);
        listView.setAdapter(questionAdapter);
    }

    /**
     * offset and pageSize come from the base class, so the same method serves both the first page
     * and load-more. The query text is currentKeyword's once a search action has run, and the
     * trimmed input before that.
     */
    private void searchQuestions() {
        SearchParams searchParams = new SearchParams();
        searchParams.setUserId(userId);
        searchParams.setQuestion(currentKeyword != null ? currentKeyword.getKeyword() : etSearch.getText().toString().trim());
        searchParams.setStart(offset);
        searchParams.setRows(pageSize);
        ApiClient.getApiService().searchQuestionByText(searchParams).enqueue(new ApiCallback<SearchQuestionResult>() {

            @Override
            public void onFailed(SearchQuestionResult searchQuestionResult) {

                ToastUtil.showToast(context, searchQuestionResult.getMsg());
            }

            @Override
            public void onSuccess(SearchQuestionResult searchQuestionResult) {
                // Clears the list and refills it with this response only, so each reply replaces
                // what is shown rather than appending to it.
                questions = replaceQuestions(questions, searchQuestionResult);
                setQuestionData(questionAdapter, questions);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onFinish() {
                // Runs before every outcome, so a failed search ends the refresh or load-more too.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void loadData() {
        questions = new ArrayList<>();
        llSearchTrend.setVisibility(View.GONE);
        llSearchHistory.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (PreferenceHelper.getBoolean("has_login",false)) {
            searchQuestions();
        } else{
            openActivity(LoginActivity.class);
        }
    }

    /**
     * Reports a question as not of interest, sending its id and the device id, plus the user id
     * when it is known. Every outcome only shows a toast.
     */
    private void addNotFocus(Question question){
        AddNotFocusInfoParams params = new AddNotFocusInfoParams();
        params.setId(question.getId());
        if(userId!=-1){
            params.setUserId(userId);
        }
        params.setDeviceId(ToastUtil.getDeviceId());
        ApiClient.getApiService().addNotFocusInfo(params).enqueue(new ApiCallback<AddNotFocusResult>() {

            @Override
            public void onFailed(AddNotFocusResult result) {
                ToastUtil.showToast(context,result.getMsg());
            }

            @Override
            public void onSuccess(AddNotFocusResult result) {
                ToastUtil.showToast(context,result.getMsg());
            }

            @Override
            public void onError(String s) {
                ToastUtil.showToast(context,s);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Appends the response's keywords to the given list in place and returns that same list; null
     * or empty data leaves the list unchanged.
     */
    private List<SearchKeyword> mergeKeywords(List<SearchKeyword> keywords, SearchKeywordResult searchKeywordResult) {
        if (searchKeywordResult.getData() != null && searchKeywordResult.getData().size() > 0) {
            keywords.addAll(searchKeywordResult.getData());
        }
        return keywords;
    }

    /**
     * Empties the given list in place, then copies in the response data if there is any, and
     * returns the same list object.
     */
    private List<Question> replaceQuestions(List<Question> questions, SearchQuestionResult searchQuestionResult) {
        questions.clear();
        if (searchQuestionResult.getData() != null && searchQuestionResult.getData().size() > 0) {
            questions.addAll(searchQuestionResult.getData());
        }
        return questions;
    }
}
