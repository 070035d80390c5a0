/*
 * Shows a list of users with avatar, name, bio, answer count, follower count and a follow button.
 * Each tappable view in a row carries its row index under R.id.list_position, and its clicks go
 * through this adapter's onClick to the registered ItemClickListener. The current user's id is
 * read once, when the adapter is built, and the follow button is hidden on that user's own row.
 * addUsers appends rows and refreshes, while setUsers replaces the list.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 描述：用户关注
 */
public class UserFocusAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Set through setItemClickListener before rows are tapped, since onClick calls it directly.
     */
    private ItemClickListener listener;

    private List<UserEntity> users;
    private Context context;
    private LayoutInflater inflater;

    private int currentUserId;

    public UserFocusAdapter(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // Read once here, so the adapter does not see a later change of the current user.
        currentUserId = App.getInstance().getCurrentUser().getUserId();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, unlike addUsers, so a refresh must
     * follow before the new rows show.
     */
    public void setUsers(List<UserEntity> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserEntity userEntity = users.get(i);

        UserViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_user_focus, viewGroup, false);
            holder = new UserViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder) view.getTag();
        }
        // The position tags are rewritten on each bind, because a recycled row view may now show a
        // different index.
        holder.avatarImage.setTag(R.id.list_position, i);
        holder.nameText.setTag(R.id.list_position, i);
        holder.focusButton.setTag(R.id.list_position, i);

        // All three views share this adapter as their listener, and the position tag tells the
        // rows apart.
        holder.avatarImage.setOnClickListener(this);
        holder.nameText.setOnClickListener(this);
        holder.focusButton.setOnClickListener(this);

        // A null picture shows the default avatar drawable instead.
        if (userEntity.getHeadPicture() != null) {
            Glide.with(context)
                    .load(userEntity.getHeadPicture())
                    .into(holder.avatarImage);
        } else {
            holder.avatarImage.setImageResource(R.drawable.ic_user_default);
        }
        // A null or empty nickname falls back to "用户" followed by the user id.
        if (!"".equals(userEntity.getNickName()) && userEntity.getNickName() != null) {
            holder.nameText.setText(userEntity.getNickName());
        } else {
            holder.nameText.setText("用户" + userEntity.getUserId());
        }
        if (userEntity.getAbout() != null && !"".equals(userEntity.getAbout())) {
            holder.aboutText.setText(userEntity.getAbout());
        } else {
            holder.aboutText.setText("未设置");
        }

        // The null check runs first, so a null id is never unboxed for the comparison. Rows with a
        // null id, or the current user's id, get no follow button.
        if (userEntity.getUserId() != null && userEntity.getUserId() != currentUserId) {
            holder.focusButton.setVisibility(View.VISIBLE);
        } else {
            holder.focusButton.setVisibility(View.GONE);
        }

        if (holder.focusButton.getVisibility() == View.VISIBLE) {
            holder.focusButton.setVisibility(View.VISIBLE);
            // The selected state mirrors isFocus, so the button image can show followed or not
            // followed.
            holder.focusButton.setSelected(userEntity.isFocus());
        } else {
            holder.focusButton.setVisibility(View.GONE);
            holder.focusButton.setSelected(userEntity.isFocus());
        }

        // Zero or negative counts both show "0".
        if (userEntity.getAnswerCount() > 0) {
            holder.answerCountText.setText(userEntity.getAnswerCount() + "个回答");
        } else {
            holder.answerCountText.setText("0个回答");
        }

        if (userEntity.getPassiveFocusCount() > 0) {
            holder.focusCountText.setText(userEntity.getPassiveFocusCount() + "个关注");
        } else {
            holder.focusCountText.setText("0个关注");
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        listener.itemClick(view);
    }

    /**
     * Adds to the current list, which may be the one last passed to setUsers, and then redraws.
     */
    public void addUsers(List<UserEntity> users) {
        this.users.addAll(users);
        notifyDataSetChanged();
    }


    class UserViewHolder {
        CircleImageView avatarImage;
        TextView nameText;
        TextView aboutText;
        ImageView focusButton;
        TextView answerCountText;
        TextView focusCountText;
        public UserViewHolder(View view) {
            avatarImage = (CircleImageView)view.findViewById(R.id.civ_avatar);
            nameText = (TextView)view.findViewById(R.id.tv_user_name);
            aboutText = (TextView)view.findViewById(R.id.tv_about);
            focusButton = (ImageView)view.findViewById(R.id.iv_focus_btn);
            answerCountText = (TextView)view.findViewById(R.id.tv_answer_count);
            focusCountText = (TextView)view.findViewById(R.id.tv_pas_focus_count);
        }
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<UserEntity> getUsers() {
        return users;
    }
}
