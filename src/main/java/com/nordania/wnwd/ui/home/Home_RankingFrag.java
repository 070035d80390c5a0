/*
 * Shows questions ordered by likes inside the pull-to-refresh base fragment, fetching one page
 * from the API and caching each successful response in preferences. onCreateView inflates and
 * binds the list, finds the search bar, tab strip and bottom bar in the host activity, then builds
 * the adapter and installs scroll and touch listeners. The first onShow starts a refresh. loadData
 * sends the request only at offset zero, and a success clears the shared questions list, refills
 * it and hands it to the adapter. Drags on the list hide or show the activity's bottom bar, and
 * onDone scrolls back to the top, or refreshes when already there. Taps open a question detail
 * screen, and the close control reports the question as not of interest and drops it from the
 * adapter.
 */
package com.nordania.wnwd.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import retrofit2.Call;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionListAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.callback.PageStateListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.params.AddNotFocusInfoParams;
import com.nordania.wnwd.model.result.AddNotFocusResult;
import com.nordania.wnwd.model.result.SearchQuestionResult;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.widget.picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemClickListener so the adapter can report taps on parts of a row, and
 * PageStateListener so the host can send onShow, onHide and onDone.
 */
public class Home_RankingFrag extends RefreshLayoutBaseFragment<Question> implements ItemClickListener, PageStateListener {

    /**
     * Bound by the generated view binding, which also sends row clicks to onItemClick.
     */
    @BindView(R.id.list_view)
    ListView listView;
    //搜索框
    LinearLayout searchBar;
    //上方tabLayout
    TabLayout tabLayout;
    //底部栏
    LinearLayout bottomBar;
    FrameLayout frameContainer;


    /**
     * Holds the list that is on screen; every position-based lookup (itemClick,
     * openQuestionDetail, showImagePreview, playVideo) indexes adapter.getQuestions(), not the
     * questions field.
     */
    private QuestionListAdapter2 questionAdapter;
    //下拉刷新/加载使用
    private List<Question> questions;
    //表示当前列表所处Item位置
    private int scrollOffset = 0;
    //是否为首次展示
    boolean firstShow;
    ImagePicker loadingWidget;
    //获取网络图片Url
    List<String> selectedPicUrls = new ArrayList<>();

    //底部栏是否已隐藏
    boolean bottomHidden = false;

    private ObjectAnimator hideAnimator;
    /**
     * Replaced on each animated show or hide, so it refers only to the most recent animation.
     */
    private ObjectAnimator bottomAnimator;
    /**
     * Row index that backToTop jumps to at once, so the smooth part of the scroll never covers
     * more than 8 rows.
     */
    private static int jumpThreshold = 8;

    private View rootView;

    /**
     * -1 means no logged-in user was found by the last loadData; addNotFocus then leaves the user
     * id out of its parameters.
     */
    private int userId = -1;

