/*
 * Fills a grid of index quote tiles from a list of TapeBean, each tile showing a name, a price and
 * two change figures. A null list counts as empty. getView turns the bean's string fields into
 * doubles through DoubleUtils. It then picks signs and colors from the sign of amplitudeRatio
 * alone, including the sign shown on the net change.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.TapeBean;
import com.obdatec.android.utils.DoubleUtils;

import java.util.ArrayList;

/**
 * 指数行情条的适配器
 * 
 * 
 */
public class HSGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TapeBean> tapeBeans;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call to the holder of the tile being bound.
	 */
	Holder hold;

	public HSGridViewAdapter(Context context, ArrayList<TapeBean> tapeBeans) {
		this.context = context;
		this.tapeBeans = tapeBeans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero tiles, so getView is never asked for a position.
		return tapeBeans == null ? 0 : tapeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return tapeBeans == null ? null : tapeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gv_hs_item, null);
			hold = new Holder(convertView);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		TapeBean bean = tapeBeans.get(position);
		// 名称
		String stockName = bean.getStockName();
		// 点数
		double price = DoubleUtils.getDouble(bean.getPrice());
		// 涨幅
		double amplitudeRatio = DoubleUtils.getDouble(bean.getAmplitudeRatio());
		// 涨跌
		double netChangeRatio = DoubleUtils.getDouble(bean.getNetChangeRatio());

		hold.tv_stockName.setText(stockName);
		// The double is printed with Double's own text form, so 3100 shows as "3100.0" with no
		// rounding.
		hold.tv_price.setText("" + price);

		// Example: amplitudeRatio 1.5 with netChangeRatio 0.8 shows "+1.5" and "+0.8%" with a red
		// price; -1.5 with -0.8 shows "-1.5" and "-0.8%" with a green price, the minus coming from
		// the numbers themselves.
		if (amplitudeRatio == 0) {
			hold.tv_amplitudeRatio.setText("--");
			hold.tv_netChangeRatio.setText("--");
		} else {
			if (amplitudeRatio > 0) {
				hold.tv_amplitudeRatio.setText("+" + amplitudeRatio);
				hold.tv_netChangeRatio.setText("+" + netChangeRatio + "%");
				hold.tv_price.setTextColor(context.getResources().getColor(
						R.color.stock_text_red));
			} else {
				hold.tv_amplitudeRatio.setText("" + amplitudeRatio);
				hold.tv_netChangeRatio.setText(netChangeRatio + "%");
				hold.tv_price.setTextColor(context.getResources().getColor(
						R.color.stock_text_green));
			}
		}
		return convertView;
	}

	/**
	 * 缓存
	 * 
	 */
	private static class Holder {
		TextView tv_stockName;
		TextView tv_price;
		TextView tv_amplitudeRatio;
		TextView tv_netChangeRatio;

		/**
		 * Looks up the four text views once per inflated tile so later binds skip findViewById.
		 */
		public Holder(View view) {
			tv_stockName = (TextView) view.findViewById(R.id.tv_stockName);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_amplitudeRatio = (TextView) view.findViewById(R.id.tv_amplitudeRatio);
			tv_netChangeRatio = (TextView) view.findViewById(R.id.tv_netChangeRatio);

		}
	}

}
