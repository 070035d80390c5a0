/*
 * Shows one class question with its replies, and lets the user answer it, end it, delete it, hide
 * it or report it or its replies. initData reads the intent extras. If a question id and class id
 * arrive without a member type, it fetches the member's type first and then the question;
 * otherwise it fetches the question at once. The refresh layout and reply list are set up only
 * after the question arrives. The list then refreshes, and loadData fetches the replies. Adapter
 * callbacks lead to a confirm dialog or a report popup. Each server action then reloads the list
 * or closes the screen with a result.
 */
package com.nordania.wnwd.ui.courseclass;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseSortAdapter2;
import com.nordania.wnwd.adapter.PickerImageAdapter;
import com.nordania.wnwd.adapter.QuestionCommentAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.QuestionAttr;
import com.nordania.wnwd.model.QuestionComment;
import com.nordania.wnwd.model.QuestionList;
import com.nordania.wnwd.model.result.BkReportDemoResult;
import com.nordania.wnwd.model.result.MemberResult;
import com.nordania.wnwd.model.result.QuestionCommentResult;
import com.nordania.wnwd.model.result.QuestionInfoResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.courseclass.fragment.QuestionInfoFragment;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the four adapter listener interfaces so that taps on image, report, delete and hide
 * controls inside list rows come back to this activity.
 */
