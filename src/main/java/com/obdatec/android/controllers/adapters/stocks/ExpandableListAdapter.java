/*
 * Shows group titles in an expandable list where every group has one child, a list view bound to
 * an adapter the caller supplies. Child views are reused through convertView. The same adapter is
 * set on each, so every group lists the same rows. Group headers carry a button that toasts and
 * opens the dial activity, active only while the group is expanded. Two constructors exist, one
 * taking a two-dimensional text array and one taking a map of beans per group. getChild reads only
 * the map, so it needs the second constructor.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.DialActivity;
import com.obdatec.android.models.stocks.HSRankExpandListBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ExpandableListView适配器
 * 
 *
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private String[] titles;
	private String[][] child_text_array;
	/**
	 * Points at the list of the last child view bound.
	 */
	private ListView child_list;
	private ListAdapter adapter;
	/**
	 * Keyed by group index; within each value, the list position equals the child position.
	 */
	private HashMap<Integer, ArrayList<HSRankExpandListBean>> hsExpandListBeanHashMap;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param titles
	 * @param child_text_array
	 * @param adapter
	 */
	public ExpandableListAdapter(Context context, String[] titles,
			String[][] child_text_array, ListAdapter adapter) {

		this.context = context;
		this.titles = titles;
		this.child_text_array = child_text_array;
		this.adapter = adapter;

	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param titles
	 * @param hsExpandListBeanHashMap
	 * @param adapter
	 */
	public ExpandableListAdapter(Context context, String[] titles,
			HashMap<Integer, ArrayList<HSRankExpandListBean>> hsExpandListBeanHashMap,
			ListAdapter adapter) {

		this.context = context;
		this.titles = titles;
		this.hsExpandListBeanHashMap = hsExpandListBeanHashMap;
		this.adapter = adapter;

	}

	/**
	 * 获取组的数量
	 */
	@Override
	public int getGroupCount() {

		return titles.length;
	}

	/**
	 * 获取一级标签下二级标签的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * 获取一级标签内容
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return titles[groupPosition];
	}

	/**
	 * 获取二级标签内容
	 */
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group index is boxed to an Integer key; if the map has no entry for the group, get
		// returns null and the chained get throws.
		return hsExpandListBeanHashMap.get(groupPosition).get(childPosition);
		
	}

	/**
	 * 获取一级标签的ID
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取二级标签的ID
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * ID是否稳定
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 对一级标签进行设置
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A new header is inflated on every call; convertView is not reused.
		LinearLayout main_layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.item_group_layout, null);
		ImageView iv_arrow = (ImageView) main_layout
				.findViewById(R.id.iv_arrow);
		TextView group_title = (TextView) main_layout
				.findViewById(R.id.group_title);
		final Button bt_titile = (Button) main_layout
				.findViewById(R.id.bt_titile);

		// Keeping the button unfocusable lets the header row still receive taps that expand or
		// collapse the group.
		bt_titile.setFocusable(false);
		bt_titile.setClickable(true);

		bt_titile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "嘿嘿，我被点击了。。。。。。",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, DialActivity.class);
				context.startActivity(intent);
			}
		});

		// Collapsed headers clear the button's background and disable its clicks, so the dial
		// screen opens only from an expanded group.
		if (isExpanded) { // true is Expanded or false is not isExpanded
			iv_arrow.setBackgroundResource(R.drawable.group_down);
			bt_titile.setBackgroundResource(R.drawable.stockdetails_more_p);
		} else {
			iv_arrow.setBackgroundResource(R.drawable.group_up);
			bt_titile.setBackgroundResource(0);
			bt_titile.setClickable(false);
		}
		group_title.setText(titles[groupPosition]);

		return main_layout;
	}

	/**
	 * 对二级标签进行设置
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The child layout is inflated only when no view is offered for reuse; the inner list is
		// still looked up and rebound on every call.
		if (convertView == null) {
			convertView = RelativeLayout.inflate(context,
					R.layout.item_child_layout, null);
		}
		child_list = (ListView) convertView.findViewById(R.id.child_list);
		child_list.setAdapter(adapter);
		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
