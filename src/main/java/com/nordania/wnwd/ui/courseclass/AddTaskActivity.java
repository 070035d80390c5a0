/*
 * Shows a paged, pull-to-refresh list of items for the current user, filtered by a category chosen
 * through two drop-down popups anchored under the sort bar. Categories form a tree by parent id:
 * entries with pid 0 are top level, and buildClassLists splits the cached or fetched flat list
 * into top, second and third level lists. Picking a top-level entry in showSortPopup saves its id
 * and name per user, rebuilds the lower levels and refreshes, while picking a third-level entry in
 * showCourseClassPopup narrows selectedSortId and refreshes. loadData sends selectedSortId, the
 * list type from the intent and the paging values to the server and hands the page to the base
 * class.
 */
package com.nordania.wnwd.ui.courseclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ActiveInfoAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.PreTaskClass;
import com.nordania.wnwd.model.result.ActiveInfoResult;
import com.nordania.wnwd.model.result.PreTaskClassResult;
import com.nordania.wnwd.widget.RYEmptyView;

import java.util.ArrayList;
import java.util.List;

public class AddTaskActivity extends RefreshLayoutBaseActivity<ActiveInfo> {

    @BindView(R.id.class_title)
    TextView      classTitle;
    @BindView(R.id.list_view)
    ListView      listView;
    @BindView(R.id.p_class)
    TextView      pClass;
    @BindView(R.id.c_class)
    TextView      cClass;
    @BindView(R.id.ll_course_sort)
    LinearLayout  llCourseSort;
    @BindView(R.id.p_class_triangle)
    ImageView     pClassTriangle;
    @BindView(R.id.c_class_triangle)
    ImageView     cClassTriangle;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    RYEmptyView   emptyView;

    private List<ActiveInfo> activeInfos;
    private ActiveInfoAdapter adapter;
    /**
     * Category id sent by loadData: restored from preferences in initData, then replaced by
     * whichever top-level or third-level entry is picked in a popup.
     */
    private int  selectedSortId = 0;
    /**
     * Flat category list, read from the object preference cache or from the server; every other
     * category list below is derived from it.
     */
    private List<PreTaskClass>  allClasses;
    private List<PreTaskClass> topClasses;
    /**
     * Every entry with a non-zero pid, searched whenever a lower level has to be rebuilt.
     */
    private List<PreTaskClass> subClasses;
    /**
     * Children of selectedParentId, or every non-top entry when selectedParentId is -1; fills the
     * left column of the second popup.
     */
    private List<PreTaskClass>  secondLevelClasses;
    /**
     * Shared by both popups: each show replaces it, and the item handlers dismiss whichever one is
     * current.
     */
    public PopupWindow      popupWindow;
    /**
     * Children of one second-level entry; filled in place, never reassigned, because the
     * right-column click handler reads it by position.
     */
    private List<PreTaskClass>  thirdLevelClasses;
    private int bkClassId = 0;
    private int  taskListType = 0;
    private PreTaskClass selectedClass;

    /**
     * A value of -1 means buildClassLists applies no parent filter to the second level.
     */
    private int selectedParentId = -1;

