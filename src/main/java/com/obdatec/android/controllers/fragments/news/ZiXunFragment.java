/*
 * Shows one news category, chosen by its cid, from the "News.news_list" endpoint in a list that
 * pulls both ways, and opens an article screen on tap. getInstance stores the cid in the
 * arguments; onCreateView reads it back and todayData loads the first batch, building the adapter
 * when it finishes. Pull down clears newsListBeans and asks again with an empty from, pull up
 * sends the last entry's newstime as from, and getNewsList appends each batch. When such a request
 * finishes, a thread waits one second and messages handler, which hides the loading view and
 * closes the header.
 */
package com.obdatec.android.controllers.fragments.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.news.NewsContentActivity;
import com.obdatec.android.controllers.adapters.news.NewsListAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.models.news.NewsListBean;
import com.obdatec.android.services.news.FamilyService;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ZiXunFragment extends BaseFragment {
    private String mTitle;
    private String mCid;
    private PullToRefreshListView ziXunlistView;
    /**
     * Rows behind the list: todayData replaces it, pull down clears it, getNewsList appends to it
     * and the click handler reads from it.
     */
    private ArrayList<NewsListBean> newsListBeans = new ArrayList<NewsListBean>();
    /**
     * Last batch parsed by getNewsList, kept only until it is appended.
     */
    private ArrayList<NewsListBean> Beaninfo;
    private LoadingView ziXunLoadingView;
    /**
     * Set in todayData's onFinished; the pull handlers call notifyDataSetChanged on it.
     */
    NewsListAdapter newsListAdapter;
    /**
     * mTitle and mCid are set here; mCid is kept in the arguments too, which onCreateView reads,
     * so a page the system recreates still asks for its own category.
     */
    public static ZiXunFragment getInstance(String title,String mCid) {
        ZiXunFragment ziXunFragment = new ZiXunFragment();
        ziXunFragment.mTitle = title;
        ziXunFragment.mCid=mCid;
        Bundle bundle = new Bundle();
        bundle.putString("cid", mCid);
        ziXunFragment.setArguments(bundle);
        return ziXunFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_zixun,null);
        ziXunlistView =(PullToRefreshListView) v.findViewById(R.id.zixun_fragment_list);
        ziXunLoadingView = (LoadingView) v.findViewById(R.id.LoadingView);
        mCid = getArguments().getString("cid");
        // todayData needs this cid and shows the loading view found above, so it must come after
        // both lookups.
        todayData(mCid);
        ziXunlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Logs the tapped item's content url.
                System.out.println(newsListBeans.get(position-1).getContenturl()+"最后一条");
                Intent intent=new Intent(getActivity(),NewsContentActivity.class);

                Bundle bundle=new Bundle();
                // position - 1 skips the pull-to-refresh header row, so the first item, at
                // position 1, maps to index 0.
                bundle.putString("url", newsListBeans.get(position-1).getContenturl());
                ArrayList list = new ArrayList();

                for(int i=0;i<newsListBeans.size();i++)
                {
                    String URL =newsListBeans.get(i).getContenturl();
                    list.add(URL);

                }

                bundle.putString("title", newsListBeans.get(position-1).getContent());
                // newstime must be a plain decimal string, since Long.parseLong throws
                // NumberFormatException otherwise; for example "123" gives 123L.
                bundle.putLong("time", Long.parseLong(newsListBeans.get(position-1).getNewstime()));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        ziXunlistView.setMode(PullToRefreshBase.Mode.BOTH);
        ziXunlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
                ziXunlistView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新啦...");
                ziXunlistView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
                ziXunlistView.setLastUpdatedLabel(label);
                // The list is emptied before the request, which starts right away with no delay
                // thread, so new rows are not added after old ones.
                newsListBeans.clear();
                newsListAdapter.notifyDataSetChanged();
                getNewsList(null);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
                ziXunlistView.setMode(PullToRefreshBase.Mode.BOTH);
                ziXunlistView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
                ziXunlistView.getLoadingLayoutProxy().setPullLabel("上拉加载...");
                ziXunlistView.setLastUpdatedLabel(label);
                // An empty list asks for the first page.
                if (newsListBeans.isEmpty()) {
                    getNewsList(null);
                    return;
                }
                // Pages by time: if the last shown item has newstime "1000", the request sends
                // from = "1000" and the new batch is appended after it.
                getNewsList(newsListBeans.get(newsListBeans.size() - 1).getNewstime());

            }
        });
        return v;
    }
    /**
     * Bound to the Looper of the thread that creates the fragment; only what = 1 is handled,
     * hiding the loading view and closing the header.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg.what == 1) {

                //完成主界面更新,拿到数据
                ziXunLoadingView.setLoading(false);
                ziXunlistView.onRefreshComplete();

            }


        }
    };
    /**
     * A null lastNewsTime means the first batch and is sent as an empty from; cls carries mCid on
     * every call, so pages stay in this category.
     */
    private void getNewsList(String lastNewsTime) {

        ServerRequester requester = new ServerRequester(getContext());
        Map<String, Object> param = new HashMap<>();
        param.put("cls", mCid);
        param.put("from", lastNewsTime == null ? "" : lastNewsTime);
        requester.get("News.news_list", param, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                FamilyService familyService = new FamilyService(getActivity());
                Beaninfo = familyService.getnewsListBeans(s);
                // Appended after the rows already shown, with no duplicate check, then the adapter
                // is told to redraw.
                newsListBeans.addAll(Beaninfo);
                newsListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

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
     * First load for a category: sends only cls with no from, shows the loading view for the wait
     * and replaces newsListBeans with the result.
     */
    public void todayData(String cid){
        ziXunLoadingView.setLoading(true);
        ServerRequester requester = new ServerRequester(getContext());
        Map<String, Object> param = new HashMap<>();
        param.put("cls", cid);

        requester.get("News.news_list", param, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(ZiXunFragment.this,"ssssssssssssssssssssssssssssssssssssssss");
                FamilyService familyService = new FamilyService(getActivity());
                // A new list replaces the field, so the adapter built in onFinished wraps this
                // one.
                newsListBeans = familyService.getnewsListBeans(s);

            }

            @Override
            public void onError(Throwable throwable, boolean
                    b) {


            }

            @Override
            public void onCancelled(CancelledException e) {


            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the loading view is hidden
                // and the adapter is set in every case.
                ziXunLoadingView.setLoading(false);
                newsListAdapter = new NewsListAdapter(getContext(),newsListBeans);
                ziXunlistView.setAdapter(newsListAdapter);

            }
        });

    }

    /**
     * Adds nothing beyond the superclass; data is loaded in onCreateView, not on resume.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
