/*
 * Renders market data in a grid and two expandable lists, taken first from a cached response and
 * then from the "Stock.hqhs" request. initView parses the cached string through HushenService and
 * renders it at once. requestMarketData runs on resume, on pull-to-refresh, on a Refresh event and
 * from a one-second timer. Its onFinished callback either refills the existing collections in
 * place or, on the first usable data, builds the adapters. The isFirst flag chooses between those
 * two paths, and refreshTime with isOnPause, both set from network events, decides whether timer
 * ticks request anything.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obdatec.android.R;
import com.obdatec.android.caches.CacheRepository;
import com.obdatec.android.controllers.activities.stocks.QueryStockActivity;
import com.obdatec.android.controllers.adapters.stocks.HSGridViewAdapter;
import com.obdatec.android.controllers.adapters.stocks.IncBoardExpandableAdapter;
import com.obdatec.android.controllers.adapters.stocks.RankBoardExpandListAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.events.BaseEvent;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.NetEvent;
import com.obdatec.android.events.stock.RefrenshEvent;
import com.obdatec.android.events.stock.RefreshAnimaEvent;
import com.obdatec.android.models.stocks.HSBoardOfIncrease;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.IndustryInfoTitle;
import com.obdatec.android.models.stocks.TapeBean;
import com.obdatec.android.receiver.NetReceiver;
import com.obdatec.android.services.stocks.HushenService;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.NetUtils;
import com.obdatec.android.utils.SharePrefUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.ScrollExpandableListView;
import com.obdatec.android.views.StockGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HushenFragment extends BaseFragment {

	private ScrollExpandableListView expand_grid_hushen;
	private ScrollExpandableListView expand_list_hushen;
	private View view;
	private IncBoardExpandableAdapter adapterTest;
	private RankBoardExpandListAdapter adapterTest1;
	PullToRefreshScrollView scroll;
	private TextView rl_text;
	private CacheRepository stockCacheRepository;
	private String lastData;
	private ArrayList<IndustryInfoTitle> industryInfoTitles;// 板块信息标题数据
	private HashMap<Integer, ArrayList<HSBoardOfIncrease>> hsExpandGridBeanHashMap;// 板块信息具体数据
	private HashMap<Integer, ArrayList<HSRankExpandListBean>> hsExpandListBeanHashMap;// 排行信息
	private StockGridView gvHS;// 市场行情
	private HSGridViewAdapter hsGridAdapter;// 市场行情
	private ArrayList<TapeBean> tapeBeans;
	private String[] titles2;
	/**
	 * Expansion state for each group of the board list, where 1 means expanded. Both groups start
	 * expanded, and renderMarketData restores this state after it sets each new adapter.
	 */
	private int[] groupState = { 1, 1 };
	/**
	 * The five rank groups all start collapsed.
	 */
	private int[] groupState2 = { 0, 0, 0, 0, 0 };// 分组展开状态
	/**
	 * Starts true, so timer ticks request nothing until a NetEvent sets a positive refreshTime.
	 */
	private boolean isOnPause = true;
	private ArrayList<TapeBean> firstData;
	private HashMap<Integer, ArrayList<HSBoardOfIncrease>> secondData;
	private HashMap<Integer, ArrayList<HSRankExpandListBean>> thirdData;
	private Timer marketDataTimer;
	private TimerTask fetchMarketDataTask;
	/**
	 * True until data has been rendered once. While it is true, onFinished builds adapters instead
	 * of refilling the collections.
	 */
	private boolean isFirst = true;
	/**
	 * Time of the last request made by the timer. Because it starts at 0, the first tick requests
	 * at once.
	 */
	private long lastTime;
	private NetReceiver mReceiver = new NetReceiver();
	private IntentFilter mFilter = new IntentFilter();
	/**
	 * Minimum gap in milliseconds between timer requests. A NetEvent overwrites it, and a value of
	 * zero or less turns timer requests off through isOnPause.
	 */
	private long refreshTime = 5000L;
	private String hsCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hsCache = getCache("Stock.hqhs");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.frag_hushen, null);
		// 注册广播
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered here and unregistered in onDestroyView, so each created view
		// has one matching pair of calls.
		getActivity().registerReceiver(mReceiver, mFilter);
		stockCacheRepository = CacheRepository.get(getContext(), "StockData");
		// A cached response, when present, lets the view render before any request completes.
		lastData = stockCacheRepository.getAsString("RefreshHsData");

		initView();

		return view;
	}

	private void initView() {
		initRefreshMethod();
		rl_text = (TextView) view.findViewById(R.id.rl_text);

		gvHS = (StockGridView) view.findViewById(R.id.gv_hushen);

		expand_grid_hushen = (ScrollExpandableListView) view.findViewById(R.id.expand_grid_hushen);
		expand_list_hushen = (ScrollExpandableListView) view.findViewById(R.id.expand_list_hushen);

		LinearLayout mystock_ly = (LinearLayout) view.findViewById(R.id.mystock_ly);
		mystock_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QueryStockActivity.class);
				startActivity(intent);
			}
		});
		if (lastData != null) {
			LogUtil.d(this, "lastData  is  not  null");
			HushenService hsServ = new HushenService(getActivity());
			tapeBeans = hsServ.getFirstData(lastData);
			hsExpandGridBeanHashMap = hsServ.getSecondData(lastData);
			hsExpandListBeanHashMap = hsServ.getThirdData(lastData);
			industryInfoTitles = hsServ.getIndustryInfoTitles();
			titles2 = hsServ.getTitles2();
			// The view is rendered only when all three parsed parts are non-null. isFirst then
			// becomes false, so later responses refill these same collections in place.
			if (tapeBeans != null && hsExpandGridBeanHashMap != null && hsExpandListBeanHashMap != null) {
				renderMarketData();
				isFirst = false;
				setListener();
			} else {
				Toast.makeText(getContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
			}

		} else {
			LogUtil.d(this, "lastData  is  null");
		}

	}

	// 设置定时器间期获取股票数据
	private void initMarketDataTimer() {
		// The timer and task are created together and cleared together in stopMarketDataTimer. A
		// non-null timer therefore means a task is already scheduled, and repeated onResume calls
		// add no second task.
		if (marketDataTimer == null) {
			marketDataTimer = new Timer();
			if (fetchMarketDataTask == null) {
				fetchMarketDataTask = new TimerTask() {
					@Override
					public void run() {
						// The task runs on the Timer's own thread every 1000 ms after a 1000 ms
						// delay. With refreshTime 5000, it requests on the first tick, because
						// lastTime is 0, and then on every fifth tick: at about 1 s, 6 s, 11 s.
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastTime >= refreshTime) {
							fetchMarketData();
							lastTime = currentTime;
						}
					}
				};
				marketDataTimer.scheduleAtFixedRate(fetchMarketDataTask, 1000, 1000);
			}
		}
	}

	// 停止定时器
	private void stopMarketDataTimer() {
		// The null check lets onPause, onStop and onDestroyView all call this method. Only the
		// first call after a start cancels anything.
		if (marketDataTimer != null) {
			marketDataTimer.cancel();
			fetchMarketDataTask.cancel();
			marketDataTimer = null;
			fetchMarketDataTask = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests once immediately on each resume, whatever refreshTime is, then starts the timer
		// for periodic requests.
		requestMarketData();
		initMarketDataTimer();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * A RefrenshEvent with the message "Refresh" requests at once. A NetEvent takes refreshTime
	 * from preferences according to the network type. For example, "noWifi" with no stored value
	 * gives 0, which sets isOnPause and silences the timer while it stays scheduled.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event instanceof RefrenshEvent) {
			String msg = event.getMsg();
			if ("Refresh".equals(msg)) {
				requestMarketData();
			}
		} else if (event instanceof NetEvent) {
			String msg = event.getMsg();
			if ("wifi".equals(msg)) {
				refreshTime = SharePrefUtil.getLong(getContext(), "wifiRefreshTime", 5000L);
			} else if ("noWifi".equals(msg)) {
				refreshTime = SharePrefUtil.getLong(getContext(), "noWifiRefreshTime", 0L);
			} else if ("noNet".equals(msg)) {
				refreshTime = 0L;
			} else {
				refreshTime = -1;
			}
			if (refreshTime > 0) {
				isOnPause = false;
			} else {
				isOnPause = true;
			}
		}
	}

	@Override
	public void onPause() {
		// 取消定时器
		stopMarketDataTimer();
		super.onPause();
	}

	@Override
	public void onStop() {
		// 取消定时器
		stopMarketDataTimer();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 取消定时器
		stopMarketDataTimer();
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Builds fresh adapters over the current collections and binds them. After each new adapter is
	 * set, the loops expand the groups whose saved state is 1.
	 */
	private void renderMarketData() {
		hsGridAdapter = new HSGridViewAdapter(getContext(), tapeBeans);

		// If gvHS is still null, it is first looked up from the inflated view.
		if (null != gvHS)
			gvHS.setAdapter(hsGridAdapter);
		else {
			gvHS = (StockGridView) view.findViewById(R.id.gv_hushen);
			gvHS.setAdapter(hsGridAdapter);
		}

		adapterTest = new IncBoardExpandableAdapter(getContext(),industryInfoTitles, hsExpandGridBeanHashMap);
		expand_grid_hushen.setAdapter(adapterTest);
		for (int i = 0; i < groupState.length; i++) {
			if (groupState[i] == 1) {
				expand_grid_hushen.expandGroup(i);
			}
		}

		adapterTest1 = new RankBoardExpandListAdapter(getContext(),titles2, hsExpandListBeanHashMap);
		expand_list_hushen.setAdapter(adapterTest1);
		for (int i = 0; i < groupState2.length; i++) {
			if (groupState2[i] == 1) {
				expand_list_hushen.expandGroup(i);
			}
		}
	}

	private void setListener() {
		// 展和收缩
		expand_grid_hushen.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Toggles the saved state and returns false, so the list still performs its own
				// expand or collapse. The array is indexed by group position and has two entries
				// here.
				groupState[groupPosition] = groupState[groupPosition] == 0 ? 1 : 0;
				return false;
			}
		});

		expand_list_hushen.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The same toggle for the five rank groups, kept so that renderMarketData can
				// restore it.
				groupState2[groupPosition] = groupState2[groupPosition] == 0 ? 1 : 0;
				return false;
			}
		});

		expand_list_hushen.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return false;
			}
		});

	}

	private void fetchMarketData() {
		// Called from the timer thread. isOnPause reflects the last NetEvent rather than the
		// fragment lifecycle; the lifecycle is handled by stopping the timer.
		if (!isOnPause) {
			requestMarketData();
		}
	}

	private void requestMarketData() {
		// The start event is posted before the asynchronous get. onFinished below closes the pull
		// indicator once the request ends.
		EventProxy.post(new RefreshAnimaEvent("start"));
		ServerRequester servReq = new ServerRequester(getContext());
		servReq.get("Stock.hqhs", null, String.class, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				HushenService hsServ = new HushenService(getActivity());
				JSONObject jsonObject;
				try {
					// getJSONObject throws JSONException when there is no data object. An unusable
					// body therefore leaves the previous firstData, secondData and thirdData
					// untouched.
					jsonObject = new JSONObject(result).getJSONObject("data");
					if (jsonObject != null) {
						// HushenService receives the whole response string, not the data object,
						// and also supplies the titles the adapters use.
						firstData = hsServ.getFirstData(result);
						secondData = hsServ.getSecondData(result);
						thirdData = hsServ.getThirdData(result);
						industryInfoTitles = hsServ.getIndustryInfoTitles();
						titles2 = hsServ.getTitles2();
						// The raw response is cached under RefreshHsData, the key that initView
						// and the fallback in onFinished read back, with a lifetime argument of
						// 31536000.
						stockCacheRepository.put("RefreshHsData", result, 31536000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				scroll.onRefreshComplete();
				// After the first render, the adapters already hold tapeBeans and the two maps, so
				// these are refilled in place and the adapters notified rather than replaced.
				if (!isFirst) {
					// These fields keep the last successful parse. After a failed request, this
					// branch applies the previous data again.
					if (null != firstData && null != secondData && null != thirdData) {
						LogUtil.d(HushenFragment.this, "!isFirst  null != firstData    A1 ");
						tapeBeans.clear();
						hsExpandGridBeanHashMap.clear();
						tapeBeans.addAll(firstData);
						hsExpandGridBeanHashMap.putAll(secondData);
						// The rank map is only merged with putAll, so keys missing from the new
						// response keep their earlier lists.
						hsExpandListBeanHashMap.putAll(thirdData);
						hsGridAdapter.notifyDataSetChanged();
						adapterTest.notifyDataSetChanged();
						adapterTest1.notifyDataSetChanged();
					} else {
						LogUtil.d(HushenFragment.this, "!isFirst  null = firstData     A2 ");
					}
				} else {
					if (null != firstData && null != secondData && null != thirdData) {
						LogUtil.d(HushenFragment.this, "isFirst  null != firstData      B1 ");
						scroll.setVisibility(View.VISIBLE);
						rl_text.setVisibility(View.GONE);
						// The first time there is data, copies of the new collections build the
						// adapters, so a later refill never clears the parsed data itself.
						tapeBeans = new ArrayList<TapeBean>(firstData);
						hsExpandGridBeanHashMap = new HashMap<>(secondData);
						hsExpandListBeanHashMap = new HashMap<>(thirdData);
						renderMarketData();
						isFirst = false;
					} else {
						LogUtil.d(HushenFragment.this, "isFirst  null = firstData   B2  isNetworkConnected "
								+ NetUtils.isNetworkConnected(getContext()));
						// With no fresh data on the first load, the cached response is used
						// instead. isFirst stays true in this branch, so the next finished request
						// again takes the first-load path.
						String lastData = stockCacheRepository.getAsString("RefreshHsData");
						if (lastData != null) {
							scroll.setVisibility(View.VISIBLE);
							rl_text.setVisibility(View.GONE);
							LogUtil.d(HushenFragment.this, "isFirst  null != lastData      C3 ");
							HushenService hsServ = new HushenService(getActivity());
							tapeBeans = hsServ.getFirstData(lastData);
							hsExpandGridBeanHashMap = hsServ.getSecondData(lastData);
							hsExpandListBeanHashMap = hsServ.getThirdData(lastData);
							industryInfoTitles = hsServ.getIndustryInfoTitles();
							titles2 = hsServ.getTitles2();
							if (tapeBeans != null && hsExpandGridBeanHashMap != null && hsExpandListBeanHashMap != null) {
								renderMarketData();
								setListener();
							}
						} else {
							LogUtil.d(HushenFragment.this, "isFirst  null = lastData      C4 ");
							// Neither the network nor the cache gave data, so the scroll view is
							// hidden and rl_text is shown in its place.
							scroll.setVisibility(View.GONE);
							rl_text.setVisibility(View.VISIBLE);
							isFirst = true;
						}
					}
				}
			}
		});
	}

	/**
	 * Configures pull-to-refresh. The last-updated label is formatted once, from the time this
	 * method runs.
	 */
	private void initRefreshMethod() {
		scroll = (PullToRefreshScrollView) view.findViewById(R.id.scroll);

		// 设置模式
		scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 显示更新时间
		String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 设置上次更新时间
		scroll.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 下拉刷新标签
		scroll.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		// 刷新时标签
		scroll.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
		// 释放标签
		scroll.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
		// The request is asynchronous, so the check below sees data from an earlier response. The
		// pull indicator is closed at once when such data exists, else when the request finishes.
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				EventProxy.post(new RefreshAnimaEvent("start"));
				requestMarketData();
				if (null != firstData && null != secondData && null != thirdData) {
					scroll.onRefreshComplete();
					LogUtil.d(this, "onRefresh");
				} else {
					// With no earlier data, a second request is made right after the first.
					requestMarketData();
				}
			}
		});

	}

}
