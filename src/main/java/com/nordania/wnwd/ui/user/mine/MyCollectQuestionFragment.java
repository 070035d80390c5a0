/*
 * Shows the signed-in user's collected questions in a refreshable list and lets the user open or
 * remove them. loadData fills the list from one of two sources. When the network is up it requests
 * a page from the server. When it is down it reads the last response saved under
 * "interest_question". Both paths refill the single questions list in place and pass it to the
 * adapter through handleBannerQuestionData. Taps open a detail screen chosen by the question's
 * view style, and a long press confirms before deleting a row. setupListView must create the
 * adapter before any load callback writes into it.
 */
package com.nordania.wnwd.ui.user.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.result.DeleteFocusQuestionResult;
import com.nordania.wnwd.model.result.SearchInterestQuestionResult;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.widget.picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCollectQuestionFragment extends RefreshBaseCommonFragment<Question> implements ItemClickListener {

    private View rootView;
    private List<Question> questions;
    private QuestionAdapter adapter;
    ImagePicker dialog;
    List<String> selectedImageUrls = new ArrayList<>();
    /**
     * Holds -1 until loadData copies the signed-in user's id; the list request and the delete
     * request both send this value.
     */
    private int userId = -1;

    @Override
    protected void loadData() {
        userId = app.getCurrentUser().getUserId();
        // A new list per load; replaceQuestions clears it anyway, so the result only ever holds
        // the latest response.
        questions = new ArrayList<>();
        //获取问题
        if (ToastUtil.isNetworkAvailable(context)) {
            // With a connection the server is asked; without one, the cached response is shown
            // instead.
            requestCollectQuestions();
        }else {
            loadCachedQuestions();
        }
    }

    private void requestCollectQuestions() {
        // offset and pageSize are the inherited paging fields, so the server returns the page they
        // describe.
        Call<SearchInterestQuestionResult> call = ApiClient.getApiService().searchInterestQuestion(userId, offset, pageSize);
        call.enqueue(new ApiCallback<SearchInterestQuestionResult>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(SearchInterestQuestionResult interestQuestionResult) {
                // The response is saved before it is used, so a later offline load shows the most
                // recent successful result.
                ObjectPrefs.putObject(context, "interest_question", interestQuestionResult);
                questions = replaceQuestions(questions, interestQuestionResult);
                // Passes an empty second list, so only the question list carries data.
                handleBannerQuestionData(adapter, questions, new ArrayList<>());
            }

            @Override
            public void onFailed(SearchInterestQuestionResult interestQuestionResult) {
                // Ends the pull-to-refresh spinner so it does not keep running after a failure;
                // the null check skips this when the field is unset.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
                ToastUtil.showToast(context, interestQuestionResult.getMsg());
            }

            @Override
            public void onError(String message) {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
                ToastUtil.showToast(context, message);
            }
        });
    }

    private void loadCachedQuestions() {
        // The cached object is null when no request has ever succeeded; replaceQuestions then
        // leaves the list empty.
        SearchInterestQuestionResult result = (SearchInterestQuestionResult) ObjectPrefs.getObject(context, "interest_question");
        questions = replaceQuestions(questions, result);
        handleBannerQuestionData(adapter, questions, new ArrayList<>());
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
        }
        // The offline toast is shown even when cached questions were found and displayed.
        ToastUtil.showToast(context, "网络不好，请检查网络设置！");
    }

    private void setupListView() {
        adapter = new QuestionAdapter(context, false);
        // The adapter reports taps on a row's inner views back through itemClick.
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    @Override
    public void itemClick(View v) {
        // The row index comes from the clicked view's tag under list_position; a view without that
        // tag would make this unboxing throw.
        int position = (int) v.getTag(R.id.list_position);
        Logger.debug("click_event", "position" + position);

        // Every listed view id opens the same detail screen; any other id is ignored.
        switch (v.getId()) {
            case R.id.home_page_question_title:
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_b:
                openQuestionDetail(position);
                break;
            case R.id.fl_video:
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_01:
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_02:
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_03:
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_s:
                openQuestionDetail(position);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_focus_question, container, false);
        // Binding must come first, because setupListView uses the bound listView and
        // refreshLayout.
        ButterKnife.bind(this, rootView);
        initView();
        setupListView();

        return rootView;
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A plain row tap needs a connection; offline it only shows the net_state message.
        if (ToastUtil.isNetworkAvailable(context)) {
            openQuestionDetail(position);
        } else {
            ToastUtil.showToast(context, R.string.net_state);
        }
    }

    @OnItemLongClick(R.id.list_view)
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(getResources().getString(R.string.delete_collect))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; nothing is changed.
                        return;
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position was captured at the long press and is read against the
                        // adapter's list when the user confirms.
                        Question question = adapter.getQuestions().get(position);
                        // The delete request is sent and the row is dropped locally at once,
                        // without waiting for the answer. A failed delete only shows a toast, and
                        // the row stays hidden until the next load.
                        removeFromCollect(question);
                        adapter.getQuestions().remove(question);
                        adapter.notifyDataSetChanged();

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Returning true consumes the long press, so a normal item click is not also fired.
        return true;
    }

    private void playVideo(int position) {
        // Hands the question's id, title and video URL to the player, with the fixed type
        // "normalInfo".
        Question question = adapter.getQuestions().get(position);
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("question_id", question.getId());
        intent.putExtra("question_title", question.getQuestion());
        intent.putExtra("video_url", question.getVideoUrl());
        intent.putExtra("play_video_type", "normalInfo");
        startIntent(intent);
    }

    private void removeFromCollect(Question question) {
        // The server removes the collected question by its id together with the current userId.
        Call<DeleteFocusQuestionResult> call = ApiClient.getApiService().deleteFocusQuestion(question.getId(), userId);
        call.enqueue(new ApiCallback<DeleteFocusQuestionResult>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(DeleteFocusQuestionResult deleteFocusQuestionResult) {
                deleteFocusQuestionResult.getData();
            }

            @Override
            public void onFailed(DeleteFocusQuestionResult deleteFocusQuestionResult) {
                ToastUtil.showToast(context, deleteFocusQuestionResult.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    /**
     * Empties destinList and copies the response's questions into it, returning that same list. A
     * null result, null data or empty data all leave it empty; for example, a response of 3
     * questions leaves exactly those 3.
     */
    private List<Question> replaceQuestions(List<Question> destinList, SearchInterestQuestionResult interestResult) {
        destinList.clear();
        if ((interestResult != null) && (interestResult.getData() != null) && (interestResult.getData().size() > 0)) {
            destinList.addAll(interestResult.getData());
        }
        return destinList;
    }

    private void openQuestionDetail(int position) {
        Question selectedQuestion = adapter.getQuestions().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("question_id", selectedQuestion.getId());
        bundle.putSerializable("question_detail", selectedQuestion);
        // View style 5 opens the video question screen and every other style opens
        // WDQuestionActivity. Both get the id and the whole serialized question.
        if (selectedQuestion.getViewStyle() == 5) {
            startActivityWithBundle(VideoQuestionActivity.class, bundle);
        }else {
            startActivityWithBundle(WDQuestionActivity.class, bundle);
        }
    }

    /**
     * Builds the image URL list from the question's view style. Style 2 adds icon1, style 3 adds
     * iconBig, style 4 adds icon1 to icon3, and any other style adds none. subPosition marks which
     * of them is shown first.
     */
    private void previewImages(final int position, final int subPosition) {

        selectedImageUrls.clear();

        Question question = adapter.getQuestions().get(position);
        switch (question.getViewStyle()) {
            case 2:
                selectedImageUrls.add(question.getIcon1());
                break;

            case 3:
                selectedImageUrls.add(question.getIconBig());
                break;

            case 4:
                selectedImageUrls.add(question.getIcon1());
                selectedImageUrls.add(question.getIcon2());
                selectedImageUrls.add(question.getIcon3());
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", subPosition);
        // The cast holds because selectedImageUrls is created as an ArrayList.
        bundle.putStringArrayList("key_pic_url", (ArrayList<String>) selectedImageUrls);
        startActivityWithBundle(NetImagePreviewActivity.class, bundle);
    }
}
