/*
 * Shows Report entries with name, date, completed count and total count. Rows are inflated from
 * list_item_report, and their four text views are cached in a private holder stored as the row's
 * tag. The list comes from the constructor or setReports and is read directly on each call.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Report> reports = new ArrayList<Report>();

	public ReportAdapter(Context context, List<Report> dataList) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is kept as given, replacing the empty default; a null list makes
		// getCount report zero rows.
		this.reports=dataList;
	}

	/**
	 * Only swaps the reference, without notifying observers, so the shown rows change once the
	 * list view is refreshed.
	 */
	public void setReports(List<Report> reportList) {
		this.reports = reportList;
	}

	@Override
	public int getCount() {
		if (reports == null) {
			return 0;
		}
		return reports.size();
	}

	@Override
	public Report getItem(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Report report = reports.get(position);
		ViewHolder viewholder;

		// A fresh row is inflated and its views looked up once; a reused row gets them back from
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_report, null);
			viewholder = new ViewHolder();

			viewholder.nameView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewholder.dateView = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewholder.doneView = (TextView) convertView
					.findViewById(R.id.tv_done);
			viewholder.totalView = (TextView) convertView
					.findViewById(R.id.tv_total);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.nameView.setText(report.name);
		viewholder.dateView.setText(report.reportDate);
		viewholder.doneView.setText("已完成 " + report.completeItems);
		viewholder.totalView.setText("总题目 " + report.totalItems);

		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		TextView dateView;
		TextView doneView;
		TextView totalView;
	}

}
