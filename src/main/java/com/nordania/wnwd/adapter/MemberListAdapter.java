/*
 * Supplies a member list with three row kinds: position 0 is a rank summary, position memberCount
 * + 1 is a footer with the member total, and every other position is a member row numbered by its
 * position. All three kinds take their position from the same members list, so the list is
 * expected to hold an entry at each of those positions, and the entry at 0 carries the rank and
 * credits shown in the summary. memberInfo decides whether the summary hides its rank part.
 * memberCount feeds both the summary and footer text and the footer's position.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.wnwd.R;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员列表适配器
 */


public class MemberListAdapter extends BaseAdapter {

    /**
     * Read only by the summary row, so it must be set before position 0 is bound.
     */
    private MemberInfo memberInfo;
    /**
     * Serves both as a displayed total and as the footer's position; e.g. a count of 3 puts the
     * footer at position 4, after members at 1 to 3.
     */
    private int memberCount;

    /**
     * These values double as view type ids, so they must stay within 0 to getViewTypeCount() − 1
     * for the list view's recycler.
     */
    final int TYPE_COMMON_INFO = 0; //排名信息
    final int TYPE_LIST = 1; //学员
    final int TYPE_FOOTER = 2; //学员人数
    private LayoutInflater inflater;
    private List<MemberInfo> members;
    private Context context;

    public MemberListAdapter(Context context) {
        super();
        this.context = context;
        members = new ArrayList<>();
        inflater = LayoutInflater.from(context);

    }

    /**
     * Neither setter refreshes the list; the new values take effect on the next bind.
     */
    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }
    public void setMemberCount(int memberCount){
        this.memberCount = memberCount;
    }
    @Override
    public int getCount() {
        // The count comes from the members list alone, not from memberCount, so the summary and
        // footer rows exist only if the list has entries at their positions.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct types getItemViewType returns, since the list view
        // keeps one recycle pool per type.
        return 3;    //必须将这个值设置3，否则会出错
    }

    @Override
    public int getItemViewType(int position) {

        // Example with memberCount 3: position 0 is the summary, 1 to 3 are members, 4 is the
        // footer, and any later position falls back to a member row.
        if (position == 0) {
            return TYPE_COMMON_INFO;
        } else if (position == memberCount + 1) {
            return  TYPE_FOOTER;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberInfo member = members.get(position);
        int type = getItemViewType(position);
        MemberHolder holder = null;
        RankHolder rankHolder = null;
        StudentCountHolder countHolder = null;

        // A recycled view always matches the requested type because the recycle pools are kept per
        // type, so its tag can be cast to that type's holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_COMMON_INFO:
                    convertView = inflater.inflate(R.layout.list_item_member_info_type1, parent, false);
                    rankHolder = new RankHolder(convertView);
                    convertView.setTag(rankHolder);
                    break;
                case TYPE_LIST:
                    convertView = inflater.inflate(R.layout.list_item_class_member, parent, false);
                    holder = new MemberHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case TYPE_FOOTER:
                    convertView = inflater.inflate(R.layout.list_item_member_info_viewholder03, parent, false);
                    countHolder = new StudentCountHolder(convertView);
                    convertView.setTag(countHolder);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_COMMON_INFO:
                    rankHolder = (RankHolder) convertView.getTag();
                    break;
                case TYPE_LIST:
                    holder = (MemberHolder) convertView.getTag();
                    break;
                case TYPE_FOOTER:
                    countHolder = (StudentCountHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_COMMON_INFO:
                // For memberInfo types 1 and 5, the rank area and credit total are hidden; other
                // types fill them from the entry at position 0, while the total always shows
                // memberCount.
                if(memberInfo.getType() == 1||memberInfo.getType() == 5){
                    rankHolder.numLayout.setVisibility(View.GONE);
                    rankHolder.experienceTotalView.setVisibility(View.GONE);
                }else{
                    rankHolder.rankView.setText(member.getNum() + "");
                    rankHolder.experienceTotalView.setText("获得" + member.getExperience() + "学分");
                }
                rankHolder.totalView.setText(memberCount + "人");
                break;
            case TYPE_LIST:
                // The displayed rank is the list position itself, since the summary takes position
                // 0; ranks 1 and 2 use the help_teacher color, and the rest use the default text
                // color.
                holder.numView.setText(position + "");
                if (position == 1 || position == 2) {
                    holder.numView.setTextColor(context.getResources().getColor(R.color.help_teacher));
                } else {
                    holder.numView.setTextColor(context.getResources().getColor(R.color.text_default));
                }
                // Only member type 5 shows the teacher badge; every other type, 9 included, hides
                // it.
                if (member.getType() == 9) {
                    holder.teacherBadge.setVisibility(View.GONE);
                } else if (member.getType() == 5) {
                    holder.teacherBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.teacherBadge.setVisibility(View.GONE);
                }
                holder.nameView.setText(member.getUserName());
                holder.codeView.setText(member.getUserId() + "");
                holder.experienceView.setText(member.getExperience() + "学分");
                // Without an image URL the default member picture is set, so a recycled row never
                // keeps another member's avatar.
                if(ToastUtil.isNotEmpty(member.getImg())){
                    Glide.with(context).load(member.getImg()).into(holder.avatarView);
                }else{
                    holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.member_user_pic_default));
                }
                break;
            case TYPE_FOOTER:
                countHolder.studentCountView.setText("共" + memberCount + "名学员");
                break;
        }

        return convertView;
    }

    class MemberHolder {
        TextView numView;
        ImageView avatarView;
        TextView nameView;
        TextView codeView;
        TextView teacherBadge;
        TextView experienceView;

        public MemberHolder(View view) {
            numView = (TextView) view.findViewById(R.id.member_num);
            avatarView = (ImageView) view.findViewById(R.id.member_user_pic);
            nameView = (TextView) view.findViewById(R.id.member_name);
            codeView = (TextView) view.findViewById(R.id.member_code);
            teacherBadge = (TextView) view.findViewById(R.id.help_teacher);
            experienceView = (TextView) view.findViewById(R.id.int_member);

        }
    }
    class RankHolder {
        TextView rankView;
        TextView experienceTotalView;
        TextView totalView;
        LinearLayout numLayout;

        public RankHolder(View view) {
            rankView = (TextView) view.findViewById(R.id.member_ranking);
            experienceTotalView = (TextView) view.findViewById(R.id.member_get_experience);
            totalView = (TextView) view.findViewById(R.id.member_all_number);
            numLayout = (LinearLayout) view.findViewById(R.id.num_layout);

        }
    }

    class StudentCountHolder {
        TextView studentCountView;

        public StudentCountHolder(View view) {
            studentCountView = (TextView) view.findViewById(R.id.sutdent_num);
        }
    }
    /**
     * Appends and refreshes the list, whereas setMembers swaps the list reference without
     * notifying.
     */
    public void addMembers(List<MemberInfo> members) {
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }
}
