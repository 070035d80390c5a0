/*
 * Shows a pull-to-refresh, paged list of one class's questions, fetched with the class id, status,
 * type and a select mode that a button switches between everyone's questions and the current
 * user's own. The four ints come in through the arguments bundle, are read in onCreate, and can
 * later be replaced by updateArguments. Once the activity exists, the adapter is built and
 * refreshing starts, and the base class's loadData hook calls loadQuestions without changing the
 * mode. Tapping a row opens one of two screens, and an OK result from either, a resume with the
 * static flag set, or a successful delete each start refreshing again. A delete goes from the
 * adapter's callback through a confirmation dialog to the API.
 */
package com.nordania.wnwd.ui.courseclass.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionListAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragmentV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.QuestionList;
import com.nordania.wnwd.model.result.QuestionListResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.courseclass.AddQuestionActivity;
import com.nordania.wnwd.ui.courseclass.QuestionAndAnswerActivity;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.RYEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on QuestionList so the base class's paging and data handling work on these items;
 * implementing DeleteListener lets adapter rows route delete taps to onDelete.
 */
public class QuestionInfoFragment extends RefreshBaseCommonFragmentV4<QuestionList> implements QuestionListAdapter.DeleteListener {

    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.add_course_tv)
    TextView addCourseTv;
    @BindView(R.id.date_null)
    LinearLayout dateNull;
    @BindView(R.id.empty_view)
    RYEmptyView emptyView;
    @BindView(R.id.cb_select_mine)
    Button cbSelectMine;

    private int classId;
    private int type;
    private int status;
    private int userId;
    /**
     * Pairs with selectMode: mineOnly is true exactly when selectMode is 0, and each toggle flips
     * both together.
     */
    private boolean mineOnly = true;
    private int memberType;
    QuestionListAdapter adapter;
    /**
     * Handed to the adapter at construction, then reassigned on each successful fetch to that
     * page's data rather than appended to.
     */
    List<QuestionList> questionList = new ArrayList<>();
    private int pageNumber;
    /**
     * Static, so one value is shared by every instance; while it is true, each onResume restarts
     * refreshing and flags the parent.
     */
    public static boolean needsRefresh;
    private FragmentQuestion questionFragment;
    /**
     * Request codes tell onActivityResult which launched screen is returning, and they decide
     * whether the parent is flagged too.
     */
    public static final int REQUEST_QUESTION_DETAIL = 9;
    public static final int REQUEST_ADD_QUESTION = 10;
    private int selectMode = 0;

    public QuestionInfoFragment() {

    }

    /**
     * Keys written here must match those read in onCreate and rewritten in updateArguments.
     */
    public static QuestionInfoFragment newInstance(int classId, int type, int status, int memberType) {
        QuestionInfoFragment mFragment = new QuestionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("class_id",classId);
        bundle.putInt("type",type);
        bundle.putInt("status",status);
        bundle.putInt("member_type",memberType);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every field keeps its default of 0, so the toggle button is hidden
        // and class id 0 is sent.
        Bundle arguments = getArguments();
        if(arguments!=null){
            status = arguments.getInt("status");
            classId = arguments.getInt("class_id");
            type = arguments.getInt("type");
            memberType = arguments.getInt("member_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_active_info, container, false);
        // The unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Always passes false, so a plain refresh or page load keeps whichever select mode is current.
     */
    @Override
    protected void loadData() {
        loadQuestions(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAdapter must run after the views are bound in onCreateView, because it touches
        // cbSelectMine and listView and starts the first refresh.
        initView();
        initAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen returning OK also marks the parent for refresh; the cast requires the
        // parent fragment to be a FragmentQuestion or it throws. The add screen only reloads this
        // list.
        if (requestCode == REQUEST_QUESTION_DETAIL && resultCode == Activity.RESULT_OK) {
            ((FragmentQuestion) getParentFragment()).pendingRefresh = true;
            refreshLayout.beginRefreshing();
        } else if (requestCode == REQUEST_ADD_QUESTION && resultCode == Activity.RESULT_OK) {
            refreshLayout.beginRefreshing();
        }
    }

    private void initAdapter() {
        // The mine/all toggle appears only for a nonzero status; status 0 hides it.
        if (status == 0) {
            cbSelectMine.setVisibility(View.GONE);
        } else {
            cbSelectMine.setVisibility(View.VISIBLE);
        }
        adapter = new QuestionListAdapter(context, questionList, R.layout.list_item_question_info, status);
        adapter.setDeleteListener(this);
        listView.setAdapter(adapter);
        // Started only after the adapter is attached, so loaded data has somewhere to go.
        refreshLayout.beginRefreshing();
    }

    @OnItemClick({R.id.list_view})
    public void OnItemClick(int positon) {
        // For example, a row with status 0 opens AddQuestionActivity with the whole serialized
        // question plus ids, and returns under code 10. Any other status opens
        // QuestionAndAnswerActivity with only the id and returns under code 9.
        Intent intent = new Intent();
        QuestionList question = adapter.getItem(positon);
        int questionId = question.getId();
        int questionStatus = question.getStatus();
        if (questionStatus == 0) {
            intent.setClass(context, AddQuestionActivity.class);
            intent.putExtra("question_status", questionStatus);
            Bundle bundle = new Bundle();
            bundle.putSerializable("question_info", question);
            intent.putExtra("question_id", questionId);
            intent.putExtra("bk_class_id", classId);
            intent.putExtra("member_type", memberType);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_ADD_QUESTION);
        } else {
            intent.setClass(context, QuestionAndAnswerActivity.class);
            intent.putExtra("question_info_id", questionId);
            intent.putExtra("bk_class_id", classId);
            intent.putExtra("member_type", memberType);
            startActivityForResult(intent, REQUEST_QUESTION_DETAIL);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the delete callback checks
        // refreshLayout before using it.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The parent is flagged as well, so it can refresh on its side.
            refreshLayout.beginRefreshing();
            ((FragmentQuestion) getParentFragment()).pendingRefresh = true;
        }
    }


    @Override
    public void onDelete(int questionId) {
        // Nothing is sent until the user confirms in the dialog.
        showDeleteDialog("是否删除本问题", questionId);
    }

    @OnClick({R.id.add_course_tv,R.id.cb_select_mine})
    public void onViewClicked(View view) {
        // Only cb_select_mine has a case; a click on add_course_tv reaches this method but matches
        // nothing.
        switch (view.getId()) {
            case R.id.cb_select_mine:
                // toggles between all questions (selectMode 0) and only the user's own (selectMode 1)
                loadQuestions(true);
                break;
        }
    }

    public void setQuestionFragment(FragmentQuestion questionFragment) {
        this.questionFragment = questionFragment;
    }

    /**
     * Writes the new values into the existing arguments bundle too, so a recreated fragment reads
     * them in onCreate. With no bundle, only the fields change. No reload starts here.
     */
    public void updateArguments(int classId,int type,int status,int memberType) {
        this.classId = classId;
        this.type = type;
        this.status = status;
        this.memberType = memberType;
        Bundle arguments = getArguments();
        if(arguments!=null){
            arguments.putInt("class_id",classId);
            arguments.putInt("type",type);
            arguments.putInt("status",status);
            arguments.putInt("member_type",memberType);
        }
    }

    private void deleteQuestion(int questionId) {
        // Sends the current user's id with the question id. On success the list reloads, but only
        // if the view still exists, since the reply can arrive after onDestroyView.
        ApiClient.getApiService().deleteQuestion(questionId,app.getCurrentUser().getUserId()).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase resultBase) {
                ToastUtil.show(context, resultBase.getMsg());
            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                if (refreshLayout != null) {
                    refreshLayout.beginRefreshing();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(context, error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void loadQuestions(boolean isSelect) {
        // Read fresh on every load, so the request always carries the currently signed-in user.
        userId = app.getCurrentUser().getUserId();
        // The list starts on everyone's questions (selectMode 0) under the label "查看我的"; clicks
        // then give selectMode 1, 0, 1, ... while mineOnly flips false, true, false.
        if (isSelect) {
            if (mineOnly) {
                cbSelectMine.setText("查看全部");
                selectMode = 1;
                mineOnly = false;
            } else {
                cbSelectMine.setText("查看我的");
                selectMode = 0;
                mineOnly = true;
            }
        }
        // offset and pageSize come from the base class paging state. The select mode sent is the
        // one after any toggle above.
        ApiClient.getApiService().getBkQuestionList(userId, classId, status, type, selectMode,offset, pageSize)
                .enqueue(new ApiCallback<QuestionListResult>() {
                    @Override
                    public void onFailed(QuestionListResult questionListResult) {
                        ToastUtil.show(getContext(), questionListResult.getMsg());
                        // Both failure paths stop the refresh indicator themselves, since no data
                        // reaches the base handler.
                        endRefreshing();
                    }

                    @Override
                    public void onSuccess(QuestionListResult questionListResult) {
                        // The page's data replaces questionList and goes with the adapter to the
                        // base class's handleBaseData.
                        questionList = questionListResult.getData();
                        handleBaseData(adapter, questionList);
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.show(getContext(), error);
                        endRefreshing();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void showDeleteDialog(String content, final int questionId) {
        // The negative button's empty listener does nothing beyond the dialog's own dismissal, and
        // only the positive button triggers the delete.
        Dialog alertDialog = new AlertDialog.Builder(context).setMessage(content)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteQuestion(questionId);
                    }
                }).create();
        // A tap outside the dialog cancels it without deleting.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

}
