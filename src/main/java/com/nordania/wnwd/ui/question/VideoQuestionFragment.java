/*
 * Shows one question with its video cover, its main answer (HTML body, image and document
 * attachments, author card), related data files, selected replies and pinned courses, and lets the
 * user like, follow and open linked screens. onCreateView reads the question, an optional answer
 * and the id from the arguments, reads the signed-in user, starts two network requests (selected
 * replies and main answer) and only then builds the list adapters. Each adapter wraps one of the
 * fragment's own lists, so every response refills that same list in place and calls
 * notifyDataSetChanged before bindQuestionDetail redraws the header and the sections. Like and
 * follow taps change the model and the view at once and send the request afterwards; only the
 * follow requests put the old state back when they fail.
 */
package com.nordania.wnwd.ui.question;

import com.bumptech.glide.Glide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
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

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.AnswerFileAdapter;
import com.nordania.wnwd.adapter.DatafileAdapter;
import com.nordania.wnwd.adapter.GoodsAdapter;
import com.nordania.wnwd.adapter.ReplyAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.AnswerEntity;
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
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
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
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

// 问答界面下的视频信息fragment
public class VideoQuestionFragment extends BaseFragmenV4 implements ItemClickListener {
    /**
     * Holds one square tile per image attachment, rebuilt from imageFiles by showAnswerImages each
     * time the answer is bound.
     */
    @BindView(R.id.fl_answer_image)
    ZFlowLayout flAnswerImage;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    /**
     * Header of the data file section; it is shown together with divider_01 only when datafiles
     * holds at least one entry.
     */
    @BindView(R.id.rl_datafile_title)
    RelativeLayout rlDatafile;
    /**
     * Header of the reply section; it is shown together with divider_03 only when replies is
     * non-empty, and both loadReplies and bindQuestionDetail apply that rule.
     */
    @BindView(R.id.rl_comment_title)
    RelativeLayout rlComment;
    /**
     * Header of the pinned course section; it is shown together with divider_02 only when courses
     * is non-empty.
     */
    @BindView(R.id.rl_course_title)
    RelativeLayout rlCourses;
    @BindView(R.id.divider_01)
    View divider_01;
    @BindView(R.id.divider_02)
    View divider_02;
    @BindView(R.id.divider_03)
    View divider_03;
    /**
     * Switched to content when the main answer request succeeds or fails with a server result, and
     * to the network error state when the request itself errors.
     */
    @BindView(com.nordania.wnwd.R.id.empty_view)
    RYEmptyView emptyView;
    @BindView(R.id.iv_video_preview)
    ImageView ivVideoPreview;
    /**
     * Tapping this icon opens the video player for the question's video URL.
     */
    @BindView(R.id.iv_video_center)
    ImageView ivVideoCenter;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAuthorAvatar;//回答者头像
    @BindView(R.id.main_author)
    TextView tvMainAuthor;//回答者名称
    @BindView(R.id.main_author_about)
    TextView tvAuthorAbout;//回答者简介
    @BindView(R.id.tv_question_title)
    TextView tvQuestionTile;//问题标题
    @BindView(R.id.tv_zan)
    TextView tvZanNum;
    @BindView(R.id.tv_answer_count)
    TextView tvAnswerNum;
    @BindView(R.id.main_answer_zan)
    TextView tvMainAnswerZan;
    @BindView(R.id.tv_question_hits)
    TextView tvQuestionHits;//问题点击量
    /**
     * Its selected state mirrors the main answer author's focus flag, and it is hidden when that
     * author is the current user.
     */
    @BindView(R.id.is_focus)
    ImageView ivFocusBtn;//关注标识
    @BindView(R.id.wv_answer)
    MaxHeightWebView webView;//显示回答html
    @BindView(R.id.ll_content)
    MyScrollView ll_content;
    /**
     * Backed by documentFiles, so a row position indexes documentFiles.
     */
    @BindView(R.id.lv_answer_file)
    MaxHeightListView lvAnswerFiles;//回答文档文件列表
    /**
     * Backed by datafiles, so a row position indexes datafiles.
     */
    @BindView(R.id.lv_datafile)
    MaxHeightListView lvDatafle;//资料文件列表
    /**
     * Backed by replies; taps on a row's avatar, name or like button reach itemClick through the
     * adapter callback.
     */
    @BindView(R.id.list_view)
    MaxHeightListView listView;//评论
    /**
     * Backed by courses; a click position is looked up in courseAdapter.getData().
     */
    @BindView(R.id.lv_courses)
    MaxHeightListView lvCourses;//课程列表
    @BindView(R.id.ll_title_tab)
    LinearLayout titleTab;//上部主题tab条
    @BindView(R.id.tv_askdate)
    TextView tvAskDate;
    /**
     * After a load exactly one of llAnswerContent and llNoData is visible: the answer block when
     * the question carries an answer, the no-data block otherwise.
     */
    @BindView(R.id.ll_answer_content)
    LinearLayout llAnswerContent;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    /**
     * The four adapters are created in initViews; setReplyItemListener and every response callback
     * that calls notifyDataSetChanged need them to exist first.
     */
    private DatafileAdapter datafileAdapter;
    private AnswerFileAdapter answerFileAdapter;
    private ReplyAdapter2 replyAdapter;
    private GoodsAdapter courseAdapter;
    protected final int magicCodeLow = 654654;
    public final int magicCodeHigh = 685463541;
    /**
     * Starts true and is set to false after the first successful main answer load.
     */
    protected boolean firstLoad = true;
    protected int pendingIndex = -1;
    /**
     * Taken from the "question_id" argument and sent with the question, like and reply requests;
     * stays -1 when the argument is missing.
     */
    private int questionId = -1;//接收传递过来的问题id
    /**
     * Id of the signed-in user, or -1 when there is none; every like, follow and load request
     * sends it.
     */
    private int currentUserId = -1;
    /**
     * Id of the main answer's author; stays -1 until a load finds a user id, and both the avatar
     * and the name tap open this user.
     */
    private int authorId = -1;
    private String userNickName = "";
    /**
     * Replaced first by the "question_detail" argument and then by the response data whenever the
     * main answer request returns data.
     */
    private Question question = new Question();
    private int listLimit = 4;
    /**
     * True when no answer came through the arguments; in that case loadMainAnswer takes the answer
     * and the courses from the response.
     */
    private boolean hasNoAnswer = false;
    /**
     * Kept from onCreateView so showAnswerImages can inflate image tiles later.
     */
    private LayoutInflater inflater;
    private boolean isLoggedIn;
    /**
     * Looked up in the host activity's layout, not in this fragment's view.
     */
    LinearLayout commentBar;//评论条
    String tempText;
    /**
     * The main answer; it comes from the arguments or, when hasNoAnswer, from the response, and
     * may be null until then.
     */
    private AnswerEntity answer;
    SearchReplyResult replyResult;
    View rootView;

