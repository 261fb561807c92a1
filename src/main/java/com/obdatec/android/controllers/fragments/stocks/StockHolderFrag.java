/*
 * Shows a stock's shareholder data. It builds the code from the arguments, requests
 * "Stock.holder", and shows a summary of four capital-structure values with its date, plus a
 * holder list in a non-scrolling list view. A StockService parses the summary bean and then
 * exposes the holder list from the same instance. The view lookups in initView run before the
 * request is sent, so the callback always has its target views.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.adapters.stocks.StockTenHolderListAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.StockHolderBean;
import com.obdatec.android.models.stocks.StockTenHolder;
import com.obdatec.android.services.stocks.StockService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.NoScrollListView;
import com.obdatec.android.views.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class StockHolderFrag extends BaseFragment {
	private HSRankExpandListBean stockSearch;
	// 股票的名称
	private String stockName;
	// 子串 sh600000
	private String code;

	private LoadingView parentLoadingView;
	private String[] dates;
	private TextView tv_time;

	/**
	 * Bound to a StockTenHolderListAdapter once a non-null holder list has been parsed.
	 */
	NoScrollListView tenHolderList;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.frag_stockdetail_holder, null);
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

		// The date label is filled by show0 from the summary bean.
		tv_time = (TextView) view.findViewById(R.id.tv_time);

		tv_itemValue0_0 = (TextView) view.findViewById(R.id.tv_itemValue0_0);
		tv_itemValue0_1 = (TextView) view.findViewById(R.id.tv_itemValue0_1);
		tv_itemValue0_2 = (TextView) view.findViewById(R.id.tv_itemValue0_2);
		tv_itemValue0_3 = (TextView) view.findViewById(R.id.tv_itemValue0_3);

		tenHolderList = (NoScrollListView) view.findViewById(R.id.list_tenholder);

	}

	private void loadDatas() {
		Map<String, Object> paraMap = new HashMap<>();
		paraMap.put("code", code);
		fetchData(paraMap);
	}

	/**
	 * These views are declared here but assigned in initView, which runs before the request is
	 * sent.
	 */
	TextView tv_itemValue0_0;
	TextView tv_itemValue0_1;
	TextView tv_itemValue0_2;
	TextView tv_itemValue0_3;

	private StockHolderBean stockHolderBean;
	private ArrayList<StockTenHolder> tenHolders;

	private void fetchData(Map<String, Object> paraMap) {
		ServerRequester servReq = new ServerRequester(getContext());
		servReq.get("Stock.holder", paraMap, String.class, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				StockService ssv = new StockService(getActivity());
				stockHolderBean = ssv.getStockHolder(result);
				// The holder list is read from the same StockService instance that parsed result,
				// after the parse call.
				tenHolders = ssv.getTenHolders();
				// Summary and list are handled independently: the list can be set while the
				// loading view is still on, since only a parsed summary or an error clears it.
				if (stockHolderBean != null) {
					parentLoadingView.setLoading(false);
					show0(stockHolderBean);
				}
				if (tenHolders != null){
					tenHolderList.setAdapter(new StockTenHolderListAdapter(getContext(),tenHolders));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any request error ends loading, leaving the summary views and the list empty as
				// inflated.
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
	 * Copies the four capital-structure getters into views 0 to 3 in the order shown and the
	 * bean's date into tv_time. The getters' values go straight to setText, so each one must be
	 * text.
	 */
	private void show0(StockHolderBean stockHolderBean) {
		tv_itemValue0_0.setText(stockHolderBean.getCapitalstructureTotal());
		tv_itemValue0_1.setText(stockHolderBean.getCapitalstructureA());

		tv_itemValue0_2.setText(stockHolderBean.getCapitalstructureHolders());
		tv_itemValue0_3.setText(stockHolderBean.getCapitalstructureAvg());

		tv_time.setText(stockHolderBean.getDate());
	}
}
