/*
 * Shows a stock's financial figures. It builds the stock code from the arguments, requests
 * "Stock.finance", and fills three blocks of text views and three period labels from the parsed
 * result. A StockService parses the response into a map from block index to a list of entries and
 * exposes the period dates separately from the same instance. Blocks 0 and 1 fill seven views each
 * and block 2 fills four. Figures and dates are checked and shown independently, so the dates can
 * appear while the loading view is still on.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.StockFinanceDescrBean;
import com.obdatec.android.services.stocks.StockService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class StockFinanceFrag extends BaseFragment {
	private HSRankExpandListBean stockSearch;
	// 股票的名称
	private String stockName;
	// 子串 sh600000
	private String code;

	private View view;
	private LoadingView parentLoadingView;
	/**
	 * Period labels: indices 0, 1 and 2 go to tv_time, tv_time2 and tv_time3.
	 */
	private String[] dates;
	private TextView tv_time;
	private TextView tv_time2;
	private TextView tv_time3;

	/**
	 * Fields are named row_column. The first digit picks the map key the value comes from and the
	 * second the list index copied in, so tv_itemValue1_3 shows entry 3 of key 1.
	 */
	TextView	tv_itemValue0_0;
	TextView tv_itemValue0_1;
	TextView	tv_itemValue0_2;
	TextView tv_itemValue0_3;
	TextView tv_itemValue0_4;
	TextView tv_itemValue0_5;
	TextView tv_itemValue0_6;

	TextView tv_itemValue1_0;
	TextView tv_itemValue1_1;
	TextView	tv_itemValue1_2;
	TextView tv_itemValue1_3;
	TextView tv_itemValue1_4;
	TextView tv_itemValue1_5;
	TextView tv_itemValue1_6;

	TextView tv_itemValue2_0;
	TextView tv_itemValue2_1;
	TextView tv_itemValue2_2;
	TextView tv_itemValue2_3;

	/**
	 * get(0), get(1) and get(2) below autobox their int literals to the Integer keys this map
	 * uses.
	 */
	private HashMap<Integer, ArrayList<StockFinanceDescrBean>> stockFinanceDescrBeanHashMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.frag_stockdetail_finance, null);
		initVariables();
		initView();
		loadDatas();
		return view;

	}

	private void initVariables() {
		// Requires an arguments bundle holding an HSRankExpandListBean under "stocksearch"; if it
		// is missing, a NullPointerException follows.
		stockSearch = (HSRankExpandListBean) getArguments().getSerializable("stocksearch");
		stockName = stockSearch.getStockName();
		// The exchange prefix and the stock code are joined with no separator.
		code = stockSearch.getExchange() + stockSearch.getStockCode();
	}

	private void initView() {
		parentLoadingView = (LoadingView) view.findViewById(R.id.parentLoadingView);

		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
		tv_time3 = (TextView) view.findViewById(R.id.tv_time3);

		tv_itemValue0_0 = (TextView) view.findViewById(R.id.tv_itemValue0_0);
		tv_itemValue0_1 = (TextView) view.findViewById(R.id.tv_itemValue0_1);
		tv_itemValue0_2 = (TextView) view.findViewById(R.id.tv_itemValue0_2);
		tv_itemValue0_3 = (TextView) view.findViewById(R.id.tv_itemValue0_3);
		tv_itemValue0_4 = (TextView) view.findViewById(R.id.tv_itemValue0_4);
		tv_itemValue0_5 = (TextView) view.findViewById(R.id.tv_itemValue0_5);
		tv_itemValue0_6 = (TextView) view.findViewById(R.id.tv_itemValue0_6);

		tv_itemValue1_0 = (TextView) view.findViewById(R.id.tv_itemValue1_0);
		tv_itemValue1_1 = (TextView) view.findViewById(R.id.tv_itemValue1_1);
		tv_itemValue1_2 = (TextView) view.findViewById(R.id.tv_itemValue1_2);
		tv_itemValue1_3 = (TextView) view.findViewById(R.id.tv_itemValue1_3);
		tv_itemValue1_4 = (TextView) view.findViewById(R.id.tv_itemValue1_4);
		tv_itemValue1_5 = (TextView) view.findViewById(R.id.tv_itemValue1_5);
		tv_itemValue1_6 = (TextView) view.findViewById(R.id.tv_itemValue1_6);

		tv_itemValue2_0 = (TextView) view.findViewById(R.id.tv_itemValue2_0);
		tv_itemValue2_1 = (TextView) view.findViewById(R.id.tv_itemValue2_1);
		tv_itemValue2_2 = (TextView) view.findViewById(R.id.tv_itemValue2_2);
		tv_itemValue2_3 = (TextView) view.findViewById(R.id.tv_itemValue2_3);
	}

	private void loadDatas() {
		Map<String, Object> paraMap = new HashMap<>();
		paraMap.put("code", code);
		fetchData(paraMap);
	}

	private void fetchData(Map<String, Object> paraMap) {
		ServerRequester servReq = new ServerRequester(getContext());
		servReq.get("Stock.finance", paraMap, String.class, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				StockService ssv = new StockService(getActivity());
				stockFinanceDescrBeanHashMap = ssv.getStockFinanceDescr(result);
				// getDates is read from the same instance that parsed result, after the parse
				// call.
				dates = ssv.getDates();
				// Only a non-null map clears loading. The map must then hold keys 0, 1 and 2,
				// since a missing key yields null and the matching show method throws on its first
				// get.
				if (stockFinanceDescrBeanHashMap != null) {
					parentLoadingView.setLoading(false);

					ArrayList<StockFinanceDescrBean> stockFinanceDescrBeans = stockFinanceDescrBeanHashMap.get(0);
					show0(stockFinanceDescrBeans);
					ArrayList<StockFinanceDescrBean> stockFinanceDescrBeans2  = stockFinanceDescrBeanHashMap.get(1);
					show1(stockFinanceDescrBeans2);
					ArrayList<StockFinanceDescrBean> stockFinanceDescrBeans3  = stockFinanceDescrBeanHashMap.get(2);
					show2(stockFinanceDescrBeans3);
				}
				// The array needs at least three entries. A two-element array, for example, sets
				// tv_time and tv_time2 and then throws ArrayIndexOutOfBoundsException at dates[2].
				if (dates != null){
					tv_time.setText(dates[0]);
					tv_time2.setText(dates[1]);
					tv_time3.setText(dates[2]);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any request error ends loading, leaving every figure and date label as inflated.
				parentLoadingView.setLoading(false);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Needs at least seven entries. Entries 0 to 6 go to tv_itemValue0_0 through tv_itemValue0_6
	 * in list order, and any further entries are ignored.
	 */
	private void show0(ArrayList<StockFinanceDescrBean> stockFinanceDescrBeans) {
		tv_itemValue0_0.setText(stockFinanceDescrBeans.get(0).getItemValue());
		tv_itemValue0_1.setText(stockFinanceDescrBeans.get(1).getItemValue());
		tv_itemValue0_2.setText(stockFinanceDescrBeans.get(2).getItemValue());
		tv_itemValue0_3.setText(stockFinanceDescrBeans.get(3).getItemValue());
		tv_itemValue0_4.setText(stockFinanceDescrBeans.get(4).getItemValue());
		tv_itemValue0_5.setText(stockFinanceDescrBeans.get(5).getItemValue());
		tv_itemValue0_6.setText(stockFinanceDescrBeans.get(6).getItemValue());
	}

	/**
	 * Fills the second block from key 1 in the same way as show0, with the same seven-entry
	 * minimum.
	 */
	private void show1(ArrayList<StockFinanceDescrBean> stockFinanceDescrBeans) {
		tv_itemValue1_0.setText(stockFinanceDescrBeans.get(0).getItemValue());
		tv_itemValue1_1.setText(stockFinanceDescrBeans.get(1).getItemValue());
		tv_itemValue1_2.setText(stockFinanceDescrBeans.get(2).getItemValue());
		tv_itemValue1_3.setText(stockFinanceDescrBeans.get(3).getItemValue());
		tv_itemValue1_4.setText(stockFinanceDescrBeans.get(4).getItemValue());
		tv_itemValue1_5.setText(stockFinanceDescrBeans.get(5).getItemValue());
		tv_itemValue1_6.setText(stockFinanceDescrBeans.get(6).getItemValue());
	}

	/**
	 * Uses only the first four entries of key 2. Further entries are ignored, and fewer than four
	 * throw IndexOutOfBoundsException after the earlier views are set.
	 */
	private void show2(ArrayList<StockFinanceDescrBean> stockFinanceDescrBeans) {
		tv_itemValue2_0.setText(stockFinanceDescrBeans.get(0).getItemValue());
		tv_itemValue2_1.setText(stockFinanceDescrBeans.get(1).getItemValue());
		tv_itemValue2_2.setText(stockFinanceDescrBeans.get(2).getItemValue());
		tv_itemValue2_3.setText(stockFinanceDescrBeans.get(3).getItemValue());

	}

}
