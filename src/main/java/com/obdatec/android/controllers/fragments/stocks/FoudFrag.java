/*
 * Inflates the fund layout, fills its grid with two fixed labels through GridViewAdapter, and
 * attaches click listeners to the expandable list. onCreateView must find expand_list_found before
 * setListener runs, because the listeners are attached to that view. A child click shows a toast
 * with the text from child_text_array at the clicked group and child indexes. Both listeners
 * return false, so the list keeps its default group expand and collapse behaviour.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.adapters.stocks.ExpandableListAdapter;
import com.obdatec.android.controllers.adapters.stocks.GridViewAdapter;
import com.obdatec.android.views.ScrollExpandableListView;
import com.obdatec.android.views.StockGridView;

import java.util.List;
import java.util.Map;

public class FoudFrag extends Fragment {
	View view;
	ScrollExpandableListView expand_list_found;
	private ExpandableListAdapter adapter;
	private List<Map<String,Object>> list;
	private  String[] strs;
	private int sign=-1;
	private String [][] child_text_array;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



		view=	 View.inflate(getContext(), R.layout.frag_found, null);

		// These two labels are the only data the grid receives.
		strs=new String[]{"沪市基指","深市基指"};
		StockGridView gvFound = (StockGridView) view.findViewById(R.id.gv_found);
		gvFound.setAdapter(new GridViewAdapter(getContext(), strs));

		expand_list_found = (ScrollExpandableListView) view.findViewById(R.id.expand_list_found);
		initModle();
		setListener();
		return  view;
	}

	/**
	 *监听
	 **/
	private void setListener() {


		expand_list_found.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				return false;
			}
		});
		expand_list_found.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// child_text_array is indexed as [group][child]. For example, group 1 and child 2
				// shows child_text_array[1][2].
				Toast.makeText(getContext(), child_text_array[groupPosition][childPosition], Toast.LENGTH_SHORT).show();
				return false;
			}
		});

	}
	/**
	 *数据源
	 **/
	private void initModle(){
	}
}
