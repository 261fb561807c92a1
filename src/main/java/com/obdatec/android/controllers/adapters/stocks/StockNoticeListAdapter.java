/*
 * Lists notices, each showing a title and a date, in the same row layout as the news list. Unlike
 * the news adapter, it shows the date string exactly as given, with no parsing or formatting. Rows
 * are recycled through a tag-held Holder.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.StockNoticeBean;

import java.util.ArrayList;

public class StockNoticeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList arrayList = new ArrayList<>();
	private ArrayList<StockNoticeBean> stockNoticeBeans;
	public StockNoticeListAdapter(Context context,ArrayList<StockNoticeBean> stockNoticeBeans) {
		this.inflater = LayoutInflater.from(context);
		// The list is held as passed, so changes the caller makes to it show on the next redraw.
		this.stockNoticeBeans=stockNoticeBeans;
		
	}
	@Override
	public int getCount() {
		return stockNoticeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return stockNoticeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		// New rows get a fresh Holder; recycled rows reuse the one in their tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.stockdetails_news_list_item, null);
			hold=new Holder();
			hold.newsItemContent=(TextView) convertView.findViewById(R.id.newsItemContent);
			hold.newsItemUpdateTime=(TextView) convertView.findViewById(R.id.newsItemUpdateTime);
			convertView.setTag(hold);
		}else{
			hold=(Holder) convertView.getTag();
		}
		StockNoticeBean bean=stockNoticeBeans.get(position);
		String title=bean.getTitle();
		// The date string is shown as received.
		String date=bean.getDate();
		hold.newsItemContent.setText(title);
		hold.newsItemUpdateTime.setText(date);
		return convertView;
	}
	
	private static class Holder{
		TextView newsItemContent,newsItemUpdateTime;
	}
	

}
