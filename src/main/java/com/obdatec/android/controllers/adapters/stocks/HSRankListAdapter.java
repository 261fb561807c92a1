/*
 * Fills one ranking group's list of stocks, each row showing name, code, price and one ratio
 * column. What that column holds depends on the group index given at construction. Group 4 shows
 * the volume ratio and group 3 the turnover ratio, both in black. Every other group shows the net
 * change ratio, red with a plus when positive and green when negative. A zero value in any group
 * shows "0.00%" in black. Rows are reused through a holder stored as the view's tag, and the
 * bean's numeric strings are parsed with DoubleUtils.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.utils.DoubleUtils;

import java.util.ArrayList;

/**
 * 排行版二级列表的适配器
 * 
 * 
 */
public class HSRankListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HSRankExpandListBean> list;
	/**
	 * Fixed for the adapter's life; it selects which ratio fills the last column.
	 */
	private int groupPosition;
	private LayoutInflater inflater;
	Holder hold;

	public HSRankListAdapter(Context context,
			ArrayList<HSRankExpandListBean> list, int groupPosition) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.groupPosition = groupPosition;
	}

	@Override
	public int getCount() {
		// The list must not be null; size is called on it directly.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expand_list_hs_item, null);
			hold = new Holder(convertView);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		HSRankExpandListBean bean = list.get(position);

		String stockName = bean.getStockName();
		String stockCode = bean.getStockCode();
		double price = DoubleUtils.getDouble(bean.getPrice());
		double netChangeRatio = DoubleUtils.getDouble(bean.getNetChangeRatio());
		double volumeRatio = DoubleUtils.getDouble(bean.getVolumeRatio());

		hold.tv_stockName.setText(stockName);
		hold.tv_stockCode.setText(stockCode);
		// Printed with Double's own text form, so 12.5 shows as "12.5" with no padding to two
		// decimals.
		hold.tv_price.setText("" + price);

		// Group 4 example: volumeRatio 1.25 shows "1.25" with no percent sign, while 0 shows
		// "0.00%".
		if (groupPosition == 4) {
			if (volumeRatio == 0) {
				hold.tv_netChangeRatio.setText("0.00%");
				hold.tv_netChangeRatio.setTextColor(context.getResources()
						.getColor(R.color.stock_text_black));
			} else {
				hold.tv_netChangeRatio
						.setText(""
								+ DoubleUtils.getDouble(bean.getVolumeRatio()));
				hold.tv_netChangeRatio.setTextColor(context.getResources()
						.getColor(R.color.stock_text_black));
			}
		} else if (groupPosition == 3) {
			// Group 3 example: a turnover ratio of 2.5 shows "2.5%", and 0 shows "0.00%".
			if (DoubleUtils.getDouble(bean.getTurnoverRatio()) == 0) {
				hold.tv_netChangeRatio.setText("0.00%");
				hold.tv_netChangeRatio.setTextColor(context.getResources()
						.getColor(R.color.stock_text_black));
			} else {
				hold.tv_netChangeRatio.setText(DoubleUtils.getDouble(bean
						.getTurnoverRatio())
						+ "%");
				hold.tv_netChangeRatio.setTextColor(context.getResources()
						.getColor(R.color.stock_text_black));
			}
		} else {
			// Other groups: 3.2 gives "+3.2%" in red, and -1.1 gives "-1.1%" in green, the minus
			// coming from the number itself.
			if (netChangeRatio == 0) {
				hold.tv_netChangeRatio.setText("0.00%");
				hold.tv_netChangeRatio.setTextColor(context.getResources()
						.getColor(R.color.stock_text_black));
			} else {
				if (netChangeRatio > 0) {
					hold.tv_netChangeRatio.setText("+" + netChangeRatio + "%");
					hold.tv_netChangeRatio.setTextColor(context.getResources()
							.getColor(R.color.stock_text_red));
				} else {
					hold.tv_netChangeRatio.setText(netChangeRatio + "%");
					hold.tv_netChangeRatio.setTextColor(context.getResources()
							.getColor(R.color.stock_text_green));
				}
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
		TextView tv_stockCode;
		TextView tv_price;
		TextView tv_netChangeRatio;

		/**
		 * Looks up the four text views once per inflated row so later binds skip findViewById.
		 */
		public Holder(View view) {
			tv_stockName = (TextView) view.findViewById(R.id.tv_stockName);
			tv_stockCode = (TextView) view.findViewById(R.id.tv_stockCode);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_netChangeRatio = (TextView) view
					.findViewById(R.id.tv_netChangeRatio);

		}
	}

}
