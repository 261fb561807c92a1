/*
 * Shows one of five stock ranking lists, chosen by the title Intent extra, and keeps it refreshed.
 * initVariables maps the title to a request name and a header colour. onResume fetches once and
 * starts a one-second Timer; a tick fetches again only when at least refreshTime has passed and
 * isOnPause is false. Network events set refreshTime and isOnPause. Each response is parsed into
 * rankRaiseData, and onFinished either builds the adapter on the first non-null result or copies
 * the fresh data into the adapter's own list. Rows open StockDetailActivity, and the timer is
 * stopped in onPause, onStop and onDestroy.
 */
package com.obdatec.android.controllers.activities.stocks;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.stocks.IndustryChildListAdapter;
import com.obdatec.android.events.BaseEvent;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.NetEvent;
import com.obdatec.android.events.stock.RefreshAnimaEvent;
import com.obdatec.android.models.stocks.ChildIndustryInfo;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.receiver.NetReceiver;
import com.obdatec.android.services.stocks.HushenService;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.NetUtils;
import com.obdatec.android.utils.SharePrefUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 涨幅榜，跌幅榜，五分钟涨幅榜，换手率榜，量比榜详情
 */
public class RankBoardDetailActivity extends BaseActivity implements View.OnClickListener {

    private IndustryChildListAdapter industryChildListAdapter;
    private LoadingView parentLoadingView;
    /**
     * Latest parsed response. Only onSuccess overwrites it, so after a failed request onFinished
     * redisplays the previous result.
     */
    private ArrayList<ChildIndustryInfo> rankRaiseData;
    /**
     * List owned by the adapter. It starts as a copy of the first non-null result; afterwards it
     * is cleared and refilled in place so the same adapter can be notified of the change.
     */
    private ArrayList<ChildIndustryInfo> rankRaiseList;
    private ListView list;
    private ImageView title_refresh;
    private Map<String, Object> paraMap;
    private String[] titles;
    private String title;
    private String url;
    /**
     * Stays true until the first non-null response has created the adapter.
     */
    private boolean isFirst = true;
    /**
     * Starts true, so timed fetches stay off until a NetEvent sets a positive refreshTime.
     * onResume and the refresh button fetch regardless of this flag.
     */
    private boolean isOnPause = true;
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    private Timer rankBoardDetailTimer;
    private TimerTask fetchDataTask;
    /**
     * Minimum gap between timed fetches, in milliseconds. A value of 0 or less never holds a tick
     * back by itself, but isOnPause is set true for those values.
     */
    private long refreshTime = 5 * 1000;
    private long lastTime;// 上次更新时间
    private TextView tv_netChangeRatio;// 涨跌幅

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_board_detaile);
        tv_netChangeRatio = (TextView) findViewById(R.id.tv_netChangeRatio);
