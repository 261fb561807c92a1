/*
 * Opens one stock news item: onCreate reads the StockNewsBean from the "stockNewsBean" intent
 * extra, copies its fields, and loads its url into the layout's WebView.
 */
package com.obdatec.android.controllers.activities.stocks;

import android.os.Bundle;
import android.webkit.WebView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.models.stocks.StockNewsBean;
import com.obdatec.android.views.loadingview.LoadingView;

public class StockNewsDetailActivity extends BaseActivity{

	private LoadingView parentLoadingView;

	private StockNewsBean stockNewsBean;
	private String title;
	private String newstime;
	private String tagname;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stocknews_detaile);

		initVariables();
		// initView reads url, so it must run after initVariables.
		initView();
		loadDatas();
	}

	private void initVariables() {
		// If the extra is missing, stockNewsBean is null and the getTitle call below throws a
		// NullPointerException.
		stockNewsBean = (StockNewsBean) getIntent().getSerializableExtra(
				"stockNewsBean");
		title = stockNewsBean.getTitle() ;//标题
		newstime = stockNewsBean.getNewstime();
		tagname = stockNewsBean.getTagname();
		url = stockNewsBean.getUrl();
	}

	private void initView() {
		WebView newsWeb = (WebView) findViewById(R.id.news_webview);
		newsWeb.loadUrl(url);
	}

	private void loadDatas() {

	}
}
