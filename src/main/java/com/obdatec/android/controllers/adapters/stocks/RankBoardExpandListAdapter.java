/*
 * Backs an expandable list whose groups are fixed title strings and whose only child per group is
 * a ListView of HSRankExpandListBean rows. Those rows come from a map keyed by group position, so
 * every title index needs a map entry. Tapping the header of an expanded group opens
 * RankBoardDetailActivity with the title. Tapping a row opens StockDetailActivity with the tapped
 * bean.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.stocks.RankBoardDetailActivity;
import com.obdatec.android.controllers.activities.stocks.StockDetailActivity;
import com.obdatec.android.models.stocks.HSRankExpandListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class RankBoardExpandListAdapter extends BaseExpandableListAdapter {
	/**
	 * A title's index is both its group position and its key in the map.
	 */
	private String[] titles;
	/**
	 * Replaced on every getChildView call.
	 */
	private ListAdapter adapter ;
	private ArrayList<HSRankExpandListBean> child_list;
	private Context context;
	private HashMap<Integer,ArrayList<HSRankExpandListBean>> hsExpandListBeanHashMap ;
	/**
	 * Points at the ListView of the most recently drawn child.
	 */
	private ListView child_listView;
	public RankBoardExpandListAdapter(Context context,String[] titles,HashMap<Integer,ArrayList<HSRankExpandListBean>> hsExpandListBeanHashMap) {
		this.context=context;
		this.titles=titles;
		this.hsExpandListBeanHashMap=hsExpandListBeanHashMap;
	}
	@Override
	public int getGroupCount() {
		return titles.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group: the list holding all of that group's rows.
		return 1;
	}
	@Override
	public Object getGroup(int groupPosition) {
		// Returns the whole titles array for every position. A single group's title is
		// titles[groupPosition].
		return titles;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child per group this returns the first bean of the group's list.
		return hsExpandListBeanHashMap.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header is inflated fresh on each call rather than reusing convertView.
		LinearLayout ll_title=(LinearLayout) LinearLayout.inflate(context,  R.layout.item_group_layout, null);
		ImageView iv_arrow=(ImageView) ll_title.findViewById(R.id.iv_arrow);
		TextView group_title=(TextView)ll_title.findViewById(R.id.group_title);
		Button bt_titile=(Button) ll_title.findViewById(R.id.bt_titile);
		LinearLayout ll_click=(LinearLayout) ll_title.findViewById(R.id.ll_click);
		// The same focus setup as the header rows elsewhere: it keeps the list's own expand tap
		// working and sends button taps to ll_click.
		ll_click.setFocusable(false);
		ll_click.setClickable(true);
		bt_titile.setFocusable(false);
		bt_titile.setClickable(false);
		ll_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,RankBoardDetailActivity.class);
				// The title goes to the detail screen as a plain string extra.
				intent.putExtra("title", titles[groupPosition]);
				context.startActivity(intent);
			}
		});
		// Only an expanded header shows the button image and stays clickable. A collapsed one just
		// expands on tap.
		if(isExpanded){
			iv_arrow.setBackgroundResource(R.drawable.group_down);
			bt_titile.setBackgroundResource(R.drawable.more);
		}else{
			iv_arrow.setBackgroundResource(R.drawable.group_up);		
			bt_titile.setBackgroundResource(0);
			ll_click.setClickable(false);
		}	
		group_title.setText(titles[groupPosition]);
		return ll_title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Unlike the header, the child view reuses convertView. Its list, adapter and listener are
		// still reset on each call, so a recycled view shows the current group's rows.
		if(convertView==null){
			convertView=RelativeLayout.inflate(context,R.layout.item_child_layout, null);
		}
		child_listView=(ListView) convertView.findViewById(R.id.child_list);
		// Copies the group's beans into a new list; a missing map entry throws here.
		int size=hsExpandListBeanHashMap.get(groupPosition).size();
		child_list=new ArrayList<HSRankExpandListBean>();
		for(int i=0;i<size;i++){
			child_list.add(hsExpandListBeanHashMap.get(groupPosition).get(i));
		}
		// HSRankListAdapter also receives the group position.
		adapter=new HSRankListAdapter(context, child_list,groupPosition);
		child_listView.setAdapter(adapter);
		// A new listener is attached on each call and replaces any earlier one on a recycled list.
		child_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转至详情
				Intent intent=new Intent(context,StockDetailActivity.class);
				Bundle bundle =new Bundle();
				// The bean comes from the tapped list's adapter. The receiving activity must read
				// it under this key.
				bundle.putSerializable("rank_child_search", (HSRankExpandListBean) parent.getAdapter().getItem(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lets child rows be selected.
		return true;
	}
}
