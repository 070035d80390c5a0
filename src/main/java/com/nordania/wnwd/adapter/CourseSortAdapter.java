/*
 * Shows a flat list of categories followed by one trailing blank row, choosing a layout per row.
 * The view type decides the row: entries whose pid is 0 get type 1, other entries get type 2
 * (which also shows their selected state), and the extra last position gets type 3.
 * onBindViewHolder re-derives that type to cast the holder, then forwards clicks on any row,
 * including the trailing one, to the registered listener with the bound position.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.result.CateResultNew;

import java.util.ArrayList;
import java.util.List;

public class CourseSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only real category entries; the trailing row has no backing element here, so positions
     * run from 0 to cates.size().
     */
    private List<CateResultNew.Cate> cates = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public CourseSortAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The extra one is the trailing row, so an empty list still yields one row.
        return cates.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // True only for the last position (position == cates.size()), which is checked first so
        // cates.get is never called out of range; with 3 categories, positions 0 to 2 come from
        // the list and position 3 is type 3.
        if (position+1 == cates.size()+1){
            return 3;
        }
        if (cates.get(position).pid == 0) {
            return 1;
        } else {
            return 2;
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputed from position so the cast below matches the holder created for this same type
        // in onCreateViewHolder.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                ((TypeOneViewHolder) holder).bind(cates.get(position));
                break;
            case 2:
                ((TypeTwoViewHolder) holder).bind(cates.get(position));
                break;
            case 3:
                ((TypeThreeViewHolder) holder).bindText("");
                break;
            default:
                break;
        }
        // Reports the position captured at bind time; for the trailing row that is cates.size(),
        // which has no matching category.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.itemView,position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new TypeOneViewHolder(inflater.inflate(R.layout.item_course_sort_one, parent, false));
            case 2:
                return new TypeTwoViewHolder(inflater.inflate(R.layout.item_course_sort_two, parent, false));
            case 3:
                return new TypeThreeViewHolder(inflater.inflate(R.layout.list_item_single_textview, parent, false));
            default:
                break;
        }
        // Only reached for a type other than 1 to 3, which getItemViewType never returns.
        return null;

    }

    /**
     * Appends without notifying, so callers must call notifyDataSetChanged afterwards for the rows
     * to appear.
     */
    public void addCates(List<CateResultNew.Cate> cates) {
        this.cates.addAll(cates);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v,int position);
    }


    public class TypeOneViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TypeOneViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_sort);
        }

        public void bind(CateResultNew.Cate cate) {
            titleView.setText(cate.name);
        }
    }

    public class TypeTwoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TypeTwoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_sort);
        }

        public void bind(CateResultNew.Cate cate) {
            titleView.setText(cate.name);
            // Only type-2 rows reflect selection; type-1 rows show the name alone.
            titleView.setSelected(cate.selected);
        }
    }

    public class TypeThreeViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TypeThreeViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.single_tv);
        }

        public void bindText(String title) {
            textView.setText(title);
        }
    }

}
