/*
 * Shows the followed-questions list and keeps the hosting activity's bottom bar in step with the
 * finger's scroll direction. loadData fetches a page through loadFocusList, or reads the cached
 * copy from ObjectPrefs when there is no network. Either result goes through mergeQuestions, which
 * puts a blank Question first when offset is 0, and then to handleQuestionData for the adapter.
 * Row and child-view clicks all end in openQuestion, which skips that blank row at position 0.
 * onShow starts the first refresh, and onResume refreshes again whenever the login state differs
 * from the one the last load used.
 */
package com.nordania.wnwd.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.QuestionAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshBaseCommonFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.PageStateListener;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.FocusQuestion;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.params.AddNotFocusInfoParams;
import com.nordania.wnwd.model.params.FocusUserParams;
import com.nordania.wnwd.model.result.AddNotFocusResult;
import com.nordania.wnwd.model.result.FocusQuestionResult;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.question.VideoQuestionActivity;
import com.nordania.wnwd.ui.question.WDQuestionActivity;
import com.nordania.wnwd.ui.subject.ChooseSubjectActivity;
import com.nordania.wnwd.ui.user.UserAllActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.widget.picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment - 关注
 */

public class Home_FocusFrag extends RefreshBaseCommonFragment<FocusQuestion>
        implements QuestionAdapter2.QuestionClickListener, PageStateListener {

    /**
     * Set in onCreateView and cleared by onShow, so each created view triggers only one automatic
     * first refresh.
     */
    boolean firstLoad;// 首次加载

    /**
     * Last first-visible index reported by the scroll listener; scrollToTopOrRefresh reads it to
     * choose between scrolling and refreshing.
     */
    private int firstVisibleItem;
    /**
     * Rows beyond this count make scroll-to-top jump first: from row 40 the list is set to row 8,
     * then smooth-scrolled to the top in 240 ms.
     */
    private static int scrollThreshold = 8;

    private QuestionAdapter2 adapter;
    private boolean needsHeightFix = true;
    /**
     * Login state seen by the last loadData; onResume compares it with the stored "has_login"
     * flag.
     */
    private boolean wasLoggedIn = false;
    /**
     * -1 marks no logged-in user; the click handlers and blockQuestion test for it.
     */
    private int userId;
    /**
     * Reused for every image preview and cleared at its start, so URLs never carry over between
     * questions.
     */
    List<String> picUrls = new ArrayList<>();
    private List<Question> questions;

    @BindView(R.id.list_view)
    ListView listView;

    LocalBroadcastManager localBroadcastManager;

    /**
     * These views belong to the hosting activity and are looked up in onCreateView, so they are
     * only set once the view is created.
     */
    ImagePicker listItemHelper;
    LinearLayout bottomLayout;
    LinearLayout homeSearchBar;
    TabLayout tabTitle;
    FrameLayout frameContainer;

    private ObjectAnimator slideAnimator;
    private ObjectAnimator hideAnimator;

    private View rootView;

    // 监听器
    private void setupListeners() {
        // Only records the first visible row; the scroll-state callback does nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int mFirstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisibleItem = mFirstVisibleItem;
            }
        });

        // Tracks vertical finger movement to show or hide the bottom bar, and returns false so the
        // ListView still handles the touch and scrolls.
        listView.setOnTouchListener(new View.OnTouchListener() {
            private float lastY, currentY;
            // Starts at 0, so the first bar change needs an upward finger move.
            private int direction; // 0 表示向下滚动，1 表示向上滚动

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentY = event.getY();
                        // Movement counts only past 3 px and only when it reverses the stored
                        // direction, e.g. lastY 500 to 505 with direction 1 shows the bar once.
                        if (currentY - lastY > 3 && direction == 1) {
                            direction = 0; // 手指向下滑动了
                            if (bottomHidden) {
                                showBottomBar();
                            }
                            lastY = currentY;
                            return false;
                        } else if (currentY - lastY < -3 && direction == 0) {
                            direction = 1; // 手指向上滑动了
                            if (!bottomHidden) {
                                hideBottomBar();
                            }
                            lastY = currentY;
                            return false;
                        }
                        // Small moves still update lastY, so the 3 px threshold is measured
                        // between consecutive move events, not from the touch-down point.
                        lastY = currentY;
                        break;
                }
                return false;
            }
        });
    }

    // 显示数据
    private void showOfflineData() {
        // Cached copy written by loadFocusList on its last success; it may be null if no load has
        // succeeded yet.
        FocusQuestionResult result = (FocusQuestionResult) ObjectPrefs.getObject(context, "focus_question");
        // mergeQuestions clears the list first, so the cached page replaces rather than appends.
        questions = mergeQuestions(questions, result);
        handleQuestionData(adapter, questions);
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
        }
        ToastUtil.showToast(context, "网络不好，请检查网络设置！");
    }

    /**
     * When the list is already at the top this starts a refresh; otherwise it scrolls up, with
     * time scaled by distance, e.g. row 5 takes 5 * 30 = 150 ms.
     */
    private void scrollToTopOrRefresh() {
        if (firstVisibleItem > 0) {
            int curPosition = listView.getFirstVisiblePosition();
            Logger.info(tag, "curPosition:" + curPosition);
            if (curPosition > scrollThreshold) {
                listView.setSelection(scrollThreshold);
                // The 30 ms delay lets the jump to the threshold row take effect before the smooth
                // scroll starts from there.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 0, 240);
                    }
                }, 30);
            } else {
                listView.smoothScrollToPositionFromTop(0, 0, curPosition * 30);
            }
        } else {
            refreshLayout.beginRefreshing();
        }
    }

    private void initAdapter() {
        adapter = new QuestionAdapter2(context, this);
        listView.setAdapter(adapter);
    }

    /**
     * Sizes the list to the screen height minus 48 and 42 dp. The height comes through
     * ToastUtil.px2dip and goes back to pixels with applyDimension, e.g. 640 dp gives 550 dp,
     * which is 1650 px at density 3. The visible-frame top is only logged.
     */
    private void adjustListHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeight = ToastUtil.px2dip(context, dm.heightPixels);
        Logger.debug(tag, "screenHeight:" + screenHeight);
        Rect outRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        float applicationHeight = ToastUtil.px2dip(context, outRect.top);
        Logger.debug(tag, "applicationHeight:" + applicationHeight);

        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeight - 48 - 42, getResources().getDisplayMetrics());
        listView.setLayoutParams(lp);
        needsHeightFix = false;
    }

    @Override
    protected void loadData() {
        // A fresh list on every load, so mergeQuestions never clears a list the adapter got from
        // an earlier load.
        questions = new ArrayList<>();
        if (!ToastUtil.isNetworkAvailable(context)) {
            showOfflineData();
        } else {
            // A logged-in user's id is sent; otherwise the local userId becomes -1 but the request
            // sends 0.
            if (PreferenceHelper.getBoolean("has_login", false)) {
                wasLoggedIn = true;
                userId = app.getCurrentUser().getUserId();
                loadFocusList(userId, offset, pageSize);
            } else {
                wasLoggedIn = false;
                userId = -1;
                loadFocusList(0, offset, pageSize);
            }
        }
    }

    /**
     * Shared by the touch listener and the bar methods. hide/showBottomBar set it at once, while
     * the slide methods set it only when their animation ends.
     */
    boolean bottomHidden = false;

    /**
     * Moves the bar down by its own height over 300 ms, out of view below its normal place.
     */
    public void slideOutBottomBar() {
        hideAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getHeight());
        hideAnimator.setDuration(300).start();
        hideAnimator.addListener(new AnimatorListenerAdapter() {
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
     * Returns the bar to its laid-out position over 300 ms.
     */
    public void slideInBottomBar() {
        hideAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0);
        hideAnimator.setDuration(300).start();
        hideAnimator.addListener(new AnimatorListenerAdapter() {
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

    /**
     * Attaches the exit animation and then sets GONE, so the bar plays the animation as it leaves
     * layout.
     */
    public void hideBottomBar() {
        Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_exit);
        bottomLayout.setAnimation(hideAnim);
        bottomLayout.setVisibility(View.GONE);
        bottomHidden = true;
    }

    /**
     * Same pattern as hideBottomBar with the enter animation; the flag changes at once so the
     * touch listener does not fire again mid-animation.
     */
    public void showBottomBar() {
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_enter);
        bottomLayout.setAnimation(showAnim);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomHidden = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_home_focus, container, false);
        // Binding must come before initAdapter and setupListeners, because both use listView,
        // which ButterKnife fills.
        ButterKnife.bind(this, rootView);
        homeSearchBar = getActivity().findViewById(R.id.home_search_bar);
        tabTitle = getActivity().findViewById(R.id.tab_title);
        bottomLayout = getActivity().findViewById(R.id.ll_bottom);
        frameContainer = getActivity().findViewById(R.id.frame_container);
        firstLoad = true;

        initView();
        initAdapter();
        setupListeners();

        return rootView;
    }

    /**
     * Needs the network before opening anything; openQuestion ignores position 0, the blank row
     * that mergeQuestions adds.
     */
    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!ToastUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.net_state);
            return;
        }
        if (i == 0) {
            LinearLayout llUserMore = (LinearLayout) view.findViewById(R.id.ll_user_more);

        }
        Logger.debug("homepagefocus", "listItem was clicked");
        openQuestion(i);
    }

    /**
     * Refreshes only on a login change, e.g. returning from LoginActivity after signing in makes
     * has_login true while wasLoggedIn is still false.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceHelper.getBoolean("has_login", false)) {
            if (!wasLoggedIn) {
                refreshData();
            }
        } else {
            if (wasLoggedIn) {
                refreshData();
            }
        }
    }

    /**
     * Starts the refresh through the refresh layout rather than calling loadData directly.
     */
    public void refreshData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * Reuses the scroll-to-top-or-refresh logic for this page callback.
     */
    @Override
    public void onDone() {
        scrollToTopOrRefresh();
    }

    @Override
    public void onQuestionViewClick(View view) {
        // The adapter must tag each clickable child with its row position as an Integer; unboxing
        // fails on a missing tag.
        final int position = (int) view.getTag(R.id.list_position);
        switch (view.getId()) {
            case R.id.ll_user_more:
                // A userId of -1 sends the user to the login screen instead of the user and
                // subject lists.
                if (userId == -1) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(UserAllActivity.class);
                }
                break;
            case R.id.ll_subject_more:
                if (userId == -1) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(ChooseSubjectActivity.class);
                }
                break;
            // Every image and video area of a row opens the same detail screen as a row click.
            case R.id.home_page_question_image_s:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_b:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_01:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_02:
                openQuestion(position);
                break;
            case R.id.home_page_question_image_03:
                openQuestion(position);
                break;
            case R.id.fl_video:
                openQuestion(position);
                break;
            case R.id.ll_close:
                // Asks for confirmation first. On confirm the question is reported through
                // blockQuestion and removed from the adapter at once, without waiting for the
                // server reply.
                final AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage(getResources().getString(R.string.block_question))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // position was captured when the dialog was built, so it must
                                // still match the adapter's list when the user confirms.
                                Question question = adapter.getQuestions().get(position);
                                blockQuestion(question);
                                adapter.getQuestions().remove(question);
                                adapter.notifyDataSetChanged();
                            }
                        }).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first show after view creation triggers a load; later shows and hides change
     * nothing.
     */
    @Override
    public void onShow() {
        if (firstLoad) {
            firstLoad = false;
            refreshData();
        }
    }

    @Override
    public void onHide() {
    }

    /**
     * Passes the question id, title and video URL to the player, with the fixed play type
     * "normalInfo".
     */
    private void playVideo(int position) {
        Question question = adapter.getQuestions().get(position);
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("question_id", question.getId());
        intent.putExtra("question_title", question.getQuestion());
        intent.putExtra("video_url", question.getVideoUrl());
        intent.putExtra("play_video_type", "normalInfo");
        startIntent(intent);
    }

    /**
     * Position 0 holds the blank placeholder from mergeQuestions, so it opens nothing. viewStyle 5
     * opens the video screen; every other style opens the standard question screen.
     */
    private void openQuestion(int position) {
        if (position > 0) {
            Question question = adapter.getQuestions().get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("question_id", question.getId());
            bundle.putSerializable("question_detail", question);
            if (question.getViewStyle() == 5) {
                startActivityWithBundle(VideoQuestionActivity.class, bundle);
            } else {
                startActivityWithBundle(WDQuestionActivity.class, bundle);
            }
        }
    }

    /**
     * Picks preview URLs by viewStyle: 2 gives icon1, 3 the big icon, and 4 all three small icons.
     * Other styles leave the list empty, and imagePosition selects within the list.
     */
    private void openImagePreview(int position, int imagePosition) {
        picUrls.clear();
        Question question = adapter.getQuestions().get(position);
        int viewStyle = question.getViewStyle();
        switch (viewStyle) {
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
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", imagePosition);
        // The cast holds because picUrls is always created as an ArrayList.
        bundle.putStringArrayList("key_pic_url", (ArrayList<String>) picUrls);
        startActivityWithBundle(NetImagePreviewActivity.class, bundle);
    }

    /**
     * 加载关注列表
     */
    private void loadFocusList(int userId, int offset, int limit) {
        // userId is 0 for guests; the device id is sent in every case.
        FocusUserParams params = new FocusUserParams();
        params.setUserId(userId);
        params.setStart(offset);
        params.setRows(limit);
        params.setDeviceId(ToastUtil.getDeviceId());
        ApiClient.getApiService().searchFocusQuestion(params).enqueue(new ApiCallback<FocusQuestionResult>() {
            @Override public void onFinish() { }

            @Override
            public void onSuccess(FocusQuestionResult result) {
                // Cached before merging so showOfflineData can show the last successful page when
                // the network is down.
                ObjectPrefs.putObject(context, "focus_question", result);
                questions = mergeQuestions(questions, result);
                handleQuestionData(adapter, questions);
            }

            @Override
            public void onFailed(FocusQuestionResult result) {
                // Failure and error both end the pull-to-refresh state and show the message; the
                // list keeps its current contents.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String result) {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
                ToastUtil.showToast(context, result);
            }
        });
    }

    // 屏蔽问题
    private void blockQuestion(Question question) {
        // The user id is set only for logged-in users, while the device id is always sent. Replies
        // are only shown as toasts, because the row is already removed locally.
        AddNotFocusInfoParams params = new AddNotFocusInfoParams();
        params.setId(question.getId());
        if (userId != -1) {
            params.setUserId(userId);
        }
        params.setDeviceId(ToastUtil.getDeviceId());
        ApiClient.getApiService().addNotFocusInfo(params).enqueue(new ApiCallback<AddNotFocusResult>() {
            @Override public void onFinish() { }

            @Override
            public void onSuccess(AddNotFocusResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFailed(AddNotFocusResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onError(String result) {
                ToastUtil.showToast(context, result);
            }
        });
    }

    /**
     * Clears the given list and rebuilds it. At offset 0 an empty Question goes at index 0 as a
     * header row, so 10 results give 11 entries with data from index 1. A null or empty result
     * leaves only that placeholder, or an empty list when offset is above 0.
     */
    private List<Question> mergeQuestions(List<Question> questions, FocusQuestionResult result) {
        questions.clear();
        Question question = new Question();
        if (offset == 0) {
            questions.add(question);
        }
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            questions.addAll(result.getData());
        }
        return questions;
    }
}
