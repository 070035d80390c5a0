/*
 * Shows a followed-users list whose first row is a fixed bar of three avatar drawables and whose
 * other rows show user details. The adapter itself handles clicks on the avatar, name and follow
 * button. It tags each of these views with its position under R.id.list_position and forwards the
 * clicked view to an ItemClickListener. Users are appended through addUsers or duplicateUsers, or
 * the whole list is replaced with setUsers; extraUsers is only stored and returned.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 用户关注人员列表适配器<br>
 */
public class UserFocusAdapter2 extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * item布局容器
     */
    private LayoutInflater inflater;
    /**
     * Backs every row, including position 0, which is rendered as the bar rather than as a user.
     */
    private List<UserEntity> users;
    /**
     * Not read during rendering; kept only for getExtraUsers and setExtraUsers.
     */
    private List<UserEntity> extraUsers;

    private ItemClickListener itemClickCallback;

    /**
     * Both lists start empty, so getCount and addUsers work before any setter is called.
     */
    public UserFocusAdapter2(Context context) {
        this.context = context;
        users = new ArrayList<>();
        extraUsers = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickCallback(ItemClickListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public List<UserEntity> getExtraUsers() {
        return extraUsers;
    }

    public void setExtraUsers(List<UserEntity> extraUsers) {
        this.extraUsers = extraUsers;
    }

    /**
     * Replaces the list reference without notifyDataSetChanged; callers refresh the view
     * themselves.
     */
    public void setUsers(List<UserEntity> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 is the bar type 0 and every later position is a user row of type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types lets ListView recycle bar and user rows separately, so a reused
        // convertView's tag always matches the cast below.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        MoreBarViewHolder moreBarViewHolder = null;
        // users.get(position) also runs for position 0, so the list must hold an entry there even
        // though the bar shows none of its data.
        final UserEntity user = users.get(position);
        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == 0) {
                // Inflating with the parent but without attaching applies the row's layout params
                // from the parent.
                convertView = inflater.inflate(R.layout.layout_user_more_bar, parent, false);
                moreBarViewHolder = new MoreBarViewHolder(convertView);
                convertView.setTag(moreBarViewHolder);
            }else {
                convertView = inflater.inflate(R.layout.list_item_user_focus, parent, false);
                holder = new UserViewHolder(convertView);
                convertView.setTag(holder);
            }
        }else {
            if (type == 0) {
                moreBarViewHolder = (MoreBarViewHolder) convertView.getTag();
            }else {
                holder = (UserViewHolder) convertView.getTag();
            }
        }

        if (type == 0) {
            // The bar always shows the same three bundled drawables, loaded through Glide.
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_user_ding)).into(moreBarViewHolder.firstAvatar);
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_user_wu)).into(moreBarViewHolder.secondAvatar);
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_user_tao)).into(moreBarViewHolder.thirdAvatar);
        }else {
            // Position tags let the shared onClick handler find which row was tapped.
            holder.avatarView.setTag(R.id.list_position, position);
            holder.nameView.setTag(R.id.list_position,position);
            holder.focusButton.setTag(R.id.list_position,position);

            holder.avatarView.setOnClickListener(this);
            holder.nameView.setOnClickListener(this);
            holder.focusButton.setOnClickListener(this);

            // A null head picture falls back to the default avatar drawable.
            if (user.getHeadPicture() != null){
                Glide.with(context).load(user.getHeadPicture()).into(holder.avatarView);
            }else {
                holder.avatarView.setImageResource(R.drawable.ic_user_default);
            }

            // A null or empty nickname falls back to "用户" plus the user id, for example "用户42" for
            // id 42.
            if (user.getNickName() != null && !"".equals(user.getNickName())) {
                holder.nameView.setText(user.getNickName());
            }else {
                holder.nameView.setText("用户" + user.getUserId());
            }

            if (user.getAbout() != null && !"".equals(user.getAbout())) {
                holder.aboutView.setText(user.getAbout());
            }else {
                holder.aboutView.setText("未设置");
            }

            if (!"".equals(user.isFocus())) {
                holder.focusButton.setVisibility(View.VISIBLE);
                // The button's selected state mirrors isFocus, so the selector drawable can show
                // followed and unfollowed states.
                holder.focusButton.setSelected(user.isFocus());
            }else {
                holder.focusButton.setVisibility(View.GONE);
            }

            // Counts of zero or less all show as "0个回答"; for example -1 shows "0个回答".
            if (user.getAnswerCount() > 0) {
                holder.answerCountView.setText(user.getAnswerCount() + "个回答");
            }else {
                holder.answerCountView.setText("0个回答");
            }

            // The same floor applies to follower counts, so anything not above zero shows "0个关注".
            if (user.getPassiveFocusCount() > 0) {
                holder.passiveFocusCountView.setText(user.getPassiveFocusCount() + "个关注");
            }else {
                holder.passiveFocusCountView.setText("0个关注");
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // itemClickCallback is called without a null check, so it must be set before any row can
        // be clicked.
        itemClickCallback.itemClick(v);
    }

    /**
     * Built once per inflated user row and stored in its tag.
     */
    class UserViewHolder {
        public UserViewHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.civ_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_user_name);
            aboutView = (TextView) view.findViewById(R.id.tv_about);
            focusButton = (ImageView) view.findViewById(R.id.iv_focus_btn);
            answerCountView = (TextView) view.findViewById(R.id.tv_answer_count);
            passiveFocusCountView = (TextView) view.findViewById(R.id.tv_pas_focus_count);
        }

        CircleImageView avatarView;
        TextView nameView;
        TextView aboutView;
        ImageView focusButton;
        TextView answerCountView;
        TextView passiveFocusCountView;
    }

    class MoreBarViewHolder {
        public MoreBarViewHolder(View view) {
            firstAvatar = (CircleImageView) view.findViewById(R.id.icv_user_more_1);
            secondAvatar = (CircleImageView) view.findViewById(R.id.icv_user_more_2);
            thirdAvatar = (CircleImageView) view.findViewById(R.id.icv_user_more_3);
        }

        CircleImageView firstAvatar;
        CircleImageView secondAvatar;
        CircleImageView thirdAvatar;
    }

    /**
     * Appends to the current list and refreshes; users already present are not filtered out.
     */
    public void addUsers(List<UserEntity> users) {
        this.users.addAll(users);
        this.notifyDataSetChanged();
    }

    /**
     * Behaves exactly like addUsers: it appends and then notifies.
     */
    public void duplicateUsers(List<UserEntity> users) {
        this.users.addAll(users);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made by callers alter what is shown after the
     * next refresh.
     */
    public List<UserEntity> getUsers(){
        return users;
    }
}
