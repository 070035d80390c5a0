/*
 * Displays SearchKeyword entries as a single-type RecyclerView list, each row a TextView showing
 * the keyword text. A null or empty list passed to the constructor leaves keywords null, which
 * getItemCount reports as zero rows.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.SearchKeyword;

import java.util.List;

public class SearchKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private Context context;
	private List<SearchKeyword> keywords;
	private LayoutInflater inflater;
	private OnKeywordClickListener clickListener;

	public SearchKeywordAdapter(Context context, List<SearchKeyword> keywords) {
		this.context = context;
		// An empty list is treated like null, so the field stays null and every reader must guard
		// it, as getItemCount does.
		if (keywords != null && keywords.size() > 0) {
			this.keywords = keywords;
		}
		inflater = LayoutInflater.from(context);
	}

	public void setClickListener(OnKeywordClickListener listener) {
		clickListener = listener;
	}

	@Override
	public int getItemCount() {
		return keywords == null ? 0 : keywords.size();
	}

	/**
	 * The cast holds because onCreateViewHolder only ever returns TypeOneViewHolder.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TypeOneViewHolder)holder).bind(keywords.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflater.inflate(R.layout.item_search_keyword_one, parent, false);
		return new TypeOneViewHolder(inflate);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every position reports type 1, and onCreateViewHolder ignores viewType.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType = 1;
		return viewType;
	}

	@Override
	public void onClick(View v) {

	}

	public class TypeOneViewHolder extends RecyclerView.ViewHolder {

		public TextView keywordView;

		public TypeOneViewHolder(View view) {
			super(view);
			keywordView = (TextView) view.findViewById(R.id.tv_search_keyword);
		}

		public void bind(SearchKeyword keyword) {
			keywordView.setText(keyword.getKeyword());
		}
	}

	/**
	 * Receives the clicked row view and its adapter position.
	 */
	public interface OnKeywordClickListener {
		void onItemClick(View itemView, int position);
	}

}
