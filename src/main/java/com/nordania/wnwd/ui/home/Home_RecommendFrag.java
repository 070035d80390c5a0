/*
 * Runs one tab of the home screen's recommend channel: a banner carousel, a grid of followed
 * subjects and a list of recommended questions. Each is fetched from the API and also saved
 * through ObjectPrefs, so loadLocalData can show it offline. onCreateView maps the home_frag_type
 * argument to a subject id and starts the banner request, then initViews builds the adapters
 * before initListeners wires listeners that need them. loadData, which overrides the base
 * fragment's loader, fetches questions and, for a logged-in user, followed subjects; success
 * handlers refill the shared lists in place through the merge helpers and update the adapters.
 * Touch listeners on the list and sticky layout hide or show the host activity's bottom bar,
 * tracked by bottomHidden, and the banner's auto-cycling follows the tab's visibility.
 */
package com.nordania.wnwd.ui.home;

import com.bumptech.glide.Glide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGAStickyNavLayout;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionAdapter;
import com.nordania.wnwd.adapter.SubjectBlockAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.callback.PageStateListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.Banner;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.model.params.AddNotFocusInfoParams;
import com.nordania.wnwd.model.params.SubjectDetailParams;
import com.nordania.wnwd.model.result.AddNotFocusResult;
import com.nordania.wnwd.model.result.BannerResult;
import com.nordania.wnwd.model.result.FocusSubjectsResult;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.model.result.SubjectDetailResult;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.ui.subject.ChooseSubjectActivity;
import com.nordania.wnwd.ui.subject.SubjectActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.system.BannerDetailActivity;
import com.nordania.wnwd.widget.ImageCycleView;
import com.nordania.wnwd.widget.RoundImageView;
import com.nordania.wnwd.widget.picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页---推荐频道
 */
