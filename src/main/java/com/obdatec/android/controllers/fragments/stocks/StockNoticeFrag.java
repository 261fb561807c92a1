/*
 * Shows a stock's announcements (公告) in a list. onCreateView inflates the layout and then runs
 * three steps in order: read the stock from the arguments, look up the views, and request
 * "Stock.notice". The JSON reply is parsed by StockService into StockNoticeBean objects, which
 * feed a StockNoticeListAdapter. initView must run before loadDatas because the request callbacks
 * use the loading view and the list it finds.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.adapters.stocks.StockNoticeListAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.StockNoticeBean;
import com.obdatec.android.services.stocks.StockService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.NoScrollListView;
import com.obdatec.android.views.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 公告
 */
public class StockNoticeFrag extends BaseFragment {
    private View view;

    private HSRankExpandListBean stockSearch;

    private String stockName;
    private String code;

    private ArrayList<StockNoticeBean> stockNoticeBeans;

    private LoadingView parentLoadingView;

    private NoScrollListView stockNewsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = View.inflate(getContext(), R.layout.frag_stockdetail_news, null);

        initVariables();
        initView();
        loadDatas();

        return view;
    }


    private void initVariables() {
        // The fragment must be created with a Serializable HSRankExpandListBean under
        // "stocksearch". If that argument is missing, the next line dereferences null.
        stockSearch = (HSRankExpandListBean) getArguments().getSerializable("stocksearch");
        stockName = stockSearch.getStockName();
        // The request code is the exchange followed by the stock code with no separator, so "sh"
        // and "600000" become "sh600000".
        code = stockSearch.getExchange() + stockSearch.getStockCode();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        parentLoadingView = (LoadingView) view.findViewById(R.id.parentLoadingView);

        stockNewsList = (NoScrollListView) view.findViewById(R.id.lv_stock_news);
        View footerView = view.findViewById(R.id.ll_footer);
        // The footer in this shared layout is hidden, so only the rows returned by the single
        // request are shown.
        footerView.setVisibility(View.GONE);
        stockNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }


    private void loadDatas() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("code", code);
        // ind 1 with len 5 asks for one fixed slice of notices. Nothing in this fragment asks for
        // a later slice.
        paraMap.put("ind", 1);
        paraMap.put("len", 5);
        fetchData(paraMap);
    }

    private void fetchData(Map<String, Object> paraMap) {
        ServerRequester servReq = new ServerRequester(getContext());
        servReq.get("Stock.notice", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                StockService ssv = new StockService(getActivity());
                stockNoticeBeans = ssv.getStockNoticeInfo(result);
                // A null parse result leaves the list without an adapter. A non-null list, even an
                // empty one, clears the loading state and is shown.
                if (stockNoticeBeans != null) {
                    parentLoadingView.setLoading(false);
                    stockNewsList.setAdapter(new StockNoticeListAdapter(getContext(), stockNoticeBeans));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or server error the spinner is cleared and the list stays empty.
                parentLoadingView.setLoading(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
