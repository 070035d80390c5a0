/*
 * Fills one line of a test-answer list with the user's answer for a TestItem, through the bindView
 * hook of BaseListAdapter.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class TestAnswerAdapter extends BaseListAdapter<TestItem> {

    public TestAnswerAdapter(Context context, List<TestItem> list, int itemLayoutRes) {
        super(context, list, itemLayoutRes);
    }

    @Override
    public void bindView(ViewHolder holder, TestItem obj) {
        TextView text = (TextView) holder.getView(R.id.tv_test_answer);
        // Items without options are treated as subjective questions: they show the empty label in
        // the default colour if there is no user answer, and the subjective label otherwise.
        if(obj.getItemOptions() == null) {
            if(obj.getUserAnswer() == null) {
                text.setText("空");
                text.setTextColor(context.getResources().getColor(R.color.theme_color_default));
            } else{
                text.setText("主观题");
                text.setTextColor(context.getResources().getColor(R.color.text_test_blue_gray));
            }
        } else {
            // Joins the option numbers of the selected options in list order, so options A and C
            // selected give "AC"; if none are selected, the empty label is shown instead.
            StringBuffer buffer = new StringBuffer();
            for (TestItem.ItemOption option : obj.getItemOptions()) {
                if (option.isSelected()) {
                    buffer.append(option.getOptionNum());
                }
            }
            if (ToastUtil.isNotEmpty(buffer.toString())) {
                text.setText(buffer.toString());
            } else {
                text.setText("空");
            }
            text.setTextColor(context.getResources().getColor(R.color.text_test_blue_gray));
        }
    }
}
