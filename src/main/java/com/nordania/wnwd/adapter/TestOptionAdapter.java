/*
 * Binds one answer option of a test item to a row: a label whose background selector depends on
 * single or multiple choice, and the option body rendered as HTML in a WebView.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class TestOptionAdapter extends BaseListAdapter<TestItem.ItemOption> {

    Context context;
    private boolean multiChoice;

    public TestOptionAdapter(Context context, List<TestItem.ItemOption> list,
                             int layoutId, boolean multiChoice) {
        super(context, list, layoutId);
        this.multiChoice = multiChoice;
    }

    @Override
    public void convert(ViewHolder holder, TestItem.ItemOption option) {
        TextView optionNum = (TextView) holder.getView(R.id.tv_option_number);
        WebView webOptionContent = (WebView) holder.getView(R.id.wv_item_option);
        // Single-choice and multiple-choice options get different selector drawables; setSelected
        // below chooses which state the selector shows.
        if (!multiChoice) {
            optionNum.setBackgroundResource(R.drawable.item_option_bg_selector);
        } else {
            optionNum.setBackgroundResource(R.drawable.item_option_bg_checkbox_selector);
        }
        optionNum.setText(option.getOptionNum());
        optionNum.setSelected(option.isSelected());
        // A null base URL with the text/html type renders the option content as markup rather than
        // plain text.
        webOptionContent.loadDataWithBaseURL(null,
                option.getOptionContent(), "text/html", "UTF-8", null);
    }
}
