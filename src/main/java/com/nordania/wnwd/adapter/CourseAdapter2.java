/*
 * Binds each Course to a slide-menu row, putting its kp name in the text view and mirroring its
 * chosen flag on the row container.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class CourseAdapter2 extends BaseListAdapter<Course> {
	public CourseAdapter2(Context context, List<Course> dataList, int layoutId) {
		super(context, dataList, layoutId);
	}

	@Override
	public void bindView(ViewHolder holder, Course model) {
		TextView menuItem = holder.getView(R.id.tv_slide_menu_item);
		LinearLayout menuRow = (LinearLayout) holder.getView(R.id.ll_slide_menu_item);
		menuItem.setText(model.getKpName());
		// Selection is written on every bind, true or false, so a row bound earlier to another
		// course does not keep its highlight.
		menuRow.setSelected(model.isChoosed());
	}
}
