/*
 * Backs a list of saved stocks, one row for each QueryStockBean in the list passed in. A row is
 * inflated only when the list offers no view to reuse. Its four text views are then looked up once
 * and kept in a holder set as the row's tag.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.QueryStockBean;

import java.util.List;

public class FavStockManagerListAdapter extends BaseAdapter {
	/**
	 * Must not be null, since getCount and getItem call into it directly.
	 */
	private List<QueryStockBean> myStockList;
	private LayoutInflater inflater;
	
	public FavStockManagerListAdapter(Context context,List<QueryStockBean> myStockList){
		inflater = LayoutInflater.from(context);
		this.myStockList = myStockList;
	}
	
	@Override
	public int getCount() {
		return myStockList.size();
	}

	@Override
	public Object getItem(int position) {
		return myStockList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_child_industry,
					null);
			Holder hold = new Holder();
			hold.tv_stockName = (TextView) convertView
					.findViewById(R.id.tv_stockName);
			hold.tv_stockCode = (TextView) convertView
					.findViewById(R.id.tv_stockCode);
			hold.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			hold.tv_netChangeRatio = (TextView) convertView
					.findViewById(R.id.tv_netChangeRatio);

			convertView.setTag(hold);
		} else {
			Holder tag = (Holder) convertView.getTag();
		}
		
		QueryStockBean bean = myStockList.get(position);

		return convertView;
	}
	
	/**
	 * Being static, the holder keeps no reference to the adapter; its fields are filled once, when
	 * a row is inflated.
	 */
	private static class Holder {
		TextView tv_stockName;
		TextView tv_stockCode;
		TextView tv_price;
		TextView tv_netChangeRatio;
	}
}
