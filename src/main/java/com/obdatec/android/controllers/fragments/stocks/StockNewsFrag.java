/*
 * Lists news for a stock and opens a tapped item in NewsContentActivity. The "Stock.stocknews"
 * request carries both the URL-encoded stock name and the code built from the arguments. A
 * StockService parses the response into stockNewsBeans, which both the adapter and the click
 * handler read. Unlike the other three fragments here, this class extends the support Fragment
 * directly and toggles its loading view through visibility rather than setLoading.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.news.NewsContentActivity;
import com.obdatec.android.controllers.adapters.stocks.StockNewsListAdapter;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.StockNewsBean;
import com.obdatec.android.services.stocks.StockService;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.NoScrollListView;
import com.obdatec.android.views.loadingview.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class StockNewsFrag extends Fragment {

	private HSRankExpandListBean stockSearch;
	// 股票的名称
	private String stockName;
	// 子串 sh600000
	private String code;

	private NoScrollListView stockNewsList;
	private LoadingView parentLoadingView;
	private View view;
	private ArrayList<StockNewsBean> stockNewsBeans;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.frag_stockdetail_news, null);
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
		code = stockSearch.getExchange() + stockSearch.getStockCode();
	}

	private void initView() {
		parentLoadingView = (LoadingView) view.findViewById(R.id.parentLoadingView);
		stockNewsList = (NoScrollListView) view.findViewById(R.id.lv_stock_news);
		// The layout's footer is hidden once at setup.
		view.findViewById(R.id.ll_footer).setVisibility(View.GONE);
		stockNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Looks up the tapped entry by position in stockNewsBeans, so it relies on the adapter
			// having been built from that same list. The entry's nid is sent as "url" and its
			// title as "title".
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(getActivity(),NewsContentActivity.class);
				Bundle bundle=new Bundle();

					String url = stockNewsBeans.get(position).getNid();
					String title = stockNewsBeans.get(position).getTitle();

					bundle.putString("url",url );
					LogUtil.d(StockNewsFrag.this, url);
					bundle.putString("title", title);

					// The news time string must parse as a long. Otherwise Long.parseLong throws
					// NumberFormatException and no activity starts.
					bundle.putLong("time", Long.parseLong(stockNewsBeans.get(position).getNewstime()));
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	private void loadDatas() {
		try {
			Map<String, Object> paraMap = new HashMap<>();
			// The name is percent-encoded as UTF-8 before it goes into the parameters. If encoding
			// throws, the catch below only prints the trace and no request is sent.
			paraMap.put("name", URLEncoder.encode(stockName, "utf-8"));
			paraMap.put("code", code);
			fetchData(paraMap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void fetchData(Map<String, Object> paraMap) {
		// Shown before each request and hidden on a non-null parse or an error; cancel or a null
		// list leave it visible.
		parentLoadingView.setVisibility(View.VISIBLE);
		ServerRequester servReq = new ServerRequester(getContext());
			servReq.get("Stock.stocknews", paraMap, String.class, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					StockService ssv = new StockService(getActivity());
					// A null result sets this field back to null. Only a non-null list hides the
					// loading view and replaces the adapter.
					stockNewsBeans = ssv.getStockNewsInfo(result);
					if (stockNewsBeans != null) {
						parentLoadingView.setVisibility(View.GONE);
						stockNewsList.setAdapter(new StockNewsListAdapter(getContext(), stockNewsBeans));

					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Any request error hides the loading view and leaves the list unchanged.
					parentLoadingView.setVisibility(View.GONE);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
	}
}
