/*
 * Lists the questions of one subject, identified by intent extras, under a pull-to-refresh base
 * activity. onCreate reads the extras and user, sets the title to the subject name and attaches
 * the adapter. loadData, overriding the base class, replaces the question list with the next
 * server page. Taps on rows or their parts open a video or standard question screen depending on
 * view style, and the close control blocks a question after confirmation. Tapping the title
 * scrolls back to the top, or refreshes when the list is already there.
 */
package com.nordania.wnwd.ui.subject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.model.params.AddNotFocusInfoParams;
import com.nordania.wnwd.model.params.SubjectDetailParams;
import com.nordania.wnwd.model.result.AddNotFocusResult;
import com.nordania.wnwd.model.result.SubjectDetailResult;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends RefreshLayoutBaseActivity<Question> implements ItemClickListener {

    private List<Question> questions;
    private QuestionAdapter questionAdapter;
    private boolean loggedIn;
    @BindView(R.id.class_title)
    TextView tvClassTitle;
    @BindView(R.id.list_view)
    ListView listView;
    private Subject subject;
    /**
     * -1 means no subject id was supplied in the extras.
     */
    private int subjectId = -1;
    private String subjectName = "";
    /**
     * -1 means no user is signed in; blockQuestion then leaves the user id off its request.
     */
    private int userId = -1;

    ImagePicker loadingDialog;
    boolean firstLoad = true;
    List<String> picUrls = new ArrayList<>();
    /**
     * Rows past this index jump near the top before the smooth scroll, which keeps the animation
     * short.
     */
    private static int SCROLL_THRESHOLD = 8;

    private void setupScrollListener() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the first visible row on every scroll so scrollToTop can tell whether
                // the list is already at the top.
                SubjectActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * One params object, created in initData and refilled on every request, so initData must run
     * before the first load.
     */
    SubjectDetailParams detailParams;

    /**
     * Paging uses offset and pageSize inherited from the base class.
     */
    private void requestDetail() {
        detailParams.setId(subjectId);
        detailParams.setUserId(userId);
        detailParams.setStart(offset);
        detailParams.setRows(pageSize);
        detailParams.setDeviceId(ToastUtil.getEmptyString());

        ApiClient.getApiService().searchQuestionBySubjectsId(detailParams).enqueue(new ApiCallback<SubjectDetailResult>() {

            @Override
            public void onFailure(SubjectDetailResult response) {
                ToastUtil.showShortToast(context, response.getMsg());
            }

            @Override
            public void onSuccess(SubjectDetailResult response) {
                // Replaces rather than appends: mergeQuestions clears the list and copies the new
                // page in.
                questions = mergeQuestions(questions, response);
                setQuestionData(questionAdapter, questions);
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(context, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.class_title})
    public void onClick(View v) {
        if (v.getId() == R.id.class_title) {
            scrollToTop();
        }
    }

    private int firstVisibleItem = 0;

    private void scrollToTop() {
        // At row 0 a title tap starts a refresh instead of scrolling.
        if (firstVisibleItem > 0) {
            int curPosition = listView.getFirstVisiblePosition();
            Logger.info(tag, "curPosition:" + curPosition);
            // At row 20 the list jumps to row 8, then 30 ms later animates to the top over 240 ms;
            // at row 5 it animates directly over 30 × 5 = 150 ms.
            if (curPosition > SCROLL_THRESHOLD) {
                listView.setSelection(SCROLL_THRESHOLD);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 0, 240);
                    }
                }, 30);
            } else {
                listView.smoothScrollToPositionFromTop(0, 0, 30 * curPosition);
            }
        } else {
            refreshLayout.beginRefreshing();
        }
    }

    private void initData() {
        loadingDialog = ImagePicker.newInstance();
        loggedIn = PreferenceHelper.getBoolean("has_login", false);
        Bundle bundle = getIntent().getExtras();
        subject = new Subject();
        detailParams = new SubjectDetailParams();
        // subject_detail is read only when subject_id is present, and it supplies subjectName;
        // without the id the subject stays a blank instance and the title is empty.
        if (bundle != null && -1 != bundle.getInt("subject_id", -1)) {
            subjectId = bundle.getInt("subject_id");
            subject = (Subject) bundle.getSerializable("subject_detail");
            subjectName = subject.getName();
        }
        if (app.getCurrentUser() == null) {
            userId = -1;
        } else {
            userId = app.getCurrentUser().getUserId();
        }
        Logger.debug("subjectId0000000000000000000:", subjectId + "");
    }

    private void initAdapter() {
        questionAdapter = new QuestionAdapter(context);
        listView.setAdapter(questionAdapter);
        questionAdapter.setItemClickListener(this);
        refreshLayout.beginRefreshing();
    }

    @Override
    public void itemClick(View view) {
        // The row position comes from the R.id.list_position tag on the clicked child view.
        int position = (int) view.getTag(R.id.list_position);
        Logger.debug("click_event", "position" + position);
        switch (view.getId()) {
            // Taps on the title, the video area or any image all open the question.
            case R.id.home_page_question_title:
                openQuestion(position);
                break;
            case R.id.fl_video:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_b:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_s:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_01:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_02:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_03:
                openQuestion(position);
                break;
            case R.id.ll_close:
                // Asks for confirmation first; on confirm the block request is sent and the
                // question is removed from the adapter's list at once, without waiting for the
                // server's reply.
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(getResources().getString(R.string.block_question))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Question question = questionAdapter.getQuestions().get(position);
                                blockQuestion(question);
                                questionAdapter.getQuestions().remove(question);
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
    protected void loadData() {
        // A new list on each load; the request callback fills it when the page arrives.
        questions = new ArrayList<Question>();
        requestDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        // Binding must follow setContentView so the views exist.
        ButterKnife.bind(this);
        // initData must precede initContentView, which takes the subjectName it sets.
        initData();
        initContentView(R.layout.activity_subject, subjectName);
        initAdapter();
        setupScrollListener();
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening a question from a row tap requires a network connection; offline, only a toast
        // appears.
        boolean nwAvailable = ToastUtil.isNetworkConnected(context);
        if (nwAvailable) {
            openQuestion(position);
        } else {
            ToastUtil.showShortToastRes(context, R.string.net_state);
        }
    }

    private void previewPictures(int position, int whichPic) {
        picUrls.clear();
        Question question = questionAdapter.getQuestions().get(position);
        switch (question.getViewStyle()) {
            case 2:
                picUrls.add(question.getIcon1());
                break;
            case 3:
                picUrls.add(question.getIconBig());
                break;
            case 4:
                picUrls.add(question.getIcon1());
                picUrls.add(question.getIcon2());
                picUrls.add(question.getIcon3());
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", whichPic);
        bundle.putStringArrayList("key_pic_url", (ArrayList<String>) picUrls);
        openActivity(NetImagePreviewActivity.class, bundle);
    }

    private void openQuestion(int index) {
        Question question = questionAdapter.getQuestions().get(index);
        Bundle bundle = new Bundle();
        bundle.putInt("question_id", question.getId());
        bundle.putSerializable("question_detail", question);
        // View style 5 opens the video question screen and every other style the standard one,
        // both given the question id and the serialized question.
        if (question.getViewStyle() == 5) {
            openActivity(VideoQuestionActivity.class, bundle);
        } else {
            openActivity(WDQuestionActivity.class, bundle);
        }
    }

    private void playVideo(int index) {
        Question question = questionAdapter.getQuestions().get(index);
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("question_id", question.getId());
        intent.putExtra("question_title", question.getQuestion());
        intent.putExtra("video_url", question.getVideoUrl());
        intent.putExtra("play_video_type", "normalInfo");
        startIntent(intent);
    }

    private void blockQuestion(Question question) {
        AddNotFocusInfoParams params = new AddNotFocusInfoParams();
        params.setId(question.getId());
        // The user id is sent only when a user is signed in.
        if (this.userId != -1)
            params.setUserId(this.userId);
        params.setDeviceId(ToastUtil.getEmptyString());
        ApiClient.getApiService().addNotFocusInfo(params).enqueue(new ApiCallback<AddNotFocusResult>() {
            @Override
            public void onFailure(AddNotFocusResult response) {
                ToastUtil.showShortToast(context, response.getMsg());
            }

            @Override
            public void onSuccess(AddNotFocusResult response) {
                // Success and failure both toast the server's message.
                ToastUtil.showShortToast(context, response.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(context, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Clears the given list and copies the response page in, returning the same list object; a
     * null response or an empty page leaves it empty, so 10 old questions and a page of 5 give 5.
     */
    private List<Question> mergeQuestions(List<Question> questions, SubjectDetailResult response) {
        questions.clear();
        if (response != null && response.getData().size() > 0) {
            List<Question> tempQuestions = response.getData();
            questions.addAll(tempQuestions);
        }
        return questions;
    }

}
