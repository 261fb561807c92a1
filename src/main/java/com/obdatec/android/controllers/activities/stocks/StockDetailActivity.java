/*
 * Shows the quote screen for one stock picked elsewhere. The intent carries an
 * HSRankExpandListBean, from which the title and the request code are built. The same bean is
 * handed to the fragments of two tabbed pagers. fetchData runs once at start and again on each
 * refresh tap, reusing paraMap. Its success callback stores the parsed StockBean in the stock
 * field, which show1, show2 and show3 then read to fill the price header and detail rows and to
 * colour the title bar by the sign of the change.
 */
package com.obdatec.android.controllers.activities.stocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.caches.CacheRepository;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.commons.TabFragmentViewPagerAdapter;
import com.obdatec.android.controllers.fragments.stocks.StockBriefingFrag;
import com.obdatec.android.controllers.fragments.stocks.StockFinanceFrag;
import com.obdatec.android.controllers.fragments.stocks.StockHolderFrag;
import com.obdatec.android.controllers.fragments.stocks.StockNewsFrag;
import com.obdatec.android.controllers.fragments.stocks.StockNoticeFrag;
import com.obdatec.android.controllers.fragments.stocks.StockReportFrag;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.RefreshAnimaEvent;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.StockBean;
import com.obdatec.android.services.stocks.StockService;
import com.obdatec.android.utils.DateHelper;
import com.obdatec.android.utils.DoubleUtils;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.PagerSlidingTabStrip;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 非大盘股票明细
 */
