/*
 * Drives the exam pager: one page per test item, plus a final answer-sheet page that lists the
 * items and gates submission. At most four question views are inflated and cycled by position
 * modulo 4, with the answer sheet in the slot after them; instantiateItem rebinds a slot to the
 * item at its position, and destroyItem keeps any slot still used by the current or a neighbouring
 * page. Option clicks update the item's selection, then refresh the sheet, its hint and the submit
 * button. Items whose subId is not -1 get a second web view above a drag handle, whose position
 * and scroll are carried between pages.
 */
package com.nordania.wnwd.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemOptionListener;
import com.nordania.wnwd.callback.ItemOptionWebListener;
import com.nordania.wnwd.callback.TestItemListListener;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：考试 ViewPager Adapter
 * <p/>
 */
public class TestItemPageAdapter extends PagerAdapter {
    LayoutInflater inflater;
    /**
     * Up to four reusable question views followed by the answer-sheet view; the index is the slot,
     * not the pager position.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<TestItem> items = new ArrayList<TestItem>();
    /**
     * The list header for each slot, which holds the question's web view; bindPage may replace an
     * entry with a freshly inflated one.
     */
    private List<View> headerViews = new ArrayList<>();
    /**
     * The holder last bound to each slot, or null before that slot's first bind; onPageSelected
     * and saveScroll read it with position % 4.
     */
    private List<ViewHolder> holders = new ArrayList<>();
    ViewHolderAnswer answerHolder;

    /**
     * Raw screen y of the last drag of any handle, applied to every newly shown split page so the
     * divider stays where the user left it; it keeps its starting value until the first drag.
     */
    private int lastDragY = 600;

    /**
     * webBig scroll offsets keyed by the item id as text; saveScroll writes them and restoreScroll
     * reads them.
     */
    private Map<String, Integer> scrollYByItemId = new HashMap<>();

    private Context context;
    private int itemCount;
    TestAnswerAdapter answerAdapter;
    ItemOptionListener optionSelectListener;
    TestItemListListener testListener;
    ViewPager viewPager;
    private TextWatcher answerWatcher;
    /**
     * The watcher currently attached to each answer field, so a rebind can detach the one that
     * belongs to the previous item.
     */
    private Map<View, TextWatcher> answerWatchers = new HashMap<>();

    /**
     * items must be non-null. All pages are inflated here, before any listener setter can run,
     * which is why the click handlers check their listeners for null.
     */
    public TestItemPageAdapter(Context context, List<TestItem> items, ViewPager viewPager) {
        this.items = items;
        this.context = context;
        this.itemCount = items.size();
        this.viewPager = viewPager;
        initPages();
    }

    // At most four question pages are created and reused; the answer sheet page comes last
    private void initPages() {
        // The handle extent used by layoutDrag, computed with ToastUtil.dp2px from 40; it needs
        // the context, so it is set here.
        handleSize = ToastUtil.dp2px(context, 40.0F);
        int size = itemCount > 4 ? 4 : itemCount;
        for(int i = 0; i < size; i++) {
            pageViews.add(createTestPage());
            headerViews.add(createHeaderView());
            // Null placeholders let bindPage replace an entry by remove and add at the slot index.
            holders.add(null);
        }
        if(itemCount > 0) {
            // The answer sheet lands at index size, which is slot itemCount for up to four items
            // and slot 4 beyond that, matching instantiateItem. With no items, no page is made at
            // all.
            pageViews.add(createAnswerPage());
        }
    }

