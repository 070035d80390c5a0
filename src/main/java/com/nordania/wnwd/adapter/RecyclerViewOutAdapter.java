/*
 * Shows one test question per RecyclerView page: the header title, the position as "n/total", the
 * question HTML in a WebView, and a nested ListView of options backed by OptionListAdapter. An
 * option tap arrives either as a ListView item click or through the adapter's own option callback,
 * and both go to onOptionSelected. That method updates the options' selected flags, refreshes the
 * list and, for items whose type is not 2, forwards the option to optionListener. Options are
 * mutated in place on the TestItem objects from the list passed in.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemOptionListener;
import com.nordania.wnwd.callback.TestItemListListener;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.ui.item.TestActivity;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewOutAdapter extends RecyclerView.Adapter<RecyclerViewOutAdapter.ViewHolder> {

    private List<TestItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private String headerTitle;
    /**
     * Overwritten on each bind, so it holds the item bound last, not necessarily the page on
     * screen.
     */
    private TestItem currentItem;
    private TestActivity ac = new TestActivity();
    TestItemListListener submitListener;

    public RecyclerViewOutAdapter(Context context, List<TestItem> items, String headerTitle){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.headerTitle = headerTitle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.view_pager_item_test, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.titleView = (TextView) itemView.findViewById(R.id.tv_test_title);
        holder.progressView = (TextView) itemView.findViewById(R.id.tv_test_progress);
        holder.countView = (TextView) itemView.findViewById(R.id.tv_test_count);
        holder.optionList = (ListView) itemView.findViewById(R.id.lv_test_item_options);
        holder.rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
        holder.contentWebView = (WebView) itemView.findViewById(R.id.wv_test_content);
        return holder;
    }

    /**
     * While null, option taps still update selection, but nothing is forwarded.
     */
    ItemOptionListener optionListener;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        currentItem = items.get(position);
        // 在vp中设置数据
        holder.titleView.setText(headerTitle);
        // position is 0-based, so the first page shows "1" followed by "/" and the list size.
        holder.progressView.setText("" + (position + 1));
        holder.countView.setText("/" + items.size());

        // Any subId other than -1 selects subContent as the page HTML; otherwise getContent() is
        // shown.
        if (items.get(position).subId != -1) {
            holder.contentWebView.loadDataWithBaseURL(null, items.get(position).subContent, "text/html", "UTF-8", null);
        } else {
            holder.contentWebView.loadDataWithBaseURL(null, items.get(position).getContent(), "text/html", "UTF-8", null);
        }

        int answerCount = 0;
        if (currentItem.getItemOptions() != null) {
            int optionCount = currentItem.getItemOptions().size();
            for (int j = 0; j < optionCount; j++) {
                if (currentItem.getItemOptions().get(j).isAnswer())
                    answerCount++;
            }
        }
        // Example: a type 1 item with two options marked as answers counts 2 and is shown as
        // multiple choice.
        boolean isMultiple = currentItem.getItemType() == 2 || answerCount > 1 ? true : false;  // itemType == 2 或有多个正确答案
        // A new OptionListAdapter is made on every bind, so selection survives only because it is
        // stored on the option objects themselves.
        final OptionListAdapter optionAdapter = new OptionListAdapter(context, items.get(position).getItemOptions(),
                R.layout.list_item_test_item_option, isMultiple);
        holder.optionList.setAdapter(optionAdapter);

        holder.optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int optionPosition, long id) {
                TestItem.ItemOption option = (TestItem.ItemOption) parent.getAdapter().getItem(optionPosition);
                // Both listeners call the same handler, so ListView taps and clicks handled inside
                // OptionListAdapter behave alike.
                onOptionSelected(optionAdapter, items.get(position), option);
            }
        });
        optionAdapter.setOptionClickListener(new ItemOptionListener() {
            @Override
            public void onOptionClick(TestItem.ItemOption option) {
                onOptionSelected(optionAdapter, items.get(position), option);
            }
        });
    }

    /**
     * Selection mode is recomputed from the count of correct options on each tap. With exactly one
     * correct option, every option is cleared and the tapped one selected, like a radio group.
     * With zero or several correct options, the tapped one just toggles.
     */
    private void onOptionSelected(OptionListAdapter optionAdapter, TestItem item, TestItem.ItemOption option) {
        int optionCount = item.getItemOptions().size();
        int answerCount = 0;
        for (int j = 0; j < optionCount; j++) {
            if (item.getItemOptions().get(j).isAnswer())
                answerCount++;
        }
        if(answerCount == 1) {
            for (TestItem.ItemOption op : item.getItemOptions()) {
                op.setSelected(false);
            }
            option.setSelected(true);
        } else {
            option.setSelected(!option.isSelected());
        }
        optionAdapter.notifyDataSetChanged();
        // Types other than 2 forward the option at once. Type 2 shows the toast only the first
        // time, and the isToasted flag lives on the item, so it survives rebinds.
        if (optionListener != null) {
            if (item.getItemType() != 2) {  // 单选
                optionListener.onOptionClick(option);
            } else {
                if (!item.isToasted()) {
                    ToastUtil.showToast(context, "该题需要手动翻页");
                    item.setIsToasted(true);
                }
            }
        }
    }

    /**
     * Fields are filled with findViewById in onCreateViewHolder rather than in this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView progressView;
        TextView countView;
        LinearLayout rootLayout;
        WebView contentWebView;
        ListView optionList;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
