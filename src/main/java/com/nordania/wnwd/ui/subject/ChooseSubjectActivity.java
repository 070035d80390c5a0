/*
 * Lets the user pick between three and seven subjects to follow and saves that choice to the
 * server. Subjects come from the network, or from a prefs cache when there is no network.
 * fillSubjects turns them into three lists: a grouped grid of parents with their children, the
 * parents that drive the tabs, and the selected subjects shown in a second grid. The edit
 * listeners change userId on Subject objects shared by these lists and then refresh both grids,
 * while tabPositions and scrollToItem keep the tabs and the grouped grid in step. Leaving needs
 * the minimum count and, in edit mode, goes through a save prompt, and exitEditMode puts the
 * selection into the activity result.
 */
package com.nordania.wnwd.ui.subject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.SubjectBlockAdapter;
import com.nordania.wnwd.adapter.SubjectSortAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.DefaultItemCallBack;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.MediaInfoSerializer;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.helper.DefaultItemTouchHelper;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.model.params.AddFocusSubjectParams;
import com.nordania.wnwd.model.result.AddFocusSubjectResult;
import com.nordania.wnwd.model.result.SearchSubjectResult;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ChooseSubjectActivity extends AutoLayoutActivity {

    /**
     * View type whose cells fill the whole row in the grouped grid; see the span lookup in
     * initViews.
     */
    static final int TYPE_HEADER = 1;
    static final int RESULT_CHANGED = 2;    // 1是选中专题有改变，2是没有修改
    static final int MAX_SELECTED_SUBJECTS = 7;    // 最多选中7个专题
    static final int MIN_SELECTED_SUBJECTS = 3;    // 最少选中3个专题
    /**
     * Save prompt from showSaveDialog, kept so that onDestroy and the cancel button can dismiss
     * it.
     */
    AlertDialog dialog;

    @BindView(R.id.refresh_layout)
    BGARefreshLayout refresh_layout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.my_recyclerView)
    RecyclerView myRecyclerView;

    @BindView(R.id.tab_layout_item_selected)
    TabLayout tabLayout;
    @BindView(R.id.tv_title_right)
    TextView llRightBtn;
    @BindView(R.id.class_title)
    TextView title;
    /**
     * The back action needs at least MIN_SELECTED_SUBJECTS selected and then asks to save when in
     * edit mode. The right button needs the has_login flag: outside edit mode it enters edit mode,
     * in edit mode it saves, and without login it opens LoginActivity instead.
     */
    @OnClick({R.id.class_back_layout, R.id.tv_title_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_back_layout:
                if (selectedCount < MIN_SELECTED_SUBJECTS) {
                    ToastUtil.showToast(context, "请至少选择三个专题");
                } else if (editMode) {
                    showSaveDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_title_right:
                if (PreferenceHelper.getBoolean("has_login", false)) {
                    if (editMode == false) {
                        enterEditMode();
                    } else {
                        saveFocusSubjects();
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Last list passed to fillSubjects, whether it came from the network or from the cache.
     */
    private List<Subject> subjects;
    private int resultCode = 0;    // 1是选中专题有改变，2是没有修改

    private List<Subject> displaySubjects = new ArrayList<>();
    private List<Subject> parentSubjects = new ArrayList<>();
    private List<Subject> selectedSubjects = new ArrayList<>();
    /**
     * Maps a tab index to the position in displaySubjects where that tab's parent row starts.
     * fillSubjects builds it; tab taps read it forward and scrolling reads it backwards through
     * findKeyByValue.
     */
    private Map<Integer, Integer> tabPositions = new HashMap<>();
    /**
     * Kept equal to selectedSubjects.size() by fillSubjects and by both edit listeners; the back
     * paths compare it with MIN_SELECTED_SUBJECTS.
     */
    private int selectedCount = 0;

    /**
     * First visible position at the previous onScrolled, so the tab moves only when a different
     * parent row reaches the top.
     */
    private int lastFirstVisiblePosition;
    /**
     * True after a finger touches the grouped grid and false after a tab tap, so a scroll started
     * by a tab does not push the tab indicator back.
     */
    private boolean userScrolling;
    /**
     * Set when scrollToItem had to scroll towards an item below the screen; the next scroll-state
     * change calls scrollToItem again with pendingScrollPosition so the item ends at the top.
     */
    private boolean pendingScroll;
    private int pendingScrollPosition;

    /**
     * Chooses which listener pair the adapters use; onCreate turns it on at once through
     * enterEditMode.
     */
    boolean editMode = false;
    boolean saved = false;


    /**
     * Two listener pairs, one for edit mode and one for plain mode. enterEditMode and exitEditMode
     * take one pair off the adapters and put the other on.
     */
    SubjectSortAdapter.OnItemClickListener sortClickListener;
    SubjectSortAdapter.OnItemClickListener editSortListener;
    SubjectBlockAdapter.OnItemClickListener blockClickListener;
    SubjectBlockAdapter.OnItemClickListener editBlockListener;

    private SubjectSortAdapter sortAdapter;
    private SubjectBlockAdapter blockAdapter;
    private GridLayoutManager sortLayoutManager;

    /**
     * Order matters here. Views must be bound before initIntentData, because a cached load adds
     * tabs straight away, and initViews must create the adapters before initListeners and
     * enterEditMode call methods on them. initListeners runs while editMode is still false, so it
     * installs the plain listeners, and enterEditMode then swaps in the edit ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subject);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initIntentData();
        initViews();
        initListeners();
        enterEditMode();

        Logger.debug("parentSubjects2:",parentSubjects.size() + "");
    }

    /**
     * Dismisses a save prompt that may still be showing, so it does not outlive this activity's
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first key-up of a back press counts (repeat count 0), and it follows the same
        // rules as the back button in onClick. super.onKeyUp is not called, so Activity's own
        // key-up back handling does not run and the back key closes the screen only through the
        // branches below.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Logger.debug("KeyEvent:","KEYCODE_BACK");
            if (selectedCount < MIN_SELECTED_SUBJECTS) {
                ToastUtil.showToast(context, "请至少选择三个专题");
            } else if (editMode) {
                showSaveDialog();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Fetches all subjects for userId, which is 0 when nobody is logged in. On success the list is
     * cached under the key that loadLocalSubjects reads, and then the lists, tabs and both grids
     * are rebuilt. onFailed only shows the server's message, while onError also hides the tab bar.
     */
    private void loadSubjects(int userId) {
        Call<SearchSubjectResult> call = ApiClient.getApiService().searchSubjects(userId);
        call.enqueue(new ApiCallback<SearchSubjectResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(SearchSubjectResult dataResult) {
                ToastUtil.showToast(context, dataResult.getMsg());
            }

            @Override
            public void onSuccess(SearchSubjectResult dataResult) {
                tabLayout.setVisibility(View.VISIBLE);
                ObjectPrefs.putObject(context,"select_recycle_item_subject", dataResult.getData());
                fillSubjects(dataResult.getData());
                refreshTabs();
                sortAdapter.notifyDataSetChanged();
                blockAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String message) {
                tabLayout.setVisibility(View.GONE);
                ToastUtil.showToast(context, message);
            }

        });
        // The call is recorded in runningCalls, a collection kept by the base activity.
        runningCalls.add(call);
    }

    /**
     * Offline path that reads the list cached by the last successful loadSubjects. With no cache
     * or an empty one, the lists keep their earlier state and no tabs are added.
     */
    private void loadLocalSubjects(int userId) {
        List<Subject> all_subjects = null;
        all_subjects = (List<Subject>) ObjectPrefs.getObject(context,"select_recycle_item_subject");
        // Rebuilds the lists and tabs from the cached list when the cache is non-empty, in the
        // same way as loadSubjects. The adapters are built over these lists in initViews.
        if (all_subjects != null && all_subjects.size() >0) {
            fillSubjects(all_subjects);
            refreshTabs();
        }
    }

    /**
     * Rebuilds every list from the given subjects. Each parent (pid 0) is followed by its
     * children in displaySubjects, and tabPositions maps tab index i to the adapter position where
     * parent i starts. Example: A with two children, then B with one, gives A,a1,a2,B,b1 and
     * {0:0, 1:3, 2:5}. The last key points one past the end. Children whose pid matches no parent
     * are never displayed.
     */
    private void fillSubjects(List<Subject> list) {
        // i counts the parents seen so far, which is the next tab index, and subjectCount counts
        // the rows appended to displaySubjects.
        int i = 0;
        int subjectCount = 0;
        tabPositions.put(0,0);
        // The lists are cleared in place rather than replaced, so the references handed to the
        // adapters in initViews stay the same objects.
        selectedCount = 0;
        displaySubjects.clear();
        parentSubjects.clear();
        selectedSubjects.clear();
        subjects = list;
        if (subjects != null && subjects.size() > 0) {
            for (Subject subject : subjects) {
                // Any subject with a userId counts as selected, parents included, and keeps its
                // order from the list.
                if (subject.getUserId() != null) {
                    selectedSubjects.add(subject);
                    selectedCount++;
                }
                if (subject.getPid() == 0) {
                    parentSubjects.add(subject);
                    displaySubjects.add(subject);
                    i+=1;
                    subjectCount+=1;
                    // For each parent this scans the whole list again, so children are collected
                    // in list order wherever they appear in it.
                    for (Subject child : subjects) {
                        if (child.getPid() == subject.getId()) {
                            displaySubjects.add(child);
                            subjectCount+=1;
                        }
                    }
                    tabPositions.put(i,subjectCount);
                }
            }
        }
    }

    private void initListeners() {
        // Toggles a child subject. Selecting stamps the current user's id on the Subject and
        // appends it to selectedSubjects; deselecting clears the id and removes it. Parent rows do
        // nothing. With 7 selected a further pick is refused, and with 3 selected a removal is
        // refused. Both grids are refreshed because the same Subject objects sit in both lists.
        editSortListener = new SubjectSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (displaySubjects.get(position).getPid() == 0) return;

                if (displaySubjects.get(position).getUserId() == null) {
                    if (selectedSubjects.size() < MAX_SELECTED_SUBJECTS) {
                        displaySubjects.get(position).setUserId(app.getCurrentUser().getUserId());
                        selectedSubjects.add(displaySubjects.get(position));
                        selectedCount++;
                    } else {
                        ToastUtil.showToast(context, "最多可选择"+ MAX_SELECTED_SUBJECTS +"个频道");
                    }
                } else {
                    if (selectedSubjects.size() > MIN_SELECTED_SUBJECTS) {
                        displaySubjects.get(position).setUserId(null);
                        selectedSubjects.remove(displaySubjects.get(position));
                        selectedCount--;
                    } else {
                        ToastUtil.showToast(context, "请至少选择"+MIN_SELECTED_SUBJECTS+"个频道");
                    }
                }
                sortAdapter.notifyDataSetChanged();
                blockAdapter.notifyDataSetChanged();
            }
        };
        sortClickListener = new SubjectSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                displaySubjects.get(position).getId();
                displaySubjects.get(position).getPid();
            }
        };
        // A tap in the selected grid deselects that cell, and position indexes selectedSubjects.
        // The same subject is found in displaySubjects with indexOf and its userId is cleared
        // there too, so the grouped grid shows it unselected. The tap is refused when only 3
        // remain.
        editBlockListener = new SubjectBlockAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectedSubjects.size() > MIN_SELECTED_SUBJECTS) {
                    selectedSubjects.get(position).setUserId(null);
                    Subject subject = displaySubjects.get(displaySubjects.indexOf(selectedSubjects.get(position)));
                    subject.setUserId(null);
                    selectedSubjects.remove(position);
                    selectedCount--;
                } else {
                    ToastUtil.showToast(context, "请至少选择"+ MIN_SELECTED_SUBJECTS +"个频道");
                }
                sortAdapter.notifyDataSetChanged();
                blockAdapter.notifyDataSetChanged();
            }
        };
        blockClickListener = new SubjectBlockAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        };

        if (editMode) {
            sortAdapter.setOnItemClickListener(editSortListener);
            blockAdapter.setOnItemClickListener(editBlockListener);
        } else {
            sortAdapter.setOnItemClickListener(sortClickListener);
            blockAdapter.setOnItemClickListener(blockClickListener);
        }

        // A touch on the grouped grid marks the scrolls that follow as user-driven; returning
        // false leaves the event to the RecyclerView so it scrolls as usual.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userScrolling = true;
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of a scroll towards an item that was below the screen: scrollToItem
                // runs again, and once the item is on screen it is lifted to the top.
                if(pendingScroll){
                    pendingScroll = false;
                    scrollToItem(sortLayoutManager,recyclerView,pendingScrollPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(userScrolling){
                    // Reverse lookup of the first visible position among the tabPositions values.
                    // With {0:0, 1:3, 2:5}, position 3 gives tab 1. A child row such as 4 gives 0,
                    // but it is then ignored because only parent rows (pid 0) move the tab.
                    int firstVisiblePosition = sortLayoutManager.findFirstVisibleItemPosition();
                    int tabPosition = findKeyByValue(tabPositions, firstVisiblePosition);
                    if (displaySubjects.get(firstVisiblePosition).getPid() == 0){
                        if (lastFirstVisiblePosition != firstVisiblePosition) {
                            // setScrollPosition moves the indicator without selecting the tab, so
                            // onTabSelected does not fire and start a scroll of its own.
                            tabLayout.setScrollPosition(tabPosition, 0F, true);
                        }
                    }
                    lastFirstVisiblePosition = firstVisiblePosition;
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                    // userScrolling is cleared first so that the scroll started here does not feed
                    // back into the tab indicator; tab i scrolls to tabPositions[i], the row of
                    // parent i.
                    userScrolling = false;
                    scrollToItem(sortLayoutManager,recyclerView,tabPositions.get(position));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Asks whether to save before leaving. Cancel runs exitEditMode with the current result code
     * and finishes. Confirm starts saveFocusSubjects, which finishes only after a successful
     * request, so a refused or failed save leaves the screen open in edit mode. Only touches
     * outside the prompt are stopped from cancelling it.
     */
    private void showSaveDialog() {
        dialog = new AlertDialog.Builder(context).setMessage("是否保存所选专题")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChooseSubjectActivity.this.dialog.dismiss();
                        exitEditMode();
                        finish();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFocusSubjects();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Selection is read from userId on selectedSubjects, in the order the user dragged them to.
     * The ids are joined with a trailing comma, for example "3,8,12,".
     */
    private void saveFocusSubjects() {
        String subjectIds = "";
        int selectedItems = 0;
        for (Subject subject: selectedSubjects) {
            if (subject.getUserId() != null) {
                selectedItems++;
                subjectIds += subject.getId() + ",";
            }
        }
        // The minimum is checked again on the counted ids, so a save from either the right button
        // or the prompt is refused below 3 with a toast.
        if (selectedItems < MIN_SELECTED_SUBJECTS) {
            ToastUtil.showToast(context,"请选择至少"+MIN_SELECTED_SUBJECTS+"个专题");
            return;
        }
        // A current user id of -1 ends here with no request and no message.
        if (subjectIds == null || app.getCurrentUser().getUserId() == -1) {
            return;
        }
        AddFocusSubjectParams params = new AddFocusSubjectParams();
        params.setUserId(app.getCurrentUser().getUserId());
        params.setSubjectIds(subjectIds);

        Call<AddFocusSubjectResult> call = ApiClient.getApiService().addFocusSubjects(params);
        call.enqueue(new ApiCallback<AddFocusSubjectResult>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(AddFocusSubjectResult dataResult) {
                ToastUtil.showToast(context, dataResult.getMsg());
            }

            @Override
            public void onSuccess(AddFocusSubjectResult dataResult) {
                // resultCode must be 1 before exitEditMode runs, because exitEditMode passes it to
                // setResult.
                saved = true;
                resultCode = 1;
                exitEditMode();
                finish();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
        runningCalls.add(call);
    }

    /**
     * On each adapter the plain listener is removed before the edit one is added, so only one pair
     * is active at a time.
     */
    private void enterEditMode() {
        editMode = true;
        llRightBtn.setText(R.string.complete);
        sortAdapter.setEditMode(editMode);
        sortAdapter.removeOnItemClickListener(sortClickListener);
        sortAdapter.setOnItemClickListener(editSortListener);
        blockAdapter.setEditMode(editMode);
        blockAdapter.removeOnItemClickListener(blockClickListener);
        blockAdapter.setOnItemClickListener(editBlockListener);
        sortAdapter.notifyDataSetChanged();
        blockAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors enterEditMode and also sets the activity result: selectedSubjects serialized under
     * the extra key "choosen_subjects", with resultCode, which is 2 after initIntentData and 1
     * after a successful save.
     */
    private void exitEditMode() {
        editMode = false;
        llRightBtn.setText(R.string.edit);
        sortAdapter.setEditMode(editMode);
        sortAdapter.removeOnItemClickListener(editSortListener);
        sortAdapter.setOnItemClickListener(sortClickListener);
        blockAdapter.setEditMode(editMode);
        blockAdapter.removeOnItemClickListener(editBlockListener);
        blockAdapter.setOnItemClickListener(blockClickListener);
        sortAdapter.notifyDataSetChanged();
        blockAdapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.putExtra("choosen_subjects", MediaInfoSerializer.serialize(selectedSubjects));
        setResult(resultCode, intent);
    }

    /**
     * Shows the loading indicator, then loads subjects for the current user. A missing user gives
     * id 0, the logged-out id, while id -1 stops early and dismisses the indicator.
     */
    private void loadData() {
        showDefaultLoading();
        UserEntity user = app.getCurrentUser();
        int userId = app != null && user != null ? app.getCurrentUser().getUserId() : 0;
        if(userId == -1){
            dismissLoading();
            return;
        }
        loadSubjects(userId);
    }

    /**
     * Adds one tab per parent in parentSubjects order, so tab index i matches key i of
     * tabPositions. Scrollable mode lets a long row of parents run past the edge of the bar.
     */
    private void refreshTabs() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < parentSubjects.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(parentSubjects.get(i).getName()));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void initViews() {
        title.setText(R.string.subjects_sort);
        llRightBtn.setText(R.string.edit);

        // The selected grid has 4 columns, a 15px left gap and a 35px bottom gap per cell, and
        // touch handling through DefaultItemTouchHelper.
        blockAdapter = new SubjectBlockAdapter(this, selectedSubjects);
        myRecyclerView.setAdapter(blockAdapter);
        myRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        myRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 15;
                outRect.bottom = 35;
            }
        });
        DefaultItemCallBack callback = new DefaultItemCallBack(blockAdapter);
        DefaultItemTouchHelper touchHelper = new DefaultItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(myRecyclerView);

        sortLayoutManager = new GridLayoutManager(this, 4);
        // Rows of view type TYPE_HEADER or 3 take all 4 spans; every other item takes one column.
        sortLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = recyclerView.getAdapter().getItemViewType(position);
                return viewType == TYPE_HEADER || viewType == 3
                        ? sortLayoutManager.getSpanCount()
                        : 1;
            }
        });
        recyclerView.setLayoutManager(sortLayoutManager);
         // The adapter is built over the displaySubjects field itself, which fillSubjects refills
         // in place.
         sortAdapter = new SubjectSortAdapter(this, displaySubjects);
        recyclerView.setAdapter(sortAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 20px on top. Single-column cells get 15px on the outer side and
                // 10px on inner sides, so the screen edges get 15px and neighbouring cells sit
                // 20px apart (10 + 10). Full-width rows get no side offsets.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = params.getSpanSize();
                int spanIndex = params.getSpanIndex();
                outRect.top = 20;
                if (spanSize != sortLayoutManager.getSpanCount()) {
                    if (spanIndex == 1) {
                        outRect.left = 10;
                        outRect.right = 10;
                    } else if (spanIndex == 2) {
                        outRect.left = 10;
                        outRect.right = 10;
                    } else if (spanIndex == 3) {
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



    /**
     * resultCode is set to RESULT_CHANGED (2) before any load, so leaving without saving reports
     * 2. The load uses the network when it is available and the cache otherwise, with the
     * logged-in user's id or 0.
     */
    protected void initIntentData() {
        Intent intent = getIntent();
        resultCode = RESULT_CHANGED;
        if (PreferenceHelper.getBoolean("has_login", false)) {
            if (ToastUtil.isNetworkAvailable(context)) {
                loadSubjects(app.getCurrentUser().getUserId());
            } else {
                loadLocalSubjects(app.getCurrentUser().getUserId());
            }
        } else {
            if (ToastUtil.isNetworkAvailable(context)) {
                loadSubjects(0);
            } else {
                loadLocalSubjects(0);
            }
        }
    }


    /**
     * Brings the item at position to the top of the grid. Above the screen, smoothScrollToPosition
     * scrolls up until it is the first row. On screen, the child's top offset is scrolled away
     * directly, where the child index is position minus the first visible position. Below the
     * screen, smoothScrollToPosition stops once the item shows at the bottom, so pendingScroll
     * makes the scroll listener call this again, and that call takes the middle branch. Example:
     * with first 0, last 11 and target 20 it takes two passes.
     */
    public void scrollToItem(GridLayoutManager layoutManager, RecyclerView targetRecyclerView, int position) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstVisibleItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            targetRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = targetRecyclerView.getChildAt(position - firstVisibleItem).getTop();
            // A positive top scrolls the content up by that many pixels, putting the child's top
            // edge at the top of the grid.
            targetRecyclerView.smoothScrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            targetRecyclerView.smoothScrollToPosition(position);
            //这里这个变量是用在RecyclerView滚动监听里面的
            pendingScrollPosition = position;
            pendingScroll = true;
        }
    }

    /**
     * Returns a key whose value equals value, or 0 when none does. If several keys match, the last
     * one visited in map order wins.
     */
    private int findKeyByValue(Map<Integer, Integer> map, Integer value) {
        Integer key = 0;
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                key = entry.getKey();
            }
        }
        return key;
    }
}