    private View createTestPage() {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_pager_item_test, null);
        return v;
    }

    private View createHeaderView() {
        inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.list_item_test_header, null);
    }

    private View createAnswerPage() {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_pager_item_answer, null);
        answerHolder = new ViewHolderAnswer(v);
        answerAdapter = new TestAnswerAdapter(context, items,  R.layout.list_item_test_item_answer);
        answerHolder.gvTestAnswers.setAdapter(answerAdapter);
        answerHolder.gvTestAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(testListener != null) {
                    // Passes the clicked grid position on to the listener.
                    testListener.jumpToItem(position);
                }
            }
        });
        answerHolder.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(testListener != null) {
                    // Hands the whole list, with the selections and typed answers stored in its
                    // items, to the listener; updateHint enables the button only when nothing is
                    // left unanswered.
                    testListener.onItemsLoaded(items);
                }
            }
        });
        // Reads answerHolder, so the hint can only be set once the holder exists.
        updateHint();
        return v;
    }

    /**
     * An item counts as unanswered when its option list exists but no option in it is selected. An
     * item with a null option list counts as answered whatever its text answer.
     */
    private void updateHint() {
        int count = 0;
        for(TestItem item : items) {
            boolean hasAnswer = false;
            if(item.getItemOptions() != null) {
                for (TestItem.ItemOption option : item.getItemOptions()) {
                    if (option.isSelected()) {
                        hasAnswer = true;
                    }
                }
            } else {
                hasAnswer = true;
            }
            if(!hasAnswer) {
                count++;
            }
        }
        if(count > 0) {
            SpannableString ss = new SpannableString("还有" + count + "道题没做完，不能交卷");
            // The count follows a two-character prefix, so both spans cover characters 2 to 2 +
            // digits; for example, 12 unanswered gives length 2 and styles characters 2 and 3.
            int length = Integer.toString(count).length();
            ForegroundColorSpan span = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.theme_color_default)); // 定义前景色
            ss.setSpan(span, 2, length + 2, 33); // 设置字体颜色
            // 设置字体大小
            ss.setSpan(new AbsoluteSizeSpan(46), 2, length + 2, 33);
            answerHolder.tvTestHint.setText(ss);
            answerHolder.btnSubmit.setEnabled(false);
        } else {
            answerHolder.tvTestHint.setText("题目已做完，确认交卷吗？");
            answerHolder.btnSubmit.setEnabled(true);
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Maps the position to its slot the same way instantiateItem does, then removes the slot's
        // view only if no live page shares it. With 10 items and current page 5, destroying
        // position 1 gives slot 1, which equals 5 % 4, so the view now showing page 5 stays
        // attached.
        if(itemCount > 4) {
            if(position == itemCount) {
                position = 4;
            } else {
                position %= 4;
            }
        }
        int currentPos = viewPager.getCurrentItem();
        boolean shouldDelete = true;
        // The previous page's slot; this check is skipped on the first page, which has no previous
        // page.
        if(currentPos > 0 && position == (currentPos - 1) % 4) {
            shouldDelete = false;
        }
        if(currentPos < itemCount && position == (currentPos + 1) % 4) {
            shouldDelete = false;
        }
        if(position == currentPos % 4) {
            shouldDelete = false;
        }
        if(shouldDelete) {
            container.removeView(pageViews.get(position));
        }
    }

    public void refreshAnswers() {
        // Redraws the answer grid from its adapter after items have changed outside an option
        // click.
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra last page is the answer sheet, which exists only when there are items.
        return itemCount > 0 ? itemCount + 1 : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int pos;
        int posCache;

        // With 10 items, position 6 uses slot 2 and position 10, the answer sheet, uses slot 4;
        // with 3 items, positions map directly and the sheet is slot 3.
        if(itemCount > 4) {
            if(position == itemCount) {
                posCache = 4;
            } else {
                posCache = position % 4;
            }
        } else {
            posCache = position;
        }
        pos = posCache;
        View view = pageViews.get(pos);
        // The answer sheet is not rebound; its grid is refreshed through answerAdapter instead.
        if(position != itemCount) {
            bindPage(view, items.get(position), position);
        }

        // A reused view can still sit in a container from its earlier position, because
        // destroyItem may keep it, and addView throws for a child that already has a parent, so it
        // is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        // The view itself serves as the key object, which matches the identity test in
        // isViewFromObject.
        return view;
    }

    public List<View> getPageViews() {
        // Returns the adapter's own list, not a copy.
        return pageViews;
    }


    /**
     * Takes the pager position and re-lays the options list; for a split item it also puts the
     * handle at the shared lastDragY and restores the saved scroll.
     */
    public void onPageSelected(int position) {
        Logger.debug("jfTag", "position33:" + position);
        holders.get(position % 4).lvTestItemOptions.requestLayout();
        if(items.get(position).subId == -1) {
            return;
        }
        ViewHolder holder = holders.get(position % 4);
        if(holder != null) {
            holder.dragTop = lastDragY;
            layoutDrag(holder, false);
            restoreScroll(holder, position);
        }
        Logger.debug("jfTag", "position:" + position);
    }

    public List<View> getHeaderViews() {
        return headerViews;
    }

    public void setOptionSelectListener(ItemOptionListener optionSelectListener) {
        this.optionSelectListener = optionSelectListener;
    }

    public void setTestListener(TestItemListListener listener) {
        this.testListener = listener;
    }

    private View bindPage(View v, final TestItem item, final int position) {
        // A fresh holder is built for the reused view on every bind and stored for the slot, so
        // holder state such as dragTop starts at 0 each time.
        final ViewHolder holder = new ViewHolder(v);
        int posCache = position % 4;
        holders.remove(posCache);
        holders.add(posCache, holder);

        int count = 0;
        if(item.getItemOptions() != null) {
            int z = item.getItemOptions().size();
            for (int i = 0; i < z; i++) {
                if (item.getItemOptions().get(i).isAnswer()) {
                    count++;
                }
            }
        }
        // The list is multi-select when the type is 2 or more than one option is marked correct;
        // for example, two correct options out of four make any item multi-select.
        boolean isMulti = item.getItemType() == 2 || count > 1;
        final OptionListAdapter adapter = new OptionListAdapter(context, item.getItemOptions(),
                R.layout.list_item_test_item_option, isMulti);

        View headerView = headerViews.get(posCache);
        // The first bind of a slot adds its stored header. On later binds the old header is
        // removed, and a newly inflated one replaces it both in the list and in headerViews.
        if(holder.lvTestItemOptions.getHeaderViewsCount() == 0) {
            holder.lvTestItemOptions.addHeaderView(headerView);
        } else {
            holder.lvTestItemOptions.removeHeaderView(headerView);
            headerView = createHeaderView();
            holder.lvTestItemOptions.addHeaderView(headerView);
            headerViews.remove(posCache);
            headerViews.add(posCache, headerView);
        }
        loadContent(headerView, item);
        holder.lvTestItemOptions.setAdapter(adapter);
        holder.lvTestItemOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's own adapter accounts for the header row, so the option is read
                // through it rather than by indexing the option list with this position.
                TestItem.ItemOption option = (TestItem.ItemOption) parent.getAdapter().getItem(position);
                onOptionClicked(adapter, item, option);
            }
        });
        adapter.setOptionClickListener(new ItemOptionListener() {
            @Override
            public void onOptionClick(TestItem.ItemOption option) {
                onOptionClicked(adapter, item, option);
            }
        });
        adapter.setPageLoadListener(new ItemOptionWebListener() {
            @Override
            public void onOptionWebClick(TestItem.ItemOption option, WebView webView) {
                // Compares against the last option, so the item's option list must be non-empty;
                // for type 1 or 2 items that match, the options list is stretched to full height.
                if(option.getOptionId() == item.getItemOptions().get(item.getItemOptions().size() - 1)
                        .getOptionId()
                        && (item.getItemType() == 1 || item.getItemType() == 2)) {
                    ViewGroup.LayoutParams params = holder.lvTestItemOptions.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.lvTestItemOptions.setLayoutParams(params);
                }
            }
        });

        // context must be an Activity; the title comes from that activity's intent extra.
        String packName = ((Activity) context).getIntent().getStringExtra("kpName");
        holder.tvTestTitle.setText(packName);
        // Shown as position + 1 over the total; for example, position 0 of 10 reads 1 and /10.
        holder.tvTestProgress.setText(String.valueOf(position + 1));
        holder.tvTestCount.setText("/" + String.valueOf(itemCount));

        // Detaching first stops the setText below from firing the previous item's watcher and
        // writing this item's text into that item.
        TextWatcher oldWatcher = answerWatchers.remove(holder.etTestAnswer);
        if(oldWatcher != null) {
            holder.etTestAnswer.removeTextChangedListener(oldWatcher);
        }
        if(item.getItemType() == 3) {
            holder.etTestAnswer.setText(item.getUserAnswer());
        }
        // For a split item the big web view shows the item content, while the header shows
        // subContent (see loadContent).
        if(item.subId != -1) {
            holder.webBig.loadDataWithBaseURL(null, item.getContent(), "text/html", "UTF-8", null);
            holder.webBig.setVisibility(View.VISIBLE);
            holder.drag.setVisibility(View.VISIBLE);
        } else {
            holder.webBig.setVisibility(View.GONE);
            holder.drag.setVisibility(View.GONE);
        }

        if(item.getItemType() == 3) {
            holder.etTestAnswer.setVisibility(View.VISIBLE);
            // The slot's previous watcher was detached above, before a new watcher bound to
            // this item is attached.
            if(answerWatcher != null) {
                holder.etTestAnswer.removeTextChangedListener(answerWatcher);
            }
            answerWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setUserAnswer(s.toString().trim());
                }

            };

            holder.etTestAnswer.addTextChangedListener(answerWatcher);
            answerWatchers.put(holder.etTestAnswer, answerWatcher);
        } else {
            holder.etTestAnswer.setVisibility(View.GONE);
        }
        // DOWN records where root starts in the window. Each MOVE takes the finger's raw screen y
        // as the handle centre, stores it as the shared lastDragY too, and relays the page.
        // Returning true consumes the gesture, so MOVE events keep arriving.
        holder.drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        int[] pos = new int[2];
                        holder.root.getLocationInWindow(pos);
                        rootTop = pos[1];
                        break;
                    case MotionEvent.ACTION_MOVE:
                        holder.dragTop = (int) event.getRawY();
                        lastDragY = holder.dragTop;
                        layoutDrag(holder, false);
                        break;
                }
                return true;
            }
        });

        // For a non-split item, dragTop minus rootTop minus half the handle gives top =
        // -handleSize, and initPos skips the 100 floor. This leaves dragContent a top margin of 0,
        // so the options fill the page from the top.
        if(item.subId == -1) {
            holder.dragTop = rootTop - handleSize / 2;
            layoutDrag(holder, true);
        } else {
            // Always true for a freshly built holder. layoutDrag reads root.getHeight(), which is
            // 0 before layout and then skips the upper clamp, so positioning is posted 200 ms
            // later.
            if(holder.dragTop == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.dragTop = lastDragY;
                        layoutDrag(holder, false);
                        restoreScroll(holder, position);
                    }
                }, 200);
            }
        }

        return v;
    }

    private void restoreScroll(ViewHolder holder, int position) {
        Integer scrollY = scrollYByItemId.get(String.valueOf(items.get(position).getItemId()));
        // Nothing happens when no offset was saved for this item.
        if(scrollY != null) {
            Log.d("Goower", "scrollY key" + items.get(position).getItemId());
            Log.d("Goower", "scrollY " + scrollY);
            holder.webBig.scrollTo(0, scrollY);
        }
    }

    public void saveScroll(int position) {
        // Only split items show webBig. Nothing is saved before the slot's first bind, because its
        // holder is still null.
        if(items.get(position).subId == -1) {
            return;
        }
        ViewHolder holder = holders.get(position % 4);
        if(holder != null) {
            int scrollY = holder.webBig.getScrollY();
            scrollYByItemId.put(String.valueOf(items.get(position).getItemId()), scrollY);
        }
    }

    private int handleSize;
    private int rootTop;

    /**
     * Turns the raw y in dragTop into a top offset inside root, centred on the handle. With
     * rootTop 200, handleSize 120, dragTop 800 and root height 1600, top is 540 and the handle
     * margins are 540 and 940; webBig's bottom margin of 940 ends it at 660, where dragContent
     * starts.
     */
    private void layoutDrag(ViewHolder holder, boolean initPos) {
        // 0 means the handle has not been placed yet.
        if(holder.dragTop == 0) {
            return;
        }
        int top = holder.dragTop - rootTop - handleSize/2;
        // Keeps at least 100 above the handle while dragging; the initial placement may go above
        // root.
        if (top < 100 && !initPos) {
            top = 100;
        }
        int height = holder.root.getHeight();
        if(height != 0) {
            // Keeps the whole handle inside root; skipped while root still has no height.
            int topMax = height - handleSize;
            if (top > topMax) {
                top = topMax;
            }
        }
        int bottom = height - top;
        int bottomMargin = bottom - handleSize;
        ((FrameLayout.LayoutParams) holder.drag.getLayoutParams()).setMargins(0,top,0, bottomMargin);
        holder.drag.requestLayout();

        ((FrameLayout.LayoutParams) holder.webBig.getLayoutParams()).setMargins(0,0,0, bottom - handleSize);
        holder.webBig.requestLayout();

        ((FrameLayout.LayoutParams) holder.dragContent.getLayoutParams()).setMargins(0,top + handleSize,0, 0);
        holder.dragContent.requestLayout();
    }

    private void onOptionClicked(OptionListAdapter adapter, TestItem item, TestItem.ItemOption option) {
        int count = 0;
        int size = item.getItemOptions().size();
        for(int i = 0; i < size; i++) {
            if(item.getItemOptions().get(i).isAnswer()) {
                count++;
            }
        }
        // With exactly one correct option on a non-type-2 item the click acts like a radio button.
        // Otherwise, including zero correct options, it toggles.
        if (count == 1 && item.getItemType() != 2) {
            for (TestItem.ItemOption o : item.getItemOptions()) {
                o.setSelected(false);
            }
            option.setSelected(true);
        } else {
            option.setSelected(!option.isSelected());
        }
        // The sheet, this page's option list and then the hint are all refreshed, so submit is
        // enabled by the very click that answers the last open item.
        answerAdapter.setData(items);
        answerAdapter.notifyDataSetChanged();
        adapter.setData(item.getItemOptions());
        adapter.notifyDataSetChanged();
        updateHint();
    }

    private void loadContent(View v, TestItem item) {
        WebView webView = ButterKnife.findById(v, R.id.wv_test_content);
        String source = item.getContent();
        // A split item shows its subContent in the header, leaving the main content to webBig.
        if(item.subId != -1){
            source = item.subContent;
        }
        webView.loadDataWithBaseURL(null, source, "text/html", "UTF-8", null);
    }

    /**
     * Views of the answer-sheet page, bound by id in the constructor.
     */
    static class ViewHolderAnswer {
        @BindView(R.id.tv_test_hint)
        TextView tvTestHint;
        @BindView(R.id.gv_test_answers)
        GridView gvTestAnswers;
        @BindView(R.id.btn_submit)
        Button btnSubmit;

        ViewHolderAnswer(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_test_title)
        TextView tvTestTitle;
        @BindView(R.id.tv_test_progress)
        TextView tvTestProgress;
        @BindView(R.id.tv_test_count)
        TextView tvTestCount;
        @BindView(R.id.et_test_answer)
        EditText etTestAnswer;
        @BindView(R.id.lv_test_item_options)
        ListView lvTestItemOptions;
        @BindView(R.id.wv_test_content_big)
        WebView webBig;
        @BindView(R.id.drag)
        FrameLayout drag;
        @BindView(R.id.dragContent)
        LinearLayout dragContent;
        @BindView(R.id.root)
        FrameLayout root;

        /**
         * Raw screen y of the handle centre; it stays 0 until placed, and layoutDrag treats 0 as
         * nothing to do.
         */
        int dragTop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
