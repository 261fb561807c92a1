/*
 * Backs an expandable list in which each group is an industry title and its only child is a grid
 * of HSBoardOfIncrease entries. The grid entries come from a map keyed by group position, so the
 * map needs an entry for every title index from 0 up to size minus one. Without one, getChild and
 * getChildView throw a NullPointerException. Tapping the header of an expanded group opens
 * BoardDetailActivity with that group's IndustryInfoTitle. Tapping a grid cell goes through
 * onItemClick and opens BoardDetailChildActivity with the tapped entry.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.stocks.BoardDetailActivity;
import com.obdatec.android.controllers.activities.stocks.BoardDetailChildActivity;
import com.obdatec.android.models.stocks.HSBoardOfIncrease;
import com.obdatec.android.models.stocks.IndustryInfoTitle;
import com.obdatec.android.views.StockGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the item click listener, so one adapter instance handles taps for every child grid
 * it builds.
 */
public class IncBoardExpandableAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener{
	private ArrayList<IndustryInfoTitle> industryInfoTitles;
	/**
	 * Reassigned on every getChildView call, so it only ever refers to the most recently built
	 * grid's adapter.
	 */
	private ListAdapter adapter ;
	/**
	 * Rebuilt on each getChildView call; it holds the entries of whichever group was drawn last.
	 */
	private ArrayList<HSBoardOfIncrease> child_array;
	private Context context;
	/**
	 * Read afresh on every call rather than copied in the constructor, so a redraw shows the map's
	 * current contents for that position.
	 */
	private HashMap<Integer,ArrayList<HSBoardOfIncrease>> hsExpandGridBeanHashMap ;
	/**
	 * Overwritten on each getChildView call; it points at the last grid inflated.
	 */
	private StockGridView gridview;
	public IncBoardExpandableAdapter(Context context,ArrayList<IndustryInfoTitle> industryInfoTitles,HashMap<Integer,ArrayList<HSBoardOfIncrease>> hsExpandGridBeanHashMap) {
		this.context=context;
		this.industryInfoTitles=industryInfoTitles;
		this.hsExpandGridBeanHashMap=hsExpandGridBeanHashMap;
	}
	@Override
	public int getGroupCount() {
		return industryInfoTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the grid that holds all of its entries, whatever the
		// size of the group's list.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return industryInfoTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Because there is only one child, childPosition is 0 here and this returns the first
		// entry of the group's list.
		return hsExpandGridBeanHashMap.get(groupPosition).get(childPosition);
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
		// Ids are plain positions, so the list treats a position as the identity of its row.
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header is inflated fresh on each call; convertView is not reused.
		LinearLayout ll_title=(LinearLayout) LinearLayout.inflate(context,  R.layout.item_group_layout, null);
		ImageView iv_arrow=(ImageView) ll_title.findViewById(R.id.iv_arrow);
		TextView group_title=(TextView)ll_title.findViewById(R.id.group_title);
		Button bt_titile=(Button) ll_title.findViewById(R.id.bt_titile);
		LinearLayout ll_click=(LinearLayout) ll_title.findViewById(R.id.ll_click);
		// The tappable area and the button are kept unfocusable so the row can still receive the
		// list's own expand and collapse tap. The button is also not clickable, so taps on it land
		// on ll_click.
		ll_click.setFocusable(false);
		ll_click.setClickable(true);
		bt_titile.setFocusable(false);
		bt_titile.setClickable(false);
		// groupPosition is final so this listener can capture it and open the details for the
		// right group.
		ll_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, BoardDetailActivity.class);
				Bundle bundle =new Bundle();
				// The receiving activity has to read the extra under this exact key.
				bundle.putSerializable("industyinfo", (IndustryInfoTitle) getGroup(groupPosition));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// When expanded, the arrow points down, the button shows its image and ll_click stays
		// clickable. When collapsed, the button background is cleared (0 removes it) and ll_click
		// is disabled, so tapping a collapsed header only expands it.
		if(isExpanded){
			iv_arrow.setBackgroundResource(R.drawable.group_down);
			bt_titile.setBackgroundResource(R.drawable.more);
		}else{
			iv_arrow.setBackgroundResource(R.drawable.group_up);		
			bt_titile.setBackgroundResource(0);
			ll_click.setClickable(false);
		}	
		group_title.setText(industryInfoTitles.get(groupPosition).getIndustryName());
		return ll_title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh child layout is inflated on every call; convertView is not reused
		RelativeLayout rl_child =(RelativeLayout) RelativeLayout.inflate(context,  R.layout.item_grid_child_layout, null);

		gridview=(StockGridView) rl_child.findViewById(R.id.gridview);
		// Copies the group's entries into a new list. A missing map entry throws here.
		int size=hsExpandGridBeanHashMap.get(groupPosition).size();
		child_array=new ArrayList<HSBoardOfIncrease>();
		for(int i=0;i<size;i++){
			child_array.add(hsExpandGridBeanHashMap.get(groupPosition).get(i));
		}
		adapter=new IncBoardGridViewAdapter(context, child_array);
		gridview.setAdapter(new IncBoardGridViewAdapter(context, child_array));
		// Grid taps are routed to this adapter's onItemClick.
		gridview.setOnItemClickListener(this);
		return rl_child;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lets child rows be selected in the list.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//查询详情
		Intent intent=new Intent(context,BoardDetailChildActivity.class);
		Bundle bundle =new Bundle();
		// The item is fetched from the tapped grid's own adapter at the tapped position. The cast
		// holds because each grid is given an IncBoardGridViewAdapter over HSBoardOfIncrease
		// entries.
		bundle.putSerializable("industyinfo_child_search", (HSBoardOfIncrease) parent.getAdapter().getItem(position));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
