/*
 * Shows a flat list of knowledge points as an expandable tree, where nesting depth is carried by
 * each item's level rather than by the list structure. toggleExpand edits the shared items list in
 * place: collapsing removes the run of deeper rows right after the tapped row, and expanding
 * inserts that item's children just after it. getView then draws icons, connector lines and
 * progress from whatever the list currently holds. Leaf rows and the start-test icon both report
 * through TestPaperListener.onPaperSubmit with the item's id and name.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.TestPaperListener;
import com.nordania.wnwd.model.KpProgress;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointTreeListAdapter extends BaseAdapter {

    private List<KpProgress> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Optional; every use checks it for null, so taps simply do nothing without a listener.
     */
    TestPaperListener clickListener;

    public KnowledgePointTreeListAdapter(List<KpProgress> items, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public List<KpProgress> getItems() {
        return items;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must notify
     * afterwards.
     */
    public void setItems(List<KpProgress> items) {
        this.items = items;
    }

    public void setClickListener(TestPaperListener listener) {
        clickListener = listener;
    }

    /**
     * position indexes the current flattened list, whose indexes shift after every expand or
     * collapse.
     */
    public void toggleExpand(int position) {
        // A row without children is never toggled; tapping it acts like tapping its test button.
        if (!items.get(position).isHasChildren()) {  // 不可展开，点击进入测验
            if (clickListener != null) {
                KpProgress item = items.get(position);
                clickListener.onPaperSubmit(0, item.getKpId(), item.getKpName(), null);
            }
            return;
        }
        if (items.get(position).isExpand()) {  // 收起
            items.get(position).setIsExpand(false);

            KpProgress kp = items.get(position);
            // Rows are collected first and removed afterwards so indexes do not shift during the
            // scan. Example: tapped row at level 0 followed by levels 1, 2, 1, 0 collects the
            // three deeper rows and stops at the next level 0.
            List<KpProgress> delList = new ArrayList<>(); // 待删除的元素：紧随其后、层级更深的子元素
            for (int i = position + 1; i < items.size(); i++) {
                if (kp.getLevel() >= items.get(i).getLevel()) {
                    break;
                }
                delList.add(items.get(i));
            }
            items.removeAll(delList);
            notifyDataSetChanged();
        } else {  // 展开
            KpProgress kp = items.get(position);
            kp.setIsExpand(true);
            // Children get their level from the parent here, and both the collapse scan and the
            // icon choice in getView depend on it.
            int level = kp.getLevel() + 1;
            List<KpProgress> child = kp.getKpProgressChildren();
            if (child != null) {
                for (int i = 0; i < child.size(); i++) {
                    KpProgress newKp = child.get(i);
                    newKp.setLevel(level);
                    // Children are inserted collapsed and their own descendants are not re-added,
                    // so reopening a parent shows only its direct children.
                    newKp.setIsExpand(false);
                    // Inserting at position + i + 1 keeps children in their original order
                    // directly below the parent.
                    items.add(position + i + 1, newKp);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public KpProgress getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated and bound on every call; the view argument passed in is not
        // reused.
        view = inflater.inflate(R.layout.list_item_knowledge_point, null);

        ViewHolder holder = new ViewHolder(view);
        final KpProgress item = items.get(position);
        // Expandable rows use an outline icon whose selected state mirrors isExpand; leaves get a
        // solid icon, and top-level rows use the larger variant of either.
        if (item.isHasChildren()) {
            holder.icLeftTag.setVisibility(View.VISIBLE);
            if (item.getLevel() == 0) {
                holder.icLeftTag.setImageResource(R.drawable.ic_kp_list_expand_big);
            } else {
                holder.icLeftTag.setImageResource(R.drawable.ic_kp_list_expand);
            }
            holder.icLeftTag.setSelected(item.isExpand());
        } else {
            if (item.getLevel() == 0) {
                holder.icLeftTag.setImageResource(R.drawable.ic_kp_list_expand_solid_big);
            } else {
                holder.icLeftTag.setImageResource(R.drawable.ic_kp_list_expand_solid);
            }
        }
        // The connector lines depend on the next row. If it is nested, only line2 shows, so the
        // connector continues downward. Before a top-level row or at the end of the list, line
        // shows, and line2 shows only for nested rows.
        if (position + 1 < getCount()) {
            if (items.get(position + 1).getLevel() != 0) {
                holder.line.setVisibility(View.INVISIBLE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                if (item.getLevel() == 0) {
                    holder.line2.setVisibility(View.INVISIBLE);
                } else {
                    holder.line2.setVisibility(View.VISIBLE);
                }
                holder.line.setVisibility(View.VISIBLE);
            }
        } else {
            holder.line.setVisibility(View.VISIBLE);
            if (item.getLevel() == 0) {
                holder.line2.setVisibility(View.INVISIBLE);
            } else {
                holder.line2.setVisibility(View.VISIBLE);
            }
        }
        holder.tvKnowledgePoint.setText(item.getKpName());
        // Integer percentage, guarded against zero totals; e.g. 3 of 8 complete gives 300 / 8 =
        // 37.
        int progress = item.getTotalItems() == 0 ? 0 : item.getCompleteItems() * 100 / item.getTotalItems();
        holder.pbProgress.setProgress(progress);
        holder.tvProgress.setText(item.getCompleteItems() + "/" + item.getTotalItems());
        holder.ivStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPaperSubmit(0, item.getKpId(), item.getKpName(), null);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        @BindView(R.id.ic_left_tag)
        ImageView icLeftTag;
        @BindView(R.id.tv_knowledge_point)
        TextView tvKnowledgePoint;
        @BindView(R.id.pb_progress)
        ProgressBar pbProgress;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.iv_start_test)
        ImageView ivStartTest;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.line2)
        View line2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
