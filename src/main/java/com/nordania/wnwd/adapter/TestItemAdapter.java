/*
 * Shows each test item's content as a title line; Html.fromHtml parses its HTML so tags become
 * styled text rather than raw markup.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/** 试题列表适配器*/
public class TestItemAdapter extends BaseListAdapter<TestItem> {

    public TestItemAdapter(Context context, List<TestItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, TestItem item) {
        TextView textView = (TextView)holder.getView(R.id.tv_title);
        textView.setText(Html.fromHtml(item.getContent()));
    }
}
