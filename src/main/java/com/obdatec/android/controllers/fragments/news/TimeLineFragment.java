/*
 * Shows a live feed from the "Stock.live" endpoint in a list that can be pulled both ways.
 * onCreateView wires the pull handlers and starts gettodaycontent, whose finish callback builds
 * the adapter from childEntities; the pull handlers call that adapter. Pull down empties
 * childEntities and asks for the first page again, pull up sends the last entry's id as from, and
 * getNewsList appends each page to the same list. When a getNewsList request finishes, a separate
 * thread waits one second and then messages handler, which closes the refresh header.
 */
package com.obdatec.android.controllers.fragments.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.services.news.SevenDayService;
import com.obdatec.android.utils.networks.ServerRequester;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播
 */
public class TimeLineFragment extends BaseFragment {
    private PullToRefreshListView mRecyclerView;
    private TimeLineAdapter mTimeLineAdapter;
    private View view;
    /**
     * Rows behind the list: gettodaycontent swaps in a new list, pull down clears it and
     * getNewsList appends each later page to it.
     */
    private ArrayList<ChildEntity> childEntities = new ArrayList<ChildEntity>();
    /**
     * Last page parsed by getNewsList, held only until it is appended to childEntities.
     */
    private ArrayList<ChildEntity> Beaninfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.activity_timeline,null);
        mRecyclerView = (PullToRefreshListView) view.findViewById(R.id.recyclerView);
        // BOTH turns on pull down and pull up, so both listener methods below can fire.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Current time formatted with date, time and abbreviated names, shown as the
                // header's last updated label.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
                mRecyclerView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
                mRecyclerView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
                mRecyclerView.getLoadingLayoutProxy().setReleaseLabel("松开刷新...");// Update the LastUpdatedLabel
                mRecyclerView.setLastUpdatedLabel(label);
                // Rows are dropped and the adapter told before the delayed refetch, so the list
                // stays empty while page one loads.
                childEntities.clear();
                mTimeLineAdapter.notifyDataSetChanged();
                new Thread(){
                    public void run() {
                        try {
                            // Runs off the main thread; the 1.5 s pause keeps the refreshing
                            // header visible before page one is requested again.
                            Thread.sleep(1500);
                            getNewsList(null);
                        }catch (InterruptedException  e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                //下拉加载的时候不能重新初始化集合
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
                mRecyclerView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
                mRecyclerView.getLoadingLayoutProxy().setPullLabel("上拉加载...");
                mRecyclerView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多...");
                //将最后一次下拉刷新的时间显示在下拉刷新的view中
                mRecyclerView.setLastUpdatedLabel(label);
                // An empty list asks for the first page.
                if (childEntities.isEmpty()) {
                    getNewsList(null);
                    return;
                }
                // Logs the id of the last shown entry before it is sent as the paging cursor.
                System.out.println(childEntities.get(childEntities.size()-1).getId()+"我是下拉刷新");
                // Paging is by id: if the last shown entry has id 42, the request carries from =
                // "42" and the rows it returns are appended after it.
                getNewsList(childEntities.get(childEntities.size()-1).getId());
            }
        });
        gettodaycontent();
        return view;

    }
    /**
     * First load: asks Stock.live with an empty parameter map, not even an empty from, and leaves
     * adapter creation to onFinished.
     */
    public void gettodaycontent(){

        Map<String, Object> paraMap = new HashMap<String, Object>();
        ServerRequester servReq = new ServerRequester(getContext());
        servReq.get("Stock.live", paraMap, String.class, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                SevenDayService sevenDayService = new SevenDayService(getActivity());
                // Assigns a new list instead of filling the old one, so whatever the service
                // returns becomes childEntities.
                childEntities = sevenDayService.getnewsListBeans(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Built in onFinished, so an adapter is set after an error too; it then wraps
                // whatever childEntities held before the request.
                mTimeLineAdapter = new TimeLineAdapter(getActivity(),childEntities);
                mRecyclerView.setAdapter(mTimeLineAdapter);

            }
        });

    }
    /**
     * A null lastId asks for the first page and is sent as an empty from; otherwise it is
     * the id of the last entry already shown.
     */
    private void getNewsList(String lastId) {
        ServerRequester requester = new ServerRequester(getContext());
        Map<String, Object> param = new HashMap<>();
        param.put("from", lastId == null ? "" : lastId);
        requester.get("Stock.live", param, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                SevenDayService sevenDayService = new SevenDayService(getActivity());
                Beaninfo = sevenDayService.getnewsListBeans(s);
                // Appended with no check for entries already present, so rows keep the order in
                // which pages arrive.
                childEntities.addAll(Beaninfo);
                mTimeLineAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

               System.out.println(""+childEntities.size());
                //完成刷新
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            Thread.sleep(1000);
                            Message mgs = new Message();
                            mgs.what = 1;
                            handler.sendMessage(mgs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }
    /**
     * Made with the no-argument constructor, so it uses the Looper of the thread that creates the
     * fragment; what = 1 is the only message it acts on.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg.what == 1) {

                //完成刷新

                mRecyclerView.onRefreshComplete();

            }


        }
    };
}
