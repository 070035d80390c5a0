/*
 * Shows test results with two kinds of row: position 0 summarises the first member's result as the
 * current user's own, and each later position is one ranking row. getView picks the layout by view
 * type, reuses row views through holders kept in each view's tag, and formats times with
 * setTimeText. setMemberInfo and setActiveInfo must be called before the summary row is drawn,
 * since it reads both without null checks, and setListener is needed before its button is clicked.
 * The summary also reads a stored attempt counter from PreferenceHelper, keyed by test id and user
 * id.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemActionListener;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.JoinTestMember;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class TestResultAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the list given to setData itself, without copying it, and addAll appends to whichever
     * list is current.
     */
    private List<JoinTestMember> members;
    private ItemActionListener listener;
    private Context context;
    /**
     * Its type decides whether the summary row shows at all, since types 1 and 5 hide it.
     */
    private MemberInfo memberInfo;
    /**
     * Supplies the test id for the attempt-counter key, the status (only 1 and 2 are acted on) and
     * the allowed number of attempts.
     */
    private ActiveInfo activeInfo;

    public TestResultAdapter(Context context) {
        this.context = context;
        this.members = new ArrayList();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the views of the summary layout frag_class_result_01, used only at position 0.
     */
    class TestResultViewHolder {
        /**
         * 排名
         */
        TextView rankView;
        /**
         * 总得分
         */
        TextView totalScoreView;
        /**
         * 我的得分
         */
        TextView myScoreView;
        /**
         * 测试时间
         */
        TextView timeView;
        /**
         * 在来一次
         */
        TextView againView;
        /**
         * 标签
         */
        TextView tagView;
        LinearLayout rootLayout;

        public TestResultViewHolder(View v) {
            this.rankView = (TextView) v.findViewById(R.id.tv_test_rank);
            this.totalScoreView = (TextView) v.findViewById(R.id.score_total);
            this.myScoreView = (TextView) v.findViewById(R.id.score_mine);
            this.timeView = (TextView) v.findViewById(R.id.test_time);
            this.againView = (TextView) v.findViewById(R.id.test_again);
            this.tagView = (TextView) v.findViewById(R.id.test_tag);
            this.rootLayout = (LinearLayout) v.findViewById(R.id.result_root);
        }
    }

    /**
     * Holds the views of one ranking row from frag_class_result_02.
     */
    class RankViewHolder {
        TextView rankView;
        TextView nameView;
        TextView idView;
        TextView scoreView;
        TextView timeView;

        public RankViewHolder(View v) {
            this.rankView = (TextView) v.findViewById(R.id.tv_rank);
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.idView = (TextView) v.findViewById(R.id.tv_id);
            this.scoreView = (TextView) v.findViewById(R.id.tv_score);
            this.timeView = (TextView) v.findViewById(R.id.tv_time);
        }
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        if (null != members) {
            return members.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids do not stay with a member when the data
        // changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the summary type; for example, a list of 5 members gives one
        // summary row and 4 ranking rows.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values from getItemViewType, so the list keeps a separate recycle
        // pool for each layout.
        return 2;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        TestResultViewHolder viewHolder = null;
        RankViewHolder rankHolder = null;
        JoinTestMember member = members.get(i);
        int itemType = getItemViewType(i);
        // A recycled view comes from the pool of the same type, so the tag cast below matches the
        // holder created for that layout.
        if (null == convertView) {
            if (itemType == 0) {
                convertView = inflater.inflate(R.layout.frag_class_result_01, parent, false);
                viewHolder = new TestResultViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                convertView = inflater.inflate(R.layout.frag_class_result_02, parent, false);
                rankHolder = new RankViewHolder(convertView);
                convertView.setTag(rankHolder);
            }
        } else {
            if (itemType == 0) {
                viewHolder = (TestResultViewHolder) convertView.getTag();
            } else {
                rankHolder = (RankViewHolder) convertView.getTag();
            }
        }
        if (itemType == 0) {
            // Types 1 and 5 hide the whole summary, but the click listener below is still
            // attached.
            if (memberInfo.getType() != 5 && memberInfo.getType() != 1) {
                // The count of attempts stored for this test and user, or -1 when nothing has been
                // saved.
                int upCount = PreferenceHelper.getInt("have_down_item" + activeInfo.getId() + App.getInstance().getCurrentUser().getUserId(), -1);
                viewHolder.rootLayout.setVisibility(View.VISIBLE);
                // A null seconds value means the member has not taken the test.
                if (member.getSeconds() != null) {
                    viewHolder.myScoreView.setText("" + member.getScore());
                    viewHolder.rankView.setText("" + member.getNum());
                    viewHolder.myScoreView.setText("" + member.getScore());
                    setTimeText(viewHolder.timeView, member.getSeconds());
                    viewHolder.againView.setVisibility(View.VISIBLE);
                    // Status 2 shows "结果解析". Status 1 with fewer stored attempts than the allowed
                    // count, or a count of 0, shows "再来一次". Status 1 with the count reached hides
                    // the button and shows the used-up message. For example, a count of 3 with a
                    // stored -1 gives -1 < 3, so "再来一次", while a stored 3 hides the button.
                    if (activeInfo.getStatus() == 2) {
                        viewHolder.againView.setText("结果解析");
                    } else if ((activeInfo.getStatus() == 1 && upCount < activeInfo.getCount()) || activeInfo.getCount() == 0) {
                        viewHolder.againView.setText("再来一次");
                    } else if (activeInfo.getStatus() == 1 && upCount >= activeInfo.getCount()) {
                        viewHolder.againView.setVisibility(View.GONE);
                        viewHolder.tagView.setText("你的测试次数已用尽");
                    }
                } else {
                    viewHolder.rankView.setText("未知");
                    viewHolder.myScoreView.setText("-");
                    viewHolder.timeView.setText("-");
                    viewHolder.againView.setVisibility(View.GONE);
                    viewHolder.tagView.setText("你未参加该测试");
                }
                viewHolder.totalScoreView.setText("" + member.getTotal());
            } else {
                viewHolder.rootLayout.setVisibility(View.GONE);
            }
            // Reads activeInfo when clicked: status 2 calls onRetry, status 1 calls onRefresh, and
            // any other status does nothing.
            viewHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeInfo.getStatus() == 2) {
                        listener.onRetry();
                    } else if (activeInfo.getStatus() == 1) {
                        listener.onRefresh();
                    }
                }
            });
        } else {
            // Members without seconds get dashes and the default color; passing 0 to setTimeText
            // also prints "-".
            if (member.getSeconds() == null) {
                //未参加
                rankHolder.rankView.setText("-");
                rankHolder.scoreView.setText("-");
                setTimeText(rankHolder.timeView, 0);
                applyDefaultColor(rankHolder);
            } else {
                // Position 1, the first ranking row, is red, the current user's row is orange, and
                // the rest use the default color. Colors are set on every bind because reused rows
                // keep their previous ones.
                if (i == 1) {
                    applyRedColor(rankHolder);
                } else if (member.getUserId() == App.getInstance().getCurrentUser().getUserId()) {
                    applyOrangeColor(rankHolder);
                } else {
                    applyDefaultColor(rankHolder);
                }
                rankHolder.rankView.setText("" + member.getNum());
                rankHolder.scoreView.setText("" + member.getScore());
                setTimeText(rankHolder.timeView, member.getSeconds());
            }
            // A missing user name shows "未设置".
            if (member.getUserName() == null) {
                rankHolder.nameView.setText("未设置");
            } else {
                rankHolder.nameView.setText(member.getUserName());
            }
            // Concatenation turns the user id into text instead of letting setText read it as a
            // resource id.
            rankHolder.idView.setText("" + member.getUserId());
        }

        return convertView;
    }

    /**
     * Splits seconds into minutes and remainder without zero padding; for example, 125 gives 2'5”,
     * and zero or negative values give "-".
     */
    private void setTimeText(TextView timeView, int seconds) {
        if (seconds > 0) {
            int min = seconds / 60;
            int sec = seconds % 60;
            timeView.setText(min + "'" + sec + "”");
        } else {
            timeView.setText("-");
        }
    }

    /**
     * 橙色
     */
    private void applyOrangeColor(RankViewHolder holder) {
        holder.idView.setTextColor(context.getResources().getColor(R.color.text_orange));
        holder.rankView.setTextColor(context.getResources().getColor(R.color.text_orange));
        holder.nameView.setTextColor(context.getResources().getColor(R.color.text_orange));
        holder.scoreView.setTextColor(context.getResources().getColor(R.color.text_orange));
        holder.timeView.setTextColor(context.getResources().getColor(R.color.text_orange));
    }

    /**
     * 红色
     */
    private void applyRedColor(RankViewHolder holder) {
        holder.idView.setTextColor(context.getResources().getColor(R.color.text_red));
        holder.rankView.setTextColor(context.getResources().getColor(R.color.text_red));
        holder.nameView.setTextColor(context.getResources().getColor(R.color.text_red));
        holder.scoreView.setTextColor(context.getResources().getColor(R.color.text_red));
        holder.timeView.setTextColor(context.getResources().getColor(R.color.text_red));
    }


    /**
     * 默认
     */
    private void applyDefaultColor(RankViewHolder holder) {
        holder.idView.setTextColor(context.getResources().getColor(R.color.text_default));
        holder.rankView.setTextColor(context.getResources().getColor(R.color.text_default));
        holder.nameView.setTextColor(context.getResources().getColor(R.color.text_default));
        holder.scoreView.setTextColor(context.getResources().getColor(R.color.text_default));
        holder.timeView.setTextColor(context.getResources().getColor(R.color.text_default));
    }

    public List<JoinTestMember> getData() {
        return this.members;
    }

    /**
     * Only replaces the list reference and does not call notifyDataSetChanged, so the caller must
     * refresh the list.
     */
    public void setData(List<JoinTestMember> members) {
        this.members = members;
    }

    public void addAll(List<JoinTestMember> members) {
        // Appends to the current list and redraws it, so that list must accept additions.
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public ItemActionListener getListener() {
        return listener;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setActiveInfo(ActiveInfo activeInfo) {
        this.activeInfo = activeInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }
}