    /**
     * Set in initData and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed does not wipe a newer one's reference.
     */
    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_test);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initRefreshLayout();
        initData();
        setupListAdapter();
    }

    @Override
    protected void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    private void initData() {
        currentActivity = this;
        // Missing extras become -1; bkClassId is only forwarded to the detail screen, taskListType
        // goes with every list request.
        bkClassId = getIntent().getIntExtra("bk_class_id", -1);
        taskListType = getIntent().getIntExtra("bk_task_list_type", -1);

        classTitle.setText("测试");

        // The intent's id and name are only fallbacks: a top-level choice saved for this user by
        // showSortPopup wins. Example: with a saved id 5, selectedSortId becomes 5 whatever
        // p_class_id holds.
        int selectedId = getIntent().getIntExtra("p_class_id", 1);
        String selectedPName = getIntent().getStringExtra("p_class_name");
        selectedSortId = PreferenceHelper.getInt("last_select_course_sort_id" + app.getCurrentUser().getUserId(), selectedId);
        pClass.setText(PreferenceHelper.getString("last_select_course_sort_name" + app.getCurrentUser().getUserId(), selectedPName));
        // Same per-user key as selectedSortId but with -1 as default, so when nothing was saved
        // the second level is left unfiltered.
        selectedParentId = PreferenceHelper.getInt("last_select_course_sort_id" + app.getCurrentUser().getUserId(), -1);

        // A cached list skips the network call; otherwise the level lists stay null until
        // loadPreTaskClasses succeeds, and the popup buttons retry the load.
        allClasses = (List<PreTaskClass>) ObjectPrefs.getObject(this, "added_test_sort");
        if (allClasses != null) {
            buildClassLists();
        }else {
            loadPreTaskClasses();
        }
    }

    // Splits all classes into top-level, child and grandchild lists for the selected top-level class
    private void buildClassLists() {
        topClasses = new ArrayList<>();
        subClasses = new ArrayList<>();
        secondLevelClasses = new ArrayList<>();
        thirdLevelClasses = new ArrayList<>();
        // Single pass: pid 0 marks top level; any other entry goes to subClasses and, when
        // selectedParentId is -1 or equals its pid, to the second level. Example: with parent 5,
        // entries {id 7, pid 5} and {id 9, pid 7} both enter subClasses but only 7 reaches the
        // second level.
        for (PreTaskClass ptc : allClasses) {
            if (ptc.getPid() == 0) {
                topClasses.add(ptc);
            } else {
                subClasses.add(ptc);
                if (selectedParentId != -1 && selectedParentId == ptc.getPid()) {
                    secondLevelClasses.add(ptc);
                } else if (selectedParentId ==  -1){
                    secondLevelClasses.add(ptc);
                }
            }
        }

        // The third level defaults to the children of the first second-level entry, the first row
        // the popup shows; it stays empty when the second level is empty.
        thirdLevelClasses.clear();
        if (secondLevelClasses!=null && secondLevelClasses.size()>0){
            int pid = secondLevelClasses.get(0).getId();
            for (PreTaskClass ptc : subClasses) {
                if (ptc.getPid() == pid) {
                    thirdLevelClasses.add(ptc);
                }
            }
        }
    }

    private void loadPreTaskClasses() {

        // Only success changes state, by building the lists from the response; error, failure and
        // finish leave the lists as they were, and the response is not written to the object cache
        // here.
        ApiClient.getApiService().getPreTaskClass(app.getCurrentUser().getUserId())
                .enqueue(new ApiCallback<PreTaskClassResult>() {

                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onSuccess(PreTaskClassResult result) {
                        allClasses = result.getData();
                        if (allClasses != null) {
                            buildClassLists();
                        }
                    }

                    @Override
                    public void onFailed(PreTaskClassResult result) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void setupListAdapter() {
        // The adapter is created before any rows arrive; loadData fills it later through
        // setListData.
        adapter = new ActiveInfoAdapter(this, activeInfos, R.layout.list_item_add_task);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Starts the first load with the selectedSortId restored in initData.
        refreshLayout.beginRefreshing();
    }

    @OnItemClick({R.id.list_view})
    public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {
        // position indexes activeInfos as last set by loadData; the detail screen gets that item's
        // id together with bkClassId.
        Intent intent = new Intent();
        intent.setClass(this, PreTaskShowActivity.class);
        intent.putExtra("classId", activeInfos.get(position).getId());
        intent.putExtra("bk_class_id", bkClassId);
        startIntent(intent);
    }

    @OnClick({R.id.class_back_layout, R.id.p_class, R.id.c_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.class_back_layout:
            finish();
            break;
        case R.id.p_class:
            // Before the categories are loaded a tap only retries the fetch and opens nothing; a
            // tap after a successful load opens the popup.
            if (topClasses == null) {
                loadPreTaskClasses();
                break;
            }
            showSortPopup();
            // The triangle and selected state are undone by the popup's dismiss listener.
            pClassTriangle.setVisibility(View.VISIBLE);
            pClass.setSelected(true);
            break;

        case R.id.c_class:
            if (secondLevelClasses == null) {
                loadPreTaskClasses();
                break;
            }
            showCourseClassPopup();
            cClassTriangle.setVisibility(View.VISIBLE);
            cClass.setSelected(true);
            break;
        }
    }

    /**
     * Two-column popup: the left column lists secondLevelClasses and the right column their
     * children; tapping a left row only swaps the right column and sends no request.
     */
    private void showCourseClassPopup() {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_p_class, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // ColorDrawable(0) is transparent; together with setOutsideTouchable a background lets a
        // touch outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                cClass.setSelected(false);
                cClassTriangle.setVisibility(View.GONE);
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.list_view);
        ListView listViewChild = (ListView) view.findViewById(R.id.list_view_child);
        listViewChild.setVisibility(View.VISIBLE);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_popup_course_sort);
        final ArrayAdapter<String> adapterChild = new ArrayAdapter<>(this, R.layout.list_item_popup_course_sort);

        for (PreTaskClass ptc : secondLevelClasses) {

            adapter.add(ptc.getName());
        }
        listView.setAdapter(adapter);


        listView.setSelector(R.color.bg_white);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Cleared and refilled rather than reassigned, so the child click handler below
                // sees the rows now shown.
                thirdLevelClasses.clear();
                for (PreTaskClass ptc : subClasses) {
                    if (ptc.getPid() == secondLevelClasses.get(i).getId()) {
                        thirdLevelClasses.add(ptc);
                    }
                }
                adapterChild.clear();
                for (PreTaskClass ptc : thirdLevelClasses) {
                    adapterChild.add(ptc.getName());
                }
                adapterChild.notifyDataSetChanged();
            }
        });

        // The right column starts from thirdLevelClasses as left by buildClassLists or by the last
        // top-level or left-column choice.
        for (PreTaskClass ptc : thirdLevelClasses) {

            adapterChild.add(ptc.getName());
        }
        listViewChild.setAdapter(adapterChild);


        listViewChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                cClass.setText(thirdLevelClasses.get(i).getName());
                // Only a third-level pick changes the filter used by loadData.
                selectedSortId = thirdLevelClasses.get(i).getId();
                refreshLayout.beginRefreshing();
                popupWindow.dismiss();
            }
        });

        // Shown 2 pixels below the sort bar, like the top-level popup.
        popupWindow.showAsDropDown(llCourseSort, 0, 2);
    }

    /**
     * Single-column popup of top-level categories; a pick is saved per user, so the next launch
     * restores it through initData.
     */
    private void showSortPopup() {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_p_class, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pClass.setSelected(false);
                pClassTriangle.setVisibility(View.GONE);
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.list_view);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_popup_course_sort);

        for (PreTaskClass cs : topClasses) {

            adapter.add(cs.getName());
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                PreferenceHelper.putInt("last_select_course_sort_id" + app.getCurrentUser().getUserId(), topClasses.get(i).getId());
                PreferenceHelper.putString("last_select_course_sort_name" + app.getCurrentUser().getUserId(), topClasses.get(i).getName());
                pClass.setText(topClasses.get(i).getName());

                // The second level becomes the direct children of the chosen entry and the third
                // level the children of its first child, the same rule buildClassLists uses.
                // Example: choosing id 5 with children 7 and 8 makes the third level the children
                // of 7.
                secondLevelClasses.clear();
                for (PreTaskClass ptc : subClasses) {
                    if (ptc.getPid() == topClasses.get(i).getId()) {
                        secondLevelClasses.add(ptc);
                    }
                }

                thirdLevelClasses.clear();
                if (secondLevelClasses!=null && secondLevelClasses.size()>0){
                    for (PreTaskClass ptc : subClasses) {
                        if (ptc.getPid() == secondLevelClasses.get(0).getId()) {
                            thirdLevelClasses.add(ptc);
                        }
                    }
                }

                // The second label is reset because the filter is now the whole top-level
                // category.
                cClass.setText("全部");
                selectedSortId = topClasses.get(i).getId();
                refreshLayout.beginRefreshing();
                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(llCourseSort, 0, 2);
    }

    @Override
    protected void loadData() {
        // Requests one page for selectedSortId and taskListType starting at offset; offset and
        // pageSize come from the base class.
        showLoading();
        ApiClient.getApiService().getBkTaskPreList(app.getCurrentUser().getUserId(),
                selectedSortId, taskListType, offset, pageSize)
                .enqueue(new ApiCallback<ActiveInfoResult>() {

                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onSuccess(ActiveInfoResult result) {
                        activeInfos = new ArrayList<>();
                        activeInfos = result.getData();
                        setListData(adapter, activeInfos);
                    }

                    @Override
                    public void onFailed(ActiveInfoResult result) {

                    }

                    @Override
                    public void onFinish() {
                        // The loading indicator shown at the start is hidden only here.
                        dismissLoading();
                    }
                });
    }
}
