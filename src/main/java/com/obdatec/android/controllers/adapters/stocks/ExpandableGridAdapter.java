/*
 * Shows group titles in an expandable list where every group has exactly one child, a grid bound
 * to a list adapter the caller supplies. The same adapter instance is set on every child grid, so
 * each expanded group shows the same cells. Group headers are inflated fresh on every call and
 * carry a button that opens the dial activity, but only while the group is expanded. Grid cell
 * clicks go to the caller's listener, or, when none was given, to this adapter's own handler,
 * which toasts the tapped position.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.DialActivity;
import com.obdatec.android.models.stocks.HSBoardOfIncrease;
import com.obdatec.android.views.StockGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ExpandableListView适配器
 * 
 *
 */
public class ExpandableGridAdapter extends BaseExpandableListAdapter implements
		AdapterView.OnItemClickListener {

	private Context context;
	/**
	 * Group titles; the array's length is the group count and each entry is a header's text.
	 */
	private String[] titiles;
	/**
	 * Read only by getChild, which indexes it by group and child position, so it needs a row per
	 * group with at least one entry.
	 */
	private String[][] child_text_array;
	private List<Map<String, Object>> list;
	private AdapterView.OnItemClickListener itemListener;
	/**
	 * Shared by every child grid built in getChildView.
	 */
	private ListAdapter adapter;
	private HashMap<Integer, ArrayList<HSBoardOfIncrease>> hsExpandGridBeanHashMap;
	/**
	 * Holds the grid of the most recently built child; each getChildView call replaces it.
	 */
	private StockGridView gridview;
	List<String> child_array;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param titiles
	 * @param child_text_array
	 * @param itemListener
	 * @param adapter
	 */
	public ExpandableGridAdapter(Context context, String[] titiles,
			String[][] child_text_array, AdapterView.OnItemClickListener itemListener,
			ListAdapter adapter) {

		this.context = context;
		this.titiles = titiles;
		this.child_text_array = child_text_array;
		this.itemListener = itemListener;
		this.adapter = adapter;
	}

	/**
	 * 获取组的数量
	 */
	@Override
	public int getGroupCount() {

		return titiles.length;
	}

	/**
	 * 获取一级标签下二级标签的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group, because that single child is the whole grid.
		return 1;
	}

	/**
	 * 获取一级标签内容
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return titiles[groupPosition];
	}

	/**
	 * 获取二级标签内容
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws if the array is null or the group's row is shorter than childPosition + 1.
		return child_text_array[groupPosition][childPosition];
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
		// Ids are plain positions, which stay consistent while the titles array is unchanged.
		return true;
	}

	/**
	 * 对一级标签进行设置
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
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

		// Keeping the button unfocusable lets the header row itself still receive taps that expand
		// or collapse the group.
		bt_titile.setFocusable(false);
		bt_titile.setClickable(true);

		bt_titile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getGroup(groupPosition).toString();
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
		group_title.setText(titiles[groupPosition]);

		return main_layout;
	}

	/**
	 * 对二级标签进行设置
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// 以GridView填充视图

		RelativeLayout main_layout = (RelativeLayout) RelativeLayout.inflate(
				context, R.layout.item_grid_child_layout, null);
		// A new child layout is inflated on every call, and its grid is rebound to the shared
		// adapter each time.
		gridview = (StockGridView) main_layout.findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		// Grid cell clicks go to the caller's listener, or without one to onItemClick below.
		gridview.setOnItemClickListener(itemListener != null ? itemListener : this);

		return main_layout;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports as selectable so taps on it reach the list.
		return true;
	}


	/**默认执行当前的点击事件，如果想自定义点击事件，重写此回调。
	 * item被点击的回调
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 当前被选中的item的位置int转化成String
		String item = "" + position;
		// position is the cell's index inside the grid, so tapping the third cell shows 2.
		Toast.makeText(context, "当前选中的是:" + item, Toast.LENGTH_SHORT).show();

	}

}
