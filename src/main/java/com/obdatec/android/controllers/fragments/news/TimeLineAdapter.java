/*
 * Fills a plain list with news items, one row each, showing the title and the time as month, day,
 * hour and minute. Rows are recycled through a ViewHolderv tag that is set when a row is first
 * inflated.
 */
package com.obdatec.android.controllers.fragments.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeLineAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ChildEntity> childEntities;
	private LayoutInflater inflater;
	public TimeLineAdapter(Context context, ArrayList<ChildEntity> childEntities) {
		this.childEntities = childEntities;

		this.inflater = LayoutInflater.from(context);

	}


	@Override
	public int getCount() {
		// Reads the list passed to the constructor directly, so changes to that list show once the
		// adapter is notified.
		return childEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return childEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_timeline, null);
			ViewHolderv vh = new ViewHolderv();
			vh.tvCont = (TextView) convertView.findViewById(R.id.tx_name);
			vh.tvTime = (TextView) convertView.findViewById(R.id.textview1);
			convertView.setTag(vh);
		}
		ViewHolderv vh = (ViewHolderv) convertView.getTag();

		 String times = childEntities.get(position).getChildTime();
		  SimpleDateFormat dateForm = new SimpleDateFormat("MM月dd日HH:mm");
		  // The time string is Unix seconds, so "60" becomes 60,000 ms. A string that is not a
		  // number throws NumberFormatException.
		  String dd = dateForm.format(new Date(Long.valueOf(times) * 1000));

		vh.tvCont.setText(childEntities.get(position).getChildTitle());
		vh.tvTime.setText(dd);
		return convertView;

	}

}
