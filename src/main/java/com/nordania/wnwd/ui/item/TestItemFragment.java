/*
 * Shows one test question in a pager: the question's HTML in a WebView, its title, a
 * position/total counter, and a list of options the user taps. The constructor packs the item, a
 * 1-based position, the total and the title into the arguments Bundle. onCreate unpacks them,
 * onCreateView inflates and binds the views, and onActivityCreated fills them, so both fields and
 * views are ready before either bind method runs. Taps on a list row and clicks reported by the
 * adapter both go through selectOption, which updates selection flags on the TestItem and notifies
 * the option listener.
 */
package com.nordania.wnwd.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.OptionListAdapter;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ItemOptionListener;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.util.ToastUtil;

/**
 * Lint check suppressed because a constructor takes arguments; state that must survive
 * recreation is put in the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class TestItemFragment extends BaseFragmenV4 {

    @BindView(R.id.tv_test_title)
    TextView tvTestTitle;
    @BindView(R.id.tv_test_progress)
    TextView tvTestProgress;
    @BindView(R.id.tv_test_count)
    TextView tvTestCount;

    @BindView(R.id.lv_test_item_options)
    ListView lvTestItemOptions;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.wv_test_content)
    WebView wvTestContent;
    private int answerCount;
    private int selectedIndex;

    private TestItem testItem;
    private String title;
    private int position;
    private int total;
    private int defaultHeight = 600;
    private Context context;

    /**
     * Set by the host through setOptionListener. It may stay null, in which case a selection still
     * updates the list but nobody is notified.
     */
    ItemOptionListener optionListener;
    ItemOptionListener pageListener;

    private int contentMarginPx;

    public TestItemFragment() {
    }

    /**
     * Only context is kept as a field and not in the Bundle, so it is lost when the fragment is
     * rebuilt through the empty constructor; onCreate then falls back to getActivity().
     */
    public TestItemFragment(Context context, TestItem testItem, String title, int position, int total) {
        this.context = context;
        Bundle _args = new Bundle();
        _args.putSerializable("test_item", testItem);
        // Stored 1-based for display, so position 0 shows as "1".
        _args.putInt("position", position + 1);
        _args.putInt("total", total);
        _args.putString("title", title);
        setArguments(_args);
    }

    // options
    private void bindOptions() {
        // Counts correct options only to choose the list mode. A null option list leaves the count
        // at 0.
        int answerCount = 0;

        if (testItem.getItemOptions() != null) {
            int count = testItem.getItemOptions().size();
            for (int i = 0; i < count; i++) {
                if (testItem.getItemOptions().get(i).isAnswer()) {
                    answerCount++;
                }
            }
        }

        // item type 2 or more than one correct answer allows selecting several options
        boolean multiSelect = testItem.getItemType() == 2 ? true : answerCount > 1;
        OptionListAdapter optionListAdapter = new OptionListAdapter(context, testItem.getItemOptions(), R.layout.list_item_test_item_option, multiSelect);
        lvTestItemOptions.setAdapter(optionListAdapter);
        // Row taps and the adapter's own option clicks both route to selectOption, so the two
        // paths update the same flags the same way.
        lvTestItemOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TestItem.ItemOption option = (TestItem.ItemOption) parent.getAdapter().getItem(position);
                selectOption(optionListAdapter, testItem, option);
            }
        });

        optionListAdapter.setOptionClickListener(new ItemOptionListener() {
            @Override
            public void onOptionClick(TestItem.ItemOption option) {
                selectOption(optionListAdapter, testItem, option);
            }
        });
    }

    private void bindContent() {

        tvTestTitle.setText(title);
        // With position 3 and total 10, the two views read "3" and "/10".
        tvTestProgress.setText(position + "");
        tvTestCount.setText("/" + total);

        contentMarginPx = ToastUtil.dip2px(context, 40);

        // An item whose sub id is not -1 shows its sub content instead of its main content. Both
        // are loaded as UTF-8 HTML with no base URL.
        if (testItem.subId != -1) {
            wvTestContent.loadDataWithBaseURL(null, testItem.subContent, "text/html", "UTF-8", null);
        } else {
            wvTestContent.loadDataWithBaseURL(null, testItem.getContent(), "text/html", "UTF-8", null);
        }
    }

    /**
     * Runs after onCreate has read the arguments and onCreateView has bound the views, so both
     * bind methods can use testItem and the view fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindContent();

        bindOptions();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null after the fragment is rebuilt through the empty constructor.
        if (context == null) {
            context = getActivity();
        }

        // When no arguments were set, all four fields keep their defaults and testItem stays null.
        if (getArguments() != null) {
            testItem = (TestItem) getArguments().getSerializable("test_item");
            title = getArguments().getString("title");
            position = getArguments().getInt("position");
            total = getArguments().getInt("total");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_item_test, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setOptionListener(ItemOptionListener listener) {
        this.optionListener = listener;
    }

    public void setPageListener(ItemOptionListener listener) {
        this.pageListener = listener;
    }

    /**
     * Recounts the correct answers on each call, and the selection mode depends only on that
     * count. With exactly one correct answer, all flags are cleared and then the tapped option is
     * set, so tapping it again keeps it selected. With any other count, zero included, only the
     * tapped option toggles. The adapter is then refreshed from the same list.
     */
    private void selectOption(OptionListAdapter adapter, TestItem item, TestItem.ItemOption option) {
        int answerCount = 0;
        int count = item.getItemOptions().size();
        for (int i = 0; i < count; i++) {
            if (item.getItemOptions().get(i).isAnswer()) answerCount++;
        }

        if (answerCount == 1) {
            for (TestItem.ItemOption opt : item.getItemOptions()) {
                opt.setSelected(false);
            }

            option.setSelected(true);
        } else {
            option.setSelected(!option.isSelected());
        }

        adapter.setData(item.getItemOptions());
        adapter.notifyDataSetChanged();

        // Items of type 2 never notify the listener. They show a toast the first time only, which
        // the item's toasted flag tracks. Neither happens when no option listener is set.
        if (optionListener != null) {
            if (item.getItemType() != 2) {
                optionListener.onOptionClick(option);
            } else {
                if (!item.isToasted()) {
                    ToastUtil.showToast(context, "该题需要手动翻页");
                    item.setIsToasted(true);
                }
            }
        }
    }
}
