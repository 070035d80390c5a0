/*
 * Binds each QuestionList to a row showing title, author and time. The constructor's mode chooses
 * the trailing control: mode 0 shows a delete button wired to the delete listener, and any other
 * mode shows a reply count instead.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.QuestionList;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class QuestionListAdapter extends BaseListAdapter<QuestionList> {
	/**
	 * Overwritten on every bind, so after a pass it points at the red-point view of whichever row
	 * was bound last.
	 */
	public ImageView redPoint;
	private int index;
	private int mode;
	public QuestionListAdapter(Context context, List<QuestionList> dataList, int layoutId, int mode) {
		super(context, dataList, layoutId);
		this.mode = mode;
	}

	private DeleteListener deleteListener;

	public DeleteListener getDeleteListener() {
		return deleteListener;
	}
	
	@Override
	public void bindView(ViewHolder holder, final QuestionList model) {
		ImageView image = holder.getView(R.id.image);
		redPoint= holder.getView(R.id.red_point);
		TextView title = holder.getView(R.id.tv_question_title);
		TextView author = holder.getView(R.id.tv_user_name);
		TextView time = holder.getView(R.id.tv_time);
		TextView reply=holder.getView(R.id.tv_reply);
		TextView delete= holder.getView(R.id.tv_delete);
		if(mode==0){
			delete.setVisibility(View.VISIBLE);
			reply.setVisibility(View.GONE);
		}else{
			delete.setVisibility(View.GONE);
			reply.setVisibility(View.VISIBLE);
			// A count of 0 or less prints 回复(0); a count of 4 prints 回复(4).
			if(model.getReplyCount()>0){
				reply.setText("回复(" + model.getReplyCount() + ")");
			}else{
				reply.setText("回复(0)");
			}
		}
		title.setText(model.getTitle());
		// Concatenating with an empty string turns a null user name into the text "null" instead
		// of failing.
		author.setText("" + model.getUserName());
		time.setText(model.getCreateTime());
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onDelete(model.getId());
				}
			}
		});
	}
	
	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public interface DeleteListener {
		void onDelete(int id);
	}
	
}
