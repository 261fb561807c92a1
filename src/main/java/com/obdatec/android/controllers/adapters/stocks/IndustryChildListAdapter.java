/*
 * Lists the stocks of a child industry, one row per ChildIndustryInfo, showing name, code, price
 * and net change ratio. Price and ratio arrive as strings and are parsed with Double.parseDouble
 * while the row is drawn. A null value throws NullPointerException and a non-numeric one throws
 * NumberFormatException. Rows are recycled through a Holder kept as the view's tag.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.ChildIndustryInfo;
import com.obdatec.android.utils.DoubleUtils;

import java.util.ArrayList;

public class IndustryChildListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ChildIndustryInfo> childIndustryInfos;

	public IndustryChildListAdapter(Context context,ArrayList<ChildIndustryInfo> childIndustryInfos) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.childIndustryInfos=childIndustryInfos;
	}
	@Override
	public int getCount() {
		return childIndustryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return childIndustryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The Holder is filled once when a row is inflated; recycled rows take it back from their
		// tag.
		Holder hold = null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_list_child_industry, null);
			hold=new Holder();
			hold.tv_stockName=(TextView) convertView.findViewById(R.id.tv_stockName);
			hold.tv_stockCode=(TextView) convertView.findViewById(R.id.tv_stockCode);
			hold.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			hold.tv_netChangeRatio=(TextView) convertView.findViewById(R.id.tv_netChangeRatio);
			convertView.setTag(hold);
		}else{
			hold=(Holder) convertView.getTag();
		}
		ChildIndustryInfo bean=childIndustryInfos.get(position);
		String stockName=bean.getStockName();
		String stockCode=bean.getStockCode();
		// Each string is parsed first and then passed through DoubleUtils.getDouble.
		double price=DoubleUtils.getDouble(Double.parseDouble(bean.getPrice()));
		double netChangeRatio=DoubleUtils.getDouble(Double.parseDouble(bean.getNetChangeRatio()));
		
		hold.tv_stockName.setText(stockName);
		hold.tv_stockCode.setText(stockCode);
		hold.tv_price.setText(""+price);
		// Only a positive ratio gets a "+" and red text. Zero and negative values both fall into
		// the else branch and are shown in green with no plus sign.
		if(netChangeRatio>0){
			hold.tv_netChangeRatio.setText("+"+DoubleUtils.getDouble(netChangeRatio)+"%");
			hold.tv_netChangeRatio.setTextColor(context.getResources().getColor(R.color.stock_text_red));
		}else{
			hold.tv_netChangeRatio.setText(DoubleUtils.getDouble(netChangeRatio)+"%");
			hold.tv_netChangeRatio.setTextColor(context.getResources().getColor(R.color.stock_text_green));
		}

		return convertView;
	}
	
	
	/**
	 * getView fills its fields directly after inflating.
	 */
	private static class Holder{
		TextView tv_stockName,tv_stockCode,tv_price,tv_netChangeRatio;
	}

}
