/*
 * Adapts a comment list that mixes section-header rows with comment rows. A Reply whose pid equals
 * one of the two marker constants becomes a header showing the all-comments or good-comments
 * string. Any other pid shows a comment with an avatar loaded by Glide, a name, the content, a
 * relative time and a like state and count. Taps on the avatar, name and like view all land in
 * this adapter's onClick, which forwards the view to ItemClickListener. Each of those views
 * carries its row position under R.id.list_position, so the listener can reach the Reply through
 * getItem.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.Reply;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getCount works before any data arrives. setReplies swaps in the
     * caller's own list object, and addReplies then appends to that shared list.
     */
    private List<Reply> replies = new ArrayList<>();
    /**
     * Must be set before the first tap on an avatar, name or like view, because onClick calls it
     * without a null check.
     */
    private ItemClickListener itemClickListener;

    private final int viewTypeCount = 2;
    /**
     * Marker pids that turn a Reply into a header row. A real reply carrying either value would be
     * shown as a header.
     */
    private static final int ALL_COMMENT_PID = 0xFFFE; //全部评论
    private static final int GOOD_COMMENT_PID = 0xFFFD; //好评

    public ReplyAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addReplies(List<Reply> list) {
        // Appends without notifying; the caller must call notifyDataSetChanged afterwards.
        replies.addAll(list);
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        Reply reply = replies.get(position);
        int pid = reply.getPid();
        // The non-short-circuit | evaluates both comparisons, but with plain int compares the
        // result is the same as ||.
        if (pid == ALL_COMMENT_PID | pid == GOOD_COMMENT_PID) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        CommentViewHolder holder;
        SortViewHolder sortHolder;
        Reply reply = replies.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                // A holder is created and attached as the tag on first inflate and read back on
                // reuse, while the binding below looks its views up again with findViewById.
                if (convertView == null) {
                    // Inflating against parent without attaching keeps the layout params declared
                    // in the XML root.
                    convertView = inflater.inflate(R.layout.item_course_sort_one, parent, false);
                    sortHolder = new SortViewHolder(convertView);
                    convertView.setTag(sortHolder);
                } else {
                    sortHolder = (SortViewHolder) convertView.getTag();
                }

                TextView sortTextView = (TextView) convertView.findViewById(R.id.tv_course_sort);
                // The header text is chosen by which marker the pid holds.
                if (reply.getPid() == GOOD_COMMENT_PID) {
                    sortTextView.setText(context.getText(R.string.good_comment));
                } else if (reply.getPid() == ALL_COMMENT_PID) {
                    sortTextView.setText(context.getText(R.string.all_comment));
                }
                break;
            }

            case 1: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_comment, parent, false);
                    holder = new CommentViewHolder(convertView);

                    convertView.setTag(holder);
                } else {
                    holder = (CommentViewHolder) convertView.getTag();
                }

                CircleImageView avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
                TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
                TextView contentView = (TextView) convertView.findViewById(R.id.tv_comment);
                TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
                TextView replyCountView = (TextView) convertView.findViewById(R.id.tv_reply_son_count);
                TextView zanView = (TextView) convertView.findViewById(R.id.tv_reply_zan);

                // The position tag is rewritten on every bind because a recycled view may now
                // stand for a different row.
                avatarView.setTag(R.id.list_position, position);
                nameView.setTag(R.id.list_position, position);
                zanView.setTag(R.id.list_position, position);

                avatarView.setOnClickListener(this);
                nameView.setOnClickListener(this);
                zanView.setOnClickListener(this);

                // When a user is attached, its picture is loaded, or the default head_male
                // drawable if the picture is null.
                if (reply.getUser() != null) {
                    if (reply.getUser().getHeadPicture() != null) {
                        com.bumptech.glide.Glide.with(context).load(reply.getUser().getHeadPicture()).into(avatarView);
                    } else {
                        com.bumptech.glide.Glide.with(context).load(R.drawable.head_male).into(avatarView);
                    }

                    // The name falls back from the short name to "用户" plus the user id, and to an
                    // empty string when the id is also null.
                    if (reply.getShortName() == null || "".equals(reply.getShortName())) {
                        if (reply.getUser().getUserId() != null) {
                            nameView.setText("用户" + reply.getUser().getUserId());
                        } else {
                            nameView.setText("");
                        }
                    } else {
                        nameView.setText(reply.getShortName());
                    }


                    if (reply.getContent() == null || "".equals(reply.getContent())) {
                        contentView.setText("");
                    } else {
                        contentView.setText(reply.getContent());
                    }

                    if (reply.getReplyDate() == null || "".equals(reply.getReplyDate())) {
                        timeView.setText("");
                    } else {
                        // Non-empty reply dates are turned into relative time text by
                        // DateTimeUtils; null or empty dates show nothing.
                        String timeVal = DateTimeUtils.formatRelativeTimeFromText(reply.getReplyDate());
                        timeView.setText(timeVal);
                    }

                    // The view's selected state mirrors isZan, so a state drawable on the view can
                    // show whether the reply is liked.
                    if (reply.isZan()) {
                        zanView.setSelected(true);
                    } else {
                        zanView.setSelected(false);
                    }

                    // The count is shown only when above zero, so zero likes leaves the text blank
                    // instead of showing "0".
                    if (reply.getZan() > 0) {
                        zanView.setText(String.valueOf(reply.getZan()));
                    } else {
                        zanView.setText("");
                    }

                } else {
                    // Without a user there is no id to fall back on, so the avatar is always the
                    // default and the name is the short name or empty.
                    com.bumptech.glide.Glide.with(context).load(R.drawable.head_male).into(avatarView);

                    if (reply.getShortName() == null || "".equals(reply.getShortName())) {
                        nameView.setText("");
                    } else {
                        nameView.setText(reply.getShortName());
                    }

                    if (reply.getContent() == null || "".equals(reply.getContent())) {
                        contentView.setText("");
                    } else {
                        contentView.setText(reply.getContent());
                    }

                    if (reply.getReplyDate() == null || "".equals(reply.getReplyDate())) {
                        timeView.setText("");
                    } else {
                        String timeVal = DateTimeUtils.formatRelativeTimeFromText(reply.getReplyDate());
                        timeView.setText(timeVal);
                    }

                    if (reply.isZan()) {
                        zanView.setSelected(true);
                    } else {
                        zanView.setSelected(false);
                    }

                    if (reply.getZan() > 0) {
                        zanView.setText(String.valueOf(reply.getZan()));
                    } else {
                        zanView.setText("");
                    }
                }
            }
            default:
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable across list changes.
        return position;
    }

    @Nullable
    @Override
    public Reply getItem(int position) {
        return replies.get(position);
    }

    @Override
    public void onClick(View v) {
        // Forwards the tapped view; the receiver reads its R.id.list_position tag to find the row.
        itemClickListener.itemClick(v);
    }

    /**
     * Holds the comment row's views, found once per inflated view and stored as its tag.
     */
    class CommentViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        TextView replyCountView;
        TextView zanView;

        public CommentViewHolder(View view) {
            this.avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.contentView = (TextView) view.findViewById(R.id.tv_comment);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
            this.replyCountView = (TextView) view.findViewById(R.id.tv_reply_son_count);
            this.zanView = (TextView) view.findViewById(R.id.tv_reply_zan);
        }
    }

    /**
     * Holds the header row's text view, stored as the tag of header views.
     */
    class SortViewHolder {
        TextView sortView;

        public SortViewHolder(View view) {
            this.sortView = (TextView) view.findViewById(R.id.tv_course_sort);
        }
    }

    public List<Reply> getReplies() {
        // Returns the live backing list, so changes by the caller affect this adapter directly.
        return replies;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Receives every avatar, name and like tap from all comment rows.
        this.itemClickListener = itemClickListener;
    }
}
