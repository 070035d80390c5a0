/*
 * Binds each FrequencyQuestion to a list row by putting its question text into the row's title
 * view; no other model field is shown and this adapter adds no click handling.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.FrequencyQuestion;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class FrequencyQuestionAdapter extends BaseListAdapter<FrequencyQuestion> {

	public FrequencyQuestionAdapter(Context context, List<FrequencyQuestion> dataList, int layoutId) {
		super(context, dataList, layoutId);
	}

	@Override
	public void bindView(ViewHolder holder, FrequencyQuestion model) {
		TextView title = holder.getView(R.id.tv_title);
		title.setText(model.getQuestion());
	}
	
}
