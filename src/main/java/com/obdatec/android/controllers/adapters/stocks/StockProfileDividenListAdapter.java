/*
 * Supplies a list view with one row per StockProfileDividenBean. getCount and getItem read the
 * list given to the constructor, and getView puts the bean's NianDu, FangAn and ChuQuanRi strings
 * into the three text fields of an item_list_stockdetail_briefing row. Rows are recycled through a
 * Holder stored as the view tag.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.StockProfileDividenBean;

import java.util.ArrayList;

public class StockProfileDividenListAdapter extends BaseAdapter {
/**
 * Kept by reference, not copied, so later changes the caller makes to this list show up in
 * getCount and getView. A null list makes getCount throw.
 */
private ArrayList<StockProfileDividenBean> stockProfileDividenBeans;
	
	private LayoutInflater inflater;
	 private ArrayList arrayList=new  ArrayList();
	 /**
	  * Caches the three TextViews of a row so findViewById runs only when a row is first inflated.
	  * It is attached with setTag and read back with getTag.
	  */
	 private static class  Holder{
		 TextView tv_incomeDataZhuYing;
		 TextView tv_incomeDataShouRu;
		 TextView tv_incomeDataTongBi;
	 }
	public StockProfileDividenListAdapter(Context context,
			ArrayList<StockProfileDividenBean> stockProfileDividenBeans) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.stockProfileDividenBeans = stockProfileDividenBeans;		
	}

	    @Override
	    public int getCount() {
	        return stockProfileDividenBeans.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return stockProfileDividenBeans.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The id is the row index itself, so an id follows the position and not the bean if
	        // the list is reordered.
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	Holder	hold;

	    	// A null convertView means no recycled row is available, so a new row is inflated and
	    	// its Holder built. Otherwise the Holder stored on the recycled view is reused, which
	    	// relies on every row having been built by this branch.
	    	if(convertView==null){
	    		convertView = inflater.inflate(R.layout.item_list_stockdetail_briefing, null);
	    		hold = new Holder();	    		
	    		hold.tv_incomeDataZhuYing = (TextView) convertView.findViewById(R.id.tv_incomeDataZhuYing);
				hold.tv_incomeDataShouRu = (TextView) convertView.findViewById(R.id.tv_incomeDataShouRu);
				hold.tv_incomeDataTongBi = (TextView) convertView.findViewById(R.id.tv_incomeDataTongBi);
	    		convertView.setTag(hold);	    		
	    	}else{
	    		hold=(Holder) convertView.getTag();
	    	}
	    	
	    	StockProfileDividenBean obj = stockProfileDividenBeans.get(position);	
	        String dividenDataNianDu = obj.getDividenDataNianDu();
	        String dividenDataFangAn = obj.getDividenDataFangAn();
	        String dividenDataChuQuanRi = obj.getDividenDataChuQuanRi();
	        
	        // The bean strings are shown unchanged, in fields whose ids are shared with the income
	        // adapter's layout.
	        hold.tv_incomeDataZhuYing.setText(dividenDataNianDu);   
	        hold.tv_incomeDataShouRu.setText(dividenDataFangAn);
	        hold.tv_incomeDataTongBi.setText(dividenDataChuQuanRi);
	        
			return convertView;
		}

}
