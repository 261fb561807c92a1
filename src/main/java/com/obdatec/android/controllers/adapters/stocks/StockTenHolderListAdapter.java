/*
 * Shows StockTenHolder records, one per row of stockdetail_item_list_profileincom. The holder and
 * ratio strings are displayed as given, and the third field is chosen from the Variety code. Codes
 * 1, 0 and 3 each map to a fixed label, and code 3 also shows the Count value divided by 10000.
 * Every other code shows a dash placeholder. Rows are recycled through a Holder kept in the view
 * tag.
 */
package com.obdatec.android.controllers.adapters.stocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.stocks.StockTenHolder;
import com.obdatec.android.utils.DoubleUtils;

import java.util.ArrayList;

public class StockTenHolderListAdapter extends BaseAdapter {
	/**
	 * Held by reference. getCount and getView always reflect its current contents.
	 */
	private ArrayList<StockTenHolder> tenHolders;	
	 private LayoutInflater inflater;
	 private ArrayList arrayList=new  ArrayList();
	 private static class  Holder{
		 TextView tv_incomeDataZhuYing;
		 TextView tv_incomeDataShouRu;
		 TextView tv_incomeDataTongBi;
	 }
	public StockTenHolderListAdapter(Context context,
			ArrayList<StockTenHolder> tenHolders) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.tenHolders = tenHolders;	
	}

	    @Override
	    public int getCount() {
	        return tenHolders.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return tenHolders.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	Holder	hold;

	    	// New rows are inflated and tagged with a Holder. Recycled rows reuse the tagged
	    	// Holder.
	    	if(convertView==null){
	    		convertView = inflater.inflate(R.layout.stockdetail_item_list_profileincom, null);
	    		hold = new Holder();	    		
	    		hold.tv_incomeDataZhuYing = (TextView) convertView.findViewById(R.id.tv_incomeDataZhuYing);
				hold.tv_incomeDataShouRu = (TextView) convertView.findViewById(R.id.tv_incomeDataShouRu);
				hold.tv_incomeDataTongBi = (TextView) convertView.findViewById(R.id.tv_incomeDataTongBi);
	    		convertView.setTag(hold);	    		
	    	}else{
	    		hold=(Holder) convertView.getTag();
	    	}
	    	
	    	StockTenHolder obj =tenHolders.get(position);	
	        String top10StockHolderDataHolder = obj.getTop10StockHolderDataHolder();
	        String top10StockHolderDataRatio = obj.getTop10StockHolderDataRatio();        
	        String top10StockHolderDataVariety = obj.getTop10StockHolderDataVariety();        
            hold.tv_incomeDataZhuYing.setText(top10StockHolderDataHolder);   
            hold.tv_incomeDataShouRu.setText(top10StockHolderDataRatio);
            // Putting the literal on the left means a null Variety fails each test and reaches the
            // last branch instead of throwing.
            if("1".equals(top10StockHolderDataVariety))
            {
            	hold.tv_incomeDataTongBi.setText("新进");
            }else if("0".equals(top10StockHolderDataVariety))
            {
            	hold.tv_incomeDataTongBi.setText("未变");
            }else if("3".equals(top10StockHolderDataVariety))
            {
            	// Count is parsed only for code 3. A null or non-numeric Count throws
            	// NumberFormatException here.
            	long top10StockHolderDataCount = Long.parseLong(obj.getTop10StockHolderDataCount());
                // count shown in units of ten thousand
                double countInWan=top10StockHolderDataCount/10000.0;
            	hold.tv_incomeDataTongBi.setText("减持"+DoubleUtils.getDouble(countInWan));
            }else
            {
            	// Any code other than 1, 0 or 3, including null, ends here.
            	hold.tv_incomeDataTongBi.setText("——");
            }
           
			return convertView;
		}
}
