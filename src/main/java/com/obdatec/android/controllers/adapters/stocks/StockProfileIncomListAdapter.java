/*
 * Backs a list view with StockProfileIncomBean rows, using the same row layout and field ids as
 * the dividend adapter. getView shows the ZhuYing and ShouRu strings as given and parses TongBi as
 * a number before turning it into percentage text. Rows are recycled through a Holder kept in the
 * view tag.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.StockProfileIncomBean;
import com.obdatec.android.utils.DoubleUtils;

import java.util.ArrayList;

public class StockProfileIncomListAdapter extends BaseAdapter {
	/**
	 * The caller's list, held by reference. getCount, getItem and getView all index straight into
	 * it.
	 */
	private ArrayList<StockProfileIncomBean> stockProfileIncomBeans;	
	private LayoutInflater inflater;
	 private ArrayList arrayList=new  ArrayList();
	 private static class  Holder{
		 TextView tv_incomeDataZhuYing;
		 TextView tv_incomeDataShouRu;
		 TextView tv_incomeDataTongBi;
	 }
	public StockProfileIncomListAdapter(Context context,
			ArrayList<StockProfileIncomBean> stockProfileIncomBeans) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.stockProfileIncomBeans = stockProfileIncomBeans;	
	}

	    @Override
	    public int getCount() {
	        return stockProfileIncomBeans.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return stockProfileIncomBeans.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	Holder	hold;

	    	// With no recycled view, a row is inflated and its Holder is built and tagged.
	    	// Otherwise the tagged Holder is reused, so findViewById runs once per inflated row.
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
	    	
	    	StockProfileIncomBean obj = stockProfileIncomBeans.get(position);	
	        String incomeDataZhuYing = obj.getIncomeDataZhuYing();
	        String incomeDataShouRu = obj.getIncomeDataShouRu();
	        // TongBi is parsed on every bind. A null value throws NullPointerException and a
	        // non-numeric one throws NumberFormatException, and either escapes getView.
	        double incomeDataTongBi = Double.parseDouble(obj.getIncomeDataTongBi());
	        
	        
          hold.tv_incomeDataZhuYing.setText(incomeDataZhuYing);   
          hold.tv_incomeDataShouRu.setText(incomeDataShouRu);
          // Exactly zero, including -0.0, gets the fixed text 0.00%. Any other value goes to
          // DoubleUtils.getDouble with % appended, so 12.5 shows as getDouble(12.5) followed by %.
          // The positive and negative branches format the same way.
          if(incomeDataTongBi==0)
          {
        	  hold.tv_incomeDataTongBi.setText("0.00%");
          }else if(incomeDataTongBi>0)
          {
        	  hold.tv_incomeDataTongBi.setText(DoubleUtils.getDouble(incomeDataTongBi)+"%");
          }else{
        	  hold.tv_incomeDataTongBi.setText(DoubleUtils.getDouble(incomeDataTongBi)+"%");
          }         
			return convertView;
		}
}
