/*
 * Shows the replies to one question in a list and lets the user open an author's profile or like
 * and unlike a reply. loadData starts a chain in which the good-reply request runs first and the
 * normal-reply request follows, whatever the first one's outcome. mergeGoodReplies and
 * mergeNormalReplies then build one list, placing a header row before the good replies and a
 * footer row before the normal ones on the first page, and pass it to handleReplyData together
 * with the adapter. A like tap changes the reply in place and sends a request, and revertZan
 * restores the row when that request fails. The fragment also serves as the activity's
 * scroll-to-top listener, using the first visible row recorded by the scroll listener.
 */
package com.nordania.wnwd.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ReplyAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseFragment;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.Reply;
import com.nordania.wnwd.model.result.ReplyZanResult;
import com.nordania.wnwd.model.result.SearchReplyResult;
import com.nordania.wnwd.ui.user.userinfo.UserInfoActivity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyFragment extends RefreshLayoutBaseFragment<Reply>
        implements ItemClickListener, AllReplyActivity.ScrollToTopListener {
    View rootView;
    @BindView(R.id.list_view)
    ListView listView;


    /**
     * Set as pid on the otherwise empty Reply that heads the good replies.
     */
    private static final int headerPid = 65533;
    /**
     * Set as pid on the otherwise empty Reply placed between the good and normal replies on the
     * first page.
     */
    private static final int footerPid = 65534;


    /**
     * Written by onScroll on every scroll event. It is static, so the value is shared by all
     * ReplyFragment instances, and scrollToTop reads it to choose between scrolling and
     * refreshing.
     */
    private static int firstVisibleIndex;
    /**
     * When the first visible row is past this index, scrollToTop first jumps to this row before it
     * animates.
     */
    private static final int scrollThreshold = 8;

    private ReplyAdapter adapter;

    /**
     * Cleared and refilled in place by mergeGoodReplies; it holds the header plus the good
     * replies, or nothing when there are none.
     */
    private List<Reply> goodReplies = new ArrayList<>();
    private List<Reply> normalReplies = new ArrayList<>();
    /**
     * Null until loadData runs, and mergeNormalReplies writes into it, so normal replies can only
     * be merged after loadData.
     */
    private List<Reply> allReplies;

    /**
     * Both are read from the arguments, with -1 when a key is absent, and both are sent with every
     * request.
     */
    private int userId;
    private int questionId;


    Bundle savedArgs;


    @Override
    public void itemClick(View view) {
        // The adapter must have stored the row index as an Integer under R.id.list_position; a
        // missing tag fails when the value is unboxed.
        int position = (int) view.getTag(R.id.list_position);
        Reply itemReply = adapter.getReplies().get(position);
        int authorId = itemReply.getUserId();

        // The avatar and the name both open the author's profile; any other id changes nothing
        // before the refresh below.
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_name:
                openUserInfo(authorId);
                break;
            case R.id.tv_reply_zan:
                // The flag and count change locally before the request is sent, so the row shows
                // the new state at once. A failed request restores the previous flag and count.
                if (itemReply.isZan()) {
                    // Example: a liked reply with count 5 becomes unliked with count 4 before
                    // unlikeReply is sent.
                    itemReply.setZan(false);
                    itemReply.setZan(itemReply.getZan() - 1);
                    unlikeReply(itemReply.getId());
                } else {
                    itemReply.setZan(true);
                    itemReply.setZan(itemReply.getZan() + 1);
                    likeReply(itemReply.getId());
                }
                break;
        }

        // Runs after every click, so the row redraws with the changed flag and count.
        adapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reply, container, false);
        // Binding must happen before initData and initScrollListener, because both use listView.
        ButterKnife.bind(this, rootView);

        initView();
        initData();
        initScrollListener();

        return rootView;
    }

    @Override
    public void scrollToTop() {
        scrollToSavedPosition();
    }


    /**
     * Each refresh starts allReplies as a new list. The normal-reply request is enqueued once the
     * good-reply request completes, so its callback reads the current goodReplies.
     */
    @Override
    protected void loadData() {
        allReplies = new ArrayList<>();
        loadGoodReplies();
    }

    private void initData() {
        Bundle args = getArguments();
        // getArguments must return a bundle here; keys that are missing give -1.
        questionId = args.getInt("question_id", -1);
        userId = args.getInt("user_id", -1);

        // Good replies passed in the arguments seed goodReplies, header included, before the first load finishes.
        if (args.getSerializable("reply_result") != null) {
            goodReplies = mergeGoodReplies((SearchReplyResult) args.getSerializable("reply_result"), goodReplies);
        }

        adapter = new ReplyAdapter(context);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }

    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the index of the first visible row; the other parameters are ignored.
                firstVisibleIndex = i;
            }
        });
    }

    /**
     * Example: at curPosition 20, which is past 8, the list jumps to row 8 and then animates to
     * the top over 240 ms. At curPosition 5 it animates directly, over 5 * 30 = 150 ms. When
     * firstVisibleIndex is 0, refreshLayout.beginRefreshing() is called instead.
     */
    private void scrollToSavedPosition() {
        if (firstVisibleIndex > 0) {
            int curPosition = listView.getFirstVisiblePosition();
            Logger.log(tag, "curPosition:" + curPosition);
            if (curPosition > scrollThreshold) {
                listView.setSelection(scrollThreshold);
                // Posting with a 30 ms delay starts the animation on a later main-thread pass than
                // the jump.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 0, 240);
                    }
                }, 30);
            } else {
                int duration = curPosition * 30;
                listView.smoothScrollToPositionFromTop(0, 0, duration);
            }
        } else {
            refreshLayout.beginRefreshing();
        }
    }

    private void openUserInfo(int authorId) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, UserInfoActivity.class);
        // The current user's id goes in as user_id and the tapped reply's author as author_id.
        bundle.putInt("user_id", userId);
        bundle.putInt("author_id", authorId);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void loadGoodReplies() {
        ApiClient.getApiService().searchGoodReply(questionId, userId)
                .enqueue(new ApiCallback<SearchReplyResult>() {
                    @Override
                    public void onSuccess(SearchReplyResult replyResult) {
                        // The raw result is stored in ObjectPrefs under "good_replys" before it is
                        // merged.
                        ObjectPrefs.putObject(context, "good_replys", replyResult);
                        goodReplies = mergeGoodReplies(replyResult, goodReplies);
                        // Normal replies are requested only from these callbacks, so
                        // mergeNormalReplies sees the updated goodReplies.
                        loadNormalReplies();
                    }

                    @Override
                    public void onFailed(SearchReplyResult replyResult) {
                        ToastUtil.show(context, replyResult.getMsg());
                        // On failure the earlier goodReplies, for example those seeded from the
                        // arguments, stay as they were and the normal replies still load.
                        loadNormalReplies();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show(context, message);
                        loadNormalReplies();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void loadNormalReplies() {
        // offset and pageSize come from the base class and select the page that is requested.
        ApiClient.getApiService()
                .searchNormalReply(questionId, userId, offset, pageSize)
                .enqueue(new ApiCallback<SearchReplyResult>() {
                    @Override
                    public void onSuccess(SearchReplyResult replyResult) {
                        ObjectPrefs.putObject(context, "normal_replys", replyResult);
                        normalReplies = mergeNormalReplies(replyResult, normalReplies);
                        // handleReplyData receives allReplies just as mergeNormalReplies filled
                        // it.
                        handleReplyData(adapter, allReplies);
                    }

                    @Override
                    public void onFailed(SearchReplyResult replyResult) {
                        ToastUtil.show(context, replyResult.getMsg());
                        // On failure the refresh is ended and the adapter is given no new list.
                        endRefreshing();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show(context, message);
                        endRefreshing();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void likeReply(int replyId) {
        ApiClient.getApiService().addReplyZan(replyId, userId)
                .enqueue(new ApiCallback<ReplyZanResult>() {
                    @Override
                    public void onSuccess(ReplyZanResult zanResult) {
                        ToastUtil.show(context, zanResult.getMsg());
                    }

                    @Override
                    public void onFailed(ReplyZanResult zanResult) {
                        ToastUtil.show(context, zanResult.getMsg());
                        // A failed like restores the unliked state through revertZan(replyId,
                        // false).
                        revertZan(replyId, false);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show(context, message);
                        revertZan(replyId, false);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void unlikeReply(int replyId) {
        ApiClient.getApiService().deleteReplyZan(replyId, userId)
                .enqueue(new ApiCallback<ReplyZanResult>() {
                    @Override
                    public void onSuccess(ReplyZanResult zanResult) {
                        ToastUtil.show(context, zanResult.getMsg());
                    }

                    @Override
                    public void onFailed(ReplyZanResult zanResult) {
                        ToastUtil.show(context, zanResult.getMsg());
                        // A failed unlike restores the liked state through revertZan(replyId,
                        // true).
                        revertZan(replyId, true);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show(context, message);
                        revertZan(replyId, true);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Searches every row held by the adapter for replyId and changes only rows whose flag differs
     * from zan, so a row already reverted is not adjusted twice. Example: a like on reply 7 fails
     * while its flag is true and its count is 6; revertZan(7, false) sets the flag to false and
     * the count to 5.
     */
    private void revertZan(int replyId, boolean zan) {
        for (Object item : adapter.getReplies()) {
            Reply reply = (Reply) item;
            if (reply.getId() == replyId && reply.isZan() != zan) {
                reply.setZan(zan);
                reply.setZan(reply.getZan() + (zan ? 1 : -1));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the list passed in and refills it in place, returning that same list object; when
     * data is null or empty the result is empty and has no header.
     */
    private List<Reply> mergeGoodReplies(SearchReplyResult replyResult, List<Reply> goodReplies) {
        goodReplies.clear();

        if (replyResult.getData() != null && !replyResult.getData().isEmpty()) {
            // 精彩评论头部
            Reply header = new Reply();
            header.setPid(headerPid);
            goodReplies.add(header);
            goodReplies.addAll(replyResult.getData());
        }

        return goodReplies;
    }

    /**
     * Example: offset 0, goodReplies [header, g1, g2] and three normal results give normalReplies
     * [footer, n1, n2, n3] and allReplies [header, g1, g2, footer, n1, n2, n3], seven rows. With
     * no good replies the footer is left out, and with offset above 0 both lists hold only the new
     * page. Null or empty data leaves both lists empty.
     */
    private List<Reply> mergeNormalReplies(SearchReplyResult replyResult, List<Reply> normalReplies) {
        normalReplies.clear();
        // allReplies is cleared here as well, so after this call it holds only what the call adds.
        allReplies.clear();
        Reply footer = new Reply();
        footer.setPid(footerPid);

        if (replyResult.getData() != null && !replyResult.getData().isEmpty()) {
            // 当第一次加载完数据的时候
            if (offset == 0) {
                if (goodReplies.isEmpty()) {
                    normalReplies.addAll(replyResult.getData());
                    allReplies.addAll(normalReplies);
                } else {
                    allReplies.addAll(goodReplies);
                    normalReplies.add(footer);
                    normalReplies.addAll(replyResult.getData());
                    allReplies.addAll(normalReplies);
                }
            } else {
                normalReplies.addAll(replyResult.getData());
                allReplies.addAll(normalReplies);
            }
        }

        return normalReplies;
    }

}
