/*
 * List adapter for a user's points history: each Inty row shows a memo, a creation date and a
 * signed point value. Rows are inflated once and reused through a PointsViewHolder stored in the
 * view's tag. The list can be swapped with setItems. A null list counts as empty.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.Inty;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户获得积分详情适配器<br>
 */
public class PointsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Inty> items = new ArrayList<Inty>();
    private boolean selectable;

    /**
     * 构建PointsAdapter
     * @param context
     * @param items
     */
    public PointsAdapter(Context context, List<Inty> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so later changes to it show up on the next
        // refresh.
        this.items = items;
    }

    public void setItems(List<Inty> items) {
        this.items = items;
    }
    @Override
    public int getCount() {
        // A null list, for example from setItems(null), is treated as zero rows instead of
        // failing.
        if (items == null) {
            return 0;
        }else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointsViewHolder holder = null;
        final Inty inty = items.get(position);

        if (convertView == null) {
            // The row is inflated without a parent, and its holder is created once and kept in the
            // tag for reuse.
            convertView = inflater.inflate(R.layout.list_item_int, null);
            holder = new PointsViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        }
        else {
            holder = (PointsViewHolder) convertView.getTag();
        }

        holder.titleView.setText(inty.getMemo());
        holder.dateView.setText(inty.getCreateDate());
        int points = inty.getPoints();
        // Positive values get an explicit plus sign: 5 shows "+5", -3 shows "-3" and 0 shows "0".
        holder.valueView.setText(points > 0 ? "+" + points : String.valueOf(points));

        return convertView;
    }

    /**
     * Caches the three text views of a row so that recycled rows skip findViewById.
     */
    private class PointsViewHolder {
        TextView titleView;
        TextView dateView;
        TextView valueView;
    }
}