public class StockDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private LoadingView parentLoadingView;
	private TextView priceTitleA;// 股票当前价格
	private TextView priceTitleB;// 股票涨跌金额
	private TextView priceTitleC;// 股票涨跌百分比
	/**
	 * Refresh button, handled in onClick and passed to startRefreshAnima.
	 */
	private ImageView title_refresh;
	// 停牌标识
	private TextView stockTag1;
	// 基本信息
	private RelativeLayout stockdetailsPrice;
	TextView detailTodayOpenValue;
	TextView detailTodayYesValue;
	TextView detailTodayTradingValue;
	TextView detailTodayExchValue;

	private RelativeLayout rl_title;

	LinearLayout stockdetailsSZexpand;
	TextView detailHighValue;
	TextView detailLowValue;
	TextView detailInsideValue;
	TextView detailOutsideValue;
	TextView detailCurrencyValueValue;
	TextView detailCapitalizationValue;
	TextView detailAmountValue;
	TextView detailPeratioValue;
	ViewPager newspager;
	String[] newsTitles;
	private ArrayList<Fragment> newsList;
	PagerSlidingTabStrip newstabs;

	ViewPager lastpager;
	String[] lastTitles;
	private ArrayList<Fragment> lastList;
	PagerSlidingTabStrip lasttabs;

	ViewPager pager;
	PagerSlidingTabStrip tabs;
	String[] titles;
	private ArrayList<Fragment> list;

	private CacheRepository stockCacheRepository;
	private ScrollView scrollView;
	/**
	 * Read from the "rank_child_search" intent extra; its name, code and exchange build title and
	 * condition, and it is the argument of all six fragments.
	 */
	private HSRankExpandListBean stockSearch;
	/**
	 * Null until the first successful response, then replaced on each successful refresh.
	 */
	private StockBean stock;
	private String condition;
	private String title;
	/**
	 * Built once in loadDatas and reused by every refresh tap, so onClick relies on loadDatas
	 * having run in onCreate.
	 */
	private Map<String, Object> paraMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_detaile);
		// Order matters: initView reads title and the fragment lists made here, and loadDatas
		// starts a request whose callback writes into the views found by initView.
		initVariables();
		initView();
		loadDatas();
	}

	private void initVariables() {

		stockCacheRepository = CacheRepository.get(this, "StockData");
		// If the launching intent lacks this extra, stockSearch is null and the getStockName call
		// below throws a NullPointerException.
		stockSearch = (HSRankExpandListBean) getIntent().getSerializableExtra(
				"rank_child_search");
		// For example, name "Foo" and code "123" give the title "Foo(123)".
		title = stockSearch.getStockName() + "(" + stockSearch.getStockCode()
				+ ")";
		// Exchange and code are joined with no separator, e.g. exchange "X" and code "123" give
		// "X123", sent as the "code" parameter.
		condition = stockSearch.getExchange() + stockSearch.getStockCode();

		// 新闻
		newsTitles = new String[] { "新闻", "公告", "研报" };
		newsList = new ArrayList<Fragment>();
		StockNewsFrag stockNewsFrag = new StockNewsFrag();
		// This one Bundle object, holding the stock bean, is set as the arguments of all six
		// fragments below.
		Bundle args = new Bundle();
		args.putSerializable("stocksearch", stockSearch);
		stockNewsFrag.setArguments(args);
		StockNoticeFrag stockNoticeFrag = new StockNoticeFrag();
		stockNoticeFrag.setArguments(args);
		StockReportFrag stockReportFrag = new StockReportFrag();
		stockReportFrag.setArguments(args);
		// Added in the same order as newsTitles, since the list and the titles go to one adapter
		// together.
		newsList.add(stockNewsFrag);
		newsList.add(stockNoticeFrag);
		newsList.add(stockReportFrag);

		// 简况财务股东
		lastTitles = new String[] { "简况", "财务", "股东" };
		lastList = new ArrayList<Fragment>();
		StockBriefingFrag stockBriefingFrag = new StockBriefingFrag();
		stockBriefingFrag.setArguments(args);

		StockFinanceFrag stockFinanceFrag = new StockFinanceFrag();
		stockFinanceFrag.setArguments(args);

		StockHolderFrag stockHolderFrag = new StockHolderFrag();
		stockHolderFrag.setArguments(args);

		lastList.add(stockBriefingFrag);
		lastList.add(stockFinanceFrag);
		lastList.add(stockHolderFrag);
	}

	private void initView() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		// 基本信息价格变动颜色
		stockdetailsPrice = (RelativeLayout) findViewById(R.id.stockdetailsPrice);
		// Makes the price block focusable in touch mode and gives it focus when the screen is
		// built.
		stockdetailsPrice.setFocusable(true);
		stockdetailsPrice.setFocusableInTouchMode(true);
		stockdetailsPrice.requestFocus();

		parentLoadingView = (LoadingView) findViewById(R.id.parentLoadingView);
		ImageView backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTextColor(getResources().getColor(R.color.white));
		titleText.setText(title);

		priceTitleA = (TextView) findViewById(R.id.priceTitleA);
		priceTitleB = (TextView) findViewById(R.id.priceTitleB);
		priceTitleC = (TextView) findViewById(R.id.priceTitleC);

		stockTag1 = (TextView) findViewById(R.id.stockTag1);

		detailTodayOpenValue = (TextView) findViewById(R.id.detailTodayOpenValue);
		detailTodayYesValue = (TextView) findViewById(R.id.detailTodayYesValue);
		detailTodayTradingValue = (TextView) findViewById(R.id.detailTodayTradingValue);
		detailTodayExchValue = (TextView) findViewById(R.id.detailTodayExchValue);

		// Declared final so the click listener below can change its background.
		final ImageButton expandButton = (ImageButton) findViewById(R.id.expandButton);
		expandButton.setBackgroundResource(R.drawable.stockdetails_down);
		expandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int visibility = stockdetailsSZexpand.getVisibility();
				if (visibility == View.GONE) {
					stockdetailsSZexpand.setVisibility(View.VISIBLE);
					expandButton.setBackgroundResource(R.drawable.stockdetails_down);
				} else {
					stockdetailsSZexpand.setVisibility(View.GONE);
					expandButton.setBackgroundResource(R.drawable.stockdetails_pull);
				}
			}
		});
		// Assigned after the listener above is registered; the listener reads this field only when
		// clicked, by which time it is set.
		stockdetailsSZexpand = (LinearLayout) findViewById(R.id.stockdetailsSZexpand);
		detailHighValue = (TextView) findViewById(R.id.detailHighValue);
		detailLowValue = (TextView) findViewById(R.id.detailLowValue);
		detailInsideValue = (TextView) findViewById(R.id.detailInsideValue);
		detailOutsideValue = (TextView) findViewById(R.id.detailOutsideValue);
		detailCurrencyValueValue = (TextView) findViewById(R.id.detailCurrencyValueValue);
		detailCapitalizationValue = (TextView) findViewById(R.id.detailCapitalizationValue);
		detailAmountValue = (TextView) findViewById(R.id.detailAmountValue);
		detailPeratioValue = (TextView) findViewById(R.id.detailPeratioValue);

		// 新闻公告研报
		newstabs = (PagerSlidingTabStrip) findViewById(R.id.newstabs);
		newspager = (ViewPager) findViewById(R.id.newspager);
		TabFragmentViewPagerAdapter adapter = new TabFragmentViewPagerAdapter(
				getSupportFragmentManager(), newspager, newsList, newsTitles);
		// Keeps one page on each side of the current news tab alive instead of recreating it.
		newspager.setOffscreenPageLimit(1);
		newspager.setAdapter(adapter);
		newspager.setCurrentItem(0);
		newstabs.setViewPager(newspager);

		// 简况财务股东
		lasttabs = (PagerSlidingTabStrip) findViewById(R.id.lasttabs);
		lastpager = (ViewPager) findViewById(R.id.lastpager);
		TabFragmentViewPagerAdapter lastadapter = new TabFragmentViewPagerAdapter(
				getSupportFragmentManager(), lastpager, lastList, lastTitles);
		newspager.setOffscreenPageLimit(1);
		lastpager.setAdapter(lastadapter);
		lastpager.setCurrentItem(0);
		lasttabs.setViewPager(lastpager);

		ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
		// The search button is hidden on this screen.
		searchImage.setVisibility(View.GONE);

		scrollView = (ScrollView) findViewById(R.id.scroll);
		title_refresh = (ImageView) findViewById(R.id.title_refresh);
		title_refresh.setOnClickListener(this);
	}

	private void loadDatas() {
		paraMap = new HashMap<String, Object>();
		// The combined exchange-and-code string is the only request parameter.
		paraMap.put("code", condition);

		fetchData(paraMap);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.backImage:
			finish();
			break;
		case R.id.title_refresh:
			// 设置刷新的动画
			startRefreshAnima(title_refresh);
			// Refills the whole screen on success, using the same map built in loadDatas.
			fetchData(paraMap);
			// Returns the scroll view to the top so the refreshed price header is in view.
			scrollView.smoothScrollTo(0, 0);
			break;

		default:
			break;
		}

	}

	private void fetchData(Map<String, Object> paraMap) {
		// Posted on every fetch, both the first load and each refresh.
		EventProxy.post(new RefreshAnimaEvent("start"));
		ServerRequester servReq = new ServerRequester(this);
		servReq.get("Stock.stockbets", paraMap, String.class,
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						StockService ssv = new StockService(
								StockDetailActivity.this);
						// show1, show2 and show3 all read this field, so they must run after it is
						// assigned here.
						stock = ssv.getStockInfo(result);
						show1();
						show2();
						show3();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});
	}

	private void show1() {
		String closeText = stock.getClose();
		// Each getter must return numeric text; Double.parseDouble throws on null or non-numeric
		// input, which would stop the callback before the views are filled.
		double close = DoubleUtils.getDouble(Double.parseDouble(closeText));// 股票现价

		String openText = stock.getOpen();
		double open = DoubleUtils.getDouble(Double.parseDouble(openText));// 开盘价
		// A zero open price shows the 停牌 tag only once the current time is past the time
		// DateHelper returns for 9:30; before then the tag is hidden.
		if (open == 0) {
			stockTag1.setVisibility(View.VISIBLE);

			long timeMillis = DateHelper.getTimeMillis(9, 30, 0, 0);
			if ((System.currentTimeMillis()) > timeMillis) {
				stockTag1.setText("停牌");
			} else {
				stockTag1.setVisibility(View.GONE);
			}
		} else {
			stockTag1.setVisibility(View.GONE);
		}
		priceTitleA.setText("" + close);

		String netChangeText = stock.getNetChange();
		double netChange = DoubleUtils.getDouble(Double.parseDouble(netChangeText));
		// The sign picks text and colour: 1.25 gives "+1.25" with the inc colour, -0.8 gives
		// "-0.8" with the dow colour, and 0 gives "0.00" with the stop colour; the title bar and
		// price block always get the same colour.
		if (netChange > 0) {
			priceTitleB.setText("+" + netChange);
			rl_title.setBackgroundResource(R.color.stock_titile_bar_bg_inc);
			stockdetailsPrice
					.setBackgroundResource(R.color.stock_titile_bar_bg_inc);
		} else if (netChange < 0) {
			priceTitleB.setText("" + netChange);
			rl_title.setBackgroundResource(R.color.stock_titile_bar_bg_dow);
			stockdetailsPrice
					.setBackgroundResource(R.color.stock_titile_bar_bg_dow);
		} else {
			priceTitleB.setText("0.00");
			rl_title.setBackgroundResource(R.color.stock_titile_bar_bg_stop);
			stockdetailsPrice
					.setBackgroundResource(R.color.stock_titile_bar_bg_stop);
		}

		String netChangeRatioText = stock.getNetChangeRatio();

		double netChangeRatio = DoubleUtils.getDouble(Double.parseDouble(netChangeRatioText));
		// For example, 2.5 shows "+2.5%", -1.3 shows "-1.3%" and 0 shows "0.00%".
		if (netChangeRatio > 0) {
			priceTitleC.setText("+" + netChangeRatio + "%");
		} else if (netChangeRatio < 0) {
			priceTitleC.setText(netChangeRatio + "%");
		} else {
			priceTitleC.setText("0.00%");
		}
	}

	private void show2() {
		String openText = stock.getOpen();
		double open = DoubleUtils.getDouble(Double.parseDouble(openText));// 今开
		detailTodayOpenValue.setText("" + open);
		String preCloseText = stock.getPreClose();
		double preClose = DoubleUtils.getDouble(Double.parseDouble(preCloseText));// 昨收
		detailTodayYesValue.setText("" + preClose);

		String volumeText = stock.getVolume();
		// Divided by 1,000,000 before display: 12,500,000 becomes 12.5 ahead of
		// DoubleUtils.getDouble.
		double volume = DoubleUtils.getDouble(Double.parseDouble(volumeText) / 1000000);// 成交量
		detailTodayTradingValue.setText("" + volume);

		String turnoverRatioText = stock.getTurnoverRatio();
		double turnoverRatio = DoubleUtils.getDouble(Double
				.parseDouble(turnoverRatioText));// 换手率
		// Shown with a percent sign and no scaling, so 3.2 becomes "3.2%".
		detailTodayExchValue.setText(turnoverRatio + "%");

	}

	private void show3() {
		String highText = stock.getHigh();
		double high = DoubleUtils.getDouble(Double.parseDouble(highText));// 最高
		detailHighValue.setText("" + high);
		String lowText = stock.getLow();
		double low = DoubleUtils.getDouble(Double.parseDouble(lowText));// 最低
		detailLowValue.setText("" + low);
		String insideText = stock.getInside();
		// Divided by 1,000,000 with the 万手 suffix appended, so 3,000,000 displays as "3.0万手".
		double inside = DoubleUtils.getDouble(Double
				.parseDouble(insideText) / 1000000);// 内盘
		detailInsideValue.setText(inside + "万手");
		String outsideText = stock.getOutside();
		double outside = DoubleUtils.getDouble(Double
				.parseDouble(outsideText));
		// When the outer volume is zero the text view is not updated and keeps whatever it showed
		// before.
		if (outside != 0) {
			detailOutsideValue.setText(DoubleUtils.getDouble(Double
					.parseDouble(outsideText) / 1000000) + "万手");// 外盘
		}
		String currencyValueText = stock.getCurrencyValue();
		// Divided by 100,000,000 with the 亿 suffix, so 2,500,000,000 displays as "25.0亿"; the
		// total value below uses the same scaling.
		double currencyValue = DoubleUtils.getDouble(Double
				.parseDouble(currencyValueText) / 100000000);// 流通市值
		detailCurrencyValueValue.setText(currencyValue + "亿");

		String capitalizationText = stock.getCapitalization();
		double capitalization = DoubleUtils.getDouble(Double
				.parseDouble(capitalizationText) / 100000000);// 总市值
		detailCapitalizationValue.setText(capitalization + "亿");

		String amountText = stock.getAmount();
		double amount = DoubleUtils.getDouble(Double
				.parseDouble(amountText) / 100000000);
		// A zero amount shows "--" instead of "0.0亿".
		if (amount == 0) {
			detailAmountValue.setText("--");
		} else {
			detailAmountValue.setText(amount + "亿");
		}

		String peratioText = stock.getPeratio();
		double peratio = DoubleUtils.getDouble(Double.parseDouble(peratioText));// 市盈率
		detailPeratioValue.setText("" + peratio);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
