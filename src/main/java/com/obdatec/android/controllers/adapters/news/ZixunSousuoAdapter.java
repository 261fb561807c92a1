/*
 * Backs a list of news items where each row shows an item's content and its publish time,
 * formatted as year-month-day hour:minute. The publish time is stored as a string of epoch
 * milliseconds. A row is inflated only when the list offers no view to reuse. Its two text views
 * are then kept in a holder set as the row's tag, so recycled rows skip the lookups.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.news.NewsListBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class ZixunSousuoAdapter extends BaseAdapter {

	private List<NewsListBean> newsListBeans;	
	private LayoutInflater inflater;
	private Context context;
	private SimpleDateFormat sdf;
	
	public ZixunSousuoAdapter(Context context, List<NewsListBean> Beaninfo) {
		this.context = context;
		this.newsListBeans = Beaninfo;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return newsListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return newsListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Padding is in pixels and is applied only when the row is first built, so recycled
			// rows keep it without resetting.
			convertView = inflater.inflate(R.layout.item_list_ff, null);
			ViewHolderv vh = new ViewHolderv();
			convertView.setPadding(10, 20, 10, 20);
			vh.tvCont = (TextView) convertView
					.findViewById(R.id.ff_list_textview1);
			vh.tvImage = (TextView) convertView
					.findViewById(R.id.ff_list_textview2);
			convertView.setTag(vh);
		}
		ViewHolderv vh = (ViewHolderv) convertView.getTag();
		
		vh.tvCont.setText(newsListBeans.get(position).getContent());
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// getNewstime must hold a decimal millisecond count; Long.parseLong throws
		// NumberFormatException for null, empty or non-numeric text, and the formatter renders the
		// instant in the device's default time zone.
		long time = Long.parseLong(newsListBeans.get(position).getNewstime());
		vh.tvImage.setText(sdf.format(time));
		
		return convertView;
	}

}
