/*
 * Lists FavStockInfo entries in mystock_list_item rows, showing code, name, latest price and a
 * change percentage whose background color follows its sign. getView parses the open and price
 * strings and formats the change from getPriceLimits. When open is zero, it then replaces that
 * change text with a label chosen by comparing the current time with DateHelper.getTimeMillis(9,
 * 30, 0, 0). The stored context supplies colors, and rows are recycled through a Holder in the
 * view tag.
 */
package com.obdatec.android.controllers.adapters.zixuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.FavStockInfo;
import com.obdatec.android.utils.DateHelper;
import com.obdatec.android.utils.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

public class FavStockListAdapter extends BaseAdapter {
	/**
	 * Used in getView to look up colors. The inflater is made from it once in the constructor.
	 */
	private Context context;
	private List<FavStockInfo> list;
	private LayoutInflater inflater;
	private ArrayList arrayList = new ArrayList();

	private static class Holder {
		LinearLayout ll_bg;
		TextView mystock_tv_name;
		TextView mystock_tv_code;
		TextView newprice;
		TextView change;
	}

	public FavStockListAdapter(Context context, List<FavStockInfo> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		Holder hold;

		// A new row is inflated and its five views cached in a tagged Holder. A recycled row hands
		// back its Holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mystock_list_item, null);
			hold = new Holder();

			hold.mystock_tv_code = (TextView) convertView.findViewById(R.id.mystock_tv_code);
			hold.mystock_tv_name = (TextView) convertView.findViewById(R.id.mystock_tv_name);
			hold.newprice = (TextView) convertView.findViewById(R.id.mystock_tv_newprice);
			hold.change = (TextView) convertView.findViewById(R.id.mystock_tv_pl);
			hold.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);

			convertView.setTag(hold);

		} else {
			hold = (Holder) convertView.getTag();
		}

		FavStockInfo obj = list.get(position);
		String code = obj.getCode();
		String name = obj.getName();
		String newprice = obj.getPrice();

		// Both strings are parsed on every bind. A null or non-numeric open or price throws and
		// aborts getView.
		double Open = Double.parseDouble(obj.getOpen());
		double price = Double.parseDouble(newprice);
		double increase = obj.getPriceLimits();

		// Drops the first two characters of the code, so a code of length 8 shows its last 6. A
		// code shorter than two characters throws StringIndexOutOfBoundsException.
		hold.mystock_tv_code.setText(code.substring(2));
		hold.mystock_tv_name.setText(name);
		hold.newprice.setText(DoubleUtils.getDouble(price) + "");
		// Zero, positive and negative changes each get their own text and one of three colors.
		// Positive values get an explicit + sign, and negative values get no added sign.
		if (increase == 0) {
			hold.change.setText("0.00%");
			hold.change.setBackgroundColor(context.getResources().getColor(R.color.stock_titile_bar_bg_stop));
		} else if (increase > 0) {

			hold.change.setText("+" + DoubleUtils.getDouble(increase) + "%");
			hold.change.setBackgroundColor(context.getResources().getColor(R.color.stock_titile_bar_bg_inc));
		} else {
			hold.change.setText(DoubleUtils.getDouble(increase) + "%");
			hold.change.setBackgroundColor(context.getResources().getColor(R.color.stock_titile_bar_bg_dow));
		}
		// This runs after the change branch so that a zero open overrides both its text and its
		// color. Placed earlier, the change formatting would overwrite it.
		if (Open == 0) {

			long nowtime = System.currentTimeMillis();
			// A current time later than the DateHelper value gives one fixed label; at or before
			// it, a plain dash. Both cases then get the stop color.
			if (nowtime > DateHelper.getTimeMillis(9, 30, 0, 0)) {
				hold.change.setText("停牌");
			} else {

				hold.change.setText("-");
			}
			hold.change.setBackgroundColor(context.getResources().getColor(R.color.stock_titile_bar_bg_stop));
		}
		return convertView;
	}
}