public class Home_RecommendFrag extends RefreshBaseCommonFragment<Question> implements ItemClickListener, PageStateListener {
    /**
     * Both login request codes hold 1. openSubject starts ChooseSubjectActivity with
     * REQUEST_LOGIN_A, and the grid's last tile uses REQUEST_LOGIN_B for a logged-in user, so
     * onActivityResult sees request code 1 from both paths.
     */
    static final int REQUEST_LOGIN_A = 1;
    static final int REQUEST_LOGIN_B = 1;
    static final int REQUEST_CHOOSE_SUBJECT = 2;
    /**
     * Per instance, so each tab keeps its own value. It is written by the list
     * scroll listener and read by scrollListToTop.
     */
    private int firstVisibleItem;
    /**
     * Position limit used by scrollListToTop: above item 8 the list jumps to item 8 before
     * scrolling smoothly, so the smooth scroll never covers more than 8 rows.
     */
    private static int autoScrollThreshold = 8;
    /**
     * Emptied and refilled by mergeQuestions, then handed to handleBannerQuestionData together
     * with banners.
     */
    private List<Question> questions = new ArrayList<Question>();
    /**
     * The full list of followed subjects; updateSubjectsForShow copies at most seven of them into
     * subjectsForShow for the grid.
     */
    private List<Subject> focusSubjects = new ArrayList<Subject>();
    /**
     * -1 while logged out (set in loadInitialData), otherwise the current user's id; it is sent
     * with question requests and checked by hideQuestion.
     */
    private int userId;
    float listHeight;
    ImagePicker loadingHelper;
    private QuestionAdapter questionAdapter;//问题适配器
    private SubjectBlockAdapter subjectAdapter;
    //--------------------------------view---------------------------------------------------------------
    @BindView(R.id.icv_banner)
    ImageCycleView banner;//轮播条
    @BindView(R.id.list_header)
    LinearLayout listHeader;
    @BindView(R.id.list_view)
    ListView listView;//问题列表
    /**
     * These four views belong to the host activity's layout, not this fragment's, and are looked
     * up in onCreateView rather than bound by ButterKnife; bottomLayout is the one the hide and
     * show methods move.
     */
    LinearLayout searchBar;//搜索栏
    TabLayout tabLayout;//tab布局
    LinearLayout bottomLayout;//底部布局
    FrameLayout frameContainer;
    private ObjectAnimator showAnimator;
    @BindView(R.id.bganavlayout)
    BGAStickyNavLayout stickyNavLayout;
    @BindView(R.id.recyclerView)
    RecyclerView subjectGrid;
    private ObjectAnimator bottomAnimator;
    boolean loaded;
    SubjectDetailParams subjectDetailParams;
    private View rootView;
    @Override
    public void itemClick(View view) {
        // The row position comes from a tag the adapter stores under R.id.list_position, and the
        // cast unboxes it, so every clickable view that reaches this method must carry that tag.
        int position = (int) view.getTag(R.id.list_position);
        Logger.debug("click_event", "position" + position);
        switch (view.getId()) {
            case R.id.fl_video:
            case R.id.home_page_question_title:
            case R.id.home_page_question_image_01:
            case R.id.home_page_question_image_02:
            case R.id.home_page_question_image_03:
            case R.id.home_page_question_image_s:
            case R.id.home_page_question_image_b:
                // The video frame, the title and every image variant all open the same detail page
                // for the row.
                openQuestionDetail(position);
                break;
            case R.id.ll_close:
                // The close button asks for confirmation first; cancel does nothing beyond closing
                // the dialog.
                AlertDialog confirmDialog = new AlertDialog.Builder(context)
                        .setMessage(getResources().getString(R.string.block_question)).setNegativeButton(R.string.cancel
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton(R.string.confirm, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the position captured when the row was clicked. The
                                // question is reported to the server and removed from the adapter
                                // at once, without waiting for the response, so it disappears from
                                // the list even if the request fails.
                                Question question = questionAdapter.getQuestions().get(position);
                                hideQuestion(question);
                                questionAdapter.getQuestions().remove(question);
                                questionAdapter.notifyDataSetChanged();
                            }
                        }).create();
                // A tap outside the dialog dismisses it just like cancel.
                confirmDialog.setCanceledOnTouchOutside(true);
                confirmDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //登录或选择频道返回后,若已登录则更新用户Id
        if (resultCode == REQUEST_LOGIN_B || (requestCode == REQUEST_CHOOSE_SUBJECT && resultCode == Activity
                .RESULT_OK)) {
            if (PreferenceHelper.getBoolean("has_login", false)) {
                userId = app.getCurrentUser().getUserId();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_home_recommend, container, false);
        ButterKnife.bind(this, rootView);
        // The fragment must be created with an arguments bundle. Type 1 maps to subject id 76 and
        // type 2 to 77; any other value, including 0 when the key is absent, maps to 75.
        int type = getArguments().getInt("home_frag_type");
        if (type == 1) {
            homeFragType = 76;
        } else if (type == 2) {
            homeFragType = 77;
        } else {
            homeFragType = 75;
        }
        // The host activity must already have these ids in its layout when the fragment view is
        // created.
        searchBar = getActivity().findViewById(R.id.home_search_bar);
        tabLayout = getActivity().findViewById(R.id.tab_title);
        bottomLayout = getActivity().findViewById(R.id.ll_bottom);
        frameContainer = getActivity().findViewById(R.id.frame_container);
        // Runs before initView and initViews, so nothing it reaches synchronously can
        // rely on the adapters. Online it only starts an asynchronous banner request.
        loadInitialData();
        initView();
        refreshLayout.setIsShowLoadingMoreView(false);
        // initViews must come before initListeners, because initListeners registers a click
        // listener on the subjectAdapter that initViews creates.
        initViews();
        initListeners();
        return rootView;
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline taps show a toast instead of opening the detail page.
        if (ToastUtil.isNetworkAvailable(context)) {
            openQuestionDetail(position);
        } else {
            ToastUtil.showToastRes(context, R.string.net_state);
        }
    }

    private void openSubject(int position) {
        // The last entry of subjectsForShow is the "更多" tile that updateSubjectsForShow appends,
        // so only indexes before it open a real subject.
        if (position < subjectsForShow.size() - 1) {
            Subject subject = subjectsForShow.get(position);
            Logger.debug("subject info::", " subjectId:" + subject.getId() + "  subjectName" + subject
                    .getName());
            Bundle bundle = new Bundle();
            bundle.putInt("subject_id", subject.getId());
            bundle.putSerializable("subject_detail", subject);
            startActivityWithBundle(SubjectActivity.class, bundle);
        } else {
            // The result comes back under request code 1.
            startActivityForResult(new Intent(context, ChooseSubjectActivity.class),
                    REQUEST_LOGIN_A);
        }
    }

    private void initListeners() {

        //Banner响应事件
        banner.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
            @Override
            public void onPageClick(View imageView, ImageCycleView.ImageItem imageInfo) {
                Logger.verbose(tag, "imageInfo");
                if (ToastUtil.isNetworkAvailable(context)) {
                    String url = imageInfo.link.toString();
                    // A missing article type counts as 0. Types 0 and 2 open the in-app detail
                    // page, 1 loads a course, 3 opens the link outside the app, and any other
                    // value is ignored.
                    int itemFlag = imageInfo.articleType!=null?imageInfo.articleType.intValue():0;
                    switch (itemFlag) {
                        case 1:
                            Integer id1 = imageInfo.itemId;
                            // Only a positive item id loads goods info; a null id shows an error
                            // toast, and 0 or a negative id does nothing.
                            int courseId = id1 != null ? id1.intValue() : 0;
                            if (id1 == null) {
                                ToastUtil.showToast(context, "关联课程错误");
                            } else {
                                if (id1.intValue() > 0) loadGoodsInfo(courseId);
                            }
                            break;
                        case 2:
                            // The detail page needs a login; logged-out users are sent to
                            // LoginActivity instead.
                            if (PreferenceHelper.getBoolean("has_login", false)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", imageInfo.title);
                                bundle.putString("url", url);
                                bundle.putInt("id", imageInfo.id);
                                bundle.putString("image", imageInfo.source.toString());
                                startActivityWithBundle(BannerDetailActivity.class, bundle);
                            } else {//用户未登录，则跳转到登录页面
                                openActivity(LoginActivity.class);
                            }
                            break;
                        case 3:
                            // Hands the link to any app that handles ACTION_VIEW, usually a
                            // browser; an empty link only shows a toast.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            if (url != null && !url.isEmpty()) {
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                context.startActivity(intent);
                            } else {
                                ToastUtil.showToast(context, "链接为空");
                            }
                            break;
                        // Same as case 2, except that no URL is passed to the detail page.
                        case 0:
                            if (PreferenceHelper.getBoolean("has_login", false)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", imageInfo.title);
                                bundle.putString("url", null);
                                bundle.putInt("id", imageInfo.id);
                                bundle.putString("image", imageInfo.source.toString());
                                startActivityWithBundle(BannerDetailActivity.class, bundle);
                            } else {//用户未登录，则跳转到登录页面
                                openActivity(LoginActivity.class);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.showToastRes(context, R.string.net_state);
                }
            }
        });
        //listview 的scroll 事件
        listView.setOnTouchListener(new View.OnTouchListener() {
            private float mStartY;
            private float mEndY;
            private int direct;//方向

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mEndY = event.getY();
                        // direct starts at 0, so only an upward swipe can act first. Example: y
                        // moves 400 to 390 (−10), so direct becomes 1 and the bar hides. Then 390
                        // to 380 only moves the anchor, and 380 to 390 (+10) sets direct to 0 and
                        // shows the bar.
                        if (mEndY - mStartY > 6  && direct == 1) {
                            direct = 0;
                            if (bottomHidden) {
                                showBottomBar();
                                Logger.verbose(tag, "listView.ACTION_MOVE:ShowBar");
                                Logger.verbose(tag, "listView.ACTION_MOVE:mStartY" + mStartY);
                                Logger.verbose(tag, "listView.ACTION_MOVE:mEndY" + mEndY);
                            }
                            mStartY = mEndY;
                            return false;
                        } else if (mEndY - mStartY < -6  && direct == 0) {
                            direct = 1;
                            if (!bottomHidden) {
                                hideBottomBar();
                                Logger.verbose(tag, "listView.ACTION_MOVE:HideBar");
                                Logger.verbose(tag, "listView.ACTION_MOVE:mStartY" + mStartY);
                                Logger.verbose(tag, "listView.ACTION_MOVE:mEndY" + mEndY);
                            }
                            mStartY = mEndY;
                            return false;
                        } else if (mStartY != mEndY) {
                            mStartY = mEndY;
                            break;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        //stickNavigationLayout的scroll 事件
        stickyNavLayout.setOnTouchListener(new View.OnTouchListener() {
            private float mStartY;
            private float mEndY;
            private int direct;// 方向

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // After a touch ends, firstTouch is true again, so the first move
                        // re-anchors to its own y and ignores any offset from an earlier gesture.
                        if (firstTouch) {
                            mStartY = event.getY();
                            firstTouch = false;
                        }
                        mEndY = event.getY();
                        if (mEndY - mStartY > 3  && direct == 1) {
                            direct = 0;
                            if (bottomHidden) {
                                showBottomBar();
                                Logger.verbose(tag, "stickLayout.ACTION_MOVE:ShowBar");
                                Logger.verbose(tag, "stickLayout.ACTION_MOVE:mStartY" + mStartY);
                                Logger.verbose(tag, "stickLayout.ACTION_MOVE:mEndY" + mEndY);
                            }
                            mStartY = mEndY;
                        } else if (mEndY - mStartY < -3  && direct == 0) {
                            direct = 1;
                            if (!bottomHidden) {
                                hideBottomBar();
                                Logger.verbose(tag, "stickLayout.ACTION_MOVE:HideBar");
                                Logger.verbose(tag, "stickLayout.ACTION_MOVE:mStartY" + mStartY);
                                Logger.verbose(tag, "stickLayout.ACTION_MOVE:mEndY" + mEndY);
                            }
                            mStartY = mEndY;
                            return false;
                        } else if (mStartY != mEndY) {
                            mStartY = mEndY;
                            break;
                        }
                        break;
                    // Arms the re-anchoring in the move branch for the next gesture.
                    case MotionEvent.ACTION_UP:
                        firstTouch = true;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                firstVisibleItem = first;
            }
        });

        subjectAdapter.setOnItemClickListener(new SubjectBlockAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last tile is the "更多" entry. A logged-in user goes to ChooseSubjectActivity
                // under request 1, and a logged-out user goes to LoginActivity under request 2;
                // both return through onActivityResult.
                if (position == subjectsForShow.size() - 1) {

                    if (PreferenceHelper.getBoolean("has_login", false)) {
                        Intent intent = new Intent(context, ChooseSubjectActivity.class);
                        startActivityForResult(intent, REQUEST_LOGIN_B);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, REQUEST_CHOOSE_SUBJECT);
                    }
                } else {
                    openSubject(position);
                }
            }
        });
    }

    private void resetLanguage() {
        PreferenceHelper.getString("App_Language", "system");
    }

    private void loadLocalData() {
        // These keys match the ones written by the success handlers of loadRecommendQuestions,
        // loadFocusSubjects and loadBanners. A null result makes the merge helpers leave the list
        // empty.
        SubjectDetailResult questionResult = (SubjectDetailResult) ObjectPrefs.getObject(context,
                "recommend_question");
        FocusSubjectsResult subjectsResult = (FocusSubjectsResult) ObjectPrefs.getObject(context,
                "my_focus_subjects");
        BannerResult bannerResult = (BannerResult) ObjectPrefs.getObject(context,
                "focus_banner_page");
        questions = mergeQuestions(questions, questionResult);
        banners = mergeBanners(banners, bannerResult);
        // The subject grid is rebuilt only from a cached result, so without a cache the redirect
        // to ChooseSubjectActivity in updateSubjectsForShow does not run while offline.
        if (subjectsResult != null) {
            focusSubjects = mergeSubjects(focusSubjects, subjectsResult);
            updateSubjectsForShow(focusSubjects);
        }
        // Adapter and banner updates run only once the adapters exist. This method can run from
        // onCreateView before initView and initViews have created the adapters.
        if (questionAdapter != null) {
            fillBanner(banner);
            handleBannerQuestionData(questionAdapter, questions, banners);
            subjectAdapter.notifyDataSetChanged();
            refreshLayout.endRefreshing();
        }
        // Callers reach this method only when offline, and the toast shows whether or not anything
        // was cached.
        ToastUtil.showToast(context, "网络不好，请检查网络设置！");
    }

    private void loadRecommendQuestions() {
        // The subject id is homeFragType (75, 76 or 77 from onCreateView); start and rows come
        // from the inherited paging fields offset and pageSize.
        subjectDetailParams = new SubjectDetailParams();
        subjectDetailParams.setId(homeFragType);
        subjectDetailParams.setUserId(userId);
        subjectDetailParams.setStart(offset);
        subjectDetailParams.setRows(pageSize);
        subjectDetailParams.setDeviceId(ToastUtil.getDeviceId());
        ApiClient.getApiService()
                .searchQuestionBySubjectsId(subjectDetailParams)
                .enqueue(new ApiCallback<SubjectDetailResult>() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(SubjectDetailResult result) {
                        ToastUtil.showToast(context, result.getMsg());
                    }

                    @Override
                    public void onSuccess(SubjectDetailResult result) {
                        // mergeQuestions replaces the list, so each response replaces what was
                        // shown rather than appending to it. Kept for loadLocalData when offline.
                        ObjectPrefs.putObject(context, "recommend_question", result);
                        questions = mergeQuestions(questions, result);
                        handleBannerQuestionData(questionAdapter, questions, banners);
                    }
                });
    }

    private void scrollListToTop() {
        // firstVisibleItem of 0 means the list is already at the top, so a repeated tap starts a
        // refresh instead of scrolling.
        if (firstVisibleItem > 0) {
            int curPosition = listView.getFirstVisiblePosition();
            Logger.info(tag, "curPosition:" + curPosition);
            // 定位之后不能马上滑动,需延时一下；为避免从很远处平滑滑动,先快速定位到阈值项,再滑动到0
            if (curPosition > autoScrollThreshold) {//如果当前位置超过阈值，则先定位到阈值项,再滑动至0
                listView.setSelection(autoScrollThreshold);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 0
                                , 8 * 30);
                    }
                }, 30);
            } else {
                //如果当前位置在阈值以内，则直接滑动至0
                listView.smoothScrollToPositionFromTop(0, 0, curPosition * 30);
            }
        } else {
            refreshLayout.beginRefreshing();
        }
    }

    private void loadInitialData() {
        // Only userId and the banner are set up here; questions arrive through loadData.
        if (ToastUtil.isNetworkAvailable(context)) {
            if (PreferenceHelper.getBoolean("has_login", false)) {
                userId = app.getCurrentUser().getUserId();
                loadBanners();
            } else {
                // -1 is the logged-out marker that hideQuestion checks.
                userId = -1;
                loadBanners();
            }
        } else {
            loadLocalData();
        }
    }

    private void initViews() {
        // Builds a four-column subject grid with 15 px left and bottom offsets per cell. The
        // adapter is given the subjectsForShow field itself, which updateSubjectsForShow edits in
        // place.
        configureBanner(banner);
        subjectAdapter = new SubjectBlockAdapter(context, subjectsForShow);
        subjectGrid.setAdapter(subjectAdapter);
        subjectAdapter.setEditMode(false);
        subjectGrid.setLayoutManager(new GridLayoutManager(context, 4));
        subjectGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.left = 15;
                outRect.bottom = 15;

            }
        });
        // Starts empty; rows arrive through handleBannerQuestionData.
        questionAdapter = new QuestionAdapter(context);
        listView.setAdapter(questionAdapter);
        questionAdapter.setItemClickListener(this);
        refreshLayout.beginRefreshing();
    }


    @Override
    public void onDone() {
        scrollListToTop();
    }

    /**
     * Never reassigned, only cleared and refilled, so the subject adapter keeps showing the same
     * list object.
     */
    private List<Subject> subjectsForShow = new ArrayList<Subject>();
    private List<Banner> banners = new ArrayList<>();
    /**
     * Default subject id, replaced in onCreateView by 75, 76 or 77.
     */
    private int homeFragType = 75;

    @Override
    protected void loadData() {
        // Fresh lists on every load. mergeQuestions fills the new list, which is then passed to
        // handleBannerQuestionData.
        questions = new ArrayList<Question>();
        focusSubjects = new ArrayList<Subject>();
        if (ToastUtil.isNetworkAvailable(context)) {
            // A logged-out user gets recommended questions only, and userId keeps its earlier
            // value, which loadInitialData set to -1.
            if (PreferenceHelper.getBoolean("has_login", false)) {
                userId = app.getCurrentUser().getUserId();
                loadRecommendQuestions();
                loadFocusSubjects(userId);
            } else {
                loadRecommendQuestions();
            }
        } else {
            loadLocalData();
        }
    }

    /**
     * Errors and failures are only logged, so the carousel keeps whatever pages it already had.
     */
    public void loadBanners() {
        ApiClient.getApiService()
                .getMainBanner(1)
                .enqueue(new ApiCallback<BannerResult>() {
                    @Override
                    public void onError(String msg) {
                        Logger.info("updateBanner onFail", msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(BannerResult result) {
                        Logger.info("updateBanner onFail", result.getMsg());
                    }

                    @Override
                    public void onSuccess(BannerResult result) {
                        // The raw result is cached before merging so that loadLocalData can
                        // rebuild the carousel offline.
                        ObjectPrefs.putObject(context, "focus_banner_page", result);
                        banners = mergeBanners(banners, result);
                        fillBanner(banner);
                    }
                });
    }


    /**
     * Shared by both touch listeners and the hide and show methods, so each swipe direction
     * changes the bar only when it is in the other state.
     */
    boolean bottomHidden = false;

    public void animateHideBottomBar() {
        // Slides the bar down by its full height over 300 ms. Only when the slide ends does the
        // bar become GONE, the list height change and bottomHidden turn true, so during the slide
        // the flag still reads false.
        bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout
                .getHeight());
        bottomAnimator.setDuration(300).start();
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                adjustListHeight(false);
                bottomLayout.setVisibility(View.GONE);
                bottomHidden = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

    }

    public void hideBottomBar() {
        // Unlike the animated version, visibility and the flag change at once and the exit
        // animation only decorates the change, so a second swipe in the same direction finds the
        // flag already set.
        bottomLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_exit));
        bottomLayout.setVisibility(View.GONE);
        bottomHidden = true;
    }

    public void animateShowBottomBar() {
        // Slides the bar back to its resting offset over 300 ms; visibility, list height and the
        // flag change only at the end.
        bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0);
        bottomAnimator.setDuration(300).start();
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                adjustListHeight(true);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomHidden = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * True initially and after each ACTION_UP on the sticky layout; adjustListHeight(true) clears
     * it.
     */
    boolean firstTouch = true;

    public void showBottomBar() {
        bottomLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_enter));
        bottomLayout.setVisibility(View.VISIBLE);
        bottomHidden = false;
    }

    private void adjustListHeight(boolean up) {
        // The screen height here is in pixels, while the window's top inset is converted to dp
        // before the subtraction. The sum is later treated as dp by applyDimension when the list
        // height is set.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeight = dm.heightPixels; //获取屏幕高度
        Logger.debug(tag, "screenHeight:" + screenHeight);

        Rect outRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        float applicationHeight = ToastUtil.px2dp(context, (float) outRect.top); //获取应用区域高度
        Logger.debug(tag, "applicationHeight:" + applicationHeight);

        float k = screenHeight - applicationHeight;   //电池栏、状态栏、标题栏、底部导航栏等高度
        if (up) { //底部显示出来
            firstTouch = false;
            listHeight = k;
        } else {
            // With the bar hidden, 90 dp converted to pixels is added, which makes the list taller
            // than in the shown state.
            k += ToastUtil.dp2px(context, 90);
            listHeight = k;
        }
        ViewGroup.LayoutParams params = listView
                .getLayoutParams();
        params.height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, listHeight, getResources()
                        .getDisplayMetrics());
        listView.setLayoutParams(params);
    }

    private void openMediaPlayer(int position) {
        // Sends the question's id, title and video URL; play_video_type is fixed to "normalInfo".
        Question question = questionAdapter.getQuestions().get(position);
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("question_id", question.getId());
        intent.putExtra("question_title", question.getQuestion());
        intent.putExtra("video_url", question.getVideoUrl());
        intent.putExtra("play_video_type", "normalInfo");
        startIntent(intent);
    }

    @Override
    public void onHide() {
        // Stops the carousel while the tab is hidden; onShow and notifyVisibilityChanged start it
        // again.
        banner.stopAutoCycle();
    }

    private void openQuestionDetail(int position) {
        Question question = questionAdapter.getQuestions().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("question_id", question.getId());
        bundle.putSerializable("question_detail", question);

        // View style 5 marks a video question; every other style opens the general question page.
        if (question.getViewStyle() == 5) {//视频样式
            startActivityWithBundle(VideoQuestionActivity.class, bundle);
        } else {//通用其他样式
            startActivityWithBundle(WDQuestionActivity.class, bundle);
        }
    }

    private void fillBanner(ImageCycleView banner1) {
        // With no banners it returns early and leaves the carousel showing its previous pages.
        if (banners == null || banners.size() < 1) return;
        List<ImageCycleView.ImageItem> topicPics = new ArrayList<>();
        int num = banners.size();
        for (int i = 0; i < num; i++) {
            Banner banner = banners.get(i);
            ImageCycleView.ImageItem item = new ImageCycleView.ImageItem(banner.getPicture(), banner.getTitle(), banner.linkUrl,
                    banner.linkFlag, banner.getId(), banner.getItemFlag(), banner.getItemId(),
                    banner.getArticleType());
            topicPics.add(item);
        }
        // A null view returns only after the items are built, so nothing is shown.
        if (banner1 == null) return;
        banner1.setData(topicPics, new ImageCycleView.ImageLoader() {
            @Override
            public ImageView createView(ImageCycleView.ImageItem imageinfo) {
                // Each page is a RoundImageView stretched with FIT_XY, and Glide loads the picture
                // from the item's source.
                ImageView view = new RoundImageView(context);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(imageinfo.source.toString()).into(view);
                return view;
            }
        });
    }

    @Override
    public void notifyVisibilityChanged(boolean show, boolean userKnow) {
        super.notifyVisibilityChanged(show, userKnow);
        if (show) {
            if (!bannerInitialized) {
                banner.startAutoCycle();
            }
        } else {
            banner.stopAutoCycle();
        }
    }

    /**
     * True until the first onShow. That first call only clears the flag, relying on
     * configureBanner's auto-cycle setting, and later onShow calls start the cycle.
     */
    boolean bannerInitialized = true;

    @Override
    public void onShow() {
        loaded = true;
        if (bannerInitialized) {
            bannerInitialized = false;
        } else {
            banner.startAutoCycle();
        }
    }

    List<String> picUrls = new ArrayList<>();

    /** 加载商品详情
     * @param goodsId 商品Id */
    private void loadGoodsInfo(int goodsId) {
        // Fetches one goods record by id and, on success, picks its detail screen in
        // openGoodsDetail; errors and failures show a toast.
        ApiClient.getApiService()
                .getGoodsInfo(goodsId)
                .enqueue(new ApiCallback<GoodsInfoResult>() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(GoodsInfoResult result) {
                        ToastUtil.showToast(context, result.getMsg());
                    }

                    @Override
                    public void onSuccess(GoodsInfoResult result) {
                        Goods goods = result.getData();
                        openGoodsDetail(goods);
                    }
                });
    }

    private void configureBanner(ImageCycleView banner) {
        // Pages change every 5000 ms, with a white indicator for the current page and gray for the
        // rest at the 0.3f size setting.
        banner.setAutoCycle(true);
        banner.setCycleDelayed(5000);
        banner.setIndicatorStyle(ImageCycleView.IndicatorStyle.COLOR, Color.WHITE, Color.GRAY,
                0.3f);
    }

    private void setupSubjectGrid(RecyclerView subjectGrid) {
        // The adapter created here is separate from the subjectAdapter field, so
        // notifyDataSetChanged calls on the field do not reach it.
        subjectGrid.setAdapter(new SubjectBlockAdapter(context, subjectsForShow));
        subjectGrid.setLayoutManager(new GridLayoutManager(context, 4));
        subjectGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.left = 15;
                outRect.bottom = 15;

            }
        });
    }

    private void openGoodsDetail(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putInt("course_goods_id", goods.getId());
        bundle.putSerializable("course_detail_info", goods);
        // complex == 1 opens CourseComplexActivity whatever the type. Otherwise types 1 and 2 open
        // CourseGroupDetailActivity and any other type opens GoodsDetailActivity; for example,
        // type 3 with complex 0 opens the goods page.
        if (goods.getType() == 1 || goods.getType() == 2) {
            if (goods.getComplex() == 1) {
                startActivityWithBundle(CourseComplexActivity.class, bundle);
            } else {
                startActivityWithBundle(CourseGroupDetailActivity.class, bundle);
            }
        } else {
            if (goods.getComplex() == 1) {
                startActivityWithBundle(CourseComplexActivity.class, bundle);
            } else {
                startActivityWithBundle(GoodsDetailActivity.class, bundle);
            }
        }
    }

    /** 加载关注的频道 */
    public void loadFocusSubjects(int uId) {
        // The success handler caches the result, refills focusSubjects in place, rebuilds the grid
        // list and notifies the field adapter.
        ApiClient.getApiService()
                .searchMyFocusSubjects(uId)
                .enqueue(new ApiCallback<FocusSubjectsResult>() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(FocusSubjectsResult result) {
                        ToastUtil.showToast(context, result.getMsg());
                    }

                    @Override
                    public void onSuccess(FocusSubjectsResult result) {
                        ObjectPrefs.putObject(context, "my_focus_subjects", result);
                        focusSubjects = mergeSubjects(focusSubjects, result);
                        updateSubjectsForShow(focusSubjects);
                        subjectAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void hideQuestion(Question question) {
        AddNotFocusInfoParams params = new AddNotFocusInfoParams();
        params.setId(question.getId());
        // -1 marks a logged-out user, as set in loadInitialData, and then no user id is sent. The device
        // id is sent in every case.
        if (userId != -1) {
            params.setUserId(userId);
        }
        params.setDeviceId(ToastUtil.getDeviceId());
        ApiClient.getApiService().addNotFocusInfo(params).enqueue(new ApiCallback<AddNotFocusResult>() {
            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(AddNotFocusResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onSuccess(AddNotFocusResult result) {
                // The server's message is shown even on success.
                ToastUtil.showToast(context, result.getMsg());
            }
        });
    }

    private void updateSubjectsForShow(List<Subject> focusSubjects) {
        // Cleared first, so an early return below leaves the grid empty, without even the "更多"
        // tile.
        subjectsForShow.clear();
        Subject moreSubject = new Subject();
        moreSubject.setName("更多");
        moreSubject.setIcon(ToastUtil.getResourceUri(context, R.drawable.ic_subject_all).toString());
        int count = focusSubjects.size();
        // With fewer than three followed subjects the user gets a toast and is sent to
        // ChooseSubjectActivity.
        if (focusSubjects == null || count < 3) {
            ToastUtil.showToast(context, "请添加频道");
            openActivity(ChooseSubjectActivity.class);
            return;
        }
        // Three to six subjects are shown in full, and seven or more are cut to the first seven.
        // With the "更多" tile added last, the grid holds 4 to 8 cells; for example, 10 subjects
        // give 7 + 1 = 8 cells, which is two rows of four.
        if (count == 3) {
            subjectsForShow.addAll(focusSubjects);
        } else if (count > 3 && count < 7) {
            subjectsForShow.addAll(focusSubjects);
        } else {
            subjectsForShow.addAll(focusSubjects.subList(0, 7));
        }
        subjectsForShow.add(moreSubject);
        Logger.debug("subjectForShow", String.valueOf(subjectsForShow.size()));
    }

    private List<Question> mergeQuestions(List<Question> questions, SubjectDetailResult result) {
        // All three helpers clear the list they are given and copy in the result's data; a null
        // result or empty data leaves the list empty. The same list object is returned, so callers
        // that pass a field refill it in place.
        questions.clear();
        if (result != null && result.getData().size() > 0) {
            questions.addAll(result.getData());
        }
        Logger.debug("QuestionList0000000000:", String.valueOf(questions.size()));
        return questions;
    }

    private List<Subject> mergeSubjects(List<Subject> subjects, FocusSubjectsResult result) {
        subjects.clear();
        if (result != null && result.getData().size() > 0) {
            subjects.addAll(result.getData());
        }
        Logger.debug("SubjectList0000000000:", String.valueOf(subjects.size()));
        return subjects;
    }

    private List<Banner> mergeBanners(List<Banner> banners, BannerResult result) {
        banners.clear();
        if (result != null && result.getData().size() > 0) {
            banners.addAll(result.getData());
        }
        return banners;
    }

    private void openPicPreview(int position, int subPosition) {
        // picUrls is shared and cleared on each call. Style 2 yields one small image, style 3 the
        // big image and style 4 three images, while style 1 and any other style, such as video
        // style 5, yield none.
        picUrls.clear();
        Question question = questionAdapter.getQuestions().get(position);
        int viewStyle = question.getViewStyle();
        switch (viewStyle) {
            case 1://通用样式，无图片内容
                break;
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
            default:
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", subPosition);
        // The cast holds because picUrls is created as an ArrayList, and subPosition picks the
        // image the preview opens on.
        bundle.putStringArrayList("key_pic_url", (ArrayList<String>) picUrls);
        startActivityWithBundle(NetImagePreviewActivity.class, bundle);
    }
}
