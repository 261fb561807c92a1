/*
 * Fills a grid or list with one simple text row per string in titles, using the platform's
 * one-line list item layout.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 文字表格的适配器，每格显示一个标题
 */
public class GridViewAdapter extends BaseAdapter {
	private String[] titles;
	private LayoutInflater inflater;

	public GridViewAdapter(Context context, String[] titles) {
		this.inflater = LayoutInflater.from(context);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as id, since titles is a plain array with no ids of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; recycled rows simply get their text
		// replaced.
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(titles[position]);
		return convertView;
	}

}
