/*
 * Shows the user's saved stocks (我的自选股) with live quotes. The saved codes come from
 * MyStockRepository and are joined into one "ids" parameter for "Stock.multi". Each successful
 * reply is cached under "ZiXuanData", and that cache is used when a request yields nothing.
 * Requests come from onResume, pull-to-refresh, RefrenshEvent, and a one-second Timer that only
 * fires a request when the network events have unpaused it and refreshTime has elapsed. The timer
 * is created in onResume and torn down in onPause, onStop and onDestroyView. The connectivity
 * receiver registered in onCreateView is unregistered in onDestroyView.
 */
package com.obdatec.android.controllers.fragments.stocks.subscriptions;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obdatec.android.R;
import com.obdatec.android.caches.CacheConfig;
import com.obdatec.android.caches.CacheRepository;
import com.obdatec.android.controllers.activities.stocks.QueryStockActivity;
import com.obdatec.android.controllers.activities.stocks.StockDetailActivity;
import com.obdatec.android.controllers.adapters.zixuan.FavStockListAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.events.BaseEvent;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.NetEvent;
import com.obdatec.android.events.stock.RefrenshEvent;
import com.obdatec.android.events.stock.RefreshAnimaEvent;
import com.obdatec.android.models.stocks.FavStockInfo;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.QueryStockBean;
import com.obdatec.android.receiver.NetReceiver;
import com.obdatec.android.services.stocks.ZiXuanService;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.SharePrefUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.NoScrollListView;
import com.obdatec.android.views.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * 我的自选股
 */
