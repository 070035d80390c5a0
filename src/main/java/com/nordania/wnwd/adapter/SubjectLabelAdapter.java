/*
 * Shows the user's subject labels followed by one trailing "add label" entry. The constructor
 * appends a sentinel Subject with id -1 to the given list. The last position is always drawn as
 * the unselected add entry, and every earlier position as a selected label. The list can be
 * replaced or extended from outside; after appending, moveAddItemToEnd puts the sentinel back at
 * the end. None of the list methods here notify the RecyclerView, so the caller has to do that.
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

import java.util.ArrayList;
import java.util.List;

public class SubjectLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private OnItemClickListener itemClickListener;

	/**
	 * Sentinel for the add entry; moveAddItemToEnd recognises it only by its id of -1.
	 */
	private       Subject        addSubject = new Subject();
	private       List<Subject>  subjects   = new ArrayList<>();
	private Context context;
	private       LayoutInflater inflater;

	public interface OnItemClickListener
	{
		public void onItemClick(View v, int position);
	}

	public SubjectLabelAdapter(Context context, List<Subject> subjects)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (subjects != null)
		{
			addSubject.setId(-1);
			// The sentinel is appended to the caller's own list, which the adapter then keeps, so
			// the caller sees it too. When the argument is null, the adapter keeps its empty list
			// and has no add entry.
			subjects.add(subjects.size(), addSubject);
			this.subjects = subjects;
		}
	}

	@Override
	public int getItemCount()
	{
		return subjects.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// Position alone decides the type. With 3 labels plus the sentinel the count is 4, and
		// only position 3 is the add entry.
		if (position == getItemCount() - 1) return 0x01;
		else return 0x02;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		if (position == getItemCount() - 1)
		{
			// The add entry is set unselected and each label selected before bind, because both
			// holders pick their icons from container.isSelected().
			holder.itemView.setSelected(false);
			TypeOneViewHolder typeOneViewHolder = (TypeOneViewHolder) holder;
			typeOneViewHolder.bind(subjects.get(position));
		}
		else
		{
			holder.itemView.setSelected(true);
			TypeTwoViewHolder typeTwoViewHolder = (TypeTwoViewHolder) holder;
			typeTwoViewHolder.bind(subjects.get(position));
		}
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickListener != null)
				{
					// A click on the add entry carries position getItemCount() - 1, which a
					// listener can compare against to tell it apart from a label.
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
				return new TypeOneViewHolder(inflater.inflate(R.layout.item_subject_label, parent, false));
			case 0x02:
				return new TypeTwoViewHolder(inflater.inflate(R.layout.item_subject_label, parent, false));
			default:
				return null;
		}
	}

	public List<Subject> getSubjects()
	{
		return subjects;
	}

	public void setSubjects(List<Subject> subjects)
	{
		if (subjects != null)
		{
			// The new list is used as given and gets no sentinel here, so whatever item it holds
			// last is shown as the add entry.
			this.subjects = subjects;
		}
	}

	/***
	 * 追加数据
	 */
	public void addSubjects(List<Subject> subjects)
	{
		if (subjects != null)
		{
			// New items land after the sentinel, so moveAddItemToEnd has to follow to keep the add
			// entry last.
			this.subjects.addAll(subjects);
		}
	}

	/***
	 * 移动到尾部
	 */
	public void moveAddItemToEnd()
	{
		if (subjects.size() == 0) return;
		int size = this.subjects.size();
		int index = -1;
		// Only the original size is scanned, so the copy appended at the end is not visited again.
		// Example: [A, S, B], with S the sentinel, becomes [A, S, B, S] at i = 1 with index = 1,
		// and the removal below leaves [A, B, S].
		for (int i = 0; i < size; i++)
		{
			{
				if (subjects.get(i).getId() == -1)
				{
					this.subjects.add(size, this.subjects.get(i));
					index = i;
				}
			}
		}
		// An int argument makes this remove by position, taking the sentinel out of its old slot.
		if (index >= 0) this.subjects.remove(index);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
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

		public void bind(Subject subject)
		{
			titleText.setText(subject.getName());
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

	public class TypeOneViewHolder extends RecyclerView.ViewHolder
	{
		public LinearLayout container;
		public ImageView    leftIcon;
		public TextView     titleText;
		public ImageView    rightIcon;

		public TypeOneViewHolder(View itemView)
		{
			super(itemView);
			container = (LinearLayout) itemView.findViewById(R.id.ll_label);
			leftIcon = (ImageView) itemView.findViewById(R.id.iv_label_left);
			titleText = (TextView) itemView.findViewById(R.id.tv_label_title);
			rightIcon = (ImageView) itemView.findViewById(R.id.iv_label_right);
		}

		public void bind(Subject subject)
		{
			// The add entry ignores the subject's name and shows the add_label string resource.
			titleText.setText(context.getResources().getText(R.string.add_label));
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
