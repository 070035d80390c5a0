/*
 * Shows a full-screen grid dialog in which the user picks subject tags fetched from the server for
 * the current user, and reports the choice to a SubjectSelectionListener. onCreate starts the
 * request, builds the three-column grid, then attaches the tap handler. The response flattens each
 * parent and its children into displaySubjects, and taps on child rows toggle entries in
 * selectedSubjects up to MAX_SELECTED. The confirm button and outside touches deliver
 * selectedSubjects through the overridden dismiss. The back control delivers the untouched
 * initialSelected copy, and the hardware back key is swallowed.
 */
package com.nordania.wnwd.ui.subject;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.SubjectDialogAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.model.result.SearchSubjectResult;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSubjectDialog extends Dialog {

    /**
     * Upper bound on selectedSubjects: a tap adds only while the size is below it, and dismiss
     * refuses to close while the size is above it.
     */
    private static final int MAX_SELECTED = 6;
    private View contentView;
    protected App app;
    private SubjectSelectionListener listener;
    private Context context;
    private SubjectDialogAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_right)
    TextView tvConfirm;
    @BindView(R.id.class_back_layout)
    LinearLayout llBack;
    @BindView(R.id.class_title)
    TextView tvTitle;
    private List<Subject> subjects;
    private List<Subject> displaySubjects = new ArrayList<Subject>();
    private List<Subject> parentSubjects = new ArrayList<Subject>();
    /**
     * Working selection, seeded from the constructor argument and edited by taps; it is the list
     * handed to the listener on confirm.
     */
    private List<Subject> selectedSubjects = new ArrayList<>();
    /**
     * Separate copy of the starting selection that taps never touch, so the back control can
     * report the selection as it was when the dialog opened.
     */
    private List<Subject> initialSelected = new ArrayList<>();
    /**
     * Maps a parent's ordinal (1 for the first parent) to the number of displaySubjects rows up to
     * and including that parent's children, with 0 mapped to 0; parents with 2 and 1 children give
     * {0=0, 1=3, 2=5}.
     */
    private Map<Integer, Integer> positionMap = new HashMap<>();

    private String TAG = "ChooseSubjectDialog====";

    public ChooseSubjectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ChooseSubjectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Copies initialSelected into both lists so later taps edit only selectedSubjects; the
     * caller's list itself is not modified here.
     */
    public ChooseSubjectDialog(@NonNull Context context, int themeResId, SubjectSelectionListener listener, List<Subject> initialSelected) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.selectedSubjects.addAll(initialSelected);
        this.initialSelected.addAll(initialSelected);
        Logger.debug(TAG, "Constructor selectedSubjects: " + this.selectedSubjects);
    }

    /**
     * Needs the listener, which only the four-argument constructor sets; with more than
     * MAX_SELECTED entries, reachable only through a long initial list, the dialog stays open and
     * a toast is shown instead.
     */
    @Override
    public void dismiss() {
        if (selectedSubjects.size() > MAX_SELECTED) {
            ToastUtil.showShortToast(context, "最多可选择五个标签");
        } else {
            listener.onSubjectsChosen(selectedSubjects);
            super.dismiss();
        }
    }

    /**
     * The back control calls super.dismiss directly, skipping the size check, and reports
     * initialSelected so any taps are discarded; the confirm control goes through the overridden
     * dismiss.
     */
    @OnClick({R.id.tv_title_right, R.id.class_back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                listener.onSubjectsChosen(initialSelected);
                super.dismiss();
                break;
            case R.id.tv_title_right:
                dismiss();
                break;
        }
    }

    public interface SubjectSelectionListener {
        void onSubjectsChosen(List<Subject> subjects);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, R.layout.dialog_choose_subject, null);
        setContentView(contentView);
        // Binding must follow setContentView because the binding looks views up under the window's
        // decor view.
        ButterKnife.bind(this);
        app = App.getInstance();
        // Reads the current user's id from App in both branches, so a signed-in user is required.
        loadSubjects();
        // initViews creates the adapter, so it must run before setupItemClick attaches the tap
        // listener to it.
        initViews();
        setupItemClick();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Only the first key-up of a back press is consumed; repeats and every other key fall
        // through to Dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Consume the back key so the dialog stays open
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    SubjectDialogAdapter.OnItemClickListener itemClickListener;

    private void setupItemClick() {
        itemClickListener = new SubjectDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Subject subject = displaySubjects.get(position);
                // Only rows with a nonzero pid are selectable; a pid of 0 marks a parent row,
                // which taps ignore.
                if (displaySubjects.get(position).getPid() != 0) {
                    // Matches by id rather than object identity, so subjects passed in through
                    // initialSelected are recognised; the removal inside the for-each is followed
                    // at once by return, so iteration never resumes over the changed list.
                    for (Subject selectedSubject : selectedSubjects) {
                        if (selectedSubject.getId() == subject.getId()) {
                            // Deselecting clears the view's selected state and shows the left
                            // label icon instead of the right one; selecting below does the
                            // reverse.
                            view.setSelected(false);
                            view.findViewById(R.id.iv_label_left).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.iv_label_right).setVisibility(View.GONE);
                            selectedSubjects.remove(selectedSubject);
                            return;
                        }
                    }
                    // With MAX_SELECTED at 6, tapping a seventh unselected child leaves the list
                    // at six and only shows the toast.
                    if (selectedSubjects.size() < MAX_SELECTED) {
                        view.setSelected(true);
                        view.findViewById(R.id.iv_label_left).setVisibility(View.GONE);
                        view.findViewById(R.id.iv_label_right).setVisibility(View.VISIBLE);
                        selectedSubjects.add(subject);
                    } else {
                        ToastUtil.showShortToast(context, "最多可选择五个标签");
                    }
                }
            }
        };
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void initViews() {
        tvTitle.setText("添加标签");
        // An outside touch cancels the dialog, and Dialog.cancel goes through dismiss, so it
        // commits the current selection just like the confirm button.
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window is centred and sized to the screen dimensions reported by ToastUtil.
        ToastUtil.ScreenSize size = ToastUtil.getScreenSize(context);
        lp.height = size.height;
        lp.width = size.width;
        mWindow.setAttributes(lp);
        // displaySubjects and selectedSubjects are never reassigned, only cleared and refilled, so
        // the list objects passed here stay the ones the request callback and taps modify.
        adapter = new SubjectDialogAdapter(context, displaySubjects, selectedSubjects);
        recyclerView.setAdapter(adapter);
        gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // An item of view type 1 occupies all three spans as a full row; every other item
                // takes one column.
                return recyclerView.getAdapter().getItemViewType(i) == 1 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = lp.getSpanSize();
                int spanIndex = lp.getSpanIndex();
                // Every item gets 30 px above it; full-width items get no side offsets.
                outRect.top = 30;
                if (spanSize != gridLayoutManager.getSpanCount()) {
                    // Columns 0, 1 and 2 get left/right offsets of 15/10, 10/10 and 10/15, so both
                    // outer edges get 15 px and each gap between neighbouring cells gets 10 + 10 =
                    // 20 px.
                    if (spanIndex == 1) {
                        outRect.left = 10;
                        outRect.right = 10;
                    } else if (spanIndex == 2) {
                        outRect.left = 10;
                        outRect.right = 15;
                    } else if (spanIndex == 0) {
                        outRect.left = 15;
                        outRect.right = 10;
                    }
                }
            }
        });
    }

    private void closeDialog() {
        dismiss();
    }

    protected void loadSubjects() {
        boolean isConnect = ToastUtil.isNetworkConnected(context);
        if (isConnect) {
            requestSubjects(app.getCurrentUser().getUserId());
        } else {
            loadLocalSubjects(app.getCurrentUser().getUserId());
        }
    }

    private void loadLocalSubjects(int id) {

    }

    private void requestSubjects(int id) {
        ApiClient.getApiService().searchSubjects(id).enqueue(new ApiCallback<SearchSubjectResult>() {

            @Override
            public void onFailure(SearchSubjectResult response) {
                // A failure response shows the server's message; onError below shows the transport
                // message.
                ToastUtil.showShortToast(context, response.getMsg());
            }

            @Override
            public void onSuccess(SearchSubjectResult response) {
                int groupPosition = 0;
                int count = 0;
                // The display lists are cleared before rebuilding so a repeated response does not
                // duplicate rows; positionMap keys are overwritten rather than cleared.
                positionMap.put(0, 0);
                displaySubjects.clear();
                parentSubjects.clear();
                subjects = response.getData();
                // Null or empty data leaves the grid empty, since the lists were just cleared and
                // the adapter is still notified.
                if (subjects != null && subjects.size() > 0) {
                    for (int i = 0; i < subjects.size(); i++) {
                        final Subject subject = subjects.get(i);
                        // Each parent is followed by every subject whose pid equals its id, in
                        // response order, rescanning the whole list per parent; [P1, C(pid P1),
                        // P2] yields P1, C, P2, and a child whose pid matches no parent is never
                        // shown.
                        if (subject.getPid() == 0) {
                            parentSubjects.add(subject);
                            displaySubjects.add(subject);
                            groupPosition++;
                            count++;
                            for (Subject child : subjects) {
                                if (child.getPid() == subject.getId()) {
                                    displaySubjects.add(child);
                                    count++;
                                }
                            }
                            positionMap.put(groupPosition, count);
                            Logger.debug("positionMap:", positionMap.toString());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                Logger.debug("parentSubjects1:", parentSubjects.size() + "");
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
