/*
 * Parses JSON response text into stock-market model lists and maps, with each public method taking
 * the raw string and walking a fixed key path under the top-level "data" object. Each method
 * builds its result item by item. On a JSONException it prints the stack trace and returns
 * whatever it built before the failure, so one malformed entry ends the parse rather than being
 * skipped; getThirdData instead returns null if the failure comes before its map exists. Two
 * methods also leave side results in fields: getSecondData refills industryInfoTitles and
 * getThirdData refills titles2. Those getters reflect only the most recent matching call, so read
 * them after that parse.
 */
package com.obdatec.android.services.stocks;

import android.content.Context;
import android.util.Log;

import com.obdatec.android.models.stocks.ChildIndustryInfo;
import com.obdatec.android.models.stocks.HSBoardOfIncrease;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.IndustryInfo;
import com.obdatec.android.models.stocks.IndustryInfoTitle;
import com.obdatec.android.models.stocks.TapeBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HushenService extends BaseService {

	public ArrayList<IndustryInfoTitle> getIndustryInfoTitles() {
		return industryInfoTitles;
	}

	/**
	 * Rebuilt on every getSecondData call, even when the input fails to parse. Entry i describes
	 * the industry whose rank list sits under key i in the map that call returned.
	 */
	private ArrayList<IndustryInfoTitle> industryInfoTitles;
	/**
	 * Section names from the last getThirdData call, where slot i names the list under key i of
	 * its returned map. If a later call fails before reaching its rankInfo array, the earlier
	 * array is kept.
	 */
	private String[] titles2;

	public String[] getTitles2() {
		return titles2;
	}

	public HushenService(Context ctx) {
		super(ctx);
	}

	/**
	 * Reads data.indexInfo and returns one TapeBean per entry, in array order. The price and both
	 * ratios are parsed as doubles, so a non-numeric value throws and ends the list at that entry.
	 * The method never returns null.
	 */
	public ArrayList<TapeBean> getFirstData(String result) {
		ArrayList<TapeBean> tapeBeans = new ArrayList<TapeBean>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray(
					"indexInfo");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String stockName = object.getJSONObject("indexCode").getString(
						"stockName");
				double price = object.getDouble("price");
				double amplitudeRatio = object.getDouble("amplitudeRatio");
				double netChangeRatio = object.getDouble("netChangeRatio");

				TapeBean bean = new TapeBean(stockName, price, amplitudeRatio,
						netChangeRatio);
				tapeBeans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tapeBeans;
	}

	/**
	 * Maps each entry of data.industryInfo, by its zero-based position, to the beans built from
	 * that entry's industryItem.rank array. For example, three industries give keys 0, 1 and 2,
	 * matching industryInfoTitles.get(0..2).
	 */
	public HashMap<Integer, ArrayList<HSBoardOfIncrease>> getSecondData(
			String result) {
		// The field is reset before parsing, so invalid input leaves an empty title list rather
		// than the previous one.
		industryInfoTitles = new ArrayList<IndustryInfoTitle>();
		HashMap<Integer, ArrayList<HSBoardOfIncrease>> hsExpandGridBeanHashMap = new HashMap<>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONObject("data")
					.getJSONArray("industryInfo");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);

				IndustryInfoTitle industryInfoTitle = new IndustryInfoTitle();

				String industryCode = object.getString("industryCode");
				industryInfoTitle.setIndustryCode(industryCode);
				String industryName = object.getString("industryName");
				industryInfoTitle.setIndustryName(industryName);

				JSONArray rankArray = object.getJSONObject("industryItem")
						.getJSONArray("rank");
				ArrayList<HSBoardOfIncrease> list = new ArrayList<HSBoardOfIncrease>();
				for (int k = 0; k < rankArray.length(); k++) {
					JSONObject rank = rankArray.getJSONObject(k);
					String name = rank.getString("name");
					String code = rank.getString("code");
					// This runs for every rank entry, so the title keeps the code of the last rank
					// in its list. An industry with an empty rank array gets no code at all.
					industryInfoTitle.setCode(code);
					double changeRatio = rank.getDouble("changeRatio");
					String stockName = rank.getJSONObject("riseMaxStock")
							.getString("stockName");
					double price = rank.getDouble("price");
					double netChange = rank.getDouble("netChange");
					// Every bean carries the code of its parent industry, so a tapped bean can be
					// traced back to its industry without consulting the title list.
					HSBoardOfIncrease bean = new HSBoardOfIncrease(industryCode, name,
							changeRatio, stockName, price, netChange, code);
					list.add(bean);

				}
				// The title and its list are only added once the inner loop has finished. A
				// failure inside an industry therefore drops both together, which keeps title
				// indices and map keys in step.
				industryInfoTitles.add(industryInfoTitle);
				hsExpandGridBeanHashMap.put(i, list);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hsExpandGridBeanHashMap;
	}

	public HashMap<Integer, ArrayList<HSRankExpandListBean>> getThirdData(
			String result) {
		// This stays null if the text is not valid JSON or lacks data.rankInfo, because the map is
		// only created once that array has been found.
		HashMap<Integer, ArrayList<HSRankExpandListBean>> hsExpandListBeanHashMap = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONObject("data")
					.getJSONArray("rankInfo");
			// The array is sized to the full rankInfo length up front. If parsing stops at entry
			// i, the slots from i onward stay null.
			titles2 = new String[jsonArray.length()];
			hsExpandListBeanHashMap = new HashMap<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				titles2[i] = object.getString("rankName");
				JSONArray rankArray = object.getJSONObject("rankList")
						.getJSONArray("rank");
				ArrayList<HSRankExpandListBean> list = new ArrayList<HSRankExpandListBean>();
				for (int k = 0; k < rankArray.length(); k++) {
					JSONObject rank = rankArray.getJSONObject(k);
					// exchange, stockName and stockCode all come from the same nested stockBasic
					// object, which is looked up again for each field.
					String exchange = rank.getJSONObject("stockBasic")
							.getString("exchange");
					String stockName = rank.getJSONObject("stockBasic")
							.getString("stockName");
					String stockCode = rank.getJSONObject("stockBasic")
							.getString("stockCode");
					double price = rank.getDouble("price");
					double netChangeRatio = rank.getDouble("netChangeRatio");
					double turnoverRatio = rank.getDouble("turnoverRatio");
					double volumeRatio = rank.getDouble("volumeRatio");
					HSRankExpandListBean bean = new HSRankExpandListBean(
							exchange, stockCode, price, stockName, netChangeRatio,
							turnoverRatio, volumeRatio);
					list.add(bean);

				}
				hsExpandListBeanHashMap.put(i, list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hsExpandListBeanHashMap;

	}

	/**
	 * Reads data.industryRankItem into ChildIndustryInfo rows, in array order. A failure partway
	 * returns the rows parsed so far.
	 */
	public ArrayList<ChildIndustryInfo> getChildIndustryData(String result) {

		ArrayList<ChildIndustryInfo> childIndustryInfos = new ArrayList<ChildIndustryInfo>();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);

			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray(
					"industryRankItem");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String stockName = object.getJSONObject("stockBasic")
						.getString("stockName");

				String stockCode = object.getJSONObject("stockBasic")
						.getString("stockCode");

				String exchange = object.getJSONObject("stockBasic").getString(
						"exchange");

				// Price and ratio are taken with getString rather than getDouble, so they reach
				// the bean as text and a numeric JSON value is turned into its string form.
				String price = object.getString("price");

				String netChangeRatio = object.getString("netChangeRatio");

				ChildIndustryInfo childIndustryInfo = new ChildIndustryInfo(
						exchange, stockName, stockCode, price, netChangeRatio);
				childIndustryInfos.add(childIndustryInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return childIndustryInfos;

	}

	/**
	 * Walks a nested layout in which objects hold their fields under "values" with numeric-string
	 * keys: the list is data.data.values."3", and every element keeps its fields in its own
	 * "values" object.
	 */
	public ArrayList<IndustryInfo> getIndustryData(String result) {
		ArrayList<IndustryInfo> industryInfos = new ArrayList<IndustryInfo>();

		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(result);

			JSONArray jsonArray = jsonObject.getJSONObject("data")
					.getJSONObject("data").getJSONObject("values")
					.getJSONArray("3");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i).getJSONObject(
						"values");

				// The keys "1" to "3" of each element give code, name and net change ratio, and
				// key "4" is a further object whose values."3" gives the stock name.
				String code = object.getString("1");
				String name = object.getString("2");
				String netChangeRatio = object.getString("3");
				String stockName = object.getJSONObject("4")
						.getJSONObject("values").getString("3");
				IndustryInfo industryInfo = new IndustryInfo(name,
						netChangeRatio, stockName, code);
				industryInfos.add(industryInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike the other methods, this one also logs the failure through Log, in addition to
			// printing the stack trace.
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return industryInfos;

	}

	/**
	 * Reads data.rankList.rank, which has the same per-item shape as getChildIndustryData, and
	 * reuses ChildIndustryInfo for its rows.
	 */
	public ArrayList<ChildIndustryInfo> getRankData(String result) {
		
		ArrayList<ChildIndustryInfo> childIndustryInfos = new ArrayList<ChildIndustryInfo>();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);

			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("rankList").getJSONArray(
					"rank");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String exchange = object.getJSONObject("stockBasic")
						.getString("exchange");

				String stockName = object.getJSONObject("stockBasic")
						.getString("stockName");

				String stockCode = object.getJSONObject("stockBasic").getString(
						"stockCode");

				String price = object.getString("price");

				String netChangeRatio = object.getString("netChangeRatio");

				ChildIndustryInfo childIndustryInfo = new ChildIndustryInfo(
						exchange, stockName, stockCode, price, netChangeRatio);
				childIndustryInfos.add(childIndustryInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return childIndustryInfos;
	}

}
