/*
 * Shows each course sort label as one text row, with BaseListAdapter supplying the holder and
 * calling convert per item.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/**
 * 课程列表的标签列表
 */
public class CourseSortAdapter2 extends BaseListAdapter<String> {

    public CourseSortAdapter2(Context context, List<String> datas, int layoutRes) {
        super(context, datas, layoutRes);
    }

    @Override
    public void convert(ViewHolder holder, String courseName) {
        // The label string is set as given, with no formatting.
        TextView tv = holder.getView(R.id.tv_course_sort);
        tv.setText(courseName);
    }
}
