/*
 * Shows the logged-in user's classes and bought courses in a pull-to-refresh list under a header
 * with a score and report shortcuts. If the user is logged out it shows a login prompt, and if the
 * device is offline it shows the course list saved by the last good load. loadData picks one of
 * these paths. When online, it sends the forecast-score request and the class request one after
 * the other without waiting. The course request is sent only from the class request's success, so
 * each adapter pairs fresh classes with fresh courses. dataLoaded links the request callbacks to
 * handleAddCourse. onCreateView must run before any load, because it sets the inflater and
 * headerView that the loads use.
 */
package com.nordania.wnwd.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseListAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.BkClassResult;
import com.nordania.wnwd.model.result.ForecastScoreResult;
import com.nordania.wnwd.model.result.ReCourseResult;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.CourseSelectActivity;
import com.nordania.wnwd.ui.courseclass.BkHelpActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.item.SmartItemActivity;
import com.nordania.wnwd.ui.item.TotalReportActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassCourseFragment extends RefreshLayoutBaseFragment<Object> {

    private View rootView;

    @BindView(R.id.add_course_tv)
    TextView addCourseTv;

    @BindView(R.id.course_class_tag)
    TextView tagTv;

    @BindView(R.id.date_null)
    LinearLayout dataNullLayout;

    @BindView(R.id.ll_no_course)
    LinearLayout llNoCourse;

    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Set in onActivityCreated by casting the context, so this fragment must be hosted by
     * MainActivity or that cast throws. handleAddCourse uses it to open the join popup.
     */
    private MainActivity mainActivity;

    private CourseListAdapter courseAdapter;

    /**
     * Set true by a successful class or course response and false by showNetworkError.
     * handleAddCourse reads it to choose between opening the popup and refreshing again.
     */
    private boolean dataLoaded;

    /**
     * Replaced, not merged, by each successful class response. loadCachedCourses builds its
     * adapter from whatever this holds, which is an empty list before any load.
     */
    public List<BkClass> bkClasses = new ArrayList<>();
    private List<Goods> goodsList = new ArrayList<>();
    /**
     * Rebuilt by each course load as the marker 2, followed by either the goods or the marker 4.
     */
    private List<Object> displayList = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    protected void loadData() {

        // Login state is read from the stored has_login flag. A logged-in user with no network
        // gets the cached courses instead of requests.
        if (PreferenceHelper.getBoolean("has_login", false)) {

            if (ToastUtil.isNetworkAvailable(context)) {
                refreshCourses();
            } else {
                loadCachedCourses();
            }
        } else {
            showLoginPrompt();
            // No request runs on this path, so the spinner has to be stopped here or it keeps
            // turning.
            refreshLayout.endRefreshing();
        }

    }

    /**
     * The list, the empty-data layout and the no-course layout are shown one at a time. This
     * undoes a login prompt or no-course layout left by an earlier load.
     */
    private void showCourseList() {
        listView.setVisibility(View.VISIBLE);
        dataNullLayout.setVisibility(View.GONE);
        llNoCourse.setVisibility(View.GONE);
    }

    private void refreshCourses() {
        showCourseList();
        loadForecastScore();
        loadBkClasses();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because addListHeader needs it. bind must run before addListHeader,
        // which adds the header to the bound listView.
        rootView = inflater.inflate(R.layout.frag_class_course, container, false);
        ButterKnife.bind(this, rootView);
        this.inflater = inflater;

        initView();
        addListHeader();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) context;

    }

    /**
     * Reuses the empty-data layout with login text. A tap on addCourseTv goes through
     * handleAddCourse, which sends a logged-out user to login.
     */
    private void showLoginPrompt() {
        listView.setVisibility(View.GONE);
        dataNullLayout.setVisibility(View.VISIBLE);
        llNoCourse.setVisibility(View.GONE);
        tagTv.setVisibility(View.GONE);
        addCourseTv.setText("点击登录");
        addCourseTv.setTextSize(16);
    }

    /**
     * Clearing dataLoaded makes the next tap on addCourseTv start a new refresh instead of opening
     * the popup. Unlike showLoginPrompt, this leaves the list's visibility unchanged.
     */
    private void showNetworkError() {
        dataLoaded = false;
        tagTv.setVisibility(View.GONE);
        dataNullLayout.setVisibility(View.VISIBLE);
        addCourseTv.setText("网络不好，点击重试！");
        addCourseTv.setTextSize(14);
    }

    private void loadForecastScore() {
        int userId = App.getInstance().getCurrentUser().getUserId();
        // A user id of -1 skips the request, and the header score keeps its current text.
        if (userId == -1) {
            return;
        }
        ApiClient.getApiService().getForecastScore(userId)
                .enqueue(new ApiCallback<ForecastScoreResult>() {
                    // A failed score request is silent. None of these callbacks ends the refresh;
                    // the class and course requests do that.
                    @Override
                    public void onFail(ForecastScoreResult result) {
                    }

                    @Override
                    public void onSuccess(ForecastScoreResult result) {
                        int forecastScore = result.getData();
                        // headerView is assigned in addListHeader during onCreateView, so it
                        // exists before any response can arrive here.
                        TextView pageTestScore = (TextView) headerView.findViewById(R.id.page_test_score);
                        pageTestScore.setText(forecastScore + "");
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The course adapter needs bkClasses, so the course request is sent only from this request's
     * onSuccess. A failure stops the chain and shows the error layout.
     */
    private void loadBkClasses() {
        ApiClient.getApiService().getBkClassList(app.getCurrentUser().getUserId())
                .enqueue(new ApiCallback<BkClassResult>() {
                    @Override
                    public void onFail(BkClassResult result) {
                        showNetworkError();
                        endRefreshing();
                        ToastUtil.showToast(context, result.getMsg());
                    }

                    @Override
                    public void onSuccess(BkClassResult result) {
                        dataLoaded = true;
                        bkClasses = result.getData();
                        dataNullLayout.setVisibility(View.GONE);
                        loadCourseList();
                    }

                    @Override
                    public void onError(String error) {
                        showNetworkError();
                        endRefreshing();
                        ToastUtil.showToast(context, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void loadCourseList() {
        ApiClient.getApiService()
                .getUserCourse(app.getCurrentUser().getUserId(),
                        offset, pageSize).enqueue(new ApiCallback<ReCourseResult>() {
            @Override
            public void onFail(ReCourseResult result) {
                showNetworkError();
                endRefreshing();
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(ReCourseResult result) {
                dataLoaded = true;
                goodsList = result.getData();
                // A new adapter is built for each load, pairing the classes from the class request
                // just before with these goods.
                courseAdapter = new CourseListAdapter(context, bkClasses, goodsList);
                listView.setAdapter(courseAdapter);

                displayList.clear();
                // For example, two goods give [2, g1, g2], and a null or empty result gives [2,
                // 4].
                displayList.add(Integer.valueOf(2));

                if (goodsList != null && goodsList.size() > 0) {
                    displayList.addAll(goodsList);
                } else {
                    displayList.add(Integer.valueOf(4));
                }


                // A null or empty result shows the no-course layout under the list, which keeps
                // the header and the classes.
                if ((goodsList == null) || (goodsList.size() == 0)) {
                    refreshLayout.endRefreshing();
                    llNoCourse.setVisibility(View.VISIBLE);
                }

                // The server list is saved under class_course_course even when it is null or
                // empty. loadCachedCourses reads it back when offline.
                ObjectPrefs.putObject(context, "class_course_course", goodsList);

                handleSingleData(courseAdapter);
            }

            @Override
            public void onError(String error) {
                showNetworkError();
                endRefreshing();
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Assigned once in addListHeader. loadForecastScore later writes the score into its
     * page_test_score view.
     */
    View headerView = null;

    private void addListHeader() {
        headerView = inflater.inflate(R.layout.list_class_course_header,
                null);
        listView.addHeaderView(headerView);
        TextView pageTestScore = (TextView) headerView.findViewById(R.id.page_test_score);
        TextView pageTestPool = (TextView) headerView.findViewById(R.id.page_test_pool);
        TextView pageTestReport = (TextView) headerView.findViewById(R.id.page_test_report);
        ImageView addHelp = (ImageView) headerView.findViewById(R.id.course_add_help);
        ImageView addCourse = (ImageView) headerView.findViewById(R.id.add_course);

        // The question-pool tile needs the network first and then a login. Offline it only shows a
        // toast.
        pageTestPool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.remove("is_have_null_item");
                if (ToastUtil.isNetworkAvailable(context)) {
                    if (PreferenceHelper.getBoolean("has_login", false)) {
                        openActivity(SmartItemActivity.class);
                    } else {
                        // 智能考霸进入登陆页
                        openActivity(LoginActivity.class);
                    }
                }else {
                    ToastUtil.showToast(context,R.string.net_state);
                }
            }
        });

        pageTestReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceHelper.getBoolean("has_login", false)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(TotalReportActivity.class);
                }
            }
        });

        // The score tile and the report tile both open the total report, or login when logged out.
        pageTestScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceHelper.getBoolean("has_login", false)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(TotalReportActivity.class);
                }
            }
        });

        addHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(BkHelpActivity.class);
            }
        });

        addCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleAddCourse();
            }
        });

        // Starts the first refresh only after the header and its listeners are in place.
        refreshLayout.beginRefreshing();
    }

    /**
     * Handles a tap on a list row. For example, with one header, a tap on list row 3 reads adapter
     * item 2, and a tap on the header itself gives a negative position and returns.
     */
    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list counts the header added in addListHeader as row 0; the adapter does not.
        position -= listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        if (ToastUtil.isNetworkAvailable(context)) {
            // Taps need the network. A class opens its content page with request code 3, a goods
            // item opens its detail page, and the marker 2 opens course selection.
            Object item = courseAdapter.getItem(position);
            if (item != null) {
                if (item instanceof BkClass) {
                    // 栏目内容
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bk_class_info", (BkClass) item);
                    startActivityWithExtras(ClassContentActivity.class, bundle,
                            3);
                } else if (item instanceof Goods) {
                    if ((item != null) & !"".equals(item)) {
                        openGoodsDetail(position);
                    }
                } else if (item == Integer.valueOf(2)) {
                    // 进入选课页面
                    openActivity(CourseSelectActivity.class);
                }
            }
        } else {
            ToastUtil.showToast(context, R.string.net_state);
        }
    }

    /**
     * Runs when the user is logged in but offline. It builds an adapter from the goods saved by
     * the last course load and from bkClasses as it is in memory, then stops the spinner and shows
     * the offline toast.
     */
    private void loadCachedCourses() {
        goodsList = (List<Goods>) ObjectPrefs.getObject(context, "class_course_course");
        courseAdapter = new CourseListAdapter(context, bkClasses,
                goodsList);
        listView.setAdapter(courseAdapter);

        if (goodsList != null) {
            displayList.addAll(goodsList);
        }

        handleSingleData(courseAdapter);
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
        }
        ToastUtil.showToast(this.context, "网络不好，请检查网络设置！");
    }

    /**
     * addCourseTv in the empty-data layout goes through handleAddCourse, while tv_add_course
     * always opens course selection.
     */
    @OnClick({R.id.add_course_tv, R.id.tv_add_course})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_course_tv:
                handleAddCourse();
                break;
            case R.id.tv_add_course:
                // 进入选课页面
                openActivity(CourseSelectActivity.class);
                break;
        }
    }

    /**
     * Logged out, it goes to login. Loaded, it opens MainActivity's join-a-class popup (class
     * number, then real name). Not loaded (e.g. after a network error), it retries the refresh.
     */
    private void handleAddCourse() {
        if (PreferenceHelper.getBoolean("has_login", false)) {
            if (dataLoaded) {
                mainActivity.showAddCoursePopup(1);
            } else {
                startRefresh();
            }
        } else {
            goToLogin();
        }
    }

    /**
     * Started from the fragment, so the result for request code 4 is delivered to this fragment's
     * onActivityResult.
     */
    private void goToLogin() {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                4);
    }

    public void startRefresh() {
        refreshLayout.beginRefreshing();
    }

    public void startActivityWithExtras(Class<?> targetClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtras(bundle);
        // Started on the host activity, so the result for the given request code goes to the
        // activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Empties the given list and, when the result has data, refills it with that data. It returns
     * the same list object.
     */
    private List<Goods> filterGoods(ReCourseResult result, List<Goods> goods) {
        goods.clear();
        if ((result.getData() != null)
                & (result.getData().size() > 0)) {
            goods.addAll(result.getData());
        }
        return goods;
    }

    private void openGoodsDetail(int position) {

        // Adapter position 0 opens nothing.
        if (position > 0) {
            Goods course = (Goods) courseAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putInt("course_goods_id",
                    course.getItemId());
            bundle.putInt("course_from_mine",
                    1);

            // Only goods of type 1 or 2 open the group detail page. The bundle carries the goods
            // item id and course_from_mine set to 1.
            if (course.getType() == 1
                    || course.getType() == 2) {
                startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
            }
        }
    }

}
