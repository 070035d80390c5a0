/*
 * Lets the user choose course categories and save them to the server. loadCates fetches every
 * category for the current user and flattens them into visibleCates, with each top-level entry
 * followed by its direct children. setupRecyclerView shows that list in a three-column grid where
 * one choice per group can be toggled. Saving sends the selected ids as a comma-separated list and
 * needs at least three of them. Leaving by back key or back button checks the same three-item
 * minimum and offers to save, unless the server data already had three selections when it loaded.
 */
package com.nordania.wnwd.ui.user.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseSortAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.model.params.ChangeCourseParams;
import com.nordania.wnwd.model.result.CateResultNew;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CourseSortActivity extends AutoLayoutActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.class_title)
    TextView barTitle;

    @BindView(R.id.refresh)
    FrameLayout refresh;

    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    private CourseSortAdapter adapter;

    /**
     * The full server list; only top-level entries and their direct children ever reach
     * visibleCates.
     */
    private List<CateResultNew.Cate> cates;

    /**
     * The order shown in the grid; positions in the adapter and click callbacks index into this
     * list.
     */
    private List<CateResultNew.Cate> visibleCates = new ArrayList<>();

    /**
     * Number of categories already selected on the server at the last load, counted over the full
     * list. Three or more lets the user leave without any check.
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_sort);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        loadData();
        setupRecyclerView();
    }

    private void loadCates() {
        showLoading();
        UserEntity user = app.getCurrentUser();
        // uid stays 0 when there is no current user and a request is still made; only -1 stops the
        // load.
        int uid = 0;
        if (app != null && user != null) {
            uid = app.getCurrentUser().getUserId();
        }
        if (uid == -1) {
            // onFinish never runs on this early return, so the loading indicator is dismissed
            // here.
            dismissLoading();
            return;
        }
        Call<CateResultNew> call = ApiClient.getApiService().getGoodsCategoryNew(
                uid);
        call.enqueue(new ApiCallback<CateResultNew>() {
            @Override
            public void onSuccess(CateResultNew result) {
                // A successful load hides the retry panel that failures reveal.
                refresh.setVisibility(View.GONE);
                cates = result.getData();
                visibleCates.clear();
                selectedCount = 0;
                // Flattening example: A(id 1, pid 0), B(id 2, pid 1), C(id 3, pid 0), D(id 4, pid
                // 3) yields A, B, C, D. An entry whose parent is itself a child is never added.
                if (cates != null && cates.size() > 0) {
                    for (CateResultNew.Cate cate : cates) {
                        if (cate.selected) selectedCount++;
                        if (cate.pid == 0) {
                            visibleCates.add(cate);
                            for (CateResultNew.Cate listCate : cates) {
                                if (listCate.pid == cate.id) {
                                    visibleCates.add(listCate);
                                }
                            }
                        }
                    }

                }
                adapter.addCates(visibleCates);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(CateResultNew cateResult) {
                refresh.setVisibility(View.VISIBLE);
                ToastUtil.showShortToast(context, cateResult.getMsg());
            }

            @Override
            public void onError(String msg) {
                refresh.setVisibility(View.VISIBLE);
                ToastUtil.showShortToast(context, msg);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void loadData() {
        loadCates();
    }

    private void setupRecyclerView() {
        tvTitleRight.setText("完成");
        // Three columns. Header-like rows take the whole row through the span lookup below.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = recyclerView.getAdapter().getItemViewType(position);
                // view types 1 and 3 take the full row
                if (viewType == 1 || viewType == 3) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseSortAdapter(this);
        adapter.setOnItemClickListener(new CourseSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Categories without a group cannot be toggled at all.
                String group = visibleCates.get(position).getGroup();
                if (group == null) return;
                // Keeps at most one selection per group. Example: items 2 and 5 share a group and
                // 2 is selected; clicking 5 clears 2 and selects 5, and clicking 5 again leaves
                // none selected.
                for (int i = 0; i < visibleCates.size(); i++) {
                    CateResultNew.Cate cate = visibleCates.get(i);
                    if (cate.selected && group.equals(cate.getGroup()) && i != position) {
                        cate.selected = !cate.selected;
                    }
                }
                boolean selected = visibleCates.get(position).selected;
                visibleCates.get(position).selected = !selected;
                view.setSelected(!selected);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int spanIndex = layoutParams.getSpanIndex();
                // Every item gets 20 above it, and full-width rows get no side spacing. In the
                // columns, left and right are 20/10, 15/15 and 10/20, so each column gives up 30
                // in total and both outer edges get 20.
                outRect.top = 20;
                if (spanSize == layoutManager.getSpanCount()) {    //标题
                } else {
                    if (spanIndex == 1) {
                        outRect.left = 15;
                        outRect.right = 15;
                    } else if (spanIndex == 2) {
                        outRect.left = 10;
                        outRect.right = 20;
                    } else if (spanIndex == 0) {
                        outRect.left = 20;
                        outRect.right = 10;
                    }
                }
            }
        });
    }

    private void saveCourses() {
        int uid = app.getCurrentUser().getUserId();
        String cids = "";
        int selectCount = 0;
        // Builds ids in grid order with a trailing comma. For example, selected ids 3, 7 and 12
        // give "3,7,12,".
        for (CateResultNew.Cate cate : visibleCates) {
            if (cate.selected) {
                selectCount++;
                cids += cate.id + ",";
            }
        }
        if (selectCount < 3) {
            ToastUtil.showShortToast(context, "请选择至少3个科目");
            return;
        }
        if (cids == null || uid == -1) return;
        Call<ResultBase> change = ApiClient.getApiService().changeCourse(
                new ChangeCourseParams(uid, cids));
        change.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                // Sets a preference flag and RESULT_OK so the screens that read them can tell the
                // choice changed.
                PreferenceHelper.putBoolean("select_course_change", true);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(ResultBase resultBase) {
                ToastUtil.showShortToast(context, resultBase.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showShortToast(context, msg);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
        // The call is kept in runningCalls, which comes from the base activity.
        runningCalls.add(change);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first key-up of a back press is handled, and the event is always consumed, so
        // back never finishes the activity by default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (selectedCount < 3) {  //在没有选择的情况下
                int selected = 0;
                for (CateResultNew.Cate cate : visibleCates) {
                    if (cate.selected) selected++;
                }
                // Uses the live selection count: fewer than three keeps the user here, while three
                // or more offers to save. Cancelling the dialog also stays on the screen.
                if (selected < 3) {
                    ToastUtil.showShortToast(context, "请选择至少3个科目");
                } else showSaveDialog();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    private void showSaveDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage("是否保存选择的科目？")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveCourses();
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @OnClick({R.id.class_back_layout, R.id.btn_refresh, R.id.class_right})
    public void onViewClicked(View view) {
        // The back button follows the same rule as the back key, the right title button saves, and
        // refresh reloads the categories after a failure.
        int id = view.getId();
        if (id != R.id.btn_refresh) {
            if (id != R.id.class_back_layout) {
                if (id == R.id.class_right) {
                    saveCourses();
                }
            } else {
                if (selectedCount < 3) {
                    int selected = 0;
                    for (CateResultNew.Cate cate : visibleCates) {
                        if (cate.selected) selected++;
                    }
                    if (selected < 3) {
                        ToastUtil.showShortToast(context, "请选择至少3个科目");
                    } else showSaveDialog();
                } else {
                    finish();
                }
            }
        } else {
            loadCates();
        }
    }
}
