/*
 * Shows the stocks of one industry board in a pull-to-refresh list and keeps them current by
 * polling the "Stock.getbyindustry" request. onCreate reads the board from the intent and builds
 * the request parameters. onResume then forces one request and starts a one-second timer that asks
 * again once refreshTime has passed, but only while isOnPause is false. onEventMainThread sets
 * refreshTime and isOnPause from network events. requestData's onFinished builds the adapter from
 * the first non-null result and afterwards copies each new result into the list it shows, while
 * the timer is torn down in onPause, onStop and onDestroy and rebuilt on each resume.
 */
package com.obdatec.android.controllers.activities.stocks;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.stocks.IndustryChildListAdapter;
import com.obdatec.android.events.BaseEvent;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.NetEvent;
import com.obdatec.android.events.stock.RefreshAnimaEvent;
import com.obdatec.android.models.stocks.ChildIndustryInfo;
import com.obdatec.android.models.stocks.HSBoardOfIncrease;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.receiver.NetReceiver;
import com.obdatec.android.services.stocks.HushenService;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.NetUtils;
import com.obdatec.android.utils.SharePrefUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BoardDetailChildActivity extends BaseActivity {
    private LoadingView parentLoadingView;
    private PullToRefreshListView childList;
    /**
     * Board passed in by the launching screen; its industry code, code and name drive the request
     * parameters and the title.
     */
    private HSBoardOfIncrease industryInfoSeach;
    private String industryCode;
    private String code;
    /**
     * The list the adapter displays; it is created on the first successful load and from then on
     * only cleared and refilled, so the adapter keeps the same instance.
     */
    private ArrayList<ChildIndustryInfo> childIndustryInfos;
    /**
     * Most recent parsed response; it stays null until a request succeeds and keeps its last value
     * when a later request fails, so onFinished then copies that older result in again.
     */
    private ArrayList<ChildIndustryInfo> childIndustryDatas;
    /**
     * True until the first non-null result has built the adapter; onFinished uses it to choose
     * between creating the adapter and refilling its list.
     */
    private boolean isFirst = true;
    /**
     * Polling switch read by fetchListData; it starts true, so timed and pull-triggered fetches do
     * nothing until a network event sets a positive refreshTime.
     */
    private boolean isOnPause = true;
    /**
     * Listens for connectivity changes; registered in onCreate and unregistered in onDestroy, and
     * the two calls must stay paired.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    /**
     * Time of the last timed fetch attempt; starting at 0 makes the first tick after the timer
     * starts attempt a fetch at once.
     */
    private long lastTime;
    private Timer boardChildDetailTimer;
    private TimerTask fetchDataTask;
    private ImageView title_refresh;
    private Map<String, Object> paraMap;
    /**
     * Minimum gap in milliseconds between timed fetches; a value of 0 or less goes with polling
     * being off.
     */
    private long refreshTime = 5 * 1000;
    private IndustryChildListAdapter industryChildListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_detaile_child);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        // initVariables must run before initView, which reads industryInfoSeach for the title.
        initVariables();
        initView();
    }

    private void initVariables() {
        // The extra is required: it is dereferenced without a null check, so launching without it
        // throws here.
        industryInfoSeach = (HSBoardOfIncrease) getIntent().getSerializableExtra("industyinfo_child_search");
        industryCode = industryInfoSeach.getIndustryCode();
        code = industryInfoSeach.getCode();
        //请求字段
        paraMap = new HashMap<>();
        // These two parameters go with every request, whether it comes from onResume, the timer, a
        // pull or the title refresh button.
        paraMap.put("indtype", industryCode);
        paraMap.put("indid", code);

    }

    private void initView() {
        parentLoadingView = (LoadingView) this.findViewById(R.id.parentLoadingView);
        this.findViewById(R.id.searchImage).setVisibility(View.GONE);
        ImageView backImage = (ImageView) this.findViewById(R.id.backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoardDetailChildActivity.this.finish();
            }
        });
        TextView titleText = (TextView) this.findViewById(R.id.titleText);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(industryInfoSeach.getName());

        childList = (PullToRefreshListView) this.findViewById(R.id.child_list);
        //只允许下拉刷新
        childList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置下拉属性
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The last-updated label is computed once, at creation time, with date and time
        // abbreviated.
        childList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        childList.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        childList.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
        childList.getLoadingLayoutProxy().setReleaseLabel("释放刷新");


        childList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                           @Override
                                           public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                               parentLoadingView.setLoading(true);
                                               EventProxy.post(new RefreshAnimaEvent("start"));
                                               // fetchListData only requests while polling is on;
                                               // the null check below then forces a request when
                                               // nothing has loaded yet, so a first pull with
                                               // polling on can send two requests.
                                               fetchListData(paraMap);
                                               // When data already exists, the loader is hidden and
                                               // the pull header is closed after one second; else
                                               // the data is requested even while polling is off,
                                               // and onFinished closes the header.
                                               if (null == childIndustryDatas) {
                                                   requestData(paraMap);

                                               } else {
                                                   parentLoadingView.setLoading(false);
                                                   childList.postDelayed(new Runnable() {
                                                       @Override
                                                       public void run() {


                                                           childList.onRefreshComplete();

                                                       }
                                                   }, 1000);
                                                   LogUtil.d(this, "onRefresh");

                                               }

                                           }

                                       }

        );


        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BoardDetailChildActivity.this, StockDetailActivity.class);
                Bundle bundle = new Bundle();
                // List positions run one past the data index, so position 1 opens
                // childIndustryInfos item 0; that row's exchange, name and code are passed on as
                // the search bean.
                String exchange = childIndustryInfos.get(position - 1).getExchange();
                String stockName = childIndustryInfos.get(position - 1).getStockName();
                String stockCode = childIndustryInfos.get(position - 1).getStockCode();
                HSRankExpandListBean hsRankExpandListBean = new HSRankExpandListBean(exchange, stockName, stockCode);
                bundle.putSerializable("rank_child_search", hsRankExpandListBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        title_refresh = (ImageView) this.findViewById(R.id.title_refresh);
        title_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title button always requests, bypassing the isOnPause check in
                // fetchListData.
                startRefreshAnima(title_refresh);
                requestData(paraMap);
            }
        });


    }

    /**
     * 加载数据
     *
     * @param paraMap
     */
    private void fetchListData(Map<String, Object> paraMap) {
        // Gate for timed and pull-triggered fetches only; requestData itself is not gated.
        if (!isOnPause) {
            requestData(paraMap);
        }


    }


    /**
     * Each call posts the start event for the title animation and sends one GET. The result is
     * stored in onSuccess and applied to the list in onFinished, which runs after success, error
     * or cancel.
     */
    private void requestData(Map<String, Object> paraMap) {
        EventProxy.post(new RefreshAnimaEvent("start"));
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Stock.getbyindustry", paraMap, String.class, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                HushenService hsv = new HushenService(BoardDetailChildActivity.this);
                // Only stored here, so onFinished can handle both outcomes in one place.
                childIndustryDatas = hsv.getChildIndustryData(result);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Closes the pull header whatever the outcome, so a pull never stays open after
                // its request ends.
                childList.onRefreshComplete();
                if (!isFirst) {//刷新
                    if (null != childIndustryDatas) {
                        LogUtil.d(BoardDetailChildActivity.this, "!isFirst  null != infosData    " + isFirst);
                        parentLoadingView.setLoading(false);
                        // Refilling the existing list keeps the adapter bound to the same
                        // instance; notifyDataSetChanged then redraws it.
                        childIndustryInfos.clear();
                        childIndustryInfos.addAll(childIndustryDatas);
                        industryChildListAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.d(BoardDetailChildActivity.this, "!isFirst   null = infosData    " + isFirst);
                    }
                } else {//进启动的时候刷新同步数据
                    if (null != childIndustryDatas) {
                        LogUtil.d(BoardDetailChildActivity.this, "isFirst    null != infosData    " + isFirst);
                        parentLoadingView.setLoading(false);
                        // The adapter shares this copy, so later clear/addAll calls update what it
                        // shows without clearing childIndustryDatas.
                        childIndustryInfos = new ArrayList<ChildIndustryInfo>(childIndustryDatas);
                        industryChildListAdapter = new IndustryChildListAdapter(BoardDetailChildActivity.this, childIndustryInfos);
                        childList.setAdapter(industryChildListAdapter);
                        isFirst = false;
                    } else {
                        // With no result on the first load the loading view stays up, and the
                        // toast appears only when no connection is reported; a later timed or
                        // manual request can still fill the list.
                        boolean isNetworkConnected = NetUtils.isNetworkConnected(BoardDetailChildActivity.this);
                        //如果为null的话，就一直显示正在加载
                        parentLoadingView.setLoading(true);
                        if (!isNetworkConnected) {
                            Toast.makeText(BoardDetailChildActivity.this, "网络未连接，请检查网络设置", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }


    /**
     * Creates the timer only when none exists, so repeated resumes do not stack timers. Ticks come
     * every second after a one-second delay, and a tick fetches once the gap since lastTime
     * reaches refreshTime. With the 5000 ms Wi-Fi default, a fetch at t=1 s is followed by the
     * next at t=6 s, because the ticks at 2 to 5 s see gaps under 5000. With refreshTime at 0 or
     * below every tick passes the check, and fetchListData then does nothing.
     */
    private void initActivityDataTimer() {
        if (null == boardChildDetailTimer) {
            boardChildDetailTimer = new Timer();
            if (null == fetchDataTask) {//启动定时刷新数据
                fetchDataTask = new TimerTask() {
                    @Override
                    public void run() {
                        // run executes on the Timer's own thread, not on the main thread.
                        long currentTime = System.currentTimeMillis();
                        long intervalTime = currentTime - lastTime;
                        if (intervalTime >= refreshTime) {
                            fetchListData(paraMap);
                            lastTime = currentTime;
                        }
                    }
                };
                boardChildDetailTimer.scheduleAtFixedRate(fetchDataTask, 1000, 1000);
            }
        }
    }

    /**
     * Cancels and nulls both timer and task so initActivityDataTimer can build fresh ones; it is
     * called from onPause, onStop and onDestroy, and every call after the first does nothing.
     */
    private void stopMarketDataTimer() {
        if (null != boardChildDetailTimer) {
            boardChildDetailTimer.cancel();
            fetchDataTask.cancel();
            fetchDataTask = null;
            boardChildDetailTimer = null;
        }
    }


    /**
     * Runs on the main thread for posted events: network events choose the polling interval and
     * switch, and a "start" event runs the title refresh animation.
     */
    public void onEventMainThread(BaseEvent event) {
        String msg = event.getMsg();
        if (event instanceof NetEvent) {
            if ("wifi".equals(msg)) {//wifi
                // A missing preference gives 5 s, the settings screen's default.
                refreshTime = SharePrefUtil.getLong(this, "wifiRefreshTime", 5000L);
            } else if ("noWifi".equals(msg)) {
                // On mobile data a missing preference gives 0, which leaves polling off.
                refreshTime = SharePrefUtil.getLong(this, "noWifiRefreshTime", 0L);
            } else if ("noNet".equals(msg)) {//没有网络
                refreshTime = 0;//没有网络的话刷新间隔时长为0
            } else {
                // Any other network message turns polling off.
                refreshTime = -1;
            }
            // Example: on Wi-Fi with no stored preference refreshTime becomes 5000 and polling
            // turns on; on "noNet" it becomes 0 and polling turns off.
            if (refreshTime > 0) {
                isOnPause = false;
            } else {
                isOnPause = true;
            }
        } else if (event instanceof RefreshAnimaEvent) {
            if ("start".equals(msg)) {
                startRefreshAnima(title_refresh);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requests once on every resume, whatever the polling state, before the timer takes over.
        requestData(paraMap);//进入一次要强制加载一次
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
        unregisterReceiver(mReceiver);
        stopMarketDataTimer();
    }
}
