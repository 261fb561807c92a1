/*
 * Shows search results as QueryStockBean rows, each with a code, a name and an add button that is
 * swapped for a text marker once pressed. Pressed beans are tracked in addHashSet so recycled rows
 * show the right state. The click listener flags the bean, then on a background thread looks up
 * MyStockRepository by f_code. If a match exists, a Handler shows a short toast; otherwise the
 * bean is saved. Listeners are built in getView on the UI thread, so that Handler uses the main
 * looper.
 */
package com.obdatec.android.controllers.adapters.zixuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.models.stocks.QueryStockBean;

import java.util.HashSet;
import java.util.List;

import org.xutils.ex.DbException;

public class QueryStockListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<QueryStockBean> list;
	/**
	 * Beans whose add button was pressed. getView checks membership to choose which of the two
	 * views is visible, so this depends on QueryStockBean's equals and hashCode.
	 */
	private HashSet<QueryStockBean> addHashSet;
	/**
	 * One repository instance, shared by every click listener this adapter creates.
	 */
	private MyStockRepository myStockRep;
	
	private static class  Holder{
		 TextView f_symbol;
		 TextView f_symbolName;
		 TextView item_textplus;
		 ImageView add;
		}
	
	public QueryStockListAdapter(Context context,List<QueryStockBean> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		addHashSet = new HashSet<QueryStockBean>();
		myStockRep = new MyStockRepository();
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_query_stock_list, null);
			hold = new Holder();
			
			hold.f_symbol = (TextView) convertView.findViewById(R.id.item_text_code);
			hold.f_symbolName = (TextView) convertView.findViewById(R.id.item_text);
			hold.item_textplus = (TextView) convertView.findViewById(R.id.item_textplus);
			hold.add = (ImageView) convertView.findViewById(R.id.item_imageplus);
			convertView.setTag(hold);

		} else {
			hold = (Holder) convertView.getTag();
		}

		QueryStockBean obj = list.get(position);
		String code = obj.getF_symbol();
		String name = obj.getF_symbolName();
		
		hold.f_symbol.setText(code);
		hold.f_symbolName.setText(name);
		
		// Both branches set both views, because a recycled row may still show the opposite state
		// from another position.
		if (addHashSet.contains(obj)) {
			hold.add.setVisibility(View.GONE);
			hold.item_textplus.setVisibility(View.VISIBLE);
		} else {
			hold.add.setVisibility(View.VISIBLE);
			hold.item_textplus.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind, so it captures the current position and Holder
		// rather than those from when the view was first built.
		hold.add.setOnClickListener(new onClick(hold, position));
		return convertView;
	}
	/**
	 * Listener for one row's add button. It keeps the Holder and position from the bind that
	 * created it.
	 */
	public class onClick implements View.OnClickListener {

		Holder holder;
		int position;
		/**
		 * Set by the background lookup and read by the handler to build the toast text. It stays
		 * null until a lookup finds a match.
		 */
		QueryStockBean searchBean = null;

		public onClick(Holder holder,int position) {
			this.holder = holder;
			this.position = position;
		}

		/**
		 * Created while the listener is constructed in getView, so handleMessage runs on the UI
		 * thread, where a Toast can be shown. It does not inspect the message code.
		 */
		private Handler hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Toast.makeText(context, searchBean.getF_symbolName() + "已加入数据库", Toast.LENGTH_SHORT).show();
				super.handleMessage(msg);
			}
		};
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The bean is flagged and the views updated only on the first press, but the database
			// step below runs on every press.
			if (!list.get(position).isAdd()) {
				holder.add.setVisibility(View.GONE);
				holder.item_textplus.setVisibility(View.VISIBLE);
				list.get(position).setIsAdd(true);
				addHashSet.add(list.get(position));
			}
			// The lookup and save run off the UI thread. Only the handler touches the UI
			// afterwards.
			new Thread(new Runnable() {

				@Override
				public void run() {

					String f_code = list.get(position).getF_code();
					// findFirst returns the first stored bean with the same f_code. A DbException
					// is logged and leaves searchBean as it was, which is null unless an earlier
					// press of this listener found a match, so the code goes on to save.
					try {
						searchBean = myStockRep.getSelector(QueryStockBean.class).where("f_code", "=", f_code)
								.findFirst();
					} catch (DbException e) {
						e.printStackTrace();
						Log.e("QueryStockListAdapter", e.getMessage());
					}
					// A match sends message 222 to the handler, which shows a toast built from the
					// found bean's name. With no match, the list's bean is written with save
					// instead.
					if (searchBean != null) {

						hand.sendEmptyMessage(222);
					} else {

						myStockRep.save(list.get(position));
					}

				}
			}).start();
		}
	}

}