    /**
     * Relies on listView being bound and bottomBar being looked up, so it must run after both
     * steps in onCreateView.
     */
    private void setupListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //获取滚动位置
                scrollOffset = firstVisibleItem;
            }
        });

        // Returns false so the list still gets every event and scrolls as usual; this listener
        // only watches the drag.
        listView.setOnTouchListener(new View.OnTouchListener() {
            private float lastY;
            private float currentY;
            // 0 after a downward drag or at start, 1 after an upward one; because it starts at 0,
            // the first change it can react to is an upward drag that hides the bar.
            private int direction;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentY = event.getY();

                        // Finger moved down more than 3 px since the previous sample after an
                        // upward phase, e.g. lastY 100, currentY 104: a gap of 4 shows the bar
                        // again.
                        if (currentY - lastY > 3 && direction == 1) {
                            direction = 0;
                            if(bottomHidden){
                                showBottomBar();
                            }
                            lastY = currentY;
                        }

                        else if (currentY - lastY < -3 && direction == 0) {
                            direction = 1;
                            if(!bottomHidden){
                                hideBottomBar();
                            }
                            lastY = currentY;
                        }

                        // lastY is updated on every move, so the 3 px test compares consecutive
                        // events, not the whole drag; a slow drag of 2 px per event never toggles
                        // the bar.
                        lastY = currentY;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 回到顶部
     */
    private void backToTop() {
        //判断listview当前的位置
        if (scrollOffset > 0) {//在列表中部以下
            // e.g. position 20 is above the threshold of 8: it jumps to row 8, then after 30 ms
            // scrolls smoothly for 240 ms; position 5 scrolls smoothly for 5 × 30 = 150 ms.
            int curPosition = listView.getFirstVisiblePosition(); //获取可视区域第一个item的position
            Logger.log(tag,"curPosition:"+curPosition);
            if (curPosition > jumpThreshold) {//如果当前位置 > 临界位置 先快速返回到临界位置
                listView.setSelection(jumpThreshold);
                //延迟回到顶部
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 0, 240);
                    }
                }, 30);
            } else { //否则 快速回到顶部
                // Duration grows by 30 ms per row above the top.
                listView.smoothScrollToPositionFromTop(0, 0, 30 * curPosition);
            }
        } else {//在列表上部  下拉刷新
            // Already at the top, so nothing scrolls; this makes the same refreshLayout.beginRefreshing() call
            // as refreshList.
            refreshLayout.beginRefreshing();
        }
    }

    private void initAdapter() {
        questionAdapter = new QuestionListAdapter2(context);
        questionAdapter.setItemClickListener(this);
        listView.setAdapter(questionAdapter);
    }

    private void requestRankingData() {
        // offset and pageSize come from the refresh base class; the server returns the page
        // ordered by like count.
        Call<SearchQuestionResult> call = ApiClient.getApiService().searchQuestionOrderZan(offset, pageSize);
        call.enqueue(new ApiCallback<SearchQuestionResult>() {
            @Override
            public void onFailed(SearchQuestionResult response) {
                ToastUtil.show(context, response.getMsg());
            }

            @Override
            public void onSuccess(SearchQuestionResult response) {
                // Stores the whole response under this key and replaces any earlier one.
                ObjectPrefs.putObject(context, "questions_order_by_zan", response);
                // mergeQuestions empties and refills the same list object, so it drops rows from
                // any earlier load and does not append to them.
                questions = mergeQuestions(questions, response);
                handleQuestionDetailData(questionAdapter, questions);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context, msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    @Override
    public void itemClick(View v) {
        // The adapter must have tagged the clicked view with its row index under list_position; a
        // missing tag fails the unboxing cast with a NullPointerException.
        int position = (int) v.getTag(R.id.list_position);
        Logger.logEvent("click_event","position"+position);
        // All image, title and video parts go to the same detail screen; only the close control
        // acts differently.
        switch (v.getId()) {
            case R.id.home_page_question_image_01://第一张图
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_02://第二张图
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_03://第三张图
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_title://详情
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_b://大图
                openQuestionDetail(position);
                break;
            case R.id.home_page_question_image_s://小图
                openQuestionDetail(position);
                break;
            case R.id.fl_video://视频
                openQuestionDetail(position);
                break;
            case R.id.ll_close://不感兴趣
                // Sends the report and removes the row at once, without waiting for the server's
                // reply.
                Question notFocusQuestion = questionAdapter.getQuestions().get(position);
                addNotFocus(notFocusQuestion);

                // Removes by object, not by index, so the same Question instance found above is
                // dropped.
                questionAdapter.getQuestions().remove(notFocusQuestion);
                questionAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void loadData() {
        // Reads the user again on each load, so a login between loads takes effect on the next
        // one.
        if(PreferenceHelper.getBoolean("has_login",false)){
            userId = app.getCurrentUser().getUserId();
        }

        // Each load starts from an empty list. Only offset 0 sends a request; any later page calls
        // refreshLayout.endLoadingMore() and fetches nothing.
        questions = new ArrayList<>();
        if (offset > 0) {
            refreshLayout.endLoadingMore();
            return;
        }

        requestRankingData();
    }


    /**
     * 平移动画隐藏底部bar
     */
    public void hideBottomBarAnimated() {


        //平移动画进行隐藏
        bottomAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getHeight());
        // Slides the bar down by its own height over 300 ms; bottomHidden turns true only when the
        // animation ends, so during the slide the flag still reads shown.
        bottomAnimator.setDuration(300).start();
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomHidden = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

        });

    }

    /**
     * 展示底部bar
     */
    public void showBottomBar() {
        // Unlike the animated variants, this sets the flag at once instead of waiting for the
        // animation.
        Animation bottom_enter = AnimationUtils.loadAnimation(context, R.anim.bottom_enter);
        bottomBar.setAnimation(bottom_enter);
        bottomBar.setVisibility(View.VISIBLE);
        bottomHidden = false;
    }


    /**
     * 隐藏底部bar
     */
    public void hideBottomBar() {
        Animation bottom_exit = AnimationUtils.loadAnimation(context, R.anim.bottom_exit);
        bottomBar.setAnimation(bottom_exit);
        // GONE also takes the bar out of the activity's layout, not just out of sight.
        bottomBar.setVisibility(View.GONE);
        bottomHidden = true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_home_ranking, container, false);
        ButterKnife.bind(this, rootView);
        // These views belong to the host activity, not this fragment's layout, so the fragment
        // must be attached to an activity that contains these ids.
        searchBar = getActivity().findViewById(R.id.home_search_bar);
        tabLayout = getActivity().findViewById(R.id.tab_title);
        bottomBar = getActivity().findViewById(R.id.ll_bottom);
        ViewGroup frameContainerView = getActivity().findViewById(R.id.frame_container);

        // Reset on each view creation, so the next onShow refreshes again after the view is
        // rebuilt.
        firstShow = true;

        // Order matters: the base view setup first, then the adapter on the bound list, then the
        // listeners that use the list and the bottom bar.
        initView();
        initAdapter();
        setupListeners();
        return rootView;
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The network check applies only to whole-row clicks; taps routed through itemClick open
        // the detail screen without it.
        if (ToastUtil.isNetworkAvailable(context)) {
            openQuestionDetail(position);
        } else {
            ToastUtil.show(context, R.string.net_state);
        }
    }

    public void refreshList() {
        refreshLayout.beginRefreshing();
    }

    /**
     * 平移动画展示底部bar
     */
    public void showBottomBarAnimated() {
        // Animates translationY back to 0, reversing hideBottomBarAnimated; the flag clears when
        // the slide ends.
        bottomAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", 0f);
        bottomAnimator.setDuration(300).start();
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomHidden = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

        });
    }

    @Override
    public void onDone() {
        // The host's done signal scrolls the list up, or refreshes it when it is already at the
        // top.
        backToTop();
    }

    @Override
    public void onShow() {
        // Refreshes only on the first show after view creation; later shows keep the loaded list.
        if(firstShow){
            firstShow = false;
            refreshList();
        }
    }

    @Override
    public void onHide() {
    }

    /**
     * 播放视频
     */
    private void playVideo(int position) {
        // Passes the question's id, title and video URL with play type normalInfo to the media
        // player screen.
        Question question = questionAdapter.getQuestions().get(position);
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("question_id", question.getId());
        intent.putExtra("question_title", question.getQuestion());
        intent.putExtra("video_url", question.getVideoUrl());
        intent.putExtra("play_video_type", "normalInfo");
        startIntent(intent);
    }

    private void addNotFocus(Question question) {
        AddNotFocusInfoParams params = new AddNotFocusInfoParams();
        params.setId(question.getId());
        if(userId!=-1){
            params.setUserId(userId);
        }
        // The device id is always sent, so the report holds for users who are not logged in as
        // well.
        params.setDeviceId(ToastUtil.getDeviceId());

        Call<AddNotFocusResult> call = ApiClient.getApiService().addNotFocusInfo(params);
        call.enqueue(new ApiCallback<AddNotFocusResult>() {
            @Override
            public void onFailed(AddNotFocusResult response) {
                ToastUtil.show(context,response.getMsg());
            }

            @Override
            public void onSuccess(AddNotFocusResult response) {
                ToastUtil.show(context,response.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(context,msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showImagePreview(int position, int indexSelected) {
        // Reuses one shared list, so it must be cleared before refilling; a viewStyle other than
        // 2, 3 or 4 leaves it empty.
        selectedPicUrls.clear();
        Question question = questionAdapter.getQuestions().get(position);
        switch (question.getViewStyle()) {//由viewStyle决定
            case 2://一张小图
                selectedPicUrls.add(question.getIcon1());
                break;
            case 3://一张大图
                selectedPicUrls.add(question.getIconBig());
                break;
            case 4://三张图
                selectedPicUrls.add(question.getIcon1());
                selectedPicUrls.add(question.getIcon2());
                selectedPicUrls.add(question.getIcon3());
                break;
        }

        //传入被选中的图片位置、图片数组
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", indexSelected);
        // The cast holds because selectedPicUrls is created as an ArrayList.
        bundle.putStringArrayList("key_pic_url", (ArrayList<String>) selectedPicUrls);
        startActivityWithBundle(NetImagePreviewActivity.class, bundle);
    }

    /**
     * 用结果数据替换列表内容
     */
    private List<Question> mergeQuestions(List<Question> target, SearchQuestionResult result) {
        // Clears the caller's list in place, so target must not be null; in the shown flow
        // loadData always creates it first.
        target.clear();
        // A null result or null data leaves the list empty rather than failing.
        if (result != null && result.getData() != null) {
            target.addAll(result.getData());
        }
        return target;
    }

    //进入问题详情
    private void openQuestionDetail(int position) {
        Question question = questionAdapter.getQuestions().get(position);
        Bundle args = new Bundle();
        args.putInt("question_id", question.getId());
        args.putSerializable("question_detail", question);

        // viewStyle 5 opens the video question screen; e.g. style 2, 3 or 4 goes to the standard
        // question screen.
        if(question.getViewStyle() == 5){
            startActivityWithBundle(VideoQuestionActivity.class, args);
        }else {
            startActivityWithBundle(WDQuestionActivity.class, args);
        }
    }
}
