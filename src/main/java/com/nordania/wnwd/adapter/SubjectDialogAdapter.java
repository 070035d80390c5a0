/*
 * Lists subjects in a dialog as section titles and selectable labels. getItemViewType picks the
 * layout from the parent id: subjects with pid 0 get a plain title row and the rest get a label
 * row. While binding a label, the adapter marks the row selected when the pre-selected list holds
 * a subject with the same id. The label holder then sets its icons from that selected state.
 * Clicks report the bound position to an optional listener, and nothing in this class changes the
 * selection.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SubjectDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private OnItemClickListener itemClickListener;

	private       List<Subject>  subjects         = new ArrayList<>();
	private       List<Subject>  selectedSubjects = new ArrayList<>();
	private       String         logTag           = "SubjectDialogAdapter====";
	private Context context;
	private       LayoutInflater inflater;

	public interface OnItemClickListener
	{
		public void onItemClick(View v, int position);
	}

	public SubjectDialogAdapter(Context context, List<Subject> subjects, List<Subject> selectedSubjects)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (subjects != null) this.subjects = subjects;
		// A selection is taken over when it is not null. A null list leaves the adapter with an
		// empty selection.
		if (selectedSubjects != null) this.selectedSubjects = selectedSubjects;
		Logger.log(logTag, "Constructor selectedSubjects:" + this.selectedSubjects);
	}

	@Override
	public int getItemCount()
	{
		return subjects.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// For example, a subject with pid 0 becomes a 0x01 title row, and any other pid, such as
		// 7, gives a 0x02 label row.
		if (subjects.get(position).getPid() == 0) return 0x01;
		else return 0x02;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		int viewType = getItemViewType(position);
		Logger.log(logTag, "onBindViewHolder selectedSubjects:" + selectedSubjects);
		switch (viewType)
		{
			case 0x01:
				TypeOneViewHolder typeOneViewHolder = (TypeOneViewHolder) holder;
				typeOneViewHolder.bind(subjects.get(position));
				break;
			case 0x02:
				boolean contain = false;
				// Comparing ids rather than references lets a selection list built from separate
				// Subject objects still line up with the displayed ones.
				for (Subject sub : selectedSubjects)
				{
					// 通过ID判断
					if (sub.getId() == subjects.get(position).getId()) contain = true;
				}
				// The selected state has to be set before bind, because bind reads it back through
				// container.isSelected(). Calling setSelected on a view group passes the state
				// down to its children.
				if (contain) holder.itemView.setSelected(true);
				else holder.itemView.setSelected(false);
				TypeTwoViewHolder typeTwoViewHolder = (TypeTwoViewHolder) holder;
				typeTwoViewHolder.bind(subjects.get(position));
				break;
		}
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickListener != null)
				{
					// This is the position captured at bind time; it stays right only as long as
					// the list is bound again after any change.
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
				return new TypeTwoViewHolder(inflater.inflate(R.layout.item_subject_label, parent, false));
			default:
				// getItemViewType yields only 0x01 or 0x02, so one of the two cases above applies.
				return null;
		}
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
		public LinearLayout container;
		public ImageView    leftIcon;
		public TextView     titleText;
		public ImageView    rightIcon;

		public TypeTwoViewHolder(View itemView)
		{
			super(itemView);
			container = (LinearLayout) itemView.findViewById(R.id.ll_label);
			leftIcon = (ImageView) itemView.findViewById(R.id.iv_label_left);
			titleText = (TextView) itemView.findViewById(R.id.tv_label_title);
			rightIcon = (ImageView) itemView.findViewById(R.id.iv_label_right);
		}

		public void bind(Subject label)
		{
			titleText.setText(label.getName());
			// Selected labels hide the left icon and show the right one, and unselected labels do
			// the reverse. The shared selector drawable takes its look from the same selected
			// state.
			if (container.isSelected())
			{
				leftIcon.setVisibility(View.GONE);
				rightIcon.setVisibility(View.VISIBLE);
				container.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_rectangle_orange_selector));
			}
			else
			{
				leftIcon.setVisibility(View.VISIBLE);
				rightIcon.setVisibility(View.GONE);
				container.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_rectangle_orange_selector));
			}
		}
	}
}