    /**
     * HTML body of the main answer; the web view loads it only when it is non-null and non-empty.
     */
    private String answerHtml;
    private String draftText;
    /**
     * The same list object that replyAdapter holds, so it is refilled in place rather than
     * replaced.
     */
    private List<Reply> replies = new ArrayList<>();
    /**
     * The same list object that datafileAdapter holds; extractDatafiles refills it in place.
     */
    private List<Datafile> datafiles = new ArrayList<>();
    /**
     * Every attachment that has a URL, including ones whose extension matches neither the image
     * nor the document group.
     */
    private List<AnswerEntity.AnswerFile> answerFiles = new ArrayList<>();
    /**
     * Attachments whose URL ends in an image extension; shown as tiles and passed to the preview
     * screen.
     */
    private List<AnswerEntity.AnswerFile> imageFiles = new ArrayList<>();
    /**
     * Attachments whose URL ends in a document or archive extension; the same list object
     * answerFileAdapter holds.
     */
    private List<AnswerEntity.AnswerFile> documentFiles = new ArrayList<>();
    /**
     * Pinned courses, filled only in the hasNoAnswer path of loadMainAnswer, so the course section
     * stays hidden otherwise.
     */
    private List<Goods> courses = new ArrayList<>();

    /**
     * Handles taps inside a reply row: the row position comes from the view's list_position tag
     * and must index replies; the avatar and the name open the reply author's profile, the like
     * button toggles the like.
     */
    @Override
    public void itemClick(View view) {
        int position = (int) view.getTag(R.id.list_position);
        Reply reply = replies.get(position);
        int userId = reply.getUserId();
        switch (view.getId()) {
            case R.id.iv_avatar:
                openUserInfo(userId);
                break;
            case R.id.tv_name:
                openUserInfo(userId);
                break;
            case R.id.tv_reply_zan:
                // setZan is overloaded with a boolean flag and an int count; a liked reply with 3
                // likes becomes unliked with 2 and sends the delete request, an unliked one with 3
                // becomes liked with 4 and sends the add request, and the count is changed before
                // any response.
                if (reply.isZan()) {
                    reply.setZan(false);
                    reply.setZan(reply.getZan() - 1);
                    //接口api调用...
                    deleteReplyZan(reply.getId());
                } else {
                    reply.setZan(true);
                    reply.setZan(reply.getZan() + 1);
                    //接口api调用...
                    addReplyZan(reply.getId());
                }
                // Redraws the rows from the changed Reply so the new count and state show at once.
                replyAdapter.notifyDataSetChanged();
                break;
        }
    }
    /**
     * Dispatches taps on the header, the answer author card, the like and follow buttons and the
     * video icon.
     */
    @OnClick({
            R.id.tv_add_answer,
            R.id.tv_answer_count,
            R.id.tv_zan,
            R.id.is_focus,
            R.id.main_answer_zan,
            R.id.iv_video_center,
            R.id.main_author,
            R.id.iv_avatar})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_add_answer:
                // The answer-writing screen gets both the id and the whole serialized Question,
                // with isFromMain set to true.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context,AddWDAnswerActivity.class);
                intent.putExtra("question_id",questionId);
                intent.putExtra("isFromMain",true);
                bundle.putSerializable("question",question);
                intent.putExtras(bundle);
                startIntent(intent);
                break;
            case R.id.tv_answer_count:
                // The answer list opens only with more than one answer, which matches initViews
                // and bindQuestionDetail showing this link text only in that case.
                if(question.getAnswers()>1){
                    intent = new Intent(context,AnswerOfQuestionActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("question",question);
                    intent.putExtra("question_id",questionId);
                    intent.putExtras(bundle);
                    startIntent(intent);
                }

                break;
            // Avatar and name both open authorId, which is -1 until a load has found the author.
            case R.id.iv_avatar:
                openUserInfo(authorId);//跳转到用户信息界面
                break;
            case R.id.main_author://主回答者名称
                openUserInfo(authorId);
                break;
            case R.id.tv_zan:
                // The request is sent before the local change; with 7 likes and not liked, a tap
                // sends the add request, selects the button, sets the count to 8 and shows "8".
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
            case R.id.main_answer_zan://点赞
                // Same toggle for the main answer; answer must be non-null here, which holds once
                // the arguments or a load have supplied one.
                if (answer.isZan()) {
                    deleteAnswerZan();
                    answer.setZan(false);
                    answer.setZan(answer.getZan() - 1);
                    tvMainAnswerZan.setSelected(false);
                } else {
                    addAnswerZan();
                    answer.setZan(true);
                    answer.setZan(answer.getZan() + 1);
                    tvMainAnswerZan.setSelected(true);
                }
                tvMainAnswerZan.setText(String.valueOf(answer.getZan()));
                break;
            case  R.id.iv_video_center://视频播放
                // The player receives the question id, its title, the video URL and "normalInfo"
                // as play_video_type.
                intent = new Intent(context,MediaPlayerActivity.class);
                intent.putExtra("question_id",question.getId());//问题id
                intent.putExtra("question_title",question.getQuestion());//问题标题
                intent.putExtra("video_url",question.getVideoUrl());//视频地址
                intent.putExtra("play_video_type","normalInfo");//区分业务逻辑
                startIntent(intent);
                break;
            case R.id.is_focus:
              // Unfollowing asks for confirmation first, while following is applied immediately.
              if(answer.getUser().isFocus()) {
                  AlertDialog dialog = new AlertDialog.Builder(context)
                          .setMessage(getResources().getString(R.string.delete_focus) + " " + question.getShortName())
                          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                              // Cancel leaves both the model and the button unchanged.
                              @Override
                              public void onClick(DialogInterface dialog, int which) {

                              }
                          }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                  // Only a confirmed unfollow sends the request, then clears the
                                  // model flag and the button before the reply; deleteFocusUser
                                  // restores both if the request fails.
                                  deleteFocusUser();
                                  answer.getUser().setFocus(false);
                                  ivFocusBtn.setSelected(false);
                              }
                          }).create();
                  // A tap outside the dialog dismisses it with the same effect as cancel.
                  dialog.setCanceledOnTouchOutside(true);
                  dialog.show();
              }else{
                  // The follow is shown at once; addFocusUser resets the flag and the button if
                  // the request fails.
                  addFocusUser();
                  answer.getUser().setFocus(true);
                  ivFocusBtn.setSelected(true);
              }
                break;

        }
    }

    /**
     * One handler serves two lists: the parent's id chooses whether the position indexes datafiles
     * or documentFiles, the same lists those adapters show. Offline, only the net_state toast
     * appears and nothing opens.
     */
    @OnItemClick({R.id.lv_datafile, R.id.lv_answer_file})
    public void onDatafileItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(ToastUtil.isNetworkAvailable(context)){
            String path = "";
            switch (parent.getId()) {
                case R.id.lv_datafile:
                    path = datafiles.get(position).getFileUrl();
                    break;
                case R.id.lv_answer_file:
                    path = documentFiles.get(position).getUrl();
                    break;
            }
            // A null or empty URL shows the "文件不存在" toast instead of opening FileItemActivity.
            if (path != null && !"".equals(path)) {
                Intent intent = new Intent(context, FileItemActivity.class);
                intent.putExtra("file_url", path);
                startActivity(intent);
            } else {
                ToastUtil.showToast(context,"文件不存在");
            }
        }else{
            ToastUtil.showToastRes(context, R.string.net_state);
        }
    }

    /**
     * Opens the tapped course only when the network is available; otherwise the net_state toast is
     * shown.
     */
    @OnItemClick(R.id.lv_courses)
    public void onCourseItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(ToastUtil.isNetworkAvailable(context)){
            openCourseDetail(position);
        }else{
            ToastUtil.showToastRes(context, R.string.net_state);
        }
    }
    /**
     * Builds the view, binds the fields, reads the arguments and starts loading; getArguments()
     * must be non-null, and "question_detail" may be missing, which leaves question null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_video_question, container, false);
        ButterKnife.bind(this, rootView);
        questionId = getArguments().getInt("question_id", -1);
        question = (Question) getArguments().getSerializable("question_detail");
        answer = (AnswerEntity) getArguments().getSerializable("answer_detail");
        // With no answer in the arguments, hasNoAnswer tells loadMainAnswer to take the answer and
        // the courses from the response.
        if(answer == null | "".equals(answer)){
            hasNoAnswer = true;
        }else{
            hasNoAnswer = false;
        }
        // initUserInfo sets currentUserId and starts both requests, initViews then creates the
        // adapters, and setReplyItemListener needs replyAdapter so it must come after initViews;
        // the response callbacks notify these adapters, so they rely on arriving after this method
        // returns.
        initUserInfo();//读取用户信息
        initViews();//初始化控件
        setReplyItemListener();
        // May be null when the host activity's layout has no ll_comment_bar.
        commentBar = (LinearLayout) getActivity().findViewById(R.id.ll_comment_bar);
        return rootView;
    }

    /**
     * Sends the main answer's id with the current user id; a success result is not used, and a
     * failure or error only shows a toast.
     */
    private void addAnswerZan() {
        int answerId = answer.getId();
        ApiClient.getApiService().addAnswerZan(answerId,currentUserId).enqueue(new ApiCallback<AddAnswerZanResult>() {
            @Override
            public void onFailed(AddAnswerZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }
            @Override
            public void onSuccess(AddAnswerZanResult result) {
                result.getData();
            }
            @Override
            public void onError(String errMessage) {
                ToastUtil.showToast(context, errMessage);
            }
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Registers this fragment as the reply row callback; it must run after initViews has created
     * replyAdapter.
     */
    private void setReplyItemListener() {
        replyAdapter.setItemClickCallback(this);
    }

    /**
     * Uses questionId from the arguments, not the id of the question object.
     */
    private void addQuestionZan() {
        ApiClient.getApiService().addQuestionZan(questionId,currentUserId).enqueue(new ApiCallback<AddQuestionZanResult>() {
            @Override
            public void onFailed(AddQuestionZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }
            @Override
            public void onSuccess(AddQuestionZanResult result) {
                result.getData();
            }
            @Override
            public void onError(String errMessage) {
                ToastUtil.showToast(context, errMessage);
            }
            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Follows the main answer's author; on a failed result or an error it resets the focus flag
     * and the button to unfollowed, undoing the change onClick already made.
     */
    private void addFocusUser() {
        int focusPeopleId = answer.getUser().getUserId();
        ApiClient.getApiService().addFocusUser(focusPeopleId,currentUserId).enqueue(new ApiCallback<AddFocusUserResult>() {

            @Override
            public void onFailed(AddFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
                answer.getUser().setFocus(false);
                ivFocusBtn.setSelected(false);
            }
            @Override
            public void onSuccess(AddFocusUserResult result) {

                result.getData();
            }
            @Override
            public void onError(String errMessage) {
                ToastUtil.showToast(context, errMessage);
                answer.getUser().setFocus(false);
                ivFocusBtn.setSelected(false);
            }
            @Override
            public void onFinish() {

            }
        });
    }



    /**
     * Removes the current user's like from the main answer; a failure or error only shows a toast
     * and the local count stays as onClick set it.
     */
    private void deleteAnswerZan() {
        int answerId = answer.getId();
        ApiClient.getApiService().deleteAnswerZan(answerId,currentUserId).enqueue(new ApiCallback<DeleteAnswerZanResult>() {
            @Override
            public void onFailed(DeleteAnswerZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }
            @Override
            public void onSuccess(DeleteAnswerZanResult result) {
                result.getData();
            }

            @Override
            public void onError(String errMessage) {
                ToastUtil.showToast(context, errMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Removes the current user's like from the question; as with the other like requests, success
     * data is not used.
     */
    private void deleteQuestionZan() {
        ApiClient.getApiService().deleteQuestionZan(questionId,currentUserId).enqueue(new ApiCallback<DeleteQuestionZanResult>() {

            @Override
            public void onFailed(DeleteQuestionZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(DeleteQuestionZanResult result) {
                result.getData();
            }

            @Override
            public void onError(String errMessage) {
                ToastUtil.showToast(context, errMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Unfollows the main answer's author; on a failed result or an error it sets the flag and the
     * button back to followed, undoing the confirmed change.
     */
    private void deleteFocusUser() {
        int focusPeopleId = answer.getUser().getUserId();
        ApiClient.getApiService().deleteFocusUser(focusPeopleId,currentUserId).enqueue(new ApiCallback<DeleteFocusUserResult>() {
            @Override
            public void onFailed(DeleteFocusUserResult result) {
                ToastUtil.showToast(context, result.getMsg());
                answer.getUser().setFocus(true);
                ivFocusBtn.setSelected(true);
            }

            @Override
            public void onSuccess(DeleteFocusUserResult result) {

                result.getData();
            }

            @Override
            public void onError(String errMessage) {
                ToastUtil.showToast(context, errMessage);
                answer.getUser().setFocus(true);
                ivFocusBtn.setSelected(true);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Fetches the question together with its main answer, refills the data file, attachment and
     * course lists, then binds everything to the views.
     */
    private void loadMainAnswer() {
        ApiClient.getApiService().getMainAnswerByQuestionId(questionId, currentUserId).enqueue(new ApiCallback<MainAnswerResult>() {
            @Override
            public void onFailed(MainAnswerResult result) {
                emptyView.showContent();
                llAnswerContent.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(MainAnswerResult result) {
                // Caches the whole response under "main_answer" before handling it.
                ObjectPrefs.putObject(context, "main_answer", result);
                // When the response has no data, the question from the arguments stays in use.
                if (result.getData() != null) {
                    question = result.getData();
                }

                //处理数据
                datafiles = extractDatafiles(result, datafiles);
                // Only without an answer argument are the answer and the courses taken from the
                // response; otherwise courses stays empty.
                if (hasNoAnswer) {
                    answer = question.getAnswer();
                    if ((question.getCourses() != null) && !"".equals(question.getCourses())) {
                        courses.clear();
                        courses.addAll(question.getCourses());
                    }
                }
                // If the answer is still null, authorId, answerHtml and the attachment lists keep
                // their earlier values.
                if (answer != null) {
                    if (answer.getUser() != null && answer.getUser().getUserId() != null) {
                        authorId = answer.getUser().getUserId();
                    }

                    answerHtml = answer.getAnswer();
                    // Reads the attachments from the response's answer, not from the answer field,
                    // and also refills imageFiles and documentFiles.
                    answerFiles = extractAnswerFiles(result, answerFiles);//分离图片附件和文档附件
                }
                // Every list is refilled before these calls, so each adapter redraws from complete
                // data.
                datafileAdapter.notifyDataSetChanged();
                answerFileAdapter.notifyDataSetChanged();
                replyAdapter.notifyDataSetChanged();
                courseAdapter.notifyDataSetChanged();

                //显示数据
                bindQuestionDetail();
                emptyView.showContent();
                firstLoad = false;
            }

            @Override
            public void onError(String errMessage) {
                // A transport error shows the network error state rather than the content.
                emptyView.showNetworkError();
                ToastUtil.showToast(context, errMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Lays out the image attachments as fixed square tiles, three per row when the screen width
     * fills evenly.
     */
    private void showAnswerImages() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        // Each tile is a third of the converted screen width minus 20 for its 10-unit margins on
        // both sides; if convertSize gives 1080, the width is 1080 / 3 - 20 = 340, and 340 plus 20
        // of margins fills 360, so three tiles fill 1080.
        int width = ToastUtil.convertSize(context, (float) ToastUtil.getScreenSize(context).width) / 3 - 20;
        params.width = width;
        params.height = width;
        // Removes the previous tiles so that binding again does not add duplicates.
        flAnswerImage.removeAllViews();
        for (final AnswerEntity.AnswerFile answerFile : imageFiles) {
            View view = inflater.inflate(R.layout.grid_item_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picker);
            ImageButton ibDelete = (ImageButton) view.findViewById(R.id.ib_delete);
            // The shared tile layout has a delete button, hidden here because the tiles are
            // read-only.
            ibDelete.setVisibility(View.GONE);
            Glide.with(context).load(answerFile.getUrl()).into(imageView);
            flAnswerImage.addView(view, params);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf returns the first match, so when the same file object appears twice
                    // both tiles open at the first one's index.
                    openImagePreview(imageFiles.indexOf(answerFile));//根据当前图片获得在集合里面的下标
                }
            });
        }
    }

    /**
     * Reads the login flag and the current user, with -1 as the id when there is no user; the
     * requests are still sent in that case.
     */
    private void initUserInfo() {
        isLoggedIn = PreferenceHelper.getBoolean("has_login", false);
        if (app.getCurrentUser() != null) {
            currentUserId = app.getCurrentUser().getUserId();
            userNickName = app.getCurrentUser().getNickName();
        } else {
            currentUserId = -1;
        }
        // Loading starts here, before initViews has created the views' adapters.
        loadData();
    }

    /**
     * Shows what the argument question already holds (title, likes, answer count or ask date)
     * before any response, hides the answer block, and creates the four adapters over the
     * fragment's lists.
     */
    private void initViews() {
        setupWebView();
        // question may be null when the argument is missing; then only the web view and the
        // adapters are set up.
        if ((question != null) && !"".equals(question)) {
            tvQuestionTile.setText(question.getQuestion());//问题标题设置
            //点赞
            if (question.isZan()) {
                tvZanNum.setSelected(true);
            } else {
                tvZanNum.setSelected(false);
            }
            int likes = question.getZan();
            tvZanNum.setText(String.valueOf(likes));
            //页面数据赋值
            if(question.getAnswers() != null ) {
                int answers = question.getAnswers();
                String askDate = question.getAskDate();
                // With more than one answer the link text is shown, for example 3 gives "查看3个回答";
                // otherwise the ask date is shown instead.
                if(answers>1){
                    tvAnswerNum.setVisibility(View.VISIBLE);
                    tvAskDate.setVisibility(View.GONE);
                    tvAnswerNum.setText("查看"+String.valueOf(answers)+"个回答");
                }else{
                    tvAnswerNum.setVisibility(View.GONE);
                    tvAskDate.setVisibility(View.VISIBLE);
                    tvAskDate.setText(askDate);
                }
            }
            llAnswerContent.setVisibility(View.GONE);

        }
        // Each adapter wraps the fragment's own list object, so the lists must be refilled in
        // place, not reassigned to new lists, for notifyDataSetChanged to show new data.
        answerFileAdapter = new AnswerFileAdapter(context, documentFiles, R.layout.list_item_answer_file);
        lvAnswerFiles.setAdapter(answerFileAdapter);
        datafileAdapter = new DatafileAdapter(context, datafiles, R.layout.list_item_datafile);
        lvDatafle.setAdapter(datafileAdapter);
        replyAdapter = new ReplyAdapter2(context, replies, R.layout.list_item_comment);
        listView.setAdapter(replyAdapter);
        courseAdapter = new GoodsAdapter(context,courses,R.layout.list_item_home_page_course);
        lvCourses.setAdapter(courseAdapter);
    }

    /**
     * 加载html文本
     */
    private void loadAnswerHtml() {
        // On Jelly Bean and later, universal access from file URLs is switched off through
        // reflection; any reflection exception is printed and ignored, and loading continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
        // Base64 encoding keeps characters such as '#' and '%' in the HTML from being read as URL
        // syntax by loadData; offline, the web view is hidden instead, and answerHtml must be
        // non-null, which bindQuestionDetail checks first.
        if(ToastUtil.isNetworkAvailable(context)) {
            webView.loadData(Base64.encodeToString(answerHtml.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
        }else{
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts two independent requests; both set the reply header from replies, so the result does
     * not depend on which response arrives first.
     */
    private void loadData() {
        loadReplies();
        loadMainAnswer();
    }

    /**
     * Sets the empty view's state and text; the reload listener is replaced only when clicker is
     * non-null, otherwise the earlier one stays.
     */
    public void showEmptyView(boolean isShow, String title, String message, View.OnClickListener clicker) {
        emptyView.setState(isShow, title, message);
        if (clicker != null) {
            emptyView.getBtnReload().setOnClickListener(clicker);
        }
    }

    /**
     * Configures the answer web view once, before any HTML is loaded.
     */
    private void setupWebView() {

        // This client switches JavaScript on again at the start and at the end of each page load.
        webView.setWebViewClient(new ImageClickWebViewClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Returns false for every event, so the WebView still handles all scrolling and taps
        // itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    int ly = (int) event.getY();
                }
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    int ly = (int) event.getY();
                }
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    int ly = (int) event.getY();
                }
                return false;
            }
        });

        // JavaScript and DOM storage are on, file access is off, the layout is single column, and
        // the default font size is 16.
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
        }
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultFontSize(16);
        // 在UserAgent后附加应用版本
        String oldAgent = settings.getUserAgentString();
        try {
            String customAgent = oldAgent + "; wnwd /" + ToastUtil.getVersionName(context);
            settings.setUserAgentString(customAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On Lollipop and later, HTTP resources inside an HTTPS page are allowed to load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }


    /**
     * 针对不同情况绑定数据
     */
    private void bindQuestionDetail() {
        // Redraws the header, the answer block and the section headers from question and answer
        // after a successful load; it does nothing when question is null.
        if (question != null) {
            //判断问题标题是否为空
            if (question.getQuestion() != null && !"".equals(question.getQuestion())) {
                // The title is trimmed and set only when non-empty; otherwise the text set earlier
                // by initViews stays.
                tvQuestionTile.setText(question.getQuestion().trim());//问题标题设置
            }
            if(question.isZan()){
                tvZanNum.setSelected(true);
            }else{
                tvZanNum.setSelected(false);
            }
            int likes = question.getZan();
            tvZanNum.setText(String.valueOf(likes));
            // A null answer count counts as 0, so the ask date is shown rather than the answer
            // link.
            int answers = question.getAnswers() != null ? question.getAnswers() : 0;
            String askDate = question.getAskDate();
            if(answers>1){
                tvAnswerNum.setVisibility(View.VISIBLE);
                tvAskDate.setVisibility(View.GONE);
                tvAnswerNum.setText("查看"+String.valueOf(answers)+"个回答");
            }else{
                tvAnswerNum.setVisibility(View.GONE);
                tvAskDate.setVisibility(View.VISIBLE);
                tvAskDate.setText(askDate);
            }
            //视频缩略图
            if(question.getIconBig()!=null && !"".equals(question.getIconBig())){
                Glide.with(context).load(question.getIconBig()).into(ivVideoPreview);
            }else{//无封面取默认的视频缩略图
                ivVideoPreview.setImageResource(R.drawable.video_preview);
            }

            /**
             * 判断置顶课程
             */
            if(courses != null && courses.size()>0){
                divider_02.setVisibility(View.VISIBLE);
                rlCourses.setVisibility(View.VISIBLE);
            }else{
                divider_02.setVisibility(View.GONE);
                rlCourses.setVisibility(View.GONE);
            }
            // The answer block is shown only when the question carries an answer; otherwise the
            // no-data block replaces it.
            if (question.getAnswer() != null && !"".equals(question.getAnswer())) {
                 llAnswerContent.setVisibility(View.VISIBLE);
                 llNoData.setVisibility(View.GONE);
                 /**
                  * 判断回答者信息
                  */
                 if(question.getAnswer().getUser() != null && !"".equals(question.getAnswer().getUser())) {
                     if (question.getAnswer().getUser().getHeadPicture() != null) {
                         Glide.with(this).load(question.getAnswer().getUser().getHeadPicture()).into(ivAuthorAvatar);//为主回答者设置头像
                     }
                     tvMainAuthor.setText(question.getAnswer().getUser().getNickName());//主回答者名称
                     tvAuthorAbout.setText(question.getAnswer().getUser().getAbout());//主回答者简介内容

                     // The Integer id is unboxed and compared by value: with author 12 and current
                     // user 12 the button is hidden, and with no user (-1) it is always shown.
                     if (answer.getUser().getUserId() != null) {
                         if (answer.getUser().getUserId() != currentUserId) {
                             ivFocusBtn.setVisibility(View.VISIBLE);
                         } else {
                             ivFocusBtn.setVisibility(View.GONE);
                         }
                     }

                     //关注
                     if (answer.getUser().isFocus()) {
                         ivFocusBtn.setSelected(true);
                     } else {
                         ivFocusBtn.setSelected(false);
                     }
                     if (answer.isZan()) {
                         tvMainAnswerZan.setSelected(true);
                     } else {
                         tvMainAnswerZan.setSelected(false);
                     }
                 }

                //网页html文本
                if ((answerHtml != null) && !"".equals(answerHtml)) {
                    loadAnswerHtml();
                }else{
                    webView.setVisibility(View.GONE);
                }

                //回答图片显示
                if (imageFiles != null && imageFiles.size() > 0) {
                    flAnswerImage.setVisibility(View.VISIBLE);
                    showAnswerImages();
                } else {
                    flAnswerImage.setVisibility(View.GONE);
                }

                //相关文档
                if (documentFiles != null && documentFiles.size() > 0) {
                    lvAnswerFiles.setVisibility(View.VISIBLE);
                } else {
                    lvAnswerFiles.setVisibility(View.GONE);
                }

                // Shows the answer's hits after "阅读量", so 25 hits gives "阅读量25".
                tvQuestionHits.setText("阅读量" + String.valueOf(question.getAnswer().getHits()));
                tvMainAnswerZan.setText(String.valueOf(question.getAnswer().getZan()));

                // Section headers follow the current list contents; replies may have been filled
                // earlier by loadReplies.
                if (datafiles != null && !datafiles.isEmpty()) {
                    divider_01.setVisibility(View.VISIBLE);
                    rlDatafile.setVisibility(View.VISIBLE);
                }else{
                    divider_01.setVisibility(View.GONE);
                    rlDatafile.setVisibility(View.GONE);
                }
                if (replies != null && !replies.isEmpty()) {
                    divider_03.setVisibility(View.VISIBLE);
                    rlComment.setVisibility(View.VISIBLE);
                }else{
                    divider_03.setVisibility(View.GONE);
                    rlComment.setVisibility(View.GONE);
                }
                llAnswerContent.setVisibility(View.VISIBLE);
            }else{
                //无回答
                llAnswerContent.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Web view client for the answer HTML that keeps JavaScript enabled for every page load.
     */
    public class ImageClickWebViewClient extends WebViewClient {


        /**
         * 注入图片点击脚本
         * @param webView
         */
        private void injectImageClickScript(WebView webView) {
            // Builds a javascript: URL that collects every img element's src into an array and
            // attaches an onclick to each image calling window.imageListener.open with that array,
            // so the page needs a JavaScript object named imageListener.
            StringBuilder jsCode = new StringBuilder("javascript:");
            jsCode.append("(function(){var objs = document.getElementsByTagName(\"img\"); var imgsxx = new Array(objs.length);");
            jsCode.append("for(var i=0;i<objs.length;i++)  {    imgsxx[i]=objs[i].src;     var position=i;" +
                    "    objs[i].onclick=function()      {          window.imageListener.open(imgsxx,this.position);      }  }})()");
            webView.loadUrl(jsCode.toString());
        }

        /**
         * JavaScript is set on both before and after each page so scripts run on every load.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

    }

    /**
     * Fetches the selected replies for the question, caches the response under "good_reply",
     * refills replies in place and updates the reply header.
     */
    private void loadReplies() {
                ApiClient.getApiService().searchGoodReply(questionId, currentUserId).enqueue(new ApiCallback<SearchReplyResult>() {
                    @Override
                    public void onFailed(SearchReplyResult result) {
                        ToastUtil.showToast(context, result.getMsg());
                    }
                    @Override
                    public void onSuccess(SearchReplyResult result) {
                        ObjectPrefs.putObject(context, "good_reply", result);
                        replyResult = result;
                        // copyReplies refills the list replyAdapter holds and returns it, so the
                        // adapter still points at the same list after this assignment.
                        replies = copyReplies(replyResult, replies);
                        // if no replies, no [show all replies btn]
                        if (replies != null && !replies.isEmpty()) {
                            divider_03.setVisibility(View.VISIBLE);
                            rlComment.setVisibility(View.VISIBLE);
                        }else{
                            divider_03.setVisibility(View.GONE);
                            rlComment.setVisibility(View.GONE);
                        }
                        replyAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(String errMessage) {
                        ToastUtil.showToast(context, errMessage);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Removes a reply like; unlike the question and answer like requests, success also shows the
     * server message.
     */
    private void deleteReplyZan(int mReplyId) {
        ApiClient.getApiService().deleteReplyZan(mReplyId,currentUserId).enqueue(new ApiCallback<ReplyZanResult>() {
            @Override
            public void onFailed(ReplyZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }
            @Override
            public void onSuccess(ReplyZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }
            @Override
            public void onError(String errMessage) {
                ToastUtil.showToast(context, errMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Opens the preview with every image URL in imageFiles order plus the selected index, so the
     * index from showAnswerImages matches the URL list.
     */
    private void openImagePreview(int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (AnswerEntity.AnswerFile file : imageFiles) {
            urls.add(file.getUrl());
        }
        Bundle b = new Bundle();
        b.putInt("key_pic_selected", position); //选中的图片
        b.putStringArrayList("key_pic_url", urls);//图片url集合
        startActivityWithBundle(NetImagePreviewActivity.class, b);
    }

    /**
     * Opens a profile: "user_id" carries the viewer's id and "author_id" the profile to show, with
     * -1 passed on as is.
     */
    private void openUserInfo(int userId){
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, UserInfoActivity.class);
        bundle.putInt("user_id", currentUserId);
        bundle.putInt("author_id",userId);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    /**
     * Adds a reply like for the current user; success, failure and error all show a toast.
     */
    private void addReplyZan(int mReplyId) {
        ApiClient.getApiService().addReplyZan(mReplyId,currentUserId).enqueue(new ApiCallback<ReplyZanResult>() {
            @Override
            public void onFailed(ReplyZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }
            @Override
            public void onSuccess(ReplyZanResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }
            @Override
            public void onError(String errMessage) {
                ToastUtil.showToast(context, errMessage);
            }
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Opens the course at this position in courseAdapter.getData(), passing its id and the whole
     * serialized Goods.
     */
    private void openCourseDetail(int position){
        // 获取课程信息
        Goods courseDetailInfo = courseAdapter.getData().get(position);
        // 获取课程id
        int courseId = courseDetailInfo.getId();

        Bundle b = new Bundle();
        b.putInt("course_goods_id", courseId);
        b.putSerializable("course_detail_info",courseDetailInfo);
        // 根据type或者complex跳转到不同的activity
        if((courseDetailInfo.getType() == 1 || courseDetailInfo.getType() == 2)){

            if(courseDetailInfo.getComplex()==1){
                startActivityWithBundle(CourseComplexActivity.class, b);
            }else{
                startActivityWithBundle(CourseGroupDetailActivity.class,b);
            }
        }else{
            if(courseDetailInfo.getComplex()==1){
                startActivityWithBundle(CourseComplexActivity.class, b);
            }else{
                startActivityWithBundle(GoodsDetailActivity.class, b);
            }
        }
    }
    /**
     * Clears the given list and fills it with the response's data files; it returns the same list
     * object, which ends empty when there is no data or no files.
     */
    private List<Datafile> extractDatafiles(MainAnswerResult result, List<Datafile> dataList) {
        dataList.clear();
        if (result.getData() != null && result.getData().getDatafiles() != null) {
            dataList.addAll(result.getData().getDatafiles());
        }
        return dataList;
    }
    /**
     * Clears and refills the given list with the response's replies; the data must be non-null,
     * since addAll throws on null.
     */
    private List<Reply> copyReplies(SearchReplyResult result, List<Reply> replyList) {
        replyList.clear();
        replyList.addAll(result.getData());
        return replyList;
    }
    /**
     * Clears the given list and both attachment groups, then sorts each attachment with a URL by
     * its case-sensitive extension: "a.png" goes to imageFiles, "b.pdf" to documentFiles, and
     * "c.JPG" or "d.txt" to neither group but still to the returned list.
     */
    private List<AnswerEntity.AnswerFile> extractAnswerFiles(MainAnswerResult result, List<AnswerEntity.AnswerFile> fileList) {
        fileList.clear();
        imageFiles.clear();
        documentFiles.clear();
        // result.getData() must be non-null here; a missing answer or a null attachment list
        // leaves all three lists empty.
        if (result.getData().getAnswer() != null && result.getData().getAnswer().getAnswerFiles() != null) {
            for (AnswerEntity.AnswerFile f : result.getData().getAnswer().getAnswerFiles()) {
                // Attachments with a null URL are skipped entirely and do not enter any of the
                // three lists.
                if (!"".equals(f) && f.getUrl() != null) {
                    String url = f.getUrl();
                    if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".gif") || url.endsWith(".bmp")) {
                        imageFiles.add(f);
                    } else if (url.endsWith(".ppt") || url.endsWith(".pptx") || url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".doc") || url.endsWith(".docx") ||
                            url.endsWith(".pdf") || url.endsWith(".rar") || url.endsWith(".zip") || url.endsWith(".7z")) {
                        documentFiles.add(f);
                    }
                    // Every attachment with a URL is added here whether or not it matched a group.
                    fileList.add(f);
                }
            }

        }
        return fileList;
    }
}
