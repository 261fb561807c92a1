/*
 * Inflates the stock news layout, then runs initVariables, initView and loadDatas in that order.
 * initView finds the news ListView and reads the "StockCode" argument. The fragment therefore
 * needs its arguments set before the view is created, because getArguments() is used without a
 * null check.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.BaseFragment;

/**
 * 公司研究新闻
 *
 *
 */
public class FundamentalsFrag extends BaseFragment {

    private View view;
    private ListView stockNewsList;// 媒体
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.frag_stockdetail_news, null);
        initVariables();
        initView();
        loadDatas();
        return view;
    }

    /**
     * 初始化变量
     *
     */
    private void initVariables() {

    }

    /**
     * 初始化试图
     *
     */
    private void initView() {
    	stockNewsList = (ListView) view.findViewById(R.id.lv_stock_news);
        String stockCode = this.getArguments().getString("StockCode");
    }

    /**
     * 载入数据
     *
     */
    private void loadDatas() {

    }
}
