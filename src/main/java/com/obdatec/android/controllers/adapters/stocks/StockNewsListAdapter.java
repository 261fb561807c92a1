/*
 * Lists news items, each showing a title and a formatted time. The time arrives as a string of
 * epoch milliseconds and is parsed with Long.parseLong. It is then formatted with the shared
 * formatter, so in a UTC zone "0" shows as "1970-01-01 00:00". Rows are recycled through a
 * tag-held Holder.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.StockNewsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class StockNewsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList arrayList = new ArrayList<>();
	private ArrayList<StockNewsBean> stockNewsBeans;
	/**
	 * Created once in the constructor and reused for every row. It uses the device's default
	 * locale and time zone.
	 */
	private SimpleDateFormat sdf;

	public StockNewsListAdapter(Context context,ArrayList<StockNewsBean> stockNewsBeans) {
		this.inflater = LayoutInflater.from(context);
		this.stockNewsBeans=stockNewsBeans;
		sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
	@Override
	public int getCount() {
		return stockNewsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return stockNewsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		// Only newly inflated rows run findViewById; recycled rows take their Holder from the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.stockdetails_news_list_item, null);
			hold=new Holder();
			hold.newsItemContent=(TextView) convertView.findViewById(R.id.newsItemContent);
			hold.newsItemUpdateTime=(TextView) convertView.findViewById(R.id.newsItemUpdateTime);
			convertView.setTag(hold);
		}else{
			hold=(Holder) convertView.getTag();
		}
		StockNewsBean bean=stockNewsBeans.get(position);
		String title=bean.getTitle();
		String newstime=bean.getNewstime();
		// A null or non-numeric newstime throws here while the row is being drawn.
		String time = sdf.format(Long.parseLong(newstime));
		hold.newsItemContent.setText(title);
		hold.newsItemUpdateTime.setText(time);
		return convertView;
	}
	
	private static class Holder{
		TextView newsItemContent,newsItemUpdateTime;
	}
	

}
