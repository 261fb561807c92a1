/*
 * Parses the JSON text of two stock-list responses into model lists. Both methods fill a new list
 * on each call. On a JSONException they print the trace and return the entries parsed before the
 * failure, so the result is never null.
 */
package com.obdatec.android.services.stocks;

import android.content.Context;

import com.obdatec.android.models.stocks.FavStockInfo;
import com.obdatec.android.models.stocks.QueryStockBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXuanService extends BaseService{
	public ZiXuanService(Context ctx){
		super(ctx);
	}
	
	/**
	 * Reads data.data.stock_data and keeps the f_-prefixed exchange, symbol, symbol name and code
	 * of each entry, as text.
	 */
	public ArrayList<QueryStockBean> getSelectStocksData(String result) {
		ArrayList<QueryStockBean> queryStockBeans = new ArrayList<QueryStockBean>();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONObject("data")
					.getJSONObject("data").getJSONArray("stock_data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);

				String f_exchange = object.getString("f_exchange");

				String f_symbol = object.getString("f_symbol");

				String f_symbolName = object.getString("f_symbolName");

				String f_code = object.getString("f_code");

				
				QueryStockBean queryStockBean = new QueryStockBean(f_exchange, f_symbol, f_symbolName, f_code);
				queryStockBeans.add(queryStockBean);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return queryStockBeans;
	}
	
	/**
	 * Here the array sits directly under the top-level "data" key, with no nested data object.
	 * Each entry gives code, name, price, open and last close as strings.
	 */
	public ArrayList<FavStockInfo> getStocksInfo(String result) {
		ArrayList<FavStockInfo> favStockInfos = new ArrayList<FavStockInfo>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);

			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String code = object.getString("code");
				String name = object.getString("name");
				String price = object.getString("price");
				String open = object.getString("open");
				String last_close = object.getString("last_close");
				FavStockInfo stockInfo = new FavStockInfo(code, name, price, open, last_close);
				favStockInfos.add(stockInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return favStockInfos;
	}
}
