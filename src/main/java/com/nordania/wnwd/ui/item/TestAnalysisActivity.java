/*
 * Shows the analysis of test items in a ViewPager, with favorite, share, note and video actions
 * for the item on the current page. readIntentData picks the source. With no itemId the list comes
 * from the intent and the pager is built at once. Otherwise loadItemInfo fetches one item and
 * builds the pager in its success callback, after onCreate has returned. testItems is shared by
 * the adapter, the favorite icon and the favorite calls, all indexing it by pager position; pages
 * at or past its size hide the icons. favoriteBusy allows one favorite request at a time, and note
 * editing round-trips through AddNoteActivity with request code 1 and pendingHolder.
 */
package com.nordania.wnwd.ui.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.TestAnalysisPageAdapter;
import com.nordania.wnwd.adapter.NoteAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.TestItemListener;
import com.nordania.wnwd.callback.ToggleListener;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.BkTaskUser;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.params.FavoriteParams;
import com.nordania.wnwd.model.params.ItemInfoParams;
import com.nordania.wnwd.model.result.ItemInfoResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.TestItemResult;
import com.nordania.wnwd.model.result.VidResult;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 试题解析：
 * 进入方式1：传递itemId，按ID加载题目；进入方式2：直接传进题目集合。
 */
public class TestAnalysisActivity extends AutoLayoutActivity implements TestItemListener, ToggleListener {
    @BindView(R.id.vp_test_item)
    ViewPager vpTestItem;
    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.item_favarite_img)
    ImageView itemFavariteImg;     // 收藏图标
    @BindView(R.id.cover_testing)
    RelativeLayout coverTesting;
    @BindView(R.id.item_share_img)
    ImageView itemShareImg;

    /**
     * A new adapter is created each time setupPager runs, and it receives this activity as its
     * callback.
     */
    TestAnalysisPageAdapter pageAdapter;
    /**
     * This is either the list deserialized from the intent or a list rebuilt in loadItemInfo. It
     * is replaced, not merged.
     */
    List<TestItem> testItems;
    /**
     * This is the holder that asked to add a note. It is kept across the AddNoteActivity round
     * trip so onActivityResult can reload notes into it.
     */
    private NoteAdapter2 pendingHolder;

    /**
     * This is read from the extras only when no itemId is given, so in the itemId path it stays
     * false.
     */
    boolean fromTeacher;
    boolean fromClassTest;
    /**
     * This is set from the "bkTaskUsers" extra when present, and markUserAnswers reads its answer
     * in class-test mode.
     */
    BkTaskUser bkTaskUser;

    /**
     * The value -1 means no ID was passed, which selects the list-from-intent path.
     */
    public int itemId = -1;
    private boolean favoriteBusy = false;        // 正在请求收藏接口

    /**
     * This is the last page reported by onPageSelected. It stays 0 until the first page change,
     * which matches a new pager's first page.
     */
    private int currentPosition = 0;

    /**
     * Sent to MediaPlayerActivity as "play_video_type". Nothing in this class changes it.
     */
    private String playVideoType = "authInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        StatusBarHelper.applyStatusBarStyle(this);
        // Binding must come first, because readIntentData writes classTitle and may build the
        // pager on vpTestItem immediately.
        ButterKnife.bind(this);
        readIntentData();
    }

    /**
     * Requests play auth for videoId and, on success, opens MediaPlayerActivity with the auth, vid
     * and playVideoType. Both failure paths show the same toast and launch nothing.
     */
    private void fetchVideo(String videoId) {
        ApiClient.getApiService().getPlayAuth(videoId)
                .enqueue(new ApiCallback<VidResult>() {
                    @Override
                    public void onFailed(VidResult vidResult) {
                        ToastUtil.show(context, "试看信息加载失败，请重试！");
                    }

                    @Override
                    public void onSuccess(VidResult vidResult) {
                        VidResult.Vid vid = vidResult.getData();
                        Intent intent = new Intent(context, MediaPlayerActivity.class);
                        intent.putExtra("authinfo", vid.getPlayAuth());
                        intent.putExtra("vid", vid.getVid());
                        intent.putExtra("play_video_type", playVideoType);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.show(context, "试看信息加载失败，请重试！");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    // 按ID加载分析
    private void loadItemInfo() {
        // Loads a single item by itemId. On failure a toast is shown and the pager is not set up.
        Call<ItemInfoResult> apiCall = ApiClient.getApiService().getItemInfo(new ItemInfoParams(App.getInstance().getCurrentUser().getUserId(), itemId));
        apiCall.enqueue(new ApiCallback<ItemInfoResult>() {
            @Override
            public void onFailed(ItemInfoResult testItemResult) {
                ToastUtil.show(context, "题目加载失败，请重试！");
            }

            @Override
            public void onSuccess(ItemInfoResult testItemResult) {
                // The list is rebuilt from the single returned item and passed through
                // TestActivity.expandSubItems, then marked. Only then does refreshContent build
                // the pager, which has no adapter from this path before that.
                testItems = new ArrayList<>();
                testItems.add(testItemResult.getData());
                testItems = TestActivity.expandSubItems(testItems);
                markUserAnswers();
                refreshContent();
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(context, "题目加载失败，请重试！");
            }

            @Override
            public void onFinish() {

            }
        });
        // The call is tracked in runningCalls, like the two favorite calls.
        runningCalls.add(apiCall);
    }

    private void readIntentData() {
        itemId = getIntent().getIntExtra("itemId", -1);
        fromClassTest = getIntent().getBooleanExtra("is_from_class_test", false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // This is read before either loading path so that markUserAnswers can use it later in
            // loadItemInfo's callback.
            if (bundle.getSerializable("bkTaskUsers") != null) {
                bkTaskUser = (BkTaskUser) bundle.getSerializable("bkTaskUsers");
            }
        }
        // Without an itemId the extras must hold testItemList, and the pager is built
        // synchronously from it. With an itemId, building waits for the network.
        if (itemId == -1) {
            TestItemResult testItemResult = (TestItemResult) getIntent().getExtras().getSerializable("testItemList");
            fromTeacher = getIntent().getExtras().getBoolean("is_from_teacher", false);
            testItems = testItemResult.getData();
            refreshContent();
        } else {
            loadItemInfo();
        }
        // In the itemId path fromTeacher is still false here, so the title comes from the "title"
        // extra or falls back to R.string.error_analysis.
        if (fromTeacher) {
            classTitle.setText("查看题目");
        } else {
            if (ToastUtil.isNotEmpty(getIntent().getStringExtra("title"))) {
                classTitle.setText(getIntent().getStringExtra("title"));
            } else {
                classTitle.setText("");
                classTitle.setText(R.string.error_analysis);
            }
        }
    }

    private void refreshContent() {
        // The pager is built first because updateFavoriteIcon reads getCurrentItem(), which is 0
        // on a new pager, so the icon reflects the first item.
        setupPager();
        updateFavoriteIcon();
    }

    // 将用户答案标记
    private void markUserAnswers() {
        // Only used in class-test mode. The user answer is a comma-separated list of option ids:
        // "12,15" marks the options with ids 12 and 15 as selected, and an unanswered item's empty
        // answer marks none.
        if (fromClassTest) {
            TestItem testingItem = testItems.get(0);
            List<TestItem.ItemOption> itemOptions = testingItem.getItemOptions();
            String[] array = bkTaskUser.getUserAnswer().toString().split(",");
            for (int i = 0; i < array.length; i++) {
                if (array[i].isEmpty()) {
                    continue;
                }
                int id = Integer.valueOf(array[i]);
                for (int j = 0; j < itemOptions.size(); j++) {
                    // An id that matches several options selects all of them, and an id that
                    // matches none is ignored.
                    if (id == itemOptions.get(j).getOptionId()) {
                        itemOptions.get(j).setSelected(true);
                    }
                }
            }
            testingItem.setItemOptions(itemOptions);
            // The list is cleared and refilled with testingItem alone, so in class-test mode only
            // the first entry remains.
            testItems.clear();
            testItems.add(testingItem);
        }
    }

    private void updateFavoriteIcon() {
        // Callers must ensure this position indexes testItems. The page-change and favorite
        // callbacks check position < size first, and refreshContent runs on page 0.
        int pos = vpTestItem.getCurrentItem();
        // 更新收藏图标
        if (testItems.get(pos).isFavFlag()) {
            itemFavariteImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_collect_item_test_selected));
        } else {
            itemFavariteImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_collect_item_test_normal));
        }
        // Both icons are shown again because onPageSelected hides them on pages past the items.
        itemFavariteImg.setVisibility(View.VISIBLE);
        itemShareImg.setVisibility(View.VISIBLE);
    }

    private void setupPager() {
        // For example, a student opening a list from the intent gets true, while the itemId path
        // or a teacher view gets false.
        boolean showGoonPage = itemId == -1 && !fromTeacher;       // 非按ID加载且非教师查看时显示继续答题页
        pageAdapter = new TestAnalysisPageAdapter(context, testItems, showGoonPage);
        // The adapter reports back to this activity through both setGoonCallback and
        // setAnalysisCallback, and the listener methods at the end of the class are its entry
        // points.
        pageAdapter.setGoonCallback(this);
        vpTestItem.setAdapter(pageAdapter);
        vpTestItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // With N items, positions 0 to N-1 refresh the icons and restore that page's
                // layout. Position N or later hides share and favorite.
                if (position < testItems.size()) {
                    updateFavoriteIcon();
                    pageAdapter.restoreItemLayout(position);
                } else {
                    itemShareImg.setVisibility(View.GONE);
                    itemFavariteImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // When a drag starts, the scroll state of the page being left is saved, except
                    // on the adapter's last page. With getCount() of 6, positions 0 to 4 save and
                    // 5 does not.
                    if (currentPosition < pageAdapter.getCount() - 1) {
                        pageAdapter.saveScroll(currentPosition);
                    }
                }
            }
        });
        pageAdapter.setAnalysisCallback(this);
    }

    // 一键分享试题
    public void shareItem() {
        String url = "https://open.example/wnwd-api/shareItem?userId=" + App.getInstance().getCurrentUser().getUserId() + "&itemId=" + testItems.get(vpTestItem.getCurrentItem()).getItemId();
        Logger.debug(tag, "TestItemTitle:" + ShareHelper.stripHtml(testItems.get(vpTestItem.getCurrentItem()).getContent()));
        // The share title is the current item's content with HTML stripped. The link carries the
        // user id and item id, and the share listener gets the user id as an int.
        ShareHelper.shareWebPage(this, ShareHelper.stripHtml(testItems.get(vpTestItem.getCurrentItem()).getContent()),
                "点击查看精彩题目及答案", url,
                ShareHelper.createShareListener(AppConstants.BOXED_CODE_11.intValue(), context, App.getInstance().getCurrentUser().getUserId().intValue()));
    }

    public void toggleFavorite() {
        if (favoriteBusy) {             // 正在加入或者移除，防止用户多次点击
            return;
        }
        // pos is captured now, so the request and its callback flag the item that was current at
        // the click even if the user swipes meanwhile.
        final int pos = vpTestItem.getCurrentItem();
        if (testItems.get(pos).isFavFlag()) {
            // The flag is set before the request and cleared only in the add or remove onFinish,
            // so taps in between return early.
            favoriteBusy = true;
            removeFavorite(pos);
        } else {
            favoriteBusy = true;
            addFavorite(pos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 完成第三方授权回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from onOptionSelected. On RESULT_OK, notes reload for the page that
        // is current now, into the holder saved at launch.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pageAdapter.loadNotesForItem(vpTestItem.getCurrentItem(), pendingHolder);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Cancel or a touch outside only dismisses the dialog, while
        // confirm finishes the activity.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(getResources().getString(R.string.exit_analysis_confirm))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TestAnalysisActivity.this.finish();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.class_back_layout, R.id.item_favarite, R.id.item_share})
    public void onViewClicked(View view) {
        // The back layout shows the same exit dialog as onBackPressed. Favorite and share act on
        // the current page.
        switch (view.getId()) {
            case R.id.class_back_layout:
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(getResources().getString(R.string.exit_analysis_confirm))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TestAnalysisActivity.this.finish();
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.item_favarite:
                toggleFavorite();
                break;
            case R.id.item_share:
                shareItem();
                break;
        }
    }

    // 试题收藏接口
    private void addFavorite(final int pos) {
        // Sends the user id and the item id at pos. onFailed and onError change no flag or icon,
        // and favoriteBusy is reset in onFinish.
        Call<ResultBase> apiCall = ApiClient.getApiService().addFavorites(new FavoriteParams(App.getInstance().getCurrentUser().getUserId(), testItems.get(pos).getItemId()));
        apiCall.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailed(ResultBase resultBase) {

            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                // Every entry with the same itemId as pos is flagged. The icon is then redrawn for
                // whatever page is current now, if that page has an item.
                setItemFavorite(pos, true);
                if (vpTestItem.getCurrentItem() < testItems.size()) {
                    updateFavoriteIcon();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                favoriteBusy = false;
            }
        });
        runningCalls.add(apiCall);
    }

    // 取消收藏
    private void removeFavorite(final int pos) {
        // Works like addFavorite but calls deleteFavorites and clears the flag with isFav false.
        Call<ResultBase> apiCall = ApiClient.getApiService().deleteFavorites(new FavoriteParams(App.getInstance().getCurrentUser().getUserId(), testItems.get(pos).getItemId()));
        apiCall.enqueue(new ApiCallback<ResultBase>() {

            @Override
            public void onFailed(ResultBase resultBase) {

            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                setItemFavorite(pos, false);
                // The guard is needed because the user may have swiped to a page past the items
                // while the call ran.
                if (vpTestItem.getCurrentItem() < testItems.size()) {
                    updateFavoriteIcon();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                favoriteBusy = false;
            }
        });
        runningCalls.add(apiCall);
    }

    // 按保存的知识点重新进入练习
    @Override
    public void onNext() {
        // Reuses this activity's own intent, so its existing extras travel along. The practice
        // parameters are overwritten from the test_* preferences, and missing values fall back to
        // 0 or an empty string.
        Intent intent = getIntent();
        intent.putExtra("kpId", PreferenceHelper.getInt("test_kpId", 0));
        intent.putExtra("kpName", PreferenceHelper.getString("test_kpName", ""));
        intent.putExtra("userId", PreferenceHelper.getInt("test_userId", 0));
        intent.putExtra("rows", PreferenceHelper.getInt("test_rows", 0));
        intent.putExtra("is_continue_last_time", false);      // 设置为新测试
        intent.setClass(context, TestActivity.class);
        startIntent(intent);
    }

    @Override
    public void onSubmit(String url) {
        // Opens the media player for the given url instead of a vid.
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("url", url);
        startIntent(intent);
    }

    private void setItemFavorite(int pos, boolean isFav) {
        // Entries are matched by itemId, not position. If entries 2 and 3 share an id, flagging
        // position 2 also flags 3, so either page shows the same icon.
        int itemId = testItems.get(pos).getItemId();
        int size = testItems.size();
        for (int i = 0; i < size; i++) {
            if (itemId == testItems.get(i).getItemId()) {
                testItems.get(i).setFavFlag(isFav);
            }
        }
    }

    @Override
    public void onPrevious() {
        // Going back from the analysis closes this screen without a confirmation dialog.
        finish();
    }

    @Override
    public void onOptionSelected(TestItem testItem, NoteAdapter2 holder) {
        // Opens note editing for the item's id and subId. Request code 1 and the stored holder let
        // onActivityResult route the result back.
        Intent intent = new Intent(context, AddNoteActivity.class);
        intent.putExtra("itemId", testItem.getItemId());
        intent.putExtra("itemSubId", testItem.subId);
        pendingHolder = holder;
        startActivityForResult(intent, 1);
    }

    @Override
    public void onTextChanged(String vid) {
        // The value is used as a video id to start the play-auth request.
        fetchVideo(vid);
    }
}
