/*
 * Adapts a List<T> to an AdapterView, inflating every row from one layout id. getView gets a
 * ViewHolder for the recycled or new row and scales it with AutoUtils.autoSize. It then passes the
 * item at that position to bindView, which by default forwards to convert. The caller shares the
 * list reference: addAll appends into it and setData swaps it, and neither one asks the view to
 * redraw.
 */
package com.nordania.wnwd.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordania.wnwd.util.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;
    protected LayoutInflater inflater;
    protected int layoutId;

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * Binds one row. Subclasses override this, or convert, which it calls.
     */
    public void bindView(ViewHolder viewHolder, T t) {
        convert(viewHolder, t);
    }

    public void convert(ViewHolder viewHolder, T t) {
    }

    public BaseListAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.dataList = list;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public void addAll(List<T> list) {
        // Appends into the list given to the constructor or setData, so that list must be non-null
        // and mutable here.
        this.dataList.addAll(list);
    }

    public void setData(List<T> list) {
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the constructor and setData may be given null.
        if (this.dataList == null) {
            return 0;
        }
        return this.dataList.size();
    }

    @Override
    public T getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(this.context, convertView, parent, this.layoutId, position);
        AutoUtils.autoSize(viewHolder.getConvertView());
        bindView(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public List<T> getData() {
        return this.dataList;
    }
}