public class ZiXuanFrag extends BaseFragment implements
        View.OnClickListener {

    private View view;
    private TextView rl_text;
    private LoadingView parentLoadingView;
    private LinearLayout mystock_ly;
    private LinearLayout empty_ly;
    private TextView tvAdd;
    private LinearLayout ly_click_title;
    private TextView search;
    private View listtitle;
    private TextView mystock_sysn_bottom;
    private NoScrollListView list;
    private PullToRefreshScrollView refreshScrollView;
    private FavStockListAdapter favStockListAdapter;
    /**
     * True until a request has put an adapter on the list. onFinished reads it to choose between
     * building a new adapter and updating the existing one in place. It is set back to true when
     * neither fresh nor cached data exists.
     */
    private boolean isFirst = true;
    /**
     * Gates only the timer path through fetchListData. It starts true, so the timer sends nothing
     * until a NetEvent sets a positive refreshTime. Manual refreshes ignore it.
     */
    private boolean isOnPause = true;
    private NetReceiver mReceiver = new NetReceiver();//网络状态广播接收器
    private IntentFilter mFilter = new IntentFilter();
    private CacheRepository stockCacheRepository;
    /**
     * favStockInfos is the list the adapter shows and the one item clicks index into.
     * favStockDatas holds the last parsed reply, and onFinished copies it into favStockInfos.
     */
    private ArrayList<FavStockInfo> favStockInfos;
    private ArrayList<FavStockInfo> favStockDatas;

    private String ziXuanCache;
    private MyStockRepository myStockRep;
    /**
     * Minimum gap in milliseconds between timer-driven requests. NetEvent sets it to 0 or -1 to
     * mean paused.
     */
    private long refreshTime = 5000L;
    private Timer ziXuanTimer;
    private TimerTask fetchDataTask;
    /**
     * Time of the last timer check that passed the interval test. It starts at 0, so the first
     * tick after unpausing passes at once.
     */
    private long lastTime;
    /**
     * Built by listShow and shared by the timer, pull-to-refresh and RefrenshEvent, so all of them
     * send the same "ids".
     */
    private Map<String, Object> paraMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.fragment_mystock, null);

        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on each view creation and paired with unregisterReceiver in onDestroyView.
        // The receiver reports network changes that arrive here as NetEvent.
        getActivity().registerReceiver(mReceiver, mFilter);

        initVariables();
        initView();

        return view;
    }

    private void initVariables() {

        stockCacheRepository = CacheRepository.get(getContext(), "StockData");

        ziXuanCache = getCache("Stock.multi");

        if (null != ziXuanCache) {
            LogUtil.d(this, "  null = ziXuanCache  **************");
        } else {
            LogUtil.d(this, "  null = ziXuanCache  **************");
        }
    }

    private void initView() {
        myStockRep = new MyStockRepository();
        tvAdd = (TextView) view.findViewById(R.id.empty_tv_add);
        rl_text = (TextView) view.findViewById(R.id.rl_text);
        parentLoadingView = (LoadingView) view.findViewById(R.id.parentLoadingView);
        mystock_ly = (LinearLayout) view.findViewById(R.id.mystock_ly);
        ly_click_title = (LinearLayout) view.findViewById(R.id.ly_click_title);
        search = (TextView) view.findViewById(R.id.search);
        // Must run before the listener below, because it is where list is assigned.
        initRefreshMethod();

        list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), StockDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // position indexes favStockInfos, which is the same list the adapter was
                        // built from, so rows and data line up.
                        String code = favStockInfos.get(position).getCode();
                        String exchange = code.substring(0, 2);
                        String stockName = favStockInfos.get(position).getName();
                        // The code is split after two characters into exchange and stock code,
                        // e.g. "sh600000" becomes "sh" and "600000".
                        String stockCode = code.substring(2);
                        HSRankExpandListBean hsRankExpandListBean = new HSRankExpandListBean(exchange, stockName, stockCode);
                        bundle.putSerializable("rank_child_search", hsRankExpandListBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
        listtitle = view.findViewById(R.id.listtitle);
        empty_ly = (LinearLayout) view.findViewById(R.id.empty_ly);
        mystock_sysn_bottom = (TextView) view.findViewById(R.id.mystock_sysn_bottom);

        tvAdd.setOnClickListener(this);
        mystock_sysn_bottom.setOnClickListener(this);
        ly_click_title.setOnClickListener(this);
        mystock_sysn_bottom.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_click_title:
                Intent intent = new Intent(getActivity(),
                        QueryStockActivity.class);
                // Both the title bar and the empty-state add button open the stock search with
                // request code 200.
                startActivityForResult(intent, 200);
                break;
            case R.id.empty_tv_add:
                Intent intent1 = new Intent(getActivity(),
                        QueryStockActivity.class);
                startActivityForResult(intent1, 200);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent with "selectnumber" true shows the list views and rebuilds the ids.
        // The request and result codes are not checked, and no request is sent here.
        if (data != null) {
            boolean isSelect = data.getBooleanExtra("selectnumber", false);
            if (isSelect) {
                mystock_ly.setVisibility(View.VISIBLE);
                ly_click_title.setVisibility(View.VISIBLE);
                listtitle.setVisibility(View.VISIBLE);
                list.setVisibility(View.VISIBLE);
                refreshScrollView.setVisibility(View.VISIBLE);
                empty_ly.setVisibility(View.GONE);
                listShow();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds paraMap from every saved stock in the local repository, each code followed by a
     * comma. For example, codes A and B give "A,B,". Later requests pick up the new ids through
     * the shared field.
     */
    private void listShow() {

        List<QueryStockBean> myStockList = myStockRep.findAll(QueryStockBean.class);
        final StringBuffer buffer = new StringBuffer();
        for (QueryStockBean bean : myStockList) {
            String fCode = bean.getF_code() + ",";
            buffer.append(fCode);
        }
        paraMap = new HashMap<>();
        paraMap.put("ids", buffer.toString());

        CacheConfig.getIsNeedCacheByAction("Stock.multi",paraMap,getContext());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof RefrenshEvent) {
            String msg = event.getMsg();
            // A RefrenshEvent with "Refresh" sends a request at once, whatever the pause state.
            boolean isRefresh = "Refresh".equals(msg);
            if (isRefresh) {
                requestetData(paraMap);
            }
        } else if (event instanceof NetEvent) {
            String msg = event.getMsg();
            if ("wifi".equals(msg)) {
                // On wifi the stored wifiRefreshTime is used, 5000 ms if none is stored. On other
                // networks the stored noWifiRefreshTime is used, 0 if none is stored, which pauses
                // the timer.
                refreshTime = SharePrefUtil.getLong(getContext(), "wifiRefreshTime", 5 * 1000L);
            } else if ("noWifi".equals(msg)) {
                refreshTime = SharePrefUtil.getLong(getContext(), "noWifiRefreshTime", 0L);
            } else if ("noNet".equals(msg)) {
                refreshTime = 0;
            } else {
                refreshTime = -1;
            }
            // Any interval of zero or less, from noNet, an unknown message or an unset noWifi
            // value, pauses timer requests.
            if (refreshTime > 0) {
                isOnPause = false;
            } else {
                isOnPause = true;
            }
        }
    }

    private void fetchListData(Map<String, Object> paraMap) {
        if (!isOnPause) {
            requestetData(paraMap);
        }
    }

    private void requestetData(Map<String, Object> paraMap) {
        // The "start" animation event is posted before the request leaves. Nothing in this class
        // posts a matching stop.
        EventProxy.post(new RefreshAnimaEvent("start"));
        ServerRequester servReq = new ServerRequester(getContext());
        servReq.get("Stock.multi", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                ZiXuanService service = new ZiXuanService(getActivity());
                favStockDatas = service.getStocksInfo(result);
                if (null != favStockDatas) {
                    // A reply is cached only when it parses. 365 × 24 × 60 × 60 = 31,536,000, the
                    // number of seconds in 365 days.
                    stockCacheRepository.put("ZiXuanData", result, 365 * 24 * 60 * 60);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error alike, so this is where the list
                // is updated. Fresh data wins; otherwise the cached "ZiXuanData" reply is parsed;
                // if neither exists, the scroll view is hidden and rl_text is shown.
                if (!isFirst) {
                    if (null != favStockDatas) {
                        LogUtil.d(ZiXuanFrag.this, "!isFirst  null != infosData    A1");
                        // After the first load the adapter is kept, and its backing list is
                        // refilled in place before notifyDataSetChanged.
                        favStockInfos.clear();
                        favStockInfos.addAll(favStockDatas);
                        favStockListAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.d(ZiXuanFrag.this, "!isFirst   null = infosData     A2");
                        String lastData = stockCacheRepository.getAsString("ZiXuanData");
                        if (null != lastData) {
                            LogUtil.d(ZiXuanFrag.this, "isFirst  null != lastData      C1 ");
                            ZiXuanService service = new ZiXuanService(getActivity());
                            favStockInfos = service.getStocksInfo(lastData);
                            favStockListAdapter = new FavStockListAdapter(getContext(), favStockInfos);
                            list.setAdapter(favStockListAdapter);
                            isFirst = false;
                        } else {
                            LogUtil.d(ZiXuanFrag.this, "isFirst  null = lastData      C2 ");
                            refreshScrollView.setVisibility(View.GONE);
                            rl_text.setVisibility(View.VISIBLE);
                            // Resetting isFirst makes the next success build a new adapter and
                            // show the scroll view again.
                            isFirst = true;
                        }
                    }
                } else {
                    if (null != favStockDatas) {
                        refreshScrollView.setVisibility(View.VISIBLE);
                        rl_text.setVisibility(View.GONE);
                        LogUtil.d(ZiXuanFrag.this, "isFirst    null != infosData    B1");
                        // On the first load a copy of the parsed list becomes the adapter's data,
                        // so later clear and addAll calls do not touch favStockDatas.
                        favStockInfos = new ArrayList<FavStockInfo>(favStockDatas);
                        favStockListAdapter = new FavStockListAdapter(getContext(), favStockInfos);
                        list.setAdapter(favStockListAdapter);
                        isFirst = false;
                    } else {
                        LogUtil.d(ZiXuanFrag.this, "isFirst    null = infosData    B2");
                        String lastData = stockCacheRepository.getAsString("ZiXuanData");
                        if (null != lastData) {
                            LogUtil.d(ZiXuanFrag.this, "isFirst  null != lastData      C3 ");
                            ZiXuanService service = new ZiXuanService(getActivity());
                            favStockInfos = service.getStocksInfo(lastData);
                            favStockListAdapter = new FavStockListAdapter(getContext(), favStockInfos);
                            list.setAdapter(favStockListAdapter);
                            isFirst = false;
                        } else {
                            LogUtil.d(ZiXuanFrag.this, "isFirst  null = lastData      C4 ");
                            refreshScrollView.setVisibility(View.GONE);
                            rl_text.setVisibility(View.VISIBLE);
                            isFirst = true;
                        }
                    }
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "static-access"})
    @Override
    public void onResume() {
        try {
            // The row count of saved stocks picks between the list and the empty layout. With
            // stocks saved, listShow must run before requestetData so that paraMap holds the ids.
            if (myStockRep.getSelector(QueryStockBean.class).count() > 0) {
                mystock_ly.setVisibility(View.VISIBLE);
                ly_click_title.setVisibility(View.VISIBLE);
                listtitle.setVisibility(View.VISIBLE);
                list.setVisibility(View.VISIBLE);
                refreshScrollView.setVisibility(View.VISIBLE);
                empty_ly.setVisibility(View.GONE);
                listShow();
                requestetData(paraMap);
                initZixuanDataTimer();
            } else {
                LogUtil.d(this, "count = 0   onResume");
                mystock_ly.setVisibility(View.GONE);
                ly_click_title.setVisibility(View.GONE);
                listtitle.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                refreshScrollView.setVisibility(View.GONE);
                empty_ly.setVisibility(View.VISIBLE);

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * The null checks keep repeated onResume calls from stacking timers. A new timer is made only
     * after stopMarketDataTimer has cleared both fields.
     */
    private void initZixuanDataTimer() {
        if (ziXuanTimer == null) {
            ziXuanTimer = new Timer();
            if (fetchDataTask == null) {
                fetchDataTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer runs this on its own background thread, not the main thread.
                        long currentTime = System.currentTimeMillis();
                        // With ticks every 1000 ms and refreshTime 5000, the check passes about
                        // every fifth tick. lastTime advances even while paused, because the pause
                        // check happens inside fetchListData.
                        if (currentTime - lastTime >= refreshTime) {
                            fetchListData(paraMap);
                            lastTime = currentTime;
                        }
                    }
                };
                // First tick after 1 second, then one per second.
                ziXuanTimer.scheduleAtFixedRate(fetchDataTask, 1000, 1000);
            }
        }
    }

    /**
     * Cancels and nulls both the timer and its task so the next onResume can start fresh. The null
     * check makes the repeat calls from onPause, onStop and onDestroyView harmless.
     */
    private void stopMarketDataTimer() {
        if (ziXuanTimer != null) {
            ziXuanTimer.cancel();
            fetchDataTask.cancel();
            ziXuanTimer = null;
            fetchDataTask = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMarketDataTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopMarketDataTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registerReceiver call in onCreateView. onCreateView and onDestroyView must
        // stay paired, or the receiver leaks or is unregistered twice.
        getActivity().unregisterReceiver(mReceiver);
        stopMarketDataTimer();
    }

    private void initRefreshMethod() {

        refreshScrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.refresh_scrollView);
        // Only a pull from the top starts a refresh.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        list = (NoScrollListView) view.findViewById(R.id.list);

        // The last-updated label is formatted once, with the time at setup, and is not changed by
        // later refreshes.
        String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshScrollView.getLoadingLayoutProxy().setPullLabel(
                "下拉刷新");
        refreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
                "正在刷新");
        refreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
                "释放刷新");
        refreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        requestetData(paraMap);
                        // The pull indicator is closed right after the request is sent, without
                        // waiting for the reply.
                        refreshScrollView.onRefreshComplete();
                    }
                });


    }


}
