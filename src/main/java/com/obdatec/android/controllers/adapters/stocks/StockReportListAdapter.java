/*
 * Binds StockReportBean items to rows of stockdetails_report_list_item. For each position, getView
 * takes the bean's institution name, rank and date and puts them into the name, class and date
 * fields of the row. getCount and getItem read the list given to the constructor as it currently
 * stands, and rows reuse a Holder cached in the view tag.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.StockReportBean;

import java.util.ArrayList;

public class StockReportListAdapter extends BaseAdapter {
	private ArrayList<StockReportBean> stockReportBeans;
	
	private LayoutInflater inflater;
	 private ArrayList arrayList=new  ArrayList();
	 /**
	  * Holds a row's three TextViews so a recycled view needs no further findViewById calls.
	  */
	 private static class  Holder{
		 TextView tabReportName;
		 TextView tabReportClass;
		 TextView tabReportDate;
	 }
	public StockReportListAdapter(Context context,ArrayList<StockReportBean> stockReportBeans ) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.stockReportBeans = stockReportBeans;		
	}

	    @Override
	    public int getCount() {
	        return stockReportBeans.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return stockReportBeans.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The row index doubles as the id, so ids are not tied to particular reports.
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	Holder	hold;

	    	// Inflate and tag a Holder only for new rows. A recycled row already carries one in
	    	// its tag.
	    	if(convertView==null){
	    		convertView = inflater.inflate(R.layout.stockdetails_report_list_item, null);
	    		hold = new Holder();	    		
	    		hold.tabReportName = (TextView) convertView.findViewById(R.id.tabReportName);
	    		hold.tabReportClass = (TextView) convertView.findViewById(R.id.tabReportClass);
	    		hold.tabReportDate = (TextView) convertView.findViewById(R.id.tabReportDate);
	    		convertView.setTag(hold);	    		
	    	}else{
	    		hold=(Holder) convertView.getTag();
	    	}
	    	
	    	StockReportBean obj = stockReportBeans.get(position);	
	        String publishedTime =obj.getDate();
	        String organName = obj.getInstitutionName();
	        String rankName = obj.getRank();        
	        
	 	   // The getters are read in a different order from the one used here: institution name
	 	   // goes to tabReportName, rank to tabReportClass and date to tabReportDate.
	 	   hold.tabReportName.setText(organName);   
	 	   hold.tabReportClass.setText(rankName);
	 	   hold.tabReportDate.setText(publishedTime);
	        
			return convertView;
		}

}
