/*
 * Binds each Reply to a row with avatar, display name, content, relative reply time and a like
 * count. Taps on the avatar, name and like views go to one ItemClickListener through the adapter's
 * own onClick. Each row view is tagged with the reply's index in the data list, so the callback
 * can find the reply from the clicked view alone. When the reply has no user object, the row falls
 * back to a default avatar and skips the user-id name.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.Reply;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class ReplyAdapter2 extends BaseListAdapter<Reply> implements
		View.OnClickListener {

	private ItemClickListener itemClickCallback;

	public ReplyAdapter2(Context context, List<Reply> dataList, int layoutId) {
		super(context, dataList, layoutId);
	}

	@Override
	public void onClick(View v) {
		// The callback is not null-checked, so setItemClickCallback must run before any avatar,
		// name or like view can be tapped.
		itemClickCallback.itemClick(v);
	}

	public void setItemClickCallback(ItemClickListener itemClickCallback) {
		this.itemClickCallback = itemClickCallback;
	}

	@Override
	public void bindView(ViewHolder holder, Reply model) {
		ImageView iv_avatar = holder.getView(R.id.iv_avatar);
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_comment = holder.getView(R.id.tv_comment);
		TextView tv_time = holder.getView(R.id.tv_time);

		TextView tv_reply_son_count = holder.getView(R.id.tv_reply_son_count);
		TextView tv_reply_zan = holder.getView(R.id.tv_reply_zan);

		// indexOf returns the first element equal to the model, so equal replies share one index,
		// and it returns -1 if the model is not in the list.
		int index = dataList.indexOf(model);
		if (model != null) {
			iv_avatar.setTag(R.id.list_position, index);// 设置position
			tv_name.setTag(R.id.list_position, index);// 设置position
			tv_comment.setTag(R.id.list_position, index);// 设置position
			tv_time.setTag(R.id.list_position, index);// 设置position
			tv_reply_son_count.setTag(R.id.list_position, index);// 设置position
			tv_reply_zan.setTag(R.id.list_position, index);// 设置position

			iv_avatar.setOnClickListener(this);
			tv_name.setOnClickListener(this);
			tv_reply_zan.setOnClickListener(this);
			if (model.getUser() != null) {
				if (model.getUser().getHeadPicture() != null) {
					com.bumptech.glide.Glide.with(context)
							.load(model.getUser().getHeadPicture())
							.into(iv_avatar);
				} else {
					com.bumptech.glide.Glide.with(context).load(R.drawable.head_male).into(iv_avatar);
				}

				// Name order: a non-empty short name, else 用户 followed by the user id (user 42
				// gives 用户42), else empty.
				if (model.getShortName() != null
						&& !"".equals(model.getShortName())) {
					tv_name.setText(model.getShortName());
				} else if (model.getUser().getUserId() != null) {
					tv_name.setText("用户" + model.getUser().getUserId());
				} else {
					tv_name.setText("");
				}

				if (model.getContent() != null
						&& !"".equals(model.getContent())) {
					tv_comment.setText(model.getContent());
				} else {
					tv_comment.setText("");
				}

				// Empty or null dates give blank text; other values are formatted as relative time
				// by DateTimeUtils.
				if (model.getReplyDate() != null
						&& !"".equals(model.getReplyDate())) {
					tv_time.setText(DateTimeUtils
							.formatRelativeTimeFromText(model.getReplyDate()));
				} else {
					tv_time.setText("");
				}

				if (model.isZan()) {
					tv_reply_zan.setSelected(true);
				} else {
					tv_reply_zan.setSelected(false);
				}

				// A count of 0 or below leaves the like text empty, so only positive counts are
				// shown.
				if (model.getZan() > 0) {
					tv_reply_zan.setText(String.valueOf(model.getZan()));
				} else {
					tv_reply_zan.setText("");
				}
			} else { // 没有头像 用户名
				// Without a user the avatar is the default head drawable and the name has no
				// user-id fallback.
				com.bumptech.glide.Glide.with(context).load(R.drawable.head_male).into(iv_avatar);

				if (model.getShortName() != null
						&& !"".equals(model.getShortName())) {
					tv_name.setText(model.getShortName());
				} else {
					tv_name.setText("");
				}

				if (model.getContent() != null
						&& !"".equals(model.getContent())) {
					tv_comment.setText(model.getContent());
				} else {
					tv_comment.setText("");
				}

				if (model.getReplyDate() != null
						&& !"".equals(model.getReplyDate())) {
					tv_time.setText(DateTimeUtils
							.formatRelativeTimeFromText(model.getReplyDate()));
				} else {
					tv_time.setText("");
				}

				if (model.isZan()) {
					tv_reply_zan.setSelected(true);
				} else {
					tv_reply_zan.setSelected(false);
				}

				if (model.getZan() > 0) {
					tv_reply_zan.setText(String.valueOf(model.getZan()));
				} else {
					tv_reply_zan.setText("");
				}
			}

		}
	}

}
