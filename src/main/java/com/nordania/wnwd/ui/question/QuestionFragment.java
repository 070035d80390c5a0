/*
 * Shows one question with its main answer, the answerer's profile, image and document attachments,
 * related courses, data files and highlighted replies, and lets the user like, follow and open
 * details from them. onCreateView reads the question id and an optional question and answer from
 * the arguments, then initViews starts a refresh. The refresh delegate sets pull-refresh mode, and
 * refreshData sends two independent requests, loadGoodReplies and loadMainAnswer. Their results
 * are refilled into the same list objects the adapters were built over, so the adapters are only
 * notified; bindQuestionView then writes question and answer state into the views. Like and follow
 * taps change local state and the view at once, then send the request; follow failures are rolled
 * back.
 */
package com.nordania.wnwd.ui.question;

import com.bumptech.glide.Glide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.AnswerFileAdapter;
import com.nordania.wnwd.adapter.DatafileAdapter;
import com.nordania.wnwd.adapter.GoodsAdapter;
import com.nordania.wnwd.adapter.ReplyAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ConfirmListener;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.AnswerEntity.AnswerFile;
import com.nordania.wnwd.model.Datafile;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.Reply;
import com.nordania.wnwd.model.result.AddAnswerZanResult;
import com.nordania.wnwd.model.result.AddFocusUserResult;
import com.nordania.wnwd.model.result.AddQuestionZanResult;
import com.nordania.wnwd.model.result.DeleteAnswerZanResult;
import com.nordania.wnwd.model.result.DeleteFocusUserResult;
import com.nordania.wnwd.model.result.DeleteQuestionZanResult;
import com.nordania.wnwd.model.result.MainAnswerResult;
import com.nordania.wnwd.model.result.ReplyZanResult;
import com.nordania.wnwd.model.result.SearchReplyResult;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.item.FileItemActivity;
import com.nordania.wnwd.ui.user.userinfo.UserInfoActivity;
import com.nordania.wnwd.widget.CircleImageView;
import com.nordania.wnwd.widget.MyScrollView;
import com.nordania.wnwd.widget.RYEmptyView;
import com.nordania.wnwd.widget.ZFlowLayout;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragmenV4 implements ItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ConfirmListener {

    String pendingTitle;
    /**
     * Marker stored in loadMode when a pull refresh begins; the main-answer callbacks check it
     * before ending the refresh, rebinding or touching the empty view.
     */
    protected final int PULL_REFRESH_MODE = 654654;
    public final int LOAD_MORE_MODE = 685463541;
    /**
     * Cleared when the main answer loads, or fails during a refresh;
     * onBGARefreshLayoutBeginLoadingMore reads it to choose between a new refresh and a no-more
     * toast.
     */
    protected boolean hasMore = true;
    private LayoutInflater inflater;
    /**
     * Stays -1 until the first refresh begins; only onBGARefreshLayoutBeginRefreshing assigns it,
     * and it always assigns PULL_REFRESH_MODE.
     */
    protected int loadMode = -1;
    /**
     * Marked nullable; the network callbacks return before touching views when this bound field is
     * null.
     */
    @Nullable
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    RYEmptyView emptyView;
    /**
     * Renders the answer body HTML held in answerContent; configured once in setupWebView.
     */
    @BindView(R.id.wv_answer)
    MaxHeightWebView webView;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAuthorAvatar;
    @BindView(R.id.main_author)
    TextView tvMainAuthor;
    @BindView(R.id.main_author_about)
    TextView tvAuthorAbout;
    @BindView(R.id.is_focus)
    ImageView ivFocusBtn;
    @BindView(R.id.main_answer_zan)
    TextView tvAnswerZan;
    @BindView(R.id.tv_answer_count)
    TextView tvAnswerNum;
    @BindView(R.id.tv_askdate)
    TextView tvAskDate;
    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;
    /**
     * Holds one inflated thumbnail per image attachment, rebuilt from answerImages by
     * renderAnswerImages.
     */
    @BindView(R.id.fl_answer_image)
    ZFlowLayout flAnswerImage;
    /**
     * Shows document attachments through answerFileAdapter, which is built over answerDocments;
     * its item positions index that list.
     */
    @BindView(R.id.lv_answer_file)
    MaxHeightListView lvAnswerFiles;
    /**
     * Shows the question's data files through datafileAdapter, built over datafiles; item
     * positions index that list.
     */
    @BindView(R.id.lv_datafile)
    MaxHeightListView lvDatafle;
    @BindView(R.id.lv_courses)
    MaxHeightListView lvCourses;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    /**
     * Shows highlighted replies through commentAdapter, built over replies.
     */
    @BindView(R.id.list_view)
    MaxHeightListView listView;
    @BindView(R.id.divider_01)
    View divider_01;
    @BindView(R.id.divider_02)
    View divider_02;
    @BindView(R.id.divider_03)
    View divider_03;
    @BindView(R.id.ll_title_tab)
    LinearLayout titleTab;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_content)
    MyScrollView ll_content;
    @BindView(R.id.ll_answer_content)
    LinearLayout llAnswerContent;
    @BindView(R.id.tv_question_title)
    TextView tvQuestionTile;
    @BindView(R.id.tv_zan)
    TextView tvZanNum;
    @BindView(R.id.rl_comment_title)
    RelativeLayout rlComment;
    @BindView(R.id.rl_course_title)
    RelativeLayout rlCourses;
    @BindView(R.id.rl_datafile_title)
    RelativeLayout rlDatafile;
    private boolean isLoggedIn;
    private AnswerFileAdapter answerFileAdapter;
    private DatafileAdapter datafileAdapter;
    private GoodsAdapter courseAdapter;
    private ReplyAdapter2 commentAdapter;
    /**
     * Most recent highlighted-reply response; its data is copied into replies.
     */
    SearchReplyResult replyResult;
    private String pendingUrl;
    /**
     * When true, the main answer and course list come from the main-answer response instead of the
     * fragment arguments.
     */
    private boolean needLoadDetail = false;
    /**
     * -1 when the arguments carry no question_id; it is sent unchanged with every question
     * request.
     */
    private int questionId = -1;
    /**
     * -1 when nobody is signed in; it is sent with every request and compared with the answer
     * author's id to hide the follow button.
     */
    private int currentUserId = -1;
    /**
     * Id of the main answer's author, opened by taps on the header avatar and name; stays -1 until
     * a main answer with an author arrives.
     */
    private int authorId = -1;
    private String currentNickName = "";
    /**
     * Replaced by the argument value in onCreateView and then by the data of each successful
     * main-answer response.
     */
    private Question question = new Question();
    /**
     * Replaced by the argument value in onCreateView and, when needLoadDetail is set, by the
     * answer inside each main-answer response.
     */
    private AnswerEntity answer = new AnswerEntity();
    private int defaultPageSize = 4;
    /**
     * The same instance is handed to commentAdapter and refilled in place by mergeReplies, so
     * positions reported by reply rows index into it.
     */
    private List<Reply> replies = new ArrayList<>();
    private List<Datafile> datafiles = new ArrayList<>();
    /**
     * Every attachment of the main answer that has a url, including ones whose suffix marks them
     * as neither image nor document.
     */
    private List<AnswerFile> answerFiles = new ArrayList<>();
    /**
     * Attachments whose url ends in an image suffix; drawn by renderAnswerImages and previewed by
     * previewAnswerImage in this order.
     */
    private List<AnswerFile> answerImages = new ArrayList<>();
    /**
     * Attachments whose url ends in an office, PDF or archive suffix; the list given to
     * answerFileAdapter.
     */
    private List<AnswerFile> answerDocments = new ArrayList<>();
    /**
     * Related courses shown through courseAdapter; only filled from the response when
     * needLoadDetail is set.
     */
    private List<Goods> courses = new ArrayList<>();
    /**
     * HTML body of the main answer, loaded into the web view by loadAnswerHtml.
     */
    private String answerContent;
    View rootView;
    /**
     * These views belong to the host activity, not this fragment's layout; bindQuestionView writes
     * the collect state and reply count into them.
     */
    LinearLayout commentBar;
    ImageView collectIcon;
    TextView commentCount;

    /**
     * Binds views, reads the arguments and starts loading. Order matters: initUserState sets
     * currentUserId before initViews begins the refresh whose requests send it; initRefresh must
     * run before initViews so the delegate exists when refreshing begins; and bindCommentListener
     * needs the commentAdapter that initViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_question, container, false);
        ButterKnife.bind(this, rootView);
        // The fragment must be created with an arguments bundle; question_id falls back to -1 when
        // absent.
        questionId = getArguments().getInt("question_id", -1);
        question = (Question) getArguments().getSerializable("question_detail");
        answer = (AnswerEntity) getArguments().getSerializable("answer_detail");
        // Without a passed-in answer the main answer is taken from the server response
        if (answer == null | "".equals(answer)) {
            needLoadDetail = true;
        } else needLoadDetail = false;
        initRefresh();
        initUserState();
        initViews();
        bindCommentListener();
        // Looked up in the activity's layout, so the host activity must contain these ids; a
        // missing id leaves the field null.
        commentBar = (LinearLayout) getActivity().findViewById(R.id.ll_comment_bar);
        collectIcon = (ImageView) getActivity().findViewById(R.id.iv_collect);
        commentCount = (TextView) getActivity().findViewById(R.id.tv_comment_count);

        return rootView;
    }

    /**
     * Called by commentAdapter for taps inside a reply row. The row position comes from the view's
     * list_position tag, so the adapter must set that tag on every clickable view. Avatar or name
     * opens the replier's profile. The like view flips the reply's liked flag and count locally
     * before the request is sent: a reply with 5 likes that is not liked becomes liked with 6 and
     * likeReply is called. A failed request only shows a toast and the local change stays.
     */
    @Override
    public void itemClick(View view) {
        Reply r = null;
        int position = (int) view.getTag(R.id.list_position);
        r = replies.get(position);
        int uid = r.getUserId();
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_name:
                openUserInfo(uid);
                break;
            case R.id.tv_reply_zan:
                if (r.isZan()) {
                    r.setZan(false);
                    r.setZan(r.getZan() - 1);
                    deleteReplyZan(r.getId());
                } else {
                    r.setZan(true);
                    r.setZan(r.getZan() + 1);
                    likeReply(r.getId());
                }
                break;
        }
        // Redraws the list so a changed like count shows immediately; runs for every tapped view
        // id.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Handles taps on the header. Like and follow taps change the model and selected state before
     * sending the request, so the view never waits for the server.
     */
    @OnClick({R.id.tv_add_answer, R.id.tv_zan, R.id.tv_answer_count, R.id.iv_avatar, R.id.main_author,
            R.id.is_focus, R.id.main_answer_zan})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the answer editor with the question id and the serialized question attached to
            // the intent.
            case R.id.tv_add_answer:
                Bundle bundle = new Bundle();
                Intent it = new Intent(context, AddWDAnswerActivity.class);
                it.putExtra("isFromMain", true);
                it.putExtra("question_id", questionId);
                bundle.putSerializable("question", question);
                it.putExtras(bundle);
                startIntent(it);
                break;
            case R.id.iv_avatar:
                openUserInfo(authorId);
                break;
            case R.id.main_author:
                openUserInfo(authorId);
                break;
            case R.id.is_focus:
                // Unfollowing asks for confirmation first, while following happens at once. In
                // both cases the model flag and button state flip before the request, and the
                // follow callbacks flip them back on failure or error.
                if (answer.getUser().isFocus()) {
                    // The message appends the author name currently shown in the header to the
                    // confirmation text; the Cancel button does nothing.
                    AlertDialog builder = new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.delete_focus) + " " + tvMainAuthor.getText()).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteFocusUser();
                            answer.getUser().setFocus(false);
                            ivFocusBtn.setSelected(false);
                        }
                    }).create();

                    // Tapping outside closes the dialog without unfollowing.
                    builder.setCanceledOnTouchOutside(true);
                    builder.show();
                } else {
                    addFocusUser();
                    answer.getUser().setFocus(true);
                    ivFocusBtn.setSelected(true);
                }
                break;
            case R.id.tv_answer_count:
                // Opens the full answer list only when the question has more than one answer; with
                // 1 or 0 the tap does nothing.
                if (question.getAnswers() > 1) {
                    Intent etIntent = new Intent(context, AnswerOfQuestionActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("question", question);
                    etIntent.putExtra("question_id", questionId);
                    etIntent.putExtras(b);
                    startIntent(etIntent);
                }
                break;
            case R.id.tv_zan:
                // Local toggle: a question with 3 likes that is not liked becomes liked with 4 and
                // the label reads 4. The request runs asynchronously, and a failure only shows a
                // toast.
                if (question.isZan()) {
                    deleteQuestionZan();
                    question.setZan(false);
                    tvZanNum.setSelected(false);
                    question.setZan(question.getZan() - 1);
                } else {
                    addQuestionZan();
                    question.setZan(true);
                    tvZanNum.setSelected(true);
                    question.setZan(question.getZan() + 1);
                }
                tvZanNum.setText(String.valueOf(question.getZan()));
                break;
            case R.id.main_answer_zan:
                // Same local toggle for the main answer: an answer with 7 likes that is already
                // liked becomes unliked with 6 before deleteAnswerZan completes.
                if (answer.isZan()) {
                    deleteAnswerZan();
                    answer.setZan(false);
                    answer.setZan(answer.getZan() - 1);
                    tvAnswerZan.setSelected(false);
                } else {
                    addAnswerZan();
                    answer.setZan(true);
                    answer.setZan(answer.getZan() + 1);
                    tvAnswerZan.setSelected(true);
                }
                tvAnswerZan.setText(String.valueOf(answer.getZan()));
                break;
        }

    }

    /**
     * Shared handler for both file lists: the list id picks the source, using datafiles for the
     * data-file list and answerDocments for the attachment list, matching the list each adapter
     * was given. Offline, or when the chosen entry has a null or empty url, it shows a toast
     * instead of opening FileItemActivity.
     */
    @OnItemClick({R.id.lv_datafile, R.id.lv_answer_file})
    public void onDatafileItemClick(AdapterView<?> p, View view, int i, long l) {
        if (ToastUtil.isNetworkAvailable(context)) {
            String url = "";
            switch (p.getId()) {
                case R.id.lv_datafile:
                    url = datafiles.get(i).getFileUrl();
                    break;
                case R.id.lv_answer_file:
                    url = answerDocments.get(i).getUrl();
                    break;
            }
            if (url == null || "".equals(url)) {
                ToastUtil.showToast(context, "文件不存在");
                return;
            }
            Intent it = new Intent(context, FileItemActivity.class);
            it.putExtra("file_url", url);
            startActivity(it);
        } else {
            ToastUtil.showToast(context, R.string.net_state);
        }
    }

    /**
     * Opens the tapped course only when a network connection is available; otherwise shows the
     * network-state toast.
     */
    @OnItemClick(R.id.lv_courses)
    public void onCourseItemClick(AdapterView<?> p, View v, int pos, long l) {
        if (ToastUtil.isNetworkAvailable(context)) {
            openCourse(pos);
        } else {
            ToastUtil.showToast(context, R.string.net_state);
        }
    }


    /**
     * Builds the URL list in the same order as answerImages, so pos, the index of the tapped
     * thumbnail, selects the same picture in the preview screen.
     */
    private void previewAnswerImage(int pos) {
        ArrayList<String> urls = new ArrayList<>();
        for (AnswerFile f : answerImages) {
            urls.add(f.getUrl());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", pos);
        bundle.putStringArrayList("key_pic_url", urls);
        startActivityWithBundle(NetImagePreviewActivity.class, bundle);
    }


    /**
     * Routes reply-row taps to itemClick; commentAdapter must already exist, which is why
     * onCreateView calls this after initViews.
     */
    private void bindCommentListener() {
        commentAdapter.setItemClickCallback(this);
    }

    /**
     * Sends the question like for the current user; onClick has already changed the local count.
     * Failure and error only show a toast and leave the local state as it is.
     */
    private void addQuestionZan() {
        ApiClient.getApiService()
                .addQuestionZan(questionId, currentUserId)
                .enqueue(new ApiCallback<AddQuestionZanResult>() {
                    @Override
                    public void onFailed(AddQuestionZanResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onSuccess(AddQuestionZanResult obj) {
                        obj.getData();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Follows the main answer's author, taking the id from answer.getUserId(). On failure or error
     * the optimistic follow set in onClick is undone in both the model and the button.
     */
    private void addFocusUser() {
        int userId = answer.getUserId();
        ApiClient.getApiService()
                .addFocusUser(userId, currentUserId)
                .enqueue(new ApiCallback<AddFocusUserResult>() {
                    @Override
                    public void onFailed(AddFocusUserResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                        answer.getUser().setFocus(false);
                        ivFocusBtn.setSelected(false);
                    }

                    @Override
                    public void onSuccess(AddFocusUserResult obj) {
                        obj.getData();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                        answer.getUser().setFocus(false);
                        ivFocusBtn.setSelected(false);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Removes the current user's like from the main answer; a failure or error only shows a toast,
     * and the local count keeps the change made in onClick.
     */
    private void deleteAnswerZan() {
        int answerId = answer.getId();
        ApiClient.getApiService()
                .deleteAnswerZan(answerId, currentUserId)
                .enqueue(new ApiCallback<DeleteAnswerZanResult>() {
                    @Override
                    public void onFailed(DeleteAnswerZanResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onSuccess(DeleteAnswerZanResult obj) {
                        obj.getData();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Removes the current user's like from the question; a failure or error only shows a toast
     * without restoring the count.
     */
    private void deleteQuestionZan() {
        ApiClient.getApiService()
                .deleteQuestionZan(questionId, currentUserId)
                .enqueue(new ApiCallback<DeleteQuestionZanResult>() {
                    @Override
                    public void onFailed(DeleteQuestionZanResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onSuccess(DeleteQuestionZanResult obj) {
                        obj.getData();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Unfollows the main answer's author; on failure or error the model and button go back to the
     * followed state.
     */
    private void deleteFocusUser() {
        int userId = answer.getUserId();
        ApiClient.getApiService()
                .deleteFocusUser(userId, currentUserId)
                .enqueue(new ApiCallback<DeleteFocusUserResult>() {
                    @Override
                    public void onFailed(DeleteFocusUserResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                        answer.getUser().setFocus(true);
                        ivFocusBtn.setSelected(true);
                    }

                    @Override
                    public void onSuccess(DeleteFocusUserResult obj) {
                        obj.getData();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                        answer.getUser().setFocus(true);
                        ivFocusBtn.setSelected(true);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Fetches the question with its main answer and fills the shared state. On success it caches
     * the response, replaces question when data is present and refills datafiles; with
     * needLoadDetail it also takes the answer and courses from the response. It then derives
     * authorId, answerContent and the attachment lists from answer, notifies all four adapters
     * and, only in pull-refresh mode, binds the views and ends the refresh. A failed response in
     * refresh mode shows the no-data panel; an error shows the network-error state.
     */
    private void loadMainAnswer() {
        ApiClient.getApiService()
                .getMainAnswerByQuestionId(questionId, currentUserId)
                .enqueue(new ApiCallback<MainAnswerResult>() {
                    @Override
                    public void onFailed(MainAnswerResult response) {
                        // Returns before touching any view when the bound refresh layout is null.
                        if (refreshLayout == null) return;
                        if (loadMode == PULL_REFRESH_MODE) {
                            refreshLayout.endRefreshing();
                            emptyView.showContent();
                            llAnswerContent.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            // With no answer there is nothing more to load, so later load-more
                            // gestures only show a toast.
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onSuccess(MainAnswerResult obj) {
                        // The whole response is cached under the key main_answer.
                        ObjectPrefs.putObject(context, "main_answer", obj);
                        // A response without data keeps the previous question, yet mergeDatafiles
                        // still clears datafiles, leaving that section empty.
                        if (obj.getData() != null)
                            question = obj.getData();
                        datafiles = mergeDatafiles(obj, datafiles);
                        // When an answer came in the arguments, the response's answer and courses
                        // are ignored; since courses is filled nowhere else, it stays empty and
                        // bindQuestionView hides the course section.
                        if (needLoadDetail) {
                            answer = question.getAnswer();
                            // The course list is refilled in place so courseAdapter keeps the same
                            // list; a null course list from the response leaves the previous
                            // entries.
                            if (question.getCourses() != null && !"".equals(question.getCourses())) {
                                courses.clear();
                                courses.addAll(question.getCourses());
                            }
                        }

                        // authorId, answerContent and the attachment lists are refreshed only when
                        // an answer exists; otherwise they keep their earlier values.
                        if (answer != null) {
                            if (!"".equals(answer.getUserId())) {
                                authorId = answer.getUserId();
                            } else if (answer.getUser() != null && answer.getUser().getUserId() != null) {
                                authorId = answer.getUser().getUserId();
                            }
                            answerContent = answer.getAnswer();
                            // Besides refilling answerFiles, this also refills answerImages and
                            // answerDocments, which renderAnswerImages and answerFileAdapter read.
                            answerFiles = mergeAnswerFiles(answer, answerFiles);
                        }
                        datafileAdapter.notifyDataSetChanged();
                        answerFileAdapter.notifyDataSetChanged();
                        courseAdapter.notifyDataSetChanged();
                        commentAdapter.notifyDataSetChanged();
                        // The adapters above are notified even if the views are gone; only the
                        // view binding and refresh handling are skipped.
                        if (refreshLayout == null) return;
                        if (loadMode == PULL_REFRESH_MODE) {
                            bindQuestionView();
                            refreshLayout.endRefreshing();
                            emptyView.showContent();
                        }
                        // Set on every successful load in any mode, so a later load-more shows the
                        // no-more toast instead of refreshing.
                        hasMore = false;
                    }

                    @Override
                    public void onError(String msg) {
                        if (refreshLayout == null) return;
                        if (loadMode == PULL_REFRESH_MODE) {
                            refreshLayout.endRefreshing();
                            emptyView.showNetworkError();
                        }
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Lays out answer images three per row. The usable width is the screen width minus 20dp of
     * padding and 60px for the six 10px side margins of three cells; each cell gets a third of it
     * and a 16:9 height. On a 1080px screen where 20dp comes to 60px, that is 1080 - 60 - 60 =
     * 960, so each cell is 320 by 180 px.
     */
    private void renderAnswerImages() {
        int screenWidth = ToastUtil.getScreenSize(context).width - ToastUtil.dip2px(context, 20f) - 6 * 10;
        int eachWidth = screenWidth / 3;
        int eachHeight = calcImageHeight(eachWidth);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(eachWidth, eachHeight);
        layoutParams.setMargins(10, 10, 10, 10);
        // Clears earlier thumbnails so a repeated bind does not add duplicates.
        flAnswerImage.removeAllViews();
        for (final AnswerFile f : answerImages) {
            // Inflated without a parent; addView applies the shared margin layout params instead.
            View v = inflater.inflate(R.layout.grid_item_image, null);
            ImageView ivAnswerImage = (ImageView) v.findViewById(R.id.iv_picker);
            ImageButton deleteTag = (ImageButton) v.findViewById(R.id.ib_delete);
            // The grid item layout includes a delete button, which is hidden here because the
            // images are only displayed.
            deleteTag.setVisibility(View.GONE);
            ivAnswerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(f.getUrl())
                    .into(ivAnswerImage);
            flAnswerImage.addView(v, layoutParams);
            ivAnswerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up in answerImages when tapped, the same list
                    // previewAnswerImage turns into URLs, so both use the same order.
                    previewAnswerImage(answerImages.indexOf(f));
                }
            });
        }
    }


    /**
     * Reads the login flag and, when a user is signed in, that user's id and nickname; with no
     * user currentUserId is -1 and the nickname keeps its empty default.
     */
    private void initUserState() {
        isLoggedIn = PreferenceHelper.getBoolean("has_login", false);
        if (app.getCurrentUser() == null) {
            currentUserId = -1;
        } else {
            currentUserId = app.getCurrentUser().getUserId();
            currentNickName = app.getCurrentUser().getNickName();
        }
        if (answer == null || "".equals(answer)) {
        }
    }

    /**
     * Configures the web view, shows whatever the argument question already holds, builds the four
     * adapters over the shared lists and starts the first refresh. The answer panel stays hidden
     * here until bindQuestionView runs with loaded data; a null argument question skips the header
     * part.
     */
    private void initViews() {
        setupWebView();
        if (question != null && !"".equals(question)) {
            tvQuestionTile.setText(question.getQuestion());
            if (question.isZan()) {
                tvZanNum.setSelected(true);
            } else {
                tvZanNum.setSelected(false);
            }
            int zanNum = question.getZan();
            tvZanNum.setText(String.valueOf(zanNum));
            // The answer count is optional; when it is null, both the answer-count link and the
            // ask date keep their layout visibility.
            if (question.getAnswers() != null) {
                int answerNum = question.getAnswers();
                String askDate = question.getAskDate();
                // More than one answer shows a link to the other answers in place of the ask date.
                if (answerNum > 1) {
                    tvAnswerNum.setVisibility(View.VISIBLE);
                    tvAskDate.setVisibility(View.GONE);
                    tvAnswerNum.setText("查看" + String.valueOf(answerNum) + "个回答");
                } else {
                    tvAnswerNum.setVisibility(View.GONE);
                    tvAskDate.setVisibility(View.VISIBLE);
                    tvAskDate.setText(askDate);
                }
            }
            llAnswerContent.setVisibility(View.GONE);
        }
        // Each adapter is given the field list itself; later loads refill these lists in place, so
        // the fields must keep referring to the same list objects.
        answerFileAdapter = new AnswerFileAdapter(context, answerDocments, R.layout.list_item_answer_file);
        lvAnswerFiles.setAdapter(answerFileAdapter);
        datafileAdapter = new DatafileAdapter(context, datafiles, R.layout.list_item_datafile);
        lvDatafle.setAdapter(datafileAdapter);
        courseAdapter = new GoodsAdapter(context, courses, R.layout.list_item_home_page_course);
        lvCourses.setAdapter(courseAdapter);
        commentAdapter = new ReplyAdapter2(context, replies, R.layout.list_item_comment);
        listView.setAdapter(commentAdapter);
        // Starts the refresh whose delegate callback, onBGARefreshLayoutBeginRefreshing, sends the
        // loads.
        refreshLayout.beginRefreshing();
    }

    /**
     * On API 16 and above it turns off universal access from file URLs through reflection; any
     * reflection failure is only logged and loading continues. It then loads answerContent as
     * UTF-8 HTML with a null base URL. With no network connection the web view is hidden instead.
     */
    private void loadAnswerHtml() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (ToastUtil.isNetworkAvailable(context)) {
            webView.loadDataWithBaseURL(null, answerContent, "text/html", "UTF-8", null);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Web view client for the answer view; it turns JavaScript on again whenever a page starts and
     * when it finishes.
     */
    public class AnswerWebViewClient extends WebViewClient {
        private void injectImageScript(WebView view) {
            String js = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); "
                    + "var imgsxx = new Array(objs.length);" + "for(var i=0;i<objs.length;i++) "
                    + " {    imgsxx[i]=objs[i].src;     " + "var position=i;    objs[i].onclick=function()     "
                    + " {    " + "      window.imageListener.open(imgsxx,this.position);     " + " }  }})()";
            view.loadUrl(js);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * Acts only in pull-refresh mode; it starts the replies and main-answer requests together, and
     * they can finish in either order because each fills its own lists and views.
     */
    private void refreshData() {
        if (loadMode == PULL_REFRESH_MODE) {
            loadGoodReplies();
            loadMainAnswer();
        }
    }

    /**
     * Configures the answer web view: no scrollbars, JavaScript and DOM storage on, single-column
     * layout, a default font size of 16, zoom allowed without on-screen controls, and the app
     * version name appended to the user agent. From Lollipop, mixed content follows the
     * compatibility mode.
     */
    private void setupWebView() {
        webView.setWebViewClient(new AnswerWebViewClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    int curY = (int) ev.getY();
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    int curY = (int) ev.getY();
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    int curY = (int) ev.getY();
                }
                // Returning false leaves every touch to the web view's own handling.
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultFontSize(16);
        String UA = webSettings.getUserAgentString();
        // If the version name cannot be read, the exception is logged and the default user agent
        // is kept.
        try {
            UA = UA + "; wnwd /" + ToastUtil.getVersionName(context);
            webSettings.setUserAgentString(UA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Writes question and answer state into the header, the host comment bar and the answer panel.
     * It runs after a successful refresh load, once loadMainAnswer has updated question, answer,
     * courses, answerContent and the attachment lists. Each section is shown or hidden depending
     * on whether its data is present, and each selected state mirrors a like, follow or collect
     * flag.
     */
    private void bindQuestionView() {
        if (question != null) {
            if (question.isCollect()) {
                collectIcon.setSelected(true);
            } else {
                collectIcon.setSelected(false);
            }
            // The reply count badge shows only for a positive count; null or 0 hides it.
            if (question.getReplyCount() != null && question.getReplyCount() > 0) {
                int cc = question.getReplyCount();
                commentCount.setVisibility(View.VISIBLE);
                commentCount.setText(String.valueOf(cc));
            } else {
                commentCount.setVisibility(View.GONE);
            }
            if (question.getQuestion() != null && !"".equals(question.getQuestion())) {
                tvQuestionTile.setText(question.getQuestion().trim());
            }
            if (question.isZan()) {
                tvZanNum.setSelected(true);
            } else {
                tvZanNum.setSelected(false);
            }
            int zanNum = question.getZan();
            tvZanNum.setText(String.valueOf(zanNum));
            // A null answer count is treated as 0, which shows the ask date. With 4 answers, the
            // link text carries 3, one less than the count.
            int answerNum = question.getAnswers() != null ? question.getAnswers() : 0;
            String askDate = question.getAskDate();
            if (answerNum > 1) {
                tvAnswerNum.setVisibility(View.VISIBLE);
                tvAskDate.setVisibility(View.GONE);
                tvAnswerNum.setText("查看" + String.valueOf(answerNum - 1) + "个回答");
            } else {
                tvAnswerNum.setVisibility(View.GONE);
                tvAskDate.setVisibility(View.VISIBLE);
                tvAskDate.setText(askDate);
            }
            // The course title and divider show only when at least one course is present.
            if (courses != null && courses.size() > 0) {
                divider_02.setVisibility(View.VISIBLE);
                rlCourses.setVisibility(View.VISIBLE);
            } else {
                divider_02.setVisibility(View.GONE);
                rlCourses.setVisibility(View.GONE);
            }

            // Without an answer, the no-data panel replaces the answer panel.
            if (answer != null && !"".equals(answer)) {
                llAnswerContent.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                // With a user object, avatar, name, about text, follow button and like state come
                // from it; a null picture falls back to the default avatar and empty strings clear
                // the labels.
                if (answer.getUser() != null && !"".equals(answer.getUser())) {
                    if (answer.getUser().getHeadPicture() != null)
                        Glide.with(this)
                                .load(answer.getUser().getHeadPicture())
                                .into(ivAuthorAvatar);
                    else
                        ivAuthorAvatar.setImageResource(R.drawable.head_male_unlogin);
                    if (answer.getUser().getNickName() != null && !"".equals(answer.getUser().getNickName())) {
                        tvMainAuthor.setText(answer.getUser().getNickName());
                    } else tvMainAuthor.setText("");
                    if (answer.getUser().getAbout() != null && !"".equals(answer.getUser().getAbout())) {
                        tvAuthorAbout.setText(answer.getUser().getAbout());
                    } else tvAuthorAbout.setText("");
                    if (answer.getUser().getUserId() != null) {
                        // The follow button is shown only for an author other than the current
                        // user, and its selected state mirrors the follow flag.
                        if (answer.getUser().getUserId() != currentUserId) {
                            ivFocusBtn.setVisibility(View.VISIBLE);
                            if (answer.getUser().isFocus()) {
                                ivFocusBtn.setSelected(true);
                            } else {
                                ivFocusBtn.setSelected(false);
                            }
                        } else {
                            ivFocusBtn.setVisibility(View.GONE);
                        }
                    } else {
                        ivFocusBtn.setVisibility(View.GONE);
                    }
                    if (answer.isZan()) {
                        tvAnswerZan.setSelected(true);
                    } else {
                        tvAnswerZan.setSelected(false);
                    }

                } else {
                    // Without a user object the default avatar and the answer's short name are
                    // shown; the follow button is hidden only when the answer's user id matches
                    // the current user and otherwise keeps its visibility.
                    ivAuthorAvatar.setImageResource(R.drawable.head_male_unlogin);
                    if (!"".equals(answer.getShortName()))
                        tvMainAuthor.setText(answer.getShortName());
                    else
                        tvMainAuthor.setText("");
                    tvAuthorAbout.setText("");
                    if (answer.getUserId() == currentUserId) {
                        ivFocusBtn.setVisibility(View.GONE);
                    }
                    if (answer.isZan()) {
                        tvAnswerZan.setSelected(true);
                    } else {
                        tvAnswerZan.setSelected(false);
                    }

                }
                // An empty or null body hides the web view instead of loading blank HTML.
                if (answerContent != null && !"".equals(answerContent)) {
                    loadAnswerHtml();
                } else {
                    webView.setVisibility(View.GONE);
                }

                // The image grid shows and is rebuilt only when there is at least one image
                // attachment.
                if (answerImages != null && answerImages.size() > 0) {
                    flAnswerImage.setVisibility(View.VISIBLE);
                    renderAnswerImages();
                } else
                    flAnswerImage.setVisibility(View.GONE);
                // The document list shows only when there is at least one document attachment; its
                // rows were already refreshed by the adapter notify in loadMainAnswer.
                if (answerDocments != null && answerDocments.size() > 0) {
                    lvAnswerFiles.setVisibility(View.VISIBLE);
                } else
                    lvAnswerFiles.setVisibility(View.GONE);
                // The answer date is shown relative to the current time.
                tvAnswerTime.setText(DateTimeUtils.formatRelativeTimeFromText(answer.getAnswerDate()));
                tvAnswerZan.setText(String.valueOf(answer.getZan()));
                // The data-file title and divider show only when datafiles has entries.
                if (datafiles == null || datafiles.isEmpty()) {
                    divider_01.setVisibility(View.GONE);
                    rlDatafile.setVisibility(View.GONE);
                } else {
                    divider_01.setVisibility(View.VISIBLE);
                    rlDatafile.setVisibility(View.VISIBLE);
                }
                llAnswerContent.setVisibility(View.VISIBLE);
            } else {
                llAnswerContent.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the question's highlighted replies, caches the response under good_reply, refills
     * replies in place and shows the comment section only when there is at least one reply. It
     * does not check loadMode or end the refresh; that is left to loadMainAnswer.
     */
    private void loadGoodReplies() {
        ApiClient.getApiService()
                .searchGoodReply(questionId, currentUserId)
                .enqueue(new ApiCallback<SearchReplyResult>() {
                    @Override
                    public void onFailed(SearchReplyResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onSuccess(SearchReplyResult obj) {
                        ObjectPrefs.putObject(context, "good_reply", obj);
                        replyResult = obj;
                        replies = mergeReplies(replyResult, replies);
                        // An empty result hides both the divider and the comment title.
                        if (replies == null || replies.isEmpty()) {
                            divider_03.setVisibility(View.GONE);
                            rlComment.setVisibility(View.GONE);
                        } else {
                            divider_03.setVisibility(View.VISIBLE);
                            rlComment.setVisibility(View.VISIBLE);
                        }
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Wraps the refresh layout in the empty view so loading, error and content states switch
     * around it, wires the reload button to start a new refresh, and makes this fragment the
     * refresh delegate. It must run before anything calls beginRefreshing.
     */
    protected void initRefresh() {
        emptyView.setContentView(refreshLayout);
        emptyView.getBtnReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setDelegate(this);
    }

    /**
     * Starts a pull refresh, which reloads both the replies and the main answer through the
     * delegate.
     */
    public void reloadData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * Likes a reply for the current user; unlike the other like requests, success also shows the
     * server's message.
     */
    private void likeReply(int replyId) {
        ApiClient.getApiService()
                .addReplyZan(replyId, currentUserId)
                .enqueue(new ApiCallback<ReplyZanResult>() {
                    @Override
                    public void onFailed(ReplyZanResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onSuccess(ReplyZanResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Picks the detail screen from the course type and complex flag. An item with complex 1 always
     * opens CourseComplexActivity; otherwise types 1 and 2 open CourseGroupDetailActivity and any
     * other type opens GoodsDetailActivity. For example, type 3 with complex 0 opens
     * GoodsDetailActivity, and type 2 with complex 1 opens CourseComplexActivity.
     */
    private void openCourse(int pos) {
        // pos indexes the adapter's own data, the same order the list view shows.
        Goods g = courseAdapter.getData().get(pos);
        Bundle bundle = new Bundle();
        bundle.putInt("course_goods_id", g.getId());
        bundle.putSerializable("course_detail_info", g);
        if (g.getType() == 1 || g.getType() == 2) {
            if (g.getComplex() == 1) {
                startActivityWithBundle(CourseComplexActivity.class, bundle);
            } else {
                startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
            }
        } else if (g.getComplex() == 1) {
            startActivityWithBundle(CourseComplexActivity.class, bundle);
        } else {
            startActivityWithBundle(GoodsDetailActivity.class, bundle);
        }
    }

    /**
     * Opens a profile screen with both the viewer's id and the profile owner's id. The parameter
     * shadows the authorId field, so reply taps pass the replier's id while header taps pass the
     * field value.
     */
    private void openUserInfo(int authorId) {
        Bundle b = new Bundle();
        Intent intent = new Intent(context, UserInfoActivity.class);
        b.putInt("user_id", currentUserId);
        b.putInt("author_id", authorId);
        intent.putExtras(b);
        startIntent(intent);
    }

    /**
     * Each refresh, whether pulled or started by code, sets the mode before loading, because the
     * callbacks only end the refresh and rebind in this mode.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadMode = PULL_REFRESH_MODE;
        refreshData();
    }

    /**
     * Removes the current user's like from a reply; success and failure both show the server's
     * message, and the local change from itemClick stays.
     */
    private void deleteReplyZan(int replyId) {
        ApiClient.getApiService()
                .deleteReplyZan(replyId, currentUserId)
                .enqueue(new ApiCallback<ReplyZanResult>() {
                    @Override
                    public void onFailed(ReplyZanResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onSuccess(ReplyZanResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Adds the current user's like to the main answer; failure or error only shows a toast, and
     * the local count keeps the change made in onClick.
     */
    private void addAnswerZan() {
        int answerId = answer.getId();
        ApiClient.getApiService()
                .addAnswerZan(answerId, currentUserId)
                .enqueue(new ApiCallback<AddAnswerZanResult>() {
                    @Override
                    public void onFailed(AddAnswerZanResult obj) {
                        ToastUtil.showToast(context, obj.getMsg());
                    }

                    @Override
                    public void onSuccess(AddAnswerZanResult obj) {
                        obj.getData();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Reloads only the highlighted replies and leaves the main answer as it is.
     */
    @Override
    public void onConfirm() {
        loadGoodReplies();
    }

    /**
     * Sets the empty view's state and, when a listener is given, replaces the reload handler that
     * initRefresh installed; passing null keeps the refresh handler.
     */
    public void setEmptyState(boolean isEmpty, String message, String state, View.OnClickListener clickListener) {
        emptyView.setState(isEmpty, message, state);
        if (clickListener != null) {
            emptyView.getBtnReload().setOnClickListener(clickListener);
        }
    }

    /**
     * Load-more never appends: while hasMore is set it starts a full refresh, otherwise it shows a
     * toast and ends loading. Both branches hide the loading-more view and return false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            refreshLayout.setIsShowLoadingMoreView(false);
            reloadData();
            return false;
        } else {
            ToastUtil.showToast(context, "没有更多内容了");
            refreshLayout.setIsShowLoadingMoreView(false);
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * Replaces instead of appending: the given list is cleared, filled from the response and
     * returned, so callers keep the same instance that commentAdapter holds. result.getData() must
     * not be null.
     */
    private List<Reply> mergeReplies(SearchReplyResult result, List<Reply> replies) {
        replies.clear();
        replies.addAll(result.getData());
        return replies;
    }

    /**
     * Same in-place refill; a response without data or without data files leaves the list empty.
     */
    private List<Datafile> mergeDatafiles(MainAnswerResult result, List<Datafile> datafiles) {
        datafiles.clear();
        if (result.getData() != null && result.getData().getDatafiles() != null)
            datafiles.addAll(result.getData().getDatafiles());
        return datafiles;
    }

    // Sorts the answer's attachments into images and documents; every attachment with a url is kept in answerFiles
    private List<AnswerFile> mergeAnswerFiles(AnswerEntity answer, List<AnswerFile> answerFiles) {
        // All three lists are cleared first, so a reload never keeps attachments of an earlier
        // answer.
        answerFiles.clear();
        answerImages.clear();
        answerDocments.clear();
        if (answer.getAnswerFiles() != null) {
            for (AnswerFile f : answer.getAnswerFiles()) {
                if (!"".equals(f) && f.getUrl() != null) {
                    String url = f.getUrl();
                    // The type is decided only by the url suffix, matched case-sensitively; a url
                    // ending in .JPG is neither image nor document and lands only in answerFiles.
                    if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".gif") || url.endsWith(".bmp")) {
                        answerImages.add(f);
                    } else if (url.endsWith(".ppt") || url.endsWith(".pptx") || url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".pdf")
                            || url.endsWith(".rar") || url.endsWith(".zip") || url.endsWith(".7z")) {
                        answerDocments.add(f);
                    }
                    answerFiles.add(f);
                }
            }
        }
        return answerFiles;
    }

    /**
     * Gives a 16:9 height by dividing by 1.7777778 and truncating: 320 gives 180, and 100 gives
     * 56.
     */
    public int calcImageHeight(int eachImageWidth) {
        return (int) (eachImageWidth / 1.7777778f);
    }
}
