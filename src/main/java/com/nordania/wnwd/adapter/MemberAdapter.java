/*
 * Lists attending members by name and user id from a list the caller supplies; a null list shows
 * as empty.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<MemberInfo> members = new ArrayList<>();

    public MemberAdapter(Context context, List<MemberInfo> members) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.members = members;
    }

    public void addMembers(List<MemberInfo> addList) {
        // With a null list nothing is added, but the list is still told to refresh.
        if (members != null) {
            members.addAll(addList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify, so call notifyDataSetChanged after swapping the list.
     */
    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return (members==null)? 0 : members.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberInfo member = members.get(position);
        // Each row is inflated fresh with no parent; convertView is not reused.
        convertView = inflater.inflate(R.layout.list_item_attend_member, null);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_name);
        TextView idText = (TextView) convertView.findViewById(R.id.tv_id);
        nameText.setText(member.getUserName());
        // Concatenating with an empty string turns the id into text, so setText gets a string
        // rather than a resource id.
        idText.setText(""+member.getUserId());
        return convertView;
    }
}
