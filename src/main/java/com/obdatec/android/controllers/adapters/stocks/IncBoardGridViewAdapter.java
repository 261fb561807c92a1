/*
 * Renders one grid cell per HSBoardOfIncrease, showing name, change ratio, stock name, price and
 * net change. A cell is recycled through a Holder stored as its tag, so each inflated cell runs
 * findViewById only once.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.HSBoardOfIncrease;
import com.obdatec.android.utils.DoubleUtils;

import java.util.ArrayList;

public class IncBoardGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HSBoardOfIncrease> list;
	/**
	 * Kept as a field but only meaningful within a single getView call, which sets it before use.
	 */
	private Holder hold;
	private LayoutInflater inflater;

	public IncBoardGridViewAdapter(Context context,ArrayList<HSBoardOfIncrease> list) {
		this.context=context;
		this.list=list;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every view this adapter inflates gets a Holder tag, so a recycled convertView can always
		// be cast back to one.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.expand_gv_hs_item, null);
			hold=new Holder(convertView);
			convertView.setTag(hold);
		}else{
			hold=(Holder) convertView.getTag();
		}
		HSBoardOfIncrease bean=list.get(position);	
		String name=bean.getName();
		// Numeric values are passed through DoubleUtils.getDouble before being compared and
		// printed.
		double changeRatio=DoubleUtils.getDouble(bean.getChangeRatio());
		String stockName=bean.getStockName();
		double price=DoubleUtils.getDouble(bean.getPrice());
		double netChange=DoubleUtils.getDouble(bean.getNetChange());
		
		hold.tv_name.setText(name);
		
		// The sign picks both text and color. For example, 1.5 gives "+1.5%" in red, -0.8 gives
		// "-0.8%" in green (the minus comes from the number itself), and 0 gives "--" in black.
		if(changeRatio==0){
			hold.tv_changeRatio.setText("--");
			hold.tv_changeRatio.setTextColor(context.getResources().getColor(R.color.stock_text_black));
		}else if(changeRatio>0){
			hold.tv_changeRatio.setText("+"+changeRatio+"%");
			hold.tv_changeRatio.setTextColor(context.getResources().getColor(R.color.stock_text_red));
		}else{
			hold.tv_changeRatio.setText(changeRatio+"%");
			hold.tv_changeRatio.setTextColor(context.getResources().getColor(R.color.stock_text_green));
		}
		
		
		hold.tv_stockName.setText(stockName);
		// Concatenation uses Double.toString, so a price of 12 shows as "12.0".
		hold.tv_price.setText(""+price);
		
		// Net change gets a sign and a percent but no color of its own; zero shows the fixed text
		// "0.00%".
		if(netChange>0){
			hold.tv_netChange.setText("+"+netChange+"%");
		}else if(netChange<0){
			hold.tv_netChange.setText(netChange+"%");
		}else{
			hold.tv_netChange.setText("0.00%");
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	private static class Holder{
		TextView tv_name,tv_changeRatio,tv_stockName,tv_price,tv_netChange;
		public  Holder(View view) {
			tv_name=(TextView) view.findViewById(R.id.tv_name);
			tv_price=(TextView) view.findViewById(R.id.tv_price);
			tv_changeRatio=(TextView) view.findViewById(R.id.tv_changeRatio);
			tv_stockName=(TextView) view.findViewById(R.id.tv_stockName);
			tv_netChange=(TextView) view.findViewById(R.id.tv_netChange);
		}
	}
}
