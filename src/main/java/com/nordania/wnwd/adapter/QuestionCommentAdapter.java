/*
 * Fills a thread view where list position 0 is the question header and every later position is a
 * comment. The header is drawn from the QuestionList passed to setQuestion; each comment row is
 * drawn from its QuestionComment model. For each row the adapter compares the author's user id
 * with the current user id and checks mode to decide whether the content, report, shield and
 * delete controls appear. It wires those controls to four optional listeners set by the setters.
 * Click handlers read the listener fields at click time, so listeners may be set before or after
 * binding. In a callback, type 1 means the question and type 2 a comment.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.QuestionAttr;
import com.nordania.wnwd.model.QuestionComment;
import com.nordania.wnwd.model.QuestionList;
import com.nordania.wnwd.util.DefaultImageOptions;
import com.nordania.wnwd.util.ViewHolder;
import com.nordania.wnwd.widget.CircleImageView;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightGridView;

import java.util.List;

public class QuestionCommentAdapter extends BaseListAdapter<QuestionComment> {
	/**
	 * Replaced with a new PickerImageAdapter on every bind of a visible row, so it ends up holding
	 * only the most recently bound row's image adapter.
	 */
	PickerImageAdapter attrAdapter;
	private QuestionList question;
	private ImageClickListener imageClickListener;
	private AlertListener alertListener;
	private DeleteListener deleteListener;
	private ShieldListener shieldListener;
	private int currentUserId;
	/**
	 * Only the value 9 is tested. With 9, report appears on others' posts, shield is hidden and
	 * delete is limited to the user's own posts. Any other value hides report, shows shield on
	 * others' posts and shows delete on all posts.
	 */
	private int mode;
	public QuestionCommentAdapter(Context context, List<QuestionComment> dataList, int layoutId,int currentUserId,int mode) {
		super(context, dataList, layoutId);
		this.currentUserId=currentUserId;
		this.mode=mode;
	}
	
	public ImageClickListener getImageClickListener() {
		return imageClickListener;
	}

	public AlertListener getAlertListener() {
		return alertListener;
	}

	public DeleteListener getDeleteListener() {
		return deleteListener;
	}

	public ShieldListener getShieldListener() {
		return shieldListener;
	}

	/**
	 * Must be set before position 0 is bound; while it is null the header row's views are left as
	 * they were.
	 */
	public void setQuestion(QuestionList question) {
		this.question = question;
	}

	@Override
	public void bindView(ViewHolder holder, final QuestionComment model) {
		CircleImageView avatar = holder.getView(R.id.iv_avatar);
		TextView userName = holder.getView(R.id.tv_question_user_name);
		TextView createTime = holder.getView(R.id.tv_question_time);
		LinearLayout contentLayout=holder.getView(R.id.ll_content);
		ImageView illegal=holder.getView(R.id.iv_illegal);
		View divider=holder.getView(R.id.question_divider);
		// Position 0 ignores its row model and shows the question, with the divider visible to
		// separate it from the comments.
		if (holder.getPosition() == 0) {
			TextView title = holder.getView(R.id.tv_question_title); //标题
			divider.setVisibility(View.VISIBLE);
			if (this.question != null) {
				if (this.question.getHeadPicture() != null) {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(this.question.getHeadPicture(), avatar, DefaultImageOptions.getOptions()); //头像
				} else {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(null, avatar, DefaultImageOptions.getOptions());
				}
				userName.setText(this.question.getUserName());
				createTime.setText(this.question.getCreateTime());
				title.setText(this.question.getTitle());
				holder.getView(R.id.ll_title).setVisibility(View.VISIBLE);
				
				TextView alert= holder.getView(R.id.tv_alert);
				TextView shielding= holder.getView(R.id.tv_shielding);
				// A visible value of 0 replaces the content with the illegal marker and hides
				// report and shield, but the delete control is still set up below.
				if(question.getVisible() ==0){
					contentLayout.setVisibility(View.GONE);
					illegal.setVisibility(View.VISIBLE);
					alert.setVisibility(View.GONE);
					shielding.setVisibility(View.GONE);
				}else{
					contentLayout.setVisibility(View.VISIBLE);
					illegal.setVisibility(View.GONE);
					// For example, with mode 9, current user 5 and question author 7, report is
					// shown; with author 5 it is hidden.
					if(mode == 9 && currentUserId!=question.getUserId()){
						alert.setVisibility(View.VISIBLE);
					}else{
						alert.setVisibility(View.GONE);
					}
					
					alert.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (alertListener != null) {
								// The id comes from the question itself, not the row model, with
								// type 1 marking a question.
								alertListener.onAlert(1, question.getId());
							}
						}
					});
					
					if(mode == 9){
						shielding.setVisibility(View.GONE);
					}else{
						if(currentUserId==question.getUserId()){
							shielding.setVisibility(View.GONE);
						}else{
							shielding.setVisibility(View.VISIBLE);
						}
					}
					shielding.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (shieldListener != null) {
								shieldListener.onShield(1, question.getId());
							}
						}
					});
					
					
					
					TextView questionContent = holder.getView(R.id.question_content);
					questionContent.setText(this.question.getContent());
					// The grid gets a fresh PickerImageAdapter over the question's attachments on
					// each bind; image taps pass that list and the tapped index to the image
					// listener.
					GridView grid = (MaxHeightGridView) holder.getView(R.id.grid_view);
					attrAdapter=new PickerImageAdapter(context, question.getQuestionAttr(), R.layout.grid_item_image);
					grid.setAdapter(attrAdapter);
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (imageClickListener != null) {
								imageClickListener.onImageClick(question.getQuestionAttr(), position);
							}
						}
					});
				}
				// Delete is set outside the visibility check, so even a hidden question can be
				// deleted when the mode and ownership rules allow.
				TextView delete = holder.getView(R.id.tv_delete);
				if(mode !=9){
					delete.setVisibility(View.VISIBLE);
				}else{
					if(currentUserId==question.getUserId()){
						delete.setVisibility(View.VISIBLE);
					}else{
						delete.setVisibility(View.GONE);
					}
				}
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (deleteListener != null) {
							deleteListener.onDelete(1, question.getId());
						}
					}
				});
			}
		} else {
			// Comment rows use the same visibility rules as the header but read author, content
			// and id from the comment, and report type 2.
			final QuestionComment comment = model;
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(comment.getHeadPicture(), avatar, DefaultImageOptions.getOptions());  //头像
			userName.setText(comment.getUserName());
			createTime.setText(comment.getCreateTime());
			
			TextView alert= holder.getView(R.id.tv_alert);
			TextView shielding= holder.getView(R.id.tv_shielding);
			
			// The divider is hidden explicitly so it shows only under the header.
			divider.setVisibility(View.GONE);
			if(comment.getVisible() ==0){
				contentLayout.setVisibility(View.GONE);
				illegal.setVisibility(View.VISIBLE);
				alert.setVisibility(View.GONE);
				shielding.setVisibility(View.GONE);
			}else{
				contentLayout.setVisibility(View.VISIBLE);
				illegal.setVisibility(View.GONE);
				if(mode == 9 && currentUserId!=comment.getUserId()){
					alert.setVisibility(View.VISIBLE);
				}else{
					alert.setVisibility(View.GONE);
				}
				
				alert.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertListener != null) {
							alertListener.onAlert(2, comment.getId());
						}
					}
				});
				
				if(mode == 9){
					shielding.setVisibility(View.GONE);
				}else{
					// With mode 3, current user 5 and comment author 7, shield is shown; with
					// author 5 it is hidden.
					if(currentUserId==comment.getUserId()){
						shielding.setVisibility(View.GONE);
					}else{
						shielding.setVisibility(View.VISIBLE);
					}
				}
				shielding.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shieldListener != null) {
							shieldListener.onShield(2, comment.getId());
						}
					}
				});
				
				
				
				TextView commentContent = holder.getView(R.id.question_content);
				commentContent.setText(comment.getContent());
				LinearLayout titleLayout =  holder.getView(R.id.ll_title);
				GridView grid = (MaxHeightGridView) holder.getView(R.id.grid_view);
				attrAdapter=new PickerImageAdapter(context, comment.getQuestionAttr(), R.layout.grid_item_image);
				grid.setAdapter(attrAdapter);
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (imageClickListener != null) {
							imageClickListener.onImageClick(comment.getQuestionAttr(), position);
						}
					}
				});
				// The title block belongs to the header, so visible comment rows hide it.
				titleLayout.setVisibility(View.GONE);
			}
			TextView delete = holder.getView(R.id.tv_delete);
			if(mode !=9){
				delete.setVisibility(View.VISIBLE);
			}else{
				if(currentUserId==comment.getUserId()){
					delete.setVisibility(View.VISIBLE);
				}else{
					delete.setVisibility(View.GONE);
				}
			}
			// Delete reports type 2 with the comment id; the listener decides what deleting means.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (deleteListener != null) {
						deleteListener.onDelete(2, comment.getId());
					}
				}
			});
		}
	}
	
	public void setImageClickListener(ImageClickListener imageClickListener) {
		this.imageClickListener = imageClickListener;
	}
	
	public void setAlertListener(AlertListener alertListener) {
		this.alertListener = alertListener;
	}
	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	public void setShieldListener(ShieldListener shieldListener) {
		this.shieldListener = shieldListener;
	}

	/**
	 * Receives the full attachment list of the clicked post and the index of the tapped image
	 * within it.
	 */
	public interface ImageClickListener {
		void onImageClick(List<QuestionAttr> questionAttrs, int position);
	}
	/**
	 * Called with the clicked post's type and id; the delete and shield interfaces below take the
	 * same pair.
	 */
	public interface AlertListener {
		void onAlert(int type, int id);
	}
	public interface DeleteListener {
		void onDelete(int type, int id);
	}
	public interface ShieldListener {
		void onShield(int type, int id);
	}
		
}