// 注册广播接收者
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);

        initVariables();
        initView();
    }

    private void initVariables() {
        // A title that matches none of the five names leaves url null and the header colour
        // unchanged.
        title = getIntent().getStringExtra("title");
        titles = new String[]{"涨幅榜", "跌幅榜", "五分钟涨幅榜", "换手率榜", "量比榜"};
        if (titles[0].equals(title)) {
            url = "Stock.raise_list";
            // Only the rise list uses flooter_head_text_red; the other four lists share
            // flooter_head_text.
            tv_netChangeRatio.setTextColor(getResources().getColor(R.color.flooter_head_text_red));
        } else if (titles[1].equals(title)) {
            url = "Stock.drop_list";
            tv_netChangeRatio.setTextColor(getResources().getColor(R.color.flooter_head_text));
        } else if (titles[2].equals(title)) {
            url = "Stock.five_list";
            tv_netChangeRatio.setTextColor(getResources().getColor(R.color.flooter_head_text));
        } else if (titles[3].equals(title)) {
            url = "Stock.turnover_list";
            tv_netChangeRatio.setTextColor(getResources().getColor(R.color.flooter_head_text));
        } else if (titles[4].equals(title)) {
            url = "Stock.volume_list";
            tv_netChangeRatio.setTextColor(getResources().getColor(R.color.flooter_head_text));
        }
    }

    private void initView() {
        parentLoadingView = (LoadingView) findViewById(R.id.parentLoadingView);
        findViewById(R.id.searchImage).setVisibility(View.GONE);
        ImageView backImage = (ImageView) findViewById(R.id.backImage);
        backImage.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(title);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes rankRaiseList, the list the adapter was built on, so a row's
                // index matches its data.
                Intent intent = new Intent(RankBoardDetailActivity.this, StockDetailActivity.class);
                Bundle bundle = new Bundle();
                /**跳转到股票详情页面所用*/
                String exchange = rankRaiseList.get(position).getExchange();//交易所
                String stockName = rankRaiseList.get(position).getStockName();//股票名称
                String stockCode = rankRaiseList.get(position).getStockCode();//股票代码
                HSRankExpandListBean hsRankExpandListBean = new HSRankExpandListBean(exchange, stockName, stockCode);
                bundle.putSerializable("rank_child_search", hsRankExpandListBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        title_refresh = (ImageView) findViewById(R.id.title_refresh);
        title_refresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backImage:
                finish();
                break;
            case R.id.title_refresh:
                // Starts the animation here. requestData also posts a start RefreshAnimaEvent,
                // which onEventMainThread answers by starting the animation again.
                startRefreshAnima(title_refresh);
                requestData(url);
                break;
        }
    }


    private void fetchListData(String url) {
        // Gate used only by the timer ticks.
        if (!isOnPause) {
            requestData(url);
        }
    }

    private void requestData(String url) {
        EventProxy.post(new RefreshAnimaEvent("start"));
        ServerRequester servReq = new ServerRequester(this);

        servReq.get(url, null, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HushenService hsv = new HushenService(RankBoardDetailActivity.this);
                // Only parses the response here. All display work happens in onFinished, which
                // runs after success and after failure alike.
                rankRaiseData = hsv.getRankData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Later responses reuse the existing adapter. When rankRaiseData is null, nothing
                // changes and the list keeps its rows.
                if (!isFirst) {
                    if (null != rankRaiseData) {
                        LogUtil.d(RankBoardDetailActivity.this, "!isFirst  null != infosData    " + isFirst);
                        parentLoadingView.setLoading(false);
                        rankRaiseList.clear();
                        rankRaiseList.addAll(rankRaiseData);
                        industryChildListAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.d(RankBoardDetailActivity.this, "!isFirst   null = infosData    " + isFirst);
                    }
                } else {
                    if (null != rankRaiseData) {
                        LogUtil.d(RankBoardDetailActivity.this, "isFirst    null != infosData    " + isFirst);
                        parentLoadingView.setLoading(false);
                        // 复制一份，避免后续 clear() 同时清空 rankRaiseData
                        rankRaiseList = new ArrayList<ChildIndustryInfo>(rankRaiseData);
                        industryChildListAdapter = new IndustryChildListAdapter(RankBoardDetailActivity.this, rankRaiseList);
                        list.setAdapter(industryChildListAdapter);
                        isFirst = false;
                    } else {
                        // When the first response parses to null, the loading view stays on and a
                        // toast appears only if there is no network. isFirst stays true, so a
                        // later response can still create the adapter.
                        boolean isNetworkConnected = NetUtils.isNetworkConnected(RankBoardDetailActivity.this);
                        parentLoadingView.setLoading(true);
                        if (!isNetworkConnected) {
                            Toast.makeText(RankBoardDetailActivity.this, "网络未连接，请检查网络设置", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 启动定时刷新
     */
    private void initActivityDataTimer() {
        if (rankBoardDetailTimer == null) {
            // The null checks stop repeated onResume calls from scheduling a second task while one
            // is already running.
            rankBoardDetailTimer = new Timer();
            if (fetchDataTask == null) {
                fetchDataTask = new TimerTask() {
                    @Override
                    public void run() {
                        long currentTime = System.currentTimeMillis();
                        long distance = currentTime - lastTime;
                        // The tick runs on the Timer's own thread. With refreshTime 5000, a fetch
                        // is tried at the first tick (lastTime starts at 0), then at the tick 5 s
                        // later, and so on. lastTime is updated even when fetchListData skips
                        // because isOnPause is true.
                        if (distance >= refreshTime) {
                            /**定时获取数据*/
                            fetchListData(url);
                            lastTime = currentTime;
                        }
                    }
                };
                // First tick after one second, then one every second. This step limits how closely
                // refreshTime can be followed.
                rankBoardDetailTimer.scheduleAtFixedRate(fetchDataTask, 1 * 1000, 1 * 1000);
            }
        }
    }

    /**
     * 停止定时刷新
     */
    private void stopMarketDataTimer() {
        // A second call, such as onStop after onPause, finds the timer null and does nothing.
        if (rankBoardDetailTimer != null) {
            rankBoardDetailTimer.cancel();
            fetchDataTask.cancel();
            // Both fields are set to null so the next initActivityDataTimer call builds a new
            // Timer, because a cancelled java.util.Timer cannot be scheduled again.
            fetchDataTask = null;
            rankBoardDetailTimer = null;
        }
    }

    //EventBus事件
    public void onEventMainThread(BaseEvent event) {
        String msg = event.getMsg();
        if (event instanceof NetEvent) {
            if ("wifi".equals(msg)) {
                // Intervals come from shared preferences and default to 5 s on Wi-Fi and 0 otherwise.
                // 0 (also set for "noNet") and -1 (any other message) both pause timed fetches.
                refreshTime = SharePrefUtil.getLong(this, "wifiRefreshTime", 5000L);
            } else if ("noWifi".equals(msg)) {
                refreshTime = SharePrefUtil.getLong(this, "noWifiRefreshTime", 0);
            } else if ("noNet".equals(msg)) {
                refreshTime = 0;
            } else {
                refreshTime = -1;
            }
            // Any positive interval turns timed fetches on. For example, noWifi with no stored
            // value gives 0, which pauses them.
            if (refreshTime > 0) {
                isOnPause = false;
            } else {
                isOnPause = true;
            }
        } else if (event instanceof RefreshAnimaEvent) {
            // Any RefreshAnimaEvent whose msg is "start", including the one requestData posts,
            // starts the title refresh animation.
            if ("start".equals(msg)) {
                startRefreshAnima(title_refresh);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches at once on every resume, whatever isOnPause says, then restarts the timer that
        // onPause stopped.
        requestData(url);
        initActivityDataTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopMarketDataTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopMarketDataTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, which listens for CONNECTIVITY_ACTION.
        unregisterReceiver(mReceiver);
        stopMarketDataTimer();
    }
}
