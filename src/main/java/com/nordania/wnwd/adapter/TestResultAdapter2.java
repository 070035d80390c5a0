/*
 * Shows one result label for each test item. An item without options shows "空" in the theme color,
 * or "主观题" in the default text color when a user answer exists. An item with options shows the
 * option numbers the user selected, joined in list order. The label is marked selected when the
 * answer is wrong, and an empty selection counts as wrong.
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

/**
 * 试题结果列表适配器
 */

public class TestResultAdapter2 extends BaseListAdapter<TestItem> {

    public TestResultAdapter2(Context context, List<TestItem> listData, int itemLayoutId) {
        super(context, listData, itemLayoutId);
    }

    @Override
    public void bindView(ViewHolder holder, TestItem object) {
        TextView tv_test_result = (TextView) holder.getView(R.id.tv_test_result);//试题结果
        List<TestItem.ItemOption> itemOptionList = object.getItemOptions();
        boolean isWrong = false;
        if (itemOptionList == null) {
            tv_test_result.setText("空");
            tv_test_result.setSelected(false);
            tv_test_result.setTextColor(context.getResources().getColor(R.color.theme_color_default));
            // The null-options branch first sets "空" and then overwrites it when a user answer is
            // present.
            if(object.getUserAnswer()!=null){
                tv_test_result.setText("主观题");
                tv_test_result.setSelected(false);
                tv_test_result.setTextColor(context.getResources().getColor(R.color.text_default));
            }
        } else {
            StringBuffer result = new StringBuffer();
            for (TestItem.ItemOption option : object.getItemOptions()) {
                if (option.isSelected()) {
                    result.append(option.getOptionNum());
                }
                // An option counts against the item when its selection differs from its answer
                // flag. For example, if A is the answer and the user picks A and B, the label
                // shows "AB" and is wrong because B was selected.
                if ((option.isSelected() && !option.isAnswer()) || (!option.isSelected() && option.isAnswer())) {
                    isWrong = true;
                }
            }
            if (ToastUtil.isNotEmpty(result.toString())) {
                tv_test_result.setText(result.toString());
            } else {
                tv_test_result.setText("空");
                // An empty selection is always marked wrong, even for an item with no answer
                // options.
                isWrong = true;
            }
            tv_test_result.setSelected(isWrong);
        }

    }
}
