/*
 * Feeds an expandable list from a list of day groups, showing each group's name as a header and
 * each child as an "HH:mm" time beside its title. Child times arrive as strings of epoch seconds;
 * any that do not parse are shown as they are. Rows are recycled from the given convertView when
 * offered.
 */
package com.obdatec.android.controllers.fragments.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdatec.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 七日直播：组行显示日期，子行显示时间和标题
 */
public class MyAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<GroupEntity> lists;
	private LayoutInflater inflater;

	public MyAdapter(Context context, List<GroupEntity> lists) {
		this.context = context;
		this.lists = lists;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// A null group list shows an empty list.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ChildEntity> children = lists.get(groupPosition).getChildEntities();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lists.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lists.get(groupPosition).getChildEntities().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only positions within their group, so two groups reuse the same ids;
		// hasStableIds therefore reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated once per recycled slot; later calls only rebind the text.
			convertView = inflater.inflate(R.layout.news_sevenday_group, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.news_sevenday_group_name);
		name.setText(lists.get(groupPosition).getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_sevenday_child, parent, false);
		}
		ChildEntity child = lists.get(groupPosition).getChildEntities().get(childPosition);
		TextView time = (TextView) convertView.findViewById(R.id.news_sevenday_child_time);
		TextView title = (TextView) convertView.findViewById(R.id.news_sevenday_child_title);
		// childTime 是秒，乘 1000 变成毫秒
		SimpleDateFormat dateForm = new SimpleDateFormat("HH:mm");
		try {
			// Example: "1460000000" seconds becomes 1460000000000 ms, then the hour and minute of
			// that instant.
			time.setText(dateForm.format(new Date(Long.valueOf(child.getChildTime()) * 1000)));
		} catch (NumberFormatException e) {
			// A time string that is not a whole number is shown raw instead of dropping the row.
			time.setText(child.getChildTime());
		}
		title.setText(child.getChildTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are display-only and do not respond to taps.
		return false;
	}
}
