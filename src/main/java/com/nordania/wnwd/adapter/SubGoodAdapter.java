/*
 * Binds each SubGood to a row that shows its name, its current price labelled 现价, and its original
 * price labelled 原价 with a strike-through, while the base class handles inflating and reusing the
 * rows.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.SubGood;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class SubGoodAdapter extends BaseListAdapter<SubGood> {
    public SubGoodAdapter(Context context, List<SubGood> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, SubGood obj) {
        TextView name = holder.getView(R.id.tv_name);
        name.setText(obj.name);

        TextView price = holder.getView(R.id.tv_price);
        // Prices are read directly from the SubGood fields and appended after a fixed currency
        // sign.
        price.setText("现价：￥" + obj.newPrice);

        TextView oldPrice = holder.getView(R.id.tv_old_price);
        oldPrice.setText("原价：￥" + obj.price);
        // Strike-through is added to the flags already set on the paint, rather than replacing
        // them.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
