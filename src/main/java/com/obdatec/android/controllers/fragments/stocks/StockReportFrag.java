/*
 * Shows a stock's research reports in a list, or swaps to a second container when there are none
 * to show. onCreateView inflates the layout, reads the stock from the arguments, looks up the
 * views and requests "Stock.report". StockService parses the reply into StockReportBean objects
 * for a StockReportListAdapter. setListViewHeightBasedOnChildren is a separate helper that sizes a
 * ListView to the total height of all its rows.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdatec.android.R;
import com.obdatec.android.controllers.adapters.stocks.StockReportListAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.StockReportBean;
import com.obdatec.android.services.stocks.StockService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.NoScrollListView;
import com.obdatec.android.views.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class StockReportFrag extends BaseFragment {
    private View view;

    private HSRankExpandListBean stockSearch;

    private String stockName;
    private String code;

    private ArrayList<StockReportBean> stockReportBeans;

    private LoadingView parentLoadingView;

    private NoScrollListView stockNewsList;

    private LinearLayout ll_container;
    private RelativeLayout ll_container2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = View.inflate(getContext(), R.layout.frag_stockdetail_report, null);

        initVariables();
        initView();
        loadDatas();
        return view;
    }

    private void initVariables() {
        // The "stocksearch" argument must be present, as in the notice fragment. The code is built
        // from exchange plus stock code, e.g. "sz" + "000001" gives "sz000001".
        stockSearch = (HSRankExpandListBean) getArguments().getSerializable("stocksearch");
        stockName = stockSearch.getStockName();
        code = stockSearch.getExchange() + stockSearch.getStockCode();
    }

    private void initView() {
        parentLoadingView = (LoadingView) view.findViewById(R.id.parentLoadingView);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        ll_container2 = (RelativeLayout) view.findViewById(R.id.ll_container2);
        // The field name says news, but this list is filled with report rows.
        stockNewsList = (NoScrollListView) view.findViewById(R.id.lv_stock_news);
        View footerView = view.findViewById(R.id.ll_footer);
        // The footer is hidden because only one fixed page is requested.
        footerView.setVisibility(View.GONE);
    }


    private void loadDatas() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("code", code);
        // Same paging values as the notice request: start index 1, five items.
        paraMap.put("ind", 1);
        paraMap.put("len", 5);
        fetchData(paraMap);
    }

    private void fetchData(Map<String, Object> paraMap) {
        // The loading view is made visible before each request and is hidden in both onSuccess
        // branches and on error.
        parentLoadingView.setVisibility(View.VISIBLE);
        ServerRequester servReq = new ServerRequester(getContext());
        servReq.get("Stock.report", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                StockService ssv = new StockService(getActivity());
                stockReportBeans = ssv.getStockReportInfo(result);

                // A non-null list, even an empty one, goes to the adapter.
                if (stockReportBeans != null) {
                    parentLoadingView.setVisibility(View.GONE);
                    stockNewsList.setAdapter(new StockReportListAdapter(getContext(), stockReportBeans));
                }else{
                    // A null parse result swaps ll_container out and ll_container2 in, so a
                    // placeholder takes the list's place.
                    parentLoadingView.setVisibility(View.GONE);
                    ll_container.setVisibility(View.GONE);
                    ll_container2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error only the spinner is hidden; neither container is switched, so the list
                // area stays visible but empty.
                parentLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sums the measured height of every row plus the dividers between them and writes the total
     * into the ListView's layout params. This lets the list show all rows without its own
     * scrolling. It returns without change when no adapter is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView makes the adapter build a fresh row each time, so every
            // row is measured on its own.
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec of 0 means UNSPECIFIED with size 0, so each row reports its natural
            // height with no parent limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count − 1 dividers between count rows. For example, 4 rows of 120 px with a 2
        // px divider give 480 + 2 × 3 = 486 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
