/*
 * Lists subjects as section titles and icon tiles, choosing the layout for each position from the
 * parent id. A pid of 0 gives a title row, and any other pid gives an icon tile with a check mark.
 * A third, text-only layout is bound with empty text. As in the block grid, tiles read a static
 * edit flag at bind time to set their background and the visibility of the check icon. Clicks
 * report the bound position to an optional listener.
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

import java.util.ArrayList;
import java.util.List;

public class SubjectSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Static, so all SubjectSortAdapter instances share the flag; it is separate from the flag in
	 * SubjectBlockAdapter.
	 */
	private static boolean       editMode = false;

	private OnItemClickListener itemClickListener;

	private List<Subject> subjects   = new ArrayList<>();
	private Context context;
	/**
	 * Both colors are resolved once in the constructor from color resources, so tiles bind without
	 * looking them up again.
	 */
	public  int           selectedColor;
	public  int           normalColor;

	private       LayoutInflater inflater;

	public interface OnItemClickListener
	{
		public void onItemClick(View v, int position);
	}

	public SubjectSortAdapter(Context context, List<Subject> subjects)
	{
		this.context = context;
		selectedColor = context.getResources().getColor(R.color.subject_item_bg);
		normalColor = context.getResources().getColor(R.color.white);
		inflater = LayoutInflater.from(context);
		// The list is kept by reference; a null argument leaves the empty list in place, giving
		// zero items.
		if (subjects != null) this.subjects = subjects;
	}

	@Override
	public int getItemCount()
	{
		return subjects.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// The first test reduces to position == subjects.size(). Otherwise a pid of 0 makes a
		// title row (0x01) and any other pid makes a tile (0x02).
		if (position + 1 == subjects.size() + 1) return 0x03;
		else if (subjects.get(position).getPid() == 0) return 0x01;
		else return 0x02;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		// The holder was created for this same type in onCreateViewHolder, so each cast matches
		// the layout that was inflated.
		int viewType = getItemViewType(position);
		switch (viewType)
		{
			case 0x01:
				TypeOneViewHolder typeOneViewHolder = (TypeOneViewHolder) holder;
				typeOneViewHolder.bind(subjects.get(position));
				break;
			case 0x02:
				TypeTwoViewHolder typeTwoViewHolder = (TypeTwoViewHolder) holder;
				typeTwoViewHolder.bind(subjects.get(position));
				break;
			case 0x03:
				TypeThreeViewHolder typeThreeViewHolder = (TypeThreeViewHolder) holder;
				typeThreeViewHolder.bind("");
				break;
		}
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickListener != null)
				{
					// The position captured at bind time is reported for title rows and tiles
					// alike, so the listener has to check the item's type itself.
					itemClickListener.onItemClick(holder.itemView, position);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case 0x01:
				return new TypeOneViewHolder(inflater.inflate(R.layout.item_course_sort_one, parent, false));
			case 0x02:
				return new TypeTwoViewHolder(inflater.inflate(R.layout.nv_grid_item, parent, false));
			case 0x03:
				return new TypeThreeViewHolder(inflater.inflate(R.layout.list_item_single_textview, parent, false));
			default:
				return null;
		}
	}

	public boolean isEditMode()
	{
		return editMode;
	}

	public void setEditMode(boolean editMode)
	{
		// Changing the shared flag does not redraw anything; tiles take the new look only when
		// they are bound again.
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

	public class TypeOneViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleText;

		public TypeOneViewHolder(View itemView)
		{
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.tv_course_sort);
		}

		public void bind(Subject subject)
		{
			titleText.setText(subject.getName());
		}
	}

	public class TypeTwoViewHolder extends RecyclerView.ViewHolder
	{
		public RelativeLayout  rootLayout;
		public TextView        sortName;
		public CircleImageView image;
		public ImageView       checkIcon;

		public TypeTwoViewHolder(View itemView)
		{
			super(itemView);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_subject_grid);
			sortName = (TextView) itemView.findViewById(R.id.tv_subject_sort);
			image = (CircleImageView) itemView.findViewById(R.id.iv_subject_image);
			checkIcon = (ImageView) itemView.findViewById(R.id.iv_subject_check);
		}

		public void bind(Subject lable)
		{
			sortName.setText(lable.getName());
			// Glide loads the icon asynchronously into the circular image.
			com.bumptech.glide.Glide.with(context).load(lable.getIcon()).into(image);
			if (editMode)
			{
				rootLayout.setBackgroundColor(selectedColor);
				checkIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				rootLayout.setBackgroundColor(normalColor);
				checkIcon.setVisibility(View.INVISIBLE);
			}
			// The check icon is marked selected for subjects whose user id is set, whatever the
			// edit mode.
			checkIcon.setSelected(lable.getUserId() != null);
		}
	}

	public class TypeThreeViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleText;

		public TypeThreeViewHolder(View itemView)
		{
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.single_tv);
		}

		public void bind(String info)
		{
			titleText.setText(info);
		}
	}
}
