/*
 * Feeds a ViewPager with one page per test item, showing its question, options, answer analysis
 * and notes, plus an optional final continue page. At most four analysis page views are inflated,
 * and positions map onto them modulo 4. Each bindItemView call rebinds a reused view and replaces
 * the ViewHolder stored in that slot. An item whose subId is not -1 gets a large WebView above a
 * draggable handle, and applyDragLayout positions it from a screen Y that all pages share through
 * lastDragY. Scroll offsets are saved per item id, and notes are fetched over the API each time a
 * page is bound.
 */
package com.nordania.wnwd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.TestItemListener;
import com.nordania.wnwd.callback.ToggleListener;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.params.GetNoteParams;
import com.nordania.wnwd.model.result.NoteResult;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestAnalysisPageAdapter extends PagerAdapter {
    LayoutInflater inflater;
    private Context context;
    /**
     * Slots 0 to 3 hold recycled analysis pages. The continue page, when hasGoonPage is set, sits
     * at index 4, or at index itemCount when there are four or fewer items.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private List<TestItem> items = new ArrayList<>();
    /**
     * One ViewHolder per slot, null until that slot is first bound.
     */
    private List<ViewHolder> holders = new ArrayList<>();
    /**
     * Raw screen Y of the last drag, reused for every page that has a sub-item; it is 600 pixels
     * until the user drags.
     */
    private int lastDragY = 600;
    private int dragHandleHeight;
    /**
     * Window Y of the page root, captured on ACTION_DOWN of the handle; it stays 0 until the first
     * touch.
     */
    private int rootTopY;
    private Map scrollPositions = new HashMap();
    private boolean hasGoonPage;
    private ToggleListener goonCallback;
    private TestItemListener analysisCallback;
    /**
     * Set only in the constructor. setItems leaves it alone, so the page count and the slot
     * mapping keep the original size.
     */
    private int itemCount;

    public TestAnalysisPageAdapter(Context context, List<TestItem> items, boolean hasGoonPage) {
        this.items = items;
        this.context = context;
        this.hasGoonPage = hasGoonPage;
        itemCount = items.size();
        initPages();
    }

    /**
     * The buttons forward to goonCallback, which must be set before a tap. The title comes from
     * the kpName extra of the hosting Activity, so context has to be an Activity.
     */
    private View createGoonView() {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_pager_item_goon, null);
        ViewHolderGoon holder = new ViewHolderGoon(view);
        holder.btnGoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goonCallback.onNext();
            }
        });
        holder.btnBackhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goonCallback.onPrevious();
            }
        });
        Intent intent = ((Activity) context).getIntent();
        String kpName = intent.getStringExtra("kpName");
        holder.tvTitle.setText(kpName);
        return view;
    }

    private View createHeaderView() {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_test_header, null);
        return view;
    }

    private View createAnalysisView() {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_pager_item_analysis, null);
        return view;
    }

    /**
     * Inflates min(itemCount, 4) page, header and footer views once. For example, 10 items give 4
     * of each with the continue page at index 4, and 3 items give 3 of each with the continue page
     * at index 3.
     */
    private void initPages() {
        dragHandleHeight = ToastUtil.dpToPx(context, 40.0F);
        int loopCount = itemCount > 4 ? 4 : itemCount;
        for (int i = 0; i < loopCount; i++) {
            View analysisView = createAnalysisView();
            pageViews.add(analysisView);
            headerViews.add(createHeaderView());
            footerViews.add(createFooterView());
            holders.add(null);
        }
        if (hasGoonPage) {
            pageViews.add(createGoonView());
        }
    }

    /**
     * Uses the same position-to-slot mapping as instantiateItem, so the view removed is the one
     * that was added.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (itemCount > 4) {
            if (position == itemCount && hasGoonPage) {
                position = 4;
            } else {
                position %= 4;
            }
        }
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return hasGoonPage ? itemCount + 1 : itemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Example with 10 items and a continue page: position 6 uses slot 6 % 4 = 2, and position 10
     * uses slot 4. With four or fewer items, the position is the slot. The continue page is
     * returned without binding, and the page view itself serves as the key object for
     * isViewFromObject.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e("tag", "--------------------------" + position);
        int index = position;
        if (itemCount > 4) {
            if (position == itemCount && hasGoonPage) {
                index = 4;
            } else {
                index = position % 4;
            }
        }
        View view = pageViews.get(index);
        container.addView(view);
        if (position == itemCount && hasGoonPage) {
            return view;
        }
        TestItem item = items.get(position);
        bindItemView(view, item, position);
        return view;
    }


    private View createFooterView() {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_analysis_footer, null);
        return view;
    }

    /**
     * Re-applies the shared lastDragY and the saved scroll to the holder in this position's slot.
     * It skips items whose subId is -1 and slots that have not been bound yet.
     */
    public void restoreItemLayout(int position) {
        TestItem item = items.get(position);
        if (item.subId == -1) {
            return;
        }
        ViewHolder holder = holders.get(position % 4);
        if (holder != null) {
            holder.dragTop = lastDragY;
            applyDragLayout(holder, false);
            restoreScroll(holder, position);
        }
    }


    public void setGoonCallback(ToggleListener callback) {
        this.goonCallback = callback;
    }

    /**
     * Every bind makes a fresh ViewHolder and stores it in slot position % 4, so holders refers to
     * the page last bound into each slot.
     */
    private View bindItemView(View view, TestItem item, final int position) {
        final ViewHolder holder = new ViewHolder(view);
        int pos = position % 4;
        holders.remove(pos);
        holders.add(pos, holder);

        // Counts correct options; a type 2 item, or more than one correct answer, puts the option
        // adapter into multi-choice mode.
        int answerCount = 0;
        if (item.getItemOptions() != null) {
            for (int i = 0, len = item.getItemOptions().size(); i < len; i++) {
                if (item.getItemOptions().get(i).isAnswer()) {
                    answerCount++;
                }
            }
        }
        boolean multi = (item.getItemType() == 2) || (answerCount > 1);
        TestOptionAdapter adapter = new TestOptionAdapter(context, item.getItemOptions(), R.layout.list_item_test_item_analysis, multi);
        View headerView = headerViews.get(pos);
        // A reused ListView already carries a header from an earlier bind. That header is swapped
        // for a freshly inflated one, which also replaces the pooled header in the slot.
        if (holder.lvTestItemOptions.getHeaderViewsCount() == 0) {
            holder.lvTestItemOptions.addHeaderView(headerView);
        } else {
            holder.lvTestItemOptions.removeHeaderView(headerView);
            headerView = createHeaderView();
            holder.lvTestItemOptions.addHeaderView(headerView);
            headerViews.remove(pos);
            headerViews.add(pos, headerView);
        }

        loadItemContent(headerView, item);

        View footerView = footerViews.get(pos);
        // The pooled footer is attached only once per ListView; later binds refill it in place.
        if (holder.lvTestItemOptions.getFooterViewsCount() == 0) {
            holder.lvTestItemOptions.addFooterView(footerView);
        }
        bindAnalysisView(footerView, item);
        holder.lvTestItemOptions.setAdapter(adapter);

        Intent intent = ((Activity) context).getIntent();
        String kpName = intent.getStringExtra("kpName");
        holder.tvTestTitle.setText(kpName);
        // Shows position + 1 over the list size; for example, position 0 of 12 items shows 1 and
        // /12.
        holder.tvTestProgress.setText(String.valueOf(position + 1));
        holder.tvTestCount.setText("/" + String.valueOf(items.size()));


        String aurl = item.getAnswerAudioUrl();
        String vurl = item.getAnswerVideoUrl();
        final String vid = item.getVid();
        // The bar shows when aurl or vid is non-empty, and inside it each button shows only for
        // its own value.
        if (ToastUtil.isNotEmpty(aurl) || ToastUtil.isNotEmpty(vid)) {
            holder.llAnalysisButtons.setVisibility(View.VISIBLE);
            if (ToastUtil.isNotEmpty(aurl)) {
                holder.btnAudioAnalysis.setVisibility(View.VISIBLE);
            } else {
                holder.btnAudioAnalysis.setVisibility(View.GONE);
            }
            if (ToastUtil.isNotEmpty(vid)) {
                holder.btnVideoAnalysis.setVisibility(View.VISIBLE);
            } else {
                holder.btnVideoAnalysis.setVisibility(View.GONE);
            }
        } else {
            holder.llAnalysisButtons.setVisibility(View.GONE);
        }


        // Sends the audio URL to onSubmit, while the video button sends the video id to
        // onTextChanged; neither does anything without analysisCallback.
        holder.btnAudioAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (analysisCallback != null) {
                    analysisCallback.onSubmit(aurl);
                }
            }
        });

        holder.btnVideoAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (analysisCallback != null && ToastUtil.isNotEmpty(vid)) {
                    analysisCallback.onTextChanged(vid);
                }
            }
        });

        // For a sub-item, getContent() goes to the large WebView and subContent goes to the
        // header. Otherwise the header shows getContent(), and the large view and the handle are
        // hidden.
        if (item.subId != -1) {
            String content = item.getContent();
            holder.webBig.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            holder.webBig.setVisibility(View.VISIBLE);
            holder.drag.setVisibility(View.VISIBLE);
        } else {
            holder.webBig.setVisibility(View.GONE);
            holder.drag.setVisibility(View.GONE);
        }

        holder.drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN records the root's window Y as the base for relative positions.
                // ACTION_MOVE takes the raw screen Y as the new handle top and saves it in
                // lastDragY for the other pages. Returning true consumes every event, including
                // the ones not handled here.
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        int[] location = new int[2];
                        holder.root.getLocationInWindow(location);
                        rootTopY = location[1];
                        break;
                    case MotionEvent.ACTION_MOVE:
                        holder.dragTop = (int) event.getRawY();
                        lastDragY = holder.dragTop;
                        applyDragLayout(holder, false);
                        break;
                }
                return true;
            }
        });
        if (item.subId != -1) {
            // dragTop is 0 on a new holder, so this always runs for sub-items. The layout is
            // applied after 200 ms; while the root height is still 0, applyDragLayout skips its
            // lower bound.
            if (holder.dragTop == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.dragTop = lastDragY;
                        applyDragLayout(holder, false);
                        restoreScroll(holder, position);
                    }
                }, 200);
            }
        } else {
            // Trace with handle height H: dragTop = rootTopY - H/2 gives a relative top of -H/2
            // and newDragTop = -H. force skips the 100 px floor, so the handle sits just above the
            // root and dragContent gets a top margin of 0.
            holder.dragTop = rootTopY - dragHandleHeight / 2;
            applyDragLayout(holder, true);
        }
        return view;
    }

    private void loadItemContent(View view, TestItem item) {
        WebView wv = (WebView) ButterKnife.findById(view, R.id.wv_test_content);
        String content = item.getContent();
        String data = item.subId != -1 ? item.subContent : content;
        wv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }


    public List<TestItem> getItems() {
        return items;
    }

    /**
     * The stored value is an Integer from getScrollY, unboxed by the cast; an item that was never
     * saved leaves the scroll unchanged.
     */
    private void restoreScroll(ViewHolder holder, int position) {
        Object y = scrollPositions.get(String.valueOf(items.get(position).getItemId()));
        if (y != null) {
            holder.webBig.scrollTo(0, (int) y);
        }
    }

    /**
     * Saves only for sub-items, reading the holder last bound into position % 4 and keying the
     * value by the item id as a String.
     */
    public void saveScroll(int position) {
        TestItem item = items.get(position);
        if (item.subId == -1) {
            return;
        }
        ViewHolder holder = holders.get(position % 4);
        if (holder != null) {
            scrollPositions.put(String.valueOf(items.get(position).getItemId()), holder.webBig.getScrollY());
        }
    }

    /**
     * Example with a 120 px handle, rootTopY 200, dragTop 700 and root height 1600: newDragTop =
     * 700 - 200 - 60 = 440, otherContentH = 1160 and bottomH = 1040. The handle then spans 440 to
     * 560, the large WebView spans 0 to 560, and dragContent starts at 560. A dragTop of 0 means
     * no position yet, so nothing changes.
     */
    private void applyDragLayout(ViewHolder holder, boolean force) {
        if (holder.dragTop == 0) {
            return;
        }
        int dragTopRelative = holder.dragTop - rootTopY;
        //转相对高度：拖拽后y轴 - 根节点在窗口中的y坐标 - 中间横线高度的一半
        int newDragTop = dragTopRelative - dragHandleHeight / 2;
        // force lifts only this 100 px floor; the lower clamp still applies once the root has a
        // height.
        if (newDragTop < 100 && !force) {
            //限定拖拽的上边界
            newDragTop = 100;
        }
        int h = holder.root.getHeight();
        if (h != 0) {
            //限定拖拽的下边界，只有页面已渲染（高度不为0）时才判断
            if (newDragTop > h - dragHandleHeight) {
                newDragTop = h - dragHandleHeight;
            }
        }
        //大图

        int otherContentH = h - newDragTop;
        int bottomH = otherContentH - dragHandleHeight;

        // The top and bottom margins together leave exactly dragHandleHeight pixels for the handle
        // inside the root.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.drag.getLayoutParams();
        params.setMargins(0, newDragTop, 0, bottomH);
        holder.drag.requestLayout();

        params = (FrameLayout.LayoutParams) holder.webBig.getLayoutParams();
        // The bottom margin ends the large WebView at the handle's lower edge, which is also the
        // top of dragContent.
        params.setMargins(0, 0, 0, otherContentH - dragHandleHeight);
        holder.webBig.requestLayout();

        //试题内容区
        params = (FrameLayout.LayoutParams) holder.dragContent.getLayoutParams();
        params.setMargins(0, newDragTop + dragHandleHeight, 0, 0);
        holder.dragContent.requestLayout();
    }

    /**
     * Fills a pooled footer. Type 3 items show the user-answer rows, and the analysis WebView
     * shows subKey for a sub-item or getAnswerKey() otherwise. A new, empty NoteAdapter2 is
     * attached before notes are loaded into it.
     */
    private void bindAnalysisView(View view, TestItem item) {
        TextView tvAnswer = (TextView) ButterKnife.findById(view, R.id.tv_item_answer);
        WebView wvAnalysis = (WebView) ButterKnife.findById(view, R.id.wv_analysis_content);
        MaxHeightListView lvNote = (MaxHeightListView) ButterKnife.findById(view, R.id.lv_note);//笔记列表视图
        final NoteAdapter2 noteAdapter = new NoteAdapter2(context, null, R.layout.list_item_note);
        lvNote.setAdapter(noteAdapter);

        TextView tv = (TextView) ButterKnife.findById(view, R.id.str_item_answer);
        TextView tvck = (TextView) ButterKnife.findById(view, R.id.str_item_ck_answer);
        if (item.getItemType() == 3) {
            tv.setVisibility(View.VISIBLE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvck.setVisibility(View.VISIBLE);

        } else {
            tv.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            tvck.setVisibility(View.GONE);
        }

        LinearLayout tvAddNote = (LinearLayout) ButterKnife.findById(view, R.id.tv_add_note);
        // Passes the item and this footer's note adapter to onOptionSelected; it does nothing
        // without analysisCallback.
        tvAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisCallback != null) {
                    analysisCallback.onOptionSelected(item, noteAdapter);
                }
            }
        });

        String key = item.subKey;
        if (item.subId == -1) {
            key = item.getAnswerKey();

        }


        tvAnswer.setText(item.getUserAnswer());
        wvAnalysis.loadDataWithBaseURL(null, key, "text/html", "UTF-8", null);
        loadNotes(item, noteAdapter);
    }

    /**
     * Requests the notes for the item and sub-item, using the hosting Activity's userId extra (-1
     * when absent). The call is asynchronous, so the list fills after binding returns. Only a
     * success fills the adapter; failures and errors are ignored.
     */
    private void loadNotes(TestItem item, final NoteAdapter2 noteAdapter) {
        ApiClient.getApiService().getItemNote(new GetNoteParams(((Activity) context).getIntent().getIntExtra("userId", -1), item.getItemId(), item.subId))
                .enqueue(new ApiCallback<NoteResult>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(NoteResult data) {
                noteAdapter.setData(data.getData());
                noteAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(NoteResult data) {
            }

            @Override
            public void onError(String message) {
            }

        });
    }

    public TestItemListener getAnalysisCallback() {
        return analysisCallback;
    }

    public void setAnalysisCallback(TestItemListener analysisCallback) {
        this.analysisCallback = analysisCallback;
    }

    public void loadNotesForItem(int position,NoteAdapter2 noteAdapter) {
        loadNotes(items.get(position),noteAdapter);
    }

    /**
     * Replaces the list but leaves itemCount and the pooled pages unchanged, so pages are still
     * bound from it up to the original count.
     */
    public void setItems(List<TestItem> items) {
        this.items = items;
    }

    static class ViewHolder {
        @BindView(R.id.tv_test_title)
        TextView tvTestTitle;
        @BindView(R.id.tv_test_progress)
        TextView tvTestProgress;
        @BindView(R.id.tv_test_count)
        TextView tvTestCount;
        @BindView(R.id.lv_test_item_options)
        ListView lvTestItemOptions;
        @BindView(R.id.ll_analysis_buttons)
        LinearLayout llAnalysisButtons;
        @BindView(R.id.btn_audio_analysis)
        Button btnAudioAnalysis;
        @BindView(R.id.btn_video_analysis)
        Button btnVideoAnalysis;
        @BindView(R.id.wv_test_content_big)
        WebView webBig;
        @BindView(R.id.drag)
        FrameLayout drag;
        @BindView(R.id.dragContent)
        LinearLayout dragContent;
        @BindView(R.id.root)
        FrameLayout root;
        /**
         * Handle top as a raw screen Y; 0 means not set, and applyDragLayout then does nothing.
         */
        int dragTop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderGoon {
        @BindView(R.id.btn_goon)
        Button btnGoon;
        @BindView(R.id.btn_backhome)
        Button btnBackhome;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolderGoon(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
