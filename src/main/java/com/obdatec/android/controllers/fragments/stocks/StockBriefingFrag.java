/*
 * Shows a stock's profile. On view creation it reads the stock passed in the arguments, joins its
 * exchange and code into a request code, and requests "Stock.profile" with it. A StockService
 * parses the response string into six description values, which fill fixed text views, and into
 * income and dividend lists, which are bound through their adapters to two non-scrolling list
 * views. The three steps in onCreateView run in a fixed order: arguments first so the code exists,
 * then view lookups so the callback has targets, then the request.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.adapters.stocks.StockProfileDividenListAdapter;
import com.obdatec.android.controllers.adapters.stocks.StockProfileIncomListAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.StockProfileDescrBean;
import com.obdatec.android.models.stocks.StockProfileDividenBean;
import com.obdatec.android.models.stocks.StockProfileIncomBean;
import com.obdatec.android.services.stocks.StockService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.NoScrollListView;
import com.obdatec.android.views.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class StockBriefingFrag extends BaseFragment {

	/**
	 * Filled by show1 in order from the item values of description entries 0 to 5.
	 */
	private TextView descriValue1;
	private TextView descriValue2;
	private TextView descriValue3;
	private TextView descriValue4;
	private TextView descriValue5;
	private TextView descriValue6;

	private NoScrollListView stockDetailLastIncomList;
	private NoScrollListView stockDetailLastDividenList;
	private HSRankExpandListBean stockSearch;
// 股票的名称
	private String stockName;
// 子串 sh600000
	private String code;

	/**
	 * These three lists are assigned only in onSuccess, so they stay null until a response has
	 * been parsed.
	 */
	private ArrayList<StockProfileDescrBean> stockProfileDescrBeans;
	private ArrayList<StockProfileIncomBean> stockProfileIncomBeans;
	private ArrayList<StockProfileDividenBean> stockProfileDividenBeans;
	private LoadingView parentLoadingView;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.frag_stockdetail_briefing, null);
		initVariables();
		initView();
		loadDatas();
		return view;
	}

	private void initVariables() {
		// Requires an arguments bundle holding an HSRankExpandListBean under "stocksearch". If the
		// bundle or the entry is missing, a NullPointerException follows here or on the next line.
		stockSearch = (HSRankExpandListBean) getArguments().getSerializable("stocksearch");
		stockName = stockSearch.getStockName();
		// The exchange prefix and the stock code are joined with no separator to form the value
		// sent as "code".
		code = stockSearch.getExchange() + stockSearch.getStockCode();
	}

	private void initView() {
		parentLoadingView = (LoadingView) view.findViewById(R.id.parentLoadingView);
		stockDetailLastIncomList = (NoScrollListView) view.findViewById(R.id.stockDetailLastIncomList);
		descriValue1 = (TextView) view.findViewById(R.id.descriValue1);
		descriValue2 = (TextView) view.findViewById(R.id.descriValue2);
		descriValue3 = (TextView) view.findViewById(R.id.descriValue3);
		descriValue4 = (TextView) view.findViewById(R.id.descriValue4);
		descriValue5 = (TextView) view.findViewById(R.id.descriValue5);
		descriValue6 = (TextView) view.findViewById(R.id.descriValue6);
		stockDetailLastDividenList = (NoScrollListView) view.findViewById(R.id.stockDetailLastDividenList);
	}

	private void loadDatas() {
		Map<String, Object> paraMap = new HashMap<>();
		paraMap.put("code", code);
		fetchData(paraMap);
	}

	private void fetchData(Map<String, Object> paraMap) {
		ServerRequester servReq = new ServerRequester(getContext());
		servReq.get("Stock.profile", paraMap, String.class, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// The income and dividend getters are read from the same StockService instance
				// that parsed result, after the parse call.
				StockService ssv = new StockService(getActivity());
				stockProfileDescrBeans = ssv.getStockProfileDescr(result);
				stockProfileIncomBeans = ssv.getStockProfileIncomBeans();
				stockProfileDividenBeans = ssv.getStockProfileDividenBeans();

				// The loading view is cleared when all three parts were parsed, or on error;
				// otherwise, and on cancel, nothing is shown and loading stays on.
				if (stockProfileDescrBeans != null && stockProfileIncomBeans != null &&
				stockProfileDividenBeans != null) {
					parentLoadingView.setLoading(false);
					show1(stockProfileDescrBeans);
					stockDetailLastIncomList.setAdapter(new StockProfileIncomListAdapter(getContext(), stockProfileIncomBeans));
					stockDetailLastDividenList.setAdapter(new StockProfileDividenListAdapter(getContext(), stockProfileDividenBeans));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any request error ends loading without filling anything, so the text views and
				// lists keep their inflated state.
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
	 * Copies the item value of entries 0 to 5 into the six text views in order. The list needs at
	 * least six entries, or get throws IndexOutOfBoundsException after the earlier views are set;
	 * any further entries are ignored.
	 */
	private void show1(ArrayList<StockProfileDescrBean> stockProfileDescrBeans) {

		descriValue1.setText(stockProfileDescrBeans.get(0).getItemValue());
		descriValue2.setText(stockProfileDescrBeans.get(1).getItemValue());
		descriValue3.setText(stockProfileDescrBeans.get(2).getItemValue());
		descriValue4.setText(stockProfileDescrBeans.get(3).getItemValue());
		descriValue5.setText(stockProfileDescrBeans.get(4).getItemValue());
		descriValue6.setText(stockProfileDescrBeans.get(5).getItemValue());
	}
}
