/*
 * Lists industries, one row per IndustryInfo, showing the industry name, a stock name and the net
 * change ratio. The ratio string is parsed with Double.parseDouble when the row is drawn, so a
 * null or non-numeric value throws at that point. Rows are recycled through a tag-held Holder.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.IndustryInfo;
import com.obdatec.android.utils.DoubleUtils;

import java.util.ArrayList;

public class IndustryListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<IndustryInfo> industryInfos;

	public IndustryListAdapter(Context context,ArrayList<IndustryInfo> industryInfos) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.industryInfos=industryInfos;
	}
	@Override
	public int getCount() {
		return industryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return industryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows get a fresh Holder; recycled rows reuse the one stored in their tag.
		Holder hold = null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_list_industryino, null);
			hold=new Holder();
			hold.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			hold.tv_netChangeRatio=(TextView) convertView.findViewById(R.id.tv_netChangeRatio);
			hold.tv_stockName=(TextView) convertView.findViewById(R.id.tv_stockName);
			convertView.setTag(hold);
		}else{
			hold=(Holder) convertView.getTag();
		}
		IndustryInfo bean=industryInfos.get(position);	
		String name=bean.getName();
		String stockName=bean.getStockName();
		// Parsed, then passed through DoubleUtils.getDouble.
		double netChangeRatio=DoubleUtils.getDouble(Double.parseDouble(bean.getNetChangeRatio()));
		
		hold.tv_stockName.setText(stockName);
		hold.tv_name.setText(name);
		// Positive values get "+" and red. Zero and negative values fall to the else branch and
		// are shown green with no sign added.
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
	 * getView sets these fields right after inflating.
	 */
	private static class Holder{
		TextView tv_name,tv_netChangeRatio,tv_stockName;
	}

}
