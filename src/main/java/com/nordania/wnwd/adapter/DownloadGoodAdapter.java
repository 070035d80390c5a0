/*
 * Lists downloaded items with a title and a download count. When edit mode is on, each row also
 * shows a selection checkbox whose image follows the item's selected flag. Edit mode is one flag
 * for the whole adapter; setEditMode sets it and each bind reads it.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.DownloadGood;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class DownloadGoodAdapter extends BaseListAdapter<DownloadGood> {
	private boolean editMode;
	public DownloadGoodAdapter(Context context, List<DownloadGood> dataList, int layoutId) {
		super(context, dataList, layoutId);
	}
	
	/**
	 * Only stores the flag; rows already on screen change only when they are bound again, for
	 * example after the list is refreshed.
	 */
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
	}
	@Override
	public void bindView(ViewHolder holder, final DownloadGood model) {
		LinearLayout checkLayout = holder.getView(R.id.layout_download_img);
		ImageView checkbox = holder.getView(R.id.im_check_download);
		
		// Outside edit mode the check image is left untouched and only its container is hidden.
		if(editMode){
			checkLayout.setVisibility(View.VISIBLE);
			if (model.getSelected()) {
				checkbox.setImageDrawable(context.getResources().getDrawable(
						R.drawable.download_selected));
			} else {
				checkbox.setImageDrawable(context.getResources().getDrawable(
						R.drawable.cartnc02));
			}
		}else{
			checkLayout.setVisibility(View.GONE);
		}
		
		TextView courseTitle = holder.getView(R.id.download_course_title);
		TextView courseCount = holder.getView(R.id.download_course_count);
		courseTitle.setText(model.getTitle());
		// Equal counts collapse to the total alone: 5 of 5 shows "缓存 5", while 3 of 5 shows "缓存
		// 3/5".
		if(model.getHaveDl() == model.getTotalDl()){
			courseCount.setText("缓存 " + model.getTotalDl());
		}else{
			courseCount.setText("缓存 " + model.getHaveDl() +"/"+ model.getTotalDl());
		}
	}
}
