/*
 * Shows subjects as a grid of name-and-icon tiles that the user can reorder by dragging. The
 * adapter implements DragCallback so a drag helper can report when a drag starts, moves and ends.
 * Each move swaps two entries in the backing list and notifies the RecyclerView, and the tile
 * shrinks while it is dragged. An edit flag, held in a static field, decides at bind time whether
 * tiles show a highlighted background and a check icon. Clicks go to an optional listener with the
 * item's current adapter position.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.widget.CircleImageView;

import java.util.Collections;
import java.util.List;

public class SubjectBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragCallback
{
	private List<Subject> subjects;
	public int  selectedColor;
	public int  normalColor;

	private       LayoutInflater   inflater;
	/**
	 * Static, so every SubjectBlockAdapter instance shares one edit flag; setting it on one
	 * adapter changes how all of them bind.
	 */
	private static boolean editMode = false;

	private OnItemClickListener itemClickListener;

	private Context context;

	public interface OnItemClickListener
	{
		public void onItemClick(View v, int position);
	}

	public SubjectBlockAdapter(Context context, List<Subject> subjects)
	{
		this.context = context;
		selectedColor = context.getResources().getColor(R.color.subject_item_bg);
		normalColor = context.getResources().getColor(R.color.white);
		inflater = LayoutInflater.from(context);
		// The given list is kept by reference, so drag swaps reorder the caller's list as well.
		if (subjects != null) this.subjects = subjects;
	}

	@Override
	public int getItemCount()
	{
		return subjects.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		TypeTwoViewHolder viewHolder = (TypeTwoViewHolder) holder;
		viewHolder.bind(subjects.get(position));

		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickListener != null)
				{
					// getAdapterPosition is read at click time instead of capturing the bound
					// position, so after drag moves the listener still gets the tile's current
					// index.
					itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new TypeTwoViewHolder(inflater.inflate(R.layout.nv_grid_item, parent, false));
	}

	public boolean isEditMode()
	{
		return editMode;
	}

	public void setEditMode(boolean editMode)
	{
		// Writes the shared static flag; tiles already on screen keep their old look until they
		// are bound again.
		this.editMode = editMode;
	}

	public void removeOnItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = null;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onDragEnd(RecyclerView.ViewHolder holder)
	{
		// The dropped item goes back to full size.
		holder.itemView.setScaleX(1.0f);
		holder.itemView.setScaleY(1.0f);
	}

	@Override
	public void onItemMoved(RecyclerView.ViewHolder holder, int fromPosition, int toPosition)
	{
		// Both indexes must lie inside the list, and a move reported past the end is dropped.
		// Example: with 5 subjects, moving 1 to 2 swaps them and notifies, while moving 4 to 5 is
		// ignored.
		if (fromPosition < subjects.size() && toPosition < subjects.size())
		{
			Collections.swap(subjects, fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
		}
	}

	@Override
	public void onItemClear(RecyclerView.ViewHolder holder)
	{
	}

	@Override
	public void onDragStart(RecyclerView.ViewHolder holder)
	{
		// While dragged the item shrinks to 80% of its size.
		holder.itemView.setScaleX(0.8f);
		holder.itemView.setScaleY(0.8f);
	}

	public class TypeTwoViewHolder extends RecyclerView.ViewHolder
	{
		public RelativeLayout   rootLayout;
		public TextView         sortName;
		public CircleImageView  image;
		public ImageView        checkIcon;

		public TypeTwoViewHolder(View itemView)
		{
			super(itemView);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_subject_grid);
			sortName = (TextView) itemView.findViewById(R.id.tv_subject_sort);
			image = (CircleImageView) itemView.findViewById(R.id.iv_subject_image);
			checkIcon = (ImageView) itemView.findViewById(R.id.iv_subject_check);
		}

		/**
		 * The background and the check icon's visibility follow the edit flag. The icon's selected
		 * state does not depend on the flag and is set only for subjects that have a user id.
		 */
		public void bind(Subject lable)
		{
			sortName.setText(lable.getName());
			// Glide loads the icon asynchronously into the circular image, tied to the adapter's
			// context.
			com.bumptech.glide.Glide.with(context).load(lable.getIcon()).into(image);

			if (editMode)
			{
				checkIcon.setVisibility(View.VISIBLE);
				rootLayout.setBackgroundColor(selectedColor);
			}
			else
			{
				rootLayout.setBackgroundColor(normalColor);
				checkIcon.setVisibility(View.INVISIBLE);
			}
			checkIcon.setSelected(lable.getUserId() != null);
		}
	}
}
