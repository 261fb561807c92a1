/*
 * Parses the JSON response strings behind one stock's detail views into beans: the quote snapshot,
 * news, notices, reports, company profile, finance items and shareholder data. Each method reads
 * fixed keys under the top-level "data" object. On any JSONException, every method prints the
 * trace and returns null, discarding items already parsed. Three side results live in fields:
 * getStockProfileDescr refills the income and dividend lists, getStockFinanceDescr fills dates,
 * and getStockHolder refills tenHolders and empties dates. Because dates is shared, getDates
 * reflects whichever of those two ran last. Field lists are not cleared when a call fails, so they
 * can hold partial entries.
 */
package com.obdatec.android.services.stocks;

import android.content.Context;

import com.obdatec.android.models.stocks.StockBean;
import com.obdatec.android.models.stocks.StockFinanceDescrBean;
import com.obdatec.android.models.stocks.StockHolderBean;
import com.obdatec.android.models.stocks.StockNewsBean;
import com.obdatec.android.models.stocks.StockNoticeBean;
import com.obdatec.android.models.stocks.StockProfileDescrBean;
import com.obdatec.android.models.stocks.StockProfileDividenBean;
import com.obdatec.android.models.stocks.StockProfileIncomBean;
import com.obdatec.android.models.stocks.StockReportBean;
import com.obdatec.android.models.stocks.StockTenHolder;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockService extends BaseService {

	/**
	 * Filled as a side result of getStockProfileDescr; it is null until that method has been
	 * called once.
	 */
	public ArrayList<StockProfileIncomBean> getStockProfileIncomBeans() {
		return stockProfileIncomBeans;
	}

	public ArrayList<StockProfileDividenBean> getStockProfileDividenBeans() {
		return stockProfileDividenBeans;
	}

	/**
	 * Both lists are replaced at the start of each getStockProfileDescr call, before the input is
	 * parsed.
	 */
	private ArrayList<StockProfileIncomBean> stockProfileIncomBeans;
	private ArrayList<StockProfileDividenBean> stockProfileDividenBeans;

	public String[] getDates() {
		return dates;
	}

	/**
	 * Written by getStockFinanceDescr with one date per finance period, and set to an empty array
	 * by getStockHolder. Callers must read it right after the finance parse.
	 */
	private String[] dates;

	public ArrayList<StockTenHolder> getTenHolders() {
		return tenHolders;
	}

	/**
	 * Replaced with a new empty list at the start of every getStockHolder call, then filled from
	 * top10StockHolderData.
	 */
	private ArrayList<StockTenHolder> tenHolders;

	public StockService(Context ctx) {
		super(ctx);
	}

	/**
	 * Reads fifteen fields from data.snapShot, all taken as text. The bean is only built once
	 * every key is present, so one missing key yields null.
	 */
	public StockBean getStockInfo(String result) {
		JSONObject jsonObject;
		StockBean stockBean = null;
		try {
			jsonObject = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			JSONObject snapShot = jsonObject2.getJSONObject("snapShot");
			String close = snapShot.getString("close");
			String open = snapShot.getString("open");
			
			String netChange = snapShot.getString("netChange");
			String netChangeRatio = snapShot.getString("netChangeRatio");
			String preClose = snapShot.getString("preClose");
			String volume = snapShot.getString("volume");
			String turnoverRatio = snapShot.getString("turnoverRatio");
			String high = snapShot.getString("high");
			String low = snapShot.getString("low");
			String inside = snapShot.getString("inside");
			String outside = snapShot.getString("outside");
			String currencyValue = snapShot.getString("currencyValue");
			String capitalization = snapShot.getString("capitalization");
			String amount = snapShot.getString("amount");
			String peratio = snapShot.getString("peratio");

			// The constructor takes open last, after peratio, even though open is read second.
			stockBean = new StockBean(close, netChange, netChangeRatio,
					preClose, volume, turnoverRatio, high, low, inside,
					outside, currencyValue, capitalization, amount, peratio,
					open);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stockBean;
	}

	/**
	 * Reads data.data.tagnews. The "updatetime" field becomes the bean's news time.
	 */
	public ArrayList<StockNewsBean> getStockNewsInfo(String result) {
		JSONObject jsonObject;
		ArrayList<StockNewsBean> stockNewsBeans = null;
		try {
			stockNewsBeans = new ArrayList<StockNewsBean>();
			jsonObject = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
			JSONArray tagnewss = jsonObject3.getJSONArray("tagnews");
			for (int i = 0; i < tagnewss.length(); i++) {
				JSONObject object = tagnewss.getJSONObject(i);
				String title = object.getString("title");
				String newstime = object.getString("updatetime");
				String nid = object.getString("nid");
				String tagname = object.getString("tagname");
				String url = object.getString("url");
				StockNewsBean stockNewsBean = new StockNewsBean(title, newstime,
						nid, tagname, url);
				stockNewsBeans.add(stockNewsBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Clearing the list here means a caller sees null, not the entries read before the bad
			// item.
			stockNewsBeans = null;
		}
		return stockNewsBeans;
	}

	/**
	 * Reads data.noticeData. The link is taken from the "noticeUrl" key.
	 */
	public ArrayList<StockNoticeBean> getStockNoticeInfo(String result) {
		JSONObject jsonObject;
		ArrayList<StockNoticeBean> stockNoticeBeans = null;
		try {
			stockNoticeBeans = new ArrayList<StockNoticeBean>();
			jsonObject = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject2.getJSONArray("noticeData");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String title = object.getString("title");
				String date = object.getString("date");
				String url = object.getString("noticeUrl");
				StockNoticeBean bean = new StockNoticeBean(title, date, url);
				stockNoticeBeans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			stockNoticeBeans = null;
		}

		return stockNoticeBeans;
	}

	/**
	 * Reads data.reportdata into date, institution name and rank beans, in array order.
	 */
	public ArrayList<StockReportBean> getStockReportInfo(String result) {
		JSONObject jsonObject;
		ArrayList<StockReportBean> stockReportBeans = null;
		try {
			stockReportBeans = new ArrayList<StockReportBean>();
			jsonObject = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject2.getJSONArray("reportdata");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String date = object.getString("date");
				String institutionName = object.getString("institutionName");
				String rank = object.getString("rank");
				StockReportBean bean = new StockReportBean(date,
						institutionName, rank);
				stockReportBeans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			stockReportBeans = null;
		}

		return stockReportBeans;
	}

	/**
	 * Returns the description items and, as side results, fills the income and dividend field
	 * lists. All three arrays are looked up before any loop runs, so a missing incomeData or
	 * dividenData returns null and leaves both field lists empty.
	 */
	public ArrayList<StockProfileDescrBean> getStockProfileDescr(String result) {
		JSONObject jsonObject;
		ArrayList<StockProfileDescrBean> stockProfileDescrBeans = null;
		try {
			stockProfileDescrBeans = new ArrayList<StockProfileDescrBean>();
			stockProfileIncomBeans = new ArrayList<StockProfileIncomBean>();
			stockProfileDividenBeans = new ArrayList<StockProfileDividenBean>();
			jsonObject = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject2.getJSONArray("description");
			JSONArray incomeData = jsonObject2.getJSONArray("incomeData");
			JSONArray dividenData = jsonObject2.getJSONArray("dividenData");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String itemName = object.getString("itemName");
				String itemValue = object.getString("itemValue");
				StockProfileDescrBean bean = new StockProfileDescrBean(
						itemName, itemValue);
				stockProfileDescrBeans.add(bean);
			}
			for (int i = 0; i < incomeData.length(); i++) {
				JSONObject object = incomeData.getJSONObject(i);
				String incomDataShouRu = object.getString("incomeDataShouRu");
				String incomDataTongBi = object.getString("incomeDataTongBi");
				String incomDataZhuYing = object.getString("incomeDataZhuYing");
				// The constructor takes the ShouRu, ZhuYing and TongBi values in that order, which
				// differs from the order they are read.
				StockProfileIncomBean stockProfileIncomBean = new StockProfileIncomBean(
						incomDataShouRu, incomDataZhuYing, incomDataTongBi);
				stockProfileIncomBeans.add(stockProfileIncomBean);
			}

			for (int i = 0; i < dividenData.length(); i++) {
				JSONObject object = dividenData.getJSONObject(i);
				String dividenDataNianDu = object.getString("dividenDataNianDu");
				String dividenDataFangAn = object.getString("dividenDataFangAn");
				String dividenDataChuQuanRi = object
						.getString("dividenDataChuQuanRi");
				StockProfileDividenBean stockProfileDividenBean = new StockProfileDividenBean(
						dividenDataNianDu, dividenDataFangAn,
						dividenDataChuQuanRi);
				stockProfileDividenBeans.add(stockProfileDividenBean);
			}

		} catch (JSONException e) {

			e.printStackTrace();
			// Only the returned list is cleared. The income and dividend fields keep any entries
			// added before the failure.
			stockProfileDescrBeans = null;
		}

		return stockProfileDescrBeans;
	}

	/**
	 * Maps each entry of data.financeItemData, by its position, to its description items, and
	 * stores that entry's date in dates at the same index. For example, two periods give keys 0
	 * and 1, labelled by dates[0] and dates[1].
	 */
	public HashMap<Integer, ArrayList<StockFinanceDescrBean>> getStockFinanceDescr(
			String result) {
		JSONObject jsonObject;
		HashMap<Integer, ArrayList<StockFinanceDescrBean>> stockFinanceDescrBeanHashMap = new HashMap<Integer, ArrayList<StockFinanceDescrBean>>();
		try {


			jsonObject = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject2.getJSONArray("financeItemData");
			// If the call fails before this line, dates keeps its earlier value. A failure later
			// in the loop leaves the unreached slots null.
			dates = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				ArrayList<StockFinanceDescrBean> stockFinanceDescrBeans = new ArrayList<StockFinanceDescrBean>();
				JSONObject object = jsonArray.getJSONObject(i);
				JSONArray array = object.getJSONArray("description");
				dates[i] = object.getString("date");
				for (int j = 0; j < array.length(); j++) {
					JSONObject object1 = array.getJSONObject(j);
					String itemValue = object1.getString("itemValue");
					String itemName = object1.getString("itemName");
					StockFinanceDescrBean bean = new StockFinanceDescrBean(
							itemName, itemValue);
					stockFinanceDescrBeans.add(bean);
				}
				stockFinanceDescrBeanHashMap.put(i, stockFinanceDescrBeans);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			stockFinanceDescrBeanHashMap = null;
		}
		return stockFinanceDescrBeanHashMap;
	}

	/**
	 * Builds the capital-structure bean from fields of data and, as a side result, fills
	 * tenHolders from top10StockHolderData.
	 */
	public StockHolderBean getStockHolder(String result) {
		JSONObject jsonObject;
		StockHolderBean stockHolderBean = null;
		// These resets run before parsing, so even invalid input leaves dates empty and tenHolders
		// as a new empty list.
		dates = new String[] {};
		tenHolders = new ArrayList<StockTenHolder>();

		try {

			jsonObject = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			String capitalstructureTotal = jsonObject2
					.getString("capitalstructureTotal");
			String capitalstructureA = jsonObject2
					.getString("capitalstructureA");
			String capitalstructureHolders = jsonObject2
					.getString("capitalstructureHolders");
			String capitalstructureAvg = jsonObject2
					.getString("capitalstructureAvg");
			String date = jsonObject2.getString("date");

			stockHolderBean = new StockHolderBean(capitalstructureTotal,
					capitalstructureA, capitalstructureHolders,
					capitalstructureAvg, date);

			JSONArray jsonArray = jsonObject2
					.getJSONArray("top10StockHolderData");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String top10StockHolderDataCount = object
						.getString("top10StockHolderDataCount");
				String top10StockHolderDataHolder = object
						.getString("top10StockHolderDataHolder");
				String top10StockHolderDataRatio = object
						.getString("top10StockHolderDataRatio");
				String top10StockHolderDataVariety = object
						.getString("top10StockHolderDataVariety");
				// The constructor takes variety before ratio, the reverse of the order the two
				// fields are read.
				StockTenHolder stockTenHolder = new StockTenHolder(
						top10StockHolderDataCount, top10StockHolderDataHolder,
						top10StockHolderDataVariety, top10StockHolderDataRatio);
				tenHolders.add(stockTenHolder);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// tenHolders is not cleared on failure, so holders read before the bad entry stay in
			// the field.
			stockHolderBean = null;
		}

		return stockHolderBean;
	}
}