public class QuestionAndAnswerActivity extends RefreshBaseCommonActivity<QuestionComment> implements QuestionCommentAdapter.ImageClickListener,  QuestionCommentAdapter.AlertListener, QuestionCommentAdapter.DeleteListener, QuestionCommentAdapter.ShieldListener {

    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_do_answer)
    TextView tvDoAnswer;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_going)
    LinearLayout llGoing;

    QuestionCommentAdapter questionAdapter;
    PickerImageAdapter imageAdapter;
    CourseSortAdapter2 reportTypeAdapter;
    /**
     * The question fetched by loadQuestionInfo. It stays null until that call succeeds.
     */
    private QuestionList questionList;
    /**
     * Holds -1 when the intent has no question_info_id extra.
     */
    private int questionInfoId;
    public static final int REQUEST_ADD_QUESTION = 1002;
    public static final int REQUEST_EDIT_QUESTION = 1003;
    /**
     * Collects the chosen report labels as "label;" pieces. It is reset each time the report popup
     * opens.
     */
    private String reportContent;
    private PopupWindow popupWindow;
    List<QuestionAttr> attrs;
    /**
     * Backs the reply adapter. Index 0 is always a blank QuestionComment placed ahead of the
     * fetched replies.
     */
    List<QuestionComment> comments = new ArrayList<>();
    /**
     * Report label names from the server, or from the local cache when the list is still empty.
     */
    List<String> reportTypes = new ArrayList<>();
    /**
     * Runs parallel to reportTypes. Each slot holds the chosen label, or "" when that label is not
     * selected.
     */
    List<String> selectedTypes = new ArrayList<>();
    private int bkClassId;
    private int memberType;
    private int status;
    private MemberInfo memberInfo;
    /**
     * Stays -1 unless initData had to fetch the member type, which sets it to 5. It decides how
     * ending or deleting the question reports back to the caller.
     */
    private int sourceType = -1;
    /**
     * Set after an answer was added, so the back button returns RESULT_OK and the caller can
     * reload.
     */
    private boolean needRefresh = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ADD_QUESTION:
                needRefresh = true;
                refreshLayout.beginRefreshing();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_and_anwser);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // initData starts the fetch chain for member and question. loadReportDemos runs alongside
        // it only to fill and cache the report labels.
        initData();
        //缓存数据
        loadReportDemos();
    }

    @Override
    protected void loadData() {
        // Extras are read again before each comment fetch, so questionInfoId and memberType are
        // reset from the intent here; a fetched memberType is kept when the intent has none.
        questionInfoId = getIntent().getIntExtra("question_info_id", -1);
        memberType = getIntent().getIntExtra("member_type", memberType);
        loadComments();
    }

    private void initData() {
        questionInfoId = getIntent().getIntExtra("question_info_id", -1);
        bkClassId = getIntent().getIntExtra("bk_class_id", -1);
        memberType = getIntent().getIntExtra("member_type", -1);
        // Example: question_info_id 12, bk_class_id 3 and no member_type gives memberType -1. The
        // member type is then fetched before the question is loaded.
        if (questionInfoId != -1 && bkClassId != -1 && memberType == -1) {
            loadMemberInfo();
            // This is set at once, before the member request returns, so a later end or delete
            // uses the fragment flag rather than setResult.
            this.sourceType = 5;
        } else {
            loadQuestionInfo();
        }
    }

    private void loadMemberInfo() {
        ApiClient.getApiService().getBkUser(app.getCurrentUser().getUserId(), bkClassId).enqueue(new ApiCallback<MemberResult>() {
            @Override
            public void onFailed(MemberResult result) {
                ToastUtil.showShortToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(MemberResult result) {
                memberInfo = result.getData();
                // memberType must be known before loadQuestionInfo runs, because showQuestionInfo
                // and the adapter both read it. That is why the calls are chained here and not run
                // in parallel.
                memberType = memberInfo.getType();
                loadQuestionInfo();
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

    private void loadQuestionInfo() {
        ApiClient.getApiService().getBkQuestionInfo(questionInfoId).enqueue(new ApiCallback<QuestionInfoResult>() {
            @Override
            public void onSuccess(QuestionInfoResult result) {
                // The header is filled before questionList is stored. The list and refresh setup
                // follow only on success, so a failed fetch leaves no reply list.
                showQuestionInfo(result.getData());
                questionList = result.getData();
                initRefreshLayout();
                initListView();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(QuestionInfoResult result) {
                ToastUtil.showShortToast(context, result.getMsg());
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(context, message);
            }

        });

    }

    private void initListView() {
        // The adapter receives the user id and memberType as they stand at this moment. A
        // memberType that changes later does not reach the adapter.
        questionAdapter = new QuestionCommentAdapter(this, comments, R.layout.list_item_question_and_answer, app.getCurrentUser().getUserId(), memberType);
        questionAdapter.setImageClickListener(this);
        questionAdapter.setAlertListener(this);
        questionAdapter.setDeleteListener(this);
        questionAdapter.setShieldListener(this);
        if (questionList != null) {
            questionAdapter.setQuestion(questionList);
        }
        listView.setAdapter(questionAdapter);
        imageAdapter = new PickerImageAdapter(this, attrs, R.layout.grid_item_image);
        // Starts the first refresh, which leads to the reply fetch in loadComments.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onAlert(int type, int id) {
        //选择举报类型
        showReportDialog(type, id);
    }

    @Override
    public void onImageClick(List<QuestionAttr> attrs, int position) {
        Intent intent = new Intent();
        // The URLs are added in the same order as attrs, so the tapped position still points to
        // the same image in the preview.
        List<String> data = new ArrayList<>();
        for (QuestionAttr attr : attrs) {
            data.add(attr.getUrl());
        }
        intent.putStringArrayListExtra("image_data", (ArrayList<String>) data);
        intent.putExtra("position", position);
        intent.setClass(context, ImgPreviewActivity.class);
        startActivity(intent);
    }

    private void loadComments() {
        showDefaultLoading();
        // Uses the offset and pageSize fields that this activity inherits from its base class.
        ApiClient.getApiService().getBkQuestionComment(questionInfoId, offset, pageSize).enqueue(new ApiCallback<QuestionCommentResult>() {
            @Override
            public void onFailed(QuestionCommentResult result) {
                endRefreshing();
                ToastUtil.showShortToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(QuestionCommentResult result) {
                // The list is rebuilt from scratch on every load. Example: 5 replies from the
                // server give 6 entries, with the blank placeholder at index 0.
                comments.clear();
                QuestionComment comment = new QuestionComment();
                comments.add(comment);
                comments.addAll(result.getData());
                setListData(questionAdapter, comments);
            }

            @Override
            public void onError(String message) {
                endRefreshing();
                ToastUtil.showShortToast(context, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }


    @OnClick({R.id.class_back_layout, R.id.tv_do_answer, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                // Only after an answer was added does the back button return RESULT_OK. Otherwise
                // the caller gets the default result.
                if (needRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_do_answer:
                //问题下提交内容
                Intent intent = new Intent();
                intent.setClass(context, AddQuestionActivity.class);
                // The request code goes both as an extra and as the startActivityForResult code,
                // so onActivityResult can match it.
                intent.putExtra("question_id", questionInfoId);
                intent.putExtra("request_code", REQUEST_ADD_QUESTION);
                intent.putExtra("bk_class_id", bkClassId);
                intent.putExtra("member_type", memberType);
                startActivityForResult(intent, REQUEST_ADD_QUESTION);
                break;
            case R.id.tv_finish:
                //结束问题
                showConfirmDialog("是否结束本问题？", 1, 0, 0);
                break;
        }
    }

    @Override
    public void onDelete(int type, int id) {
        // Type 1 is the question and type 2 a reply. Any other type opens no dialog.
        if (type == 1) {
            //删除问题
            showConfirmDialog("是否删除本问题", 2, type, id);
        } else if (type == 2) {
            //删除回复
            showConfirmDialog("是否删除本条回复", 2, type, id);
        }
    }

    @Override
    public void onShield(int type, int id) {
        // Same type split as onDelete, but confirming leads to action 3, which hides the item
        // instead of deleting it.
        if (type == 1) {
            //屏蔽问题
            showConfirmDialog("是否屏蔽本问题", 3, type, id);
        } else if (type == 2) {
            //屏蔽回复
            showConfirmDialog("是否屏蔽本条回复", 3, type, id);
        }
    }

    private void showQuestionInfo(QuestionList questionList) {
        status = questionList.getStatus();
        // llGoing is only made visible here. A status other than 1 leaves it as the layout set it.
        if (status==1){
            llGoing.setVisibility(View.VISIBLE);
        }
        classTitle.setText(questionList.getTitle());
        classTitle.setMaxLines(1);
        // Only the question's author sees the end button. For others, a question of type 1 viewed
        // with memberType 9 hides llGoing, even when status 1 showed it just above.
        if (questionList.getUserId() == app.getCurrentUser().getUserId()) {
            tvFinish.setVisibility(View.VISIBLE);
        } else {
            tvFinish.setVisibility(View.GONE);
            if (questionList.getType()==1 && memberType==9){
                llGoing.setVisibility(View.GONE);
            }
        }
    }

    private void loadReportDemos() {
        ApiClient.getApiService().getBkReportDemo().enqueue(new ApiCallback<BkReportDemoResult>() {
            @Override
            public void onFailed(BkReportDemoResult result) {

            }

            @Override
            public void onSuccess(BkReportDemoResult result) {
                // Labels are appended without clearing the list first. The whole list is then
                // cached under bk_report_demo for showReportDialog. Any failure is silently
                // ignored.
                for (BkReportDemoResult.BkReportDemo demo : result.getData()) {
                    reportTypes.add(demo.getName());
                }
                ObjectPrefs.putObject(context, "bk_report_demo", reportTypes);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String message) {

            }
        });

    }

    private void showReportDialog(final int type, final int id) {
        // Cleared so that labels from an earlier report are not sent again.
        reportContent = "";
        //列表为空时从本地缓存读取
        if (reportTypes.isEmpty() && ObjectPrefs.getObject(context, "bk_report_demo") != null) {
            reportTypes = (List<String>) ObjectPrefs.getObject(context, "bk_report_demo");
        }
        // One "" per label keeps selectedTypes the same length as reportTypes, so a grid position
        // can replace its slot directly.
        selectedTypes.clear();
        for (int i = 0; i < reportTypes.size(); i++) {
            selectedTypes.add("");
        }
        //加载popup的view
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_alert, null);
        // This separate copy of the activity layout is only used as the anchor view for
        // showAtLocation.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_question_and_anwser, null);
        //构建popup
        this.popupWindow = new PopupWindow(context);
        //设置popup的view
        this.popupWindow.setContentView(popupWindow);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let the popup close when the user taps outside it.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Restores full window opacity on every dismiss, whether it comes from cancel, confirm or
        // an outside touch.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        //设置背景透明
        setWindowAlpha(0.7f);

        GridView gridView = (GridView) popupWindow.findViewById(R.id.grid_view);
        reportTypeAdapter = new CourseSortAdapter2(context, reportTypes, R.layout.item_course_sort_two);
        gridView.setAdapter(reportTypeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                TextView tvSort = (TextView) view.findViewById(R.id.tv_course_sort);
                // Each tap toggles the label's selected state and updates its slot. Example: with
                // labels A, B, C, tapping B and then C gives ["", "B", "C"]. Tapping B again gives
                // ["", "", "C"].
                tvSort.setSelected(!tvSort.isSelected());
                if (tvSort.isSelected()) {
                    selectedTypes.remove(position);
                    selectedTypes.add(position, (String) tvSort.getText());
                } else {
                    selectedTypes.remove(position);
                    selectedTypes.add(position, "");
                }
            }
        });
        TextView confirm = (TextView) popupWindow.findViewById(R.id.btn_confirm);
        TextView cancel = (TextView) popupWindow.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionAndAnswerActivity.this.popupWindow.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the chosen labels in grid order, each followed by ";". Example: ["", "B",
                // "C"] gives "B;C;".
                for (String entry : selectedTypes) {
                    if (!"".equals(entry)) {
                        reportContent += entry + ";";
                    }
                }
                // With nothing chosen, a toast is shown and the popup stays open.
                if ("".equals(reportContent)) {
                    ToastUtil.showShortToast(context, "请选择要举报的类型");
                } else {
                    //上传举报类型和内容给服务器
                    sendReport(reportContent,type, id);
                    QuestionAndAnswerActivity.this.popupWindow.dismiss();
                }
            }
        });

        this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void sendReport(String content, int type, int id) {
        // Debug log of the report text and type.
        Log.d("k---------------------", content + "..........." + type);
        // Type 2 keeps the reply id passed in. Type 1 always reports the current question, and any
        // other type sends id 0. Failures show a toast.
        if (type != 2) {
            if (type == 1) {
                id = questionInfoId;
            } else {
                id = 0;
            }
        }
        //举报问题或回复
        ApiClient.getApiService().reportQuestion(id, type, app.getCurrentUser().getUserId(), content).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase resultBase) {
                ToastUtil.showShortToast(context, resultBase.getMsg());
            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                ToastUtil.showShortToast(context, "举报成功");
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
     * Dims the activity window behind the popup: 0.7 when it opens, 1.0 again on dismiss.
     * FLAG_DIM_BEHIND is added on every call and is not cleared here.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * action selects the operation: 1 ends, 2 deletes, 3 hides. cType says whether a question (1)
     * or a reply (2) is targeted, and id is passed on unchanged.
     */
    private void showConfirmDialog(String msg, final int action, final int cType, final int id) {
        AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // The negative button only closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        switch (action) {
                            case 1: //结束问题
                                finishQuestion();
                                break;
                            case 2: //删除问题或回复
                                if (cType == 1) {
                                    //删除问题
                                    deleteQuestion(id);
                                } else if (cType == 2) {
                                    //删除回复
                                    deleteComment(id);
                                }
                                break;
                            case 3:
                                if (cType == 1) {
                                    //屏蔽问题
                                    blockQuestion(id);
                                } else if (cType == 2) {
                                    //屏蔽回复
                                    blockComment(id);
                                }
                                break;
                        }
                    }
                }).create();
        // Touching outside the dialog cancels it, just like the negative button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void finishQuestion() {
        ApiClient.getApiService().closeQuestion(questionInfoId, app.getCurrentUser().getUserId()).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase base) {
                ToastUtil.showShortToast(context, base.getMsg());
            }

            @Override
            public void onSuccess(ResultBase base) {
                // The caller is told in one of two ways. When sourceType is -1 it gets RESULT_OK.
                // When it is 5, a static flag on QuestionInfoFragment is set instead. The screen
                // closes in both cases.
                if (sourceType == -1) {
                    setResult(RESULT_OK);
                } else if (sourceType == 5) {
                    QuestionInfoFragment.needsRefresh = true;
                }
                finish();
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

    private void blockQuestion(final int id) {
        // Sends visibility 0 for the question. On success it always returns RESULT_OK, whatever
        // sourceType is, and closes the screen.
        ApiClient.getApiService().updateQuestionVisible(id, 0, app.getCurrentUser().getUserId()).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase base) {
                ToastUtil.showShortToast(context, base.getMsg());
            }

            @Override
            public void onSuccess(ResultBase base) {
                //屏蔽问题
                setResult(RESULT_OK);
                finish();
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

    private void blockComment(final int id) {
        // Sends visibility 0 for one reply. On success the list refreshes rather than the screen
        // closing.
        ApiClient.getApiService().updateQuestionCommentVisible(id, 0, app.getCurrentUser().getUserId()).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase base) {
                ToastUtil.showShortToast(context, base.getMsg());
            }

            @Override
            public void onSuccess(ResultBase base) {
                refreshLayout.beginRefreshing();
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

    private void deleteComment(int id) {
        ApiClient.getApiService().deleteQuestionComment(id, app.getCurrentUser().getUserId()).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase base) {
                ToastUtil.showShortToast(context, base.getMsg());
            }

            @Override
            public void onSuccess(ResultBase base) {
                // After a reply is deleted, a new refresh reloads the list.
                refreshLayout.beginRefreshing();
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

    private void deleteQuestion(int id) {
        ApiClient.getApiService().deleteQuestion(id, app.getCurrentUser().getUserId()).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase base) {
                ToastUtil.showShortToast(context, base.getMsg());
            }

            @Override
            public void onSuccess(ResultBase base) {
                // Reports back to the caller just as finishQuestion does, because the deleted
                // question can no longer be shown.
                if (sourceType == -1) {
                    setResult(RESULT_OK);
                } else if (sourceType == 5) {
                    QuestionInfoFragment.needsRefresh = true;
                }
                finish();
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
}
