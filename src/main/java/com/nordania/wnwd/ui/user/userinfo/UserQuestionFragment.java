/*
 * Shows one user's questions in a paged list inside UserInfoActivity and opens a question's detail
 * screen when a row or one of its parts is tapped. initView reads the author and user ids and
 * starts a first refresh; pull-to-refresh resets offset to 0, and load-more advances it by
 * pageSize, both going through loadData and fetchQuestions. Each request captures its load mode
 * and a fresh list when sent, and its response is applied through mergeQuestions and updateList
 * only if that mode is still current. The refresh and load-more indicators belong to the hosting
 * activity and are stopped through endLoading.
 */
package com.nordania.wnwd.ui.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.params.SearchAnswerParams;
import com.nordania.wnwd.model.result.SearchInterestQuestionResult;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class UserQuestionFragment extends BaseFragmenV4 implements BGARefreshLayout.BGARefreshLayoutDelegate,ItemClickListener {
    private int userId;
    private int authorId;
    @BindView(R.id.lv_question)
    ListView listView;
    private int searchType = 0;
    private List<Question> questions;
    QuestionAdapter adapter;
    private boolean isSelf = false;
    ImagePicker loadingDialog;
    /**
     * Two distinct tags compared only by equality; loadMode holds one of them, or -1 before
     * initView runs.
     */
    protected final int refreshMode = 654654;
    protected final int loadMoreMode = 685463541;
    protected boolean hasMore = true;
    protected int loadMode = -1;
    /**
     * Row offset of the next request: 0 on refresh, then 20, 40 and so on as load-more adds
     * pageSize; a failed load-more steps it back.
     */
    int offset = -1;
    int pageSize = 20;
    List<String> picUrls  = new ArrayList<>();
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_question, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @OnItemClick(R.id.lv_question)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a connection the detail screen is not opened and a toast is shown instead.
        if(ToastUtil.isNetworkConnected(context)){
            openQuestionDetail(position);
        }else{
            ToastUtil.showToast(context,R.string.net_state);
        }

    }


    private void loadData() {
        // A new list per request means a late response clears and fills only the list its own
        // request captured, not the one a newer request is using.
        questions = new ArrayList<>();
        fetchQuestions();
    }

    private void fetchQuestions() {
        SearchAnswerParams searchQuestionParams;
        // Viewing one's own questions uses the shorter parameter set; viewing another user's
        // passes an extra 1 before the offset.
        if(isSelf){
            searchQuestionParams = new SearchAnswerParams(authorId, searchType, offset, pageSize);
        }else{
            searchQuestionParams = new SearchAnswerParams(authorId, searchType,1,offset,pageSize);
        }

        // The list of this request, so a response that comes after a later request's leaves that
        // request's list alone.
        final List<Question> requestQuestions = questions;
        final int requestMode = loadMode;
        ApiClient.getApiService().searchQuestionByUserId(searchQuestionParams).enqueue(new ApiCallback<SearchInterestQuestionResult>() {
            @Override
            public void onFailed(SearchInterestQuestionResult response) {
                ToastUtil.showToast(context,response.getMsg());
                onRequestFailed(requestMode);
            }

            @Override
            public void onSuccess(SearchInterestQuestionResult response) {
                // A response whose mode no longer matches loadMode belongs to a superseded
                // request, so its indicator is stopped and its data dropped. Example: a refresh is
                // in flight, the user starts load-more, then the refresh answers and is ignored.
                if (requestMode != loadMode) {
                    endLoading(requestMode);
                    return;
                }
                // The latest response is stored under "user_questions" before the list is
                // updated.
                ObjectPrefs.putObject(context, "user_questions", response);
                questions = mergeQuestions(requestQuestions, response);

                updateList(adapter, questions);

            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(context,errMsg);
                onRequestFailed(requestMode);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    private void initView() {
        Bundle args = getArguments();
        // getArguments must return a non-null bundle; -1 stands in for a missing id.
        authorId = args.getInt("author_id", -1);
        userId = args.getInt("user_id", -1);
        // Own profile only when both ids match and are set; two missing ids (both -1) leave isSelf
        // at its default of false.
        if (authorId == userId && authorId != -1)
            isSelf = true;
        else if (authorId != userId){
            isSelf = false;
        }
        adapter = new QuestionAdapter(context, false);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        loadMode = refreshMode;
        offset = 0;
        loadData();
    }




    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadMode = refreshMode;
        offset = 0;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load has started; with no more pages the loading-more
        // view is hidden and loading is ended at once, returning false.
        if (hasMore) {
            refreshLayout.setIsShowLoadingMoreView(true);
            loadMode = loadMoreMode;
            offset = offset + pageSize;
            loadData();
            return true;
        } else {
            ToastUtil.showToast(context, "没有更多内容了");
            refreshLayout.setIsShowLoadingMoreView(false);
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    @Override
    public void itemClick(View v) {
        // The adapter must have stored the row's position as an Integer tag under list_position on
        // the clicked view.
        int position = (int) v.getTag(R.id.list_position);
        Logger.log("click_event", "position" + position);
        // Every listed child id opens the same detail screen for its row; clicks on any other id
        // are ignored.
        switch (v.getId()) {
            case R.id.fl_video: {
                openQuestionDetail(position);
            }
            break;
            case R.id.home_page_question_image_s:
            case R.id.home_page_question_image_b: {
                openQuestionDetail(position);
            }
            break;
            case R.id.home_page_question_image_01: {
                openQuestionDetail(position);
            }
            break;
            case R.id.home_page_question_image_02: {
                openQuestionDetail(position);
            }
            break;
            case R.id.home_page_question_image_03: {
                openQuestionDetail(position);
            }
            break;
            case R.id.home_page_question_title: {
                openQuestionDetail(position);
            }
            break;
            default:
                break;
        }
    }

    private void openVideoPlayer(int position) {
        List<Question> list = adapter.getQuestions();
        Question question = list.get(position);
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("question_id", question.getId());
        intent.putExtra("question_title", question.getQuestion());
        intent.putExtra("video_url", question.getVideoUrl());
        intent.putExtra("play_video_type", "normalInfo");
        startIntent(intent);

    }
    private void openQuestionDetail(int position) {
            // 转到问题详情页面
            List<Question> questions = adapter.getQuestions();
            Question question = questions.get(position);
            Bundle bundle = new Bundle();
            Integer viewStyle = question.getViewStyle();
            bundle.putInt("question_id", question.getId());
            bundle.putSerializable("question_detail", question);
            // View style 5 opens the video question screen; every other style opens the general
            // question screen.
            if (viewStyle == 5) {
                startActivityWithBundle(VideoQuestionActivity.class, bundle);
            } else {
                startActivityWithBundle(WDQuestionActivity.class, bundle);
            }
    }
    private void previewPictures(int position, int indexSelected) {
        // picUrls is a shared field, cleared so earlier previews don't carry over; style 4 yields
        // three URLs, 3 the big icon, 2 one icon, and any other style an empty list.
        picUrls.clear();
        List<Question> list = adapter.getQuestions();
        Question question = list.get(position);
        Integer viewStyle = question.getViewStyle();
        switch (viewStyle) {
            case 4:
                picUrls.add(question.getIcon1());
                picUrls.add(question.getIcon2());
                picUrls.add(question.getIcon3());
                break;
            case 3:
                picUrls.add(question.getIconBig());
                break;
            case 2:
                picUrls.add(question.getIcon1());
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", indexSelected);
        // The cast holds because picUrls is created as an ArrayList.
        bundle.putStringArrayList("key_pic_url", (ArrayList<String>) picUrls);
        startActivityWithBundle(NetImagePreviewActivity.class, bundle);
    }


    protected void updateList(QuestionAdapter adapter, List<Question> result) {
        // A refresh replaces the adapter's rows and resets hasMore, while load-more appends; in
        // either mode an empty result leaves the adapter's rows as they were.
        if (loadMode == refreshMode) {
            hasMore = true;
            endLoading(refreshMode);
            if (result.size() > 0) {
                adapter.setQuestions(result);
                adapter.notifyDataSetChanged();
            }

        } else if (loadMode == loadMoreMode) {
            endLoading(loadMoreMode);
            if (result.size() > 0) {
                adapter.addQuestions(result);
                adapter.notifyDataSetChanged();
            }

        }
        // A short page ends paging: with pageSize 20, a page of 7 sets hasMore to false, so the
        // next load-more stops at once.
        if (result.size() < pageSize) {
            hasMore = false;
        }
    }

    private void onRequestFailed(int requestMode) {
        // Only a failed load-more that is still current undoes its offset step, for example 40
        // back to 20, so a retry asks for the same page; a failed refresh leaves offset as it is.
        if (requestMode == loadMode && requestMode == loadMoreMode) {
            offset = offset - pageSize;
        }
        endLoading(requestMode);
    }

    private void endLoading(int mode) {
        // Returns quietly once the fragment is detached; the cast requires the host to be a
        // UserInfoActivity.
        UserInfoActivity activity = (UserInfoActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (mode == refreshMode) {
            activity.stopRefreshing();
        } else if (mode == loadMoreMode) {
            activity.stopLoadingMore();
        }
    }

    private List<Question> mergeQuestions(List<Question> questions, SearchInterestQuestionResult response) {
        // The list passed in is the one captured by the request, emptied and refilled with this
        // response's rows alone; null or empty data leaves it empty.
        questions.clear();
        if (response.getData() != null && response.getData().size() > 0) {
            questions.addAll(response.getData());
        }
        return questions;
    }

}
