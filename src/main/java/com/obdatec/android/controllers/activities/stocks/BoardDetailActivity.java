/*
 * Shows a pull-to-refresh list of board entries, fetched from "Stock.allindustry" with the board's
 * indtype code as the parameter. Data is requested when the activity resumes, when the title
 * refresh icon is tapped, and when the list is pulled. A one-second timer also requests data, but
 * only once refreshTime has passed and polling is not paused. NetEvent messages set refreshTime
 * and the paused flag. The first non-null response creates the adapter, and later responses
 * replace the list contents in place. Tapping a row opens BoardDetailChildActivity for that entry.
 */
package com.obdatec.android.controllers.activities.stocks;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.stocks.IndustryListAdapter;
import com.obdatec.android.events.BaseEvent;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.NetEvent;
import com.obdatec.android.events.stock.RefreshAnimaEvent;
import com.obdatec.android.models.stocks.HSBoardOfIncrease;
import com.obdatec.android.models.stocks.IndustryInfo;
import com.obdatec.android.models.stocks.IndustryInfoTitle;
import com.obdatec.android.receiver.NetReceiver;
import com.obdatec.android.services.stocks.HushenService;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.NetUtils;
import com.obdatec.android.utils.SharePrefUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BoardDetailActivity extends BaseActivity{

	private ImageView back;
	private TextView title;
	private PullToRefreshListView list;
	private IndustryListAdapter industryListAdapter;
	private TextView listIndustryName;
	private ArrayList<IndustryInfo> industryInfos;
	private ArrayList<IndustryInfo> infosData;
	private IndustryInfoTitle industryInfoTitle;
	/**
	 * Stays true until the first non-null response has built the adapter; onFinished uses it to
	 * choose between creating the adapter and updating the existing list.
	 */
	private boolean isFirst = true;
	private Timer boardDetailTimer;
	private TimerTask fetchDataTask;
	/**
	 * Starts true, so the timer and fetchListData send no requests until a NetEvent gives a
	 * positive refreshTime.
	 */
	private boolean isOnPause = true;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	/**
	 * Minimum milliseconds between timer-driven fetches; a value of zero or less pauses polling
	 * through isOnPause.
	 */
	private long refreshTime = 5*1000;
	/**
	 * Starts at 0, so the first timer tick after polling is enabled always passes the elapsed-time
	 * check.
	 */
	private long lastTime;
	private ImageView title_refresh;
	private String industryCode;
	private LoadingView parentLoadingView;
	private Map<String, Object> paraMap;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board_detaile);
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered here and unregistered only in onDestroy, so connectivity broadcasts are
		// received while the activity exists, even when it is paused.
		registerReceiver(mReceiver, mFilter);
		initVariables();
		initView();
	}
	
	private void initVariables(){
		// The launching intent must carry an IndustryInfoTitle under this key, because the next
		// line dereferences it without a check.
		industryInfoTitle = (IndustryInfoTitle) getIntent().getSerializableExtra("industyinfo");
		industryCode = industryInfoTitle.getIndustryCode();
		paraMap = new HashMap<>();
		paraMap.put("indtype",industryCode);
	}
	
	private void initView(){
		parentLoadingView  = (LoadingView) findViewById(R.id.parentLoadingView);
		findViewById(R.id.searchImage).setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.backImage);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		title = (TextView) findViewById(R.id.titleText);
		title.setTextColor(getResources().getColor(R.color.white));
		listIndustryName = (TextView) findViewById(R.id.tv_name);
		// The list header reads "industry name" only for the industry-gainers board; every other
		// title gets the "concept name" header.
		if("行业涨幅榜".equals(industryInfoTitle.getIndustryName())){
			listIndustryName.setText("行业名称");
		}else{
			listIndustryName.setText("概念名称");
		}
		title.setText(industryInfoTitle.getIndustryName());
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(Mode.PULL_FROM_START);
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		list.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		list.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		list.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
		list.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
			list.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// fetchListData requests only when polling is not paused. If nothing has loaded
				// yet, requestData is also called directly, so a pull always fetches at least once
				// before any data exists.
				parentLoadingView.setLoading(true);
				EventProxy.post(new RefreshAnimaEvent("start"));
				fetchListData(paraMap);
				if(infosData == null){
					requestData(paraMap);
				}else{
					parentLoadingView.setLoading(false);
					// When data already exists, the pull header collapses after 1000 ms. On the
					// request path, onFinished collapses it instead.
					list.postDelayed(new Runnable() {
						@Override
						public void run() {
							list.onRefreshComplete();
						}
					}, 1000);
					LogUtil.d(this, "onRefresh");
				}
			}
		});
		
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BoardDetailActivity.this, BoardDetailChildActivity.class);
				Bundle bundle= new Bundle();
				bundle.putString("industryCode", industryCode);
				// List positions are one higher than indices into industryInfos, so position 1
				// maps to index 0.
				String code = industryInfos.get(position -1).getCode();
				String name = industryInfos.get(position -1).getName();
				HSBoardOfIncrease hsBoardOfIncrease = new HSBoardOfIncrease(industryCode, code, name);
				bundle.putSerializable("industyinfo_child_search", hsBoardOfIncrease);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		title_refresh = (ImageView) findViewById(R.id.title_refresh);
		title_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startRefreshAnima(title_refresh);
				requestData(paraMap);
			}
		});
	}

	
	
	private void fetchListData( Map<String, Object> paraMap){
		if (!isOnPause) {
			requestData(paraMap);
		}
	}
	
	private void requestData( Map<String, Object> paraMap){
		// The posted start event goes to onEventMainThread, which starts the title refresh
		// animation.
		EventProxy.post(new RefreshAnimaEvent("start"));
		ServerRequester servReq = new ServerRequester(this);
		servReq.get("Stock.allindustry", paraMap, String.class, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				HushenService hsv = new HushenService(BoardDetailActivity.this);
				// Only a successful response replaces infosData. An error or cancellation leaves
				// the previous result, which onFinished then shows again.
				infosData =hsv.getIndustryData(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
					
			}

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancellation alike, so the pull
				// indicator always collapses.
				list.onRefreshComplete();
				if (!isFirst) {
					if (infosData != null) {
						parentLoadingView.setLoading(false);
						// Clearing and refilling keeps the same list object that the adapter was
						// built with, so notifyDataSetChanged is enough to redraw.
						industryInfos.clear();
						industryInfos.addAll(infosData);
						industryListAdapter.notifyDataSetChanged();
					}
				} else {
					if (infosData != null) {
						parentLoadingView.setLoading(false);
						// Copied into a separate list, so later reassignments of infosData never
						// change what the adapter holds.
						industryInfos = new ArrayList<IndustryInfo>(infosData);
						industryListAdapter = new IndustryListAdapter(BoardDetailActivity.this, industryInfos) ;
						list.setAdapter(industryListAdapter);
						isFirst = false;
					}else{
						boolean isNetWork = NetUtils.isNetworkConnected(BoardDetailActivity.this);
						// While nothing has loaded, the loading view stays on; the toast appears
						// only when the device reports no network connection.
						parentLoadingView.setLoading(true);
						if(!isNetWork){
							Toast.makeText(BoardDetailActivity.this, "网络未连接，请检查网络设置",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			
			}
		});
	}
	

	/**
	 * Builds the timer only when none exists. The task runs every 1000 ms after a 1000 ms delay,
	 * on the Timer's background thread. For example, with refreshTime at 5000 and polling enabled,
	 * the first tick fetches because lastTime is 0, and later fetches follow about every fifth
	 * tick.
	 */
	private void initActivityDataTimer() {
		if (boardDetailTimer == null) {
			boardDetailTimer = new Timer();
			if (fetchDataTask == null) {
				fetchDataTask = new TimerTask() {
					@Override
					public void run() {
						long currentTime = System.currentTimeMillis();
						if ((currentTime - lastTime) >= refreshTime) {
							fetchListData(paraMap);
							lastTime = currentTime;
						}
					}
				};
				boardDetailTimer.scheduleAtFixedRate(fetchDataTask, 1000, 1000);
			}
		}
	}

	/**
	 * Cancels and clears both the timer and the task so that initActivityDataTimer can build new
	 * ones on the next onResume. The null check makes the repeated calls from onPause, onStop and
	 * onDestroy harmless.
	 */
	private void stopMarketDataTimer() {
		if (boardDetailTimer != null) {
			boardDetailTimer.cancel();
			fetchDataTask.cancel();
			fetchDataTask = null;
			boardDetailTimer = null;
		}
	}
	
	/**
	 * A "wifi" NetEvent reads wifiRefreshTime (default 5000), and "noWifi" reads noWifiRefreshTime
	 * (default 0). "noNet" gives 0 and any other message gives -1. For example, "noWifi" with
	 * nothing stored gives 0, so polling pauses.
	 */
	public void onEventMainThread(BaseEvent event) {

		String msg = event.getMsg();
		if (event instanceof NetEvent) {
			if ("wifi".equals(msg)) {
				refreshTime = SharePrefUtil.getLong(this, "wifiRefreshTime", 5000L);
			} else if ("noWifi".equals(msg)) {
				refreshTime = SharePrefUtil.getLong(this, "noWifiRefreshTime",
						0);
			} else if ("noNet".equals(msg)) {
				refreshTime = 0;
			} else {
				refreshTime = -1;
			}
			if (refreshTime > 0){
				isOnPause = false;
			} else {
				isOnPause = true;
			}
		}else if(event instanceof RefreshAnimaEvent){
			if("start".equals(msg)){
				startRefreshAnima(title_refresh);
			}
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		// Fetches immediately on every resume instead of waiting for the first timer tick, then
		// restarts the timer that onPause stopped.
		requestData(paraMap);
		initActivityDataTimer();
	}

	protected void onPause() {
		super.onPause();
		stopMarketDataTimer();

	}
	
	protected void onStop() {
		super.onStop();
		stopMarketDataTimer();
	};
	
	protected void onDestroy() {
		super.onDestroy();
		stopMarketDataTimer();
		unregisterReceiver(mReceiver);
	};

}
