/*
 * Binds one ActiveInfo to the five text views of a list row. Each view gets a Chinese label
 * prefix: creator, question count, duration in minutes and total credits. BaseListAdapter supplies
 * the ViewHolder that bindView reads the views from.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class ActiveInfoAdapter extends BaseListAdapter<ActiveInfo> {

    public ActiveInfoAdapter(Context context, List<ActiveInfo> list, int resId) {
        super(context, list, resId);
    }

    @Override
    public void bindView(ViewHolder helper, ActiveInfo item) {
        // All five lookups go through the ViewHolder, so the row layout must contain every one of
        // these ids.
        TextView taskName = (TextView) helper.getView(R.id.task_name);
        TextView taskTeacher = (TextView) helper.getView(R.id.task_teacher);
        TextView taskNumber = (TextView) helper.getView(R.id.task_number);
        TextView taskTime = (TextView) helper.getView(R.id.task_time);
        TextView taskExperience = (TextView) helper.getView(R.id.task_experience);

        taskName.setText(item.getName());
        // Numeric getters are joined by string concatenation, so a count of 0 shows as "题目数:0"
        // rather than blank.
        taskTeacher.setText("创建人:" + item.getUserName());
        taskNumber.setText("题目数:" + item.getItemCount());
        taskTime.setText("时长:" + item.getTime() + "分钟");
        taskExperience.setText("总学分:" + item.getExperience());
    }
}
